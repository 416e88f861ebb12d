/*
 * Holds paging state for a list view. The caller sets page size, current page and total row count,
 * then calls init to derive the 1-based inclusive row range and the page count. The getters feed
 * navigation and getPage renders the pager as HTML from those values, so init must run again after
 * any setter changes them.
 */
package com.alrebex.db;

public class PageQuery {

	private long l_start = 0;// 开始
	private long l_end = 0;// 结束
	private long l_curpage = 1;// 当前页
	private long l_totalnum = 0;// 总记录数
	private int pageDisplayNumber = 5;
	private long l_totalpage = 0;
	private Record record;

	public void init() {
		// Example: page 3, size 5 and 12 rows give start 11 and end 15 clamped to 12, with
		// ceil(12/5) = 3 pages; with 0 rows, start is 1, end is 0 and there are 0 pages.
		l_start = ((l_curpage - 1) * pageDisplayNumber) + 1;
		l_end = l_start + pageDisplayNumber - 1;
		if (l_end > l_totalnum)
			l_end = l_totalnum;
		l_totalpage = (long) Math.ceil(l_totalnum * 1.0
				/ pageDisplayNumber);
	}

	/**
	 * setPageNumber, setPageSize and setPageDisplayNumber all write the same page size.
	 */
	public void setPageNumber(int pageNumber) {
		this.pageDisplayNumber = pageNumber;
	}

	public long getPageNumber() {
		return this.pageDisplayNumber;
	}

	public long getPageSize() {
		return pageDisplayNumber;
	}

	public long getPageIndex() {
		return l_curpage;
	}

	public long getCurpage() {
		return l_curpage;
	}

	public long getL_curpage() {
		return l_curpage;
	}

	/**
	 * The result stops at the first page, 1.
	 */
	public long getPrePageIndex() {
		if (l_curpage - 1 >= 1) {
			return l_curpage - 1;
		} else {
			return 1;
		}
	}

	/**
	 * Capped at the total page count, so on the last page it returns that page; before init, or
	 * with no rows, the total is 0 and so is the result.
	 */
	public long getNextPageIndex() {
		if (l_curpage + 1 <= l_totalpage) {
			return l_curpage + 1;
		} else {
			return l_totalpage;
		}
	}

	public long getTotalpage() {
		return l_totalpage;
	}

	public long getTotalNum() {
		return l_totalnum;
	}

	public long getTotalPage() {
		return l_totalpage;
	}

	public long getL_totalpage() {
		return l_totalpage;
	}

	public long getStart() {
		return l_start;
	}

	public long getEnd() {
		return l_end;
	}

	public void setPageSize(int pageSize) {
		this.pageDisplayNumber = pageSize;
	}

	public void setPageDisplayNumber(int pageSize) {
		this.pageDisplayNumber = pageSize;
	}

	/**
	 * The hidden inputs carry the current and total page. The previous control appears off page 1
	 * and the next control while below the last page, and each calls doPage with its action name.
	 */
	public String getPage() {
		String strPage = "";

		strPage += "<input type=hidden name=txtCurPage value=" + getPageIndex()
				+ ">\n";
		strPage += "<input type=hidden name=txtTotalPage value="
				+ getTotalPage() + ">\n";
		strPage += "<table width=300 border=0 cellspacing=2 cellpadding=2 align=center>\n";
		strPage += "<tr bgcolor=#b5dbff>\n";
		strPage += "<td align=center valign=bottom>\ufffd\ufffd" + getTotalnum()
				+ "\ufffd\ufffd\ufffd\ufffd\u00bc\ufffd\ufffd" + getTotalPage() + "\u04b3     ";
		if (getPageIndex() != 1) {
			strPage += "<img src=Images/Icon_pre.gif width=14 height=14 style=\"cursor:hand;\" onclick='doPage(\"previous\")'> ";
		}

		if (getPageIndex() < getTotalPage()) {
			strPage += "<img src=Images/Icon_next.gif width=14 height=14 style=\"cursor:hand;\" onclick='doPage(\"next\")'> ";
		}

		strPage += "\ufffd\ufffd <input type=text name=txtJumpPages size=3 value="
				+ getPageIndex()
				+ "> \u04b3<input type=button value=\"\ufffd\ufffd\u05ea\" onclick='doPage(\"jump\")'>";
		strPage += "</td>";
		strPage += "</tr>";
		strPage += "</table>";

		return strPage;
	}

	public void setPageIndex(long l_curpage) {
		this.l_curpage = l_curpage;
	}

	public void setL_curpage(long l_curpage) {
		this.l_curpage = l_curpage;
	}

	public void setEnd(long l_end) {
		this.l_end = l_end;
	}

	public void setStart(long l_start) {
		this.l_start = l_start;
	}

	public void setTotalnum(long l_totalnum) {
		this.l_totalnum = l_totalnum;
	}

	public void setTotalpage(long l_totalpage) {
		this.l_totalpage = l_totalpage;
	}

	public long getTotalnum() {
		return l_totalnum;
	}

	public void setData(Record record) {
		this.record=record;
	}
	
	public Record getData() {
		return this.record;
	}
}

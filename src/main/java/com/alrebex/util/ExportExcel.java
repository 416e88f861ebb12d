/*
 * Writes a titled table into the first sheet of a JXL workbook bound to an output stream, either a
 * new workbook or a copy of one read from an input stream. Each write method places a title row
 * merged across all columns, then a header row from the comma-separated field names, then one row
 * per data record, and finally sizes each column from its header text. Nothing reaches the stream
 * until writeAndClose, which must be the last call because it closes the workbooks and the stream.
 */
package com.alrebex.util;

import com.alrebex.db.Record;
import com.alrebex.db.SqlManager;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import jxl.CellView;
import jxl.Sheet;
import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.format.Alignment;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

public class ExportExcel {

	private boolean hasStat = true;
	
	private OutputStream os; 
	
	/**
	 * Set only by the copy constructor; it holds the template workbook until writeAndClose closes
	 * it.
	 */
	private Workbook readWorkbook;
	private WritableWorkbook workbook;
	private WritableSheet sheet;

	//设置样式
	private WritableCellFormat titleFormat;
	private WritableCellFormat tHeadFormat;
	private WritableCellFormat bodyFormat;

	public ExportExcel(OutputStream os) throws Exception{
		this.os=os;
		this.readWorkbook = null;
		this.workbook = Workbook.createWorkbook(this.os);
		sheet = workbook.createSheet("sheet1", 0);
		setDefualtStyle();
	}

	public ExportExcel(InputStream is, OutputStream os) throws Exception{
		this.os=os;
		this.readWorkbook = Workbook.getWorkbook(is);
		// Output goes into a writable copy of the template, so cells written later replace
		// template cells at the same positions.
		this.workbook = Workbook.createWorkbook(this.os, this.readWorkbook, new WorkbookSettings());
		sheet = workbook.getSheet(0);
		setDefualtStyle();
	}

	public void setHasStat(boolean hasStat){
		this.hasStat = hasStat;
	}

	/**
	 * Called by both constructors; the header and body formats it sets can be replaced afterwards
	 * through the setters, and calling it again restores all three defaults.
	 */
	public void setDefualtStyle() throws Exception{
		// title format' style
		titleFormat = new WritableCellFormat(new WritableFont(WritableFont.TAHOMA, 12, WritableFont.BOLD));
		titleFormat.setAlignment(Alignment.CENTRE);
		titleFormat.setWrap(true);

		tHeadFormat = new WritableCellFormat(new WritableFont(WritableFont.TAHOMA, 10, WritableFont.BOLD));
		tHeadFormat.setBorder(Border.ALL,BorderLineStyle.THIN);
		tHeadFormat.setAlignment(Alignment.CENTRE);

		//body format 
		bodyFormat = new WritableCellFormat();
		bodyFormat .setBorder(Border.ALL,BorderLineStyle.THIN);
		bodyFormat.setAlignment(Alignment.CENTRE);
		bodyFormat.setBorder(Border.ALL,BorderLineStyle.THIN);
	}

	public void setTHeadStyle(WritableCellFormat tHeadFormat){
		this.tHeadFormat = tHeadFormat;
	}

	public void setBodyFormat(WritableCellFormat bodyFormat){
		this.bodyFormat = bodyFormat;
	}

	public WritableCellFormat getBodyFormat(){
		return this.bodyFormat;
	}

	public WritableSheet getSheet(){
		return sheet;
	}

	/**
	 * rowStart is zero-based; record columns are read by position, so the SQL select list must
	 * follow the header order, and columns beyond the header count are ignored. Returns null
	 * without writing when the stream is null.
	 */
	public Sheet writeExcel(String title,String fieldName,String strSql,Vector vPara,int rowStart) throws Exception{
		int curRowindex = rowStart;
		if(os==null){
			return null;
		}
		String[] titleName = fieldName.split(",");
		SqlManager sqlManager = new SqlManager();
		Record record = sqlManager.getRecords(strSql, vPara);
		/*
		 * STEP1.set table Title
		 */
		sheet.mergeCells(0, curRowindex, titleName.length - 1, curRowindex);
		addCellToSheet(0,curRowindex,title,titleFormat);
		curRowindex++;

		//set table head
		for(int i=0;titleName!=null && i<titleName.length;i++){
			addCellToSheet(i,curRowindex,titleName[i],tHeadFormat);
		}

		curRowindex++;
		/*
		* 获取列的长度，用于设定宽度
		*/
		int[] columnLength = new int[titleName.length];
		/*
		 * STEP2.write table body
		 */
		while(record.next()){
			for (int i =0;titleName!=null && i<titleName.length;i++){
				// JDBC-style columns are 1-based, so header column i takes record column i+1.
				addCellToSheet(i,curRowindex,record.getString(i+1),bodyFormat);
			}
			curRowindex++;
		}


		for(int i=0;i<titleName.length;i++){
			if(getColumnWidth(titleName[i].trim())>columnLength[i]){
				columnLength[i] = getColumnWidth(titleName[i].trim());
			}
		}

		/*
		*设置每列的宽度
		*/
		setColumnWidth(columnLength);
		return sheet;		
	}

	/**
	 * Each inner list fills one row from column 0, with as many cells as it has elements, more or
	 * fewer than the headers; elements are cast to String, so any other type throws
	 * ClassCastException.
	 */
	public Sheet writeExcelByList(String title,String fieldName,List<List> dataList,int rowStart) throws Exception{
		int curRowindex = rowStart;
		if(os==null){
			return null;
		}
		String[] titleName = fieldName.split(",");
		/*
		 * STEP1.set table Title
		 */
		sheet.mergeCells(0, curRowindex, titleName.length - 1, curRowindex);
		addCellToSheet(0,curRowindex,title,titleFormat);
		curRowindex++;

		//set table head
		for(int i=0;titleName!=null && i<titleName.length;i++){
			addCellToSheet(i,curRowindex,titleName[i],tHeadFormat);
		}

		curRowindex++;
		/*
		* 获取列的长度，用于设定宽度
		*/
		int[] columnLength = new int[titleName.length];
		/*
		 * STEP2.write table body
		 */
		for(List list : dataList){
			
			for (int i =0;i<list.size();i++){
				addCellToSheet(i,curRowindex,(String)list.get(i),bodyFormat);
			}
			curRowindex++;
		}


		for(int i=0;i<titleName.length;i++){
			if(getColumnWidth(titleName[i].trim())>columnLength[i]){
				columnLength[i] = getColumnWidth(titleName[i].trim());
			}
		}

		/*
		*设置每列的宽度
		*/
		setColumnWidth(columnLength);
		return sheet;		
	}
	
	/**
	 * The finally block closes the template and the stream even when writing fails.
	 */
	public void writeAndClose() throws IOException,WriteException{
		try {
			workbook.write();
			workbook.close();
		} finally {
			if(readWorkbook!=null){
				readWorkbook.close();
			}
			os.close();
		}
	}

	public void setColumnWidth(int[] columnLength){
		for(int i=0;i<columnLength.length;i++){

			CellView cellView = new CellView();
			// Width is in 1/256 of a character, plus one character of padding: a header "Name" has
			// width 4, giving 4*256+256 = 1280.
			cellView.setSize(columnLength[i] * 256 + 256);
			sheet.setColumnView(i, cellView);
		}
	}

	/**
	* 向工作表添加一个单元格
	*/
	public void addCellToSheet(int col,int row,String cellValue,WritableCellFormat cellFormat) throws Exception{
		Label labelC = new Label(col, row, cellValue,cellFormat);
		sheet.addCell(labelC);

	}

	/**
	* 获取长度 如果中文返回2，英文返回1
	*/
	public int getColumnWidth(String text){
		if(text==null || text.trim().equals("")){
			return 0;
		}
		int result = 0;
		char[] charArray = text.toCharArray();
		for (int i = 0;i <charArray.length;i++){
			// Characters 1 to 254 count as 1 and all others, including CJK characters, count as 2:
			// "ab中" gives 1+1+2 = 4.
			if(charArray[i]>0 && charArray[i]<255){
				result++;
			}else{
				result = result+2;
			}
		}
		return result;
	}
	/**
	 * Demo writing two two-cell rows with rowStart 1: title at row 1, header at row 2 and data at
	 * rows 3 and 4, zero-based.
	 */
	public static void main(String[] args) throws Exception{
		ExportExcel ex = new ExportExcel(new FileOutputStream("d:/test.xls"));
		List list = new ArrayList();
		list.add("safd");
		list.add("2222");
		List dataList = new ArrayList();
		dataList.add(list);
		list = new ArrayList();
		list.add("aaaa");
		list.add("1111");
		dataList.add(list);
		ex.writeExcelByList("\u0373\ufffd\u01b1\ufffd\ufffd\ufffd", "id,\ufffd\ufffd\ufffd\ufffd", dataList, 1);
		ex.writeAndClose();
	}
}

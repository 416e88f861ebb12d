/*
 * Tests the document outputs and reads each result back. Excel files built from a query, from a
 * list and from an existing workbook are read back with jxl. Text is pulled from the generated
 * PDFs with iText. A shell command is run through toPdfByCmd, and HtmlParser is launched as a
 * separate JVM. The last test checks the shared EnvInfo instance. Files are written under the
 * TemporaryFolder rule, which deletes them after each test.
 */
package com.alrebex.util;

import static org.junit.Assert.*;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import jxl.Sheet;
import jxl.Workbook;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DocumentJobsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Returns the first sheet's text as cells[row][column], which is the reverse of jxl's
	 * getCell(column, row) argument order. Every row is sized to the sheet's full column count.
	 */
	static String[][] cells(File file) throws Exception {
		Workbook workbook = Workbook.getWorkbook(file);
		Sheet sheet = workbook.getSheet(0);
		String[][] cells = new String[sheet.getRows()][];
		for (int r = 0; r < sheet.getRows(); r++) {
			cells[r] = new String[sheet.getColumns()];
			for (int c = 0; c < sheet.getColumns(); c++) {
				cells[r][c] = sheet.getCell(c, r).getContents();
			}
		}
		workbook.close();
		return cells;
	}

	@Test
	public void excelFromQueryListAndTemplate() throws Exception {
		DbUtilTest.execute("insert into s_webConfig values(?, 'v1', '1')", "xl.1");
		DbUtilTest.execute("insert into s_webConfig values(?, 'v2', '0')", "xl.2");
		File fromQuery = folder.newFile("query.xls");
		try {
			ExportExcel excel = new ExportExcel(new FileOutputStream(fromQuery));
			Vector paras = new Vector();
			paras.add("xl.%");
			excel.writeExcel("Settings", "code,value", "select configCode, configValue from s_webConfig where configCode like ? order by configCode", paras, 0);
			excel.writeAndClose();
		} finally {
			// The rows are deleted once the export has run, and before the file is read back.
			DbUtilTest.execute("delete from s_webConfig where configCode like ?", "xl.%");
		}
		String[][] cells = cells(fromQuery);
		// Starting at row 0, the title, the header and two data rows give 4 rows.
		assertEquals(4, cells.length);
		assertEquals("Settings", cells[0][0]);
		assertEquals("[code, value]", Arrays.asList(cells[1]).subList(0, 2).toString());
		assertEquals("[xl.1, v1]", Arrays.asList(cells[2]).subList(0, 2).toString());
		assertEquals("[xl.2, v2]", Arrays.asList(cells[3]).subList(0, 2).toString());

		File fromList = folder.newFile("list.xls");
		ExportExcel excel = new ExportExcel(new FileOutputStream(fromList));
		// The casts make Arrays.asList build a List of List, which matches the rows parameter.
		List<List> rows = Arrays.asList((List) Arrays.asList("1", "\u5f20\u4e09"), (List) Arrays.asList("2", "b"));
		excel.writeExcelByList("\u540d\u5355", "id,name", rows, 1);
		excel.writeAndClose();
		cells = cells(fromList);
		// With start row 1, the title sits on row 1, the header on row 2 and the data on rows 3
		// and 4.
		assertEquals("\u540d\u5355", cells[1][0]);
		assertEquals("name", cells[2][1]);
		assertEquals("\u5f20\u4e09", cells[3][1]);
		assertEquals("b", cells[4][1]);

		File copy = folder.newFile("copy.xls");
		// The list workbook serves as the template for the copy. The new block starts at row 5, so
		// its data row is row 7. Rows 1 and 3 still hold the template's content.
		excel = new ExportExcel(new FileInputStream(fromList), new FileOutputStream(copy));
		excel.writeExcelByList("more", "id,name", Arrays.asList((List) Arrays.asList("3", "c")), 5);
		excel.writeAndClose();
		cells = cells(copy);
		assertEquals("\u540d\u5355", cells[1][0]);
		assertEquals("\u5f20\u4e09", cells[3][1]);
		assertEquals("more", cells[5][0]);
		assertEquals("c", cells[7][1]);
	}

	@Test
	public void htmlToPdfDrawsChineseText() throws Exception {
		// The styled div checks that text in a named font is also extracted next to the Chinese
		// text.
		String html = "<html><body><p>Hello \u4f60\u597d</p><div style=\"font-family:Helvetica\">World</div></body></html>";
		File pdf = new File(folder.getRoot(), "page.pdf");
		HtmlUtil.toPdf(html, pdf.getPath());
		String text = PdfTextExtractor.getTextFromPage(new PdfReader(pdf.getPath()), 1);
		assertTrue(text, text.contains("Hello \u4f60\u597d"));
		assertTrue(text, text.contains("World"));

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		HtmlUtil.toPdf(new ByteArrayInputStream("<p>\u4e2d\u6587</p>".getBytes(StandardCharsets.UTF_8)), out);
		assertTrue(PdfTextExtractor.getTextFromPage(new PdfReader(out.toByteArray()), 1).contains("\u4e2d\u6587"));

		File made = new File(folder.getRoot(), "made.txt");
		HtmlUtil.toPdfByCmd("touch " + made.getPath());
		// The file may not exist yet when toPdfByCmd returns, so the test polls up to 50 × 100 ms,
		// about 5 s.
		for (int i = 0; i < 50 && !made.exists(); i++) {
			Thread.sleep(100);
		}
		assertTrue(made.exists());
	}

	@Test
	public void htmlParserPutsHiddenInputBeforeElement() throws Exception {
		Files.write(new File(folder.getRoot(), "test.html").toPath(),
				"<html><body><p>x</p><span id=\"w_m_bmld_span\">s</span></body></html>".getBytes(StandardCharsets.UTF_8));
		// The child JVM's working directory is the temp folder, so HtmlParser finds the test.html
		// written above. Merging stderr into the output puts any failure text in the assertion
		// message.
		Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", System.getProperty("java.class.path"), HtmlParser.class.getName())
				.directory(folder.getRoot()).redirectErrorStream(true).start();
		String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(output, 0, process.waitFor());
		// (?s) lets .* match across newlines, and \s* allows whitespace between the three
		// elements.
		assertTrue(output, output.matches("(?s).*<p>x</p>\\s*<input type=\"hidden\" id=\"tt\" value=\"aaa\">\\s*<span id=\"w_m_bmld_span\">s</span>.*"));
	}

	@Test
	public void envInfoIsShared() {
		// The value added through one getInstance call is read back through another. A key that
		// was never added gives null.
		EnvInfo.getInstance().addInfo("env.test", "value");
		assertEquals("value", EnvInfo.getInstance().getValue("env.test"));
		assertNull(EnvInfo.getInstance().getValue("env.none"));
	}
}

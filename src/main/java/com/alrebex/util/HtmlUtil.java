/*
 * Converts XHTML to PDF with iText's XMLWorker, using MyFontProvider for fonts. The string
 * overload encodes the HTML as UTF-8, opens the target file and passes both to the stream
 * overload. toPdfByCmd only starts an external command.
 */
package com.alrebex.util;

import com.itextpdf.text.Document;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.tool.xml.XMLWorkerFontProvider;
import com.itextpdf.tool.xml.XMLWorkerHelper;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.Charset;

public class HtmlUtil {
	
	public HtmlUtil() {
	}
	public static void toPdf(String html, String toFileName) throws Exception {
		// UTF-8 here matches the charset passed to parseXHtml below.
		ByteArrayInputStream in = new ByteArrayInputStream(html.getBytes("UTF-8"));
		OutputStream out = new FileOutputStream(toFileName);
		try {
			toPdf(in, out);
		} finally {
			out.close();
		}
	}
	/**
	 * Closes the PDF document but not the output stream, which stays with the caller.
	 */
	public static void toPdf(InputStream in, OutputStream out) throws Exception {
		Document doc = new Document();
		XMLWorkerFontProvider fontProvider = new MyFontProvider();
		PdfWriter writer = PdfWriter.getInstance(doc,out);
		doc.open();
		// parseXHtml expects well-formed XHTML; plain HTML with unclosed tags can make it throw.
		XMLWorkerHelper.getInstance().parseXHtml(writer, doc, in, Charset.forName("utf-8"), fontProvider);
		doc.close();
	}
	public static void toPdfByCmd(String cmd) throws Exception{
		// The returned Process is dropped, so this returns at once without waiting for the command
		// or reading its output.
		Runtime.getRuntime().exec(cmd);
	}
	public static void main(String[] args) throws Exception{
		String cmd = "D:/phantomjs.exe D:/hello.js";
		Process proc=Runtime.getRuntime().exec(cmd);
		InputStream is = proc.getInputStream();
		BufferedReader br = new BufferedReader(new InputStreamReader(is));
		StringBuffer sbf = new StringBuffer();
		String tmp = "";
		// Lines are appended with no separators, so the printed output loses its line breaks.
		while((tmp = br.readLine())!=null){
		     sbf.append(tmp);
		}
		System.out.println(sbf.toString());
	}
}

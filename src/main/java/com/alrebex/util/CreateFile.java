/*
 * Writes a string to a file and creates any missing parent directories first. One overload takes a
 * file-system path; the other resolves a web path through the request and can first turn the
 * jsphead and jspend markers into JSP delimiters. Both encode the text with the platform default
 * charset, and both print the stack trace and return false on any exception.
 */
package com.alrebex.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import javax.servlet.http.HttpServletRequest;

public class CreateFile {
	public CreateFile() {
	}

	public static boolean writeFile(String strFileName, String strHtmlCode) {
		try {
			int j;
			String strFilePath ;
			// Backslashes become slashes so lastIndexOf finds the parent for Windows-style paths;
			// when the only slash is at index 0, as in "/a.html", or there is none, mkdirs is
			// skipped.
			strFileName= strFileName.replaceAll("\\\\","/");
			j = strFileName.lastIndexOf("/");
			strFilePath = "";
			File file = null;
			if (j > 0) {
				strFilePath = strFileName.substring(0, j);
				file = new File(strFilePath);
				file.mkdirs();
			}
			OutputStream out = null;
			File fout = null;
			byte[] bytes = null;
			fout = new File(strFileName);
			bytes = strHtmlCode.getBytes();
			out = new FileOutputStream(fout);
			try {
				out.write(bytes);
			} finally {
				out.close();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	public static boolean writeFile(HttpServletRequest request,String strFileName, String strHtmlCode,boolean isConvertJsp) {
		try {
			if(isConvertJsp){
				// Every occurrence is replaced, so "jsphead=x jspend" becomes "<%=x %>".
				strHtmlCode=strHtmlCode.replaceAll("jsphead","<%");
				strHtmlCode=strHtmlCode.replaceAll("jspend","%>");
			}
			// When the request cannot map the path, getRealPath returns null, and the
			// NullPointerException that follows ends in the catch and returns false.
			strFileName=request.getRealPath(strFileName);
			int j;
			String strFilePath = null;
			strFileName= strFileName.replaceAll("\\\\","/");
			j = strFileName.lastIndexOf("/");
			strFilePath = "";
			File file = null;
			if (j > 0) {
				strFilePath = strFileName.substring(0, j);
				file = new File(strFilePath);
				file.mkdirs();
			}
			OutputStream out = null;
			File fout = null;
			byte[] bytes = null;
			fout = new File(strFileName);
			bytes = strHtmlCode.getBytes();
			out = new FileOutputStream(fout);
			try {
				out.write(bytes);
			} finally {
				out.close();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
}

/*
 * Jsoup trials on a local test.html: test() prints the element with a fixed id, and main inserts a
 * hidden input just before that element and prints the whole document.
 */
package com.alrebex.util;

import java.io.File;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class HtmlParser {
	
	public void test() throws Exception {
		File file = new File("test.html");
		Document doc = Jsoup.parse(file,"utf-8");
		Element elemt = doc.getElementById("w_m_bmld_span");
		System.out.println(elemt);
	}
	
	public static void main(String[] args) throws Exception {
		File file = new File("test.html");
		Document doc = Jsoup.parse(file,"utf-8");
		Element elemt = doc.getElementById("w_m_bmld_span");
		// getElementById returns null when no element has the id, and this call then throws
		// NullPointerException.
		elemt.before("<input type='hidden' id='tt' value='aaa'>");
		System.out.println(doc.html());
	}
}

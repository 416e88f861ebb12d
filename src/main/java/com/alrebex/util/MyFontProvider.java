package com.alrebex.util;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Font;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.tool.xml.XMLWorkerFontProvider;

/**
 * Gives the page's text the font it names where iText knows it, else iText's CJK font
 * STSong-Light, which draws Chinese as well as Latin text.
 */
public class MyFontProvider extends XMLWorkerFontProvider {

	public Font getFont(String fontname, String encoding, boolean embedded, float size, int style, BaseColor color) {
		Font font = super.getFont(fontname, encoding, embedded, size, style, color);
		if (font.getBaseFont() != null) {
			return font;
		}
		try {
			BaseFont baseFont = BaseFont.createFont("STSong-Light", "UniGB-UCS2-H", BaseFont.NOT_EMBEDDED);
			return new Font(baseFont, size, style, color);
		} catch (Exception e) {
			return font;
		}
	}
}

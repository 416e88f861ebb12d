package com.alrebex.util;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XmlUtil {

	public static Document readXmlDocument(InputStream is) throws Exception {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is);
		} finally {
			is.close();
		}
	}

	/**
	 * The direct children of element with the given tag name.
	 */
	public static ArrayList getChildren(Element element, String childName) {
		ArrayList al = new ArrayList();
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element && node.getNodeName().equals(childName)) {
				al.add(node);
			}
		}
		return al;
	}

	/**
	 * The first child with the given tag name whose attribute attrName equals attrValue, or null.
	 */
	public static Element getChild(Element element, String childName, String attrName, String attrValue) {
		for (Object child : getChildren(element, childName)) {
			if (getAttribute((Element) child, attrName).equals(attrValue)) {
				return (Element) child;
			}
		}
		return null;
	}

	/**
	 * The values of attribute attrName of the children with the given tag name.
	 */
	public static ArrayList getChildAttributes(Element element, String childName, String attrName) {
		ArrayList al = new ArrayList();
		for (Object child : getChildren(element, childName)) {
			al.add(getAttribute((Element) child, attrName));
		}
		return al;
	}

	public static String getAttribute(Element element, String name) {
		return element.getAttribute(name);
	}

	public static String getContent(Element element) {
		return element.getTextContent().trim();
	}
}

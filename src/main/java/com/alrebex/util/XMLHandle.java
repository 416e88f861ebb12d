/*
 * Servlet that answers GET and POST with an XML option list chosen by the id parameter: a selects
 * element holding one select per name, each with a 1-based value and its text. Ids 0, 1 and 2,
 * compared ignoring case, pick fixed lists of one, two and four names; any other id, or none,
 * gives an empty selects element. Any failure while building or writing is rethrown as a
 * ServletException that carries only the exception text.
 */
package com.alrebex.util;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

public class XMLHandle extends HttpServlet{
	public void init() throws ServletException{
    }

    public void doGet (HttpServletRequest request,
                     HttpServletResponse response)
         throws ServletException, IOException
    {
		// A missing id becomes "", so the comparisons below run and match nothing.
		String targetId=request.getParameter("id") == null ? "" : request.getParameter("id");

        Document doc;      
        try {
            //取得factory對象 
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            doc = builder.newDocument();
            Element root = doc.createElement("selects");
            doc.appendChild(root);
			
			// Separate ifs rather than else-if; since the ids differ, at most one list is added.
			if(targetId.equalsIgnoreCase("0"))
			this.makeElement(doc, root, new String[] { "\u03b4\u0461\ufffd\ufffd"}); 		
			if(targetId.equalsIgnoreCase("1"))
			this.makeElement(doc, root, new String[] { "\ufffd\ufffd\u0273", "\ufffd\ufffd\ufffd\ufffd"}); 
			if(targetId.equalsIgnoreCase("2"))
			this.makeElement(doc,root,new String[]{"\ufffd\u4eba", "\u02af\ufffd\ufffd", "\ufffd\u5dee", "\u0422\ufffd\ufffd"});

			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			// The content type is set before getWriter is called, so the writer uses UTF-8.
			response.setContentType("text/xml;charset=UTF-8");
			transformer.transform(new DOMSource(doc), new StreamResult(response.getWriter()));
		}catch (Exception ex) {
			throw new ServletException(ex.toString());
		}
	}

	/**
	 * For names {"A","B"} this appends two select elements with value 1 and text A, then value 2
	 * and text B; a null array adds nothing.
	 */
	private void makeElement(Document doc, Element root, String[] name) throws DOMException {
		if (name == null) { 
			return; 
		}
		for (int i = 0; i < name.length; i++) {
			Element selectElement = doc.createElement("select");
			root.appendChild(selectElement);			
			Element valueElement = doc.createElement("value");
			Element textElement = doc.createElement("text");		
			int number = i + 1;
			Text value = doc.createTextNode("" + number);
			Text text = doc.createTextNode(name[i]);
			valueElement.appendChild(value);
			textElement.appendChild(text);
			selectElement.appendChild(valueElement);
			selectElement.appendChild(textElement);	
		}
	}

    public void doPost (HttpServletRequest request,HttpServletResponse response) throws ServletException, IOException{
 		// POST is handled exactly like GET, so the id may come from the query string or a form
 		// body.
 		doGet(request, response);
    }

    public void destroy(){
    }
}

package com.alrebex.upload;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * The request of a multipart form: the servlet request can't read its fields, so UploadAction
 * stores each field and each saved file's JSON here by name.
 */
public class Request extends HttpServletRequestWrapper {
	private HashMap<String, String> hParameters = new HashMap<String, String>();

	public Request(HttpServletRequest request) {
		super(request);
	}

	public void putParameter(String name, String value) {
		hParameters.put(name, value);
	}

	public String getParameter(String name) {
		if (hParameters.containsKey(name)) {
			return hParameters.get(name);
		}
		return super.getParameter(name);
	}
}

/*
 * Checked exception carrying a message and the underlying cause.
 */
package com.alrebex.util;

public class GeneralException extends Exception {

	public GeneralException(String msg, Throwable cause) {
		super(msg, cause);
	}
}

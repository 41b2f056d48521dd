/*
 * STAND-IN (stubs/): replacement for the document server's client API, which can't be had. Own
 * code written from this project's callers; a real client jar takes the place of stubs/.
 *
 * The connection to the server was refused or broke. Unchecked: the callers' execute() methods
 * rethrow it without declaring it.
 */
package com.opentext.api;

public class LLIOException extends RuntimeException {

	public LLIOException(String message) {
		super(message);
	}
}

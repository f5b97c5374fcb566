// Stand-in for the host's communication exception.
package edu.uwf.io;

public class CommException extends Exception {

	public CommException(Throwable cause) {
		super(cause);
	}
}

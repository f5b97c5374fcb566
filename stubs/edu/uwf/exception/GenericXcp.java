// Stand-in for the host's generic exception, which carries a foreign exception's text and trace.
package edu.uwf.exception;

public class GenericXcp extends Exception {

	public GenericXcp(String message) {
		super(message);
	}

	public GenericXcp(Throwable e) {
		super(e.toString());
		setStackTrace(e.getStackTrace());
	}

	public static GenericXcp convertToGeneric(Exception e) {
		if (e instanceof GenericXcp)
			return (GenericXcp) e;
		return new GenericXcp(e);
	}
}

// Stand-in for the admin tool's exception with a code.
package us.ihmc.admintool.common;

public class AdminXcp extends Exception {

	public int _code;

	public AdminXcp(String message, int code) {
		super(message);
		_code = code;
	}
}

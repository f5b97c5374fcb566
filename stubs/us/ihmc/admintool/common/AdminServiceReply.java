// Stand-in for the admin tool's reply: a result or an exception.
package us.ihmc.admintool.common;

import java.io.Serializable;

public class AdminServiceReply implements Serializable {

	public Object _rply;
	public Exception _exception;
}

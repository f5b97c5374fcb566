/*
 * Wraps the mail table under sendEmail, and AdminServiceHelper.sendEmail casts each of its three
 * values to String.
 */
package nlk.adminservice;

import java.util.Hashtable;

import us.ihmc.admintool.common.AdminServiceRequest;

/**
 * Request to send a mail: "to", "subject" and "text".
 */

public class SendEmailRequest extends AdminServiceRequest {

	private Hashtable _email;

	public SendEmailRequest(String token, Hashtable email) {
		super(token, "sendEmail", null);
		_email = email;
	}

	public Hashtable getEmail() {
		return _email;
	}
}

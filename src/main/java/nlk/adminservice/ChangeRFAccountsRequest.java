/*
 * Wraps a table of account to password under setRFAdminAccounts, and the test shows that each
 * request replaces the earlier accounts whole.
 */
package nlk.adminservice;

import java.util.Hashtable;

import us.ihmc.admintool.common.AdminServiceRequest;

/**
 * Request to set the root folder's admin accounts (account to password).
 */

public class ChangeRFAccountsRequest extends AdminServiceRequest {

	private Hashtable _rfAccounts;

	public ChangeRFAccountsRequest(String token, Hashtable rfAccounts) {
		super(token, "setRFAdminAccounts", null);
		_rfAccounts = rfAccounts;
	}

	public Hashtable getRFAccounts() {
		return _rfAccounts;
	}
}

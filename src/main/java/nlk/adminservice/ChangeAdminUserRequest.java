/*
 * Carries a table of the new admin settings, keyed by setting names such as admin.account and
 * admin.password, under the function setAdminServiceAccount.
 */
package nlk.adminservice;

import java.util.Hashtable;

import us.ihmc.admintool.common.AdminServiceRequest;

/**
 * Request to set the admin service's account, password and email address.
 */

public class ChangeAdminUserRequest extends AdminServiceRequest {

	private Hashtable _adminUserInfo;

	public ChangeAdminUserRequest(String token, Hashtable adminUserInfo) {
		super(token, "setAdminServiceAccount", null);
		_adminUserInfo = adminUserInfo;
	}

	public Hashtable getAdminUserInfo() {
		return _adminUserInfo;
	}
}

// Stand-in for the host's folder access list: accounts with passwords and roles.
package nlk.base;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ProjectAclInfo {

	private Hashtable _passwords = new Hashtable();
	private Hashtable _roles = new Hashtable();

	public Vector getAdminAccountsPasswords() {
		Vector v = new Vector();
		Enumeration en = _roles.keys();
		while (en.hasMoreElements()) {
			String account = (String) en.nextElement();
			if (((Vector) _roles.get(account)).contains("admin"))
				v.add(new AccountPassword(account, (String) _passwords
						.get(account)));
		}
		return v;
	}

	public void setPasswordForEntry(String account, String password) {
		_passwords.put(account, password);
	}

	public void removeEntry(String account) {
		_passwords.remove(account);
		_roles.remove(account);
	}

	public void addEntry(String account, String password, Vector roles) {
		_passwords.put(account, password);
		_roles.put(account, roles);
	}
}

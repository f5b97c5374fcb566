// Stand-in for the host's account and password pair.
package nlk.base;

public class AccountPassword {

	public String _account;
	public String _password;

	public AccountPassword(String account, String password) {
		_account = account;
		_password = password;
	}
}

/*
 * Serves remote administration of the Cmap server through two entry points: handleRequest reads a
 * raw command line from a connection to run the login handshake, remote logging or mailing of the
 * admin account, while requestToService dispatches serialized AdminServiceRequest objects by
 * function name to private handlers. Each handler builds an AdminServiceReply that carries either
 * a result in _rply or an error in _exception instead of throwing. All handlers share the
 * PrivServer, CMapServerSettings and AdminServiceHelper set in initService, so initService must
 * run before any request is handled. Settings changes are written through to PrivServer and the
 * SLP configuration, and some of them trigger an SLP reset.
 */
package nlk.adminservice;

import edu.uwf.exception.GenericXcp;
import edu.uwf.io.CommException;
import edu.uwf.io.CommHelper;
import edu.uwf.server.Service;
import edu.uwf.utils.logger.LogAdmin;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Level;

import nlk.base.AccountPassword;
import nlk.base.ProjectAclInfo;
import nlk.cmapSrvLoc.ServerInfo;
import nlk.resio.CMapServerSettings;
import nlk.resio.CMapServerShell;
import nlk.resio.PrivServer;
import nlk.util.ServerRegistrar;

import us.ihmc.admintool.common.AdminServiceReply;
import us.ihmc.admintool.common.AdminServiceRequest;
import us.ihmc.admintool.common.AdminXcp;
import us.ihmc.admintool.common.Constants;
import us.ihmc.admintool.common.FileInfo;
import us.ihmc.admintool.util.AdminUtil;
import us.ihmc.slp.SLPConfig;

/**
 * Remote administration service for the Cmap server.
 */

public class AdminService extends Service implements AdminServiceConsts,
		Constants {

	/**
	 * Sent as the first object of the connect handshake, before the authentication prompt.
	 */
	public static final String SERVICE_VERSION = "cs2.0";
	/**
	 * Resolved against the settings' working directory to find the jar that sendRemoteInterface
	 * serves for getGui and getVersion.
	 */
	public static final String GUI_JAR_FILENAME = "servergui.jar";
	/**
	 * Passed with the jar path to AdminUtil.getGui when the client asks for the interface.
	 */
	public static final String JAR_MAIN_CLASSNAME = "nlk.adminservice.gui.AdminServiceWnd";

	/**
	 * Logger name that initService registers at level ALL.
	 */
	public static final String REMOTE_LOGGER = "remoteLogger";

	/**
	 * Set once in initService; every settings, ACL and service-control handler goes through it.
	 */
	private PrivServer _privServer;
	/**
	 * Set in initService; holds the admin account, password and email entries that authenticate
	 * and the account handlers read.
	 */
	private CMapServerSettings _cmapServerSettings;
	private AdminServiceHelper _asHelper;

	@Override
	public String getServiceName() {
		return "AdminService";
	}

	@Override
	public Hashtable getAttributes() {
		return null;
	}

	@Override
	public void handleRequest(CommHelper commHelper, boolean blindConnect) {
		String token;
		try {
			token = commHelper.receiveLine();

			// The first line on the connection selects the action; connect is matched by prefix
			// only, so any text after "connect:version:" is accepted.
			if (token.startsWith("connect:version:"))
				connect(commHelper);
			else if (token.equals("startLogging"))
				_asHelper.startRemoteLogging(commHelper);
			else if (token.equals("sendPassword")) {
				// The reply is the status "OK" or "FD" joined directly to the address with no
				// separator, so the first two characters carry the status.
				String toAddress = (String) _cmapServerSettings
						.get("admin.email.address");
				if (_asHelper.sendAdminAccountInfo(toAddress)) {
					commHelper.sendObject("OK" + toAddress);
				} else {
					commHelper.sendObject("FD" + toAddress);
				}

			} else {
				// Unknown commands close the connection without sending any reply.
				System.out.println("Invalid command: " + token);
				commHelper.closeConnection();
			}
		} catch (Exception e) {
			// Any failure while reading or replying ends the exchange by closing the connection.
			e.printStackTrace();
			commHelper.closeConnection();
		}
	}

	// NOTE: This takes a list of places that was entered by the
	// user for registering. The list of places here may or may not
	// have a port number; places without one get the given port.
	private String checkForPortNumber(String daList, int port) {
		StringBuffer correctDAList = new StringBuffer();
		// Splitting on both commas and spaces makes "a, b" and "a,b" parse alike; for example
		// "da1, da2:4270" with port 427 becomes "da1:427,da2:4270". An empty or separator-only
		// list yields an empty string.
		StringTokenizer st = new StringTokenizer(daList, ", ");
		String token, address, port_str;
		StringTokenizer brokenToken;
		while (st.hasMoreTokens()) {
			token = st.nextToken();
			brokenToken = new StringTokenizer(token, ":");
			// Only the first two colon-separated parts are used; anything after a second colon is
			// dropped.
			address = brokenToken.nextToken();
			if (brokenToken.hasMoreTokens()) {
				port_str = brokenToken.nextToken();
			} else {
				port_str = String.valueOf(port);
			}
			correctDAList.append(address).append(":").append(port_str);
			// The comma goes only between entries, so the result never ends with a separator.
			if (st.hasMoreTokens()) {
				correctDAList.append(",");
			}
		}
		return correctDAList.toString();
	}

	@Override
	public void restartService() {

	}

	@Override
	public boolean initService() {
		// Get the references for the private services here.
		_privServer = PrivServer.getPrivServer();
		_cmapServerSettings = (CMapServerSettings) PrivServer.getAppSettings();
		// Encrypt the password if it hasn't already
		_cmapServerSettings.ensureEncrypted("admin.password");
		_asHelper = new AdminServiceHelper();

		// A failure to register the remote logger is only printed; initialization still reports
		// success.
		try {
			LogAdmin la = LogAdmin.getLogAdmin();
			la.addLogger(REMOTE_LOGGER);
			la.setLoggerLevel(REMOTE_LOGGER, Level.ALL);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return true;
	}

	@Override
	public boolean okToStopService() {
		// Always false, so this check never agrees to the service being stopped.
		return false;
	}

	@Override
	public Serializable requestToService(Serializable request,
			boolean keepConnection) {
		// The reply starts empty; branches either replace it with a handler's reply or fill _rply
		// or _exception, and stopLogging and shutdownServer return it empty.
		AdminServiceReply reply = new AdminServiceReply();

		AdminServiceRequest adminServiceRequest = (AdminServiceRequest) request;

		String token;

		// Requests without a token get an AdminXcp with code 6 returned in place of a reply
		// object, so callers receive a different type in this case.
		if (adminServiceRequest._token == null) {
			return new AdminXcp("not connected", 6);
		}

		token = adminServiceRequest.getServiceFunction();

		// Function names are matched exactly, except getVersion, which matches any name ending in
		// it.
		if (token.equals("getListOfServices"))
			reply = getStatusOfAllServices();

		else if (token.endsWith("getVersion")) {
			// Both getVersion and getGui report code 17 here; the interface jar is only delivered
			// during the raw connect handshake in sendRemoteInterface.
			reply._exception = new AdminXcp("No Gui for the admin Tool", 17);

		} else if (token.equals("getGui")) {
			reply._exception = new AdminXcp("No Gui for the admin Tool", 17);

		} else if (token.equals("connect"))
			reply._rply = "OK";

		else if (token.equals("getSettings"))
			reply = getCmapServerInfo();

		else if (token.equals("stopLogging")) {
			// nothing to do, an empty reply is returned
		} else if (token.equals("stopService"))
			reply = stopService(adminServiceRequest);

		else if (token.equals("startService"))
			reply = startService(adminServiceRequest);

		else if (token.equals("changeSettings")) {

			// The cast to ChangeSettingsRequest happens inside changeSetting's try block, so a
			// request of another type comes back as a GenericXcp.
			reply = changeSetting(adminServiceRequest);

		} else if (token.equals("getRFAdminAccounts"))
			reply = getAdminAccounts();

		else if (token.equals("setRFAdminAccounts"))
			reply = setAdminAccounts(adminServiceRequest);

		else if (token.equals("getAdminServiceAccount"))
			reply = getAdminServiceAccountInfo();

		else if (token.equals("setAdminServiceAccount"))
			reply = setAdminServiceAccountInfo(adminServiceRequest);

		else if (token.equals("getBuildVersion"))
			reply = getBuildVersion();
		else if (token.equals("getDefaultPublicScope"))
			reply._rply = CMapServerShell.getDefaultPublicScope();
		else if (token.equals("sendEmail")) {
			// Answers "OK" once sendEmail returns; an exception from it propagates out of this
			// method.
			_asHelper.sendEmail(adminServiceRequest);
			reply._rply = "OK";
		} else if (token.equals("getLogFileInfos"))
			reply = getLogFileInfos();
		else if (token.equals("shutdownServer"))
			_asHelper.shutdownServer();
		else {
			// Unrecognized names return code 16 with the name in the message.
			reply._exception = new AdminXcp("Function " + token
					+ " not recognized", 16);
		}

		return reply;
	}

	@Override
	public String getServiceType() {
		return null;
	}

	private void connect(CommHelper commHelper) {
		try {
			// Handshake order: the version, then "auth_handshake", then one line that checkLocal
			// tests; a match skips credentials and sends "no_auth".
			commHelper.sendObject(SERVICE_VERSION);
			commHelper.sendObject("auth_handshake");
			String token = commHelper.receiveLine();
			if (_asHelper.checkLocal(token)) {
				commHelper.sendObject("no_auth");
				sendRemoteInterface(commHelper);
			} else {
				commHelper.sendObject("auth");
				// Java evaluates arguments left to right, so the first line read is the user name
				// and the second is the password.
				if (authenticate(commHelper.receiveLine(), commHelper
						.receiveLine())) {
					commHelper.sendObject("auth_ok");
					sendRemoteInterface(commHelper);
				} else {
					AdminXcp xcp = new AdminXcp(
							"Wrong username or password", 5);
					// The error is sent to the client first and then thrown, so the catch below
					// closes the connection.
					commHelper.sendObject(xcp);
					throw xcp;
				}
			}
		} catch (Exception e) {
			commHelper.closeConnection();
		}
	}

	private void sendRemoteInterface(CommHelper commHelper)
			throws AdminXcp, CommException, IOException {
		String jarFile = _cmapServerSettings.getWorkingDirectory()
				+ File.separator + GUI_JAR_FILENAME;

		System.out.println("Getting file: " + jarFile);

		// The server id is sent before any command is read. The client may then send getVersion
		// any number of times and ends with either getGui, which sends the jar and stops, or
		// "tnx", which stops without sending anything.
		commHelper.sendLine(_privServer.getServerId().toString());
		String cmd = commHelper.receiveLine();
		while (!cmd.equals("tnx")) {

			if (cmd.equals("getGui")) {
				commHelper.sendObject(AdminUtil.getGui(jarFile,
						JAR_MAIN_CLASSNAME));
				break;
			} else if (cmd.equals("getVersion")) {
				commHelper.sendObject(AdminUtil.getVersion(jarFile));
				cmd = commHelper.receiveLine();
			} else {
				// Any other command gets an AdminXcp with code 13, and the throw reaches connect's
				// catch, which closes the connection.
				AdminXcp xcp = new AdminXcp("Command: " + cmd + " not valid",
						13);
				commHelper.sendObject(xcp);
				throw xcp;
			}

		}
	}

	private boolean authenticate(String userName, String password) {
		boolean authorized = false;
		String tempUserName = (String) _cmapServerSettings.get("admin.account");
		String tmpPassHash = (String) _cmapServerSettings
				.get("admin.password");
		if ((tempUserName == null) || (tempUserName.length() == 0)) {
			authorized = true;
		} else {
			// User names are compared ignoring case, while the password below must equal the
			// stored "admin.password" value exactly.
			if (userName.equalsIgnoreCase(tempUserName)) {
				if (tmpPassHash == null) {
					authorized = true;
				} else {
					// TODO: change this to use hash access, so that the client
					// doesn't actually transfer the
					// user's password to the server...
					authorized = (password.equals(tmpPassHash));
				}
			}
		}
		return authorized;
	}

	public AdminServiceReply changeSetting(AdminServiceRequest request) {
		AdminServiceReply reply = new AdminServiceReply();
		// resetNeeded collects name, organization and SLP changes that need an SLP reset;
		// wsResetNeeded collects port changes, which are only reported to the client and never
		// trigger the reset here.
		boolean resetNeeded = false;
		boolean wsResetNeeded = false;

		try {
			SLPConfig slp_config = SLPConfig.getSLPConfig();
			Hashtable settings = ((ChangeSettingsRequest) request)
					.getSettings();
			// Each key is optional and handled in turn; an exception stops processing at that key,
			// leaving earlier changes applied and skipping the SLP reset.
			if (settings.containsKey("place.name")) {
				// Make sure that the new place name is valid: is not blank,
				// and starts with an alpha numeric character.
				String newPlaceName = ((String) settings.get("place.name"))
						.trim();
				// Trimming comes first, so "  Lab" is accepted as "Lab", while " -x" fails because
				// its first character after trimming is '-'.
				if (newPlaceName.length() == 0
						|| !Character.isLetterOrDigit(newPlaceName.charAt(0))) {
					throw new IllegalArgumentException("Invalid Place name: "
							+ newPlaceName);
				}

				// Only a changed name is written, so resubmitting the current value causes no
				// reset.
				if (!_privServer.getServerName().equals(newPlaceName)) {
					resetNeeded = true;
					_privServer.setServerLogicalName(newPlaceName);
				}
			}
			if (settings.containsKey("place.org")) {
				String newPlaceOrg = (String) settings
						.get("place.org");
				// A null current organization always counts as a change.
				if (_privServer.getServerOrganization() == null
						|| !_privServer.getServerOrganization().equals(
								newPlaceOrg)) {
					resetNeeded = true;
					_privServer.setServerOrganization(newPlaceOrg);
				}
			}
			if (settings.containsKey("port.number")) {
				Integer newPlacePort = (Integer) settings
						.get("port.number");
				// Ports arrive as Integer and are stored as strings; the web server port is parsed
				// from its stored string for the comparison below.
				if (newPlacePort.intValue() != _privServer.getServerPort()) {
					wsResetNeeded = true;
					_privServer.setServerPortNumber(newPlacePort.toString());
				}
			}
			if (settings.containsKey("ws.port.number")) {
				Integer newWsPort = (Integer) settings
						.get("ws.port.number");
				if (newWsPort.intValue() != Integer.parseInt(_privServer
						.getWebServerPortNumber())) {
					wsResetNeeded = true;
					_privServer.setWebServerPortNumber(newWsPort.toString());
				}
			}
			if (settings.containsKey("slp.answer.broadcast")) {
				Boolean newAnswerBroadcast = (Boolean) settings
						.get("slp.answer.broadcast");
				// XOR is true only when the new and current flags differ; a null Boolean fails on
				// unboxing and is reported as an exception.
				if (newAnswerBroadcast ^ slp_config.getAnswerBroadcast()) {
					resetNeeded = true;
					slp_config.putNonTransient("net.slp.answerBroadcast",
							newAnswerBroadcast.toString());
				}
			}
			if (settings.containsKey("slp.register.with.das")) {
				Boolean newRegisterWithDAS = (Boolean) settings
						.get("slp.register.with.das");
				if (newRegisterWithDAS ^ slp_config.getRegisterWithDA()) {
					resetNeeded = true;
					slp_config.putNonTransient("net.slp.registerWithDa",
							newRegisterWithDAS.toString());
				}
			}
			if (settings.containsKey("slp.scopes")) {
				String newScopes = (String) settings
						.get("slp.scopes");
				// Scope strings are compared exactly, so the same scopes in a different order
				// still count as a change.
				if (!newScopes.equals(slp_config.getScopeString())) {
					resetNeeded = true;
					slp_config.putNonTransient("net.slp.useScopes", newScopes);
				}
			}
			if (settings.containsKey("slp.das")) {
				// A null vector leaves the stored DA list untouched.
				Vector das = (Vector) settings.get("slp.das");
				if (das != null) {
					// Format the vector into a comma delimited string
					StringBuffer daList = new StringBuffer();
					Enumeration daElements = das.elements();
					while (daElements.hasMoreElements()) {
						String daAddress = (String) daElements.nextElement();
						daList.append(daAddress);
						if (daElements.hasMoreElements()) {
							daList.append(",");
						}
					}
					// Entries are joined with commas and given the SLP port where they lack one
					// before being compared with the stored list; for example ["da1", "da2:4270"]
					// with port 427 becomes "da1:427,da2:4270".
					String formattedDaList = checkForPortNumber(
							daList.toString(), slp_config.getPort());
					String oldDas = slp_config.getNonTransient("net.slp.DAAddresses");
					// An absent stored list always counts as a change.
					if (oldDas == null || ! oldDas.equals(formattedDaList)) {
						resetNeeded = true;
						slp_config.putNonTransient("net.slp.DAAddresses",
								formattedDaList);
					}
				}
			}
			// the place or SLP settings have changed, so reset SLP
			// to register with the new values
			if (resetNeeded) {
				_asHelper.resetSLP();
			}

		} // end of try block
		catch (Exception e) {
			// The failure is wrapped, and a port change flagged before it still sets "YES" below,
			// so one reply can carry both an exception and "YES".
			reply._exception = new GenericXcp(e);
		}
		// A port change is reported to the client with "YES".
		if (wsResetNeeded) {
			reply._rply = "YES";
		} 
		return reply;
	} // end of changeSetting

	private AdminServiceReply getAdminAccounts() {
		AdminServiceReply reply = new AdminServiceReply();

		try {
			ProjectAclInfo aclInfo = _privServer
					.getProjectAclInfo(_privServer.getRootFolderId());
			// Elements that are not AccountPassword are skipped; if an account appears twice, the
			// last password found wins.
			Vector v = aclInfo.getAdminAccountsPasswords();
			Object o;
			AccountPassword ap;
			Hashtable h = new Hashtable();
			for (int i = 0; i < v.size(); i++) {
				o = v.elementAt(i);
				if (o instanceof AccountPassword) {
					ap = (AccountPassword) o;
					h.put(ap._account, ap._password);
				}
			}
			reply._rply = h;
		} catch (Exception e) {
			// Only the message and the original stack trace are carried into the GenericXcp.
			GenericXcp xcp = new GenericXcp(e.getMessage());
			xcp.setStackTrace(e.getStackTrace());
			reply._exception = xcp;
		}
		return reply;
	}

	private AdminServiceReply setAdminAccounts(AdminServiceRequest request) {
		AdminServiceReply reply = new AdminServiceReply();
		Hashtable newAccounts = ((ChangeRFAccountsRequest) request)
				.getRFAccounts();
		try {
			ProjectAclInfo aclInfo = _privServer
					.getProjectAclInfo(_privServer.getRootFolderId());
			Enumeration en = aclInfo.getAdminAccountsPasswords().elements();
			Object o;
			AccountPassword ap;
			String newPassword;
			while (en.hasMoreElements()) {
				o = en.nextElement();
				if (o instanceof AccountPassword) {
					ap = (AccountPassword) o;
					// remove both reads the requested password and takes the account out of the
					// map, so after this loop newAccounts holds only accounts that did not already
					// exist.
					newPassword = (String) newAccounts.remove(ap._account);
					if (newPassword != null) {
						// it is an old account, check if password is new
						if (!ap._password.equals(newPassword)) {
							// A password is rewritten only when it differs, and account names must
							// match the Hashtable keys exactly.
							aclInfo.setPasswordForEntry(ap._account,
									newPassword);
						}
					} else {
						// it is an old account, but should be removed
						aclInfo.removeEntry(ap._account);
					}
				}
			}

			// OK, now only added accounts are left in newAccounts
			Vector adminRole = new Vector(1);
			// Every new account gets the single role "admin".
			adminRole.add("admin");
			en = newAccounts.keys();
			String account;
			while (en.hasMoreElements()) {
				account = (String) en.nextElement();
				aclInfo.addEntry(account,
						(String) newAccounts.get(account), adminRole);
			}
			// All edits are made on aclInfo and written back by this one call; a failure before
			// this point skips the write.
			_privServer.setProjectAclInfo(_privServer.getRootFolderId(),
					aclInfo, 2);
		} catch (Exception e) {
			reply._exception = new GenericXcp(e);
		}
		return reply;
	}

	private AdminServiceReply getLogFileInfos() {
		AdminServiceReply reply = new AdminServiceReply();
		// One FileInfo per log file, in the order logFiles returns them; with no logs the result
		// is an empty array.
		File[] logs = _asHelper.logFiles();
		FileInfo[] infos = new FileInfo[logs.length];
		for (int i = 0; i < logs.length; i++) {
			infos[i] = new FileInfo(logs[i]);
		}
		reply._rply = infos;
		return reply;
	}

	private AdminServiceReply getCmapServerInfo() {
		AdminServiceReply reply = new AdminServiceReply();
		// Only the first registered "cmapV3" service is reported; with none, the reply carries
		// neither a result nor an exception.
		Vector services = ServerRegistrar.getRequestedServices("cmapV3");
		if (services.size() >= 1) {
			// SLP values are added to the getCopy result under BROADCAST, DIRPLACES and
			// REGISTER_WITH; DIRPLACES is set only when a DA list is stored, and it is normalized
			// with the SLP port as in changeSetting.
			ServerInfo result = ((ServerInfo) services.get(0)).getCopy();
			SLPConfig slp_config = SLPConfig.getSLPConfig();
			result.put("BROADCAST",
					String.valueOf(slp_config.getAnswerBroadcast()));
			String daAddresses = slp_config
					.getNonTransient("net.slp.DAAddresses");
			if (daAddresses != null) {
				daAddresses = checkForPortNumber(daAddresses, slp_config
						.getPort());
				result.put("DIRPLACES", daAddresses);
			}
			result.put("REGISTER_WITH",
					String.valueOf(slp_config.getRegisterWithDA()));
			
			reply._rply = result;
		}
		return reply;
	}

	private AdminServiceReply stopService(AdminServiceRequest request) {
		AdminServiceReply reply = new AdminServiceReply();
		try {
			_privServer.stopService(request.getDestinationServiceName());
			reply._rply = "ok";
		} catch (Exception e) {
			// Any failure from PrivServer is converted with convertToGeneric and returned in the
			// reply.
			reply._exception = GenericXcp.convertToGeneric(e);
		}
		return reply;
	}

	private AdminServiceReply startService(AdminServiceRequest request) {
		AdminServiceReply reply = new AdminServiceReply();
		try {
			_privServer.startService(request.getDestinationServiceName());
			reply._rply = "ok";
		} catch (Exception e) {
			reply._exception = GenericXcp.convertToGeneric(e);
		}
		return reply;
	}

	public AdminServiceReply getStatusOfAllServices() {
		AdminServiceReply reply = new AdminServiceReply();
		reply._rply = _privServer.getStatusOfAllServices();
		return reply;
	}

	private AdminServiceReply setAdminServiceAccountInfo(
			AdminServiceRequest request) {
		AdminServiceReply reply = new AdminServiceReply();
		Hashtable accountInfo = ((ChangeAdminUserRequest) request)
				.getAdminUserInfo();
		String account = (String) accountInfo.get("admin.account");
		String password = (String) accountInfo.get("admin.password");
		String email = (String) accountInfo.get("admin.email.address");

		try {
			// The three values are stored in this order; a failure partway leaves the earlier ones
			// stored.
			_cmapServerSettings.storeParam("admin.account", account);
			_cmapServerSettings.storeParam("admin.password", password);
			_cmapServerSettings.storeParam("admin.email.address", email);
		} catch (Exception e) {
			reply._exception = new GenericXcp(e);
		}
		return reply;
	}

	private AdminServiceReply getAdminServiceAccountInfo() {
		AdminServiceReply reply = new AdminServiceReply();
		Hashtable info = new Hashtable();
		info.put("admin.account", _cmapServerSettings.get("admin.account"));
		info
				.put("admin.password", _cmapServerSettings
						.get("admin.password"));
		String email = (String) _cmapServerSettings.get("admin.email.address");
		// A missing email is sent as an empty string.
		if (email == null) {
			email = "";
		}
		info.put("admin.email.address", email);
		reply._rply = info;
		return reply;
	}

	public AdminServiceReply getBuildVersion() {
		// The checks run in order, so the first matching edition wins: 1 for internal, 2 for
		// public, 3 for commercial, and -1 when none applies.
		int version = -1;
		if (CMapServerShell.isInternalVersion()) {
			version = 1;
		} else if (CMapServerShell.isPublicVersion()) {
			version = 2;
		} else if (CMapServerShell.isCommercialVersion()) {
			version = 3;
		}
		AdminServiceReply reply = new AdminServiceReply();
		reply._rply = Integer.valueOf(version);
		return reply;
	}

}

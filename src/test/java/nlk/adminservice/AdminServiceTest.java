/*
 * Runs a real host server on free ports in a temporary folder and drives the admin service over
 * sockets, as a client would. Each test gets a fresh copy of a template settings file, a server
 * thread and a local client _client that is already past the handshake, with its session id in
 * _id. Requests then go out as serialized objects, and replies come back as AdminServiceReply.
 * Because PrivServer.getAppSettings is static, every call sees the settings of the server built
 * last, which is the one built in start.
 */
package nlk.adminservice;

import static org.junit.jupiter.api.Assertions.*;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import edu.uwf.io.CommHelper;

import jakarta.mail.internet.MimeMessage;

import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.net.ConnectException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.function.BooleanSupplier;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import nlk.resio.CMapServerSettings;
import nlk.resio.PrivServer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import us.ihmc.admintool.common.AdminServiceReply;
import us.ihmc.admintool.common.AdminServiceRequest;
import us.ihmc.admintool.common.AdminXcp;
import us.ihmc.admintool.common.FileInfo;

/**
 * Each job of the admin service, from a client of the host server.
 */

class AdminServiceTest {

	/**
	 * JUnit makes a fresh folder for each test. The settings file lives here, so
	 * getWorkingDirectory and the logs folder both point into it.
	 */
	@TempDir
	File _dir;
	private PrivServer _server;
	private CommHelper _client;
	/**
	 * The id that the server sent after no_auth, and every request from _client carries it as its
	 * token.
	 */
	private String _id;

	@BeforeEach
	void start() throws Exception {
		File file = new File(_dir, "server.properties");
		Files.copy(new File("stubs/server.properties").toPath(), file.toPath());
		CMapServerSettings settings = new CMapServerSettings(file);
		// storeParam also rewrites the file, so a later reload of the file sees the same ports.
		settings.storeParam("port.number", freePort());
		settings.storeParam("mail.smtp.port", freePort());
		_server = new PrivServer(settings);
		_server.addService(new AdminService());
		_server.registerServer();
		// serve blocks in its accept loop, so it runs on its own thread. shutdown in stop makes
		// accept fail and the loop return.
		new Thread(() -> {
			try {
				_server.serve();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}).start();
		// Retries for up to 100 × 50 ms = 5 s while the listener is not yet bound. Only a
		// ConnectException is retried; any other failure ends the test.
		for (int i = 0; i < 100 && _client == null; i++) {
			try {
				_client = local();
			} catch (ConnectException e) {
				Thread.sleep(50);
			}
		}
		_client.sendLine("tnx");
	}

	@AfterEach
	void stop() {
		_server.shutdown();
	}

	/**
	 * Port 0 asks the system for any free port. The socket is closed at once so that the server
	 * can bind the same number.
	 */
	private static String freePort() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			return String.valueOf(socket.getLocalPort());
		}
	}

	private static String setting(String key) {
		return PrivServer.getAppSettings().getProperty(key);
	}

	/**
	 * Polls up to 100 times, 50 ms apart, and returns without error on timeout, so callers assert
	 * the state themselves afterwards.
	 */
	private static void waitFor(BooleanSupplier condition) throws Exception {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
			Thread.sleep(50);
	}

	/**
	 * The first line of each connection names what it wants: connect:version:1 opens a session,
	 * while startLogging, sendPassword and an unknown line each stand alone.
	 */
	private CommHelper open(String firstLine) throws Exception {
		CommHelper c = new CommHelper(new Socket("127.0.0.1", _server
				.getServerPort()));
		c.sendLine(firstLine);
		return c;
	}

	/**
	 * The server answers in order with cs2.0 and then auth_handshake, after which the client sends
	 * the address it claims; checkLocal compares that text with this machine's addresses.
	 */
	private CommHelper connect(String address) throws Exception {
		CommHelper c = open("connect:version:1");
		assertEquals("cs2.0", c.receiveObject());
		assertEquals("auth_handshake", c.receiveObject());
		c.sendLine(address);
		return c;
	}

	private CommHelper local() throws Exception {
		CommHelper c = connect("127.0.0.1");
		assertEquals("no_auth", c.receiveObject());
		_id = c.receiveLine();
		return c;
	}

	// Logs in from an address that isn't this machine's
	private CommHelper login(String account, String password)
			throws Exception {
		// not.local matches no interface address, so the server answers auth and expects the
		// account and then the password.
		CommHelper c = connect("not.local");
		assertEquals("auth", c.receiveObject());
		c.sendLine(account);
		c.sendLine(password);
		return c;
	}

	/**
	 * Always goes through _client, and each request gets exactly one reply object.
	 */
	private AdminServiceReply send(AdminServiceRequest request)
			throws Exception {
		_client.sendObject(request);
		return (AdminServiceReply) _client.receiveObject();
	}

	private AdminServiceReply ask(String function, String destination)
			throws Exception {
		return send(new AdminServiceRequest(_id, function, destination));
	}

	/**
	 * Binds GreenMail to the port that the server's settings give Jakarta Mail, so mail sent by
	 * the service lands here.
	 */
	private GreenMail startMail() {
		GreenMail mail = new GreenMail(new ServerSetup(Integer
				.parseInt(setting("mail.smtp.port")), "127.0.0.1", "smtp"));
		mail.start();
		return mail;
	}

	@Test
	void loginWithTheStoredPassword() throws Exception {
		CommHelper c = login("ADMIN", setting("admin.password"));
		assertEquals("auth_ok", c.receiveObject());
		assertEquals(_server.getServerId().toString(), c.receiveLine());
	}

	@Test
	void wrongPasswordIsRefusedAndClosed() throws Exception {
		// The refusal carries code 5, and the server then closes the socket, which shows up as
		// EOFException on the next read.
		CommHelper c = login("admin", "changeme");
		assertEquals(5, ((AdminXcp) c.receiveObject())._code);
		assertThrows(EOFException.class, c::receiveObject);
	}

	@Test
	void guiVersionAndJar() throws Exception {
		File jar = new File(_dir, AdminService.GUI_JAR_FILENAME);
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		manifest.getMainAttributes().put(
				Attributes.Name.IMPLEMENTATION_VERSION, "2.5");
		new JarOutputStream(new FileOutputStream(jar), manifest).close();
		CommHelper c = local();
		c.sendLine("getVersion");
		assertEquals("2.5", c.receiveObject());
		c.sendLine("getJar");
		assertEquals(13, ((AdminXcp) c.receiveObject())._code);
		c = local();
		c.sendLine("getGui");
		Object[] gui = (Object[]) c.receiveObject();
		assertEquals(AdminService.JAR_MAIN_CLASSNAME, gui[0]);
		assertArrayEquals(Files.readAllBytes(jar.toPath()), (byte[]) gui[1]);
	}

	@Test
	void remoteLogUntilTheClientGoes() throws Exception {
		Logger logger = Logger.getLogger(AdminService.REMOTE_LOGGER);
		CommHelper c = open("startLogging");
		waitFor(() -> logger.getHandlers().length == 1);
		logger.info("hello");
		assertEquals("hello", ((LogRecord) c.receiveObject()).getMessage());
		c.closeConnection();
		waitFor(() -> {
			logger.info("more");
			return logger.getHandlers().length == 0;
		});
		assertEquals(0, logger.getHandlers().length);
	}

	@Test
	void passwordByMail() throws Exception {
		assertEquals("FDadmin@localhost", open("sendPassword").receiveObject());
		GreenMail mail = startMail();
		assertEquals("OKadmin@localhost", open("sendPassword").receiveObject());
		String body = GreenMailUtil.getBody(mail.getReceivedMessages()[0]);
		mail.stop();
		assertTrue(body.contains(setting("admin.password")));
	}

	@Test
	void unknownFirstLineIsClosed() throws Exception {
		assertThrows(EOFException.class, open("hello")::receiveObject);
	}

	@Test
	void servicesStopAndStart() throws Exception {
		_server.addService(new AdminService() {
			public String getServiceName() {
				return "Other";
			}

			public boolean okToStopService() {
				return true;
			}
		});
		assertNotNull(ask("stopService", "AdminService")._exception);
		assertNotNull(ask("startService", "Nothing")._exception);
		assertEquals("ok", ask("stopService", "Other")._rply);
		assertEquals(Map.of("AdminService", "running", "Other", "stopped"),
				ask("getListOfServices", null)._rply);
		assertEquals("ok", ask("startService", "Other")._rply);
		assertEquals("running", ((Hashtable) ask("getListOfServices", null)._rply)
				.get("Other"));
	}

	@Test
	void changeAndShowSettings() throws Exception {
		Hashtable h = new Hashtable();
		h.put("place.name", "New Place");
		h.put("place.org", "New Org");
		h.put("slp.answer.broadcast", true);
		h.put("slp.das", new Vector(List.of("da1", "da2:500")));
		assertNull(send(new ChangeSettingsRequest(_id, h))._rply);
		Hashtable info = (Hashtable) ask("getSettings", null)._rply;
		assertEquals("New Place", info.get("NAME"));
		assertEquals("New Org", info.get("ORG"));
		assertEquals("true", info.get("BROADCAST"));
		assertEquals("da1:427,da2:500", info.get("DIRPLACES"));
		assertEquals(setting("port.number"), info.get("PORT"));
		assertTrue(info.keySet().containsAll(List.of("WSPORT", "SCOPES",
				"REGISTER_WITH")));
		h = new Hashtable(Map.of("ws.port.number", 8081));
		assertEquals("YES", send(new ChangeSettingsRequest(_id, h))._rply);
	}

	@Test
	void invalidPlaceNameChangesNothing() throws Exception {
		for (String name : new String[] { " ", "-x" }) {
			Hashtable h = new Hashtable(Map.of("place.name", name, "place.org", "Org"));
			assertNotNull(send(new ChangeSettingsRequest(_id, h))._exception);
		}
		assertEquals("My Organisation", setting("place.org"));
	}

	@Test
	void rootFolderAdminAccounts() throws Exception {
		send(new ChangeRFAccountsRequest(_id, new Hashtable(Map.of("ann", "a1", "bob", "b1"))));
		send(new ChangeRFAccountsRequest(_id, new Hashtable(Map.of("ann", "a2", "cid", "c1"))));
		assertEquals(Map.of("ann", "a2", "cid", "c1"), ask("getRFAdminAccounts", null)._rply);
	}

	@Test
	void adminAccountIsSavedAndUsedByTheNextLogin() throws Exception {
		send(new ChangeAdminUserRequest(_id, new Hashtable(Map.of("admin.account", "boss",
				"admin.password", "secret", "admin.email.address", "boss@localhost"))));
		assertEquals("secret", new CMapServerSettings(new File(_dir,
				"server.properties")).getProperty("admin.password"));
		assertEquals("auth_ok", login("boss", "secret").receiveObject());
		PrivServer.getAppSettings().remove("admin.email.address");
		assertEquals(Map.of("admin.account", "boss", "admin.password", "secret",
				"admin.email.address", ""), ask("getAdminServiceAccount", null)._rply);
	}

	@Test
	void buildVersionAndPublicScope() throws Exception {
		String[] types = { "internal", "public", "commercial", "other" };
		int[] versions = { 1, 2, 3, -1 };
		for (int i = 0; i < types.length; i++) {
			PrivServer.getAppSettings().setProperty("build.type", types[i]);
			assertEquals(versions[i], ask("getBuildVersion", null)._rply);
		}
		PrivServer.getAppSettings().setProperty("default.public.scope", "Scope1");
		assertEquals("Scope1", ask("getDefaultPublicScope", null)._rply);
	}

	@Test
	void sendEmail() throws Exception {
		GreenMail mail = startMail();
		Hashtable email = new Hashtable(Map.of("to", "ann@localhost", "subject",
				"Hi", "text", "Hello there"));
		assertEquals("OK", send(new SendEmailRequest(_id, email))._rply);
		MimeMessage message = mail.getReceivedMessages()[0];
		mail.stop();
		assertEquals("Hi", message.getSubject());
		assertEquals("Hello there", GreenMailUtil.getBody(message));
	}

	@Test
	void logFileInfos() throws Exception {
		assertEquals(0, ((FileInfo[]) ask("getLogFileInfos", null)._rply).length);
		new File(_dir, "logs").mkdir();
		Files.writeString(new File(_dir, "logs/server.log").toPath(), "x");
		FileInfo[] infos = (FileInfo[]) ask("getLogFileInfos", null)._rply;
		assertEquals("server.log", infos[0]._name);
		assertEquals(1, infos[0]._length);
	}

	@Test
	void shutdownStopsListening() throws Exception {
		ask("shutdownServer", null);
		assertThrows(ConnectException.class, () -> new Socket("127.0.0.1",
				_server.getServerPort()));
	}

	@Test
	void dispatch() throws Exception {
		_client.sendObject(new AdminServiceRequest(null, "connect", null));
		assertEquals(6, ((AdminXcp) _client.receiveObject())._code);
		assertEquals(16, ((AdminXcp) ask("nothing", null)._exception)._code);
		assertEquals(17, ((AdminXcp) ask("getGui", null)._exception)._code);
		assertEquals(17, ((AdminXcp) ask("getVersion", null)._exception)._code);
		assertEquals("OK", ask("connect", null)._rply);
		AdminServiceReply reply = ask("stopLogging", null);
		assertNull(reply._rply);
		assertNull(reply._exception);
	}
}

// Stand-in for the host map server: settings, hosted services, registration and the listener.
package nlk.resio;

import edu.uwf.io.CommHelper;
import edu.uwf.server.Service;

import java.io.IOException;
import java.io.Serializable;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Hashtable;
import java.util.Properties;
import java.util.UUID;
import java.util.logging.Logger;

import nlk.adminservice.AdminService;
import nlk.base.ProjectAclInfo;
import nlk.cmapSrvLoc.ServerInfo;
import nlk.util.ServerRegistrar;
import us.ihmc.slp.SLPConfig;

public class PrivServer {

	private static PrivServer _privServer;

	private CMapServerSettings _settings;
	private UUID _serverId = UUID.randomUUID();
	private Hashtable _services = new Hashtable();
	private Hashtable _running = new Hashtable();
	private Hashtable _acls = new Hashtable();
	private ServerSocket _serverSocket;

	public PrivServer(CMapServerSettings settings) {
		_settings = settings;
		_privServer = this;
	}

	public static PrivServer getPrivServer() {
		return _privServer;
	}

	public static Properties getAppSettings() {
		return _privServer._settings;
	}

	public UUID getServerId() {
		return _serverId;
	}

	public String getServerName() {
		return _settings.getProperty("place.name");
	}

	public void setServerLogicalName(String name) throws IOException {
		_settings.storeParam("place.name", name);
	}

	public String getServerOrganization() {
		return _settings.getProperty("place.org");
	}

	public void setServerOrganization(String org) throws IOException {
		_settings.storeParam("place.org", org);
	}

	public int getServerPort() {
		return Integer.parseInt(_settings.getProperty("port.number"));
	}

	public void setServerPortNumber(String port) throws IOException {
		_settings.storeParam("port.number", port);
	}

	public String getWebServerPortNumber() {
		return _settings.getProperty("ws.port.number");
	}

	public void setWebServerPortNumber(String port) throws IOException {
		_settings.storeParam("ws.port.number", port);
	}

	public String getRootFolderId() {
		return "root";
	}

	public synchronized ProjectAclInfo getProjectAclInfo(String id) {
		if (!_acls.containsKey(id))
			_acls.put(id, new ProjectAclInfo());
		return (ProjectAclInfo) _acls.get(id);
	}

	public synchronized void setProjectAclInfo(String id, ProjectAclInfo acl,
			int mode) {
		_acls.put(id, acl);
	}

	public void addService(Service service) {
		_services.put(service.getServiceName(), service);
		service.initService();
		_running.put(service.getServiceName(), "running");
	}

	public void startService(String name) throws Exception {
		if (!_services.containsKey(name))
			throw new Exception("No service " + name);
		((Service) _services.get(name)).initService();
		_running.put(name, "running");
	}

	public void stopService(String name) throws Exception {
		if (!_services.containsKey(name)
				|| !((Service) _services.get(name)).okToStopService())
			throw new Exception("Service " + name + " can't be stopped");
		_running.put(name, "stopped");
	}

	public Hashtable getStatusOfAllServices() {
		return (Hashtable) _running.clone();
	}

	public void registerServer() {
		ServerInfo info = new ServerInfo();
		info.put("NAME", getServerName());
		info.put("ORG", _settings.getProperty("place.org", ""));
		info.put("PORT", String.valueOf(getServerPort()));
		info.put("WSPORT", getWebServerPortNumber());
		info.put("SCOPES", SLPConfig.getSLPConfig().getScopeString());
		ServerRegistrar.register("cmapV3", info);
	}

	public void serve() throws IOException {
		_serverSocket = new ServerSocket(getServerPort());
		Service service = (Service) _services.get("AdminService");
		Logger logger = Logger.getLogger(AdminService.REMOTE_LOGGER);
		while (true) {
			Socket socket;
			try {
				socket = _serverSocket.accept();
			} catch (IOException e) {
				return; // shut down
			}
			new Thread(() -> {
				CommHelper helper = null;
				try {
					logger.info("Connection from " + socket.getInetAddress());
					helper = new CommHelper(socket);
					service.handleRequest(helper, false);
					while (true) {
						Object request = helper.receiveObject();
						logger.info("Request " + request);
						helper.sendObject(service.requestToService(
								(Serializable) request, true));
					}
				} catch (Exception e) {
					// the connection is over
				}
				if (helper != null)
					helper.closeConnection();
			}).start();
		}
	}

	public void shutdown() {
		try {
			_serverSocket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}

// Stand-in for the host's start and build settings.
package nlk.resio;

import java.io.File;

import nlk.adminservice.AdminService;

public class CMapServerShell {

	public static String getDefaultPublicScope() {
		return PrivServer.getAppSettings().getProperty("default.public.scope");
	}

	public static boolean isInternalVersion() {
		return isBuildType("internal");
	}

	public static boolean isPublicVersion() {
		return isBuildType("public");
	}

	public static boolean isCommercialVersion() {
		return isBuildType("commercial");
	}

	private static boolean isBuildType(String type) {
		return type.equals(PrivServer.getAppSettings().getProperty("build.type"));
	}

	public static void main(String[] args) throws Exception {
		PrivServer privServer = new PrivServer(new CMapServerSettings(
				new File(args[0])));
		privServer.addService(new AdminService());
		privServer.registerServer();
		System.out.println("Listening on port " + privServer.getServerPort());
		privServer.serve();
	}
}

// Stand-in for the admin tool's jar helpers: the GUI jar's bytes and version.
package us.ihmc.admintool.util;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.jar.JarFile;

public class AdminUtil {

	public static Object[] getGui(String jar, String mainClass)
			throws IOException {
		return new Object[] { mainClass, Files.readAllBytes(Paths.get(jar)) };
	}

	public static String getVersion(String jar) throws IOException {
		try (JarFile jarFile = new JarFile(jar)) {
			return jarFile.getManifest().getMainAttributes().getValue(
					"Implementation-Version");
		}
	}
}

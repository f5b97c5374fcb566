// Stand-in for the host's settings file.
package nlk.resio;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Properties;

public class CMapServerSettings extends Properties {

	private File _file;

	public CMapServerSettings(File file) throws IOException {
		_file = file.getAbsoluteFile();
		try (InputStream in = new FileInputStream(_file)) {
			load(in);
		}
	}

	public String getWorkingDirectory() {
		return _file.getParent();
	}

	public synchronized void storeParam(String key, String value)
			throws IOException {
		setProperty(key, value);
		try (OutputStream out = new FileOutputStream(_file)) {
			store(out, null);
		}
	}

	public void ensureEncrypted(String key) {
		String value = getProperty(key);
		if (value == null || value.startsWith("{SHA-256}"))
			return;
		try {
			byte[] hash = MessageDigest.getInstance("SHA-256").digest(
					value.getBytes(StandardCharsets.UTF_8));
			storeParam(key, "{SHA-256}"
					+ Base64.getEncoder().encodeToString(hash));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}

// Stand-in for the service location settings, kept in memory.
package us.ihmc.slp;

import java.util.Properties;

public class SLPConfig {

	private static SLPConfig _slpConfig = new SLPConfig();

	private Properties _properties = new Properties();

	public static SLPConfig getSLPConfig() {
		return _slpConfig;
	}

	public void putNonTransient(String key, String value) {
		_properties.setProperty(key, value);
	}

	public String getNonTransient(String key) {
		return _properties.getProperty(key);
	}

	public boolean getAnswerBroadcast() {
		return Boolean.parseBoolean(_properties.getProperty(
				"net.slp.answerBroadcast", "false"));
	}

	public boolean getRegisterWithDA() {
		return Boolean.parseBoolean(_properties.getProperty(
				"net.slp.registerWithDa", "false"));
	}

	public String getScopeString() {
		return _properties.getProperty("net.slp.useScopes", "DEFAULT");
	}

	public int getPort() {
		return Integer.parseInt(_properties.getProperty("net.slp.port", "427"));
	}
}

// Stand-in for the host's logger registry: keeps java.util.logging loggers and their levels.
package edu.uwf.utils.logger;

import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LogAdmin {

	private static LogAdmin _logAdmin = new LogAdmin();

	// the JDK holds loggers only weakly
	private Hashtable _loggers = new Hashtable();

	public static LogAdmin getLogAdmin() {
		return _logAdmin;
	}

	public void addLogger(String name) {
		_loggers.put(name, Logger.getLogger(name));
	}

	public void setLoggerLevel(String name, Level level) {
		((Logger) _loggers.get(name)).setLevel(level);
	}
}

// Stand-in for service location: registrations kept in memory.
package nlk.util;

import java.util.Hashtable;
import java.util.Vector;

import nlk.cmapSrvLoc.ServerInfo;

public class ServerRegistrar {

	private static Hashtable _registered = new Hashtable();

	public static Vector getRequestedServices(String type) {
		Vector v = new Vector();
		if (_registered.containsKey(type))
			v.add(_registered.get(type));
		return v;
	}

	public static void register(String type, ServerInfo info) {
		_registered.put(type, info);
	}
}

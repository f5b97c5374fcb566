// Stand-in for the service location record of a server.
package nlk.cmapSrvLoc;

import java.util.Hashtable;

public class ServerInfo extends Hashtable {

	public ServerInfo getCopy() {
		return (ServerInfo) clone();
	}
}

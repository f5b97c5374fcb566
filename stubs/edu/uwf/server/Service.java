// Stand-in for the host's service base class: what a hosted service overrides.
package edu.uwf.server;

import edu.uwf.io.CommHelper;

import java.io.Serializable;
import java.util.Hashtable;

public abstract class Service {

	public abstract String getServiceName();

	public abstract Hashtable getAttributes();

	public abstract void handleRequest(CommHelper commHelper, boolean blindConnect);

	public abstract void restartService();

	public abstract boolean initService();

	public abstract boolean okToStopService();

	public abstract Serializable requestToService(Serializable request,
			boolean keepConnection);

	public abstract String getServiceType();
}

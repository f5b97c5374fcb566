// Stand-in for the admin tool's request: token, function and the service it names.
package us.ihmc.admintool.common;

import java.io.Serializable;

public class AdminServiceRequest implements Serializable {

	public String _token;
	private String _function;
	private String _destination;

	public AdminServiceRequest(String token, String function,
			String destination) {
		_token = token;
		_function = function;
		_destination = destination;
	}

	public String getServiceFunction() {
		return _function;
	}

	public String getDestinationServiceName() {
		return _destination;
	}
}

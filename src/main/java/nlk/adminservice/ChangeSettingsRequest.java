/*
 * Wraps a table keyed by setting names under changeSettings. Its values need not be strings: the
 * test sends a Boolean and a Vector.
 */
package nlk.adminservice;

import java.util.Hashtable;

import us.ihmc.admintool.common.AdminServiceRequest;

/**
 * Request to change the place and service location settings.
 */

public class ChangeSettingsRequest extends AdminServiceRequest {

	private Hashtable _settings;

	public ChangeSettingsRequest(String token, Hashtable settings) {
		super(token, "changeSettings", null);
		_settings = settings;
	}

	public Hashtable getSettings() {
		return _settings;
	}
}

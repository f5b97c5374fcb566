// Stand-in for the admin tool's file description: name, length, last modified.
package us.ihmc.admintool.common;

import java.io.File;
import java.io.Serializable;

public class FileInfo implements Serializable {

	public String _name;
	public long _length;
	public long _lastModified;

	public FileInfo(File file) {
		_name = file.getName();
		_length = file.length();
		_lastModified = file.lastModified();
	}
}

// Stand-in for the admin tool's constants; the service reads none.
package us.ihmc.admintool.common;

public interface Constants {
}

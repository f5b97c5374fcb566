package nlk.adminservice;

/**
 * Constants of the admin service; the service reads none yet.
 */

public interface AdminServiceConsts {
}

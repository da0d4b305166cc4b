// Stand-in for permissions.dispatcher.PermissionRequest (PermissionsDispatcher 2.x, not served).
// Handed to an @OnShowRationale method: proceed() asks for the permission again, cancel() gives up.
package permissions.dispatcher;

public interface PermissionRequest {
    void proceed();

    void cancel();
}

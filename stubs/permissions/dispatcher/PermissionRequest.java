/*
 * Replacement for PermissionsDispatcher's PermissionRequest (stubs/): the served 4.x lacks what the
 * app's dispatcher calls and 2.x is not served. A pending request that a rationale goes on or drops.
 */
package permissions.dispatcher;

public interface PermissionRequest {
    void proceed();

    void cancel();
}

// Stand-in for permissions.dispatcher.OnShowRationale (PermissionsDispatcher 2.x, not served).
// Marks the method that explains why the permissions are needed (gets a PermissionRequest).
// The hand-written *PermissionsDispatcher classes do the dispatching; no annotation processor runs.
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface OnShowRationale {
    String[] value();
}

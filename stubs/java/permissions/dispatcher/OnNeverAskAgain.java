// Stand-in for permissions.dispatcher.OnNeverAskAgain (PermissionsDispatcher 2.x, not served).
// Marks the method run when the user chose "never ask again".
// The hand-written *PermissionsDispatcher classes do the dispatching; no annotation processor runs.
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface OnNeverAskAgain {
    String[] value();
}

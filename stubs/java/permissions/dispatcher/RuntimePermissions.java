// Stand-in for permissions.dispatcher.RuntimePermissions (PermissionsDispatcher 2.x, not served).
// Marks a class whose *PermissionsDispatcher companion is hand-written; no annotation processor runs.
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface RuntimePermissions {
}

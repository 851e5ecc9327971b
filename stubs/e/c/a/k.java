// Stand-in for the XXPermissions library's result callback (obfuscated e.c.a.k = OnPermissionCallback).
package e.c.a;

import java.util.List;

public interface k {

    /** All the asked permissions are granted. */
    void b(List<String> permissions, boolean all);

    /** Some were refused: the refused ones. */
    default void a(List<String> permissions, boolean never) {
    }
}

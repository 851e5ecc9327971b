// Stand-in for the XXPermissions library's entry point (obfuscated e.c.a.j0 = XXPermissions): checks
// runtime permissions and asks the host for the missing ones. MANAGE_EXTERNAL_STORAGE is checked and
// asked like the other storage permissions.
package e.c.a;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class j0 {

    private static final AtomicInteger REQUESTS = new AtomicInteger();

    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private j0(Context context) {
        this.context = context;
    }

    /** with(Context) */
    public static j0 m(Context context) {
        return new j0(context);
    }

    /** isGranted(Context, permission) */
    public static boolean f(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** permission(String) */
    public j0 h(String permission) {
        permissions.add(permission);
        return this;
    }

    /**
     * request(callback): b(all, true) when every permission is (or gets) granted, else a(refused,
     * false). The missing ones are asked through the activity's permission request.
     */
    public void k(k callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!f(context, permission)) missing.add(permission);
        }
        if (missing.isEmpty()) {
            callback.b(permissions, true);
            return;
        }
        ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = ((ComponentActivity) context).getActivityResultRegistry().register(
                "e.c.a.j0#" + REQUESTS.incrementAndGet(),
                new ActivityResultContracts.RequestMultiplePermissions(),
                (Map<String, Boolean> result) -> {
                    launcher[0].unregister();
                    List<String> refused = new ArrayList<>();
                    for (String permission : missing) {
                        if (!Boolean.TRUE.equals(result.get(permission))) refused.add(permission);
                    }
                    if (refused.isEmpty()) callback.b(permissions, true);
                    else callback.a(refused, false);
                });
        launcher[0].launch(missing.toArray(new String[0]));
    }
}

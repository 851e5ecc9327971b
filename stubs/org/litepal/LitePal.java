// Stand-in for LitePal (org.litepal.guolindev:core is not served): initialize keeps the
// application context that the ORM would open its database with.
package org.litepal;

import android.content.Context;

public class LitePal {

    private static Context context;

    public static void initialize(Context context) {
        LitePal.context = context.getApplicationContext();
    }
}

// Stand-in for QMUI arch's QMUIActivity (com.qmuiteam:arch is not served): an AppCompat activity
// whose back press goes through the overridable doOnBackPressed hook.
package com.qmuiteam.qmui.arch;

import androidx.appcompat.app.AppCompatActivity;

public class QMUIActivity extends AppCompatActivity {

    @Override
    public final void onBackPressed() {
        doOnBackPressed();
    }

    protected void doOnBackPressed() {
        super.onBackPressed();
    }
}

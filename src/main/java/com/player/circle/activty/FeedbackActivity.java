/*
 * Feedback screen whose submit button only shows a thank-you toast and closes the activity; this
 * code reads no input. Views are fetched through getViewCached, which keeps each id's lookup in a
 * lazily created map.
 */
package com.player.circle.activty;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.dkaod.diyq.texiang.R;
import com.player.circle.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.HashMap;

public final class FeedbackActivity extends BaseActivity {
    private HashMap viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initData() {
        ((QMUITopBarLayout) this.getViewCached(R.id.topbar)).setTitle("问题反馈");
        ((QMUITopBarLayout) this.getViewCached(R.id.topbar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                FeedbackActivity.this.finish();
            }
        });
        ((Button) this.getViewCached(R.id.submit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Toast.makeText(FeedbackActivity.this, "谢谢您的宝贵意见~", Toast.LENGTH_LONG).show();
                FeedbackActivity.this.finish();
            }
        });
    }

    /**
     * Returns the cached view for the id when there is one, and otherwise calls findViewById and
     * stores that result. A null result is stored as well and looked up again on the next call.
     */
    public View getViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}

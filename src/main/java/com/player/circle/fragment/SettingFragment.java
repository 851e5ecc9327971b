/*
 * Builds the settings tab: a title, a feed ad in fl, a personalised-recommendation toggle and a
 * record-number label. The toggle's icon is read from AdSdkManager's stored flag at setup and
 * flipped together with that flag on each tap. It is shown only for certain build channels.
 * viewClick receives clicks from five views wired in SettingFragment_ViewBinding and branches on
 * the view id. Four of them open another screen, and one flips the toggle.
 */
package com.player.circle.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.dkaod.diyq.texiang.R;
import com.player.circle.activty.AboutActivity;
import com.player.circle.activty.FeedbackActivity;
import com.player.circle.activty.PrivacyActivity;
import com.player.circle.ad.AdFragment;
import com.player.circle.ad.AdConfig;
import com.player.circle.ad.AdSdkManager;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class SettingFragment extends AdFragment {
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    @BindView(R.id.qib_user_notice) ImageView qib_user_notice ;

    @BindView(R.id.fl)
    FrameLayout fl ;



    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting_ui;
    }



    @Override
    protected void initView() {
        showFeedAd(fl);
        topBar.setTitle("\u6211\u7684");
        qib_user_notice.setImageResource(
                AdSdkManager.isNoticeEnabled() ? R.mipmap.icon_set_notice_open : R.mipmap.icon_set_notice_close);
        // The channel string resource is compared with three fixed names. Any other value,
        // including an empty one, hides the toggle with GONE, so it takes no layout space.
        qib_user_notice.setVisibility(
                ("vivo".equals(getString(R.string.channel)) || "xiaomi".equals(getString(R.string.channel)) || "baidu".equals(getString(R.string.channel)))
                        ? View.VISIBLE : View.GONE);

        // When recordNumber is empty or null, the label keeps whatever text the layout gives it.
        if (!TextUtils.isEmpty(AdConfig.recordNumber)) {
            tvRecordNumber.setText(AdConfig.recordNumber);
        }
    }


    /**
     * The ids handled here are exactly the ones SettingFragment_ViewBinding routes to this method.
     * layoutPrivacy and policy open the same activity and differ only in the int argument, 0 or 1.
     */
    @OnClick
    public void viewClick(View view) {
        Intent intent;

        switch (view.getId()) {
            case R.id.feedback:
                intent = new Intent(getActivity(), FeedbackActivity.class);
                startActivity(intent);
                break;
            case R.id.layoutAbout:
                intent = new Intent(getActivity(), AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.layoutPrivacy:
                PrivacyActivity.start(getContext(), 0);
                break;
            case R.id.policy:
                PrivacyActivity.start(getContext(), 1);
                break;
            // The stored flag is read first, and both the icon and the flag are then set to the
            // opposite state. As a result, the icon chosen in initView and the one shown after a
            // tap stay consistent with AdSdkManager.
            case R.id.qib_user_notice:
                if (AdSdkManager.isNoticeEnabled()) {
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_close);
                    AdSdkManager.setNoticeEnabled(false);
                    Toast.makeText(getActivity(), "\u4e2a\u6027\u5316\u63a8\u8350\u5df2\u5173\u95ed", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_open);
                    AdSdkManager.setNoticeEnabled(true);
                    Toast.makeText(getActivity(), "\u4e2a\u6027\u5316\u63a8\u8350\u5df2\u5f00\u542f", Toast.LENGTH_SHORT)
                            .show();
                }
                break;
        }
    }

    @BindView(R.id.tvRecordNumber)
    TextView tvRecordNumber;

}

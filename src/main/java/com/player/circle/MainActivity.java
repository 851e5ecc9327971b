/*
 * Main screen: a three-tab bottom bar over a pager of three fragments, plus a banner ad slot.
 * initData runs three steps in a fixed order: initTabs builds and adds the tab views,
 * initFragments fills the pager and links it to the tab bar, and initBanner loads an ad unless ads
 * are disabled. Tab i selects fragment i, so the tab list and the fragment list must keep the same
 * order and length.
 */
package com.player.circle;

import android.graphics.Typeface;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;

import com.dkaod.diyq.texiang.R;
import com.player.circle.ad.AdActivity;
import com.player.circle.ad.AdConfig;
import com.player.circle.ad.AdManager;
import com.player.circle.base.BaseFragment;
import com.player.circle.fragment.HomeFrament;
import com.player.circle.fragment.SettingFragment;
import com.player.circle.fragment.Tab2Frament;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends AdActivity {

    /**
     * Filled in initFragments; index 0 is shown under the first tab, 1 under the second and 2
     * under the third.
     */
    private ArrayList<BaseFragment> fragments;
    private Map<String,String> map = new HashMap<>();


    @BindView(R.id.bannerView)
    FrameLayout bannerView;
    @BindView(R.id.pager)

    QMUIViewPager viewPager;
    @BindView(R.id.tabs)
    QMUITabSegment tabSegment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData() {
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        // Tabs are built before the pager is attached so that setupWithViewPager can link the existing
        // tabs to the pager pages.
        initTabs();
        initFragments();
        initBanner();
    }

    private void initFragments(){
        fragments = new ArrayList<>();
        fragments.add(new Tab2Frament());
        fragments.add(new HomeFrament());

        fragments.add(new SettingFragment());

        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(),fragments));
        // Pages change only when a tab is tapped, because swiping is turned off.
        viewPager.setSwipeable(false);
        // The false argument keeps the tabs added in initTabs instead of rebuilding them from
        // adapter page titles.
        tabSegment.setupWithViewPager(viewPager,false);
    }

    private void initTabs(){
        // One builder is reused for all three tabs and each build call snapshots its current
        // settings. Typeface, icon scale and the 13sp size for both normal and selected states
        // carry over, while drawables and text are set again before each build.
        QMUITabBuilder builder = tabSegment.tabBuilder();

        builder.setTypeface(null, Typeface.DEFAULT_BOLD);
        builder.setSelectedIconScale(1.0f);
        builder.setTextSize(QMUIDisplayHelper.sp2px(this, 13), QMUIDisplayHelper.sp2px(this, 13));
        builder.setDynamicChangeIconColor(false);
        builder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab1_nor));
        builder.setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab1_sel));
        builder.setText("首页");
        builder.setDynamicChangeIconColor(false);
        builder.skinChangeWithTintColor(false);
        com.qmuiteam.qmui.widget.tab.QMUITab tab1 = builder.build(this);

        builder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab2_nor));
        builder.setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab2_sel));
        builder.setText("影视播放");
        builder.setDynamicChangeIconColor(false);
        builder.skinChangeWithTintColor(false);
        com.qmuiteam.qmui.widget.tab.QMUITab tab2 = builder.build(this);

        builder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab3_nor));
        builder.setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab3_sel));
        builder.setText("我的");
        builder.setDynamicChangeIconColor(false);
        builder.skinChangeWithTintColor(false);
        com.qmuiteam.qmui.widget.tab.QMUITab tab3 = builder.build(this);

        tabSegment.addTab(tab1);
        tabSegment.addTab(tab2);
        tabSegment.addTab(tab3);
        // Refreshes the segment so the three added tabs are laid out and shown.
        tabSegment.notifyDataChanged();
    }

    private void initBanner(){
        if(AdConfig.adDisabled){
            return;
        }
        // Type 2 banners need the AdManager singleton bound to this activity, with its close
        // button hidden, before the banner loads.
        if(AdConfig.bannerAdType==2){
            AdManager adManager = AdManager.getInstance();
            adManager.bindActivity(this);
            adManager.setShowClose(false);
        }

        loadBannerAd(bannerView);
    }

    private class TabPagerAdapter extends FragmentPagerAdapter{

        private List<BaseFragment> fragments;
        public TabPagerAdapter(@NonNull FragmentManager fm, List<BaseFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Returns the instances built in initFragments rather than creating new ones on each
            // call.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}

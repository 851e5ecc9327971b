/*
 * Sets the top bar title of a simple screen through a lazy cache that maps view ids to found
 * views. onDestroyView empties the cache, so after the view is recreated, lookups search the new
 * hierarchy.
 */
package com.player.circle.fragment;

import android.content.Context;
import android.view.View;

import com.dkaod.diyq.texiang.R;
import com.player.circle.base.BaseFragment;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.HashMap;

public final class TestFragment extends BaseFragment {
	private HashMap viewCache;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_test;
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initData() {
		((QMUITopBarLayout) findViewCached(R.id.topbar)).setTitle(
				org.litepal.R.string.app_name);
	}

	public void clearViewCache() {
		HashMap hashMap = this.viewCache;
		if (hashMap != null) {
			hashMap.clear();
		}
	}

	public View findViewCached(int i) {
		if (this.viewCache == null) {
			this.viewCache = new HashMap();
		}
		// A cached hit skips findViewById. If findViewById finds nothing, the cached value is
		// null, so that id is searched again on every call.
		View view = (View) this.viewCache.get(Integer.valueOf(i));
		if (view == null) {
			View view2 = getView();
			// Before a view exists, or after it is destroyed, this returns null without caching
			// anything.
			if (view2 == null) {
				return null;
			}
			view = view2.findViewById(i);
			this.viewCache.put(Integer.valueOf(i), view);
		}
		return view;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	/**
	 * The cache is cleared after the view is destroyed so that it never returns views from the old
	 * hierarchy.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		clearViewCache();
	}
}

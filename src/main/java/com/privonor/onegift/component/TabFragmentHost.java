/*
 * Tab host that keeps its own tab list and switches fragments by hide/show, so each fragment keeps
 * its view and gets onHiddenChanged. setup must run before addTab, since addTab and onTabChanged
 * use the context, manager and container id it stores. Tab changes arrive in onTabChanged, which
 * updates the fragments and then calls the listener stored here.
 */
package com.privonor.onegift.component;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * FragmentTabHost that switches tabs by hide/show instead of detach/attach, so the fragments keep
 * their views and get onHiddenChanged. The tabs are kept here; the super class's own list stays
 * empty, which leaves its attach/detach code idle.
 */
public class TabFragmentHost extends FragmentTabHost {

	/**
	 * Kept here instead of in the super class, whose own list stays empty.
	 */
	private final ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();
	private Context context;
	private FragmentManager manager;
	private int containerId;
	private TabInfo lastTab;
	private OnTabChangeListener listener;

	public TabFragmentHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setup(Context context, FragmentManager manager, int containerId) {
		// The super call runs first so the TabHost is set up before anything else.
		super.setup(context, manager, containerId);
		this.context = context;
		this.manager = manager;
		this.containerId = containerId;
	}

	@Override
	public void setOnTabChangedListener(OnTabChangeListener l) {
		// Kept here because onTabChanged below calls it itself.
		listener = l;
	}

	@Override
	public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
		// Each tab's TabHost content is an empty view; the page is the fragment in the container.
		tabSpec.setContent(new EmptyContent(context));
		tabs.add(new TabInfo(tabSpec.getTag(), clss, args));
		addTab(tabSpec);
	}

	@Override
	public void onTabChanged(String tabId) {
		TabInfo newTab = null;
		// No break, so with duplicate tags the last match wins.
		for (TabInfo tab : tabs) {
			if (tab.tag.equals(tabId)) {
				newTab = tab;
			}
		}
		// Re-selecting the current tab skips the transaction but still notifies the listener.
		if (newTab != null && newTab != lastTab) {
			FragmentTransaction ft = manager.beginTransaction();
			if (lastTab != null && lastTab.fragment != null) {
				ft.hide(lastTab.fragment);
			}
			if (newTab.fragment == null) {
				// 重建的Activity中Fragment已由FragmentManager恢复
				newTab.fragment = manager.findFragmentByTag(newTab.tag);
			}
			if (newTab.fragment == null) {
				// Created only on first show and then reused, so each tab's fragment is built
				// once.
				newTab.fragment = Fragment.instantiate(context, newTab.clss.getName(), newTab.args);
				ft.add(containerId, newTab.fragment, newTab.tag);
			} else {
				ft.show(newTab.fragment);
			}
			// commit schedules the transaction, so the fragment views change after this returns.
			ft.commit();
			lastTab = newTab;
		}
		if (listener != null) {
			listener.onTabChanged(tabId);
		}
	}

	static final class TabInfo {
		final String tag;
		final Class<?> clss;
		final Bundle args;
		/**
		 * Filled on first selection, then reused.
		 */
		Fragment fragment;

		TabInfo(String tag, Class<?> clss, Bundle args) {
			this.tag = tag;
			this.clss = clss;
			this.args = args;
		}
	}

	/** 标签内容为空视图，页面由Fragment显示在容器中 */
	static class EmptyContent implements TabContentFactory {
		private final Context context;

		EmptyContent(Context context) {
			this.context = context;
		}

		@Override
		public View createTabContent(String tag) {
			return new View(context);
		}
	}
}

/*
 * Main screen with four bottom tabs, each hosting a fragment in a TabFragmentHost. onCreate also
 * starts a Umeng update check on any network and runs AdBlockDownloader on a background thread.
 * For activity results, startActivityFromFragment records which top-level tab asked, and
 * onActivityResult replays the result to every fragment in that tab's tree except the one super
 * already served. Exiting with the back key takes two presses within two seconds.
 */
package com.privonor.onegift.view;

import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.privonor.onegift.R;
import com.privonor.onegift.base.VolleyBaseFragmentActivity;
import com.privonor.onegift.component.TabFragmentHost;
import com.privonor.onegift.home.ClassifyFragment;
import com.privonor.onegift.home.GoodGiftFragment;
import com.privonor.onegift.home.HomeFragment;
import com.privonor.onegift.home.MeFragment;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.List;
import java.util.Timer;

public class MainTabActivity extends VolleyBaseFragmentActivity {

	private String[] tabTitles;
	private LayoutInflater inflater;
	TabFragmentHost tabHost;
	Resources resources;
	/**
	 * The three arrays line up by tab index, and the title string array needs at least four
	 * entries or initTabs throws.
	 */
	Class<?> tabFragments[] =  new Class<?>[] { HomeFragment.class, GoodGiftFragment.class,
			ClassifyFragment.class,  MeFragment.class };
	int unselectedIcons[] = new int[]{ R.drawable.tabbar_icon_shouye_unselected_60x50,
			R.drawable.tabbar_icon_haowu_unselected_60x50,R.drawable.tabbar_icon_fenlei_unselected_60x50,
			R.drawable.tabbar_icon_wo_unselected_60x50};
	int selectedIcons[] =   new int[] { R.drawable.tabbar_icon_shouye_selected_60x50, 
			R.drawable.tabbar_icon_haowu_selected_60x50,R.drawable.tabbar_icon_fenlei_selected_60x50,
			R.drawable.tabbar_icon_wo_selected_60x50};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_tab);
		//非WiFi网络下也检查更新
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.setUpdateCheckConfig(false);
		//友盟自动更新
		UmengUpdateAgent.update(this);
		initTabs();
		startAdBlockDownload();
	}

	private void initTabs() {
		inflater = LayoutInflater.from(this);
		resources = this.getResources();
		tabTitles = resources.getStringArray(R.array.nav_switcher_main);
		// setup must come before addTab, since it supplies the fragment manager and the container
		// id.
		tabHost = (TabFragmentHost) findViewById(android.R.id.tabhost);

		tabHost.setup(this, getSupportFragmentManager(),
				R.id.nav_view_container);

		int tabCount = tabFragments.length;
		for (int i = 0; i < tabCount; i++) {
			// The title string also serves as the tab tag.
			TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabTitles[i]).setIndicator(
					createTabView(i));
			tabHost.addTab(tabSpec, tabFragments[i], null);
		}

		tabHost.setOnTabChangedListener(new TabChangeListener(this));
		tabHost.getTabWidget().setDividerDrawable(R.color.transparent);
		// Only the first tab's view is restyled here; every tab view starts unselected from
		// createTabView.
		selectTab(0);
	}

	private void selectTab(int index) {
		tabHost.setCurrentTab(index);
		// Selected
		TabWidget tabWidget = tabHost.getTabWidget();
		View tabView = tabWidget.getChildAt(index);
		TextView tabTitle = (TextView) tabView.findViewById(R.id.itemname);
		ImageView tabIcon = (ImageView) tabView.findViewById(R.id.itemview);

		tabTitle.setTextColor(resources.getColor(R.color.textview_title_selected));
		tabIcon.setImageResource(selectedIcons[index]);
	}


	private View createTabView(int index) {
		View tabView = inflater.inflate(R.layout.bottom_nav_tab_item, null);

		//icon
		ImageView tabIcon = (ImageView) tabView.findViewById(R.id.itemview);
		tabIcon.setImageResource(unselectedIcons[index]);
		//title
		TextView tabTitle = (TextView) tabView.findViewById(R.id.itemname);
		tabTitle.setText(tabTitles[index]);
		tabTitle.setTextColor(resources.getColor(R.color.textview_title_default));
		// setTextSize with no unit takes scaled pixels, so 11 follows the user's font scale.
		tabTitle.setTextSize(11);

		return tabView;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		FragmentManager fragmentManager = getSupportFragmentManager();
		// A fragment's request comes back with a nonzero hiword and the fragment's own 16-bit
		// code below it. The support library's hiword is its own request number, so the tab that
		// asked is the one startActivityFromFragment noted. A hiword of 0 means the activity made
		// the request itself, so nothing is dispatched.
		int hiword = requestCode >> 16;
		if (hiword != 0) {
			// Example: a request from the tab at getFragments index 2 stored requestTab 3, which
			// gives index 2 here; requestTab 0 gives -1, and the bounds check skips dispatch.
			int index = requestTab - 1;
			if (fragmentManager.getFragments() != null
					&& index >= 0
					&& index < fragmentManager.getFragments().size()) {
				Fragment fragment = fragmentManager.getFragments().get(index);
				if (fragment != null) {
					dispatchActivityResult(fragment, requestCode, resultCode, data);
				}
			}
		}
	}

	/** getFragments()中发起请求的标签页位置加1，0表示没有 */
	private int requestTab;
	/** The fragment that made the request; super.onActivityResult already gives it the result. */
	private Fragment requestFragment;

	@Override
	public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode, Bundle options) {
		Fragment tab = fragment;
		// Climbs to the top-level fragment, so a nested fragment's request is charged to its tab.
		while (tab.getParentFragment() != null) {
			tab = tab.getParentFragment();
		}
		// indexOf returns -1 for an absent fragment, which stores 0, meaning no tab.
		requestTab = getSupportFragmentManager().getFragments().indexOf(tab) + 1;
		requestFragment = fragment;
		super.startActivityFromFragment(fragment, intent, requestCode, options);
	}

	private void dispatchActivityResult(Fragment fragment, int requestCode, int resultCode, Intent data) {
		// The fragment sees only the low 16 bits, which is the code it passed. Recursing gives
		// every child fragment the same result with the same code. The fragment that asked is
		// skipped, since super.onActivityResult has already given it the result.
		if (fragment != requestFragment) {
			// Example: a fragment that passed code 5 gets 5 here, even though requestCode carries
			// a request number in its upper bits.
			fragment.onActivityResult(0xffff & requestCode, resultCode, data);
		}

		List<Fragment> fragments = fragment.getChildFragmentManager().getFragments();
		if (fragments != null) {
			for (Fragment f : fragments) {
				if (f != null) {
					dispatchActivityResult(f, requestCode, resultCode, data);
		        }
		     }
		}
	}
	
	 //是否退出应用的标志
    static Boolean exitPending = false;
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
    	// Every key returns false and super.onKeyDown is never called, so the back key reaches
    	// only handleBackPress.
    	if(keyCode == KeyEvent.KEYCODE_BACK){
    		handleBackPress();      
    	}
    	return false;
	}
    
    private void handleBackPress() {
        if (!exitPending) {
            // The flag is static, so every instance of this activity shares it; the task scheduled
            // 2000 ms later receives this activity.
            exitPending = true;
            //提示文字默认2s提示
            Toast.makeText(this, R.string.click_again_exit, Toast.LENGTH_SHORT).show();
            Timer timer = new Timer();
            timer.schedule(new BackPressResetTask(MainTabActivity.this), 2000L);
        } else {
        	MobclickAgent.onKillProcess(activity);
             this.finish();
             // System.exit ends the whole process after finish, so the second press closes the
             // app, not just this screen.
             System.exit(0);  
        }
	}
    
	// 在后台线程中启动AdBlockDownloader
	public void startAdBlockDownload(){
		AdBlockDownloader adBlockDownloader = new AdBlockDownloader(this);
		// The download runs on a plain new thread, not tied to this activity's lifecycle.
		new Thread(adBlockDownloader).start();
	}
	
	/**
	 * 检查网络
	 * 
	 * @return 有可用网络连接时返回true
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) this
				.getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A connection that is still being set up counts as available.
		if (info == null || !info.isConnectedOrConnecting()) {
			return false;
		} else {
			return true;
		}
	}
}

/*
 * Builds the profile tab: a header showing the avatar and nickname, or a not-logged-in
 * placeholder, above a two-page pager of favorite strategies and gifts. Login state is copied from
 * sessionStore into loggedIn. refreshHeader and setupPager rerun whenever that state may have
 * changed: on being shown again, on result code 1112 after login, and after logout, the last two
 * through MeHandler. Tapping the header opens either the logout dialog or LoginActivity.
 * currentPage, kept by MeTabPageListener, restores the selected tab after each rebuild.
 */
package com.privonor.onegift.home;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privonor.onegift.R;
import com.privonor.onegift.base.BaseFragment;
import com.privonor.onegift.component.helper.HistoryDbHelper;
import com.privonor.onegift.view.LoginActivity;
import com.privonor.onegift.view.me.FavoriteStrategyFragment;
import com.privonor.onegift.view.me.GiftFragment;
import com.privonor.onegift.view.me.SettingActivity;
import com.lidroid.xutils.BitmapUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class MeFragment extends BaseFragment implements View.OnClickListener{
	
	private ImageView settingButton;
	private ImageView headImage;
	private TextView nameText;
	private RelativeLayout headLayout;

	TextView strategyLine;
	private TextView strategyTab;
	TextView giftLine;
	private TextView giftTab;
	ViewPager viewPager;
	
	private View rootView;
	private List<Fragment> fragments;
	private TabPagerAdapter pagerAdapter;
	private BitmapUtils bitmapUtils;
	/**
	 * Cached result of sessionStore.isLogin(). refreshHeader and the header click read only this
	 * copy, so it must be refreshed before they run.
	 */
	boolean loggedIn;
	/**
	 * Index of the selected tab, written by MeTabPageListener. It is reapplied after each
	 * setupPager so the chosen tab survives the rebuild.
	 */
	int currentPage = 0;
	/**
	 * Handler() binds to the looper of the thread creating the fragment. onActivityResult posts
	 * what 0 here, and LogoutClickListener posts what 1.
	 */
	public Handler handler = new MeHandler(this);
	private FavoriteStrategyFragment strategyFragment;
	private GiftFragment giftFragment;
	HistoryDbHelper database;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onEvent(getActivity(), "Click_MineTabbar");
        MobclickAgent.onEvent(getActivity(), "MineCtl");
       //初始化数据库
        database = sessionStore.getHelper();
		
	}
	
	@Override
	
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		
		// This is read before the views are bound because refreshHeader depends on it.
		loggedIn = sessionStore.isLogin();
		if(loggedIn){
			//登录了
		    MobclickAgent.onEvent(getActivity(), "Logged");
		}
		
		rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_me, container,false);
		bitmapUtils = new BitmapUtils(getActivity());
		// Avatar loads that fail in refreshHeader show this drawable instead.
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.ic_android);
		//加载两个Fragment
		strategyFragment = new FavoriteStrategyFragment();
		giftFragment = new GiftFragment();
		
		// The order matters. bindViews fills the view fields that refreshHeader and setupPager
		// use, and both child fragments must already exist when setupPager adds them.
		bindViews();
		refreshHeader();
		setupPager();
		
		settingButton.setOnClickListener(this);
		headLayout.setOnClickListener(this);
		strategyTab.setOnClickListener(this);
		giftTab.setOnClickListener(this);
		
		return rootView;
	}
	
	final void refreshHeader() {
		if(!loggedIn){
        	headImage.setImageResource(R.drawable.unlogin_headicon_139x139);
            nameText.setText(R.string.textview_me_unlogin);
        } else{
        	bitmapUtils.display(headImage, sessionStore.getImgUrl());
        	nameText.setText(sessionStore.getNickname());
        }
	}
	
	private void bindViews()
	{
		settingButton = (ImageView)rootView.findViewById(R.id.imageView_me_setting);
		headImage = (ImageView)rootView.findViewById(R.id.imageView_me_head);
		nameText = (TextView) rootView.findViewById(R.id.textView_me_name);
		headLayout = (RelativeLayout)rootView.findViewById(R.id.layout_me_head);
		strategyTab = (TextView)rootView.findViewById(R.id.textView_me_strategy);
		giftTab = (TextView)rootView.findViewById(R.id.textView_me_gift);
		strategyLine = (TextView)rootView.findViewById(R.id.me_line_strategy);
		giftLine = (TextView)rootView.findViewById(R.id.me_line_gift);
		viewPager = (ViewPager)rootView.findViewById(R.id.viewpager_me_favorite);
	}
	
	final void setupPager()
	{
		// Each call builds a new list and adapter around the same two fragment instances. Strategy
		// is page 0 and gift is page 1, matching the tab clicks.
		fragments = new ArrayList<Fragment>();
		fragments.add(strategyFragment);
		fragments.add(giftFragment);
		pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new MeTabPageListener(this));
	}

	@Override
	public void onClick(View v) {
		// One Intent serves both branches that start an activity; the tab branches ignore it.
		Intent intent = new Intent();
	    
		switch (v.getId()) {

				case (R.id.imageView_me_setting): {
					
					MobclickAgent.onEvent(getActivity(), "Click_SettingBtn");
					intent.setClass(getActivity(), SettingActivity.class);
	                startActivity(intent);
				} break;
				case(R.id.layout_me_head):{
					// Logged-in users get a logout confirmation; everyone else is sent to
					// LoginActivity.
					if(loggedIn){
						AlertDialog.Builder exitDialogBuilder = new AlertDialog.Builder(getActivity());
		                AlertDialog dialog = exitDialogBuilder.create(); 
		                // show() comes first, and setLayout and setContentView then reshape the
		                // window that show created.
		                dialog.show();
		                DisplayMetrics dm = new DisplayMetrics();
		                getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		                // The width is three quarters of the screen, so 1080 px gives 810 px. The
		                // height keeps the window's current value.
		                dialog.getWindow().setLayout(dm.widthPixels * 3 / 4, dialog.getWindow().getAttributes().height);
		                dialog.setContentView(R.layout.dialog_loginout);
		                dialog.findViewById(R.id.button_negative).setOnClickListener(new CancelClickListener(this,dialog));
		                dialog.findViewById(R.id.button_positive).setOnClickListener(new LogoutClickListener(this,dialog));
					}else{
						MobclickAgent.onEvent(getActivity(), "Click_LogBtn");
						intent.setClass(getActivity(), LoginActivity.class);
		                // Request code 1111 is not checked on return; onActivityResult reacts only
		                // to result code 1112.
		                startActivityForResult(intent, 1111);
					}
					
				}break;
				
				
				case(R.id.textView_me_strategy):{
					MobclickAgent.onEvent(getActivity(), "SwitchoverFavorite");
					viewPager.setCurrentItem(0);
				}break;
				
				case(R.id.textView_me_gift):{
					MobclickAgent.onEvent(getActivity(), "SwitchoverFavorite");
	                viewPager.setCurrentItem(1);
				}break;
	        }
	}

	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Message msg = handler.obtainMessage();
        // Only result code 1112 triggers a refresh, whatever the request code. Message 0 makes
        // MeHandler re-read login state and rebuild the header and pager.
        switch (resultCode) {
            case 1112:
                msg.what = 0;
                handler.sendMessage(msg);
                break;
            default:
                break;
        }
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Login may have changed while the fragment was hidden, so login state, header and pager
		// are rebuilt and the last tab is restored.
		if(!isHidden()){
			MobclickAgent.onEvent(getActivity(), "Click_MineTabbar");
			loggedIn = sessionStore.isLogin();
			refreshHeader();
	    	setupPager();
	    	viewPager.setCurrentItem(currentPage);
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("我的");
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("我的");
	}
	
	 /**
	  * Serves the given fragment list in list order, one page per entry.
	  */
	 public class TabPagerAdapter extends FragmentPagerAdapter {// 适配器
	    	private List<Fragment> fragments; //存指定号的Fragment--按顺序
	        private FragmentManager fragmentManager;
	
	        public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
	            super(fm);
	            this.fragmentManager = fm;
	            this.fragments = fragments;
	        }
	
	        @Override
	        public Fragment getItem(int position) {
	            return fragments.get(position);
	        }
	
	        @Override
	        public int getCount() {
	            return fragments.size();
	        }
	        @Override
	        public int getItemPosition(Object object) {
	            // POSITION_NONE makes ViewPager treat every page as removed whenever the data set
	            // changes, so the pages are instantiated again.
	            return POSITION_NONE;
	        }
	 }

}

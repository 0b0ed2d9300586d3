/*
 * List adapter for comments, each a map read by the keys icon, username, addtime and content. One
 * BitmapUtils created in the constructor loads every avatar, with the logged-out head image as the
 * loading and failure placeholder. updateComments replaces the list and redraws.
 */
package com.privonor.onegift.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privonor.onegift.R;
import com.privonor.onegift.base.ViewFinder;
import com.privonor.onegift.component.CircleImageView;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;
import java.util.Map;

public class CommentAdapter extends BaseAdapter {

	/** 声明context上下文对象 */
	private Context context;

	private BitmapUtils imageLoader;
	private List<Map<String, Object>> items;

	// 构造函数
	public CommentAdapter(List<Map<String, Object>> items, Context context) { // 构造方法
		// 传递数据
		this.items = items;
		this.context = context;
		// Created once and reused for all rows, whereas the gift and classify adapters build a new
		// loader on each getView call.
		imageLoader = new BitmapUtils(context);
	}

	/** 更新评论列表 */
	public void updateComments(List<Map<String, Object>> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		// 加载自定义布局文件
		if (null == view) {
			view = LayoutInflater.from(context).inflate(R.layout.item_comment_list, parent, false);
		}

		// 根据id找到控件
		CircleImageView headView = ViewFinder.findView(view, R.id.imageview_user_head);
		TextView nameText = ViewFinder.findView(view, R.id.textview_user_name);
		TextView timeText = ViewFinder.findView(view, R.id.textview_user_time);
		TextView contentText = ViewFinder.findView(view, R.id.textview_user_content);

		imageLoader.configDefaultLoadingImage(R.drawable.unlogin_headicon_139x139);
		imageLoader.configDefaultLoadFailedImage(R.drawable.unlogin_headicon_139x139);
		// A missing key throws NullPointerException on toString, so every comment map must carry
		// all four keys.
		imageLoader.display(headView, items.get(position).get("icon").toString());
		nameText.setText(items.get(position).get("username").toString().trim());
		// Only the text before the first space is shown, so a value "A B" displays "A"; a value
		// with no space shows in full.
		timeText.setText(items.get(position).get("addtime").toString().split(" ")[0]);
		contentText.setText(items.get(position).get("content").toString());
		return view;
	}
}

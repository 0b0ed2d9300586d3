/*
 * Grid adapter for good-gift items, read by the keys pictUrl, zkPrice, title, tmall, biz30day and
 * id. getView builds a fresh xUtils BitmapUtils per cell, animates only cells past the furthest
 * position shown, and marks the heart filled when ListUtil finds the item id in favoriteList. A
 * GoodGiftClickListener on each love layout forwards clicks to the listener field through
 * onItemClick2. updateData and updateFavorites replace list references and redraw through
 * notifyDataSetChanged.
 */
package com.privonor.onegift.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privonor.onegift.R;
import com.privonor.onegift.base.ViewFinder;
import com.privonor.onegift.component.helper.ListUtil;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;
import java.util.Map;

public class GoodGiftAdapter extends BaseAdapter {

	/** 声明context上下文对象 */
	private Context context;
	private BitmapUtils imageLoader;

	private List<Map<String, Object>> items;
	/**
	 * Can be replaced separately from items through updateFavorites, so heart states refresh
	 * without reloading the gift list.
	 */
	private List<Map<String, Object>> favoriteList;

	/**
	 * Highest position drawn so far; it starts at 0 and only grows.
	 */
	private int maxPosition;

	// 构造函数
	public GoodGiftAdapter(List<Map<String, Object>> items, Context context,
			List<Map<String, Object>> favoriteList, GoodGiftItemClickListener listener) { // 构造方法
		// 传递数据
		this.items = items;
		this.context = context;
		this.favoriteList = favoriteList;
		this.listener = listener;
	}

	/**
	 * 更新数据
	 */
	public void updateData(List<Map<String, Object>> items, List<Map<String, Object>> favoriteList) {
		this.items = items;
		this.favoriteList = favoriteList;
		notifyDataSetChanged();
	}

	/**
	 * 更新favoriteList数据
	 */
	public void updateFavorites(List<Map<String, Object>> favoriteList) {
		this.favoriteList = favoriteList;
		notifyDataSetChanged();
	}

	/** 事件回调 */
	GoodGiftItemClickListener listener;

	/**
	 * 设置回调监听
	 */
	public void setOnItemClickListener(GoodGiftItemClickListener listener) {
		// GoodGiftClickListener reads this field at click time, so a listener set later also
		// handles cells drawn earlier.
		this.listener = listener;
	}

	/** 回调接口 */
	public interface GoodGiftItemClickListener {
		void onItemClick2(View view, int position);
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
			view = LayoutInflater.from(context).inflate(R.layout.fragment_goodgift_gridview_item, parent, false);
		}

		// 根据id找到控件
		ImageView imageView = ViewFinder.findView(view,
				R.id.imageView_goodgift_item);
		TextView priceView = ViewFinder.findView(view,
				R.id.textView_goodgift_price);
		TextView titleView = ViewFinder.findView(view,
				R.id.textView_goodgift_title);
		ImageView shopView = ViewFinder.findView(view,
				R.id.imageView_goodgift_shop);
		TextView quantityView = ViewFinder.findView(view,
				R.id.textView_gift_quantity);
		final ImageView loveView = ViewFinder.findView(view,
				R.id.imageView_goodgift_love);
		
		LinearLayout loveLayout = ViewFinder.findView(view,
				R.id.layout_goodgift_love);

		/**
		 *  使用xUtils加载图片
		 */
		imageLoader = new BitmapUtils(context);

		// 设置图片在下载期间显示的图片
		imageLoader.configDefaultLoadingImage(R.drawable.item_gift_unloading);
		// 设置图片加载或下载失败显示的图片
		imageLoader.configDefaultLoadFailedImage(R.drawable.item_gift_unloading);

		// Tag为背景图片的Position标识
		imageView.setTag(position);

		// 只为Tag大于maxPosition的图片（最新一屏）加上动画载入
		if (maxPosition < Integer.parseInt(imageView.getTag().toString())) {
			// A cell animates only on its first appearance beyond maxPosition. After scrolling to
			// cell 20, for example, cells 0 to 20 redrawn later load without animation.
			imageLoader.configDefaultImageLoadAnimation(AnimationUtils.loadAnimation(context,
					R.anim.item_loading));
		}
		// 如果position>maxPosition则更新
		if (maxPosition < position) {
			maxPosition = position;
		}

		// 加载图片
		imageLoader.display(imageView, items.get(position).get("pictUrl")
				.toString());

		// Shown as the yuan sign plus the raw zkPrice text.
		priceView.setText("￥" + items.get(position).get("zkPrice").toString());
		titleView.setText(items.get(position).get("title").toString());

		// 判断商品是否为天猫店(0：淘宝，其他：天猫)
		if (items.get(position).get("tmall").toString().equals("0")) {
			// false : taobao mall
			shopView.setImageResource(R.drawable.item_gift_tb_selector);
		} else {
			// true : tianmao mall
			shopView.setImageResource(R.drawable.item_gift_tm_selector);
		}

		// 判断商品id是否在收藏夹列表中
		if (ListUtil.containsConid(items.get(position).get("id")
				.toString(), favoriteList)) {
			// 图标切换喜爱状态（实心）
			loveView.setImageResource(R.drawable.item_love_selected_32x28);
			// Favorites are matched on the item's id key. The tag records the drawable resource id
			// now shown, so code reading the tag can tell the heart state without comparing
			// images.
			loveView.setTag(R.drawable.item_love_selected_32x28);
		} else {
			// 图标切换默认状态（空心）
			loveView.setImageResource(R.drawable.item_love_unselected_32x28);
			loveView.setTag(R.drawable.item_love_unselected_32x28);
		}

		quantityView.setText(items.get(position).get("biz30day").toString());
		// ImageView点击监听
		loveLayout.setOnClickListener(new GoodGiftClickListener(this, position));
		
		return view;
	}
}

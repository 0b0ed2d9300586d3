/*
 * List adapter for gift items, each a map read by the keys pictUrl, zkPrice, title, tmall and
 * biz30day. getView loads the picture with a new xUtils BitmapUtils, animating only rows past the
 * furthest position seen so far. It shows the price with a yuan sign, picks a Taobao or Tmall
 * badge, and binds a GiftClickListener to the row's love layout. updateData swaps the list and
 * redraws.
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
import com.lidroid.xutils.BitmapUtils;

import java.util.List;
import java.util.Map;

public class GiftAdapter extends BaseAdapter {

	/** 声明context上下文对象 */
	private Context context;
	private BitmapUtils imageLoader;
	private List<Map<String, Object>> items;

	private boolean showLove;

	// 已加载过的最大position
	private int maxPosition;

	// 构造函数
	public GiftAdapter(List<Map<String, Object>> items, Context context,
			boolean showLove, GiftItemClickListener listener) { // 构造方法
		// 传递数据
		this.items = items;
		this.context = context;
		this.showLove = showLove;
		this.listener = listener;
	}

	/**
	 * 更新数据
	 */
	public void updateData(List<Map<String, Object>> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	/** 事件回调 */
	GiftItemClickListener listener;

	/**
	 * 设置回调监听
	 */
	public void setOnItemClickListener(GiftItemClickListener listener) {
		this.listener = listener;
	}

	/** 回调接口 */
	public interface GiftItemClickListener {
		/**
		 * The position passed is the row index into the items list that was current when the row
		 * was drawn.
		 */
		void onItemClick5(View view, int position);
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
			view = LayoutInflater.from(context).inflate(R.layout.fragment_gift_item, parent, false);
		}

		// 根据id找到控件
		ImageView imageView = ViewFinder.findView(view,
				R.id.imageView_gift_item);
		TextView priceView = ViewFinder.findView(view,
				R.id.textView_gift_price);
		TextView titleView = ViewFinder.findView(view,
				R.id.textView_gift_title);
		ImageView shopView = ViewFinder.findView(view,
				R.id.imageView_gift_shop);
		TextView quantityView = ViewFinder.findView(view,
				R.id.textView_gift_quantity);
		ImageView loveView = ViewFinder.findView(view,
				R.id.imageView_gift_love);
		LinearLayout loveLayout = ViewFinder.findView(view,
				R.id.layout_gift_love);

		// A new loader is built for each row, so loading and animation settings never carry over
		// between rows.
		imageLoader = new BitmapUtils(context);

		// 设置图片在下载期间显示的图片
		imageLoader.configDefaultLoadingImage(R.drawable.item_gift_unloading);
		// 设置图片加载或下载失败显示的图片
		imageLoader.configDefaultLoadFailedImage(R.drawable.item_gift_unloading);

		// Tag为背景图片的Position标识
		imageView.setTag(position);

		// 只为Tag大于maxPosition的图片（最新一屏）加上动画载入
		if (maxPosition < Integer.parseInt(imageView.getTag().toString())) {
			// maxPosition starts at 0 and only grows, so a row animates only the first time a
			// higher position is drawn; position 0 never animates.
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
		// The price is the yuan sign followed by the raw zkPrice text, with no number formatting.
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
		// The 30-day sales value from biz30day is shown exactly as stored.
		quantityView.setText(items.get(position).get("biz30day").toString());
		// ImageView点击监听
		loveLayout.setOnClickListener(new GiftClickListener(this, position));

		return view;
	}
}

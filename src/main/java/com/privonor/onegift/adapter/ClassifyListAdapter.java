/*
 * List adapter for classify items, each a map read by the keys conid, imgurl, love and title. For
 * each row, getView asks HistoryDbHelper whether the conid is in browser_conid to show or hide the
 * new badge. It checks favoriteList through ListUtil to pick the filled or hollow heart, loads the
 * picture with a fresh xUtils BitmapUtils, and binds a ClassifyClickListener that calls back into
 * the listener field. updateData and updateFavorites swap list references and redraw through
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
import com.privonor.onegift.component.RoundedImageView;
import com.privonor.onegift.component.helper.HistoryDbHelper;
import com.privonor.onegift.component.helper.ListUtil;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;
import java.util.Map;

public class ClassifyListAdapter extends BaseAdapter {

	/** 声明context上下文对象 */
	private Context context;

	/**
	 * Queried on every getView call to decide whether the new badge shows.
	 */
	private HistoryDbHelper dbHelper;
	private List<Map<String, Object>> items;
	private List<Map<String, Object>> favoriteList;

	// 已加载过的最大position
	private int maxPosition;
	private BitmapUtils imageLoader;

	// 构造函数
	public ClassifyListAdapter(List<Map<String, Object>> items, Context context,
			List<Map<String, Object>> favoriteList, ClassifyItemClickListener listener,
			HistoryDbHelper dbHelper) { // 构造方法
		// 传递数据
		this.items = items;
		this.context = context;
		this.favoriteList = favoriteList;
		this.listener = listener;
		this.dbHelper = dbHelper;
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
	ClassifyItemClickListener listener;

	/**
	 * 设置回调监听
	 */
	public void setOnItemClickListener(ClassifyItemClickListener listener) {
		// The listener field is package-private and is read by ClassifyClickListener at click
		// time, so a listener set here also handles rows drawn earlier.
		this.listener = listener;
	}

	/** 回调接口 */
	public interface ClassifyItemClickListener {
		/**
		 * The position passed is the row index into the items list that was current when the row
		 * was drawn.
		 */
		void onItemClick4(View view, int position);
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
			view = LayoutInflater.from(context).inflate(R.layout.fragment_classify_listview_item, parent, false);
		}

		// 根据id找到控件
		RoundedImageView imageView = ViewFinder.findView(view, R.id.imageView_classify_item);
		final ImageView newView = ViewFinder.findView(view, R.id.imageView_classify_new);
		final ImageView loveView = ViewFinder.findView(view, R.id.imageView_classify_love);
		LinearLayout loveLayout = ViewFinder.findView(view, R.id.layout_classify_love);
		TextView countText = ViewFinder.findView(view, R.id.textView_classify_count);
		TextView describeText = ViewFinder.findView(view, R.id.textView_classify_describe);

		/**
		 * 通过数据库进行判断
		 */
		// 判断此条目是否已经访问过（是否存在）
		if (dbHelper.countRows("select * from browser_conid where conid = ?",
				new String[] { items.get(position).get("conid").toString() }) != 0) {
			// A nonzero count means the conid was recorded as browsed, so the badge is hidden. The
			// conid is bound as a selection argument rather than joined into the SQL.
			newView.setVisibility(View.GONE);
		} else {
			newView.setVisibility(View.VISIBLE);
		}

		// 将收藏夹列表conid与classify加载的conid进行比较
		if (ListUtil.containsConid(items.get(position).get("conid").toString(), favoriteList)) {
			// 图标切换喜爱状态（实心）
			loveView.setImageResource(R.drawable.item_love_selected_32x28);
		} else {
			// 图标切换默认状态（空心）
			loveView.setImageResource(R.drawable.item_love_unselected_32x28);
		}

		/**
		 * 使用xUtils加载图片
		 */
		imageLoader = new BitmapUtils(context);

		// 设置图片在下载期间显示的图片
		imageLoader.configDefaultLoadingImage(R.drawable.item_strary_unloading);
		// 设置图片加载或下载失败显示的图片
		imageLoader.configDefaultLoadFailedImage(R.drawable.item_strary_unloading);

		// Tag为背景图片的Position标识
		imageView.setTag(position);

		// 只为Tag大于maxPosition的图片（最新一屏）加上动画载入
		if (maxPosition < Integer.parseInt(imageView.getTag().toString())) {
			// maxPosition starts at 0 and only grows, so only rows reached for the first time
			// animate. Position 0 never animates, and after reaching position 12, rows 0 to 12
			// redrawn on the way back load without animation. Because a new BitmapUtils is built
			// per call, this setting affects only this row.
			imageLoader.configDefaultImageLoadAnimation(AnimationUtils.loadAnimation(context, R.anim.item_loading));
		}
		// 如果position>maxPosition则更新
		if (maxPosition < position) {
			maxPosition = position;
		}

		// 加载图片
		imageLoader.display(imageView, items.get(position).get("imgurl").toString());

		// love and title are read with toString, so every item map must contain these keys or
		// getView throws NullPointerException.
		countText.setText(items.get(position).get("love").toString());
		describeText.setText(items.get(position).get("title").toString());
		// ImageView点击监听
		loveLayout.setOnClickListener(new ClassifyClickListener(this, position));

		return view;
	}
}

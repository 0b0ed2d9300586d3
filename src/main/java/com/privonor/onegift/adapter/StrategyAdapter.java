/*
 * Binds strategy list rows showing an image, title and love count from item maps, loading images
 * with BitmapUtils. Taps on a row's love area go through StrategyItemClickListener to the
 * OnItemClickListener held here, which is read at tap time. Unlike the home list, no favorite or
 * "new" state is shown, and the count always comes from the item's own "love" field.
 */
package com.privonor.onegift.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privonor.onegift.R;
import com.privonor.onegift.base.ViewFinder;
import com.privonor.onegift.component.RoundedImageView;
import com.privonor.onegift.component.RoundedTextView;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;
import java.util.Map;

public class StrategyAdapter extends BaseAdapter {

	private List<Map<String, Object>> items;

	private Context context;
	/**
	 * Highest position bound so far. Rows past it animate their image on first load, and row 0
	 * never does.
	 */
	private int maxPosition = 0;

	private BitmapUtils imageLoader;

	public interface OnItemClickListener {
		void onItemClick6(View view, int position);
	}

	OnItemClickListener listener;

	/**
	 * Overwritten on each getView, so it holds only the last bound row's layout; each row keeps
	 * its own listener instance.
	 */
	private LinearLayout loveLayout;

	public StrategyAdapter(List<Map<String, Object>> items, Context context, OnItemClickListener listener) {
		super();
		this.items = items;
		this.context = context;
		this.listener = listener;
	}

	public void setData(List<Map<String, Object>> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.fragment_strategy_item, parent, false);
		}
		RoundedImageView imageView_strategy_item = ViewFinder.findView(convertView, R.id.imageView_strategy_item);
		RoundedTextView textView_strategy_describe = ViewFinder.findView(convertView,
				R.id.textView_strategy_describe);
		TextView textView_strategy_count = ViewFinder.findView(convertView, R.id.textView_strategy_count);

		loveLayout = ViewFinder.findView(convertView, R.id.layout_strategy_fragment_love);
		imageView_strategy_item.setTag(position);

		// A new loader is built and configured for every row, with one placeholder drawable used
		// both while loading and on failure.
		imageLoader = new BitmapUtils(context);
		imageLoader.configDefaultLoadingImage(R.drawable.item_strary_unloading);
		imageLoader.configDefaultLoadFailedImage(R.drawable.item_strary_unloading);

		if (maxPosition < Integer.parseInt(imageView_strategy_item.getTag().toString())) {
			imageLoader.configDefaultImageLoadAnimation(AnimationUtils.loadAnimation(context, R.anim.item_loading));
		}

		if (maxPosition < position) {
			maxPosition = position;
		}

		// Every item needs "imgurl", "title" and "love" entries; a missing or null one makes
		// toString throw.
		imageLoader.display(imageView_strategy_item, items.get(position).get("imgurl").toString());

		textView_strategy_describe.setText(items.get(position).get("title").toString());
		textView_strategy_count.setText(items.get(position).get("love").toString());
		loveLayout.setOnClickListener(new StrategyItemClickListener(this, position));

		return convertView;
	}

}

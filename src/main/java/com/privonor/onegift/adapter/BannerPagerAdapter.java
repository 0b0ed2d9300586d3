/*
 * Supplies prebuilt ImageViews to a ViewPager and gives each page a BannerClickListener. The items
 * list held here is read by that listener, not by this adapter.
 */
package com.privonor.onegift.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import java.util.List;
import java.util.Map;

public class BannerPagerAdapter extends PagerAdapter {

	private List<ImageView> images;
	Context context;
	List<Map<String, Object>> items;

	public BannerPagerAdapter(List<ImageView> images, Context context, List<Map<String, Object>> items) {
		this.images = images;
		this.context = context;
		this.items = items;
	}

	/**
	 * Both lists are swapped together before the refresh, so listeners created afterwards index
	 * the new items.
	 */
	public void updateData(List<ImageView> images, List<Map<String, Object>> items) {
		this.images = images;
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(images.get(position));
	}

	@Override
	public int getCount() {
		// The page count follows images only, while the listener indexes items at position - 1.
		return images.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(images.get(position));
		images.get(position).setOnClickListener(new BannerClickListener(this, position));
		return images.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}

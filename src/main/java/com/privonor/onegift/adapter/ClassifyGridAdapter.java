/*
 * Grid adapter that shows a category name and icon per cell from two parallel arrays, and hides
 * parts of each cell's border lines according to its position, treating cells as pairs. getCount
 * uses names while the edge checks use icons, so both arrays are expected to have the same length.
 */
package com.privonor.onegift.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privonor.onegift.R;
import com.privonor.onegift.base.ViewFinder;

public class ClassifyGridAdapter extends BaseAdapter {
	
	/** 声明context上下文对象 */
	private Context context;
	private String[] names;
	private Drawable[] icons;
	private ImageView iconView;
	
	//构造函数
	public ClassifyGridAdapter(Context context, String[] names, Drawable[] icons){
		this.context = context;
		this.names = names;
		this.icons = icons;
	}
	
	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Object getItem(int index) {
		return names[index];
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		
		//加载自定义布局文件
		if (null == view) {
			view = LayoutInflater.from(context).inflate(R.layout.fragment_classify_gridview_item, parent, false);
		}
		
		//根据id找到控件
		final TextView typeView = ViewFinder.findView(view, R.id.textView_gridview_type);
		iconView = ViewFinder.findView(view, R.id.imageView1_gridview_icon);
		final TextView line1 = ViewFinder.findView(view, R.id.item_line_ht1);
		final TextView line2 = ViewFinder.findView(view, R.id.item_line_ht2);
		final TextView line3 = ViewFinder.findView(view, R.id.item_line_ht3);
		final TextView line01 = ViewFinder.findView(view, R.id.item_line_hb1);
		final TextView line02 = ViewFinder.findView(view, R.id.item_line_hb2);
		final TextView line03 = ViewFinder.findView(view, R.id.item_line_hb3);
		final TextView line_left1 = ViewFinder.findView(view, R.id.item_line_vl1);
		final TextView line_left2 = ViewFinder.findView(view, R.id.item_line_vl2);
		final TextView line_left3 = ViewFinder.findView(view, R.id.item_line_vl3);
		final TextView line_right1 = ViewFinder.findView(view, R.id.item_line_vr1);
		final TextView line_right2 = ViewFinder.findView(view, R.id.item_line_vr2);
		final TextView line_right3 = ViewFinder.findView(view, R.id.item_line_vr3);
		if (position % 2 == 1) {
			line_left1.setVisibility(View.INVISIBLE);
			line_left3.setVisibility(View.INVISIBLE);
		} else {
			line_right1.setVisibility(View.INVISIBLE);
			line_right2.setVisibility(View.INVISIBLE);
			line_right3.setVisibility(View.INVISIBLE);
		}
		// Bottom lines stay visible only on the last two cells; with 10 icons that is positions 8
		// and 9.
		if (position == icons.length - 2 || position == icons.length - 1) {
			;
		} else {
			line01.setVisibility(View.INVISIBLE);
			line02.setVisibility(View.INVISIBLE);
			line03.setVisibility(View.INVISIBLE);
		}
		if (position == 0 || position == 1) {
			;
		} else {
			line1.setVisibility(View.INVISIBLE);
			line3.setVisibility(View.INVISIBLE);
		}
		typeView.setText(names[position].toString());
		// 第10项不设置图标
		if (position == 9) {
			iconView.setImageDrawable(null);
		} else {
			iconView.setImageDrawable(icons[position]);
		}
		
		return view;
	}
}

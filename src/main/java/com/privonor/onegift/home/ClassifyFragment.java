/*
 * Shows three category grids (objects, occasions, hobbies) and opens ClassifyItemActivity for a
 * tapped cell. onCreateView finds the grids and calls loadResources to fill six parallel arrays.
 * It then wraps each name/icon pair in its own ClassifyGridAdapter and registers this fragment as
 * the one click listener for all three. onItemClick tells the grids apart by view id and uses the
 * tapped position to index the names array that fed that grid, so loadResources must run before
 * any click. Tab visits and page time are reported to analytics in onCreate, onHiddenChanged,
 * onResume and onPause.
 */
package com.privonor.onegift.home;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.privonor.onegift.R;
import com.privonor.onegift.adapter.ClassifyGridAdapter;
import com.privonor.onegift.base.BaseFragment;
import com.privonor.onegift.component.ExpandableHeightGridView;
import com.privonor.onegift.view.classify.ClassifyItemActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

// 分类界面
public class ClassifyFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private ExpandableHeightGridView objectGrid, occasionGrid, hobbyGrid;
	private ClassifyGridAdapter objectAdapter, occasionAdapter, hobbyAdapter;

	/**
	 * Parallel arrays: index i of a names array labels the cell whose icon is index i of the
	 * matching icons array; all six are filled from resources each time the view is created.
	 */
	private String[] objectNames, occasionNames, hobbyNames;
	private Drawable[] objectIcons, occasionIcons, hobbyIcons;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Counts a visit when the fragment is first created; later visits, when the tab is shown
		// again without being recreated, are counted in onHiddenChanged.
		MobclickAgent.onEvent(this.getActivity(), "Click_ClassifyTabbar");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		// attachToRoot is false because the fragment machinery attaches the returned view; passing
		// the container still lets the layout params resolve.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_classify, container, false);

		objectGrid = (ExpandableHeightGridView) view.findViewById(R.id.gridview_classify_object);
		occasionGrid = (ExpandableHeightGridView) view.findViewById(R.id.gridview_classify_occasion);
		hobbyGrid = (ExpandableHeightGridView) view.findViewById(R.id.gridview_classify_hobby);

		// Must run before the adapters are built, since they receive the arrays it fills.
		loadResources();

		objectAdapter = new ClassifyGridAdapter(getActivity(), objectNames, objectIcons);
		occasionAdapter = new ClassifyGridAdapter(getActivity(), occasionNames, occasionIcons);
		hobbyAdapter = new ClassifyGridAdapter(getActivity(), hobbyNames, hobbyIcons);

		objectGrid.setAdapter(objectAdapter);
		occasionGrid.setAdapter(occasionAdapter);
		hobbyGrid.setAdapter(hobbyAdapter);

		// One listener serves all three grids; onItemClick separates them by the parent's id.
		objectGrid.setOnItemClickListener(this);
		occasionGrid.setOnItemClickListener(this);
		hobbyGrid.setOnItemClickListener(this);

		return view;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// The callback also fires when the fragment is hidden, so only the shown case is counted
		// as a visit.
		if (!hidden) {
			MobclickAgent.onEvent(this.getActivity(), "Click_ClassifyTabbar");
		}
	}

	/**
	 * Reads six typed arrays in turn, each into a new array sized by that typed array's length.
	 * Names and icons come from separate resources, so their lengths are only equal if the
	 * resources agree. Each TypedArray is recycled before the next is obtained, and the variable
	 * is reassigned rather than reused after recycling.
	 */
	private void loadResources() {

		TypedArray da = this.getActivity().getResources().obtainTypedArray(R.array.array_classify_object);
		objectNames = new String[da.length()];
		for (int i = 0; i < objectNames.length; i++) {
			objectNames[i] = da.getString(i);
		}
		// A recycled TypedArray must not be read again; the next block obtains a fresh one.
		da.recycle();

		da = this.getActivity().getResources().obtainTypedArray(R.array.classify_object);
		objectIcons = new Drawable[da.length()];
		for (int i = 0; i < objectIcons.length; i++) {
			objectIcons[i] = da.getDrawable(i);
		}
		da.recycle();

		da = this.getActivity().getResources().obtainTypedArray(R.array.array_classify_occasion);
		occasionNames = new String[da.length()];
		for (int i = 0; i < occasionNames.length; i++) {
			occasionNames[i] = da.getString(i);
		}
		da.recycle();

		da = this.getActivity().getResources().obtainTypedArray(R.array.classify_occasion);
		occasionIcons = new Drawable[da.length()];
		for (int i = 0; i < occasionIcons.length; i++) {
			occasionIcons[i] = da.getDrawable(i);
		}
		da.recycle();

		da = this.getActivity().getResources().obtainTypedArray(R.array.array_classify_hobby);
		hobbyNames = new String[da.length()];
		for (int i = 0; i < hobbyNames.length; i++) {
			hobbyNames[i] = da.getString(i);
		}
		da.recycle();

		da = this.getActivity().getResources().obtainTypedArray(R.array.classify_hobby);
		hobbyIcons = new Drawable[da.length()];
		for (int i = 0; i < hobbyIcons.length; i++) {
			hobbyIcons[i] = da.getDrawable(i);
		}
		da.recycle();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Carries one "type" entry, the tapped cell's name, as the analytics event's parameter.
		Map<String, String> map = new HashMap<String, String>();
		Intent intent = new Intent();
		intent.setClass(this.getActivity(), ClassifyItemActivity.class);
		Bundle bundle = new Bundle();

		// sid is the grid number 1 to 3 and ssid is grid*100 + position + 1; e.g. the third
		// occasion cell (position 2) gives sid 2 and ssid 203. A parent id matching no grid leaves
		// the bundle empty.
		switch (parent.getId()) {
			case R.id.gridview_classify_object:
				bundle.putString("title", objectNames[position].toString());
				bundle.putInt("sid", 1);
				bundle.putInt("ssid", position + 101);
				map.put("type", objectNames[position].toString());
				break;
			case R.id.gridview_classify_occasion:
				bundle.putString("title", occasionNames[position].toString());
				bundle.putInt("sid", 2);
				bundle.putInt("ssid", position + 201);
				map.put("type", occasionNames[position].toString());
				break;
			case R.id.gridview_classify_hobby:
				bundle.putString("title", hobbyNames[position].toString());
				bundle.putInt("sid", 3);
				bundle.putInt("ssid", position + 301);
				map.put("type", hobbyNames[position].toString());
				break;
		}
		// The click is logged even when no activity is started below.
		MobclickAgent.onEvent(this.getActivity(), "Click_Classify_Item", map);
		intent.putExtras(bundle);
		// Position 9 in any of the three grids, the tenth cell, is logged but opens nothing.
		if ((position) != 9) {
			startActivity(intent);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause so the analytics library can time the visit to this
		// page.
		MobclickAgent.onPageStart("分类");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("分类");
	}
}

/*
 * Click handler bound to one ClassifyListAdapter row that forwards the clicked view and its stored
 * position to the adapter's listener through onItemClick4.
 */
package com.privonor.onegift.adapter;

import android.view.View;

class ClassifyClickListener implements View.OnClickListener{
	
	final ClassifyListAdapter adapter;
	private final int position;
	
	ClassifyClickListener(ClassifyListAdapter adapter, int position) {
		//保存适配器和数据的position
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View layout) {
		//调用ClassifyListAdapter适配器中loveLayout的事件回调
		adapter.listener.onItemClick4(layout, position);
	}
}

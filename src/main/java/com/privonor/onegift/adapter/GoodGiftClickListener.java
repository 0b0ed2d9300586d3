/*
 * Click handler bound to one GoodGiftAdapter cell that forwards the clicked view and stored
 * position to the adapter's current listener through onItemClick2, reading the listener at click
 * time.
 */
package com.privonor.onegift.adapter;

import android.view.View;

class GoodGiftClickListener implements View.OnClickListener{
	
	final GoodGiftAdapter adapter;
	private final int position;
	
	GoodGiftClickListener(GoodGiftAdapter adapter, int position) {
		//保存适配器和数据的position
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View layout) {
		//调用GoodGiftAdapter适配器中loveLayout的事件回调
		adapter.listener.onItemClick2(layout, position);
	}
}

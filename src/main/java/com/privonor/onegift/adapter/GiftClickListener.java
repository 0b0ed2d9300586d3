/*
 * Each click goes to the listener field of the given GiftAdapter through onItemClick5, passing the
 * clicked view and the stored position.
 */
package com.privonor.onegift.adapter;

import android.view.View;

/**
 * Forwards love-area clicks with the position captured when the cell was bound.
 */
class GiftClickListener implements View.OnClickListener {

	final GiftAdapter adapter;
	private final int position;

	GiftClickListener(GiftAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View layout) {
		adapter.listener.onItemClick5(layout, position);
	}
}

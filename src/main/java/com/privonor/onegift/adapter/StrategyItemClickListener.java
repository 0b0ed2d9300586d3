/*
 * Forwards a tap on a strategy row's love area to the adapter's listener via onItemClick6, with
 * the row position fixed at bind time.
 */
package com.privonor.onegift.adapter;

import android.view.View;

class StrategyItemClickListener implements View.OnClickListener {
	private final int position;
	final StrategyAdapter adapter;

	StrategyItemClickListener(StrategyAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		adapter.listener.onItemClick6(view, position);
	}
}

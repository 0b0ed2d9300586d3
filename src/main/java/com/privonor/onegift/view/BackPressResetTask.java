/*
 * Its only effect is writing false to the static MainTabActivity.exitPending from the timer's
 * thread.
 */
package com.privonor.onegift.view;

import java.util.TimerTask;

/**
 * Runs 2 s after the first back press and clears MainTabActivity's exit flag, so the next back
 * press asks again.
 */
class BackPressResetTask extends TimerTask {

	BackPressResetTask(MainTabActivity activity) {
	}

	@Override
	public void run() {
		MainTabActivity.exitPending = false;
	}
}

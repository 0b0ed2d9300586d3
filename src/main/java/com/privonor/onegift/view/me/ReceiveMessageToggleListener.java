/*
 * Records a Click_ReceiveMessage event and stores the new toggle state as the remind setting on
 * the static application object. SettingActivity reads that setting back to position the toggle
 * when it opens.
 */
package com.privonor.onegift.view.me;

import com.umeng.analytics.MobclickAgent;
import com.zcw.togglebutton.ToggleButton;

class ReceiveMessageToggleListener implements ToggleButton.OnToggleChanged {

	final SettingActivity activity;
	
	ReceiveMessageToggleListener(SettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onToggle(boolean isOn) {
		
		MobclickAgent.onEvent(SettingActivity.activity, "Click_ReceiveMessage");
		
		if (isOn) {

			SettingActivity.application.setRemind(true);

		} else {

			SettingActivity.application.setRemind(false);

		}

	}

}

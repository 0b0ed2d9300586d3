// Stand-in for the update service's UmengUpdateAgent, written for this project: it asks no server and finds no
// update.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void setUpdateCheckConfig(boolean check) {
	}

	public static void update(Context context) {
	}
}

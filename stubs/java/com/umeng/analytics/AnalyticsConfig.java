// Stand-in for the analytics service's AnalyticsConfig, written for this project (nothing is sent, so there is
// nothing to encrypt).
package com.umeng.analytics;

public class AnalyticsConfig {

	public static void enableEncrypt(boolean encrypt) {
	}
}

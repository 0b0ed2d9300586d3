// Stand-in for the analytics service's MobclickAgent, written for this project. It sends nothing: it keeps the
// events and page starts/ends it is told in memory, for a caller (e.g. a test) to read.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

	private static final List<String> events = new ArrayList<String>();
	private static final List<Map<String, String>> eventParams = new ArrayList<Map<String, String>>();
	private static final List<String> pageStarts = new ArrayList<String>();
	private static final List<String> pageEnds = new ArrayList<String>();

	public static void setDebugMode(boolean debug) {
	}

	public static void openActivityDurationTrack(boolean track) {
	}

	public static void updateOnlineConfig(Context context) {
	}

	public static void onEvent(Context context, String eventId) {
		onEvent(context, eventId, null);
	}

	public static void onEvent(Context context, String eventId, Map<String, String> params) {
		events.add(eventId);
		eventParams.add(params);
	}

	public static void onPageStart(String page) {
		pageStarts.add(page);
	}

	public static void onPageEnd(String page) {
		pageEnds.add(page);
	}

	public static void onKillProcess(Context context) {
	}

	/** Event ids in the order told. */
	public static List<String> getEvents() {
		return events;
	}

	/** The parameters of each event in getEvents() (null where none were given). */
	public static List<Map<String, String>> getEventParams() {
		return eventParams;
	}

	public static List<String> getPageStarts() {
		return pageStarts;
	}

	public static List<String> getPageEnds() {
		return pageEnds;
	}
}

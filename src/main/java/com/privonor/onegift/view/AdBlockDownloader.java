/*
 * Downloads the script over HttpURLConnection, reads the whole body, then writes it to the SD
 * card.
 */
package com.privonor.onegift.view;

import com.privonor.onegift.component.SdCardHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Runs on a background thread: downloads the ad-block script and saves it as OneGift/JS.txt on
 * the SD card, where GoodGiftContentActivity reads it.
 */
class AdBlockDownloader implements Runnable {

	/**
	 * The activity argument is not stored.
	 */
	AdBlockDownloader(MainTabActivity activity) {
	}

	@Override
	public void run() {
		HttpURLConnection connection = null;
		try {
			URL url = new URL("http://www.shopapp.example/api/in/index.php?c=js&a=adblock");
			connection = (HttpURLConnection) url.openConnection();
			// 10 s each for connecting and for reading.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				// A non-200 reply leaves any earlier JS.txt untouched.
				return;
			}
			InputStream in = connection.getInputStream();
			byte[] script = SdCardHelper.readBytes(in);
			in.close();
			// Written only after the whole body was read, so a failed read never overwrites the
			// file.
			SdCardHelper.writeFileBytes(SdCardHelper.getSdCardPath() + File.separator + "OneGift/JS.txt", script);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}

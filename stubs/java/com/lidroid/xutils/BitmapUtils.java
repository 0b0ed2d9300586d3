// Stand-in for xUtils' BitmapUtils, written for this project (the library is served by no registry).
// display() shows the loading image at once, downloads and decodes the image off the main thread, then shows it
// (with the configured animation) or the failure image on the main thread. No cache.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

public class BitmapUtils {

	/** The latest request of each view (main thread only), so a recycled list row shows only its latest image. */
	private static final Map<View, Object> PENDING = new WeakHashMap<View, Object>();

	private int loadingImage, failedImage;
	private Animation animation;

	/**
	 * The context goes unused here, whereas xUtils' BitmapUtils uses it to set up its memory and
	 * disk caches.
	 */
	public BitmapUtils(Context context) {
	}

	public void configDefaultLoadingImage(int resId) {
		loadingImage = resId;
	}

	public void configDefaultLoadFailedImage(int resId) {
		failedImage = resId;
	}

	public void configDefaultImageLoadAnimation(Animation animation) {
		this.animation = animation;
	}

	public void display(final View view, final String url) {
		final Object request = new Object();
		PENDING.put(view, request);
		show(view, null, loadingImage);
		HttpUtils.EXECUTOR.execute(() -> {
			Bitmap bitmap = null;
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(15000);
				try (InputStream in = conn.getInputStream()) {
					bitmap = BitmapFactory.decodeStream(in);
				}
			} catch (Exception e) {
				// shown as the failure image
			}
			final Bitmap result = bitmap;
			new Handler(Looper.getMainLooper()).post(() -> {
				if (PENDING.get(view) != request) {
					return;
				}
				show(view, result, failedImage);
				if (result != null && animation != null) {
					view.startAnimation(animation);
				}
			});
		});
	}

	/** Every caller displays into an ImageView. */
	private static void show(View view, Bitmap bitmap, int resId) {
		if (bitmap != null) {
			((ImageView) view).setImageBitmap(bitmap);
		} else if (resId != 0) {
			((ImageView) view).setImageResource(resId);
		}
	}
}

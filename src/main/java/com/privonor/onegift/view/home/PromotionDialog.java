/*
 * Shows a merchant poster as a dialog. setupPromotion must run before showPromotion because it
 * sets the window feature and layout, finds the views, starts the asynchronous image load and
 * stores the link data. Tapping the poster opens AdsActivity with the picture, title and URL and
 * then closes the dialog; tapping the close icon or the surrounding layout only closes it. The
 * context must be an Activity, since it is cast to one in onClick and onStart.
 */
package com.privonor.onegift.view.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.privonor.onegift.R;
import com.privonor.onegift.component.RoundedImageView;
import com.lidroid.xutils.BitmapUtils;

/**
 * 自定义dialog，商家广告
 * 
 */
public class PromotionDialog extends Dialog implements View.OnClickListener {

	private RelativeLayout layout;

	private RoundedImageView posterImage;
	private ImageView cancelButton;

	/**
	 * Kept because onClick and onStart both cast it to Activity.
	 */
	private Context context;
	private BitmapUtils bitmapUtils;
	private Window window;

	private String picUrl;
	private String url;
	private String title;

	public PromotionDialog(Context context) {
		super(context);
		this.context = context;
	}

	public PromotionDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public void setupPromotion(int styleId, String picUrl, String url, String title) {
		// requestWindowFeature has to come before setContentView, which is why these two calls
		// come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除默认标题
		setContentView(styleId);// 设置窗口布局
		bitmapUtils = new BitmapUtils(context);

		this.posterImage = (RoundedImageView) findViewById(R.id.img_promotion);
		this.cancelButton = (ImageView) findViewById(R.id.img_promotion_cancle);
		this.layout = (RelativeLayout) findViewById(R.id.layout_promotion);

		// 预加载图片
		this.bitmapUtils.configDefaultLoadingImage(R.drawable.item_gift_unloading);
		// The same placeholder is used while loading and after a failed load.
		this.bitmapUtils.configDefaultLoadFailedImage(R.drawable.item_gift_unloading);
		this.bitmapUtils.display(this.posterImage, picUrl);

		this.posterImage.setOnClickListener(this);
		this.cancelButton.setOnClickListener(this);
		// The poster and close icon have their own listeners, so a tap on the layout itself is one
		// outside them and closes the dialog.
		this.layout.setOnClickListener(this);

		// Stored after the image load starts; these values are only read when the poster is
		// tapped.
		this.picUrl = picUrl;
		this.url = url;
		this.title = title;

		window = getWindow();// 获得窗口
		// A transparent window background means only the layout's own drawing is visible, for
		// example the poster's rounded corners.
		window.setBackgroundDrawableResource(R.color.transparent);

	}

	public void showPromotion() {
		show();
	}

	public void closePromotion() {
		dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_promotion_cancle: {
			closePromotion();
			break;
		}
		case R.id.img_promotion: {
			Intent intent = new Intent();
			intent.setClass(context, AdsActivity.class);
			intent.putExtra("pic", picUrl);
			intent.putExtra("title", title);
			intent.putExtra("url", url);
			((Activity) context).startActivity(intent);
			closePromotion();
			break;
		}
		case R.id.layout_promotion: {
			closePromotion();
			break;
		}

		default:
			break;
		}
	}

	/**
	 * 修改对话框的样式
	 */
	@Override
	public void onStart() {
		super.onStart();
		Display d = ((Activity) context).getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
		WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
		// Integer arithmetic: a 1920 by 1080 display gives a height of 960 and a width of 2160 / 3
		// = 720.
		p.height = (int) (d.getHeight() * 1 / 2); // 高度设置为屏幕的1/2
		p.width = (int) (d.getWidth() * 2 / 3); // 宽度设置为屏幕的2/3
		getWindow().setAttributes(p); // 设置生效

	}
}

/*
 * Weibo authorisation reports one of three outcomes to the implementer: a result bundle on
 * completion, a cancellation, or an SDK exception.
 */
package com.privonor.onegift.view;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

/**
 * 新浪微博授权结果回调，SsoHandler.authorize使用
 */
public interface WeiboAuthListener {

	void onComplete(Bundle bundle);

	void onCancel();

	void onWeiboException(WeiboException exception);
}

// Stand-in for xUtils' RequestCallBack, written for this project (the library is served by no registry).
// HttpUtils calls one of the two methods on the main thread.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

	/**
	 * xUtils' RequestCallBack also has onStart, onLoading and onCancelled hooks, which this stub
	 * lacks.
	 */
	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);
}

/*
 * Shows a short network-failure toast when a request made for ClassifyItemActivity fails, and
 * discards the response body when it succeeds.
 */
package com.privonor.onegift.view.classify;

import android.widget.Toast;

import com.privonor.onegift.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 错误网络连接回调实现，实现xutils的回调的接口，有成功连接回调和连接失败回调，包含xutils的泛型
 * 
 */
class ClassifyErrorCallback extends RequestCallBack<String> {
    final ClassifyItemActivity activity;
    
    ClassifyErrorCallback(ClassifyItemActivity activity){
        this.activity = activity;
    }
    
    /**
     * A successful response is ignored, so only a failure has any visible effect.
     */
    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
    }
    
    //错误Toast提示
    @Override
    public void onFailure(HttpException error, String s) {
        Toast.makeText(ClassifyItemActivity.activity, R.string.netconnect_failed, Toast.LENGTH_SHORT).show();
    }
}

/*
 * Request callback for HomeFragment that ignores a successful response entirely. On failure it
 * only shows a short toast using the netconnect_failed string.
 */
package com.privonor.onegift.home;

import android.widget.Toast;

import com.privonor.onegift.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class NetErrorCallback extends RequestCallBack<String>{
    final HomeFragment home;

    NetErrorCallback(HomeFragment home) {
        super();
        this.home = home;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        Toast.makeText(home.getActivity(), R.string.netconnect_failed, Toast.LENGTH_SHORT).show();
    }
}

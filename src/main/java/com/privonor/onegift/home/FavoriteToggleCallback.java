/*
 * Receives the result of a favorite toggle sent from GoodGiftFragment.onItemClick2. Success does
 * nothing, because the icon and local database were updated before sending. Failure only shows the
 * network-failed toast.
 */
package com.privonor.onegift.home;

import android.widget.Toast;

import com.privonor.onegift.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

//收藏点击callback
class FavoriteToggleCallback extends RequestCallBack<String> {
    final GoodGiftFragment fragment;

    FavoriteToggleCallback(GoodGiftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        Toast.makeText(fragment.getActivity(), R.string.netconnect_failed, Toast.LENGTH_SHORT).show();
    }
}

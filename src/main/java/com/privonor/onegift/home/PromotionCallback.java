package com.privonor.onegift.home;

import android.view.View;

import com.privonor.onegift.R;
import com.privonor.onegift.component.helper.JsonParser;
import com.privonor.onegift.view.home.PromotionDialog;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.Map;

/**
 * Applies banner data from the JSON response to HomeFragment. When top_url is present, the top
 * fields fill the promotion fields and the image is loaded with BitmapUtils and shown; otherwise
 * the image is hidden. When index_url is present, the index fields fill the popup fields, and a
 * PromotionDialog opens only if index_update_time differs from the value stored in sessionStore.
 * Failures are ignored.
 */
class PromotionCallback extends RequestCallBack<String>{
    final HomeFragment  home;

    PromotionCallback(HomeFragment home) {
        super();
        this.home = home;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        Map<String, Object> banners = JsonParser.parseBanners(responseInfo.result);
        // The text "null" marks the absence of a top promotion. In that case the image is hidden
        // and the promotion fields keep their earlier values.
        if(!banners.get("top_url").toString().equals("null")) {
            home.promotionUrl = banners.get("top_url").toString();
            home.promotionPic = banners.get("top_pic").toString();
            home.promotionTitle = banners.get("top_title").toString();
            home.promotionPicShare = banners.get("top_pic_share").toString();
            new BitmapUtils(home.getActivity()).display(home.promotionImageView, home.promotionPic);
            home.promotionImageView.setVisibility(View.VISIBLE);
        } else
        {
            home.promotionImageView.setVisibility(View.GONE);
        }
        if(!banners.get("index_url").toString().equals("null")) {
            home.popupImage = banners.get("index_pic").toString();
            home.popupUrl = banners.get("index_url").toString();
            home.popupTitle = banners.get("index_title").toString();
            home.popupPicShare = banners.get("index_pic_share").toString();
            String updateTime = banners.get("index_update_time").toString();
            // Show the promotion dialog only once per update time
            if(!updateTime.equals(home.sessionStore.getUpdateTime())) {
                // A new dialog object is created for each differing update time and kept in
                // home.promotionDialog.
                home.promotionDialog = new PromotionDialog(home.getActivity());
                home.promotionDialog.setupPromotion(R.layout.dialogfragment_promotion, home.popupImage, home.popupUrl, home.popupTitle);
                home.promotionDialog.show();
            }
            // The time is saved even when the dialog was skipped. For example, with T1 stored,
            // receiving T1 shows nothing, while receiving T2 shows the dialog and then stores T2.
            home.sessionStore.setUpdateTime(updateTime);
        }
    }


    @Override
    public void onFailure(HttpException error, String msg) {
    }
}

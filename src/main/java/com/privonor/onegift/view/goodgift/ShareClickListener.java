/*
 * Opens the share popup for GoodGiftContentActivity, using the activity's product address, title
 * and picture and the SHARE_ICONS and SHARE_LABELS sets.
 */
package com.privonor.onegift.view.goodgift;

import android.view.View;

import com.privonor.onegift.component.SharePopup;
import com.privonor.onegift.c.AppUtils;

class ShareClickListener implements View.OnClickListener {
    final GoodGiftContentActivity activity;

    ShareClickListener(GoodGiftContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        // fromWhere is dereferenced directly, so the launching intent is expected to carry a
        // "fromwhere" extra. When the extra is "contentactivity" the description is shared; any
        // other value shares the title in its place.
        if (activity.fromWhere.equals("contentactivity")) {
            SharePopup sharePopup = new SharePopup(activity, activity.shareButton, activity.productUrl, activity.title,
                    activity.description, activity.pictureUrl);
            sharePopup.show(AppUtils.SHARE_ICONS, AppUtils.SHARE_LABELS);
        } else {
            SharePopup sharePopup = new SharePopup(activity, activity.shareButton, activity.productUrl, activity.title,
                    activity.title, activity.pictureUrl);
            sharePopup.show(AppUtils.SHARE_ICONS, AppUtils.SHARE_LABELS);
        }
    }

}

/*
 * Reads the same response on every page: page 1 also rebuilds the banner. Article parsing fills
 * the shared list and adapter. Any exception in the list update falls through to onFailure, which
 * shows the no-network view.
 */
package com.privonor.onegift.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.privonor.onegift.R;
import com.privonor.onegift.component.helper.JsonParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;
import java.util.Map;

/**
 * Handles the home feed response. Page 1 rebuilds the ad banner and replaces the list; later pages
 * append to the list.
 */
class HomeListCallback extends RequestCallBack<String>{
    final HomeFragment home;

    HomeListCallback(HomeFragment home) {
        super();
        this.home = home;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // Shown until the user taps it away (which clears the fav first-time flag). onFailure hides it.
        if(home.sessionStore.isLogin() && home.sessionStore.isFavFirstTime()) home.collectionTipView.setVisibility(View.VISIBLE);
        // Only page 1 rebuilds the banner; later pages reuse it.
        if(home.pageNumber == 1) {
            home.adItems = JsonParser.parseFocusList(responseInfo.result);
            home.adCount = home.adItems.size();
            // Old dots and pages are cleared so a refresh does not stack a second set.
            home.dotContainer.removeAllViews();
            home.adImages.clear();
            // Two extra slots hold the wrap pages. For example, 3 ads give 5 views: ad3, ad1, ad2,
            // ad3, ad1.
            home.dotViews = new ImageView[home.adCount + 2];
            // Extra first and last pages wrap around to the last and first ad
            for(int j = 0; home.adCount > 0 && j < home.adCount + 2; j++) {
                ImageView adImage = new ImageView(home.getActivity());
                adImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Slot 0 holds a copy of the last ad; with 3 ads it shows ad 3.
                if(j == 0)
                    home.imageLoader.display(adImage, home.adItems.get(home.adCount - 1).get("pic").toString());
                else if(j == home.adCount + 1)
                    home.imageLoader.display(adImage, home.adItems.get(0).get("pic").toString());
                else {
                    // Slot j shows ad j-1 because slot 0 is the wrap copy.
                    home.imageLoader.display(adImage, home.adItems.get(j - 1).get("pic").toString());
                }
                // adImages ends with adCount + 2 entries; with no ads the loop never runs,
                // adImages stays empty and dotViews has two null slots.
                home.adImages.add(adImage);
                ImageView dotView = new ImageView(home.getActivity());
                // 20×20 pixels with 5-pixel side margins; these are raw pixels, not dp.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(20, 20);
                layoutParams.setMargins(5, 0, 5, 0);
                dotView.setLayoutParams(layoutParams);
                dotView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                home.dotViews[j] = dotView;
                // The wrap slots still get a dot, set invisible, so dot indices stay equal to page
                // indices.
                if(j == 0 || j == home.adCount + 1)
                    home.dotViews[j].setVisibility(View.INVISIBLE);
                // adPageIndex counts pages including the wrap slot at 0.
                if(j == home.adPageIndex)
                    home.dotViews[j].setBackgroundResource(R.drawable.dot_focused);
                else
                    home.dotViews[j].setBackgroundResource(R.drawable.dot_normal);
                // Dots are added in slot order, so dot j lines up with page j.
                home.dotContainer.addView(home.dotViews[j]);
            }

            // The adapter gets the images with the wrap pages and the parsed ads.
            home.adsAdapter.updateData(home.adImages, home.adItems);
            // Runs only after the adapter holds the new pages.
            home.advanceAdPage();
        }
        // Parsed on every page.
        List<Map<String, Object>> articles = JsonParser.parseArticleList(responseInfo.result);
        try {
        // An empty result leaves the current list untouched, even on page 1.
        if(articles.size() > 0 && articles != null){
            // Page 1 clears the list first, so a refresh replaces it and later pages append.
            if(home.pageNumber == 1) home.contentItems.clear();
            home.contentItems.addAll(articles);
            // Favourites are passed as well, so rows can show their favourite state.
            home.listAdapter.setData(home.contentItems, home.favoriteItems);
        }
        // The views are switched whether or not new items arrived, so the pull-to-refresh always
        // ends.
        home.pullToRefreshList.onRefreshComplete();
        home.loadingAnimation.stop();
        home.noNetworkView.setVisibility(View.GONE);
        home.loadingView.setVisibility(View.GONE);
        home.pullToRefreshList.setVisibility(View.VISIBLE);
        home.headerView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            // The exception text stands in for the message; no HttpException is passed.
            onFailure(null, e.toString());
        }
    }


    @Override
    public void onFailure(HttpException error, String msg) {
        // On failure the list and header are hidden and the no-network view is shown instead.
        home.pullToRefreshList.onRefreshComplete();
        home.loadingAnimation.stop();
        home.noNetworkView.setVisibility(View.VISIBLE);
        // Unlike onSuccess, this also hides the collection tip.
        home.collectionTipView.setVisibility(View.GONE);
        home.loadingView.setVisibility(View.GONE);
        home.pullToRefreshList.setVisibility(View.INVISIBLE);
        home.headerView.setVisibility(View.INVISIBLE);
    }
}

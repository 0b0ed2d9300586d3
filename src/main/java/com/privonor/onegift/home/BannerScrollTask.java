package com.privonor.onegift.home;

import java.util.TimerTask;

class BannerScrollTask extends TimerTask{
    final HomeFragment home;

    BannerScrollTask(HomeFragment homefragment) {
        super();
        home = homefragment;
    }

    /**
     * Views are not touched here. Message 1000 is left to messageHandler.
     */
    public void run() {
        home.adPageIndex = 1 + home.adPageIndex;
        home.messageHandler.sendEmptyMessage(1000);
    }
}

package com.privonor.onegift.home;

import java.util.TimerTask;

class BannerScrollTask extends TimerTask{
    final HomeFragment home;

    BannerScrollTask(HomeFragment home) {
        super();
        this.home = home;
    }

    /**
     * Views and the page index are not touched here. Message 1000 moves the page on in messageHandler.
     */
    public void run() {
        home.messageHandler.sendEmptyMessage(1000);
    }
}

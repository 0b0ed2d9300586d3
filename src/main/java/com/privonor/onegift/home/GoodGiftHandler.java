/*
 * Runs on message 0, which GoodGiftFragment.onActivityResult sends after a login. It rereads uid,
 * pclogin and login state from the session and rebuilds favoritesUrl, then reloads favorites. The
 * order matters because loadFavorites sends whatever favoritesUrl holds.
 */
package com.privonor.onegift.home;

import android.os.Handler;
import android.os.Message;

class GoodGiftHandler extends Handler {
    final GoodGiftFragment fragment;

    GoodGiftHandler(GoodGiftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                fragment.uid = fragment.sessionStore.getUid();
                fragment.pclogin = fragment.sessionStore.getPcLogin();
                fragment.loggedIn = fragment.sessionStore.isLogin();
                fragment.favoritesUrl = "http://www.shopapp.example/api/in/index.php?c=my&a=mygift&uid="
                        + fragment.uid + "&pclogin=" + fragment.pclogin;
                fragment.loadFavorites();
                break;
        }
    }

}

package com.privonor.onegift.view.classify;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privonor.onegift.R;
import com.privonor.onegift.base.ViewFinder;

/**
 * Runs work that ClassifyItemActivity posts after a child screen returns. Message 0 re-reads the
 * login state from the application and, for a logged-in user, reloads user data. Message 100
 * re-reads the same state and then updates the clicked row in place: the "new" badge comes from
 * browser_conid, and the heart icon and count come from collect_strargey_conid and the activity's
 * loveCount.
 */
class ClassifyHandler extends Handler {
    final ClassifyItemActivity activity;

    ClassifyHandler(ClassifyItemActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                // The login state is read again here because a login in another screen may have
                // changed it since the activity was created.
                activity.loggedIn = ClassifyItemActivity.application.isLogin(); //登录状态
                activity.uid = ClassifyItemActivity.application.getUid();  //用户id
                activity.pclogin = ClassifyItemActivity.application.getPcLogin();//貌似是用户相关串
                // myUrl is rebuilt from the fresh uid and pclogin; the copy made in onCreate may
                // hold the values from before login.
                activity.myUrl = "http://www.app-server.example/api/in/index.php?c=my&a=mygl&uid="
                        + activity.uid + "&pclogin=" + activity.pclogin;
                if (activity.loggedIn) {
                    activity.loadUserData(activity.myUrl);
                }
                break;

            case 100:
                activity.loggedIn = ClassifyItemActivity.application.isLogin();
                activity.uid = ClassifyItemActivity.application.getUid();
                activity.pclogin = ClassifyItemActivity.application.getPcLogin();
                activity.myUrl = "http://www.app-server.example/api/in/index.php?c=my&a=mygl&uid="
                        + activity.uid + "&pclogin=" + activity.pclogin;
                // clickedPosition is a list position, while getChildAt takes an index among the
                // visible rows; for example, position 7 with first visible 5 gives child 2.
                int childIndex = activity.clickedPosition - activity.listView.getFirstVisiblePosition();  //获得点击到位置

                // 需要取回此位置对应的view
                View view = activity.listView.getChildAt(childIndex);

                ImageView newView = ViewFinder.findView(view, R.id.imageView_classify_new); //已读图标
                 // A row found in browser_conid means the item has been opened, so the "new" badge
                 // is hidden.
                 if (activity.dbHelper.countRows("select * from browser_conid where conid = ?", new String[] { activity.clickedConid }) != 0) {
                    newView.setVisibility(View.GONE);
                 } else{
                     newView.setVisibility(View.VISIBLE);
                 }
                ImageView loveView = ViewFinder.findView(view, R.id.imageView_classify_love);
                TextView countText = ViewFinder.findView(view, R.id.textView_classify_count);
                // loveCount is the count ContentActivity returned, stored by onActivityResult
                // before it sent this message.
                countText.setText(activity.loveCount);
                // The heart shows as selected only when the item's conid is present in the local
                // like table.
                if (activity.dbHelper.countRows("select * from collect_strargey_conid where conid = ?", new String[] { activity.clickedConid }) == 0){
                    loveView.setImageResource(R.drawable.item_love_unselected_32x28);
                 } else{
                        loveView.setImageResource(R.drawable.item_love_selected_32x28);
                 }
                break;
        }

    }
}

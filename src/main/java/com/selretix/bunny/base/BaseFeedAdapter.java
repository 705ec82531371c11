package com.selretix.bunny.base;

import android.content.Context;
import android.os.Handler;
import android.widget.BaseAdapter;

import com.google.gson.Gson;
import com.selretix.bunny.adapter.AdapterHelper;
import com.selretix.bunny.adapter.FeedInterface.FeedAvtalInterface;
import com.selretix.bunny.bean.UserBean;
import com.selretix.bunny.utils.GsonUtils;

/**
 * Base of the feed list adapters: the row's upvote-avatar count, a main-thread handler and the
 * signed-in user.
 */
public abstract class BaseFeedAdapter extends BaseAdapter implements FeedAvtalInterface {

    /**
     * Bound to the looper of the thread that builds the adapter, so posted work runs on that
     * thread.
     */
    protected Handler handler = new Handler();
    /**
     * Number of upvote avatars a row shows.
     */
    protected int showAvalSize;
    /**
     * The list the adapter serves; 101 is the community recommend list.
     */
    protected int type;
    /**
     * One shared Gson instance for all adapters.
     */
    public Gson gson = GsonUtils.getInstance();
    /**
     * The signed-in user: their own entries show this user's current avatar.
     */
    protected UserBean userBean;

    public void setType(int type) {
        this.type = type;
    }

    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
    }

    /**
     * Fits the avatar count to the screen width.
     */
    protected void cacluteShowAvalSize(Context context) {
        // showAvalSize stays 0 until this is called, so call it before rows are built.
        showAvalSize = AdapterHelper.calcTagCount(context);
    }
}

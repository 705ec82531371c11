package com.selretix.bunny;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selretix.bunny.activity.FeedsWithTagActivity;
import com.selretix.bunny.activity.HotLabelActivity;
import com.selretix.bunny.activity.LuckyActivity;
import com.selretix.bunny.activity.MainActivity2;
import com.selretix.bunny.bean.JointSortBean;
import com.selretix.bunny.core.Session;
import com.selretix.bunny.media.video.VideoviewActivity;

import de.greenrobot.event.EventBus;

import org.apache.commons.io.IOUtils;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** The community tab lists recommended and hot posts for the user's joint, with likes, topics and the lottery. */
public class CommunityFeedTest extends AppTestBase {

    /** Signs in and keeps the rehab profile onboarding stores (knee replacement, disease 1). */
    static void signInWithProfile(String mobile) throws Exception {
        loginAs(mobile);
        storeProfile();
    }

    static void storeProfile() {
        Session session = Session.getInstance(app());
        session.putString("sugery_date", "2024-01-10");
        session.setFeedBean("{\"diseaseId\":1,\"hospitalId\":2,"
                + "\"diseases\":[{\"id\":1,\"name\":\"膝关节置换\",\"joint\":1,\"position\":\"膝关节\",\"type\":1}]}");
    }

    /** Signs in with the profile and opens the community tab. */
    static MainActivity2 openCommunity(String mobile) throws Exception {
        signInWithProfile(mobile);
        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.tabWeight)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** waitFor with the app's clock running, so its delayed posts (an auto refresh after 200 ms) run too. */
    static void waitRunning(final Callable<Boolean> done) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
                return done.call();
            }
        });
    }

    /** The rows of a list under root (without header and footer) once it holds at least min of them. */
    static ListAdapter loaded(final View root, final int id, final int min) throws Exception {
        waitRunning(new Callable<Boolean>() {
            public Boolean call() {
                ListAdapter rows = rows((ListView) root.findViewById(id));
                return rows != null && rows.getCount() >= min;
            }
        });
        return rows((ListView) root.findViewById(id));
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    static ListAdapter rows(ListView list) {
        ListAdapter adapter = list == null ? null : list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** Row i of a list under root, drawn afresh. */
    static View row(View root, int listId, int i) {
        ListView list = (ListView) root.findViewById(listId);
        return rows(list).getView(i, null, list);
    }

    /** The text a view of row i of a list under root shows. */
    static String rowText(View root, int listId, int i, int viewId) {
        return ((TextView) row(root, listId, i).findViewById(viewId)).getText().toString();
    }

    /** What the stand-in now holds: a GET of its API as the signed-in user sees it. */
    static JsonObject api(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestProperty("x-token", Session.getInstance(app()).getToken());
        return JsonParser.parseString(IOUtils.toString(c.getInputStream(), "UTF-8")).getAsJsonObject();
    }

    @Test
    public void jointFeedHotPostsLikeAndLottery() throws Exception {
        final MainActivity2 main = openCommunity("13900000002");
        assertEquals("膝关节", ((TextView) main.findViewById(R.id.main_tv_right)).getText().toString());

        // Recommended posts: the two knee posts, newest first (the shoulder post 203 is left out).
        final View tab = root(main);
        assertEquals(2, loaded(tab, R.id.listview, 2).getCount());
        assertEquals("膝盖快好了", rowText(tab, R.id.listview, 0, R.id.rc_tv_name));
        assertEquals("王治疗师", rowText(tab, R.id.listview, 1, R.id.rc_tv_name));
        // The joint's hot posts in the header, and the lottery entry while a draw runs.
        final ListAdapter hot = loaded(tab, R.id.list_hot_feed_and_label, 2);
        assertEquals(2, hot.getCount());
        // A refresh after signing in sends the hot posts shown; with no others, the same come again.
        EventBus.getDefault().post("login");
        waitRunning(new Callable<Boolean>() {
            public Boolean call() {
                return rows((ListView) tab.findViewById(R.id.list_hot_feed_and_label)) != hot
                        || tab.findViewById(R.id.ll_hot_feeds).getVisibility() != View.VISIBLE;
            }
        });
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ll_hot_feeds).getVisibility());
        assertEquals(2, loaded(tab, R.id.list_hot_feed_and_label, 2).getCount());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return main.findViewById(R.id.iv_gif).getVisibility() == View.VISIBLE;
            }
        });

        // Like post 202 (liked by 101 only): the row shows 2 and the server keeps the like.
        row(tab, R.id.listview, 0).findViewById(R.id.rc_ll_follow).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "2".equals(rowText(tab, R.id.listview, 0, R.id.rc_tv_zannum));
            }
        });
        assertEquals(1, api("/feed/202").getAsJsonObject("data").get("isSupported").getAsInt());

        // The post's tag chips: its topic, hospital and disease; a chip opens the feed of its tag.
        ViewGroup chips = (ViewGroup) row(tab, R.id.listview, 0).findViewById(R.id.ll_flow_layout);
        assertEquals("康复打卡", ((TextView) chips.getChildAt(0)).getText().toString());
        assertEquals("上海第六人民医院", ((TextView) chips.getChildAt(1)).getText().toString());
        assertEquals(View.VISIBLE, chips.getChildAt(2).getVisibility());
        assertEquals(View.GONE, chips.getChildAt(3).getVisibility());
        chips.getChildAt(1).performClick();
        FeedsWithTagActivity hospital = next(main, FeedsWithTagActivity.class);
        assertEquals("上海第六人民医院", ((TextView) hospital.findViewById(R.id.br_tv_num)).getText().toString());

        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_hot_label).getVisibility());
        main.findViewById(R.id.rl_label_more).performClick();
        next(main, HotLabelActivity.class);
        main.findViewById(R.id.iv_gif).performClick();
        next(main, LuckyActivity.class);

        // The joint filter: shoulder lists the shoulder post, though the user's disease is of the knee.
        main.findViewById(R.id.main_tv_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GridView joints = (GridView) shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.lvGroup);
        int shoulder = 0;
        while (!"肩关节".equals(((JointSortBean) joints.getAdapter().getItem(shoulder)).getName())) {
            shoulder++;
        }
        joints.performItemClick(null, shoulder, shoulder);
        waitRunning(new Callable<Boolean>() {
            public Boolean call() {
                return "肩膀加油".equals(rowText(tab, R.id.listview, 0, R.id.rc_tv_name));
            }
        });
        assertEquals(1, rows((ListView) tab.findViewById(R.id.listview)).getCount());
    }

    @Test
    public void closedVideoPlayerIsReleased() throws Exception {
        Intent open = new Intent(app(), VideoviewActivity.class).putExtra(VideoviewActivity.params, "/sdcard/feed.mp4")
                .putExtra(VideoviewActivity.Type, 1);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/feed.mp4"), new ShadowMediaPlayer.MediaInfo(5000, 0));
        ActivityController<VideoviewActivity> player = Robolectric.buildActivity(VideoviewActivity.class, open).create();
        SurfaceView surface = ReflectionHelpers.getField(player.get(), "mSurfaceView");
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        player.start().postCreate(null).resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        MediaPlayer media = ReflectionHelpers.getField(player.get(), "mMediaPlayer");
        player.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(media).getState());
    }
}

/*
 * Drives CommentActivity under Robolectric and checks each action twice: once on screen and once
 * in what CommunityFeedTest.api reads back from the server. openPost builds the page for a post id
 * and waits until its RecyclerView adapter holds the expected number of comments. row binds a
 * fresh view for any adapter position, and moreAction works the title bar pop-up. The tests use
 * posts 201 and 202 and the users signed in by loginAs.
 */
package com.selretix.bunny;

import static com.selretix.bunny.CommunityFeedTest.api;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selretix.bunny.activity.CommentActivity;
import com.selretix.bunny.base.BaseRecyclerViewAdapter;
import com.selretix.bunny.bean.FeedBean;
import com.selretix.bunny.utils.DraftUtils;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** A post's page: read it with its comments, like, comment and reply (with drafts), follow the author, delete own things. */
public class PostTest extends AppTestBase {

    /** The post's page as a list opens it, once the post and n comments are shown. */
    static CommentActivity openPost(long feedId, final int n) throws Exception {
        // Only the id is filled in, so everything else shown on the page has to come from loading
        // it.
        FeedBean feed = new FeedBean();
        feed.id = feedId;
        Intent intent = new Intent(app(), CommentActivity.class).putExtra(CommentActivity.DATA, feed);
        final CommentActivity post = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        // The adapter is null until the activity installs it, so the null check keeps getCount
        // from throwing while the page loads; n counts comment rows only, not the post header at
        // row 0.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return comments(post) != null && comments(post).getCount() == n;
            }
        });
        return post;
    }

    static BaseRecyclerViewAdapter comments(CommentActivity post) {
        // Cast to the project's adapter because getmHeadView exists only there; a
        // ClassCastException here means the list got a different adapter type.
        return (BaseRecyclerViewAdapter) ((RecyclerView) post.findViewById(R.id.recycleView)).getAdapter();
    }

    /** Row i of the page (0 is the post itself), drawn afresh. */
    static View row(CommentActivity post, int i) {
        BaseRecyclerViewAdapter adapter = comments(post);
        // Position 0 is the header view the adapter holds, returned as it is; from 1 up a holder
        // is created and bound by hand, so the row exists even if the RecyclerView never laid it
        // out. For example row(post, 2) binds the second comment.
        if (i == 0) {
            return adapter.getmHeadView();
        }
        RecyclerView.ViewHolder holder = adapter.createViewHolder((RecyclerView) post.findViewById(R.id.recycleView),
                adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Taps the title bar's "more" and then the one action its pop-up offers. */
    static void moreAction(CommentActivity post, String label) {
        post.findViewById(R.id.title_button).performClick();
        // Robolectric keeps only the most recent pop-up window, so this lookup must come straight
        // after the click.
        PopupWindow pop = shadowOf(app()).getLatestPopupWindow();
        // The single item's label depends on whose post it is: "关注" on another user's post, "删除"
        // on one's own, which is why callers pass the label they expect.
        assertEquals(label, text(pop.getContentView(), R.id.item_follow));
        pop.getContentView().findViewById(R.id.item_follow).performClick();
    }

    @Test
    public void readReplyWithDraftAndFollowAuthor() throws Exception {
        loginAs("13900000003");
        final CommentActivity post = openPost(202, 2);
        assertEquals("膝盖快好了", text(row(post, 0), R.id.rc_tv_name));
        // The reply row starts with a prefix up to a colon, which the greedy ".*:" strips; a colon
        // inside the body would cut it too.
        assertEquals("谢谢王老师", text(row(post, 1), R.id.cm_tv_des).replaceAll(".*:", ""));
        assertEquals("进步很快，注意训练后冰敷", text(row(post, 2), R.id.cm_tv_des));

        // Reply to 王治疗师's comment, leave it unsent: the text is kept as a draft and comes back.
        row(post, 2).performClick();
        // Tapping another user's comment opens the editor in reply mode, titled with that
        // commenter's name.
        assertEquals("回复:王治疗师", text(post.findViewById(android.R.id.content), R.id.cm_tv_edit_title));
        EditText editor = (EditText) post.findViewById(R.id.cm_et_edit_detial);
        editor.setText("冰敷每次多久");
        // Cancelling keeps the typed text: it shows in the collapsed input line, DraftUtils stores
        // it under post 202, and reopening the reply to the same comment puts it back in the
        // editor.
        post.findViewById(R.id.cm_tv_cancle).performClick();
        assertEquals("冰敷每次多久", text(post.findViewById(android.R.id.content), R.id.cm_tv_edit));
        assertEquals("冰敷每次多久", DraftUtils.getInstance(app()).getDraft(202, 301).report);
        row(post, 2).performClick();
        assertEquals("冰敷每次多久", editor.getText().toString());

        post.findViewById(R.id.cm_tv_publish_detial).performClick();
        // The new reply is expected at position 1, the top of the comment list, matching index 0
        // of the server's list.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return comments(post).getCount() == 3;
            }
        });
        assertEquals("回复 @王治疗师:冰敷每次多久", text(row(post, 1), R.id.cm_tv_des));
        JsonObject reply = api("/feed/202/comments").getAsJsonArray("data").get(0).getAsJsonObject();
        // 101 is the user the profile tests read back as 王治疗师, the person being answered.
        assertEquals(101, reply.get("replyTo").getAsInt());
        // Sending must clear the draft; null and empty are both accepted as cleared.
        assertTrue(DraftUtils.getInstance(app()).getDraft(202, 301).report == null
                || DraftUtils.getInstance(app()).getDraft(202, 301).report.isEmpty());

        moreAction(post, "关注");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "关注成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The author of post 202 is user 102, so following shows as that profile's isFollowed
        // flag.
        assertTrue(api("/user/102/profile").getAsJsonObject("data").get("isFollowed").getAsBoolean());
    }

    @Test
    public void authorCommentsDeletesTheCommentThenThePost() throws Exception {
        loginAs("13900000001");
        final CommentActivity post = openPost(201, 0);
        // The header's no_content view is visible only while post 201 has no comments.
        assertEquals(View.VISIBLE, row(post, 0).findViewById(R.id.no_content).getVisibility());

        // Tapping the collapsed input line, not a comment, opens the editor for a top-level
        // comment.
        post.findViewById(R.id.cm_tv_edit).performClick();
        ((EditText) post.findViewById(R.id.cm_et_edit_detial)).setText("每天坚持");
        post.findViewById(R.id.cm_tv_publish_detial).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return comments(post).getCount() == 1;
            }
        });
        assertEquals("每天坚持", text(row(post, 1), R.id.cm_tv_des));

        // Own comment: the tap offers delete (and copy) instead of a reply.
        row(post, 1).performClick();
        // The delete action is looked up in the most recent dialog, so nothing may open another
        // dialog between the tap and here.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_delete).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return comments(post).getCount() == 0;
            }
        });
        assertEquals(0, api("/feed/201/comments").getAsJsonArray("data").size());

        // On one's own post the single pop-up action is delete, and the page finishing marks it as
        // done.
        moreAction(post, "删除");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return post.isFinishing();
            }
        });
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, api("/feed/201").get("code").getAsInt());
    }

    @Test
    public void anotherPostsChangeLeavesThisPostsCounts() throws Exception {
        CommentActivity post = openPost(202, 2);
        String supports = text(row(post, 0), R.id.rc_tv_zannum);
        FeedBean other = new FeedBean();
        other.id = 201;
        other.supportNum = 99;
        // A FeedBean for post 201 with a changed support count goes out on the default EventBus;
        // the page for 202 must ignore it, so its count text stays as before.
        EventBus.getDefault().post(other);
        assertEquals(supports, text(row(post, 0), R.id.rc_tv_zannum));
    }
}

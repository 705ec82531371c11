/*
 * Exercises the profile editing screens. openProfile signs in, stores a rehab profile through
 * Session.setFeedBean, opens UpdateUseInfoActivity and waits until the screen shows the cached
 * user's nickname. Each test then taps a row and drives the activity, pop-up or dialog that
 * follows. It checks three copies that must agree: the screen text, the user cached by
 * SpUtils.getUserBean, and the server's copy read over plain HTTP by profileOnServer. Refused or
 * cancelled edits pass when the server or Session value stays as before.
 */
package com.selretix.bunny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selretix.bunny.activity.EditPersonInfoActivity;
import com.selretix.bunny.activity.UpdateNickNameActivity;
import com.selretix.bunny.activity.UpdateUseInfoActivity;
import com.selretix.bunny.core.Session;
import com.selretix.bunny.utils.GsonUtils;
import com.selretix.bunny.utils.SpUtils;

import org.apache.commons.io.IOUtils;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Callable;

/** Editing one's profile; each change is saved through the stand-in and shown on return. */
public class ProfileEditTest extends AppTestBase {

    @Test
    public void newNicknameIsSavedAndShown() throws Exception {
        final UpdateUseInfoActivity profile = openProfile("13900000002");
        profile.findViewById(R.id.info_ll_nickname).performClick();
        UpdateNickNameActivity nickname = next(profile, UpdateNickNameActivity.class);
        ((EditText) nickname.findViewById(R.id.update_tv_content)).setText("膝盖全好了");
        nickname.findViewById(R.id.update_tv_nick).performClick();
        // Waiting for the success toast first keeps the checks below from racing the save.
        waitForToast("修改昵称成功");

        assertTrue(nickname.isFinishing());
        assertEquals("膝盖全好了", text(profile, R.id.info_tv_nickname));
        assertEquals("膝盖全好了", SpUtils.getUserBean(app(), GsonUtils.getInstance()).nickName);
        // Mobile 13900000002 signs in as user 102, so that is the profile read back.
        assertEquals("膝盖全好了", profileOnServer(102).get("nickName").getAsString());
    }

    @Test
    public void genderRowTogglesGender() throws Exception {
        UpdateUseInfoActivity profile = openProfile("13900000003");
        assertEquals("男", text(profile, R.id.info_tv_sex));
        // The row toggles gender with no picker: "男" becomes "女", and the cached gender becomes 0.
        profile.findViewById(R.id.info_ll_sex).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return SpUtils.getUserBean(app(), GsonUtils.getInstance()).gender == 0;
            }
        });
        assertEquals("女", text(profile, R.id.info_tv_sex));
        // The address must survive the save unchanged, so a gender update must not clear the other
        // fields.
        assertEquals("广东省 广州市", text(profile, R.id.info_tv_ad));
        assertEquals(0, profileOnServer(103).get("gender").getAsInt());
    }

    @Test
    public void nicknameWithTheBrandNameIsRefused() throws Exception {
        UpdateUseInfoActivity profile = openProfile("13900000001");
        profile.findViewById(R.id.info_ll_nickname).performClick();
        UpdateNickNameActivity nickname = next(profile, UpdateNickNameActivity.class);
        ((EditText) nickname.findViewById(R.id.update_tv_content)).setText("帮你康复");
        nickname.findViewById(R.id.update_tv_nick).performClick();
        // Idling the main looper runs the click's posted work so the toast exists; nothing is
        // awaited because nothing should reach the server.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("昵称不能含有帮你字样", ShadowToast.getTextOfLatestToast());
        // Refusing a name containing "帮你" leaves user 101's nickname on the server untouched.
        assertEquals("王治疗师", profileOnServer(101).get("nickName").getAsString());
    }

    @Test
    public void cancelledSurgeryDateIsNotKept() throws Exception {
        // A saved date is put in first so that a cancelled pick can be seen not to replace it.
        Session.getInstance(app()).putString("sugery_date", "2024-01-10");
        UpdateUseInfoActivity profile = openProfile("13900000002");
        profile.findViewById(R.id.info_ll_date).performClick();
        View picker = shadowOf(app()).getLatestPopupWindow().getContentView();
        ((DatePicker) picker.findViewById(R.id.datepicker)).updateDate(2024, 1, 20);
        picker.findViewById(R.id.finish).performClick();
        // Choosing "no" in the dialog that follows the picker must drop the picked date and leave
        // "2024-01-10" in Session.
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
        assertEquals("2024-01-10", Session.getInstance(app()).getString("sugery_date", ""));
    }

    @Test
    public void exitLogsOut() throws Exception {
        UpdateUseInfoActivity profile = openProfile("13900000001");
        profile.findViewById(R.id.menu_left_exit).performClick();
        // Here the "no" button is the one that goes on to log out, as the success toast and the
        // emptied token show.
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
        waitForToast("退出登录成功");
        assertEquals("", Session.getInstance(app()).getToken());
        assertTrue(profile.isFinishing());
    }

    @Test
    public void olderEditScreenSavesTheGender() throws Exception {
        loginAs("13900000001");
        // The older screen takes the user as a Parcelable extra, so the cached bean is cast; the
        // cast fails if that bean stops implementing Parcelable.
        Intent intent = new Intent(app(), EditPersonInfoActivity.class).putExtra(EditPersonInfoActivity.DATAS,
                (Parcelable) SpUtils.getUserBean(app(), GsonUtils.getInstance()));
        EditPersonInfoActivity edit = Robolectric.buildActivity(EditPersonInfoActivity.class, intent).setup().get();
        edit.findViewById(R.id.info_ll_sex).performClick();
        // Only the title bar's right button sends the change; the wait reads the server until user
        // 101's gender is 0.
        edit.findViewById(R.id.title_right).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return profileOnServer(101).get("gender").getAsInt() == 0;
            }
        });
        assertEquals("女", text(edit, R.id.info_tv_sex));
    }

    /** The edit screen, as the Mine tab opens it for a signed-in user who went through onboarding. */
    private static UpdateUseInfoActivity openProfile(String mobile) throws Exception {
        loginAs(mobile);
        // Stores the disease and hospital choice before the screen is built, as it would be after
        // onboarding.
        Session.getInstance(app()).setFeedBean("{\"diseaseId\":1,\"diseaseName\":\"膝关节置换\",\"hospitalId\":1,"
                + "\"hospitalName\":\"北京康复医院\",\"diseases\":[{\"id\":1,\"name\":\"膝关节置换\",\"joint\":1}]}");
        final UpdateUseInfoActivity profile = Robolectric.buildActivity(UpdateUseInfoActivity.class).setup().get();
        // The nickname is read from the cache after loginAs; the screen showing it marks its data
        // as loaded.
        final String name = SpUtils.getUserBean(app(), GsonUtils.getInstance()).nickName;
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return name.equals(text(profile, R.id.info_tv_nickname));
            }
        });
        return profile;
    }

    private static JsonObject profileOnServer(long userId) throws Exception {
        // Reads the server directly rather than through the app, so the checks see what was saved
        // and not what the app cached; the stream is closed by try-with-resources.
        try (InputStream in = new URL(server.baseUrl() + "/user/" + userId + "/profile").openStream()) {
            return new JsonParser().parse(IOUtils.toString(in, "UTF-8")).getAsJsonObject().getAsJsonObject("data");
        }
    }

    private static void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Only the latest toast is compared, so a matching toast followed by another one
                // does not count.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}

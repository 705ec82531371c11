/*
 * Drives the lucky-draw screen against the server. invite has another mobile sign up with user
 * 102's invitation code, which adds one draw for 102, and loginAs then opens LuckyActivity as 102.
 * Each spin's result is read from the dialog the screen shows once its wheel stops. That result is
 * compared with what the winLotteryRecord endpoint lists before and after the spin. The last case
 * wins a prize over HTTP, trying fresh mobiles until a named prize comes up, and checks that the
 * winning-record screen lists it.
 */
package com.selretix.bunny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selretix.bunny.activity.LuckyActivity;
import com.selretix.bunny.activity.WinRecordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

/** The lucky draw: draws left, a spin and its prize, the winning records. */
public class LotteryTest extends AppTestBase {

    @Test
    public void spinUsesTheDrawAndShowsThePrizeWon() throws Exception {
        // There is one invitation before login, so the screen should load with exactly one draw
        // left, which the wait below checks.
        invite("13900000003");
        loginAs("13900000002");
        final LuckyActivity lucky = Robolectric.buildActivity(LuckyActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "1".equals(SearchTest.text(lucky, R.id.tv_lucky_num));
            }
        });
        assertEquals("2024.01.01-2099.12.31", SearchTest.text(lucky, R.id.tv_active_over_time));

        // Records are taken before the spin so that a no-prize spin can be shown to add nothing.
        String before = SearchTest.get("/lottery/winLotteryRecord?id=102");
        lucky.findViewById(R.id.go).performClick();
        // dialogMessage runs the main looper in 100 ms steps until a dialog is showing, so the
        // wheel's delayed result has run by the time this returns.
        String shown = dialogMessage();
        assertEquals("0", SearchTest.text(lucky, R.id.tv_lucky_num));
        String records = SearchTest.get("/lottery/winLotteryRecord?id=102");
        // A win message is this prefix followed by the prize name, and the first record in the
        // server's list must carry that same name.
        if (shown.startsWith("您抽中的奖品是")) {
            assertTrue(records, records.startsWith("{\"code\":0,\"msg\":\"ok\",\"data\":{\"recordList\":[{\"prizeName\":\""
                    + shown.substring("您抽中的奖品是".length()) + "\""));
        } else {
            // Any other outcome must be the no-prize text, and the record list must be unchanged
            // byte for byte.
            assertEquals("谢谢参与", shown);
            assertEquals(before, records);
        }

        // the draw used up, GO asks to invite friends
        ShadowDialog.getLatestDialog().dismiss();
        lucky.findViewById(R.id.go).performClick();
        // With zero draws left, the same button opens the invitation prompt instead of spinning.
        assertEquals("邀请好友注册并输入邀请码，即可获得一次抽奖机会哟！", dialogMessage());
    }

    @Test
    public void noDrawsLeftAsksToInviteFriends() throws Exception {
        loginAs("13900000003");
        final LuckyActivity lucky = Robolectric.buildActivity(LuckyActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Filled period text is taken as the screen having loaded its data before GO is
                // pressed.
                return SearchTest.text(lucky, R.id.tv_active_over_time).length() > 0;
            }
        });
        lucky.findViewById(R.id.go).performClick();
        assertEquals("邀请好友注册并输入邀请码，即可获得一次抽奖机会哟！", dialogMessage());
    }

    @Test
    public void winningRecordsListThePrizes() throws Exception {
        // Draws are spent over HTTP with 102's own token, apart from the app's session.
        String token = MeTest.signInOverHttp("13900000002");
        String prize = "";
        // Each pass invites a fresh mobile, from suffix 10 up to 39, to grant one draw and then
        // spends it. The loop stops at the first named prize or after 30 draws.
        for (int i = 10; prize.isEmpty() && i < 40; i++) {
            invite("139000000" + i);
            JsonObject won = new JsonParser().parse(MeTest.http("GET", "/lottery/lotteryDraw?id=102", token, null))
                    .getAsJsonObject().getAsJsonObject("data").getAsJsonObject("prize");
            // The no-prize name maps to an empty string, which keeps the loop going.
            prize = "谢谢参与".equals(won.get("name").getAsString()) ? "" : won.get("name").getAsString();
        }
        loginAs("13900000002");
        LuckyActivity lucky = Robolectric.buildActivity(LuckyActivity.class).setup().get();
        lucky.findViewById(R.id.winning_record).performClick();
        WinRecordActivity records = next(lucky, WinRecordActivity.class);
        assertEquals("中奖纪录", SearchTest.text(records, R.id.title_tv));
        MeTest.assertShows(records, prize);
    }

    /** The given user signs up naming user 102's invitation code, which gives 102 a draw. */
    private static void invite(String mobile) throws Exception {
        // The code is fetched anew on each call. The invitee then signs in on its own and posts
        // the code as a form field.
        String code = new JsonParser().parse(SearchTest.get("/lottery/generateInvitationCode?id=102"))
                .getAsJsonObject().getAsJsonObject("data").get("invitationCode").getAsString();
        String token = MeTest.signInOverHttp(mobile);
        // A flag of 1 in the reply is taken as the server accepting the code.
        assertTrue(MeTest.http("POST", "/lottery/writeInvitationCode", token, "invitationCode=" + code).contains("\"flag\":1"));
    }

    /** The message of the dialog the screen shows, once the wheel (3 s) has stopped. */
    private static String dialogMessage() throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Each poll advances the main looper's clock by 100 ms, so the wheel's 3 s delay
                // elapses as polls add up.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing();
            }
        });
        // android.R.id.message is the message view of the platform's alert dialog layout.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }
}

/*
 * Signs in through the shared loginAs helper, then checks the stored token and the user saved in
 * preferences. One case signs out from settings, sees the last number offered grouped, retypes it
 * digit by digit and signs in again. Another reaches login from the choice screen with a new
 * number and submits an invitation code in the dialog that follows. It then expects the choice
 * screen to start once login finishes.
 */
package com.selretix.bunny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.selretix.bunny.activity.LoginActivity;
import com.selretix.bunny.activity.SetActivity;
import com.selretix.bunny.activity.SolutionChooseActivity;
import com.selretix.bunny.bean.UserBean;
import com.selretix.bunny.core.Session;
import com.selretix.bunny.utils.GsonUtils;
import com.selretix.bunny.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Sign in with phone and SMS code; a first sign-in asks for an invitation code. */
public class LoginTest extends AppTestBase {

    @Test
    public void smsCodeSignsIn() throws Exception {
        loginAs("13900000002");
        assertFalse(Session.getInstance(app()).getToken().isEmpty());
        // The user read back from preferences must be the account for this number, id 102.
        UserBean user = SpUtils.getUserBean(app(), GsonUtils.getInstance());
        assertEquals(102L, user.id);
        assertEquals("膝盖快好了", user.nickName);
    }

    @Test
    public void signsInAgainAfterLogOut() throws Exception {
        loginAs("13900000002");
        Intent settings = new Intent(app(), SetActivity.class).putExtra("feedback", 0);
        // Settings starts with feedback 0. The exit item opens a dialog whose no button carries
        // out the sign-out, as the wait below shows.
        Robolectric.buildActivity(SetActivity.class, settings).setup().get().findViewById(R.id.menu_left_exit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
        // The token is cleared asynchronously, so the test waits until it reads empty.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return Session.getInstance(app()).getToken().isEmpty();
            }
        });

        // the last number is offered grouped 3-4-4, and a number typed digit by digit is grouped so too
        EditText phone = (EditText) Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.lg_et_phone);
        assertEquals("139 0000 0002", phone.getText().toString());
        phone.setText("");
        // Appending one digit at a time drives the field's grouping as it would on each keystroke,
        // unlike a single setText.
        for (char digit : "13900000002".toCharArray()) {
            phone.append(String.valueOf(digit));
        }
        assertEquals("139 0000 0002", phone.getText().toString());
        ShadowToast.reset(); // loginAs waits for the toast of the new code
        loginAs("13900000002");
        assertFalse(Session.getInstance(app()).getToken().isEmpty());
    }

    @Test
    public void newUserEntersInvitationCodeThenOnboards() throws Exception {
        SolutionChooseActivity choose = Robolectric.buildActivity(SolutionChooseActivity.class).setup().get();
        choose.findViewById(R.id.data_set_oldlogin).performClick();
        // loginAs gets the intent the choice screen started, so login runs with whatever extras
        // that path sets.
        final LoginActivity login = loginAs(shadowOf(choose).getNextStartedActivity(), "13912345678");
        Dialog invite = ShadowDialog.getLatestDialog();
        assertTrue(invite.isShowing());
        ((EditText) invite.findViewById(R.id.tv_invite_code)).setText("B2U");
        // Here the no button submits the code, as the toast checked below confirms.
        invite.findViewById(R.id.no).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing();
            }
        });
        assertEquals("已提交", ShadowToast.getTextOfLatestToast());
        next(login, SolutionChooseActivity.class);
    }
}

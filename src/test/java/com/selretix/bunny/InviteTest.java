/*
 * First fetches the invitation data for user 102 directly from the server. It then signs in, opens
 * the QR screen and checks the shown and copied code against that data, then opens the rules
 * screen with the declared rules address. A guest case checks that the QR image still appears
 * while the invitation block stays hidden and the rules link starts nothing.
 */
package com.selretix.bunny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selretix.bunny.activity.LuckyRuleActivity;
import com.selretix.bunny.activity.QcCoderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Invite friends: the QR code, the invitation code and copying it, the rules. */
public class InviteTest extends AppTestBase {

    @Test
    public void invitationCodeShownCopiedAndRulesOpen() throws Exception {
        // The expected code and rules address come from the server's own answer, so the screen is
        // checked against it rather than against literals.
        JsonObject invite = new JsonParser().parse(SearchTest.get("/lottery/generateInvitationCode?id=102"))
                .getAsJsonObject().getAsJsonObject("data");
        String code = invite.get("invitationCode").getAsString();
        loginAs("13900000002");
        final QcCoderActivity qc = Robolectric.buildActivity(QcCoderActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits for both the invitation block and the QR drawable, since both appear only
                // after loading.
                return qc.findViewById(R.id.ll_active).getVisibility() == View.VISIBLE && qrShown(qc);
            }
        });
        assertEquals(code, SearchTest.text(qc, R.id.tv_invite_code));

        qc.findViewById(R.id.tv_invite_code).performClick();
        Dialog copy = ShadowDialog.getLatestDialog();
        // The code is copied through the dialog opened by tapping it, then read back from the
        // clipboard.
        copy.findViewById(R.id.dialog_tv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Runs the main-looper work queued by the copy before the rules link is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        qc.findViewById(R.id.tv_rule).performClick();
        final LuckyRuleActivity rules = next(qc, LuckyRuleActivity.class);
        assertEquals(invite.get("declareUrl").getAsString(), rules.getIntent().getStringExtra("ruleUrl"));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                // The rules screen counts as loaded once its icon has a drawable; each poll
                // advances the looper 50 ms.
                return ((ImageView) rules.findViewById(R.id.icon)).getDrawable() != null;
            }
        });
    }

    @Test
    public void guestGetsTheQrCodeButNoInvitation() throws Exception {
        final QcCoderActivity qc = Robolectric.buildActivity(QcCoderActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return qrShown(qc);
            }
        });
        assertEquals(View.GONE, qc.findViewById(R.id.ll_active).getVisibility());
        qc.findViewById(R.id.tv_rule).performClick();
        // A null result means the guest's tap on the rules link recorded no started intent.
        assertNull(shadowOf(qc).getNextStartedActivity());
    }

    private static boolean qrShown(QcCoderActivity qc) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return ((ImageView) qc.findViewById(R.id.iv_coder)).getDrawable() != null;
    }
}

/*
 * Tests the sign-in, profile and sign-out flows by driving MainActivity under Robolectric through
 * the Journey helpers. Each test checks two sides: the app's own state (SessionManager's token and
 * user, the drawer title, the texts on screen, toasts) and what backend() recorded (requests, the
 * SMS outbox, users and sessions). Every test begins with start(). The private helpers at the end
 * hold the shared steps: the profile menu with its confirmation dialog, the check that sign-out
 * restarts the app, and reading the latest toast.
 */
package com.dorveza.dravevan;

import static android.os.Looper.getMainLooper;
import static com.dorveza.dravevan.Journey.backend;
import static com.dorveza.dravevan.Journey.drawer;
import static com.dorveza.dravevan.Journey.drawerTitle;
import static com.dorveza.dravevan.Journey.idle;
import static com.dorveza.dravevan.Journey.leaveAndReturn;
import static com.dorveza.dravevan.Journey.signIn;
import static com.dorveza.dravevan.Journey.start;
import static com.dorveza.dravevan.Journey.submitContactDetails;
import static com.dorveza.dravevan.Journey.texts;
import static com.dorveza.dravevan.Journey.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import com.dorveza.dravevan.controller.SessionManager;
import com.dorveza.dravevan.login.LoginFragment;
import com.ionicframework.mychef720363.R;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Sign in, sign out and the profile: the drawer's Sign In row leads to the contact details and the
 * code (by SMS, typed from a call, or confirmed by the sms_login push); the stand-in issues the session
 * and the drawer's row becomes Profile. The profile shows and edits the stand-in's user; signing out,
 * or a session the stand-in refuses, ends the session and restarts the app signed out.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Test
    public void signInWithTheCodeFromTheSms() {
        MainActivity main = start();
        // Row 5 of the drawer is the one whose title these tests follow: Sign In while signed out,
        // Profile once a session is kept.
        assertEquals("Sign In", drawerTitle(main, 5));

        signIn(main, "Asha Rao", "9876543210", "asha@example.com");

        // the SMS carried the code; the stand-in holds the session the app keeps, for the seed's user
        assertEquals("u1", backend().sessionUser(SessionManager.getInstance().getSessionToken()));
        assertEquals("Profile", drawerTitle(main, 5));
        // the drawer's listener shows the profile
        List<String> shown = texts(main.findViewById(R.id.content_main));
        // containsAll ignores order and any other texts on screen. The phone is shown with the +91
        // prefix, although it was typed as ten bare digits.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Asha Rao", "asha@example.com", "+91 9876543210")));
    }

    @Test
    public void mistakesThenTheCodeFromACall() {
        MainActivity main = start();
        drawer(main, "Sign In");

        // a 9-digit phone: the field's error, and no request reaches the stand-in
        submitContactDetails(main, "Ravi Kumar", "987654321", "ravi@example.com");
        // A nine-digit number is refused on the device, and the refusal shows as a toast with this
        // string.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.txt_enter_valid_phone_number), toast());
        EditText phone = main.findViewById(R.id.login_phone_input);
        // The refused field's text switches to the error colour.
        assertEquals(main.getResources().getColor(R.color.c_edit_text_error), phone.getCurrentTextColor());
        // The request log holds "METHOD path?query" strings. Matching on the list's whole toString
        // means any logged request with login_with_sms in its path or query fails this check.
        assertFalse(backend().requests.toString(), backend().requests.toString().contains("login_with_sms"));

        phone.setText("9123456780");
        // With a valid number typed, each of the three fields must show text with a nonzero alpha,
        // so none is left fully transparent.
        for (int id : new int[] {R.id.login_name_input, R.id.login_email_input, R.id.login_phone_input}) {
            assertNotEquals("typed text is transparent", 0, Color.alpha(((TextView) main.findViewById(id)).getCurrentTextColor()));
        }
        main.findViewById(R.id.btn_action_bar).performClick();
        // Waits for both the code screen and a code sent to this number. lastCode gives null until
        // an SMS or call for that phone is in the outbox.
        waitFor(() -> main.findViewById(R.id.confirmation_code) != null && backend().lastCode("9123456780") != null);
        // lastCode scans the outbox newest first, so this is the most recent code for the number.
        String code = backend().lastCode("9123456780");

        // a wrong code typed: the stand-in refuses it, the screen says so, still signed out
        EditText field = main.findViewById(R.id.confirmation_code);
        // Picks a code that cannot match: "1111" when the real code is "0000", otherwise "0000".
        field.setText(code.equals("0000") ? "1111" : "0000");
        assertNotEquals("typed code is transparent", 0, Color.alpha(field.getCurrentTextColor()));
        main.findViewById(R.id.btn_action_bar).performClick();
        // The refusal is shown in tv_user_info, so the test waits for that view to become visible
        // before reading it.
        waitFor(() -> main.findViewById(R.id.tv_user_info).isShown());
        assertEquals(main.getString(R.string.txt_wrong_code), ((TextView) main.findViewById(R.id.tv_user_info)).getText().toString());
        // A refused code leaves no session token in SessionManager.
        assertNull(SessionManager.getInstance().getSessionToken());

        // "Call me" opens after the settings' gap (15 s); the stand-in calls with the code, which is typed
        field.setText("");
        // Right after the code screen opens, the Call me button is still disabled.
        assertFalse(main.findViewById(R.id.call_me).isEnabled());
        // Advances the main looper by 16 seconds, one past the 15-second gap, so the delayed
        // enabling has run.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertTrue(main.findViewById(R.id.call_me).isEnabled());
        main.findViewById(R.id.call_me).performClick();
        // Waits until the newest outbox entry is a call, not an SMS.
        waitFor(() -> "call".equals(backend().smsOutbox.get(backend().smsOutbox.size() - 1).kind));
        waitFor(() -> main.getString(R.string.txt_call_request_sent).equals(toast()));
        // Because lastCode reads the newest entry for the phone whatever its kind, this is the
        // code carried by the call.
        field.setText(backend().lastCode("9123456780"));
        main.findViewById(R.id.btn_action_bar).performClick();
        // Leaving LoginFragment marks the sign-in as complete.
        waitFor(() -> !(main.getCurrentFragment() instanceof LoginFragment));

        // The session token now resolves to a user on the backend, and that user must carry the
        // second number typed.
        String userId = backend().sessionUser(SessionManager.getInstance().getSessionToken());
        assertEquals("9123456780", backend().user(userId).optString("phone"));
        assertEquals("Profile", drawerTitle(main, 5));
    }

    @Test
    public void signInByTheSmsLoginPush() {
        MainActivity main = start();
        drawer(main, "Sign In");
        submitContactDetails(main, "Asha Rao", "9876543210", "asha@example.com");
        waitFor(() -> main.findViewById(R.id.confirmation_code) != null);

        // the phone is confirmed outside the app; the push on the login's channel says so
        backend().confirmLogin("9876543210");
        // The intent mimics a Parse push broadcast. The channel ties it to this login through
        // SessionManager's smsLoginId, and the data says the login succeeded under the sms_login
        // collapse key.
        Intent push = new Intent("com.parse.push.intent.RECEIVE")
                .putExtra("com.parse.Channel", "user_sms_login_" + SessionManager.getInstance().getSmsLoginId())
                .putExtra("com.parse.Data", "{\"collapse_key\":\"sms_login\",\"login_successful\":true,\"alert\":\"Verified\"}");
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        // The push alone is enough for SessionManager to obtain a session token.
        waitFor(() -> SessionManager.getInstance().hasSessionToken());
        // The token came from exchange_token. No verify request with a typed code was ever sent.
        assertTrue(backend().requests.toString().contains("login_with_sms/exchange_token"));
        assertFalse(backend().requests.toString().contains("login_with_sms/verify"));

        // back on the verification screen, the sign-in completes
        leaveAndReturn();
        // The sign-in finishes only after the screen is left and shown again; afterwards the
        // session belongs to the seeded user u1.
        waitFor(() -> !(main.getCurrentFragment() instanceof LoginFragment));
        assertEquals("u1", backend().sessionUser(SessionManager.getInstance().getSessionToken()));
        assertEquals("Profile", drawerTitle(main, 5));
    }

    /** Back on the contact details from the code screen, a newly typed name stays after leaving and returning. */
    @Test
    public void typedNameStaysAfterLeavingAndReturning() {
        MainActivity main = start();
        drawer(main, "Sign In");
        submitContactDetails(main, "Asha Rao", "9876543210", "asha@example.com");
        waitFor(() -> main.findViewById(R.id.confirmation_code) != null);
        // Back from the code screen returns to the contact details form.
        main.onBackPressed();
        waitFor(() -> main.findViewById(R.id.login_name_input) != null);
        ((EditText) main.findViewById(R.id.login_name_input)).setText("Asha Devi");
        // The name edited after going back must survive leaving the screen and returning.
        leaveAndReturn();
        assertEquals("Asha Devi", ((EditText) main.findViewById(R.id.login_name_input)).getText().toString());
    }

    @Test
    public void profileShowsTheStandInsUserAndKeepsAnEditedEmail() {
        MainActivity main = start();
        // typed otherwise than the stand-in keeps this phone's user
        signIn(main, "Asha", "9876543210", "asha.r@example.com");
        // Going Home and then Profile opens the profile screen again after the sign-in.
        drawer(main, "Home");
        drawer(main, "Profile");
        List<String> shown = texts(main.findViewById(R.id.content_main));
        // The profile shows the backend's user for this phone (name Asha Rao, the seeded email),
        // not the name and email typed at sign-in.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Asha Rao", "asha@example.com", "+91 9876543210")));

        // Opens the edit row through the menu and confirms the dialog.
        profileMenu(main, R.id.btn_item_edit);
        ((EditText) main.findViewById(R.id.et_profile_email)).setText("asha.rao@example.com");
        main.findViewById(R.id.btn_save_profile).performClick();
        // Saving returns to MyProfileFragment. The extra idle lets queued work finish before the
        // backend and the screen are checked.
        waitFor(() -> main.getCurrentFragment() instanceof MyProfileFragment);
        idle();

        // The backend holds the new email, and the reloaded profile shows it.
        assertEquals("asha.rao@example.com", backend().user("u1").optString("email"));
        assertTrue(texts(main.findViewById(R.id.content_main)).contains("asha.rao@example.com"));
    }

    @Test
    public void signOutFromTheProfile() {
        MainActivity main = start();
        signIn(main, "Asha Rao", "9876543210", "asha@example.com");

        // The delete row, once confirmed, signs out.
        profileMenu(main, R.id.btn_item_delete);

        assertSignedOutAndRestarted(main);
    }

    @Test
    public void aSessionTheStandInRefusesSignsOut() {
        MainActivity main = start();
        signIn(main, "Asha Rao", "9876543210", "asha@example.com");
        // Opens the edit screen while the session is still accepted. Only afterwards is the edit
        // path made to fail.
        profileMenu(main, R.id.btn_item_edit);

        // the stand-in no longer knows the session: the edit is answered 401
        backend().failAlways("/user/api/v1/profile/edit", 401, "AUTHORIZATION_FAILED", "Unknown session");
        ((EditText) main.findViewById(R.id.et_profile_email)).setText("asha.rao@example.com");
        // From now on, every request whose path starts with the profile-edit prefix is answered
        // 401 by the backend.
        main.findViewById(R.id.btn_save_profile).performClick();

        assertSignedOutAndRestarted(main);
        // The edit never reached the handler, so the backend still keeps the old email.
        assertEquals("asha@example.com", backend().user("u1").optString("email"));
    }

    /** The profile's action bar menu, then the row, then OK in the confirmation dialog. */
    private static void profileMenu(MainActivity main, int row) {
        // Opens the profile's popup menu. idle() after each click lets the popup and then the
        // dialog exist before they are looked up.
        main.findViewById(R.id.ib_edit_profile).performClick();
        idle();
        // The row is taken from the latest popup window's content view, not from the activity's
        // views.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(row).performClick();
        idle();
        // btn_permission_positive is the OK button of the most recently shown dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_permission_positive).performClick();
        idle();
    }

    private static void assertSignedOutAndRestarted(MainActivity main) {
        // Waits until the activity is finishing and has started another one.
        // peekNextStartedActivity does not consume the intent, so getNextStartedActivity below
        // still returns it.
        waitFor(() -> main.isFinishing() && shadowOf(main).peekNextStartedActivity() != null);
        assertNull(SessionManager.getInstance().getSessionToken());
        assertNull(SessionManager.getInstance().getUser());
        // The restart must target MainActivity, with both the token and the user cleared in
        // SessionManager.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Builds a new MainActivity from that exact intent. Its drawer row 5 must read Sign In
        // again.
        MainActivity again = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        assertEquals("Sign In", drawerTitle(again, 5));
    }

    private static String toast() {
        // Reads the text of the R.id.text view inside the latest toast's view.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }
}

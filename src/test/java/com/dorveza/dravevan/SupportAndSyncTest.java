package com.dorveza.dravevan;

import static android.os.Looper.getMainLooper;
import static com.dorveza.dravevan.Journey.backend;
import static com.dorveza.dravevan.Journey.drawer;
import static com.dorveza.dravevan.Journey.idle;
import static com.dorveza.dravevan.Journey.push;
import static com.dorveza.dravevan.Journey.requests;
import static com.dorveza.dravevan.Journey.signIn;
import static com.dorveza.dravevan.Journey.start;
import static com.dorveza.dravevan.Journey.texts;
import static com.dorveza.dravevan.Journey.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Instrumentation;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dorveza.dravevan.controller.SettingsManager;
import com.helpshift.support.Support;
import com.ionicframework.mychef720363.R;

import java.time.Duration;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Contact us (the support chat), the update prompt that the settings drive, and the background
 * work: the settings sync, the periodic sync and the Mixpanel switch.
 */
@RunWith(RobolectricTestRunner.class)
public class SupportAndSyncTest {

    @Test
    public void contactUsOpensTheChatForTheUser() throws Exception {
        MainActivity main = start();
        signIn(main, "Asha Rao", "9876543210", "asha@example.com");
        drawer(main, "Contact Us");
        // The conversation list may already hold entries, so the count is taken first and the new
        // entry is read at that index.
        int before = Support.conversations.size();
        main.findViewById(R.id.btn_chat_with_us).performClick();
        idle();

        assertEquals(before + 1, Support.conversations.size());
        Support.Conversation chat = Support.conversations.get(before);
        assertEquals("Asha Rao", chat.name);
        assertEquals("asha@example.com", chat.email);
        assertEquals("9876543210", ((Map<?, ?>) chat.config.get("hs-custom-metadata")).get("Phone No"));
        // The chat is opened without an order, so there is no Order Id key.
        assertFalse(((Map<?, ?>) chat.config.get("hs-custom-metadata")).containsKey("Order Id"));
    }

    @Test
    public void updatePromptFollowsTheSettings() throws Exception {
        MainActivity main = start();
        // the settings of the first start arrive after its resume: the next resume prompts
        waitFor(() -> SettingsManager.getInstance().getLatestAppVersion() != null);
        leaveAndReturn(main, false);
        Dialog prompt = shownDialog();
        assertTrue(texts(prompt.getWindow().getDecorView()).contains("New update available (3.0.26)"));
        prompt.findViewById(R.id.yes_button).performClick();
        idle();
        // Yes opens the store page for the package and closes the prompt.
        assertEquals("market://details?id=com.dorveza.dravevan", shadowOf(main).getNextStartedActivity().getDataString());
        assertFalse(prompt.isShowing());

        // not again for the same version
        leaveAndReturn(main, false);
        assertNull(shownDialog());

        // the stand-in retires this version: the start's sync brings it, and the prompt blocks
        backend().setSetting("is_deprecated", true);
        leaveAndReturn(main, true);
        prompt = shownDialog();
        assertTrue(texts(prompt.getWindow().getDecorView()).toString().contains("is no longer supported"));
        // A blocking prompt has no No button and stays open after back.
        assertFalse(prompt.findViewById(R.id.no_button).isShown());
        prompt.onBackPressed();
        assertTrue(prompt.isShowing());
    }

    @Test
    public void syncRunsPeriodicallyAndMixpanelFollowsItsSetting() throws Exception {
        start();
        int syncs = requests("/user/api/v1/settings");
        // 21600 s is six hours of looper time, and the wait assumes a periodic sync falls due
        // within it.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(21600));
        waitFor(() -> requests("/user/api/v1/settings") > syncs);

        // Mixpanel is off in the seed: a received push is not tracked there; switched on at the
        // stand-in and synced, the next one is
        push("user_nil", offer("weekend_offer"));
        backend().setSetting("track_events_mixpanel", true);
        // This push makes the app sync its settings, and the wait confirms the switch before the
        // next offer is sent.
        push("user_nil", new JSONObject().put("collapse_key", "perform_sync").put("is_trigger", false));
        waitFor(() -> SettingsManager.getInstance().isTrackEventsMixpanel());
        push("user_nil", offer("festive_offer"));
        // Only the push after the switch is tracked, so the earlier one stays at zero.
        waitFor(() -> mixpanelEvents("festive_offer") == 1);
        assertEquals(0, mixpanelEvents("weekend_offer"));
    }

    private static JSONObject offer(String collapseKey) throws Exception {
        // created_at is in seconds.
        return new JSONObject().put("collapse_key", collapseKey).put("title", "Weekend feast").put("alert", "20% off")
                .put("created_at", System.currentTimeMillis() / 1000);
    }

    /** The user leaves the app and comes back; with restart, the activity is stopped and started again. */
    private static void leaveAndReturn(MainActivity main, boolean restart) {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(main);
        if (restart) {
            // The count is taken before stop, so the wait sees the sync the restart causes. The
            // wait also needs isDeprecated, so the restart path fits only the deprecation case.
            int syncs = requests("/user/api/v1/settings");
            instrumentation.callActivityOnStop(main);
            instrumentation.callActivityOnRestart(main);
            instrumentation.callActivityOnStart(main);
            waitFor(() -> requests("/user/api/v1/settings") > syncs && SettingsManager.getInstance().isDeprecated());
        }
        // Resume comes last, after any sync, so a prompt check sees the new settings.
        instrumentation.callActivityOnResume(main);
        idle();
    }

    private static Dialog shownDialog() {
        Dialog shown = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Among the showing dialogs with an update title, the last one wins, and the result is
            // null when there is none.
            if (dialog.isShowing() && dialog.findViewById(R.id.tv_update_title) != null) {
                shown = dialog;
            }
        }
        return shown;
    }

    /** "Notification Received" events for pushes of this collapse_key in Mixpanel's queue of events to upload. */
    private static int mixpanelEvents(String collapseKey) {
        String path = RuntimeEnvironment.getApplication().getDatabasePath("mixpanel").getPath();
        int count = 0;
        // Opening read-only fails while the database does not exist, and that or any other error
        // counts as zero events.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
             Cursor events = db.rawQuery("SELECT data FROM events", null)) {
            while (events.moveToNext()) {
                JSONObject event = new JSONObject(events.getString(0));
                if (event.getString("event").equals("Notification Received")
                        && collapseKey.equals(event.getJSONObject("properties").optString("Collapse Key"))) {
                    count++;
                }
            }
        } catch (Exception e) {
            // no queue yet
            return 0;
        }
        return count;
    }
}

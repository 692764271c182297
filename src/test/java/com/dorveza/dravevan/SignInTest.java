package com.dorveza.dravevan;

import static com.dorveza.dravevan.Journey.backend;
import static com.dorveza.dravevan.Journey.drawerTitle;
import static com.dorveza.dravevan.Journey.signIn;
import static com.dorveza.dravevan.Journey.start;
import static com.dorveza.dravevan.Journey.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorveza.dravevan.controller.SessionManager;
import com.ionicframework.mychef720363.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Sign in, sign out and the profile: the drawer's Sign In row leads to the contact details and the SMS
 * code; the stand-in issues the session, and the drawer's row becomes Profile.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Test
    public void signInWithTheCodeFromTheSms() {
        MainActivity main = start();
        assertEquals("Sign In", drawerTitle(main, 5));

        signIn(main, "Asha Rao", "9876543210", "asha@example.com");

        // the SMS carried the code; the stand-in holds the session the app keeps, for the seed's user
        assertEquals("u1", backend().sessionUser(SessionManager.getInstance().getSessionToken()));
        assertEquals("Profile", drawerTitle(main, 5));
        // the drawer's listener shows the profile
        List<String> shown = texts(main.findViewById(R.id.content_main));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Asha Rao", "asha@example.com", "+91 9876543210")));
    }
}

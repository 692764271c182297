package com.dorveza.dravevan;

import static com.dorveza.dravevan.Journey.backend;
import static com.dorveza.dravevan.Journey.findText;
import static com.dorveza.dravevan.Journey.openLocalitySearch;
import static com.dorveza.dravevan.Journey.start;
import static com.dorveza.dravevan.Journey.texts;
import static com.dorveza.dravevan.Journey.typeLocality;
import static com.dorveza.dravevan.Journey.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.ionicframework.mychef720363.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The home page's next screen as the stand-in gives it per locality: HSR Layout starts the taste
 * onboarding (TAG), whose chosen tags the stand-in keeps before the magical-fridge landing shows.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeOnboardingTest {

    /** Start, locality search, the first locality for the name. */
    static MainActivity startAt(String name) {
        // Returns as soon as the row is clicked; callers wait for the next screen themselves.
        MainActivity main = start();
        openLocalitySearch(main);
        ListView results = main.findViewById(R.id.locality_listview);
        typeLocality(main, name);
        // The adapter is set only once results come, so it is checked for null first.
        waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() > 0);
        shadowOf(results).performItemClick(0);
        return main;
    }

    @Test
    public void tagsChosenInTheOnboardingReachTheStandInAndTheLandingShows() {
        MainActivity main = startAt("HSR");
        View home = main.findViewById(R.id.content_main);
        waitFor(() -> texts(home).contains("Skip"));
        // Skip leads to a success button, which appears later, hence the wait for it to be shown.
        main.findViewById(R.id.btn_onboarding_skip).performClick();
        waitFor(() -> main.findViewById(R.id.btn_onboarding_success) != null && main.findViewById(R.id.btn_onboarding_success).isShown());
        main.findViewById(R.id.btn_onboarding_success).performClick();

        // the tags of the home page answer, five of them picked
        List<String> picked = Arrays.asList("Spicy", "Healthy", "Comfort food", "Street food", "Grills");
        waitFor(() -> texts(home).containsAll(picked));
        for (String tag : picked) {
            findText(home, tag).performClick();
        }
        ((View) findText(home, "Done").getParent()).performClick();

        // the heart screen sends them; the landing greets with the stand-in's greeting and menu
        waitFor(() -> texts(home).contains("Today's specials"));
        // One entry means the tags went in a single request, their ids in the order tapped.
        assertEquals(Collections.singletonList(Arrays.asList("t_spicy", "t_healthy", "t_comfort", "t_street", "t_grills")),
                new ArrayList<>(backend().chosenTags().values()));
        List<String> shown = texts(home);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("What will it be today?", "Veg Biryani", "How hungry are you?")));
    }
}

package com.dorveza.dravevan;

import static com.dorveza.dravevan.Journey.findText;
import static com.dorveza.dravevan.Journey.openLocalitySearch;
import static com.dorveza.dravevan.Journey.start;
import static com.dorveza.dravevan.Journey.texts;
import static com.dorveza.dravevan.Journey.typeLocality;
import static com.dorveza.dravevan.Journey.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.ionicframework.mychef720363.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start and the locality search: SplashActivity leads to MainActivity, whose home page asks for a
 * locality; a name typed in the search brings the stand-in's localities, and the one picked shows the
 * tabs the stand-in gives for it.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    @Test
    public void localityPickedInTheSearchShowsItsTabs() {
        // No locality is picked yet, so the home page asks for one.
        MainActivity main = start();
        openLocalitySearch(main);

        // a name that matches nothing: no locality, and the search says so
        ListView results = main.findViewById(R.id.locality_listview);
        typeLocality(main, "Zzyzx");
        // The error view showing is the sign that the empty answer is in, so the count below is
        // read after it.
        waitFor(() -> main.findViewById(R.id.erl_error).isShown());
        assertEquals(0, results.getAdapter().getCount());

        typeLocality(main, "Kora");
        waitFor(() -> results.getAdapter().getCount() > 0);
        // Exactly one locality matches "Kora".
        assertEquals(1, results.getAdapter().getCount());
        shadowOf(results).performItemClick(0);

        View home = main.findViewById(R.id.content_main);
        // "Dishes" appearing means the tabs for the picked locality are drawn.
        waitFor(() -> texts(home).contains("Dishes"));
        List<String> shown = texts(home);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Restaurants", "Dishes", "Homemade")));
        // the stand-in gives Homemade as INACTIVE for Koramangala: its tab is shown disabled
        assertFalse(((View) findText(home, "Homemade").getParent()).isEnabled());
        assertTrue(((View) findText(home, "Dishes").getParent()).isEnabled());
    }
}

package com.dorveza.dravevan;

import static com.dorveza.dravevan.HomeOnboardingTest.startAt;
import static com.dorveza.dravevan.Journey.backend;
import static com.dorveza.dravevan.Journey.find;
import static com.dorveza.dravevan.Journey.findText;
import static com.dorveza.dravevan.Journey.texts;
import static com.dorveza.dravevan.Journey.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.databinding.DataBindingUtil;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.dorveza.dravevan.databinding.MoodItemDetailsBinding;
import com.dorveza.dravevan.databinding.RowMenuItemBinding;
import com.dorveza.dravevan.menu.MenuParentFragment;
import com.ionicframework.mychef720363.R;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The magical-fridge landing of a LANDING locality (Jayanagar) and its search: suggestions per
 * keystroke, results on submit, a mood's items, an item's details
 * with the add-ons the stand-in offers once it is in the cart, a restaurant result's menu.
 */
@RunWith(RobolectricTestRunner.class)
public class FridgeSearchTest {

    @Test
    public void landingSearchLeadsThroughAMoodToAnItemAndItsAddOns() {
        MainActivity main = startAt("Jaya");
        View content = main.findViewById(R.id.content_main);
        waitFor(() -> texts(content).containsAll(Arrays.asList("Good food, Jayanagar", "Today's specials", "Penne Arrabbiata", "Biryani feast")));

        // the greeting opens the search; a text nothing matches gives no suggestion, then no result
        tap(content, "Good food, Jayanagar");
        waitFor(() -> find(content, EditText.class) != null);
        EditText search = find(content, EditText.class);
        search.setText("zzq");
        waitFor(() -> backend().requests.stream().anyMatch(r -> r.startsWith("GET /api/v2/search/suggestions?input=zzq")));
        Journey.idle();
        assertEquals(Collections.singletonList("zzq"), texts(content));
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> texts(content).contains(main.getString(R.string.err_no_result_found)));

        // suggestions per keystroke
        search.setText("chicken dum");
        waitFor(() -> texts(content).contains("Chicken Dum Biryani"));
        assertFalse(texts(content).contains("Mutton Biryani"));
        search.setText("biryani");
        waitFor(() -> texts(content).containsAll(Arrays.asList("Biryani House", "Chicken Dum Biryani", "Mutton Biryani")));

        // results on submit (once the suggestions are in, as a suggestion arriving later replaces
        // the results): the mood, then its items
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> texts(content).containsAll(Arrays.asList("Explore in Moods", "Biryani feast", "Results in Restaurants")));
        tap(content, "Biryani feast");
        waitFor(() -> texts(content).containsAll(Arrays.asList("Chicken Dum Biryani", "Mutton Biryani")));
        assertFalse(texts(content).contains("Margherita"));

        // an item's details; in the cart, its add-ons
        ((RowMenuItemBinding) DataBindingUtil.findBinding(findText(content, "Chicken Dum Biryani"))).dishStubImage.performClick();
        waitFor(() -> texts(content).containsAll(Arrays.asList("by Biryani House", "₹280", "Biryani and Mughlai")));
        ((MoodItemDetailsBinding) DataBindingUtil.findBinding(findText(content, "Biryani and Mughlai"))).quantityButton.performClick();
        waitFor(() -> texts(content).contains("Raita"));
        assertTrue(backend().requests.stream().anyMatch(r -> r.startsWith("GET /api/v2/items/r5_i1/addons?locality_id=loc_jayanagar")));

        // back on the results, a new search: a restaurant result opens its menu at the items found
        main.onBackPressed();
        main.onBackPressed();
        waitFor(() -> texts(content).contains("Results in Restaurants"));
        EditText again = find(content, EditText.class);
        again.setText("biry");
        again.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> texts(content).containsAll(Arrays.asList("Results in Restaurants", "\"biry\"")));
        Screens.layout(main.getWindow().getDecorView(), 480, 1600);
        tap(content, "Biryani House");
        waitFor(() -> main.getCurrentFragment() instanceof MenuParentFragment);
        waitFor(() -> texts(content).containsAll(Arrays.asList("Biryani House", "4 Results for 'biry'", "Mutton Biryani")));
    }

    @Test
    public void moodItemRowShowsTheDeliveryTime() {
        MainActivity main = startAt("Jaya");
        View content = main.findViewById(R.id.content_main);
        waitFor(() -> texts(content).contains("Biryani feast"));
        tap(content, "Biryani feast");
        waitFor(() -> texts(content).contains("Chicken Dum Biryani"));
        // an available dish of a rated restaurant (Biryani House, 4.6, 45 minutes to Jayanagar)
        RowMenuItemBinding row = (RowMenuItemBinding) DataBindingUtil.findBinding(findText(content, "Chicken Dum Biryani"));
        assertTrue(row.distanceText.isShown());
        assertTrue(row.distanceText.getText().toString().endsWith("45"));
        assertFalse(row.priceText.isShown());
    }

    /** Taps the nearest view around this text that takes taps. */
    static void tap(View root, String text) {
        View view = findText(root, text);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }
}

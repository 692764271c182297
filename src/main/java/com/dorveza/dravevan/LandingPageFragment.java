package com.dorveza.dravevan;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.helpers.HomePageTabHelper;
import com.dorveza.dravevan.magicalfridge.landing.GreetingSectionViewModel;
import com.dorveza.dravevan.magicalfridge.landing.GreetingViewModel;
import com.dorveza.dravevan.magicalfridge.landing.LandingScreenAdapter;
import com.dorveza.dravevan.magicalfridge.landing.dailymenu.DailyMenuModel;
import com.dorveza.dravevan.magicalfridge.landing.moods.DecisionAnchor;
import com.dorveza.dravevan.magicalfridge.landing.moods.Mood;
import com.dorveza.dravevan.magicalfridge.moodItemlisting.ItemDetailsFragment;
import com.dorveza.dravevan.magicalfridge.moodItemlisting.MoodItemsListingFragment;
import com.dorveza.dravevan.magicalfridge.search.SearchFragment;
import com.dorveza.dravevan.menu.QuantityModifyHandler;
import com.ionicframework.mychef720363.R;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * The home page that suggests food instead of listing restaurants: a greeting that opens the
 * search, today's menu of the locality and rows of moods to pick from.
 */
public class LandingPageFragment extends ActionBarFragment {

    private ActionBarConfig actionBarConfig = new ActionBarConfig();
    private GreetingViewModel greeting;
    private LandingScreenAdapter adapter;

    /**
     * @param greeting the greeting of the home page answer; null asks the server for one
     */
    public static LandingPageFragment newInstance(GreetingViewModel greeting) {
        LandingPageFragment fragment = new LandingPageFragment();
        // Held in a field, not in the arguments, so a fragment the system recreates has no
        // greeting and asks the server for one.
        fragment.greeting = greeting;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_landing_page, container, false);
        RecyclerView landingList = (RecyclerView) view.findViewById(R.id.rv_landing);
        landingList.setLayoutManager(new LinearLayoutManager(mainActivity));

        actionBarConfig.setNavigationIcon(R.drawable.menu);
        actionBarConfig.setNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.openDrawer();
            }
        });
        actionBarConfig.setTitle(R.string.title_nav_home);

        if (greeting != null) {
            showLanding(landingList);
        } else {
            fetchGreeting(landingList);
        }
        return view;
    }

    /**
     * Without a greeting from the home page the server greets; a failed call greets for the time
     * of day.
     */
    private void fetchGreeting(final RecyclerView landingList) {
        ApiClient.create(mainActivity, new ApiClient.OnApiCallCompleteListener() {
            @Override
            public void onApiCallComplete(ApiClient.ApiCallResult result) {
                if (!isAdded()) {
                    return;
                }
                // A failed call or empty data falls back to a greeting for the current time of
                // day.
                greeting = result.isSuccess() && result.getData() != null
                        ? (GreetingViewModel) result.getData() : GreetingViewModel.ofCurrentTime();
                showLanding(landingList);
            }
        }).call(ApiClient.ApiType.GetGreetingMessage);
    }

    private void showLanding(RecyclerView landingList) {
        // The adapter starts with only the greeting. Today's menu and the mood rows are filled in
        // by their own calls.
        adapter = new LandingScreenAdapter(mainActivity, createGreetingSection(), null, null);
        landingList.setAdapter(adapter);
        // Both calls start only after the adapter exists, because their answers are written into
        // it.
        fetchDailyMenu();
        fetchDecisionAnchors();
    }

    /**
     * Tapping the greeting opens the search.
     */
    private GreetingSectionViewModel createGreetingSection() {
        GreetingSectionViewModel section = new GreetingSectionViewModel(mainActivity, greeting);
        subscribeAndTrack(section.getClicks(), new Action1<Boolean>() {
            @Override
            public void call(Boolean clicked) {
                // Tapping the greeting opens the search, sliding in from the bottom.
                mainActivity.showFragment(new SearchFragment(), BaseActivity.FragmentTransactionAnimationType.FROM_BOTTOM, true);
            }
        });
        return section;
    }

    /**
     * A failed call leaves today's menu out.
     */
    private void fetchDailyMenu() {
        ApiClient.create(mainActivity, new ApiClient.OnApiCallCompleteListener() {
            @Override
            public void onApiCallComplete(ApiClient.ApiCallResult result) {
                if (!isAdded()) {
                    return;
                }
                if (result.isSuccess() && result.getData() != null) {
                    adapter.setDailyMenu((DailyMenuModel) result.getData());
                    // Item taps are listened to only once a menu has loaded.
                    subscribeAndTrack(adapter.itemClicks, new Action1<Item>() {
                        @Override
                        public void call(Item item) {
                            mainActivity.showFragment(ItemDetailsFragment.newInstance(item.getId(), item.getFormattedName(), true, false,
                                    QuantityModifyHandler.Source.DAILY_MENU, null), BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT, true);
                        }
                    });
                } else {
                    // An empty menu is set so the adapter always gets one, even on failure.
                    adapter.setDailyMenu(new DailyMenuModel(null, null, new ArrayList<Item>()));
                }
            }
        }).call(ApiClient.ApiType.GetDailyMenu, HomePageTabHelper.getInstance().getLocalityId());
    }

    /**
     * A failed call leaves the mood rows out.
     */
    private void fetchDecisionAnchors() {
        ApiClient.create(mainActivity, new ApiClient.OnApiCallCompleteListener() {
            @Override
            public void onApiCallComplete(ApiClient.ApiCallResult result) {
                if (!isAdded()) {
                    return;
                }
                if (result.isSuccess() && result.getData() != null) {
                    // The data of this call is taken to be a list of decision anchors.
                    adapter.setDecisionAnchors((List<DecisionAnchor>) result.getData());
                    subscribeAndTrack(adapter.moodSelections, new Action1<Pair<Mood, DecisionAnchor>>() {
                        @Override
                        public void call(Pair<Mood, DecisionAnchor> selection) {
                            // The mood id is passed as a string, with the mood name and the
                            // anchor's title.
                            mainActivity.showFragment(MoodItemsListingFragment.newInstance(String.valueOf(selection.first.id),
                                    selection.first.name, selection.second.title), BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT, true);
                        }
                    });
                } else {
                    // An empty list is set so the adapter always gets one, even on failure.
                    adapter.setDecisionAnchors(new ArrayList<DecisionAnchor>());
                }
            }
        }).call(ApiClient.ApiType.GetDecisionAnchors, HomePageTabHelper.getInstance().getLocalityId());
    }

    @Override
    public void onResume() {
        super.onResume();
        mainActivity.unlockDrawer();
    }

    @Override
    public void onDestroyView() {
        if (adapter != null) {
            // The adapter is still null while the greeting call is pending.
            adapter.releaseDailyMenu();
        }
        super.onDestroyView();
    }

    /**
     * The landing page belongs to the home screen, which reports itself.
     */
    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public ActionBarConfig getActionBarConfig() {
        return actionBarConfig;
    }
}

/*
 * Feeds the landing screen's vertical list: a greeting row, a daily-menu row or its progress
 * placeholder, then one mood row per decision anchor, each holding its own horizontal list.
 * getItemCount works out how many rows come before the first anchor row, and bindItem subtracts
 * that count to turn a list position into an anchor index, so counting must happen before binding.
 * setDailyMenu and setDecisionAnchors rebuild the row models and child adapters, replace the
 * itemClicks and moodSelections observables, and refresh the whole list. Each horizontal list
 * saves its scroll offset in its view model when it goes idle, and a posted scroll applies that
 * offset again when the row is rebound.
 */
package com.dorveza.dravevan.magicalfridge.landing;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.adapters.DataBindingRecyclerViewHolder;
import com.dorveza.dravevan.adapters.SpacingItemDecoration;
import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.databinding.ItemGreetingBinding;
import com.dorveza.dravevan.databinding.ItemMoodMenuBinding;
import com.dorveza.dravevan.databinding.ItemTodayMenuBinding;
import com.dorveza.dravevan.magicalfridge.landing.dailymenu.DailyMenuItemAdapter;
import com.dorveza.dravevan.magicalfridge.landing.dailymenu.DailyMenuModel;
import com.dorveza.dravevan.magicalfridge.landing.dailymenu.DailyMenuViewModel;
import com.dorveza.dravevan.magicalfridge.landing.moods.DecisionAnchor;
import com.dorveza.dravevan.magicalfridge.landing.moods.DecisionAnchorViewModel;
import com.dorveza.dravevan.magicalfridge.landing.moods.Mood;
import com.dorveza.dravevan.magicalfridge.landing.moods.MoodAdapter;
import com.ionicframework.mychef720363.R;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class LandingScreenAdapter extends RecyclerView.Adapter {
    /**
     * Bound to the thread that builds the adapter; posting to it delays each scroll restore until
     * the row has been laid out.
     */
    private final Handler handler = new Handler();

    private final MainActivity activity;
    private GreetingSectionViewModel greetingViewModel;
    private List<Item> items;
    List<DecisionAnchorViewModel> decisionAnchorViewModels;

    DailyMenuViewModel dailyMenuViewModel;

    /**
     * Rows before the first anchor row, recomputed on every getItemCount call and read by
     * bindItem.
     */
    private int headerCount;

    private DailyMenuModel dailyMenu;
    /**
     * Stays null until setDailyMenu runs, and is replaced by each later call, so subscribers must
     * subscribe again.
     */
    public Observable<Item> itemClicks;
    private DailyMenuItemAdapter dailyMenuAdapter;
    /**
     * Parallel to decisionAnchorViewModels by index and filled only by setDecisionAnchors, so mood
     * rows can be bound only after that call.
     */
    private List<MoodAdapter> moodAdapters;
    /**
     * Stays null until setDecisionAnchors runs, and is replaced by each call.
     */
    public Observable<Pair<Mood, DecisionAnchor>> moodSelections;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createDataBindingViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        bindItem((DataBindingRecyclerViewHolder) viewHolder, i);
    }

    /**
     * Only the anchor view models are built here; the daily menu and the mood adapters arrive
     * later through their setters.
     */
    public LandingScreenAdapter(MainActivity activity, GreetingSectionViewModel greetingViewModel, List<Item> items, List<DecisionAnchor> decisionAnchors) {
        this.activity = activity;
        this.greetingViewModel = greetingViewModel;
        this.items = items;
        this.decisionAnchorViewModels = buildDecisionAnchorViewModels(decisionAnchors);
    }

    /**
     * Null input gives null back, which getItemCount and getItemViewType treat as anchors still
     * loading and show as one placeholder row.
     */
    private List<DecisionAnchorViewModel> buildDecisionAnchorViewModels(List<DecisionAnchor> decisionAnchors) {
        List<DecisionAnchorViewModel> models = null;
        {
            if (decisionAnchors != null) {
                models = new ArrayList<>(decisionAnchors.size());
                for (DecisionAnchor anchor : decisionAnchors) {
                    models.add(new DecisionAnchorViewModel(anchor));
                }
            }
        }
        return models;
    }

    public DataBindingRecyclerViewHolder createDataBindingViewHolder(ViewGroup parent, int viewType) {
        int layoutId = layoutIdForViewType(viewType);
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(layoutId, parent, false);
        ViewDataBinding binding = DataBindingUtil.bind(itemView);
        return new DataBindingRecyclerViewHolder(binding);
    }

    /**
     * Types 0, 1 and 3 get the greeting, daily-menu and mood layouts; types 2 and 4, the loading
     * states, fall through to the progress-bar layout.
     */
    private int layoutIdForViewType(int viewType) {
        int layoutId = R.layout.progress_bar_todays_menu;
        switch (viewType) {
            case 0:
                layoutId = R.layout.item_greeting;
                break;
            case 1:
                layoutId = R.layout.item_today_menu;
                break;
            case 3:
                layoutId = R.layout.item_mood_menu;
                break;
        }
        return layoutId;
    }

    public void bindItem(final DataBindingRecyclerViewHolder itemHolder, int holderPosition) {
        final ViewDataBinding dataBinding = itemHolder.getBinding();
        int itemPosition = holderPosition;
        // The row kind is chosen by the binding class that the inflated layout produced, not by
        // position, except that mood rows still use the position for their anchor index.
        if (dataBinding instanceof ItemGreetingBinding) {
            ((ItemGreetingBinding) dataBinding).setViewModel(greetingViewModel);
        } else if (dataBinding instanceof ItemTodayMenuBinding) {
            ((ItemTodayMenuBinding) dataBinding).setViewModel(dailyMenuViewModel);
            final ItemTodayMenuBinding binding = ((ItemTodayMenuBinding) dataBinding);
            // The layout manager and spacing decoration are set only on the first bind, so a
            // recycled holder does not add a second decoration.
            if (binding.dishList.getLayoutManager() == null) {
                binding.dishList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
                binding.dishList.addItemDecoration(new SpacingItemDecoration(activity.getResources().getDimension(R.dimen.d_margin_cards_dishes_left_first), -1, activity.getResources().getDimension(R.dimen.d_margin_cards_dishes_right), -1));
            }
            binding.dishList.setAdapter(dailyMenuAdapter);
            binding.dishList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    switch (newState) {
                        case RecyclerView.SCROLL_STATE_IDLE:
                            // The offset is saved only when scrolling stops, so the view model
                            // holds the last resting position.
                            dailyMenuViewModel.setIndex(binding.dishList.computeHorizontalScrollOffset());
                            break;
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int i, int i2) {
                    super.onScrolled(recyclerView, i, i2);
                }
            });
            // Posted so the scroll runs after the rebound list has laid out its items, moving it
            // by the offset saved earlier.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    binding.dishList.scrollBy(dailyMenuViewModel.getIndex(), 0);
                }
            });
        } else if (dataBinding instanceof ItemMoodMenuBinding) {
            // With a greeting and a loaded menu, headerCount is 2, so position 2 maps to anchor 0
            // and position 4 to anchor 2.
            itemPosition = holderPosition - headerCount;
            final int anchorIndex = itemPosition;
            ((ItemMoodMenuBinding) dataBinding).setViewModel(decisionAnchorViewModels.get(anchorIndex));
            // The binding is cast again from the holder so the inner callbacks can capture it as a
            // final local.
            final ItemMoodMenuBinding binding = ((ItemMoodMenuBinding) (itemHolder.getBinding()));

            // Only the recommendations row keeps its menu icon; other rows hide it. Recycled
            // holders are reset to visible.
            if(!decisionAnchorViewModels.get(anchorIndex).title.get().equalsIgnoreCase(activity.getString(R.string.title_recommendations))) {
                binding.menuIcon.setVisibility(View.GONE);
            } else {
                binding.menuIcon.setVisibility(View.VISIBLE);
            }

            if (binding.itemsList.getLayoutManager() == null) {
                binding.itemsList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
                binding.itemsList.addItemDecoration(new SpacingItemDecoration(activity.getResources().getDimension(R.dimen.d_margin_cards_dishes_left_first), -1, activity.getResources().getDimension(R.dimen.d_margin_cards_dishes_right), -1));
            }

            // The adapter at the same index as the view model, since setDecisionAnchors builds
            // both lists in the same order.
            binding.itemsList.setAdapter(moodAdapters.get(anchorIndex));
            // A recycled holder may still carry the listener of the anchor it showed before;
            // clearing it keeps that listener from overwriting another anchor's offset.
            binding.itemsList.clearOnScrollListeners();
            binding.itemsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    switch (newState) {
                        case RecyclerView.SCROLL_STATE_IDLE:
                            // anchorIndex is captured when the row is bound, so the offset goes to
                            // the anchor this row shows.
                            decisionAnchorViewModels.get(anchorIndex).setIndex(recyclerView.computeHorizontalScrollOffset());
                            break;
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int i, int i2) {
                    super.onScrolled(recyclerView, i, i2);
                }
            });
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Posted like the daily-menu restore, so the saved offset is applied after
                    // layout.
                    binding.itemsList.scrollBy(decisionAnchorViewModels.get(anchorIndex).getIndex(), 0);
                }
            });
        }
        // Applies the new view model at once, so the row shows current data before RecyclerView
        // measures it.
        dataBinding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        // Reset here because the header rows can change between calls as data arrives.
        headerCount = 0;
        int count = 0;
        if (greetingViewModel != null) {
            count++;
            headerCount++;
        }
        // A null menu still takes a row for the progress placeholder; an empty list takes no row
        // and adds nothing to headerCount.
        if (items == null || items.size() > 0) {
            count++;
            headerCount++;
        }
        // Null anchors take one placeholder row and an empty list takes none; for example a
        // greeting, null items and three anchors give a count of 5 with headerCount 2.
        if (decisionAnchorViewModels == null) {
            count += 1;
        } else if (decisionAnchorViewModels.size() > 0) {
            count += decisionAnchorViewModels.size();
        }
        return count;
    }

    @Override
    public int getItemViewType(int i) {
        // Positions beyond 2 are always mood rows; position 0 is always the greeting type.
        int viewType = 3;
        switch (i) {
            case 0:
                viewType = 0;
                break;
            case 1:
                if (items == null) {
                    viewType = 2;
                    break;
                }
                if (items.size() > 0) {
                    viewType = 1;
                    break;
                }
                // an empty daily menu is treated like position 2
            case 2:
                if (decisionAnchorViewModels == null) {
                    viewType = 4;
                } else {
                    viewType = 3;
                }
                break;
        }
        return viewType;
    }

    public DailyMenuModel getDailyMenu() {
        return dailyMenu;
    }

    /**
     * dailyMenu must not be null, since its items are read at once; the previous items list is
     * emptied in place before being replaced.
     */
    public void setDailyMenu(DailyMenuModel dailyMenu) {
        if (items != null) {
            items.clear();
        }
        items = dailyMenu.items;
        this.dailyMenu = dailyMenu;
        dailyMenuViewModel = new DailyMenuViewModel(activity, this.dailyMenu);
        // The existing dish adapter is kept and given the new dishes, so a daily-menu list that
        // already holds it can go on using it.
        if (dailyMenuAdapter == null)
            dailyMenuAdapter = new DailyMenuItemAdapter(dailyMenuViewModel.dishes);
        else
            dailyMenuAdapter.setDishes(dailyMenuViewModel.dishes);
        itemClicks = dailyMenuViewModel.items;
        notifyDataSetChanged();
    }

    /**
     * Does nothing until setDailyMenu has created a view model.
     */
    public void releaseDailyMenu() {
        if(dailyMenuViewModel != null)
            dailyMenuViewModel.refreshDishes();
    }

    public List<DecisionAnchorViewModel> getDecisionAnchorViewModels() {
        return decisionAnchorViewModels;
    }

    /**
     * decisionAnchors must not be null, since its size and elements are read below; the old list
     * is cleared in place and then replaced by a new one.
     */
    public void setDecisionAnchors(List<DecisionAnchor> decisionAnchors) {
        if (this.decisionAnchorViewModels != null)
            this.decisionAnchorViewModels.clear();
        else
            this.decisionAnchorViewModels = new ArrayList<>(decisionAnchors.size());
        this.decisionAnchorViewModels = buildDecisionAnchorViewModels(decisionAnchors);
        this.moodAdapters = new ArrayList<MoodAdapter>();
        for (int i = 0; i < decisionAnchorViewModels.size(); i++) {
            moodAdapters.add(new MoodAdapter(activity, decisionAnchorViewModels.get(i)));
        }
        List<Observable<Pair<Mood, DecisionAnchor>>> observables = new ArrayList<>();
        // Each adapter's mood stream is tagged with its anchor, so a subscriber learns both the
        // mood and which anchor row it came from.
        for (int i = 0; i < moodAdapters.size(); i++) {
            MoodAdapter adapter = moodAdapters.get(i);
            // Indexes line up because the view models, and so the adapters, were built from
            // decisionAnchors in order.
            final DecisionAnchor anchor = decisionAnchors.get(i);
            observables.add(adapter.moods.map(new Func1<Mood, Pair<Mood, DecisionAnchor>>() {
                @Override
                public Pair<Mood, DecisionAnchor> call(Mood mood) {
                    return new Pair<Mood, DecisionAnchor>(mood, anchor);
                }
            }));
        }
        // Merged into one stream, so a single subscription receives selections from every mood
        // row.
        moodSelections = Observable.merge(observables);
        notifyDataSetChanged();
    }
}

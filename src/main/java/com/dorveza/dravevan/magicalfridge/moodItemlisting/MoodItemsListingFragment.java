/*
 * Shows a scrolling list of food items for one mood, fetched from the server by mood id and the
 * user's locality, and sends taps on those items to detail, add-on, restaurant-menu and chef
 * screens. newInstance stores the arguments, onCreate reads them, and onCreateView binds the
 * layout, builds the row listener and action bar, then either loads items or reuses the ones
 * already held. loadItems toggles the loading and error views and passes a successful payload to
 * showItems. On its first call, showItems creates the view model, subscribes to its three tap
 * streams and builds the adapter. The items, view model and adapter are fields, so they outlive a
 * recreated view, and onDestroy releases the view model's subscriptions.
 */
package com.dorveza.dravevan.magicalfridge.moodItemlisting;

import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorveza.dravevan.ActionBarConfig;
import com.dorveza.dravevan.ActionBarFragment;
import com.dorveza.dravevan.ActionBarProvider;
import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.BaseActivity;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.dao.Locality;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.databinding.HomemadeMenuItemBinding;
import com.dorveza.dravevan.databinding.MoodItemsListFragmentBinding;
import com.dorveza.dravevan.helpers.ModelUtils;
import com.dorveza.dravevan.homemade.ChefDetailsFragment;
import com.dorveza.dravevan.homemade.MenuItemViewModel;
import com.dorveza.dravevan.homemade.UniversalDialog;
import com.dorveza.dravevan.menu.MenuParentFragment;
import com.dorveza.dravevan.menu.QuantityModifyHandler;
import com.dorveza.dravevan.widgets.CartRelativeLayout;
import com.dorveza.dravevan.widgets.CustomButton;
import com.dorveza.dravevan.widgets.CustomProgressBar;
import com.dorveza.dravevan.widgets.CustomTextView;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;
import com.ionicframework.mychef720363.R;

import java.util.List;

import rx.functions.Action1;

public class MoodItemsListingFragment extends ActionBarFragment
        implements ActionBarProvider, UniversalDialog.HomeMadeDialogListener {

    private MoodItemsListFragmentBinding binding;
    protected CustomProgressBar progressBar;
    protected CustomTextView statusText;
    protected ErrorRelativeLayout errorLayout;
    protected CustomButton retryButton;
    QuantityModifyHandler quantityHandler;

    private MoodItemListingViewModel viewModel;
    private MoodItemAdapter adapter;

    private MenuItemViewModel.MenuItemVMEventListener menuItemListener;
    String moodId, decisionAnchor;
    private String moodName;
    private final int initialPage = 1;
    /**
     * Starts empty so the first onCreateView triggers a load; once a successful call fills it,
     * later views reuse it without a new request.
     */
    List<Item> items = new java.util.ArrayList<>();
    private Locality locality;
    private ActionBarConfig actionBarConfig = new ActionBarConfig();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locality is only read when arguments exist; otherwise it stays null and is passed
        // unchanged to the item request.
        if (getArguments() != null) {
            moodId = getArguments().getString("MOOD_ID");
            decisionAnchor = getArguments().getString("DECISION_ANCHOR");
            moodName = getArguments().getString("MOOD_NAME");
            locality = AppDataManager.getInstance().getLocalityManager(mainActivity).getLocality();
        }
        // Bundle.getString returns null for a missing key; defaulting to empty keeps the action
        // bar title from being set to null.
        if (moodName == null) {
            moodName = "";
        }
        // Created here, before any view exists, because the add-to-cart path in the row listener
        // uses it.
        quantityHandler = new QuantityModifyHandler(mainActivity);
    }


    public static MoodItemsListingFragment newInstance(String moodId, String moodName, String decisionAnchor) {
        MoodItemsListingFragment magicMoodListingFragment = new MoodItemsListingFragment();
        Bundle bundle = new Bundle();
        bundle.putString("MOOD_ID", moodId);
        bundle.putString("MOOD_NAME", moodName);
        // The key is only written when non-null, so onCreate reads a null anchor back as null, the
        // same as an absent one.
        if (decisionAnchor != null) {
            bundle.putString("DECISION_ANCHOR", decisionAnchor);
        }
        magicMoodListingFragment.setArguments(bundle);
        return magicMoodListingFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mood_items_list_fragment, container, false);
        binding = DataBindingUtil.bind(view);
        progressBar = binding.progressBar;
        statusText = binding.loadingText;
        errorLayout = binding.errorLayout;
        // The retry button sits inside the included error layout, so it is looked up through
        // errorLayout rather than the binding.
        retryButton = (CustomButton) errorLayout.findViewById(R.id.btn_error_retry);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                retryLoad();
            }
        });
        setupMenuListener();
        setupActionBar();
        // Example: on first open items is empty, so a request is made. Coming back from a details
        // screen recreates the view but keeps the fragment, so items still holds the list and is
        // redrawn with no network call.
        if (items.size() == 0) {
            loadItems();
        } else {
            showItems(items);
        }
        return view;
    }

    /**
     * Retrying reruns the full load, which hides the error layout again before the request.
     */
    public void retryLoad() {
        loadItems();
    }

    public void showItems(final List<Item> items) {
        // The null check means the view model, its three subscriptions and the adapter are built
        // once per fragment instance. On later calls the existing view model is kept, and the
        // items passed in are not handed to it here.
        if (adapter == null) {
            viewModel = new MoodItemListingViewModel(mainActivity, items, moodId, decisionAnchor);

            // Each item emitted on this stream opens its details with source MOODS, tagged with
            // source_id and, when present, decision_anchor.
            viewModel.itemStream.subscribe(new Action1<Item>() {
                @Override
                public void call(Item item) {
                    openItemDetails(item);
                }

                public void openItemDetails(final Item item) {
                    java.util.HashMap<String, String> params = new java.util.HashMap<>();
                    params.put("source_id", moodId);
                    if (decisionAnchor != null) {
                        params.put("decision_anchor", decisionAnchor);
                    }
                    // Compared with the add-on path below, the fourth argument here is false and
                    // the source is MOODS rather than MOOD_ADDONS.
                    ItemDetailsFragment itemDetailsFragment = ItemDetailsFragment.newInstance(
                            item.getItemId(), item.getRestaurantId(), true, false, QuantityModifyHandler.Source.MOODS, params);
                    mainActivity.showFragment(itemDetailsFragment, BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT);
                }
            });

            viewModel.itemPairs.subscribe(new Action1<Pair<Item, String>>() {
                @Override
                public void call(Pair<Item, String> pair) {
                    openAddOnDetails(pair);
                }

                public void openAddOnDetails(final Pair<Item, String> pair) {
                    final Item addOnItem = pair.first;
                    // This local shadows the field, so source_id is the id carried in the pair,
                    // not the fragment's moodId.
                    final String moodId = pair.second;
                    java.util.HashMap<String, String> params = new java.util.HashMap<>();
                    params.put("source_id", moodId);
                    ItemDetailsFragment itemDetailsFragment = ItemDetailsFragment.newInstance(
                            addOnItem.getItemId(), addOnItem.getRestaurantId(), true, true, QuantityModifyHandler.Source.MOOD_ADDONS, params);
                    mainActivity.showFragment(itemDetailsFragment, BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT);
                }
            });
            viewModel.restaurants.subscribe(new Action1<Restaurant>() {
                @Override
                public void call(Restaurant restaurant) {
                    openRestaurantMenu(restaurant);
                }

                public void openRestaurantMenu(Restaurant restaurant) {
                    AnalyticsHelper.leaveBreadcrumb("Restaurant selected with id-> " + restaurant.getId());
                    // The restaurant is made current in app data and also passed to ModelUtils
                    // before the menu fragment is shown, so the menu opens with this restaurant
                    // already selected.
                    AppDataManager.getInstance().setRestaurant(restaurant);
                    ModelUtils.addRestaurant(mainActivity, restaurant, null);
                    AppDataManager.getInstance().getOrder().setFlag(false);
                    MenuParentFragment menuParentFragment = new MenuParentFragment();
                    mainActivity.showFragment(menuParentFragment, BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT);
                }
            });
            // Rows come from the view model's model observable rather than directly from the items
            // list.
            adapter = new MoodItemAdapter(viewModel.getModelsObservable());
        }
        // The layout manager is set on every call because a recreated view has a new RecyclerView;
        // the adapter check stops the same view from getting it twice.
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(mainActivity, LinearLayoutManager.VERTICAL, false));
        if((binding.recyclerView.getAdapter())==null){
            binding.recyclerView.setAdapter(adapter);
        }
    }

    private void setupMenuListener() {
        // Built once and kept across view recreations, like the view model.
        if (menuItemListener == null) {
            menuItemListener = new MenuItemViewModel.MenuItemVMEventListener() {

                @Override
                public void onAddClicked(View view, HomemadeMenuItemBinding binding) {
                    // This binding parameter is the row's binding and shadows the fragment's
                    // binding field.
                    MenuItemViewModel menuItemViewModel = binding.getModel();
                    // The cap comes from an integer resource. For example, with a cap of 10, a
                    // total of 9 adds the item and a total of 10 shows the limit dialog instead.
                    if (menuItemViewModel.getItem().getTotalQuantity() < mainActivity.getResources().getInteger(R.integer.max_item_quantity_cap)) {
                        java.util.HashMap<String, String> params = new java.util.HashMap<>();
                        params.put("source_id", moodId);
                        quantityHandler.onAddItem(menuItemViewModel.getItem(),
                                QuantityModifyHandler.Source.MOODS, params);
                    } else {
                        showLimitReachedDialog();
                    }
                }

                @Override
                public void onPlusClicked(View view, HomemadeMenuItemBinding binding) {
                    MenuItemViewModel menuItemViewModel = binding.getModel();
                    quantityHandler.onRemoveItem(menuItemViewModel.getItem());
                }

                @Override
                public void onMinusClicked(View view, HomemadeMenuItemBinding binding) {
                    // show accept button instead of addtocart button
                    MenuItemViewModel menuItemViewModel = binding.getModel();
                    // These three setters and the three in onInfoClicked set opposite values, so
                    // keep the two handlers in step when changing either.
                    menuItemViewModel.setTagVisibility(View.VISIBLE);
                    menuItemViewModel.setTextVisibility(View.GONE);
                    menuItemViewModel.setExtraVisibility(View.VISIBLE);
                }

                @Override
                public void onInfoClicked(View view, HomemadeMenuItemBinding binding) {
                    // hide accept panel again
                    MenuItemViewModel menuItemViewModel = binding.getModel();
                    menuItemViewModel.setTagVisibility(View.GONE);
                    menuItemViewModel.setExtraVisibility(View.GONE);
                    menuItemViewModel.setTextVisibility(View.VISIBLE);
                }

                @Override
                public void onSlotClicked(Item item, long position) {
                    // Opens the same details screen as the item stream, but only source_id is
                    // sent, with no decision_anchor.
                    java.util.HashMap<String, String> params = new java.util.HashMap<>();
                    params.put("source_id", moodId);
                    ItemDetailsFragment itemDetailsFragment = ItemDetailsFragment.newInstance(item.getItemId(),
                            item.getRestaurantId(), true, false,
                            QuantityModifyHandler.Source.MOODS, params);
                    mainActivity.showFragment(itemDetailsFragment, BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT);
                }

                @Override
                public void onItemClicked(Item item) {
                    // The chef screen only opens when the item has a chef; the id comes from
                    // getChefId under a key taken from a string resource.
                    if (item.getChef() != null) {
                        ChefDetailsFragment chefDetails = new ChefDetailsFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString(mainActivity.getString(R.string.key_chef_id), item.getChefId());
                        chefDetails.setArguments(bundle);
                        mainActivity.showFragment(chefDetails, BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT);
                    }
                }

            };
        }
    }

    /**
     * Shown with dialog type 1 and this fragment as listener. Both click callbacks are empty, so
     * the dialog only informs. It needs an attached activity because it uses getActivity().
     */
    public void showLimitReachedDialog() {
        Resources resources = getResources();
        new UniversalDialog.HomeMadeDialogBuilder()
                .setTitle(resources.getString(R.string.limit_reached))
                .setMessage(resources.getString(R.string.limit_reached_msg))
                .setOkText(resources.getString(R.string.label_ok))
                .setListener(this)
                .show(getActivity().getSupportFragmentManager(), 1, null);
    }

    private void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        statusText.setVisibility(View.VISIBLE);
    }

    /**
     * Called first in the load callback, on both success and failure.
     */
    final void hideLoading() {
        progressBar.setVisibility(View.GONE);
        statusText.setVisibility(View.GONE);
    }

    /**
     * Every failed call is shown as the no-internet error, whatever the cause.
     */
    final void showError() {
        errorLayout.setVisibility(View.VISIBLE);
        errorLayout.setError(ErrorRelativeLayout.ErrorType.NO_INTERNET);
    }

    private void loadItems() {
        showLoading();
        errorLayout.setVisibility(View.GONE);
        // The listener is given to ApiClient.create, and the request is started by call with the
        // GetItemsInMood type, moodId and locality.
        ApiClient.create(mainActivity, new ApiClient.OnApiCallCompleteListener() {
            @Override
            public void onApiCallComplete(ApiClient.ApiCallResult result) {
                hideLoading();
                if (result.isSuccess()) {
                    Object payload = result.getData();
                    // A successful payload that is not a List leaves the previous items in place,
                    // and showItems still runs with them.
                    if (payload instanceof List) {
                        // The cast is unchecked, so the element types of the list are not verified
                        // here.
                        items = (List<Item>) payload;
                    }
                    showItems(items);
                } else {
                    showError();
                }
            }
        }).call(ApiClient.ApiType.GetItemsInMood,
                moodId, locality);
    }

    @Override
    public String getScreenName() {
        // The class's simple name is used as the screen name.
        return getClass().getSimpleName();
    }

    /**
     * No action is needed because the only dialog shown here is informational.
     */
    @Override
    public void onPositiveClick(int type, Bundle args) {

    }

    @Override
    public void onNegativeClick(int type, Bundle args) {

    }

    private void setupActionBar() {
        actionBarConfig.setNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainActivity.onBackPressed();
            }
        });
        actionBarConfig.setCartView(new CartRelativeLayout(mainActivity));
        // attachTo runs before the icon and title are set, and getContainer is then used as the
        // parent for inflating the title.
        ActionBarConfig.attachTo(mainActivity, actionBarConfig);

        actionBarConfig.setNavigationIcon(R.drawable.back);
        // When the container is non-null, inflate with a root attaches the layout and returns the
        // root, so tv_title is found by searching the container.
        View titleView = mainActivity.getLayoutInflater().inflate(R.layout.inflate_actionbar_left_aligned_title, (ViewGroup) actionBarConfig.getContainer());
        TextView tvTitle = (TextView) titleView.findViewById(R.id.tv_title);
        tvTitle.setText(moodName);
        actionBarConfig.setTitleView(titleView);
    }

    @Override
    public ActionBarConfig getActionBarConfig() {
        return actionBarConfig;
    }

    @Override
    public void onDestroy() {
        // The view model is null when no load ever reached showItems, for example if every request
        // failed.
        if (viewModel != null) {
            viewModel.unsubscribe();
        }
        super.onDestroy();
    }
}

/*
 * Shows the details of one menu item, taking its id, title, flags, source and metadata from the
 * arguments bundle that newInstance builds and onCreate reads back, and logging a page-load event.
 * onCreateView binds the views, sets up the action bar and creates the event listener, then either
 * fetches the item from the API or reads it straight from the local item dao. populateView builds
 * the view model once, subscribes to its restaurant selections, fills the add-on list and sizes
 * and loads the images. The fields item, viewModel, binding and listener are shared across these
 * steps, and the listener must exist before populateView runs.
 */
package com.dorveza.dravevan.magicalfridge.moodItemlisting;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.ActionBarConfig;
import com.dorveza.dravevan.ActionBarFragment;
import com.dorveza.dravevan.ActionBarProvider;
import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.BaseActivity;
import com.dorveza.dravevan.adapters.SpacingItemDecoration;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.analytics.KaleidoscopeHelper;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.controller.SharedPreferencesManager;
import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.databinding.MoodItemDetailsBinding;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.ImageHelper;
import com.dorveza.dravevan.helpers.ModelUtils;
import com.dorveza.dravevan.magicalfridge.landing.dailymenu.DailyMenuItemAdapter;
import com.dorveza.dravevan.menu.MenuParentFragment;
import com.dorveza.dravevan.menu.QuantityModifyHandler;
import com.dorveza.dravevan.widgets.CartRelativeLayout;
import com.dorveza.dravevan.widgets.CustomProgressBar;
import com.dorveza.dravevan.widgets.CustomTextView;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;
import com.ionicframework.mychef720363.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

import rx.functions.Action1;

public class ItemDetailsFragment extends ActionBarFragment implements ActionBarProvider {
    private ItemDetailsViewModel viewModel;
    MoodItemDetailsBinding binding;
    private final int layoutType = 1;
    /**
     * These four views are assigned by ItemDetailsFragment$$ViewInjector.inject during
     * onCreateView and are used by fetchItemDetails, retryFetchingItemDetails and populateView.
     */
    protected CustomProgressBar progressBar;
    protected CustomTextView messageTextView;
    protected ErrorRelativeLayout errorLayout;
    protected ScrollView detailsContainer;

    private ActionBarConfig actionBarConfig = new ActionBarConfig();
    /**
     * Null until loaded; if it is still set when the view is created again, onCreateView skips
     * loading and populates from it directly.
     */
    Item item;


    QuantityModifyHandler quantityHandler;
    String itemId;
    private boolean showDescription;
    private boolean isAddOn;
    private String actionBarTitle;
    private boolean callApi;
    QuantityModifyHandler.Source source;
    HashMap<String, String> metadata;


    /**
     * Hiding the error layout first lets fetchItemDetails show the progress bar and message in its
     * place.
     */
    public void retryFetchingItemDetails() {
        errorLayout.setVisibility(View.GONE);
        fetchItemDetails();
    }

    /**
     * A null source or metadata leaves its key out of the bundle. The source is stored as its
     * toString text and turned back into a constant with valueOf in onCreate.
     */
    public static ItemDetailsFragment newInstance(String itemId, String actionbarTitle, boolean callApi, boolean isAddOn, QuantityModifyHandler.Source source, HashMap<String, String> metadata) {
        ItemDetailsFragment fragment = new ItemDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("item_id", itemId);
        bundle.putString("actionbar_title", actionbarTitle);
        bundle.putBoolean("call_api", callApi);
        bundle.putBoolean("is_add_on",isAddOn);
        if (source != null) {
            bundle.putString("source", source.toString());
        }
        if (metadata != null) {
            bundle.putSerializable("metadata", metadata);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        itemId = getArguments().getString("item_id");
        actionBarTitle = getArguments().getString("actionbar_title");
        // When a key is absent, showDescription defaults to false, while call_api and is_add_on
        // both default to true.
        showDescription = getArguments().getBoolean("showDescription",false);
        callApi = getArguments().getBoolean("call_api", true);
        isAddOn = getArguments().getBoolean("is_add_on",true);
        String s = getArguments().getString("source");
        if (s != null) {
            try {
                source = QuantityModifyHandler.Source.valueOf(s);
            } catch (IllegalArgumentException e) {
                source = null;
            }
        }
        metadata = (HashMap<String, String>) getArguments().getSerializable("metadata");
        // The metadata is copied into a fresh map so item_id can be added without changing the
        // metadata field; an item_id key already present in metadata is overwritten.
        HashMap<String, Object> metadataLoadRequest = new HashMap<>();
        if (metadata != null) {
            metadataLoadRequest.putAll(metadata);
        }
        metadataLoadRequest.put("item_id", itemId);
        KaleidoscopeHelper.sendEventWithProperties(mainActivity, "loaded_page_item_details", metadataLoadRequest);

    }






    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.mood_item_details, container, false);
        // ButterKnife must fill progressBar, errorLayout and the other views before
        // fetchItemDetails or populateView can use them.
        ButterKnife.inject(this, rootView);
        binding = DataBindingUtil.bind(rootView);
        setupActionBar();
        // The listener is handed to the view model's constructor in populateView, so it must be
        // created before either loading path below.
        initListener();
        if (item == null) {
            if (callApi) {
                fetchItemDetails();
            } else {
                // With callApi false, no network request is made and the item comes straight from
                // the local item dao by id.
                item = DatabaseManager.getInstance().getItemDao().load(itemId);
                populateView();
            }
        } else {
            populateView();
        }
        // The listener reads quantityHandler only when its add and remove callbacks run, not when
        // it is created.
        quantityHandler = new QuantityModifyHandler(mainActivity);
        return rootView;
    }

    private void initListener() {
        // Add and remove events go to the quantity handler, with adds also carrying the source and
        // metadata. The two click events switch between the serving and description tabs.
        listener = new ItemDetailsViewModel.ItemDetailVMEventListener() {
            @Override
            public void onItemAdded(View view, Item item) {
                quantityHandler.onAddItem(item,source,metadata);
            }

            @Override
            public void onItemRemoved(View view, Item item) {
                quantityHandler.onRemoveItem(item);
            }



            @Override
            public void onDetailsClick(View view) {
                // The values 0 and 8 equal View.VISIBLE and View.GONE, so this shows the serving
                // section and hides the description tab; onRemoveClick does the reverse.
                binding.getViewModel().setServingVisibility(0);
                binding.getViewModel().setDescriptionTabVisibility(8);
                binding.getViewModel().selectView(view);
            }

            @Override
            public void onRemoveClick(View view) {
                binding.getViewModel().setServingVisibility(8);
                binding.getViewModel().setDescriptionTabVisibility(0);
                binding.getViewModel().selectView(view);
            }
        };
    }

    private ItemDetailsViewModel.ItemDetailVMEventListener listener;


    final void populateView() {
        // A null size JSON or an empty size array forces the description view. A size JSON that
        // fails to parse leaves showDescription as it was.
        String sizeJson = item.getCheapestSize().getSizeJson();
        if (sizeJson != null) {
            try {
                JSONArray sizeArray = new JSONArray(sizeJson);
                if (sizeArray.length() == 0) {
                    showDescription = true;
                }

            } catch (JSONException e) {

            }
        } else {
            showDescription = true;
        }
        detailsContainer.setVisibility(View.VISIBLE);
        // The view model is built only on the first call, so later calls reuse it and the
        // restaurant subscription is registered just once.
        if (viewModel == null) {
            // The starting tab and its container both follow showDescription: DESCRIPTION goes
            // with categoryContainer, SERVING with reviewContainer.
            viewModel = new ItemDetailsViewModel(mainActivity, item, listener,
                    showDescription ? ItemDetailsViewModel.ViewType.DESCRIPTION : ItemDetailsViewModel.ViewType.SERVING,
                    showDescription ? binding.categoryContainer : binding.reviewContainer, binding, isAddOn);
            viewModel.restaurantSubject.subscribe(new Action1() {
                @Override
                public void call(Object o) {
                    onRestaurantSelected((Restaurant) o);
                }

                public void onRestaurantSelected(Restaurant restaurant) {

                    // Picking a restaurant makes it the current one, adds it, marks the order not
                    // editable and opens the menu screen sliding in from the right.
                    AnalyticsHelper.leaveBreadcrumb("Restaurant selected with id-> " + restaurant.getId());
                    AppDataManager.getInstance().setRestaurant(restaurant);
                    ModelUtils.addRestaurant(mainActivity, restaurant, null);
                    AppDataManager.getInstance().getOrder().setOrderEditable(false);
                    mainActivity.showFragment(new MenuParentFragment(), BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT);
                }
            });
        }
        binding.setViewModel(viewModel);

        // The add-on dishes appear in a horizontal list, with spacing from the first-card left and
        // the right card margins.
        binding.exploreAddons.recyclerView.setLayoutManager(new LinearLayoutManager(mainActivity,LinearLayoutManager.HORIZONTAL,false));
        binding.exploreAddons.recyclerView.addItemDecoration(new SpacingItemDecoration(mainActivity.getResources().getDimension(R.dimen.d_margin_cards_dishes_left_first), -1, mainActivity.getResources().getDimension(R.dimen.d_margin_cards_dishes_right),-1));
        binding.exploreAddons.recyclerView.setAdapter(new DailyMenuItemAdapter(binding.getViewModel().addOnModel.getDishes()));

        // Dish image height follows the stored aspect ratio at full screen width
        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) binding.dishImage
                .getLayoutParams();
        final String[] itemImageAspectRatio = SharedPreferencesManager
                .getItemImageAspectRatio(mainActivity);
        // For a stored ratio of 16 and 9, ratio is 9 / 16 = 0.5625, so on a 1080-pixel-wide screen
        // the image is 607 pixels high.
        float aspect =  Integer.parseInt(itemImageAspectRatio[0]);
        float ratio = Integer.parseInt(itemImageAspectRatio[1]) / aspect;

        imageParams.height = (int) (ratio * AppUtils.getScreenWidth(mainActivity));
        binding.dishImage.setLayoutParams(imageParams);

        ImageHelper.builder(item.getImage())
                .withDefaultResId (R.drawable.dish_stub)
                .withCornerRadius(4)
                .into(binding.dishImage);


        // With a chef, a non-empty chef image is loaded with the chef stub as fallback; a null or
        // empty one shows the stub directly.
        if (item.getChef() != null) {
            if (item.getChef().getImage() != null && !item.getChef().getImage().isEmpty()) {
                ImageHelper.builder(item.getChef().getImage())
                        .withDefaultResId(R.drawable.chef_stub)
                        .into(binding.chefImage);
            } else {
                binding.chefImage.setImageDrawable(mainActivity.getResources().getDrawable(R.drawable.chef_stub));
            }
        } else {
            // With no chef, the restaurant's display logo URL is passed as the image source. If it
            // is null or empty, the no-restaurant stub is shown.
            if (item.getRestaurant().getDisplayLogoUrl() != null && !item.getRestaurant().getDisplayLogoUrl().isEmpty()) {
                ImageHelper.builder(item.getRestaurant().getDisplayLogoUrl())
                        .withDefaultResId(R.drawable.no_restaurant_grayscale)
                        .into(binding.chefImage);
            } else {
                binding.chefImage.setImageDrawable(mainActivity.getResources().getDrawable(R.drawable.no_restaurant_grayscale));
            }
        }

    }

    private void fetchItemDetails() {
        // The details stay hidden and the progress bar and message stay shown until the callback.
        // On success the item is re-read from the local dao by id and populated. On failure a
        // no-internet error is shown, whose retry button calls retryFetchingItemDetails.
        detailsContainer.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        messageTextView.setVisibility(View.VISIBLE);
        ApiClient.create(mainActivity, new ApiClient.OnApiCallCompleteListener() {
            @Override
            public void onApiCallComplete(ApiClient.ApiCallResult apiCallResult) {
                progressBar.setVisibility(View.GONE);
                messageTextView.setVisibility(View.GONE);
                if (apiCallResult.isSuccess()) {
                    item = DatabaseManager.getInstance().getItemDao().load(itemId);
                    populateView();
                } else {
                    errorLayout.setError(ErrorRelativeLayout.ErrorType.NO_INTERNET);
                    errorLayout.setVisibility(View.VISIBLE);
                }
            }
        }).call(ApiClient.ApiType.GetItemDetails, itemId, false);
    }
    @Override
    public String getScreenName() {
        return "ItemDetailsFragment";
    }
    private void setupActionBar() {

        actionBarConfig.setNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.onBackPressed();
            }
        });
        // The cart view is set, and the config attached to the activity, only when the order group
        // has items; the icon and title below are set in either case.
        if(AppDataManager.getInstance().getOrderGroup().hasItems())
        {
            actionBarConfig.setRightView(new CartRelativeLayout(mainActivity));
               ActionBarConfig.attachTo(mainActivity, actionBarConfig);
        }
        actionBarConfig.setNavigationIcon(R.drawable.back);
        // Inflating with the config's container as root attaches the title layout to it and
        // returns that container, where tv_title is then looked up.
        View view = mainActivity.getLayoutInflater().inflate(R.layout.inflate_actionbar_left_aligned_title, (ViewGroup) actionBarConfig.getContainer());
        TextView tv = (TextView) view.findViewById(R.id.tv_title);
        tv.setText(actionBarTitle);
        actionBarConfig.setTitleView(view);

    }

    /**
     * Returns the same config that setupActionBar filled in during onCreateView.
     */
    @Override
    public ActionBarConfig getActionBarConfig() {

        return actionBarConfig;
    }
}

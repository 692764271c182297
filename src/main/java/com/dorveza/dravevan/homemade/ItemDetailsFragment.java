/*
 * Shows one dish in detail: stock, images, a chef or restaurant avatar, and add and remove
 * controls. newInstance packs the item id, inventory, title and an API flag into arguments, and
 * onCreate reads them back. onCreateView injects the views, binds the data-binding object, sets up
 * the action bar and builds the event listener. It then takes the item from memory or the local
 * item DAO, or calls the item-details API and reloads the item from the DAO. Once the item is
 * known, updateInventoryCount works out the remaining stock and bindItemDetails builds the view
 * model and loads the images. Quantity taps go through QuantityModifyHandler, and a limit dialog
 * appears once the configured cap is reached.
 */
package com.dorveza.dravevan.homemade;

import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.controller.SharedPreferencesManager;
import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.dao.ItemInventory;
import com.dorveza.dravevan.databinding.ItemDetailsBinding;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.ImageHelper;
import com.dorveza.dravevan.menu.QuantityModifyHandler;
import com.dorveza.dravevan.widgets.CartRelativeLayout;
import com.dorveza.dravevan.widgets.CustomProgressBar;
import com.dorveza.dravevan.widgets.CustomTextView;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;
import com.ionicframework.mychef720363.R;

import org.json.JSONArray;
import org.json.JSONException;

public class ItemDetailsFragment extends ActionBarFragment implements ActionBarProvider, UniversalDialog.HomeMadeDialogListener {

    protected CustomProgressBar progressBar;
    protected CustomTextView progressBarMessage;
    protected ErrorRelativeLayout errorLayout;
    protected ScrollView detailsContainer;

    String itemId;
    /**
     * Remaining stock handed to the view model; it starts from the arguments, and
     * updateInventoryCount overwrites it before every bind in this class.
     */
    private long inventory;
    /**
     * Keeps its value when the view is re-created, so onCreateView can rebind without another
     * lookup.
     */
    Item item;
    private String actionBarTitle;
    ItemDetailsBinding binding;
    private ItemDetailsViewModel.ItemDetailVMEventListener eventListener;
    QuantityModifyHandler quantityModifyHandler;

    private boolean callApi;
    /**
     * Chooses the description layout over the serving layout; once bindItemDetails sets it to
     * true, nothing here sets it back.
     */
    private boolean showDescription;

    private final int dialogRequestCode = 1;

    private ActionBarConfig actionBarConfig;

    public ItemDetailsFragment() {
        actionBarConfig = new ActionBarConfig();
    }

    /**
     * Hides the error, then refetches, which shows the progress views again.
     */
    public void retryFetchingItemDetails() {
        errorLayout.setVisibility(View.GONE);
        fetchItemDetails();
    }

    public static ItemDetailsFragment newInstance(String itemId, long inventory, String displayTitle, boolean callApi) {
        ItemDetailsFragment fragment = new ItemDetailsFragment();
        Bundle args = new Bundle();
        args.putString("item_id", itemId);
        args.putLong("inventory", inventory);
        args.putString("actionbar_title", displayTitle);
        args.putBoolean("call_api", callApi);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        itemId = getArguments().getString("item_id");
        inventory = getArguments().getLong("inventory");
        actionBarTitle = getArguments().getString("actionbar_title");
        // Missing keys fall back to defaults: false here and true for call_api below, so a bare
        // bundle fetches from the API.
        showDescription = getArguments().getBoolean("showDescription", false);
        callApi = getArguments().getBoolean("call_api", true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_details, container, false);
        ButterKnife.inject(this, view);
        // DataBindingUtil.bind wraps the same view that ButterKnife just injected, so both work on
        // one hierarchy.
        binding = DataBindingUtil.bind(view);
        setupActionBar();

        // Must run before any bindItemDetails call, because the view model is built with this
        // listener.
        createEventListener();

        // A non-null item means this instance already loaded it, so the view is rebound from
        // memory.
        if (this.item == null) {
            if (callApi) {
                fetchItemDetails();

            } else {
                // Without the API call the item must already be stored locally; if load returns
                // null, updateInventoryCount throws.
                item = DatabaseManager.getInstance().getItemDao().load(itemId);
                updateInventoryCount();
                bindItemDetails();
            }
        } else {
            updateInventoryCount();
            bindItemDetails();
        }

        // Safe to create after binding, because the listener reads this field only when a tap
        // arrives.
        quantityModifyHandler = new QuantityModifyHandler(mainActivity);
        return view;
    }

    private void updateInventoryCount() {
        ItemInventory itemInventoryCount = DatabaseManager.getInstance().getItemInventoryDao().getByItemSizeId(this.item.getCheapestSize().getId());
        // Without an inventory record the stock counts as unlimited, unless the size is out of stock
        if (itemInventoryCount != null) {
            // Remaining stock is the recorded count for the cheapest size minus the item's total
            // quantity; a count of 10 with a total of 3 leaves 7.
            inventory = itemInventoryCount.getInventoryCount() - this.item.getTotalQuantity();

        } else if (this.item.getCheapestSize().isOutOfStock()) {
            inventory = 0;

        } else {
            // Long.MAX_VALUE stands for unlimited stock and is reduced by the total quantity, as
            // in the recorded case.
            inventory = Long.MAX_VALUE - this.item.getTotalQuantity();
        }
    }

    private void createEventListener() {
        eventListener =  new ItemDetailsViewModel.ItemDetailVMEventListener()   {
            @Override
            public void onAdd(View view, Item item) {
                // Adds only while the total is below the max_item_quantity_cap integer; with a cap
                // of 10, a total of 9 adds and a total of 10 opens the limit dialog.
                if (item.getTotalQuantity() < mainActivity.getResources().getInteger(R.integer.max_item_quantity_cap)) {
                    quantityModifyHandler.onAddItem(item, null, null);
                } else {
                    showQuantityLimitDialog();
                }
            }

            @Override
            public void onIncrement(View view, Item item) {
                // Delegates to the handler's remove path.
                quantityModifyHandler.onRemoveItem(item);
            }

            @Override
            public void onSelect(View view) {
                // Uses the fragment's item field, not a parameter; with no chef the tap does
                // nothing.
                if (item.getChef() != null) {
                    Fragment fragment = new ChefDetailsFragment();
                    Bundle args = new Bundle();
                    // The chef id is stored under the key held in the key_chef_id string resource.
                    args.putString(mainActivity.getResources().getString(R.string.key_chef_id), item.getChef().getId());
                    fragment.setArguments(args);
                    mainActivity.showFragment(fragment, BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT);
                }
            }
            @Override
            public void onDeselect(View view) {
                // onDeselect and onCustomize mirror each other: one shows servings and hides the
                // description, the other does the reverse, and both record the tapped view as
                // selected.
                binding.getViewModel().setServingVisibility(View.VISIBLE);
                binding.getViewModel().setDescriptionVisibility(View.GONE);
                binding.getViewModel().setSelectedView(view);
            }

            @Override
            public void onCustomize(View view) {
                binding.getViewModel().setServingVisibility(View.GONE);
                binding.getViewModel().setDescriptionVisibility(View.VISIBLE);
                binding.getViewModel().setSelectedView(view);
            }
        };
    }

    final void bindItemDetails() {
        // Ingredients come from the cheapest size; a null or empty array switches to the
        // description layout, while malformed JSON is swallowed and keeps the current choice.
        String ingredientJson = item.getCheapestSize().getIngredientsJson();
        if (ingredientJson != null) {
            try {
                final JSONArray ingredients = new JSONArray(ingredientJson);
                if (ingredients.length() == 0) {
                    showDescription = true;
                }
            } catch (JSONException e) {}

        } else {
            showDescription = true;
        }

        detailsContainer.setVisibility(View.VISIBLE);
        // The view type and its container go together: DESCRIPTION uses the cart container,
        // SERVING the favorite container.
        binding.setViewModel(new ItemDetailsViewModel(mainActivity, item, eventListener,
                showDescription ? ItemDetailsViewModel.ViewType.DESCRIPTION : ItemDetailsViewModel.ViewType.SERVING,
                showDescription ? binding.cartContainer : binding.favoriteContainer, inventory, binding));

        RelativeLayout.LayoutParams itemImageParam = (RelativeLayout.LayoutParams) binding.dishImage.getLayoutParams();
        String ratio[] = SharedPreferencesManager.getItemImageAspectRatio(mainActivity);
        // The float cast makes this a floating division; a stored ratio of 16 and 9 gives 0.5625,
        // so a 1080-pixel-wide screen gets a 607-pixel-high image. Non-numeric entries throw
        // NumberFormatException.
        float imageRatioHeightToWidth =  Integer.parseInt(ratio[1])/(float)Integer.parseInt(ratio[0]);
        itemImageParam.height = (int) (AppUtils.getScreenWidth(mainActivity) * imageRatioHeightToWidth);

        binding.dishImage.setLayoutParams(itemImageParam);
        ImageHelper.builder(item.getImage())
                .withDefaultResId(R.drawable.dish_stub)
                .withCornerRadius(4)
                .into(binding.dishImage);

        // The avatar is the chef's image, or the chef stub if it is null or empty; with no chef it
        // is the restaurant logo, or a grayscale placeholder.
        if (item.getChef() != null) {
            if (item.getChef().getImage() != null && !item.getChef().getImage().isEmpty())
                ImageHelper.builder(item.getChef().getImage())
                        .withDefaultResId(R.drawable.chef_stub)
                        .into(binding.chefAvatar);
            else
                binding.chefAvatar.setImageDrawable(mainActivity.getResources().getDrawable(R.drawable.chef_stub));

        } else if (item.getRestaurant().getDisplayLogoUrl() != null && !item.getRestaurant().getDisplayLogoUrl().isEmpty())  {
            ImageHelper.builder(item.getRestaurant().getDisplayLogoUrl())
                    .withDefaultResId(R.drawable.no_restaurant_grayscale)
                    .into(binding.chefAvatar);

        } else {
            binding.chefAvatar.setImageDrawable(mainActivity.getResources().getDrawable(R.drawable.no_restaurant_grayscale));
        }
    }

    /**
     * Hides the details so only the progress views show while the call is pending.
     */
    private void fetchItemDetails() {
        detailsContainer.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        progressBarMessage.setVisibility(View.VISIBLE);

        ApiClient.create(mainActivity, new ApiClient.OnApiCallCompleteListener() {
            @Override
            public void onApiCallComplete(ApiClient.ApiCallResult result) {
                progressBar.setVisibility(View.GONE);
                progressBarMessage.setVisibility(View.GONE);
                if (result.isSuccessful()) {
                    // The result body is not read; the item is reloaded from the local item DAO by
                    // id.
                    item = DatabaseManager.getInstance().getItemDao().load(itemId);
                    updateInventoryCount();
                    bindItemDetails();

                } else {
                    // Every failed call is shown as the no-internet error, and its retry button
                    // calls retryFetchingItemDetails.
                    errorLayout.setError(ErrorRelativeLayout.ErrorType.NO_INTERNET);
                    errorLayout.setVisibility(View.VISIBLE);
                }
            }
        }).call(ApiClient.ApiType.GetItemDetails, itemId);
    }

    public void showQuantityLimitDialog()
    {
        Resources res = getResources();

        String title = res.getString(R.string.limit_reached);
        String message = res.getString(R.string.limit_reached_msg);
        String okText = res.getString(R.string.label_ok);
        // This fragment is the listener, but both callbacks below are empty, so the dialog only
        // informs.
        new UniversalDialog.HomeMadeDialogBuilder()
                .setTitle(title)
                .setMessage(message)
                .setOkText(okText)
                .setListener(this)
                .show(getActivity().getSupportFragmentManager(), dialogRequestCode, null);
    }

    @Override
    public void onPositiveClick(int i, Bundle bundle) {

    }

    @Override
    public void onNegativeClick(int i, Bundle bundle) {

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

        // attachTo runs only when the order group has items, after the cart view is added on the
        // right.
        if (AppDataManager.getInstance().getOrderGroup().hasItems()) {
            actionBarConfig.addRightView(new CartRelativeLayout(mainActivity));
            ActionBarConfig.attachTo(mainActivity, actionBarConfig);
        }

        actionBarConfig.setNavigationIcon(R.drawable.back);


        // With a non-null root, inflate adds the layout to the container and returns the container
        // itself, so findViewById searches the whole container for tv_title.
        View centerTitleView = mainActivity.getLayoutInflater().inflate(R.layout.inflate_actionbar_left_aligned_title, (ViewGroup) actionBarConfig.getContainer());
        ((TextView) centerTitleView.findViewById(R.id.tv_title)).setText(actionBarTitle);
        actionBarConfig.setTitleView(centerTitleView);
    }

    @Override
    public ActionBarConfig getActionBarConfig() {
        return actionBarConfig;
    }
}

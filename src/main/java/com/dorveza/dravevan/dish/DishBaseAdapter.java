/*
 * Renders Dish rows in a list and drives the add-to-cart flow that starts from a row's checkout
 * button. getView binds a NormalViewHolder to each row and shows the price with any allocated
 * discount, the veg icon, the rating, the offer tag, the dish tags and an inactive state. The
 * checkout button stores the row position and opens showQuantityDialog. That dialog's order button
 * calls orderDish, which uses a cached, unexpired restaurant with an express delivery area, or
 * first fetches the restaurant from the server. addDishToOrder then puts the item in the cart,
 * attaches a one-use offer built from the dish's reward, and routes to login or payment. The
 * dialog fields and the restaurant fields are shared across these calls and hold only the most
 * recent dish's values.
 */
package com.dorveza.dravevan.dish;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.BaseActivity.FragmentTransactionAnimationType;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.analytics.AnalyticsHelper.AnalyticsData;
import com.dorveza.dravevan.analytics.AnalyticsHelper.AnalyticsTool;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.controller.SessionManager;
import com.dorveza.dravevan.dao.Condition;
import com.dorveza.dravevan.dao.DeliveryArea;
import com.dorveza.dravevan.dao.DeliveryArea.DeliveryType;
import com.dorveza.dravevan.dao.Offer;
import com.dorveza.dravevan.dao.OfferTiming;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.OrderItem;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.dao.Reward;
import com.dorveza.dravevan.dish.Dish.ActiveStatus;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.ImageHelper;
import com.dorveza.dravevan.helpers.ModelUtils;
import com.dorveza.dravevan.helpers.RatingHelper;
import com.dorveza.dravevan.login.LoginFragment;
import com.dorveza.dravevan.menu.QuantityModifyHandler.Source;
import com.dorveza.dravevan.offers.Allocation;
import com.dorveza.dravevan.offers.OfferController;
import com.dorveza.dravevan.offers.OfferEntityGroup;
import com.dorveza.dravevan.widgets.CustomDialogBox;
import com.ionicframework.mychef720363.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public abstract class DishBaseAdapter extends ArrayAdapter<Dish> {


    /**
     * Caches a row's views so a recycled row skips the view lookups. The constructor fills every
     * field through ButterKnife.inject, which runs the injector's required lookups.
     */
    public class NormalViewHolder {

        protected TextView dishName;
        protected TextView dishRestaurantText;
        protected ImageView dishImage;
        protected ImageView dishVegType;
        protected TextView dishCost;
        protected TextView dishPreviousCost;
        protected Button dishCheckoutButton;
        protected TextView serveQuantityText;
        protected TextView offerDescription;
        protected TextView dishTags;
        protected RelativeLayout inactiveOverlay;
        protected TextView unavailableText;
        protected TextView rating;

        public NormalViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Row layout inflated for each new row. It must contain every id that the holder's injector
     * requires.
     */
    private int layoutResId;

    /**
     * Top paddings in pixels. Row zero gets firstRowPaddingTop and all other rows get
     * rowPaddingTop. getView applies them on every bind because rows are recycled.
     */
    protected final int firstRowPaddingTop;
    protected final int rowPaddingTop;

    /**
     * Text colors: dark for active dishes and light for inactive ones.
     */
    protected final int darkGrayColor;
    protected final int mediumGrayColor;
    protected final int lightGrayColor;
    /**
     * Set by the veg-type switch in getView. Because it is a field, it keeps the value chosen for
     * the previous row until the switch assigns a new one.
     */
    protected int vegIconRes;

    protected MainActivity activity;
    protected LayoutInflater inflater;
    protected List<Dish> dishes;
    protected Resources resources;

    /**
     * State of the most recently opened quantity dialog. quantity is reset to 1 each time
     * showQuantityDialog runs, and the dialog's add and remove buttons change it.
     */
    protected Dialog quantityDialog;
    protected int quantity;
    /**
     * Per-unit price minus the dish's allocated value, floored at 0. The dialog multiplies it by
     * quantity to show the total.
     */
    protected int dishUnitCost;
    /**
     * Position of the last tapped checkout button. It is sent as the analytics Rank and passed to
     * ModelUtils.addRestaurant.
     */
    protected int selectedPosition;

    /**
     * Filled by orderDish from the local database, both before and after a server fetch, and then
     * handed to addDishToOrder.
     */
    protected Restaurant restaurant;
    protected List<DeliveryArea> deliveryAreas;

    /**
     * Reads the paddings and colors once here, so getView does not query resources for every row.
     */
    public DishBaseAdapter(MainActivity activity, int resourceId, List<Dish> objects) {
        super(activity, resourceId, objects);

        this.layoutResId = resourceId;
        this.activity = activity;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.dishes = objects;
        this.resources = activity.getResources();
        this.firstRowPaddingTop = resources.getDimensionPixelSize(R.dimen.d_padding_t_dish_row_zero);
        this.rowPaddingTop = resources.getDimensionPixelSize(R.dimen.d_padding_t_dish_row);

        this.darkGrayColor = activity.getResources().getColor(R.color.c_text_dark_gray);
        this.mediumGrayColor = activity.getResources().getColor(R.color.c_text_medium_gray);
        this.lightGrayColor = activity.getResources().getColor(R.color.c_text_light_gray);

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        NormalViewHolder holder;

        // A convertView is reused only when its tag is exactly a NormalViewHolder. A row with no
        // tag, or with a tag of any other class, is replaced by a newly inflated row with a new
        // holder.
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(layoutResId, parent, false);
            holder = new NormalViewHolder(convertView);
            convertView.setTag(holder);
        } else if (convertView != null && convertView.getTag().getClass() == NormalViewHolder.class) {
            holder = (NormalViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(layoutResId, parent, false);
            holder = new NormalViewHolder(convertView);
            convertView.setTag(holder);
        }

        // The steps below set each view on both branches of every condition, because a recycled
        // holder may still show another dish's state.
        final Dish dish = dishes.get(position);

        // Setting the row padding. Row zero uses its own top padding
        int paddingTop = rowPaddingTop;
        if (position == 0) {
            paddingTop = firstRowPaddingTop;
        }
        convertView.setPadding(convertView.getPaddingLeft(), paddingTop,
                convertView.getPaddingRight(), convertView.getPaddingBottom());

        // Setting the height of the dish image
        if (holder.dishImage != null) {
            // The cast requires the image's parent in the row layout to be a RelativeLayout. The
            // height comes from the dish, so it is set before any image loads.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.dishImage
                    .getLayoutParams();
            params.height = dish.getImageHeight();

            holder.dishImage.setLayoutParams(params);
        }

        holder.dishName.setText(dish.getName());
        holder.dishRestaurantText.setText(dish.getRestaurantName());
        holder.serveQuantityText.setText(String.format(
                getContext().getString(R.string.txt_serves), dish.getServes())
        );

        // Discounted case: the full price is shown struck through, and the cost shows price minus
        // allocated value, floored at 0. For example, price 250 with allocated value 300 shows 250
        // struck through and a cost of 0.
        if (dish.getAllocatedValue() != 0) {
            holder.dishPreviousCost.setVisibility(View.VISIBLE);
            holder.dishPreviousCost.setText(ModelUtils.formatPrice((float) dish.getPrice()));
            AppUtils.strikeThrough(holder.dishPreviousCost);

            int price = dish.getPrice() - dish.getAllocatedValue();
            if (price < 0) {
                price = 0;
            }

            holder.dishCost.setText(ModelUtils.formatPrice((float) price));
        } else {
            // INVISIBLE, unlike GONE, keeps the space the old price takes, so discounted and plain
            // rows keep the same layout.
            holder.dishPreviousCost.setVisibility(View.INVISIBLE);
            holder.dishPreviousCost.setText("");
            holder.dishCost.setText(ModelUtils.formatPrice((float) dish.getPrice()));
        }

        String dishImageUrl = dish.getImageUrl();
        // NEUTRAL and JAIN use the same icon as VEG.
        switch (dish.getVegType()) {
            case VEG:
                vegIconRes = R.drawable.veg;
                break;
            case NON_VEG:
                vegIconRes = R.drawable.non_veg;
                break;
            case NEUTRAL:
                vegIconRes = R.drawable.veg;
                break;
            case EGG:
                vegIconRes = R.drawable.egg;
                break;
            case JAIN:
                vegIconRes = R.drawable.veg;
                break;
        }

        holder.dishVegType.setImageDrawable(resources.getDrawable(vegIconRes));

        // The image's tag holds the URL last requested for it. Rebinding the same dish to the same
        // row therefore does not restart the load. A missing or different tag starts a new load,
        // with dish_stub as the default image.
        if (holder.dishImage.getTag() == null || !holder.dishImage.getTag().equals(dishImageUrl)) {
            ImageHelper.builder(dishImageUrl)
                    .withDefaultResId(R.drawable.dish_stub)
                    .into(holder.dishImage);
            holder.dishImage.setTag(dishImageUrl);
        }

        // A new listener is set on each bind so that it captures this row's position and dish. The
        // inactive branch below removes it again.
        holder.dishCheckoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Store the selected position of the dish
                selectedPosition = position;

                // Show quantity dialog
                showQuantityDialog(dish);
            }
        });

        // A rating of exactly 0 counts as no rating and hides the badge.
        final float rating = dish.getRating();
        if (rating != 0f) {
            holder.rating.setVisibility(View.VISIBLE);
            holder.rating.setText(RatingHelper.formatRating(rating));
            RatingHelper.setRatingBackground(activity, holder.rating, rating);
        } else {
            holder.rating.setVisibility(View.GONE);
        }

        // Inactive dishes show the overlay and the unavailable text, hide the checkout button,
        // drop its listener, and dim the texts and the veg icon. The else branch restores each of
        // these because the row may have shown an inactive dish before.
        if (dish.getStatus() == ActiveStatus.INACTIVE) {
            // Dish is disabled
            holder.inactiveOverlay.setVisibility(View.VISIBLE);
            holder.dishCheckoutButton.setVisibility(View.GONE);
            holder.dishCheckoutButton.setOnClickListener(null);
            holder.unavailableText.setVisibility(View.VISIBLE);
            holder.dishName.setTextColor(lightGrayColor);
            holder.dishCost.setTextColor(lightGrayColor);
            holder.dishRestaurantText.setTextColor(lightGrayColor);
            holder.serveQuantityText.setTextColor(lightGrayColor);
            holder.dishTags.setTextColor(lightGrayColor);
            holder.dishVegType.setAlpha(0.3f);
        } else {
            // Dish is enabled
            holder.inactiveOverlay.setVisibility(View.GONE);
            holder.dishCheckoutButton.setVisibility(View.VISIBLE);
            holder.unavailableText.setVisibility(View.GONE);
            holder.dishName.setTextColor(darkGrayColor);
            holder.dishCost.setTextColor(darkGrayColor);
            holder.dishRestaurantText.setTextColor(darkGrayColor);
            holder.serveQuantityText.setTextColor(darkGrayColor);
            holder.dishTags.setTextColor(darkGrayColor);
            holder.dishVegType.setAlpha(1.0f);
        }

        // The offer tag is hidden when the name is null or empty.
        if (dish.getOfferTagName() != null && !dish.getOfferTagName().isEmpty()) {
            holder.offerDescription.setVisibility(View.VISIBLE);
            holder.offerDescription.setText(dish.getOfferTagName());

        } else {
            holder.offerDescription.setVisibility(View.GONE);
        }

        if (dish.getContainTags() != null && !dish.getContainTags().isEmpty()) {
            holder.dishTags.setVisibility(View.VISIBLE);
            //set the tag name
            setDishTags(dish,holder.dishTags);

        } else {
            holder.dishTags.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Joins the tag names, each followed by three spaces. For example, the tags Spicy and Gluten
     * free give "Spicy   Gluten free   ", where the space inside the second name is non-breaking.
     * The TextView can then wrap only between tags.
     */
    private void setDishTags(Dish dish, TextView dishTags) {
        String text = "";
        //get the tags string
        for(DishTags tags : dish.getContainTags()){
            String itemName = tags.getName();
            itemName = replaceSpacesWithNbsp(itemName);
            //set the data into an string
            text += itemName+"   ";

        }
        //set the text into the layout
        dishTags.setText(text);
    }

    /**
     * The contains check only decides whether to call replace; the result is the same either way.
     * The name must not be null.
     */
    private String replaceSpacesWithNbsp(String text){
        if (text.contains(" ")) {
            text= text.replace(" ", "\u00A0");
        }
        return text;
    }

    /**
     * orderDish calls this only after the restaurant has an express delivery area applied. The
     * method records the restaurant with selectedPosition, makes it the current restaurant and
     * marks the order as not scheduled. It then adds an OrderItem for qty, tagged with the dish id
     * and the lower-cased DISHES_TAB source name, and notifies the cart listeners.
     */
    protected void addDishToOrder(Restaurant restaurant, Dish dish, int qty) {
        ModelUtils.addRestaurant(activity, restaurant, selectedPosition);
        Order order = AppDataManager.getInstance().getOrder();
        AppDataManager.getInstance().setRestaurant(restaurant);
        OfferController offerController = AppDataManager.getInstance().getOfferController();
        order.setScheduled(false);

        OrderItem orderItem = OrderItem.fromDish(dish);
        orderItem.setQuantity(qty);
        HashMap<String, String> sourceData = new HashMap<>();
        sourceData.put("source_id", dish.getDishId());
        sourceData.put("source", Source.DISHES_TAB.toString().toLowerCase());
        orderItem.setSourceData(sourceData);
        AppDataManager.getInstance().getCartManager().addItem(orderItem).notifyListeners();

        if (order != null) {
            // A dish reward becomes a one-use offer that is allocated to this item at qty. The
            // order's offer allocations are replaced by this single pair, and the offer becomes
            // the applied offer. setQuantity changes the dish's own Reward object.
            if (dish.getReward() != null) {
                Reward reward = dish.getReward();
                reward.setQuantity(qty);
                Allocation allocation = createAllocation(orderItem, qty, reward);
                List<Pair<Offer, Allocation>> offerAllocations = new ArrayList<>();
                Offer offer = createOffer(reward, dish.getOfferTagName());
                offerController.addOffer(offer);
                offerAllocations.add(new Pair<>(offer, allocation));
                order.setOfferAllocations(offerAllocations);
                order.setAppliedOffer(offer);
            }
            // The delivery type is always express, which matches the express areas that orderDish
            // looked up.
            order.setDeliveryType(DeliveryType.EXPRESS);
            SessionManager sessionManager = SessionManager.getInstance();
            // Goes to login when the session requires it or the signed-in user is incomplete.
            // Otherwise it opens payment or addresses with false. After a login, the fragment's
            // listener calls the same method with true.
            if (sessionManager.isLoginRequired()) {
                activity.showFragment(createLoginFragment(), FragmentTransactionAnimationType.FROM_BOTTOM, true);
            } else if (sessionManager.getUser() != null && sessionManager.isUserIncomplete()) {
                activity.showFragment(createLoginFragment(), FragmentTransactionAnimationType.FROM_BOTTOM, true);
            } else {
                activity.showPaymentOrAddresses(false);
            }
        }
    }

    /**
     * Hides the dialog's order layout, which orderDish shows while it waits for the server.
     */
    void hideLayout(RelativeLayout orderLayout) {
        orderLayout.setVisibility(View.GONE);
    }

    /**
     * Ellipsize the text to Set length
     *
     * @param textViews if passed with more than on text view applies ellipsize to all
     */
    @SuppressLint("NewApi")
    private void ellipsizeLines(TextView... textViews) {
        // getMaxLines needs API 16, so older versions do nothing. The check runs through post,
        // after layout, because getLineCount and getLayout depend on the TextView having been laid
        // out. On overflow, the text is cut at the end of the last allowed line and its last three
        // characters become "...". For example, a line end at index 40 keeps characters 0 to 36
        // and adds the dots.
        if (Build.VERSION.SDK_INT >= 16) {
            if (textViews != null) {
                for (final TextView textView : textViews) {
                    final int maxLines = textView.getMaxLines();
                    textView.post(new Runnable() {
                        @Override
                        public void run() {
                            int lineCount = textView.getLineCount();

                            if (lineCount > maxLines) {
                                int lineEndIndex = textView.getLayout().getLineEnd(maxLines - 1);
                                String text = textView.getText().subSequence(0, (lineEndIndex) - 3) + "...";
                                textView.setText(text);
                            }
                        }
                    });
                }
            }
        }
    }
    public void orderDish(final RelativeLayout layout, final Dish dish, final int qty, final Dialog dialog) {

        // Only ACTIVE dishes go on to ordering. Any other status gets an out-of-stock toast and
        // leaves the dialog open.
        if (dish.getStatus().equals(ActiveStatus.ACTIVE)) {

            // The same map is passed to both analytics events. Rank is the list position stored
            // when the checkout button was tapped.
            HashMap<String, Object> analyticsDataMap = new HashMap<>();
            analyticsDataMap.put("Rank", selectedPosition);
            analyticsDataMap.put("Locality Id", AppDataManager.getInstance().getLocalityManager(getContext()).getLocalityName());
            AnalyticsData analyticsData = new AnalyticsData("Dish Checkout",
                    analyticsDataMap, AnalyticsTool.MIXPANEL);
            analyticsDataMap.put("type_of_item", "dish");
            AnalyticsData analyticsData1 = new AnalyticsData("Added Item",
                    analyticsDataMap, AnalyticsTool.KALEIDOSCOPE);
            AnalyticsHelper.dispatchEvent(activity, analyticsData);
            AnalyticsHelper.dispatchEvent(activity, analyticsData1);

            // First tries the local database: the express delivery areas and the restaurant for
            // the dish's restaurant id.
            deliveryAreas = DatabaseManager.getSession().getDeliveryAreaDao()
                    .findByRestaurantAndType(dish.getRestaurantId(), DeliveryType.EXPRESS);
            restaurant = DatabaseManager.getSession().getRestaurantDao()
                    .load(dish.getRestaurantId());

            // If the cached restaurant is not expired and has a delivery area,
            // select that delivery area
            if (restaurant != null && !restaurant.isExpired() && deliveryAreas != null && deliveryAreas.size() > 0) {
                // Applies the first express area for the current locality id.
                restaurant.applyDeliveryArea(
                        AppDataManager.getInstance().getLocalityManager(activity).getLocality().getId(),
                        deliveryAreas.get(0));
            }
            // The client is built before the cache check but only called when the cache cannot be
            // used. On success, the callback reads the restaurant and the areas from the database
            // again, and goes on only if both exist; this second check skips the expiry test. On a
            // failure, or when there is no area, it shows a toast and hides the order layout, and
            // the dialog stays open.
            ApiClient client = ApiClient.create(activity, new ApiClient.OnApiCallCompleteListener() {
                @Override
                public void onApiCallComplete(ApiClient.ApiCallResult apiCallResult) {
                    if (apiCallResult.isSuccessful()) {
                        deliveryAreas = DatabaseManager.getSession().getDeliveryAreaDao()
                                .findByRestaurantAndType(dish.getRestaurantId(), DeliveryType.EXPRESS);
                        restaurant = DatabaseManager.getSession().getRestaurantDao()
                                .load(dish.getRestaurantId());
                        if (restaurant != null && deliveryAreas != null && deliveryAreas.size() > 0) {
                            restaurant.applyDeliveryArea(
                                    AppDataManager.getInstance().getLocalityManager(activity).getLocality().getId(),
                                    deliveryAreas.get(0));
                            addDishToOrder(restaurant, dish, qty);
                            dialog.dismiss();
                        }
                        else {
                            AppUtils.showToast(activity, "Does not deliver in this locality", true);
                            hideLayout(layout);
                        }
                    }
                    else {
                        AppUtils.showToast(activity, "Could not connect to server", true);
                        hideLayout(layout);
                    }
                }
            });

            // Uses the cached data directly when there is at least one area and an unexpired
            // restaurant, and then dismisses the dialog. Otherwise it requests only this
            // restaurant for express delivery and shows the order layout until the callback runs.
            if (deliveryAreas.size() > 0 && restaurant != null && !restaurant.isExpired()) {
                addDishToOrder(restaurant, dish, qty);
                dialog.dismiss();
            } else {
                List<String> restaurantIdList = new ArrayList<>();
                restaurantIdList.add(dish.getRestaurantId());
                client.call(ApiClient.ApiType.GetRestaurantsByIds,
                        restaurantIdList, DeliveryType.EXPRESS, false);
                layout.setVisibility(View.VISIBLE);
            }
        } else {
            AppUtils.showToast(activity, "Dish is out of stock", true);
        }
    }

    /**
     * The entity group and the reward group both hold the same order item at qty, so the reward
     * covers every unit added. If addRewardGroup throws, the error is only printed and the
     * allocation is returned without that reward group.
     */
    private Allocation createAllocation(OrderItem orderItem, int qty, Reward reward) {
        Allocation allocation = new Allocation();
        OfferEntityGroup entityGroup = new OfferEntityGroup();
        entityGroup.addQuantity(orderItem, qty);

        allocation.setEntities(entityGroup);

        OfferEntityGroup rewardGroup = new OfferEntityGroup();
        rewardGroup.addQuantity(orderItem, qty);

        try {
            allocation.addRewardGroup(reward, rewardGroup);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return allocation;
    }

    /**
     * Builds an offer with no conditions and a single reward, and replaces that reward's
     * constraints with an empty list.
     */
    private Offer createOffer(Reward reward, String offerTagName) {
        Offer offer = new Offer();

        reward.setConstraints(new ArrayList<com.dorveza.dravevan.dao.Constraint>());

        List<Condition> conditions = new ArrayList<>();
        List<Reward> rewards = new ArrayList<>();
        rewards.add(reward);

        offer.setConditions(conditions);
        offer.setRewards(rewards);
        // The tag name is stored in the description field.
        offer.setDescription(offerTagName);
        // A random id is created on each call.
        offer.setId(UUID.randomUUID().toString());
        // Redeemable once per order, and a random id so each add creates a separate offer.
        offer.setRedeemableCount(1);

        List<OfferTiming> offerTimings = new ArrayList<>();
        // Adds one timing, from 0 to 24*60*60 = 86400, with the day value ALL. It is linked to the
        // offer through the offer's id, so it must be created after setId.
        offerTimings.add(new OfferTiming(UUID.randomUUID().toString(), 0l, 24 * 60 * 60l, "ALL", offer.getId()));
        offer.setTimings(offerTimings);

        return offer;
    }

    /**
     * Each call builds a new dialog and resets quantity to 1. The add and remove handlers update
     * the count and show the unit cost times quantity; for example, a unit cost of 120 at quantity
     * 3 shows 360.
     */
    public void showQuantityDialog(final Dish dish) {
        quantity = 1;
        quantityDialog = new CustomDialogBox(activity);
        quantityDialog.setContentView(R.layout.dishes_select_quantity_pop_up);

        TextView dishName = (TextView) quantityDialog.findViewById(R.id.dish_name);
        dishName.setText(dish.getName());
        ellipsizeLines(dishName);

        // The same floored discounted price that getView shows on the row.
        dishUnitCost = dish.getPrice() - dish.getAllocatedValue();
        if (dishUnitCost < 0) {
            dishUnitCost = 0;
        }

        final TextView dishCost = (TextView) quantityDialog.findViewById(R.id.dish_cost);
        dishCost.setText(ModelUtils.formatPrice((float) dishUnitCost));

        final TextView quantityText = (TextView) quantityDialog.findViewById(R.id.item_count);
        quantityText.setText(String.valueOf(quantity));

        TextView servesText = (TextView) quantityDialog.findViewById(R.id.dish_serves_count);
        servesText.setText(String.valueOf(String.format(
                getContext().getString(R.string.txt_qty_serves), dish.getServes())));


        ImageView addButton = (ImageView) quantityDialog.findViewById(R.id.item_add_layout);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quantity++;
                quantityText.setText(String.valueOf(quantity));
                dishCost.setText(ModelUtils.formatPrice((float) dishUnitCost * quantity));
            }
        });

        ImageView removeButton = (ImageView) quantityDialog.findViewById(R.id.item_remove_layout);
        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The remove button does nothing at 1, so the quantity never goes below 1.
                if (quantity!= 1) {
                    quantity--;
                    quantityText.setText(String.valueOf(quantity));
                    dishCost.setText(ModelUtils.formatPrice((float) dishUnitCost * quantity));
                }
            }
        });

        final RelativeLayout orderLayout = (RelativeLayout) quantityDialog
                .findViewById(R.id.dish_order_layout);

        View orderButton = quantityDialog.findViewById(R.id.dish_order);
        orderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the quantity as it is at tap time, and the dialog, so orderDish can
                // dismiss it on success.
                orderDish(orderLayout, dish, quantity, quantityDialog);

            }
        });

        quantityDialog.show();

    }

    /**
     * Each call creates a new LoginFragment. Its sign-in listener goes on to payment or addresses
     * with true, while the path without login in addDishToOrder passes false.
     */
    private LoginFragment createLoginFragment() {

        LoginFragment fragment = new LoginFragment();
        fragment.setOnSignInListener(new LoginFragment.OnSignInListener() {
            @Override
            public void onSignIn() {
                // method is called when user was redirected to login screen, and successfully signed in.
                activity.showPaymentOrAddresses(true);
            }
        });
        return fragment;
    }
}

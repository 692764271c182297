/*
 * Backs one item row in a mood listing with bindable state for an Android data-binding layout.
 * Visibility, label and review fields are derived reactively: counter, label, decrement and remove
 * states are mapped from the options and quantity fields, and the review fields from the first
 * entry of the item's review stream. A subscription to the shared order group re-reads the cart
 * whenever an update names this item, and the new quantity then flows into the mapped fields.
 * Click handlers pass add and remove to the quantity handler, and unsubscribe should be called
 * when the row is discarded so the cart subscription is released.
 */
package com.dorveza.dravevan.magicalfridge.moodItemlisting;

import android.databinding.BaseObservable;
import android.databinding.ObservableField;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.cart.ViewModel;
import com.dorveza.dravevan.controller.CartManager;
import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.dao.OrderGroup;
import com.dorveza.dravevan.dao.OrderItem;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.magicalfridge.AddOnParentRemoval;
import com.dorveza.dravevan.menu.QuantityModifyHandler;
import com.dorveza.dravevan.tags.RxObservableField;
import com.ionicframework.mychef720363.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;

public class MoodItemViewModel extends BaseObservable implements ViewModel {

    private final MainActivity activity;
    public final Item item;

    public final RxObservableField<Integer> optionsVisibility;
    public final RxObservableField<Integer> counterVisibility;
    public final RxObservableField<Integer> removeVisibility;
    public final RxObservableField<Integer> quantity;
    public final ObservableField<String> quantityLabel;
    public final RxObservableField<Integer> decrementVisibility;
    public final String servesText;

    public final ObservableField<Integer> messageVisibility;

    public final RxObservableField<Boolean> reviewed;
    public final RxObservableField<String> reviewText;
    public final RxObservableField<String> reviewerName;
    public final RxObservableField<Float> rating;

    /**
     * Emits the item when the row is selected; as a BehaviorSubject it replays the latest
     * selection to late subscribers.
     */
    public final BehaviorSubject<Item> itemSubject;

    public QuantityModifyHandler quantityHandler;

    /**
     * Cart-change subscription opened in the constructor; released only by unsubscribe.
     */
    public Subscription subscription;
    private final String sourceId;
    private final String decisionAnchor;

    public MoodItemViewModel(MainActivity activity, Item item, String sourceId, String decisionAnchor) {
        this.activity = activity;
        this.item = item;
        this.sourceId = sourceId;
        this.decisionAnchor = decisionAnchor;
        quantityHandler = new QuantityModifyHandler(this.activity);

        itemSubject = BehaviorSubject.create();

        optionsVisibility = new RxObservableField<>(View.GONE);
        // Counter shows only while the options panel is hidden: options GONE (8) maps to 0, which
        // is View.VISIBLE, and options VISIBLE (0) maps to GONE. Items that are unavailable or
        // whose trimmed description is empty never show it.
        counterVisibility = new RxObservableField<>(optionsVisibility.asObservable().map(new Func1<Integer, Integer>() {
            @Override
            public Integer call(Integer integer) {
                return item.isAvailable() && !item.getDescription().trim().isEmpty() ? (integer != 0 ? 0 : View.GONE) : View.GONE;
            }
        }));
        quantity = new RxObservableField<>(item.getTotalQuantity());

        // Each order-group change arrives as a raw Object and is cast to OrderGroup before the
        // item-id check.
        subscription = AppDataManager.getInstance().getOrderGroup().observeChanges().subscribe(new Action1() {
            @Override
            public void call(Object o) {
                onOrderGroup((OrderGroup) o);
            }

            // Refreshes the quantity when the cart update concerns this item
            public void onOrderGroup(OrderGroup orderGroup) {
                OrderItem update = orderGroup.getUpdateCartItemInfo().getOrderItem();
                if (update != null && update.getItemId().equals(item.getItemId())) {
                    refreshQuantity();
                }
            }
        });

        quantityLabel = new RxObservableField<>(quantity.asObservable().map(new Func1<Integer, String>() {
            @Override
            public String call(Integer integer) {
                return "+" + integer;
            }
        }));
        // Decrement shows only when nothing is in the cart yet and the item can be ordered, for
        // example quantity 0 and available gives VISIBLE.
        decrementVisibility = new RxObservableField<>(quantity.asObservable().map(new Func1<Integer, Integer>() {
            @Override
            public Integer call(Integer integer) {
                return integer == 0 && item.isAvailable() ? 0 : View.GONE;
            }
        }));
        // Starts GONE, then follows quantity: any positive count such as 2 shows the remove
        // control.
        removeVisibility = new RxObservableField<>(View.GONE, quantity.asObservable().map(new Func1<Integer, Integer>() {
            @Override
            public Integer call(Integer integer) {
                return integer > 0 ? 0 : View.GONE;
            }
        }));
        // A serves count of 0 yields an empty string; otherwise the count is formatted into the
        // serves string resource.
        servesText = item.getCheapestSize().getServes() == 0 ? "" :
                String.format(this.activity.getString(R.string.txt_serves_person), item.getCheapestSize().getServes());

        messageVisibility = new RxObservableField<>(View.VISIBLE);

        // Reduces the review list to its first entry, or null for a null or empty list; every
        // review field below maps null to an empty or zero value.
        Observable<ItemReview> firstReview = item.reviews
                .map(new Func1<List<ItemReview>, ItemReview>() {
                    @Override
                    public ItemReview call(List<ItemReview> itemReviews) {
                        if (itemReviews != null && itemReviews.size() > 0) {
                            return itemReviews.get(0);
                        }
                        return null;
                    }
                });
        reviewed = new RxObservableField<>(firstReview.map(new Func1<ItemReview, Boolean>() {
            @Override
            public Boolean call(ItemReview itemReview) {
                return false;
            }
        }));
        reviewerName = new RxObservableField<>(firstReview.map(new Func1<ItemReview, String>() {
            @Override
            public String call(ItemReview itemReview) {
                // Builds the first word of the reviewer name plus the name suffix, so "First Last"
                // with suffix S becomes "FirstS".
                String reviewText = "";
                if (itemReview != null) {
                    String rating = itemReview.getNameSuffix();
                    reviewText = itemReview.getReviewerName().split(" ")[0] + rating;
                }
                return reviewText;
            }
        }));
        reviewText = new RxObservableField<>(firstReview.map(new Func1<ItemReview, String>() {
            @Override
            public String call(ItemReview itemReview) {
                if (itemReview != null)
                    return "\"" + itemReview.getText() + "\"";
                return "";
            }
        }));
        rating = new RxObservableField<>(firstReview.map(new Func1<ItemReview, Float>() {
            @Override
            public Float call(ItemReview itemReview) {
                if (itemReview != null)
                    return itemReview.getRating();
                return 0f;
            }
        }));
    }

    public void hideMessage() {
        messageVisibility.set(View.GONE);
    }

    /**
     * Rebuilds the item's link to its cart entries: every order item in this restaurant's cart
     * with the same item id gets this item as its back-reference and is added to it. The quantity
     * field is then set from the item's total, which also re-drives the label, decrement and
     * remove visibilities. Without a cart manager or items list, only the quantity is re-read.
     */
    final void refreshQuantity() {
        CartManager cartManager = AppDataManager.getInstance().getOrderGroup().getCartManager(item.getRestaurantId());
        if (cartManager != null) {
            ArrayList<OrderItem> orderItems = cartManager.getItems();
            if (orderItems != null) {
                for (OrderItem orderItem : orderItems) {
                    if (orderItem.getItemId().equals(item.getItemId())) {
                        orderItem.item = item;
                        orderItem.item.addOrderItem(orderItem);
                    }
                }
            }
        }
        quantity.set(item.getTotalQuantity());
    }

    /**
     * source_id is always sent, even when null; decision_anchor is added only when present.
     */
    public void onAddClicked(View view) {
        HashMap<String, String> eventProps = new HashMap<>();
        eventProps.put("source_id", sourceId);
        if (decisionAnchor != null) {
            eventProps.put("decision_anchor", decisionAnchor);
        }
        quantityHandler.onAddItem(item, QuantityModifyHandler.Source.MOODS, eventProps);
    }

    public void onRemoveClicked(View view) {
        // Removes through the quantity handler first, then lets AddOnParentRemoval run its removal
        // confirmation for this item.
        quantityHandler.onRemoveItem(item);
        AddOnParentRemoval.confirmRemoval(activity, item);
    }

    public void onSelectItem(View view) {
        itemSubject.onNext(item);
    }

    /**
     * Opening the options panel also hides the counter through the counterVisibility mapping.
     */
    public void onIncrementClicked(View view) {
        optionsVisibility.set(View.VISIBLE);
    }

    public void onDismissClicked(View view) {
        optionsVisibility.set(View.GONE);
    }

    public void onEmptyClick(View view) {

    }

    /**
     * Stops the four fields listed here and the order-group subscription, after which cart changes
     * no longer refresh this row.
     */
    @Override
    public void unsubscribe() {
        optionsVisibility.unsubscribe();
        counterVisibility.unsubscribe();
        removeVisibility.unsubscribe();
        quantity.unsubscribe();

        subscription.unsubscribe();
    }

    public int getChefVisibility() {
        return item.getChef() == null ? View.GONE : View.VISIBLE;
    }

    /**
     * A chef takes precedence over the restaurant; with neither, the label is empty.
     */
    public String getSellerLabel() {
        return item.getChef() != null ? "Chef " + item.getChef().getName() :
                (item.getRestaurant() != null ? "by " + item.getRestaurant().getName() : "");
    }

    /**
     * Split against getUnratedVisibility on rating > 0. With no restaurant, null
     * rating or a chef, both stay hidden.
     */
    public int getRatedVisibility() {
        return (item.getRestaurant() != null && item.getRestaurant().getRating() != null &&
                item.getRestaurant().getRating() > 0f) && item.getChef() == null ? View.VISIBLE : View.GONE;
    }

    public int getUnratedVisibility() {
        return (item.getRestaurant() != null && item.getRestaurant().getRating() != null &&
                item.getRestaurant().getRating() <= 0f) && item.getChef() == null ? View.VISIBLE : View.GONE;
    }

    /**
     * Shown only for restaurant items that have delivery info and no chef.
     */
    public int getReviewVisibility() {
        return (item.getRestaurant() != null && item.getRestaurant().getDeliveryInfo() != null) && item.getChef() == null ?
                View.VISIBLE : View.GONE;
    }

    /**
     * Assumes a restaurant is present, as getReviewVisibility requires before the review area is
     * shown.
     */
    public String getReviewSource() {
        return item.getRestaurant().getDeliveryInfo() != null ? item.getRestaurant().getDeliveryText() : "";
    }

    /**
     * Chooses sold-out text when the cheapest size is sold out, and the general unavailable text
     * otherwise.
     */
    public String getUnavailableText() {
        return item.getCheapestSize().isSoldOut() ? activity.getResources().getString(R.string.txt_sold_out) :
                activity.getResources().getString(R.string.txt_currently_unavailable_homemade);
    }

    public Drawable getTypeIcon() {
        Drawable itemTypeDrawable = null;

        // Any veg type other than NON_VEG or EGG falls back to the veg icon.
        switch (item.getVegType()) {

            case VEG:
                itemTypeDrawable = activity.getResources().getDrawable(R.drawable.veg);
                break;
            case NON_VEG:
                itemTypeDrawable = activity.getResources().getDrawable(R.drawable.non_veg);
                break;
            case EGG:
                itemTypeDrawable = activity.getResources().getDrawable(R.drawable.egg);
                break;
            default:
                itemTypeDrawable = activity.getResources().getDrawable(R.drawable.veg);
                break;
        }

        return itemTypeDrawable;
    }

    public int getStockVisibility() {
        return !item.isAvailable() ? View.VISIBLE : View.GONE;
    }

    public String getPriceText() {
        // intValue drops the fraction, so a lowest price of 149.90 shows as the currency symbol
        // followed by 149.
        return AppUtils.getCurrencySymbol() + item.getLowestPrice().intValue();
    }

    public String getRupeePriceText() {
        // Same truncation as getPriceText, but with a fixed rupee symbol instead of the app's
        // currency symbol.
        return "₹" + item.getLowestPrice().intValue();
    }

    /**
     * Constant GONE for layout elements bound to stay hidden.
     */
    public int getHiddenVisibility() {
        return View.GONE;
    }
}

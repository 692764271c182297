/*
 * Backs a data-bound item details view. Its getters derive texts and visibilities from an Item and
 * its Restaurant. The RxObservableField quantity tracks how many of the item are in the
 * restaurant's cart. The constructor fills quantity from the cart, builds an AddOnViewModel that
 * is enabled only while quantity is positive and showAddOn is false, and forwards that model's
 * restaurant emissions into restaurantSubject. Each order group change reruns refreshCart, so
 * quantity, quantityLabel and the add-on flag follow the cart, and the add and remove click
 * listeners also refresh before notifying bound properties. unsubscribe releases the two
 * subscriptions the constructor opens.
 */
package com.dorveza.dravevan.magicalfridge.moodItemlisting;

import android.databinding.BaseObservable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.cart.ViewModel;
import com.dorveza.dravevan.controller.CartManager;
import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.dao.OrderGroup;
import com.dorveza.dravevan.dao.OrderItem;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.databinding.MoodItemDetailsBinding;
import com.dorveza.dravevan.magicalfridge.AddOnParentRemoval;
import com.dorveza.dravevan.magicalfridge.AddOnViewModel;
import com.dorveza.dravevan.tags.RxObservableField;
import com.ionicframework.mychef720363.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;

public class ItemDetailsViewModel extends BaseObservable implements ViewModel {
    /**
     * A BehaviorSubject keeps the last restaurant, so a subscriber that joins late still receives
     * it; it is fed by the add-on model and by onInfoClick.
     */
    public final BehaviorSubject<Restaurant> restaurantSubject;
    /**
     * Holds the item's total quantity as last read by refreshCart; quantityLabel and the add-on
     * enable flag are both derived from it.
     */
    public final RxObservableField<Integer> quantity;
    public final RxObservableField<String> quantityLabel;
    /**
     * Holds the subscriptions opened in the constructor; unsubscribe walks this list.
     */
    final List<Subscription> subscriptions;
    public final AddOnViewModel addOnModel;
    public final boolean showAddOn;
    MainActivity activity;
    ItemDetailVMEventListener listener;
    private String description;
    private String servesText;
    private String cuisineText;
    private String chefName;
    private int servingVisibility = View.VISIBLE;
    private int descriptionTabVisibility = View.GONE;
    /**
     * Remembered so selectView can clear the selected state of the previous view before marking a
     * new one.
     */
    private View selectedView;
    Item item;

    private Restaurant restaurant;

    public ItemDetailsViewModel(MainActivity activity, Item item, ItemDetailVMEventListener listener, ViewType visibility, View selectedView, MoodItemDetailsBinding binding, boolean showAddOn) {
        this.activity = activity;
        this.item = item;
        this.showAddOn = showAddOn;
        restaurantSubject = BehaviorSubject.create();
        // Seeded from the item before the cart is read; refreshCart below replaces it with the
        // cart-backed total.
        quantity = new RxObservableField<>(item.getTotalQuantity());
        quantityLabel = new RxObservableField<>(quantity.asObservable().map(new Func1<Integer, String>() {
            @Override
            public String call(Integer qty) {
                // For example, a quantity of 2 becomes "+ 2".
                return "+ " + qty;
            }
        }));

        // Runs before the add-on model subscribes to quantity, so quantity already holds the cart
        // total at that point.
        refreshCart();
        addOnModel = new AddOnViewModel(this.activity, quantity.asObservable().map(new Func1<Integer, Boolean>() {
            @Override
            public Boolean call(Integer qty) {
                // The flag is true only for a positive quantity while showAddOn is false;
                // distinctUntilChanged passes on only flips, so refreshes that keep the same sign
                // do not re-emit.
                return qty > 0 && !showAddOn;
            }
        }).distinctUntilChanged(), this.item.getItemId(), false);
        subscriptions = new ArrayList<>();
        // Forwards each restaurant the add-on model emits into restaurantSubject.
        subscriptions.add(addOnModel.restaurantSubject.subscribe(new Action1() {
            @Override
            public void call(Object o) {
                onRestaurant((Restaurant) o);
            }

            public void onRestaurant(Restaurant restaurant) {
                restaurantSubject.onNext(restaurant);
            }
        }));
        // The binding is stored before the image check below, which reads it.
        this.binding = binding;
        this.listener = listener;
        restaurant = this.item.getRestaurant();
        // The selectedView field is still null here, so only the passed view is marked selected;
        // that view must not be null.
        selectView(selectedView);
        // Any other ViewType value, including null, keeps the field defaults: serving shown and
        // the description tab hidden.
        if(visibility == ViewType.DESCRIPTION){
            setDescriptionTabVisibility(View.VISIBLE);
            setServingVisibility(View.GONE);
        } else if(visibility == ViewType.SERVING){
            setDescriptionTabVisibility(View.GONE);
            setServingVisibility(View.VISIBLE);
        }
        // Only sets the field; getDescriptionPaneVisibility recomputes it from availability on
        // each read.
        setDescriptionVisibility(View.GONE);

        // A serving count of zero gives an empty text rather than a formatted count of zero.
        if ((this.item).getCheapestSize().getServes() == 0L) {
            servesText = "";
        } else {
            servesText = String.format(activity.getString(R.string.txt_serves_person), (this.item).getCheapestSize().getServes());
        }

        // the description is stored as a JSON array of lines
        String description = "";
        try {
            String descriptionJson = (this.item).getCheapestSize().getDescriptionJson();
            // A null JSON leaves description empty, which makes getDescriptionVisibility return
            // GONE.
            if (descriptionJson != null) {
                JSONArray jsonArray = new JSONArray(descriptionJson);
                // Each line is followed by a newline, so ["Rice","Dal"] gives "Rice\nDal\n". An
                // element that getString rejects is skipped, and text that does not parse as an
                // array leaves description empty.
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        description += jsonArray.getString(i);
                        description += "\n";
                    } catch (JSONException err) {
                        err.printStackTrace();
                    }
                }
            }
        } catch (JSONException err) {
            err.printStackTrace();
        }
        this.description = description;

        // Taken from the item's description and lowercased here; getChefName capitalises its first
        // letter when read.
        chefName = (this.item).getDescription().toLowerCase();

        // Items without an image show the stub drawable.
        if ((this.item).getImage() == null) {
            this.binding.dishImage.setImageResource(R.drawable.dish_stub);
        }
        // Any change to the order group reruns refreshCart, so quantity follows cart edits made
        // elsewhere.
        subscriptions.add(AppDataManager.getInstance().getOrderGroup().observeChanges().subscribe(new Action1() {
            @Override
            public void call(Object o) {
                onOrderGroup((OrderGroup) o);
            }

            public void onOrderGroup(OrderGroup orderGroup) {
                refreshCart();
            }
        }));
    }

    public void onInfoClick(View view){
        // Re-emits the item's restaurant on the same subject the add-on model feeds.
        restaurantSubject.onNext(item.getRestaurant());
    }

    /**
     * Cart order items are matched to this item by comparing their item ids. Each
     * match is attached to the item before the total is read, so quantity reflects the cart; with
     * no cart manager or no items only the current total is pushed.
     */
    final void refreshCart() {
        CartManager cartManager = AppDataManager.getInstance().getCartManagerById(item.getRestaurantId());
        if (cartManager != null) {
            ArrayList<OrderItem> orderItemsList = cartManager.getItems();
            if (orderItemsList != null) {
                for (OrderItem orderItem : orderItemsList) {
                    if (orderItem.getItemId().equals(item.getItemId())) {
                        orderItem.item = item;
                        orderItem.item.addOrderItem(orderItem);
                    }
                }
            }
        }
        // Setting quantity drives quantityLabel and the add-on flag.
        quantity.set(item.getTotalQuantity());
    }

    public String getTitle() {
        return item.getFormattedName();
    }

    ;

    public String getUnavailableText() {
        return activity.getResources().getString(R.string.txt_currently_unavailable_homemade);
    }

    ;

    /**
     * The previously selected view is cleared, the new one is set and remembered, and the view
     * passed must not be null.
     */
    public void selectView(View view) {
        if (selectedView != null) {
            selectedView.setSelected(false);
        }
        view.setSelected(true);

        this.selectedView = view;
    }

    private MoodItemDetailsBinding binding;

    /**
     * The rating row and the no-rating row are exclusive: both need a restaurant and no chef, and
     * they split on whether getRating is positive.
     */
    public int getRatingVisibility() {
        return restaurant != null && restaurant.getRating() != null && restaurant.getRating() > 0 && item.getChef() == null ? View.VISIBLE : View.GONE;
    }

    public int getNoRatingVisibility() {
        return restaurant != null && (restaurant.getRating() == null || restaurant.getRating() <= 0) && item.getChef() == null ? View.VISIBLE : View.GONE;
    }

    public int getChefVisibility() {
        // Needs a restaurant with a delivery duration and no chef; getChefText then shows that
        // formatted duration.
        return restaurant != null && restaurant.getDeliveryDuration() != null && item.getChef() == null ? View.VISIBLE : View.GONE;
    }

    /**
     * Unboxing will throw if the rating is null or restaurant is null; binding should
     * only read this when getRatingVisibility is VISIBLE.
     */
    public float getRating() {
        return restaurant.getRating();
    }

    public String getChefText() {
        // Expects restaurant to be non-null, which holds whenever getChefVisibility returns
        // VISIBLE.
        if (restaurant.getDeliveryDuration() != null) {
            return restaurant.getFormattedDeliveryDuration();
        } else {
            return "";
        }
    }

    public String getCuisineText() {
        // The result is cached in cuisineText, which getCuisineVisibility reads; with no
        // restaurant or an empty summary the cache is "".
        if (restaurant == null || restaurant.getCuisinesSummary().isEmpty()) {
            cuisineText = "";
            return cuisineText;
        }

        StringBuilder builder = new StringBuilder(restaurant.getCuisinesSummary());
        // Only the last comma becomes " and ", so "Thai,Chinese,Italian" turns into "Thai,Chinese
        // and Italian"; a comma at index 0 is left as is.
        int ix = builder.lastIndexOf(",");
        if (ix > 0) {
            cuisineText = builder.replace(ix, ix + 1, " and ").toString();
        } else {
            cuisineText = builder.toString();
        }
        return cuisineText;
    }

    public int getDescriptionVisibility() {
        // description is never null here, because the constructor starts it as "".
        return description.isEmpty() ? View.GONE : View.VISIBLE;
    }

    public int getChefNameVisibility() {
        return chefName.isEmpty() ? View.GONE : View.VISIBLE;
    }

    public int getCuisineVisibility() {
        // Cuisine is VISIBLE only when description and chefName are both empty and cuisineText is
        // not. cuisineText is assigned only in getCuisineText, so that getter has to run first.
        return !description.isEmpty() || !chefName.isEmpty() || cuisineText.isEmpty() ? View.GONE : View.VISIBLE;
    }

    public String getServesText() {
        return servesText;
    }

    public String getDescription() {
        return description;
    }

    public String getChefName() {
        // "HOME KITCHEN" is lowercased in the constructor and comes back as "Home kitchen"; the
        // result is written back, and a second call gives the same text.
        if (!chefName.isEmpty()) {
            chefName = chefName.substring(0, 1).toUpperCase() + chefName.substring(1);
        }
        return chefName;
    }

    public String getChefHtml() {
        // Prefers the item's chef, then the restaurant name. toString keeps only the text, so the
        // result is plain "Chef " or "by " followed by the name.
        if (item.getChef() != null)
            return Html.fromHtml("<i>Chef </i>" + item.getChef().getName()).toString();
        else if (restaurant != null)
            return Html.fromHtml("<i>by </i>" + restaurant.getName()).toString();
        else return "";
    }

    /**
     * These fields are overwritten by their getters on each read, so they hold only the last value
     * returned.
     */
    private int descriptionVisibility;
    private int labelVisibility;
    private int addButtonVisibility;
    private int removeButtonVisibility;

    public int getDescriptionPaneVisibility() {
        // Shown only for unavailable items, the inverse of getLabelVisibility.
        if (!item.isAvailable()) {
            descriptionVisibility = View.VISIBLE;
        } else {
            descriptionVisibility = View.GONE;
        }
        return descriptionVisibility;
    }

    public void setDescriptionVisibility(int descriptionVisibility) {
        this.descriptionVisibility = descriptionVisibility;
        notifyPropertyChanged(64);
    }

    public int getLabelVisibility() {
        if (!item.isAvailable()) {
            labelVisibility = View.GONE;
        } else {
            labelVisibility = View.VISIBLE;
        }
        return labelVisibility;
    }

    public int getPriceVisibility() {
        // Price and badge use the same test, a nonzero total on an available item, read from the
        // item rather than from the quantity field.
        if (item.getTotalQuantity() != 0 && item.isAvailable()) {
            addButtonVisibility = View.VISIBLE;
        } else {
            addButtonVisibility = View.GONE;
        }
        return addButtonVisibility;
    }

    public int getPriceBadgeVisibility() {
        if (item.getTotalQuantity() != 0 && item.isAvailable()) {
            removeButtonVisibility = View.VISIBLE;
        } else {
            removeButtonVisibility = View.GONE;
        }
        return removeButtonVisibility;
    }

    public int getServingVisibility() {
        return servingVisibility;
    }

    public void setServingVisibility(int servingVisibility) {
        this.servingVisibility = servingVisibility;
        notifyPropertyChanged(55);
    }

    public int getDescriptionTabVisibility() {
        return descriptionTabVisibility;
    }

    public void setDescriptionTabVisibility(int descriptionTabVisibility) {
        this.descriptionTabVisibility = descriptionTabVisibility;
        notifyPropertyChanged(17);
    }

    public Drawable getVegIcon() {
        Drawable drawable;
        // Veg types other than the three listed fall back to the veg icon.
        switch (item.getVegType()) {
            case VEG:
                drawable = activity.getResources().getDrawable(R.drawable.veg);
                break;
            case NON_VEG:
                drawable = activity.getResources().getDrawable(R.drawable.non_veg);
                break;
            case EGG:
                drawable = activity.getResources().getDrawable(R.drawable.egg);
                break;
            default:
                drawable = activity.getResources().getDrawable(R.drawable.veg);
        }
        return drawable;
    }

    public String getPriceText() {
        // intValue drops any fraction, so 149.99 shows as "₹149".
        return "₹" + item.getLowestPrice().intValue();
    }

    public String getPriceLabel() {
        return "₹" + item.getLowestPrice().intValue();
    }

    public int getHiddenVisibility() {
        return View.GONE;
    }

    /**
     * After listener.onItemAdded it rereads the cart and notifies four bound properties by id so
     * their getters run again; with no listener it does nothing.
     */
    public View.OnClickListener getInfoClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemAdded(view, item);
                    refreshCart();
                    notifyPropertyChanged(5);
                    notifyPropertyChanged(40);
                    notifyPropertyChanged(69);
                    notifyPropertyChanged(39);
                }
            }
        };
    }

    /**
     * Follows the add listener's flow, with AddOnParentRemoval.confirmRemoval given the activity
     * and item between the listener call and the cart refresh.
     */
    public View.OnClickListener getRemoveClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemRemoved(view, item);
                    AddOnParentRemoval.confirmRemoval(activity, item);
                    refreshCart();
                    notifyPropertyChanged(5);
                    notifyPropertyChanged(40);
                    notifyPropertyChanged(69);
                    notifyPropertyChanged(39);
                }
            }
        };
    }

    /**
     * Unlike the add and remove listeners, this and the tab listener call listener without a null
     * check, so a listener is required.
     */
    public View.OnClickListener getHeaderClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onDetailsClick(view);
            }
        };
    }

    public View.OnClickListener getTabClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onRemoveClick(view);
            }
        };
    }

    @Override
    public void unsubscribe() {
        // Releases the add-on restaurant forwarding and the order group subscription.
        for (Subscription subscription : subscriptions) {
            subscription.unsubscribe();
        }
    }

    /**
     * Picks which of the serving section and the description tab starts visible.
     */
    public enum ViewType {
        SERVING,
        DESCRIPTION
    }

    /**
     * Callbacks for the click listeners; the add and remove handlers run before this model rereads
     * the cart.
     */
    public interface ItemDetailVMEventListener {
        void onItemAdded(View view, Item item);

        void onItemRemoved(View view, Item item);

        void onRemoveClick(View view);

        void onDetailsClick(View view);
    }
}

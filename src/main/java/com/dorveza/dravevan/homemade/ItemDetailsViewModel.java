/*
 * Backs a data-bound item details row for a homemade dish, turning an Item, its restaurant, its
 * cart entries and a remaining stock count into text, icons and visibility flags for the layout.
 * The constructor links existing cart order items to the item, chooses the description or serving
 * section, parses ingredients, and marks the row unavailable when stock is zero or the closing
 * time has passed. Most getters recompute their value from the item's cart quantity and stockCount
 * on every read. Click listeners forward events to an ItemDetailVMEventListener, adjust
 * stockCount, relink cart items and notify bound properties so the row redraws.
 */
package com.dorveza.dravevan.homemade;

import android.content.Context;
import android.databinding.BaseObservable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.controller.CartManager;
import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.dao.OrderGroup;
import com.dorveza.dravevan.dao.OrderItem;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.databinding.ItemDetailsBinding;
import com.dorveza.dravevan.helpers.AppUtils;
import com.ionicframework.mychef720363.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class ItemDetailsViewModel extends BaseObservable {

    Item item;
    Context context;
    /**
     * Remaining stock shown to the user: add lowers it by one, increment raises it by one, and it
     * is forced to -1 once the closing time has passed.
     */
    long stockCount;
    private Restaurant restaurant;
    private String category;
    private View selectedView;
    ItemDetailsBinding binding;
    ItemDetailVMEventListener listener;
    private String ingredients;
    private String cuisineText;
    private String servesText;
    private int servingVisibility = View.VISIBLE;
    private int descriptionVisibility = View.GONE;
    private boolean available;
    /**
     * These visibility fields are written by their getters on each read, so they hold the last
     * computed value.
     */
    private int inStockVisibility;
    private int lowStockVisibility;
    private int stockInfoVisibility;
    private int quantityControlsVisibility;
    private int cartControlsVisibility;
    private String quantityLabel;



    /**
     * The selectedView argument must be non-null, because setSelectedView calls it directly; with
     * a null viewType the defaults of serving visible and description hidden stay in effect.
     */
    public ItemDetailsViewModel(Context context, Item obj, ItemDetailVMEventListener listener, ViewType viewType, View selectedView, long stockCount, ItemDetailsBinding binding) {
        this.context = context;
        this.item = obj;
        // Runs right after item is set, since linking only needs the item and its restaurant id.
        linkCartItems();
        this.stockCount = stockCount;
        this.binding = binding;
        this.listener = listener;
        this.restaurant = item.getRestaurant();
        setSelectedView(selectedView);

        if (viewType == ViewType.DESCRIPTION) {
            setDescriptionVisibility(View.VISIBLE);
            setServingVisibility(View.GONE);
        } else if (viewType == ViewType.SERVING) {
            setDescriptionVisibility(View.GONE);
            setServingVisibility(View.VISIBLE);
        }
        // Availability and the stock info flag come from the stock count passed in, before any
        // closing-time override below.
        if (this.stockCount > 0) {
            setAvailable(true);
            setStockInfoVisibility(View.GONE);
        } else {
            setAvailable(false);
            setStockInfoVisibility(View.VISIBLE);
        }

        // A size that serves 0 people shows no serves text instead of a zero count.
        if (item.getCheapestSize().getServes() == 0) {
            servesText = "";
        } else {
            servesText = String.format(context.getString(R.string.txt_serves_person), item.getCheapestSize().getServes());
        }

        // Ingredients arrive as a JSON array of strings, each followed by a newline, so
        // ["salt","rice"] becomes "salt\nrice\n"; a bad element is skipped, a malformed array or
        // null leaves an empty string that hides the ingredients row.
        String ing = "";
        try {
            String ingredientsJson = item.getCheapestSize().getIngredients();
            if (ingredientsJson != null) {
                JSONArray ingArr = new JSONArray(ingredientsJson);

                for (int i = 0; i < ingArr.length(); i++) {
                    try {
                        ing += ingArr.getString(i);
                        ing += "\n";
                    } catch (JSONException je) {
                        je.printStackTrace();
                    }
                }
            }
        } catch (JSONException je) {
            je.printStackTrace();
        }
        this.ingredients = ing;
        // Lowercased here so getCategoryLabel can capitalize only the first letter later.
        category = item.getDescription().toLowerCase();

        if (item.getImage() == null) {
            this.binding.dishImage.setImageResource((R.drawable.dish_stub));
        }
        // After closing time the count becomes -1, so the add listener only highlights the title
        // and getInventoryText returns an empty string.
        if (AppDataManager.getInstance().getTiming().getClosingTime() < AppUtils.getServerTimeSeconds()) {
            this.stockCount = -1l;
        }
    }

    /**
     * Finds the cart for the item's restaurant and, for each order item with this item's id,
     * points it at this Item and registers it through addOrderItem, so cart quantities read from
     * the item stay current; no cart or no items leaves everything untouched.
     */
    final void linkCartItems() {

        CartManager cm = AppDataManager.getInstance().getCartManagerById(item.getRestaurantId());
        if (cm != null) {
            ArrayList<OrderItem> carts = cm.getItems();
            if (carts != null) {
                for (OrderItem olds : carts) {
                    if (olds.getItemId().equals(item.getItemId())) {
                        olds.item = item;
                        olds.item.addOrderItem(olds);
                    }
                }
            }
        }

    }


    /**
     * Keeps a single selected view: the previous one is deselected before the new one is marked
     * and stored.
     */
    public void setSelectedView(View selectedView) {
        if (this.selectedView != null) {
            this.selectedView.setSelected(false);
        }
        selectedView.setSelected(true);
        this.selectedView = selectedView;
    }

    public void decrementStock() {
        // Never lowers the count below zero.
        if (stockCount > 0)
            stockCount--;
    }

    public void incrementStock() {
        stockCount++;
    }

    public String getItemName() {
        return item.getFormattedName();
    }

    public String getInventoryText() {
        // Available with stock left gives the formatted count, available with zero gives the
        // no-stock text, and anything else, including -1 after closing, gives an empty string.
        if (item.isAvailable() && stockCount > 0) {
            return String.format(context.getString(R.string.txt_inventory_left), stockCount);
        } else if (item.isAvailable() && stockCount == 0) {
            return context.getString(R.string.txt_no_stocks_left);
        }
        return "";
    }

    public String getUnavailableText() {
        // A sold-out cheapest size picks the sold-out text; every other case uses the generic
        // unavailable text.
        return item.getCheapestSize().isSoldOut() ? context.getResources().getString(R.string.txt_sold_out)
                : context.getResources().getString(R.string.txt_currently_unavailable_homemade);
    }


    /**
     * The rating is shown only when there is no chef and the rating is positive.
     * getNoRatingVisibility covers a null or non-positive rating, so at most one of the two is
     * visible, and neither is when a chef is set.
     */
    public int getRatingVisibility() {
        if (restaurant == null || restaurant.getRating() == null || restaurant.getRating() <= 0 || item.getChef() != null) {
            return View.GONE;
        }else{
            return View.VISIBLE;
        }
    }

    public int getNoRatingVisibility() {
        if (restaurant != null && (restaurant.getRating() == null || restaurant.getRating() <= 0) && item.getChef() == null) {
            return View.VISIBLE;
        }else{
            return View.GONE;
        }
    }

    public float getRating() {
        return restaurant.getRating();
    }

    public int getOfferVisibility() {
        // Shown when the restaurant has a delivery duration and no chef is set, which is the text
        // getRestaurantName returns.
        if (restaurant == null || restaurant.getDeliveryDuration() == null || item.getChef() != null) {
            return View.GONE;
        }else{
            return View.VISIBLE;
        }
    }

    public String getRestaurantName() {
        // Returns the formatted delivery duration, not a name; restaurant is read without a null
        // check here.
        if (restaurant.getDeliveryDuration() != null) {
            return restaurant.getFormattedDeliveryDuration();
        }
        return "";
    }

    public String getCuisines() {
        // Replaces only the last comma with " and ", so "North,South" becomes "North and South"; a
        // comma at index 0 is left as is, and the result is stored in cuisineText for
        // getTipVisibility.
        if (restaurant == null || restaurant.getCuisinesSummary().isEmpty()) {
            cuisineText = "";
        } else {
            StringBuilder text = new StringBuilder(restaurant.getCuisinesSummary());
            int pos = text.lastIndexOf(",");

            if (pos > 0) {
                text = text.replace(pos, pos + 1, " and ");
                cuisineText = text.toString();
            } else {
                cuisineText = text.toString();
            }
        }
        return cuisineText;
    }

    public int getIngredientsVisibility() {
        return ingredients.isEmpty() ? View.GONE : View.VISIBLE;
    }

    public int getCategoryVisibility() {
        return category.isEmpty() ? View.GONE : View.VISIBLE;
    }

    public int getTipVisibility() {
        OrderGroup group = AppDataManager.getInstance().getOrderGroup();

        // Shown only when the item has no ingredients or category, has cuisine text and the order
        // group meets its minimum; cuisineText is set only by getCuisines, so that must run first.
        return ingredients.isEmpty() && category.isEmpty() && !cuisineText.isEmpty()
                && group != null && group.isMinimumOrderMet() ? View.VISIBLE : View.GONE;
    }

    public int getLowStockVisibility() {
        // A count of 5 or less shows the low-stock marker, including 0 and -1; 6 hides it.
        if (stockCount > 5) {
            lowStockVisibility = View.GONE;
        } else {
            lowStockVisibility = View.VISIBLE;
        }
        return lowStockVisibility;
    }

    public String getServesText() {
        return servesText;
    }

    public String getIngredientsText() {
        return ingredients;
    }

    public String getCategoryLabel() {
        if (!category.isEmpty()) {
            // Writes the capitalized form back into category, so "desserts" becomes "Desserts";
            // repeated calls give the same result.
            category = category.substring(0, 1).toUpperCase() + category.substring(1);
        }
        return category;
    }

    public String getChefText() {
        // Html.fromHtml(...).toString() drops the italic styling, giving plain "Chef <name>" or
        // "by <restaurant>", or an empty string with neither.
        return item.getChef() != null ? Html.fromHtml("<i>Chef </i>" + item.getChef().getName()).toString() : (restaurant != null ? Html.fromHtml("<i>by </i>" + restaurant.getName()).toString() : "");
    }

    public int getStockInfoVisibility() {

        // Recomputed from the item, so it can differ from the value the constructor set: visible
        // when the item is unavailable or when there is neither stock left nor any quantity in the
        // cart.
        if (!item.isAvailable()) {
            stockInfoVisibility = View.VISIBLE;
        } else if (stockCount <= 0 && item.getTotalQuantity() <= 0) {
            stockInfoVisibility = View.VISIBLE;
        } else {
            stockInfoVisibility = View.GONE;
        }
        return stockInfoVisibility;
    }

    // Property ids passed to notifyPropertyChanged are generated data-binding ids.
    public void setStockInfoVisibility(int stockInfoVisibility) {
        this.stockInfoVisibility = stockInfoVisibility;
        notifyPropertyChanged(64);
    }

    public boolean isAvailable() {
        // An item counts as available while stock remains or while some quantity is already in the
        // cart, so stock 0 with 2 in the cart returns true.
        if (stockCount <= 0 && item.getTotalQuantity() <= 0) {
            available = false;
        } else {
            available = true;
        }
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
        notifyPropertyChanged(3);
    }

    public int getInStockVisibility() {
        // Shows the in-stock marker only before anything is in the cart, while stock remains and
        // the item is available.
        if (stockCount > 0 && item.getTotalQuantity() == 0 && item.isAvailable()) {
            inStockVisibility = View.VISIBLE;
        } else {
            inStockVisibility = View.GONE;
        }
        return inStockVisibility;
    }

    public int getQuantityControlsVisibility() {
        // Quantity and cart controls share one rule: shown once at least one unit is in the cart
        // and the item is available.
        if (item.getTotalQuantity() == 0 || !item.isAvailable()) {
            quantityControlsVisibility = View.GONE;
        } else {
            quantityControlsVisibility = View.VISIBLE;
        }
        return quantityControlsVisibility;
    }

    public int getCartControlsVisibility() {
        if (item.getTotalQuantity() == 0 || !item.isAvailable()) {
            cartControlsVisibility = View.GONE;
        } else {
            cartControlsVisibility = View.VISIBLE;
        }
        return cartControlsVisibility;
    }

    public int getServingVisibility() {
        return servingVisibility;
    }

    public void setServingVisibility(int servingVisibility) {
        this.servingVisibility = servingVisibility;
        notifyPropertyChanged(55);
    }

    public int getDescriptionVisibility() {
        return descriptionVisibility;
    }

    public void setDescriptionVisibility(int descriptionVisibility) {
        this.descriptionVisibility = descriptionVisibility;
        notifyPropertyChanged(17);
    }

    public String getFormattedPrice() {

        // intValue drops the fraction, so a lowest price of 149.99 shows as "₹149"; getPriceText
        // returns the same text.
        return "₹" + item.getLowestPrice().intValue();
    }

    public String getPriceText() {

        return "₹" + item.getLowestPrice().intValue();

    }

    public Drawable getVegIcon() {
        Drawable vegIcon;

        // Unknown veg types fall back to the veg icon.
        switch (item.getVegType()) {
            case VEG:
                vegIcon = context.getResources().getDrawable(R.drawable.veg);
                break;
            case NON_VEG:
                vegIcon = context.getResources().getDrawable(R.drawable.non_veg);
                break;
            case EGG:
                vegIcon = context.getResources().getDrawable(R.drawable.egg);
                break;
            default:
                vegIcon = context.getResources().getDrawable(R.drawable.veg);
                break;
        }

        return vegIcon;
    }

    public int getGoneVisibility() {
        return View.GONE;
    }


    /**
     * Read from the cart quantity each time; for example, a quantity of 3 gives "+ 3".
     */
    public String getQuantityLabel() {
        quantityLabel = "+ " + item.getTotalQuantity();
        return quantityLabel;
    }

    public void setQuantityLabel(int quantityCount) {
        // The stored label is replaced by getQuantityLabel on its next read, which always uses the
        // cart total.
        quantityLabel = "+ " + quantityCount;
        notifyPropertyChanged(39);
    }


    public View.OnClickListener getSelectClickListener() {

        return new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Forwarded without a null check, so a listener must be set; customize and
                // deselect work the same way.
                listener.onSelect(v);
            }
        };
    }

    public View.OnClickListener getAddClickListener() {

        return new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Adding needs a listener and stock left; stock drops only while the cart quantity
                // is under the configured cap, so at the cap the add still reaches the listener
                // without using stock.
                if (listener != null && stockCount > 0) {
                    if(item.getTotalQuantity() < context.getResources().getInteger(R.integer.max_item_quantity_cap)) {
                        decrementStock();
                    }
                    listener.onAdd(v, item);
                    // Relinks after the listener has added to the cart so the new order item is
                    // attached to this item before the bound properties refresh.
                    linkCartItems();
                    notifyPropertyChanged(28);
                    notifyPropertyChanged(29);
                    notifyPropertyChanged(5);
                    notifyPropertyChanged(40);
                    notifyPropertyChanged(69);
                    notifyPropertyChanged(39);

                    // Running out of stock on this add highlights the title, the same cue shown
                    // when adding with no stock at all.
                    if (stockCount == 0) {
                        binding.titleText.highlight();
                    }

                }else if(stockCount <=0 ){
                    binding.titleText.highlight();
                }
            }
        };

    }

    public View.OnClickListener getIncrementClickListener() {

        return new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Gives one unit back to the stock with no upper bound, then resets the title
                    // colour to the inventory colour and refreshes the same properties as add.
                    incrementStock();
                    listener.onIncrement(v, item);
                    binding.titleText.setTextColor(context.getResources().getColor(R.color.homemade_inventory_left_text_color));
                    notifyPropertyChanged(28);
                    notifyPropertyChanged(29);
                    notifyPropertyChanged(5);
                    notifyPropertyChanged(40);
                    notifyPropertyChanged(69);
                    notifyPropertyChanged(39);


                }
            }
        };

    }

    public View.OnClickListener getCustomizeClickListener() {

        return new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                listener.onCustomize(v);
            }
        };

    }

    public View.OnClickListener getDeselectClickListener() {

        return new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                listener.onDeselect(v);
            }
        };

    }

    /**
     * Chooses which section, description or serving, the constructor shows first.
     */
    public enum ViewType {
        SERVING,
        DESCRIPTION
    }

    /**
     * Implemented by the hosting screen; the view model only calls these and then refreshes its
     * own bound properties.
     */
    public interface ItemDetailVMEventListener {

        void onSelect(View selectedView);

        void onAdd(View selectedView, Item item);

        void onDeselect(View selectedView);

        void onIncrement(View selectedView, Item item);

        void onCustomize(View selectedView);

    }
}

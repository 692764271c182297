/*
 * Backs one data-bound menu row by computing how many units of an item's cheapest size can still
 * be added. Price, rating, availability and button visibilities are derived from that count and
 * the item's cart quantity. The constructor attaches cart order items to the Item, reads
 * inventory, sizes and loads the image, and sets the starting stock. Most visibility getters
 * re-read the live stockCount and item.getTotalQuantity() on each binding pass. Click listeners
 * forward to a MenuItemVMEventListener; add and plus also adjust stockCount locally and signal
 * property changes so the row redraws.
 */
package com.dorveza.dravevan.homemade;

import android.content.Context;
import android.databinding.BaseObservable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.controller.CartManager;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.controller.SharedPreferencesManager;
import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.dao.ItemInventory;
import com.dorveza.dravevan.dao.OrderItem;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.databinding.HomemadeMenuItemBinding;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.ImageHelper;
import com.ionicframework.mychef720363.R;

import de.greenrobot.dao.DaoException;

import java.util.ArrayList;

public class MenuItemViewModel extends BaseObservable {

    private boolean available;
    private int cartVisibility, textVisibility, addButtonVisibility;
    private String quantityLabel = "+ ";
    private int lowStockVisibility = View.GONE;
    private int decrementVisibility = View.GONE;
    private int incrementVisibility = View.GONE;
    private int tagVisibility = View.GONE;
    private int extraVisibility = View.GONE;
    Context context;
    MenuItemViewModel.MenuItemVMEventListener eventListener;
    Item item;
    /**
     * Units still addable beyond the cart quantity. It is huge for untracked sizes, 0 or less when
     * sold out, and -1 once the day's end time has passed.
     */
    long stockCount;
    private ItemInventory inventory;
    private String serveText;
    HomemadeMenuItemBinding binding;
    private Restaurant restaurant;

    public MenuItemViewModel(Context context, Item item, MenuItemViewModel.MenuItemVMEventListener listener,
                             HomemadeMenuItemBinding binding) {
        this.context = context;
        this.item = item;
        // This must run before the stock calculation below, because item.getTotalQuantity() reads
        // the order items it attaches; it also needs this.item already set.
        syncCartItems();
        this.eventListener = listener;
        this.binding = binding;
        // On a DaoException, inventory stays null, so the branches below decide the final
        // stockCount.
        try {
            inventory = DatabaseManager.getInstance().getItemInventoryDao().getByItemSizeId(this.item.getCheapestSize().getId());
        } catch (DaoException e) {
            stockCount = Long.MAX_VALUE;
        }

        restaurant = this.item.getRestaurant();

        if (inventory != null) {
            // Example: an inventory of 10 with 3 already in the cart gives a stockCount of 7.
            stockCount = inventory.getInventoryCount() - this.item.getTotalQuantity();
        } else if (!this.item.getCheapestSize().getTrackInventory()) {
            // Untracked sizes get an effectively unlimited count, still reduced by the cart
            // quantity so later decrements stay consistent.
            stockCount = Long.MAX_VALUE - this.item.getTotalQuantity();
        } else {
            // A tracked size with no inventory row counts as sold out.
            stockCount = 0;
        }
        if (stockCount <= 0) {
            setAvailable(false);
            setCartVisibility(View.VISIBLE);
        } else {
            setAvailable(true);
            setCartVisibility(View.GONE);
        }

        // A serves value of 0 means no serves line is shown.
        if(this.item.getCheapestSize().getServes()==0){
            serveText = "";
        } else {
            serveText = String.format(context.getString(R.string.txt_serves_person), this.item.getCheapestSize().getServes());
        }


        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                binding.favoriteIcon.getLayoutParams();

        // image height follows the stored width:height ratio at full screen width
        String[] aspectRatioData = SharedPreferencesManager.getItemImageAspectRatio(context);
        // Example: a stored ratio of "4" and "3" on a 1080 px wide screen gives (3/4)*1080 = 810
        // px. parseInt throws on non-numeric entries.
        int x = Integer.parseInt(aspectRatioData[0]);
        int y = Integer.parseInt(aspectRatioData[1]);
        int height = (int) (
                ((float) y / (float) x) *
                        AppUtils.getScreenWidth(context)
        );

        params.height = height;

        binding.favoriteIcon.setLayoutParams(params);
        if(this.item.getImage()==null)
            binding.favoriteIcon.setImageResource(R.drawable.dish_stub);
        else if(binding.favoriteIcon.getTag()==null || !binding.favoriteIcon.getTag().equals(this.item.getImage())) {
            ImageHelper.builder(this.item.getImage())
                    .withDefaultResId(R.drawable.dish_stub)
                    .withCornerRadius(5)
                    .into(binding.favoriteIcon);
            binding.favoriteIcon.setTag(this.item.getImage());
        }
        // Comparing in server seconds, once the day's end time has passed, stockCount becomes -1.
        // Add clicks then only shake the text, and slot and item clicks pass only if the cart
        // already holds some.
        if (AppDataManager.getInstance().getTiming().getEndTimeOfDay() < AppUtils.getServerTimeSeconds()) {
            stockCount = -1;
        }
    }

    /**
     * Reattaches cart OrderItems whose item id equals this item's id to this Item instance.
     * The item's total quantity then reflects the cart. It runs again after each add so the counts
     * stay current.
     */
    final void syncCartItems() {
        // Carts are looked up per restaurant. A null manager or a null item list leaves nothing to
        // attach.
        CartManager cartManager = AppDataManager.getInstance().getOrderGroup().getCartManager(item.getRestaurantId());
        if (cartManager != null) {
            ArrayList<OrderItem> items = cartManager.getItems();
            if(items!=null) {
                for (OrderItem orderItem : items) {
                    if (orderItem.getItemId().equals(item.getItemId())) {
                        orderItem.item = item;
                        orderItem.item.addOrderItem(orderItem);
                    }
                }
            }
        }
    }
    public void decrementStock() {
        // The count never drops below what it was when it is already 0 or -1.
        if (stockCount > 0) {
            --stockCount;
        }
    }

    public void incrementStock() {
        // There is no upper bound; only the plus listener calls this.
        ++stockCount;
    }

    public Item getItem() {
        return item;
    }

    public String getSubtitle() {
        if (item.getChef() != null) {
            return "Chef " + item.getChef().getName();
        } else {
            return restaurant != null ? "by " + restaurant.getName() : "";
        }
    }

    public String getCode() {
        return item.getFormattedName();
    }

    /**
     * Sentence-cases the description, so "CHICKEN CURRY" becomes "Chicken curry". An empty
     * description is returned unchanged.
     */
    public String getDisplayName() {
        String name = item.getDescription();

        if (!name.isEmpty()) {
            String decapitalizedName = name.toLowerCase();
            name = decapitalizedName.substring(0, 1).toUpperCase() + decapitalizedName.substring(1);
        }
        return name;
    }

    public String getServeText() {
        return serveText;
    }

    /**
     * The rating shows only for a positive rating on a row without a chef. getNoRatingVisibility
     * covers ratings of 0 or less, and both stay hidden when the rating is null.
     */
    public int getRatingVisibility() {
        return (restaurant != null && restaurant.getRating() != null && restaurant.getRating() > 0 && item.getChef() == null ? View.VISIBLE : View.GONE);
    }

    public int getNoRatingVisibility() {
        return (restaurant != null && restaurant.getRating() != null && restaurant.getRating() <= 0 && item.getChef() == null ? View.VISIBLE : View.GONE);
    }

    public int getChefVisibility() {
        return (item.getChef() != null ? View.VISIBLE : View.GONE);
    }

    public int getAddressVisibility() {
        return (restaurant != null && restaurant.getDeliveryDuration() != null && item.getChef() == null ? View.VISIBLE : View.GONE);
    }

    /**
     * Unboxes the rating, so it needs a non-null restaurant and rating, the same conditions that
     * getRatingVisibility checks.
     */
    public float getRating() {
        return restaurant.getRating();
    }

    public String getAddress() {
        return restaurant.getDeliveryDuration() != null ? restaurant.getFormattedDeliveryDuration() : "";
    }

    public String getUnavailableMessage() {
        return (item.getCheapestSize().getTrackInventory() ? context.getResources().getString(R.string.txt_sold_out) : context.getResources().getString(R.string.txt_currently_unavailable_homemade));
    }

    /**
     * A positive stock gives the "left" message and zero gives the no-stock message. A negative
     * stock or an unavailable item gives "", which getInventoryVisibility turns into GONE.
     */
    public String getInventoryText() {
        if(item.isAvailable() && stockCount > 0)
            return String.format(context.getString(R.string.txt_inventory_left), stockCount);
        if(item.isAvailable() && stockCount==0)
            return context.getString(R.string.txt_no_stocks_left);
        return "";
    }

    public int getInventoryVisibility() {
        return getInventoryText().isEmpty() ? View.GONE : View.VISIBLE;
    }

    /**
     * Recomputed on every read: the badge shows at 5 or fewer, including 0 and -1.
     */
    public int getLowStockVisibility() {
        if(stockCount>5)
            lowStockVisibility = View.GONE;
        else
            lowStockVisibility = View.VISIBLE;
        return lowStockVisibility;
    }


    /**
     * Recomputed on every read, regardless of the value passed to setCartVisibility. It is visible
     * when the item is unavailable, or when no stock remains and nothing is in the cart.
     */
    public int getCartVisibility() {
        if(!item.isAvailable())
            cartVisibility = View.VISIBLE;
        else if(stockCount<=0 && item.getTotalQuantity()<=0)
            cartVisibility = View.VISIBLE;
        else
            cartVisibility = View.GONE;
        return cartVisibility;
    }

    public void setCartVisibility(int cartVisibility) {
        this.cartVisibility = cartVisibility;
        notifyPropertyChanged(64);
    }

    /**
     * Recomputed on every read: the row counts as available while stock remains or the cart
     * already holds some.
     */
    public boolean isAvailable() {
        if(stockCount>0 || item.getTotalQuantity()>0)
            available = true;
        else
            available = false;
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
        notifyPropertyChanged(3);
    }

    /**
     * Shown only for an available item with stock left and nothing in the cart. Once the cart
     * holds any, the decrement and increment controls below take its place.
     */
    public int getAddButtonVisibility() {
        if(stockCount>0 && item.getTotalQuantity()==0 && item.isAvailable())
            addButtonVisibility = View.VISIBLE;
        else
            addButtonVisibility = View.GONE;
        return addButtonVisibility;
    }

    public int getDecrementVisibility() {
        decrementVisibility = (item.getTotalQuantity() != 0 && item.isAvailable()) ? View.VISIBLE : View.GONE;
        return decrementVisibility;
    }
    public int getIncrementVisibility() {
        incrementVisibility = (item.getTotalQuantity()!=0 && item.isAvailable())? View.VISIBLE : View.GONE;
        return incrementVisibility;
    }

    /**
     * This only ever forces GONE; otherwise it returns the last set value, which starts at 0, the
     * same as View.VISIBLE.
     */
    public int getTextVisibility() {
        if(!(item.isAvailable() && (stockCount>0 || item.getTotalQuantity()>0)) || item.getDescription().trim().isEmpty())
            textVisibility = View.GONE;
        return textVisibility;
    }

    public void setTextVisibility(int textVisibility) {
        this.textVisibility = textVisibility;
        notifyPropertyChanged(25);
    }

    public int getTagVisibility() {
        return tagVisibility;
    }

    public void setTagVisibility(int tagVisibility) {
        this.tagVisibility = tagVisibility;
        notifyPropertyChanged(21);
    }

    public int getExtraVisibility() {
        return extraVisibility;
    }

    public void setExtraVisibility(int extraVisibility) {
        this.extraVisibility = extraVisibility;
        notifyPropertyChanged(27);
    }

    public String getPriceText() {
        // intValue truncates, so a price of 149.99 shows as ₹149.
        return "₹" + item.getLowestPrice().intValue();
    }

    public String getPriceLabel() {
        return "₹" + item.getLowestPrice().intValue();
    }

    public int getSpacerVisibility() {
        return View.GONE;
    }

    /**
     * Unknown veg types fall back to the veg icon.
     */
    public Drawable getVegIcon() {
        Drawable vegIcon;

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

    /**
     * Rebuilt from the cart quantity on each read, e.g. a quantity of 2 gives "+ 2".
     */
    public String getQuantityLabel() {
        setQuantityLabel(item.getTotalQuantity());
        return this.quantityLabel;
    }

    public void setQuantityLabel(int quantity) {
        this.quantityLabel = "+ " + quantity;
    }

    public OnClickListener getAddClickListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View button) {
                // Stock is consumed only while the cart quantity is below the
                // max_item_quantity_cap resource, but the listener is called either way.
                // syncCartItems then re-attaches the cart items before the properties refresh.
                // Taking the last unit (1 → 0) shakes the supplier text.
                if (eventListener != null && stockCount>0) {

                    int maxItemQuantity = context.getResources().getInteger(R.integer.max_item_quantity_cap);
                    if(item.getTotalQuantity()<maxItemQuantity)
                        decrementStock();

                    eventListener.onAddClicked(button, binding);
                    syncCartItems();
                    notifyPropertyChanged(28);
                    notifyPropertyChanged(29);
                    notifyPropertyChanged(5);
                    notifyPropertyChanged(40);
                    notifyPropertyChanged(69);
                    notifyPropertyChanged(39);
                    if(stockCount==0)
                        binding.supplierText.shake();

                } else if (stockCount<=0) {
                    binding.supplierText.shake();
                }
            }
        };
    }

    public OnClickListener getPlusClickListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View button) {
                if (eventListener != null) {
                    // Raises stockCount before notifying the listener and resets the supplier text
                    // colour. Unlike add, it does not call syncCartItems.
                    incrementStock();
                    eventListener.onPlusClicked(button, binding);
                    binding.supplierText.setTextColor(context.getResources().getColor(R.color.homemade_inventory_left_text_color));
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

    public OnClickListener getMinusClickListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View button) {
                if (eventListener != null) {
                    // Only forwards the click; stockCount is left unchanged here.
                    eventListener.onMinusClicked(button, binding);
                }
            }
        };
    }

    public OnClickListener getInfoClickListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View button) {
                if (eventListener != null) {
                    eventListener.onInfoClicked(button, binding);
                }
            }
        };
    }

    public OnClickListener getSlotClickListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View button) {
                // Passes the current stockCount, which may be 0 or -1 when the cart already holds
                // the item.
                if (eventListener != null && (stockCount>0 || item.getTotalQuantity()>0)) {
                    eventListener.onSlotClicked(item, stockCount);
                }
            }
        };
    }

    public OnClickListener getItemClickListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View button) {
                if (eventListener != null && (stockCount>0 || item.getTotalQuantity()>0)) {
                    eventListener.onItemClicked(item);
                }
            }
        };
    }

    /**
     * Each callback that takes a binding receives this row's binding, so the handler can update
     * that specific row.
     */
    public interface MenuItemVMEventListener {

        void onAddClicked(View view, HomemadeMenuItemBinding binding);

        void onItemClicked(Item item);

        void onSlotClicked(Item item, long stock);

        void onPlusClicked(View view, HomemadeMenuItemBinding binding);

        void onMinusClicked(View view, HomemadeMenuItemBinding binding);

        void onInfoClicked(View view, HomemadeMenuItemBinding binding);
    }
}

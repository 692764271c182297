/*
 * Lets the user choose one menu item for every unit the offer's conditions ask for, then one
 * reward item, and puts all of them into the carts. The constructor sizes selectionFlags from the
 * condition quantities; onCreateView adds one picker row per unit and a reward row last, then
 * starts LoadMenuItemsForOfferTask to refill the pickers. Each condition pick stores a group in
 * allocation and calls loadRewardItemsIfReady, which starts LoadRewardItems once every flag is
 * set. Picking a reward enables the avail button, whose click adds the allocation's entries to the
 * carts and applies the offer.
 */
package com.dorveza.dravevan.offers;

import android.app.Activity;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.ActionBarConfig;
import com.dorveza.dravevan.ActionBarFragment;
import com.dorveza.dravevan.ActionBarProvider;
import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.analytics.ScreenNames;
import com.dorveza.dravevan.dao.Condition;
import com.dorveza.dravevan.dao.ItemSize;
import com.dorveza.dravevan.dao.Offer;
import com.dorveza.dravevan.dao.OrderItem;
import com.dorveza.dravevan.dao.Reward;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.ModelUtils;
import com.ionicframework.mychef720363.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class InteractiveOfferFragment extends ActionBarFragment implements ActionBarProvider
{
    /**
     * Bound in onCreateView by InteractiveOfferFragment$$ViewInjector; null before that.
     */
    protected TextView availOfferButton;
    protected LinearLayout conditionListLayout;
    protected TextView offerDescription;

    private LayoutInflater layoutInflater;

    Offer offer;
    Activity activity;
    /**
     * One adapter per picker position, indexed by the position counter of populateConditionItems.
     */
    List<OfferItemAdapter> itemAdapters;
    OfferItemAdapter rewardAdapter;
    /**
     * Replaced by LoadRewardItems; the reward adapter was built over the first, empty list, so
     * each new list is handed to it with setItems.
     */
    List<ItemSize> rewardItems;
    List<Condition> conditions;
    List<Reward> rewards;
    /**
     * Positions of each condition's picker rows, in order: quantities 1 then 2 give [0] for the
     * first condition and [1, 2] for the second.
     */
    HashMap<Condition, ArrayList<Integer>> positionsByCondition;
    /**
     * Item picked at each position, null until then; same length and order as itemAdapters.
     */
    ArrayList<ItemSize> selectedItems;
    // 1 at a picker position once an item has been chosen there, else 0
    List<Integer> selectionFlags;

    View.OnClickListener availOfferListener;

    private InteractiveOfferFragment$LoadMenuItemsForOfferTask menuItemsTask;
    /**
     * Latest reward load, cancelled when a newer one starts.
     */
    private InteractiveOfferFragment$LoadRewardItems rewardItemsTask;
    /**
     * Collects one group per condition plus the reward group; its entries become the cart items.
     */
    Allocation allocation;


    private ActionBarConfig actionBarConfig;
    /**
     * Cleared by every condition pick so the reward list is reloaded for the new picks; set by a
     * reward pick.
     */
    boolean rewardSelected = false;
    /**
     * Recomputed by loadRewardItemsIfReady; the reward row ignores clicks while it is false.
     */
    boolean allConditionsSelected = false;
    /**
     * Reward row, kept so LoadRewardItems can recolour its text.
     */
    View rewardView;

    /**
     * For the framework, which rebuilds the fragment from saved state (a rotation); MainActivity
     * then clears the back stack, so such an instance never makes its view.
     */
    public InteractiveOfferFragment() {
    }

    /**
     * Opens an item offer that the offer check has just given an allocator; each condition
     * position starts unpicked and the reward list empty.
     */
    public InteractiveOfferFragment(Offer offer, Activity activity) {
        this.offer = offer;
        this.activity = activity;
        conditions = offer.getConditionGroup().getConditions();
        rewards = offer.getRewardGroup().getRewards();
        itemAdapters = new ArrayList<>();
        positionsByCondition = new HashMap<>();
        selectedItems = new ArrayList<>();
        selectionFlags = new ArrayList<>();
        // Quantities 1 and 2 give three flags, one for each of the three picker rows built later.
        for (Condition condition : conditions) {
            for (int i = 0; i < condition.getQuantity(); i++) {
                selectionFlags.add(0);
            }
        }
        rewardItems = new ArrayList<>();
        // Only the first reward is offered; an empty reward list would make get(0) throw.
        rewardAdapter = new OfferItemAdapter(rewardItems, rewards.get(0), activity, true);
        allocation = new Allocation();
        actionBarConfig = new ActionBarConfig();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        layoutInflater = inflater;
        View rootView = inflater.inflate(R.layout.fragment_interactive_offer, container, false);

        // Fills availOfferButton, conditionListLayout and offerDescription, which the next lines
        // use.
        ButterKnife.inject(this,rootView);
        setupActionBar();
        offerDescription.setText(offer.getDescription());

        // Builds the adapters and position map that the menu items task updates when it finishes.
        populateConditionItems();
        // Added after the condition rows, so the reward row sits last in the list.
        addRewardItemView(rewards.get(0));
        availOfferListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked items and the reward go into the cart, where the offer is then
                // applied as an order offer is; the menu shows again.
                ArrayList<Pair<OfferEntity, Integer>> picks = allocation.getConditionEntries();
                picks.addAll(allocation.getRewardEntries());
                for (Pair<OfferEntity, Integer> pick : picks) {
                    // Each entry pairs an entity with its quantity; the entity is cast to
                    // ItemSize, so every entry must be an item size.
                    OrderItem orderItem = OrderItem.createFromSize(pick.second, (ItemSize) pick.first);
                    // Each item goes to the cart of its own restaurant, whose listeners are told
                    // at once.
                    AppDataManager.getInstance().getCartManagerById(orderItem.getRestaurantId()).addItem(orderItem).notifyListeners();
                }
                // Applied in the background with PAYMENT_METHOD as the only property type, after
                // the items are in the carts.
                new OfferManager.ApplyNonInteractiveOfferTask(OfferManager.getInstance(), offer, null, activity, Arrays.asList(PropertyType.PAYMENT_METHOD), null).execute();
                getActivity().onBackPressed();
            }
        };
        availOfferButton.setOnClickListener(availOfferListener);
        menuItemsTask = new InteractiveOfferFragment$LoadMenuItemsForOfferTask(this,this.offer);
        menuItemsTask.execute();
        // Enabled only once a reward has been picked.
        availOfferButton.setEnabled(false);

        return rootView;
    }
    private void populateConditionItems()
    {
        int position = 0;
        // one picker row per required item of each condition
        for(final Condition condition: offer.getConditionGroup().getConditions()) {
            int numChild = condition.getQuantity();

            for (int i = 0; i < numChild; i++) {
                // Initial list for the row; LoadMenuItemsForOfferTask replaces it after the
                // allocator reset.
                ArrayList<ItemSize> items = OfferManager.getInstance().getConditionItems(offer, condition);
                final OfferItemAdapter adapter = new OfferItemAdapter(items, condition, activity, false);
                itemAdapters.add(adapter);
                // The first row of a condition creates its position list.
                if (positionsByCondition.get(condition) == null) {
                    positionsByCondition.put(condition, new ArrayList<Integer>());
                }
                positionsByCondition.get(condition).add(position);
                // Keeps selectedItems in step with itemAdapters and selectionFlags.
                selectedItems.add(null);
                final int index = position;
                final View pickerView = this.createConditionItemView(condition,adapter,index);
                conditionListLayout.addView(pickerView);
                position++;
            }
        }
    }
    private View createConditionItemView(final Condition condition,final BaseAdapter adapter,final int index)
    {
        // The parent is given only for layout params; the caller attaches the view.
        final View pickerView = layoutInflater.inflate(R.layout.inflate_interactive_offer_item, conditionListLayout, false);
        final TextView nameView = (TextView)pickerView.findViewById(R.id.tv_item_name);
        final TextView sizeView = (TextView)pickerView.findViewById(R.id.tv_item_size);
        final TextView priceView = (TextView)pickerView.findViewById(R.id.tv_item_price);
        final TextView discountedPriceView = (TextView)pickerView.findViewById(R.id.tv_item_discounted_price);
        final ImageView vegTypeView = (ImageView)pickerView.findViewById(R.id.iv_veg_type);
        // Placeholder state until an item is picked.
        nameView.setText(R.string.txt_select_item);
        priceView.setText(R.string.label_add);
        priceView.setTextColor(activity.getResources().getColor(R.color.c_text_medium_gray));
        sizeView.setVisibility(View.GONE);
        discountedPriceView.setVisibility(View.GONE);
        vegTypeView.setVisibility(View.GONE);

        pickerView.setOnClickListener(new View.OnClickListener() {
            private InteractiveOfferItemListDialog dialog;
            @Override
            public void onClick(View v) {

                // A new dialog over this position's adapter on every click; the inner listener
                // reaches it through the field to dismiss it.
                dialog = new InteractiveOfferItemListDialog(getActivity(),adapter,new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
                        ItemSize item = (ItemSize)(parent.getItemAtPosition(position));
                        nameView.setText(item.getItemName());
                        sizeView.setText(item.getSizeText());
                        priceView.setText(ModelUtils.formatPrice(item.getBasePrice()));
                        priceView.setTextColor(activity.getResources().getColor(R.color.c_text_dark_gray));
                        vegTypeView.setImageResource(item.getItem().getVegType().getIconResource());
                        vegTypeView.setVisibility(View.VISIBLE);
                        sizeView.setVisibility(View.VISIBLE);
                        dialog.dismissIfShowing();
                        OfferEntityGroup group = new OfferEntityGroup();
                        // The condition's group starts with the item just picked.
                        group.addQuantity((OfferEntity) (parent.getItemAtPosition(position)),1);
                        // Set before the try, so it stays set even if the allocation step throws.
                        selectionFlags.set(index,1);
                        // The reward choices depend on the condition picks, so a new pick forces
                        // the reward list to reload.
                        rewardSelected = false;
                        selectedItems.set(index, (ItemSize)parent.getItemAtPosition(position));
                        try {
                            ArrayList<Integer> positions = positionsByCondition.get(condition);
                            // Adds the picks at the condition's other positions, one unit each:
                            // positions [1, 2] with 2 already picked and 1 just picked give a
                            // group of both items.
                            for(int pos : positions){
                                if(pos == index){
                                    continue;
                                }
                                if(selectedItems.get(pos)!= null)
                                    group.addQuantity((OfferEntity)(selectedItems.get(pos)),1);
                            }
                            // Errors are only printed; the row still shows the pick.
                            allocation.addConditionGroup(condition, group);
                            loadRewardItemsIfReady();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                dialog.show();

            }
        });
        return pickerView;
    }
    private void addRewardItemView(final Reward reward){
        // No parent, so the list's default layout params apply when it is added.
        final View pickerView = layoutInflater.inflate(R.layout.inflate_interactive_offer_item, null);
        rewardView = pickerView;
        final TextView nameView = (TextView)pickerView.findViewById(R.id.tv_item_name);
        final TextView sizeView = (TextView)pickerView.findViewById(R.id.tv_item_size);
        final TextView priceView = (TextView)pickerView.findViewById(R.id.tv_item_price);
        final TextView discountedPriceView = (TextView)pickerView.findViewById(R.id.tv_item_discounted_price);
        final ImageView vegTypeView = (ImageView)pickerView.findViewById(R.id.iv_veg_type);
        nameView.setText(R.string.txt_select_reward);
        priceView.setText(R.string.label_add);
        // Light grey marks the row as not yet usable; LoadRewardItems darkens it.
        priceView.setTextColor(activity.getResources().getColor(R.color.c_text_light_gray));
        nameView.setTextColor(activity.getResources().getColor(R.color.c_text_light_gray));
        sizeView.setVisibility(View.GONE);
        discountedPriceView.setVisibility(View.GONE);
        vegTypeView.setVisibility(View.GONE);
        View border = pickerView.findViewById(R.id.vw_divider);
        // Divider hidden on the reward row.
        border.setVisibility(View.GONE);
        pickerView.setOnClickListener(new View.OnClickListener() {
            private InteractiveOfferItemListDialog dialog;
            @Override
            public void onClick(View v) {
                // Clicks do nothing until every position is picked and a reward list has loaded.
                if(allConditionsSelected && rewardItems.size() > 0) {
                    dialog = new InteractiveOfferItemListDialog(activity, rewardAdapter, new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
                            ItemSize item = (ItemSize) (parent.getItemAtPosition(position));
                            nameView.setText(item.getItemName());
                            sizeView.setText(item.getSizeText());
                            priceView.setText(ModelUtils.formatPrice(item.getBasePrice()));
                            priceView.setTextColor(activity.getResources().getColor(R.color.c_text_medium_gray));
                            nameView.setTextColor(activity.getResources().getColor(R.color.c_text_dark_gray));
                            vegTypeView.setImageResource(item.getItem().getVegType().getIconResource());
                            // The base price is struck through next to the price after the
                            // reward's discount.
                            AppUtils.strikeThrough(priceView);
                            vegTypeView.setVisibility(View.VISIBLE);
                            sizeView.setVisibility(View.VISIBLE);
                            discountedPriceView.setVisibility(View.VISIBLE);
                            discountedPriceView.setText(ModelUtils.formatPrice(reward.getPriceAfterDiscount(item)));
                            dialog.dismissIfShowing();
                            OfferEntityGroup group = new OfferEntityGroup();
                            group.addQuantity((OfferEntity) (parent.getItemAtPosition(position)), 1);
                            // Stops loadRewardItemsIfReady reloading the list until a condition is
                            // picked again.
                            rewardSelected = true;
                            try {
                                allocation.addRewardGroup(reward, group);
                                // Enabled only if addRewardGroup returned without throwing.
                                availOfferButton.setEnabled(true);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    dialog.show();
                }

            }
        });
        conditionListLayout.addView(pickerView);
    }
    private void setupActionBar() {

        actionBarConfig.setNavigationIcon(R.drawable.back);
        actionBarConfig.setNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        if(offer.getRestaurant()!=null)

        {
            String restName = offer.getRestaurant().getName();

            if (restName != null) {
                ViewGroup parent = (ViewGroup) actionBarConfig.getCustomViewContainer();
                // With a non-null container, inflate attaches the title to it and returns the
                // container, so findViewById searches the container.
                View titleBarView = hostActivity.getLayoutInflater().inflate(R.layout.inflate_actionbar_title, parent);
                TextView title = (TextView) titleBarView.findViewById(R.id.tv_title);
                title.setText(restName);
                actionBarConfig.setCustomView(titleBarView);
            }
        }
    }
    final void loadRewardItemsIfReady(){
        // True only when no flag is 0; with no conditions there are no flags and it stays true.
        allConditionsSelected = true;
        for(Integer selFlag : selectionFlags){
            if(selFlag == 0){
                allConditionsSelected = false;
                break;
            }
        }
        if(allConditionsSelected && !rewardSelected){
            // Cancelling keeps an older run's onPostExecute from writing over the newer result.
            if(rewardItemsTask != null){
                rewardItemsTask.cancel(true);
            }
            // An AsyncTask runs only once, so each load needs a new instance.
            rewardItemsTask = new InteractiveOfferFragment$LoadRewardItems(this);
            rewardItemsTask.execute();
        }
    }

    @Override
    public String getScreenName() {
        return ScreenNames.interactiveOfferPageScreen;
    }

    /**
     * Returns the config filled in by setupActionBar during onCreateView.
     */
    @Override
    public ActionBarConfig getActionBarConfig() {
        return actionBarConfig;
    }
}

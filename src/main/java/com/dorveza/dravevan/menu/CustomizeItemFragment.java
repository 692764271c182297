/*
 * Shows an editing screen for one order item, with a quantity stepper, a running price and one row
 * for the size and for each choice. Each row is either toggled in place or opens an
 * ItemCustomizationCustomDialog. The item being edited is kept in the static currentItem:
 * newInstance sets it before the fragment is shown and onDestroy clears it, so every listener and
 * dialog here reads and changes that one shared object. When a dialog closes, its dismiss callback
 * redraws the affected rows and the quantity and price summary. Pressing done passes currentItem
 * to the completion listener and then pops the fragment.
 */
package com.dorveza.dravevan.menu;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorveza.dravevan.ActionBarConfig;
import com.dorveza.dravevan.ActionBarFragment;
import com.dorveza.dravevan.ActionBarProvider;
import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.BaseActivity.FragmentTransactionAnimationType;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.analytics.ScreenNames;
import com.dorveza.dravevan.controller.CartManager;
import com.dorveza.dravevan.dao.Choice;
import com.dorveza.dravevan.dao.ChoiceOption;
import com.dorveza.dravevan.dao.ItemSize;
import com.dorveza.dravevan.dao.OrderItem;
import com.dorveza.dravevan.dao.OrderItemChoice;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.ModelUtils;
import com.dorveza.dravevan.widgets.FontCache;
import com.ionicframework.mychef720363.R;

import java.util.Iterator;
import java.util.List;

public class CustomizeItemFragment extends ActionBarFragment
        implements ActionBarProvider {
    /**
     * Invoked by the done button with currentItem; it is assigned only in newInstance, and when it
     * is null the done button just navigates back.
     */
    CustomizeItemCompletionListener completionListener;
    /**
     * Blocks a second customization dialog while one is open; it is set before show and cleared
     * again by the callback's cancel or dismiss.
     */
    boolean dialogShowing;
    private LayoutInflater inflater;
    private TextView quantityView;
    private TextView priceView;
    private TextView descriptionView;
    private LinearLayout customizationsLayout;
    private static OrderItem previousItem;
    /**
     * Static, so it is shared by all instances and stays set after the fragment object is gone
     * until onDestroy nulls it; newInstance must set it before onCreateView runs.
     */
    static OrderItem currentItem;
    /**
     * Returned by getActionBarConfig; configureActionBar fills it on both return paths of
     * onCreateView.
     */
    private ActionBarConfig actionBarConfig = new ActionBarConfig();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.fragment_customize_item,
                container, false);
        ImageView vegType = (ImageView) view.findViewById(R.id.item_vegtype);
        Button addButton = (Button) view.findViewById(R.id.add_button2);
        TextView itemName = (TextView) view.findViewById(R.id.item_name);
        descriptionView = (TextView) view.findViewById(R.id.item_description);
        View plusBtn = view.findViewById(R.id.quantity_plus);
        View minusBtn = view.findViewById(R.id.quantity_minus);
        priceView = (TextView) view.findViewById(R.id.item_price);
        quantityView = (TextView) view.findViewById(R.id.item_quantity);
        customizationsLayout = (LinearLayout) view
                .findViewById(R.id.item_customizations_layout);
        // With no item, or an item lacking a veg type, the inflated layout is returned unbound and
        // with no click listeners, so only back navigation works.
        if (currentItem == null || currentItem.getVegType() == null) {
            configureActionBar();
            return view;
        }
        vegType.setImageResource(currentItem.getVegType().getIconResId());
        itemName.setText(AppUtils.capitalizeWords(currentItem.getName()));
        descriptionView
                .setText(AppUtils.capitalizeWords(currentItem.getItemDescription()));
        // Needs the summary views found above, so it cannot run earlier.
        refreshSummary();
        plusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No upper bound is enforced; refreshSummary then redraws the quantity and the
                // total price.
                currentItem.setQuantity(currentItem.getQuantity().intValue()+1);
                refreshSummary();
            }
        });
        minusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Quantity stops at 1: pressing minus at 1 does nothing, so the item cannot be
                // reduced to zero here.
                if (currentItem.getQuantity().intValue() > 1) {
                    currentItem.setQuantity(currentItem.getQuantity().intValue() - 1);
                    refreshSummary();
                }
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (completionListener != null) {
                    completionListener.onCustomizationComplete(currentItem);
                }
                // The listener runs before the back press, so it still sees currentItem.
                // onDestroy clears currentItem once the fragment is gone.
                activity.onBackPressed();
            }
        });

        // Overrides whatever label the layout gives the button.
        addButton.setText(R.string.txt_done);
        // Fills customizationsLayout with the size row and then the choice rows.
        rebuildCustomizations();

        configureActionBar();
        return view;
    }

    private void configureActionBar() {
        actionBarConfig.setNavigationIcon(R.drawable.back);
        actionBarConfig.setNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        actionBarConfig.setTitle(R.string.title_customize_item);
    }

    /**
     * Puts item into the static currentItem rather than into fragment arguments, so the item is
     * held by reference and the most recent call wins.
     */
    public static CustomizeItemFragment newInstance(OrderItem item,
            CustomizeItemCompletionListener completionListener) {
        CustomizeItemFragment customizeItemFragment = new CustomizeItemFragment();

        CustomizeItemFragment.currentItem = item;
        customizeItemFragment.completionListener = completionListener;
        return customizeItemFragment;
    }

    /**
     * Redraws quantity, price and description from currentItem; called after every quantity, size
     * or choice change so the shown total stays current.
     */
    final void refreshSummary() {
        quantityView.setText(Integer.toString(currentItem.getQuantity().intValue()));
        priceView.setText(ModelUtils.formatPrice(currentItem.getTotalPrice()));
        descriptionView
                .setText(AppUtils.capitalizeWords(currentItem.getItemDescription()));
    }

    /**
     * Removes and re-adds every row, size first; it runs on the first build and again after the
     * size dialog closes, because the choice rows are built from currentItem.getSizeChoices().
     */
    final void rebuildCustomizations() {
        customizationsLayout.removeAllViews();
        addSizeRow();
        addChoiceRows();
    }

    /**
     * Adds a tappable Size row only when the item has sizes and the selected size's text is not
     * none in any letter case; a null selected size counts as none, so no row is added.
     */
    private void addSizeRow() {
        List<ItemSize> sizes = currentItem.getSizes();
        ItemSize selectedSize = currentItem.getSize();
        String selectedSizeType = "NONE";
        if (selectedSize != null) {
            selectedSizeType = selectedSize.getSizeText();
        }
        if (sizes == null || sizes.size() <= 0
                || selectedSizeType.equalsIgnoreCase("none")) {
            return;
        }

        View rowView = inflater.inflate(
                R.layout.item_choice_view_with_summary, null);
        final TextView nameView = (TextView) rowView
                .findViewById(R.id.choice_name);
        final TextView summaryView = (TextView) rowView
                .findViewById(R.id.choice_option_summary);
        final TextView editView = (TextView) rowView
                .findViewById(R.id.choice_option_edit);

        nameView.setText("Size");
        summaryView.setText(selectedSizeType);
        editView.setText(R.string.label_edit);

        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while a dialog is open; the flag stays set until the dialog
                // calls cancel or dismiss on the callback below.
                if (dialogShowing) {
                    return;
                }
                dialogShowing = true;
                // Passed to the dialog as its close callback: cancel only frees the guard, while
                // dismiss also rebuilds every row after a possible size change.
                DialogInterface dialogCallback = new DialogInterface() {
                    @Override
                    public void cancel() {
                        dialogShowing = false;
                    }

                    @Override
                    public void dismiss() {
                        dialogShowing = false;
                        refreshSummary();
                        rebuildCustomizations();
                        refreshSummary();
                    }
                };
                // A null choice with SIZE mode makes the dialog edit the size of currentItem
                // itself.
                new ItemCustomizationCustomDialog(currentItem, null,
                        ItemCustomizationCustomDialog.Mode.SIZE,
                        dialogCallback).show(
                        getFragmentManager(), "item_customization");
            }
        });

        customizationsLayout.addView(rowView);
    }

    /**
     * Picks a row style for each choice from its min, max and option count. One option with min 0
     * and max 1 gets an inline checkbox. Several options with max 1 and min 0 or 1 open a radio
     * dialog. Several options with max above 1 open a checkbox dialog. Any other combination, for
     * example min 1, max 1 with a single option, adds no row.
     */
    private void addChoiceRows() {
        final Iterator choices = currentItem.getSizeChoices().iterator();
        while (choices.hasNext()) {
            final Choice choice = (Choice) choices.next();
            final List<ChoiceOption> options = choice.getChoiceOptions();
            // Choices with no option list get no row.
            if (options == null) {
                continue;
            }
            View rowView = null;

            // A single optional option is toggled in place; other choices open a dialog
            if (choice.getMin().intValue() == 0
                    && choice.getMax().intValue() == 1 && options.size() == 1) {
                final ChoiceOption option = options.get(0);
                rowView = inflater.inflate(
                        R.layout.item_choice_view_with_checkbox, null);
                final TextView nameView = (TextView) rowView
                        .findViewById(R.id.choice_name);
                final TextView optionNameView = (TextView) rowView
                        .findViewById(R.id.choice_option_name);
                final CheckBox checkBox = (CheckBox) rowView
                        .findViewById(R.id.choice_checkbox);

                nameView.setText(choice.getDisplayName());
                optionNameView
                        .setText(option.getDisplayName()
                                + "("
                                + ModelUtils.formatPrice(option
                                        .getPrice()) + ")");

                // The starting check state shows whether currentItem already holds this choice and
                // option pair.
                OrderItemChoice itemChoice = currentItem
                        .findChoice(choice, option);
                if (itemChoice != null) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }

                rowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping anywhere on the row toggles it: when checked, the stored
                        // OrderItemChoice removes itself; otherwise a selection with quantity 1 is
                        // created on currentItem.
                        if (checkBox.isChecked()) {
                            OrderItemChoice itemChoice = currentItem
                                    .findChoice(choice, option);
                            if (itemChoice != null) {
                                itemChoice.tryRemove();
                            }
                            checkBox.setChecked(false);
                        } else {
                            checkBox.setChecked(true);
                            OrderItemChoice.create(choice, option, 1, null,
                                    currentItem);
                        }
                        // Redraws the price so the option's cost shows at once.
                        refreshSummary();
                    }
                });
            } else {
                // Stays null for min, max and option-count combinations that none of the branches
                // below match, and those choices get no row.
                ItemCustomizationCustomDialog.Mode mode = null;

                if (choice.getMin().intValue() == 0
                        && choice.getMax().intValue() == 1 && options.size() > 1) {
                    mode = ItemCustomizationCustomDialog.Mode.CHOICE_RADIO;
                } else {
                    // Min 1 with max 1 means exactly one option must be picked, and it uses the
                    // same radio dialog as the optional single pick.
                    if (choice.getMin().intValue() == 1
                            && choice.getMax().intValue() == 1
                            && options.size() > 1) {
                        mode = ItemCustomizationCustomDialog.Mode.CHOICE_RADIO;
                    } else {
                        // Any max above 1 uses checkboxes whatever the min; for example, max 3
                        // with 5 options gives CHOICE_CHECKBOX.
                        if (choice.getMax().intValue() > 1 && options.size() > 1) {
                            mode = ItemCustomizationCustomDialog.Mode.CHOICE_CHECKBOX;
                        }
                    }
                }
                if (mode != null) {
                    rowView = inflater.inflate(
                            R.layout.item_choice_view_with_summary, null);
                    final TextView nameView = (TextView) rowView
                            .findViewById(R.id.choice_name);
                    final TextView summaryView = (TextView) rowView
                            .findViewById(R.id.choice_option_summary);
                    final TextView editView = (TextView) rowView
                            .findViewById(R.id.choice_option_edit);

                    nameView.setText(choice.getDisplayName());
                    // Text of the options already picked for this choice; an empty string is shown
                    // as None with an add label.
                    String summary = currentItem.getChoiceTextFor(choice);
                    bindSummary(summaryView, summary, editView);

                    // Copied into a final local so the anonymous listener can capture it.
                    final ItemCustomizationCustomDialog.Mode finalMode = mode;
                    rowView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialogShowing) {
                                return;
                            }
                            dialogShowing = true;
                            DialogInterface dialogCallback = new DialogInterface() {
                                @Override
                                public void cancel() {
                                    dialogShowing = false;
                                }

                                @Override
                                public void dismiss() {
                                    // Only this row and the summary are redrawn, whereas closing
                                    // the size dialog rebuilds every row.
                                    dialogShowing = false;
                                    nameView.setText(choice.getDisplayName());
                                    String summary = currentItem
                                            .getChoiceTextFor(choice);
                                    bindSummary(summaryView, summary, editView);
                                    refreshSummary();
                                }
                            };
                            new ItemCustomizationCustomDialog(currentItem,
                                    choice, finalMode,
                                    dialogCallback).show(getFragmentManager(),
                                    "item_customization");
                        }
                    });
                }
            }
            if (rowView != null) {
                customizationsLayout.addView(rowView);
            }
        }
    }

    /**
     * An empty summary shows as italic None with an add label; any other text shows in semibold
     * with an edit label. summary must not be null.
     */
    private void bindSummary(TextView summaryView, String summary,
            TextView editView) {

        if (summary.isEmpty()) {
            summary = "None";
            summaryView.setTypeface(FontCache.getBodyRegular(activity),
                    Typeface.ITALIC);
            editView.setText(R.string.txt_add);
        } else {
            summaryView.setTypeface(FontCache.getBodySemibold(activity));
            editView.setText(R.string.label_edit);
        }
        summaryView.setText(summary);
    }

    @Override
    public ActionBarConfig getActionBarConfig() {
        return actionBarConfig;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getScreenName() {
        return ScreenNames.customiseItemScreen;
    }

    /**
     * Clears the static item so a later fragment cannot see stale data; any code that reads
     * currentItem after this sees null.
     */
    @Override
    public void onDestroy() {
        clearItem();
        clearPreviousItem();
        super.onDestroy();
    }

    private void clearItem() {
        currentItem = null;
    }

    private void clearPreviousItem() {
        previousItem = null;
    }

    /**
     * Opens the customizer for originalItem and, on done, puts the result into that restaurant's
     * cart. newInstance receives originalItem itself, so customizedItem is that same object edited
     * in place.
     */
    public static void showCustomizeItem(final OrderItem originalItem,
            final boolean replaceExisting, MainActivity activity) {
        CustomizeItemFragment fragment = newInstance(originalItem,
                new CustomizeItemCompletionListener() {
                    @Override
                    public void onCustomizationComplete(OrderItem customizedItem) {
                        // With replaceExisting, the original entry is removed first so the edited
                        // item is not kept in the cart twice.
                        if (replaceExisting) {
                            // This looks up the cart by currentItem's restaurant id, so it depends on
                            // currentItem not having been cleared yet.
                            AppDataManager.getInstance()
                                    .getCartManagerById(currentItem.getRestaurantId())
                                    .removeItem(originalItem);
                        }

                        CartManager cartManager = AppDataManager.getInstance()
                                .getCartManagerById(currentItem.getRestaurantId());
                        // Nothing is added, and no listeners are notified, when no cart manager
                        // exists for the restaurant id.
                        if (cartManager != null && customizedItem != null) {
                            cartManager
                                    .addItem(customizedItem)
                                    .notifyListeners();
                        }
                    }
                });
        // The fragment is shown with no transition animation.
        activity.showFragment(fragment,
                FragmentTransactionAnimationType.NONE);
    }
}

/*
 * Maps Android data-binding lookups to concrete binding classes: a layout resource id and its
 * inflated root view become a `ViewDataBinding`, a root tag string becomes a layout id, and a
 * variable id becomes a variable name. Every layout that `getLayoutId` can return is also a case
 * in `getDataBinder`, so an id taken from a tag can be handed straight to the single-view
 * `getDataBinder` overload. The class keeps no mutable state; each method is a pure switch, so
 * calls can come in any order and from any thread that is allowed to touch the view. Unknown input
 * never throws here: unmatched layout ids give null, unmatched tags give 0 and unmatched variable
 * ids give null.
 */
package android.databinding;

import android.view.View;

import com.dorveza.dravevan.databinding.ChefDetailBinding;
import com.dorveza.dravevan.databinding.DialogRatingBinding;
import com.dorveza.dravevan.databinding.FragmentCartBinding;
import com.dorveza.dravevan.databinding.FragmentHomemadeBinding;
import com.dorveza.dravevan.databinding.FragmentSearchBinding;
import com.dorveza.dravevan.databinding.FragmentSearchMenuCategoryBinding;
import com.dorveza.dravevan.databinding.FragmentTagSelectionBinding;
import com.dorveza.dravevan.databinding.HeartFragmentBinding;
import com.dorveza.dravevan.databinding.HomemadeMenuItemBinding;
import com.dorveza.dravevan.databinding.IncludeCartStripBinding;
import com.dorveza.dravevan.databinding.ItemDeliverySlotBinding;
import com.dorveza.dravevan.databinding.ItemDetailsBinding;
import com.dorveza.dravevan.databinding.ItemGreetingBinding;
import com.dorveza.dravevan.databinding.ItemHomemadeCartBinding;
import com.dorveza.dravevan.databinding.ItemLastDeliverySlotBinding;
import com.dorveza.dravevan.databinding.ItemMoodBinding;
import com.dorveza.dravevan.databinding.ItemMoodMenuBinding;
import com.dorveza.dravevan.databinding.ItemMoodMenuSearchBinding;
import com.dorveza.dravevan.databinding.ItemRatingBinding;
import com.dorveza.dravevan.databinding.ItemTagBinding;
import com.dorveza.dravevan.databinding.ItemTodayBinding;
import com.dorveza.dravevan.databinding.ItemTodayMenuBinding;
import com.dorveza.dravevan.databinding.MfLandingOrderItemQuestionBinding;
import com.dorveza.dravevan.databinding.MoodItemDetailsBinding;
import com.dorveza.dravevan.databinding.MoodItemsListFragmentBinding;
import com.dorveza.dravevan.databinding.ProgressBarTodaysMenuBinding;
import com.dorveza.dravevan.databinding.RowCartAddNewItemBinding;
import com.dorveza.dravevan.databinding.RowCartOrderItemBinding;
import com.dorveza.dravevan.databinding.RowCartRestaurantInfoBinding;
import com.dorveza.dravevan.databinding.RowDialogItemRatingBinding;
import com.dorveza.dravevan.databinding.RowExploreAddonsBinding;
import com.dorveza.dravevan.databinding.RowExploreDishesNoResultBinding;
import com.dorveza.dravevan.databinding.RowHeaderSearchBinding;
import com.dorveza.dravevan.databinding.RowItemSearchBinding;
import com.dorveza.dravevan.databinding.RowItemSuggestionBinding;
import com.dorveza.dravevan.databinding.RowMdaBinding;
import com.dorveza.dravevan.databinding.RowMenuItemBinding;
import com.dorveza.dravevan.databinding.RowMenuSearchItemBinding;
import com.dorveza.dravevan.databinding.RowOrderItemQuestionBinding;
import com.dorveza.dravevan.databinding.RowReasonsBinding;
import com.dorveza.dravevan.databinding.RowRestaurantSearchBinding;
import com.dorveza.dravevan.databinding.RowRestaurantSuggestionBinding;
import com.dorveza.dravevan.databinding.RowWordSuggestionBinding;
import com.dorveza.dravevan.databinding.SeparatorBinding;
import com.dorveza.dravevan.databinding.SlotItemBinding;
import com.ionicframework.mychef720363.R;

class DataBinderMapper {
  /**
   * Holds 14 as a package-visible compile-time constant; the methods of this class do not read it.
   */
  final static int TARGET_MIN_SDK = 14;

  /**
   * Has no fields to set up, so one instance serves every lookup.
   */
  public DataBinderMapper() {
  }

  /**
   * Binds a single inflated root view to the binding class for layoutId, passing bindingComponent
   * through unchanged to that class's static bind method. The caller must pass a view inflated
   * from that same layout, because bind works on the view tree of that one layout.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // Stays null when no case matches, so a layout without a binding class, or the 0 that
    // getLayoutId returns for an unknown tag, yields null instead of an exception.
    ViewDataBinding result = null;
    // Java allows these case labels only because each R.layout field is a compile-time constant;
    // if R.layout ids were not final constants, this switch would not compile and would need an
    // if-else chain instead.
    switch(layoutId) {
      // Each case pairs one layout id with the binding class of the same name, so adding a binding
      // layout means adding a case here and a matching tag case in getLayoutId.
      case  R.layout.chef_detail:
        result = ChefDetailBinding.bind(view, bindingComponent);
        break;
      case  R.layout.dialog_rating:
        result = DialogRatingBinding.bind(view, bindingComponent);
        break;
      case  R.layout.fragment_cart:
        result = FragmentCartBinding.bind(view, bindingComponent);
        break;
      case  R.layout.fragment_homemade:
        result = FragmentHomemadeBinding.bind(view, bindingComponent);
        break;
      case  R.layout.fragment_search:
        result = FragmentSearchBinding.bind(view, bindingComponent);
        break;
      case  R.layout.fragment_search_menu_category:
        result = FragmentSearchMenuCategoryBinding.bind(view, bindingComponent);
        break;
      case  R.layout.fragment_tag_selection:
        result = FragmentTagSelectionBinding.bind(view, bindingComponent);
        break;
      case  R.layout.heart_fragment:
        result = HeartFragmentBinding.bind(view, bindingComponent);
        break;
      case  R.layout.homemade_menu_item:
        result = HomemadeMenuItemBinding.bind(view, bindingComponent);
        break;
      case  R.layout.include_cart_strip:
        result = IncludeCartStripBinding.bind(view, bindingComponent);
        break;
      case  R.layout.item_delivery_slot:
        result = ItemDeliverySlotBinding.bind(view, bindingComponent);
        break;
      case  R.layout.item_details:
        result = ItemDetailsBinding.bind(view, bindingComponent);
        break;
      case  R.layout.item_greeting:
        result = ItemGreetingBinding.bind(view, bindingComponent);
        break;
      case  R.layout.item_homemade_cart:
        result = ItemHomemadeCartBinding.bind(view, bindingComponent);
        break;
      case  R.layout.item_last_delivery_slot:
        result = ItemLastDeliverySlotBinding.bind(view, bindingComponent);
        break;
      case  R.layout.item_mood:
        result = ItemMoodBinding.bind(view, bindingComponent);
        break;
      case  R.layout.item_mood_menu:
        result = ItemMoodMenuBinding.bind(view, bindingComponent);
        break;
      case  R.layout.item_mood_menu_search:
        result = ItemMoodMenuSearchBinding.bind(view, bindingComponent);
        break;
      case  R.layout.item_rating:
        result = ItemRatingBinding.bind(view, bindingComponent);
        break;
      case  R.layout.item_tag:
        result = ItemTagBinding.bind(view, bindingComponent);
        break;
      case  R.layout.item_today:
        result = ItemTodayBinding.bind(view, bindingComponent);
        break;
      case  R.layout.item_today_menu:
        result = ItemTodayMenuBinding.bind(view, bindingComponent);
        break;
      case  R.layout.mf_landing_order_item_question:
        result = MfLandingOrderItemQuestionBinding.bind(view, bindingComponent);
        break;
      case  R.layout.mood_item_details:
        result = MoodItemDetailsBinding.bind(view, bindingComponent);
        break;
      case  R.layout.mood_items_list_fragment:
        result = MoodItemsListFragmentBinding.bind(view, bindingComponent);
        break;
      case  R.layout.progress_bar_todays_menu:
        result = ProgressBarTodaysMenuBinding.bind(view, bindingComponent);
        break;
      case  R.layout.row_cart_add_new_item:
        result = RowCartAddNewItemBinding.bind(view, bindingComponent);
        break;
      case  R.layout.row_cart_order_item:
        result = RowCartOrderItemBinding.bind(view, bindingComponent);
        break;
      case  R.layout.row_cart_restaurant_info:
        result = RowCartRestaurantInfoBinding.bind(view, bindingComponent);
        break;
      case  R.layout.row_dialog_item_rating:
        result = RowDialogItemRatingBinding.bind(view, bindingComponent);
        break;
      case  R.layout.row_explore_addons:
        result = RowExploreAddonsBinding.bind(view, bindingComponent);
        break;
      case  R.layout.row_explore_dishes_no_result:
        result = RowExploreDishesNoResultBinding.bind(view, bindingComponent);
        break;
      case  R.layout.row_header_search:
        result = RowHeaderSearchBinding.bind(view, bindingComponent);
        break;
      case  R.layout.row_item_search:
        result = RowItemSearchBinding.bind(view, bindingComponent);
        break;
      case  R.layout.row_item_suggestion:
        result = RowItemSuggestionBinding.bind(view, bindingComponent);
        break;
      case  R.layout.row_mda:
        result = RowMdaBinding.bind(view, bindingComponent);
        break;
      case  R.layout.row_menu_item:
        result = RowMenuItemBinding.bind(view, bindingComponent);
        break;
      case  R.layout.row_menu_search_item:
        result = RowMenuSearchItemBinding.bind(view, bindingComponent);
        break;
      case  R.layout.row_order_item_question:
        result = RowOrderItemQuestionBinding.bind(view, bindingComponent);
        break;
      case  R.layout.row_reasons:
        result = RowReasonsBinding.bind(view, bindingComponent);
        break;
      case  R.layout.row_restaurant_search:
        result = RowRestaurantSearchBinding.bind(view, bindingComponent);
        break;
      case  R.layout.row_restaurant_suggestion:
        result = RowRestaurantSuggestionBinding.bind(view, bindingComponent);
        break;
      case  R.layout.row_word_suggestion:
        result = RowWordSuggestionBinding.bind(view, bindingComponent);
        break;
      case  R.layout.separator:
        result = SeparatorBinding.bind(view, bindingComponent);
        break;
      case  R.layout.slot_item:
        result = SlotItemBinding.bind(view, bindingComponent);
        break;
    }
    // Only one branch can assign result, so this returns either that binding or the initial null.
    return result;
  }

  /**
   * Takes several root views for one layout and returns null for every layoutId and every views
   * array, so no layout is bound through this overload.
   */
  ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    ViewDataBinding result = null;
    return result;
  }

  /**
   * Turns a root view tag of the form "layout/<name>_0" into the matching R.layout id. For
   * example, "layout/item_tag_0" gives R.layout.item_tag, while "layout/item_tag_1" or "item_tag"
   * match no case and give 0.
   */
  int getLayoutId(String tag) {
    // This check must come before the switch: a switch on a null String throws
    // NullPointerException, because Java calls hashCode on the value to pick a case.
    if (tag == null) {
      return 0;
    }
    // Matching is exact and case-sensitive, because a String switch compares with equals after the
    // hash lookup; extra whitespace or a different suffix falls through to the final return.
    switch(tag) {
      // Case order does not matter here, because at most one string can equal the tag; this is why
      // the order differs from getDataBinder.
      case "layout/separator_0":
        return R.layout.separator;
      case "layout/chef_detail_0":
        return R.layout.chef_detail;
      case "layout/include_cart_strip_0":
        return R.layout.include_cart_strip;
      case "layout/row_mda_0":
        return R.layout.row_mda;
      case "layout/fragment_search_0":
        return R.layout.fragment_search;
      case "layout/row_order_item_question_0":
        return R.layout.row_order_item_question;
      case "layout/row_word_suggestion_0":
        return R.layout.row_word_suggestion;
      case "layout/row_header_search_0":
        return R.layout.row_header_search;
      case "layout/fragment_homemade_0":
        return R.layout.fragment_homemade;
      case "layout/item_mood_0":
        return R.layout.item_mood;
      case "layout/row_restaurant_search_0":
        return R.layout.row_restaurant_search;
      case "layout/fragment_cart_0":
        return R.layout.fragment_cart;
      case "layout/row_explore_addons_0":
        return R.layout.row_explore_addons;
      case "layout/mood_items_list_fragment_0":
        return R.layout.mood_items_list_fragment;
      case "layout/row_menu_search_item_0":
        return R.layout.row_menu_search_item;
      case "layout/item_mood_menu_search_0":
        return R.layout.item_mood_menu_search;
      case "layout/item_greeting_0":
        return R.layout.item_greeting;
      case "layout/row_restaurant_suggestion_0":
        return R.layout.row_restaurant_suggestion;
      case "layout/item_today_0":
        return R.layout.item_today;
      case "layout/row_cart_restaurant_info_0":
        return R.layout.row_cart_restaurant_info;
      case "layout/item_homemade_cart_0":
        return R.layout.item_homemade_cart;
      case "layout/item_mood_menu_0":
        return R.layout.item_mood_menu;
      case "layout/progress_bar_todays_menu_0":
        return R.layout.progress_bar_todays_menu;
      case "layout/heart_fragment_0":
        return R.layout.heart_fragment;
      case "layout/row_menu_item_0":
        return R.layout.row_menu_item;
      case "layout/item_rating_0":
        return R.layout.item_rating;
      case "layout/row_item_suggestion_0":
        return R.layout.row_item_suggestion;
      case "layout/fragment_search_menu_category_0":
        return R.layout.fragment_search_menu_category;
      case "layout/row_reasons_0":
        return R.layout.row_reasons;
      case "layout/mf_landing_order_item_question_0":
        return R.layout.mf_landing_order_item_question;
      case "layout/item_delivery_slot_0":
        return R.layout.item_delivery_slot;
      case "layout/item_today_menu_0":
        return R.layout.item_today_menu;
      case "layout/homemade_menu_item_0":
        return R.layout.homemade_menu_item;
      case "layout/row_item_search_0":
        return R.layout.row_item_search;
      case "layout/row_dialog_item_rating_0":
        return R.layout.row_dialog_item_rating;
      case "layout/item_tag_0":
        return R.layout.item_tag;
      case "layout/row_cart_order_item_0":
        return R.layout.row_cart_order_item;
      case "layout/dialog_rating_0":
        return R.layout.dialog_rating;
      case "layout/item_last_delivery_slot_0":
        return R.layout.item_last_delivery_slot;
      case "layout/row_cart_add_new_item_0":
        return R.layout.row_cart_add_new_item;
      case "layout/item_details_0":
        return R.layout.item_details;
      case "layout/mood_item_details_0":
        return R.layout.mood_item_details;
      case "layout/slot_item_0":
        return R.layout.slot_item;
      case "layout/fragment_tag_selection_0":
        return R.layout.fragment_tag_selection;
      case "layout/row_explore_dishes_no_result_0":
        return R.layout.row_explore_dishes_no_result;
    }
    // 0 is the no-match result, so a tag for an unknown layout reaches getDataBinder as 0, which
    // also matches no case there and yields null.
    return 0;
  }

  // The generated BR class did not survive, so only the ids whose names the code states are
  // known: 0 is every property and 79 the viewModel variable. Other ids give null.
  String convertBrIdToString(int id) {
    // Only ids 0 and 79 are matched, and each maps to a fixed literal, so the same id always gives
    // the same String.
    switch(id) {
      case 0:
        return "_all";
      case 79:
        return "viewModel";
    }
    // Every id other than 0 and 79 ends here, including negative ids, so callers must handle a
    // null name.
    return null;
  }
}

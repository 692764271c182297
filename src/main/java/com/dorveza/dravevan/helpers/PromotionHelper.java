/*
 * Turns a promotion model into a navigation action in the main activity. performAction converts
 * the promotion's type string to a PromotionType and dispatches to one of these: a restaurant
 * menu, a home tab, a list of restaurants, a web page, the store listing or the referrals screen.
 * The restaurant paths end in the static selectRestaurant, which records the restaurant in
 * AppDataManager, adds it to the order and pushes the menu fragment. Single-restaurant promotions
 * that allow gifting first go through a delivery-mode dialog kept in the dialog field, so only one
 * such dialog shows at a time. Dish promotions also store a DishNavigator in AppDataManager before
 * the menu opens.
 */
package com.dorveza.dravevan.helpers;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.BaseActivity.FragmentTransactionAnimationType;
import com.dorveza.dravevan.BaseFragment;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.PromotionBrowseRestaurantFragment;
import com.dorveza.dravevan.PromotionModel;
import com.dorveza.dravevan.TabsFragment;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.comiccon.WebViewPromotionFragment;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.gift.GiftDeliveryDetailsFragment;
import com.dorveza.dravevan.menu.DishNavigator;
import com.dorveza.dravevan.menu.MenuParentFragment;
import com.dorveza.dravevan.money.ReferralsFragment;
import com.dorveza.dravevan.widgets.CustomDialogBox;
import com.dorveza.dravevan.widgets.CustomRadioButton;
import com.ionicframework.mychef720363.R;

import de.greenrobot.dao.ConversionUtils;

import java.util.List;

public class PromotionHelper
{
    /**
     * performAction converts the promotion's type string to one of these constants and does
     * nothing when that conversion gives null.
     */
    public enum PromotionType
    {
        SINGLE_RESTAURANT,
        MULTIPLE_RESTAURANT,
        DISH,
        OPEN_STORE,
        WEBVIEW,
        REFERRAL,
        HOMEMADE,
        DISHES
    }

    /**
     * Source of every id, name, status and flag read by performAction; it is set once by the
     * constructor.
     */
    private PromotionModel promotion;

    public PromotionHelper(PromotionModel promotion)
    {
        this.promotion = promotion;
    }

    /**
     * cityId is used only by the multiple-restaurant case, where a null or empty value falls back
     * to the current locality.
     */
    public void performAction(MainActivity mainActivity, final String cityId)
    {
        String sCampaignId = promotion.getPromotionId();
        // A null result skips the whole switch, so a type that does not convert produces no
        // action.
        PromotionType promoType = ConversionUtils.toEnum(PromotionType.class, promotion.getPromotionType());
        if (promoType != null)
        {
            switch (promoType)
            {
                case DISH:
                    String dishId = promotion.getItemId();
                    // Builds a minimal Restaurant from promotion fields only; the status is set
                    // before selection because selectRestaurant checks isActive.
                    Restaurant res = new Restaurant();
                    String resId = promotion.getRestaurantId();
                    res.setId(resId);
                    res.setName(promotion.getRestaurantName());
                    Restaurant.ActiveStatus status = ConversionUtils.toEnum(Restaurant.ActiveStatus.class, promotion.getStatus());
                    // If the status string does not convert, neither the dish navigator nor the
                    // restaurant is set and the tap does nothing.
                    if (status != null)
                    {
                        res.setStatus(status);

                        DishNavigator dishNavigator = new DishNavigator();
                        dishNavigator.dishId = dishId;
                        dishNavigator.restaurantId = resId;
                        // Stored before selectRestaurant adds the menu fragment, carrying both the
                        // dish id and the restaurant id.
                        AppDataManager.getInstance().setDishNavigator(dishNavigator);
                        // Goes straight to selectRestaurant, so a dish promotion never shows the
                        // delivery-mode dialog even when gifting is allowed.
                        selectRestaurant(mainActivity, res, sCampaignId);
                    }
                    break;
                case HOMEMADE:
                    // The string is looked up as a tab name through HomePageTabHelper; see
                    // openHomeTab.
                    openHomeTab("HOMEMADE", mainActivity);
                    break;
                case DISHES:
                    openHomeTab("DISHES", mainActivity);
                    break;
                case MULTIPLE_RESTAURANT:
                    List<String> resIds = promotion.getRestaurantIds();
                    String sCampaignName = promotion.getPromotionName();
                    String selectedCityId = cityId;
                    if (selectedCityId == null || selectedCityId.isEmpty())
                    {
                        // Example: a cityId of null or "" uses the id of the locality held by
                        // AppDataManager's locality manager.
                        selectedCityId = AppDataManager.getInstance().getLocalityManager(mainActivity).getLocality().getId();
                    }
                    mainActivity.addFragment(new PromotionBrowseRestaurantFragment(sCampaignId, sCampaignName, resIds, selectedCityId), FragmentTransactionAnimationType.FROM_RIGHT);
                    break;

                case SINGLE_RESTAURANT:
                    Restaurant res1 = new Restaurant();
                    res1.setId(promotion.getRestaurantId());
                    res1.setName(promotion.getRestaurantName());
                    Restaurant.ActiveStatus status1 = ConversionUtils.toEnum(Restaurant.ActiveStatus.class, promotion.getStatus());
                    if (status1 != null)
                    {
                        res1.setStatus(status1);
                        // Giftable promotions make the user choose between own delivery and gift
                        // first; otherwise the menu opens directly.
                        if (promotion.isCanGiftToOthers())
                        {
                            showDeliveryModeDialog(mainActivity, res1, sCampaignId);
                        }
                        else
                        {
                            openRestaurant(mainActivity, res1, sCampaignId);
                        }
                    }
                    break;

                case OPEN_STORE:
                    Intent marketIntent = null;
                    // Any exception while parsing the store URL or starting the activity is caught
                    // and ignored, so the tap then does nothing.
                    try
                    {
                        marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppUtils.playStoreUrl));
                        mainActivity.startActivity(marketIntent);
                    }
                    catch (Exception e)
                    {
                        //noop
                    }
                    break;

                case WEBVIEW:
                    String webViewUrl = promotion.getRedirectUrl();
                    String titleName = promotion.getPromotionName();
                    WebViewPromotionFragment webViewPromotionFragment = new WebViewPromotionFragment();
                    mainActivity.addFragment(webViewPromotionFragment.setUrl(webViewUrl).setTitle(titleName), FragmentTransactionAnimationType.FROM_RIGHT);
                    break;

                case REFERRAL:
                    // Switches screen through the navigation drawer at the position found for
                    // ReferralsFragment, rather than adding a fragment.
                    int referralsFragIndex = mainActivity.navigationDrawer.findPositionByFragment(ReferralsFragment.class);
                    mainActivity.navigationDrawer.selectItem(referralsFragIndex);
                    break;
            }
        }
    }

    /**
     * Acts only when the home page's current fragment is a TabsFragment and the tab name was
     * found; an index of -1 means not found and nothing happens.
     */
    public void openHomeTab(String sGaTabName, MainActivity mainActivity)
    {
        int index = HomePageTabHelper.getInstance().indexOfTab(sGaTabName);
        BaseFragment currentFrag = mainActivity.homePageFragment.getCurrentFragment();
        if (currentFrag instanceof TabsFragment && index != -1)
        {
            ((TabsFragment) currentFrag).selectTab(index);
        }
    }

    /**
     * Thin wrapper over selectRestaurant, used by the non-gift single-restaurant path and by the
     * dialog's my-place choice.
     */
    public void openRestaurant(MainActivity mainActivity, Restaurant restaurant, String sCampaignId)
    {
        selectRestaurant(mainActivity, restaurant, sCampaignId);
    }

    /**
     * Remembers the last delivery-mode dialog, so a second call while it is showing does not stack
     * another one.
     */
    Dialog dialog;

    // Lets the user choose between delivery to their own place and sending the order as a gift
    public void showDeliveryModeDialog(final MainActivity mainActivity, final Restaurant restaurant, final String sCampaignId)
    {
        // A dismissed or never-created dialog is replaced by a fresh one, so both radio buttons
        // start from the layout's initial state each time.
        if (dialog == null || !dialog.isShowing())
        {
            dialog = new CustomDialogBox(mainActivity);

            dialog.setContentView(R.layout.gift_delivery_mode_dialog);

            final View myPlaceLayout = dialog.findViewById(R.id.my_place_layout);
            final CustomRadioButton myPlaceButton = (CustomRadioButton) dialog.findViewById(R.id.rb_my_place);

            final View giftFriendLayout = dialog.findViewById(R.id.gift_friend_layout);
            final CustomRadioButton giftFriendButton = (CustomRadioButton) dialog.findViewById(R.id.rb_gift_friend);

            myPlaceLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // A tap on an option that is already checked is ignored, so the restaurant is
                    // not opened twice from one dialog.
                    if (!myPlaceButton.isChecked())
                    {
                        giftFriendButton.setChecked(false);
                        myPlaceButton.setChecked(true);
                        dialog.dismiss();
                        openRestaurant(mainActivity, restaurant, sCampaignId);
                    }
                }
            });

            giftFriendLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (!giftFriendButton.isChecked())
                    {
                        myPlaceButton.setChecked(false);
                        giftFriendButton.setChecked(true);
                        dialog.dismiss();
                        // The gift path passes only the campaign id; the restaurant built by
                        // performAction is not handed on here.
                        mainActivity.addFragment(new GiftDeliveryDetailsFragment(sCampaignId), FragmentTransactionAnimationType.FROM_RIGHT);
                    }
                }
            });

            dialog.show();
        }
    }

    /**
     * Returns true only when the restaurant is active and the menu was pushed; an inactive
     * restaurant only gets a toast and leaves AppDataManager and the order untouched.
     */
    public static boolean selectRestaurant(MainActivity mainActivity, final Restaurant restaurant, String sCampaignId)
    {
        boolean bSuccess = false;

        // The breadcrumb is logged before the active check, so inactive selections are recorded
        // too.
        if (restaurant.getId() != null)
        {
            AnalyticsHelper.leaveBreadcrumb("Restaurant selected with id-> " + restaurant.getId());
        }
        else
        {
            AnalyticsHelper.leaveBreadcrumb("Restaurant selected with id-> null");
        }

        if (restaurant.isActive())
        {
            AppDataManager.getInstance().setRestaurant(restaurant);

            // With a campaign id the restaurant is added to the order tied to the promotion;
            // without one the plain add is used.
            if (sCampaignId != null)
            {
                ModelUtils.addRestaurantToOrder(mainActivity, restaurant, sCampaignId, null);
            }
            else
            {
                ModelUtils.addRestaurant(mainActivity, restaurant, null);
            }

            // The order's gift flag is cleared before MenuParentFragment is added.
            AppDataManager.getInstance().getOrder().setGiftOrder(false);

            mainActivity.addFragment(new MenuParentFragment(), FragmentTransactionAnimationType.FROM_RIGHT);

            bSuccess = true;
        }
        else
        {
            AppUtils.showToast(mainActivity, "Restaurant not active", false);
        }
        return bSuccess;
    }
}

/*
 * Turns an incoming deep-link URI into a screen change in the MainActivity it was given.
 * handleDeepLink reduces the URI to a single route key, then picks or builds a fragment for that
 * key and shows it without a transition animation. Two routes act directly instead: one opens a
 * store page in another app, and one passes promotion data to PromotionHelper. The home page
 * fragment is cached on the activity and shared by the restaurant and dish routes.
 */
package com.dorveza.dravevan.helpers;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.dorveza.dravevan.BaseActivity.FragmentTransactionAnimationType;
import com.dorveza.dravevan.BaseFragment;
import com.dorveza.dravevan.HomePageFragment;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.MyProfileFragment;
import com.dorveza.dravevan.PromotionModel;
import com.dorveza.dravevan.controller.SessionManager;
import com.dorveza.dravevan.login.LoginFragment;
import com.dorveza.dravevan.menu.MenuParentFragment;
import com.dorveza.dravevan.money.ReferralsFragment;
import com.dorveza.dravevan.money.DraveVanWalletFragment;
import com.dorveza.dravevan.notification.MyNotificationsFragment;
import com.dorveza.dravevan.order.MyOrdersFragment;

public class DeepLinkingHelper {
    /**
     * Used to show fragments, start intents, and read or store the cached home page fragment.
     */
    MainActivity activity;

    public DeepLinkingHelper(MainActivity activity) {
        this.activity = activity;
    }

    public void handleDeepLink(Uri uri){
        String scheme = uri.getScheme();
        BaseFragment baseFragment = null;

        String uriExternal;
        // For https links the route key comes from the last path segment; for any other scheme it
        // comes from the host. So a web link ending in /myorders and a custom-scheme link whose
        // host is myorders both yield "/myorders".
        if(scheme.equals("https")){
            uriExternal = "/" + uri.getLastPathSegment();
        } else{
            String host = uri.getHost();
            uriExternal = "/"+host;
        }

        switch (uriExternal){
            case "/myorders":
                baseFragment = new MyOrdersFragment();
                break;
            case "/tomoney":
                baseFragment = new DraveVanWalletFragment();
                break;
            case "/profile":
                // A logged-out user gets the login screen instead, which pops itself off the back
                // stack once they sign in.
                if(SessionManager.getInstance().getUser() != null){
                    baseFragment = new MyProfileFragment();
                } else{
                    baseFragment = new LoginFragment();
                    ((LoginFragment)baseFragment).setOnSignInListener(new LoginFragment.OnSignInListener() {
                        @Override
                        public void onSignIn() {
                            activity.getSupportFragmentManager().popBackStack();
                        }
                    });
                }
                break;
            case "/restaurants":
                // If the query has a restaurant id, MenuParentFragment opens with the whole URI
                // string under the "uri" argument. Without an id, the home page is shown.
                if(uri.getQueryParameter("id") != null){
                    baseFragment = new MenuParentFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("uri", uri.toString());
                    baseFragment.setArguments(bundle);
                } else {
                    // Reuses the activity's cached home page fragment, or creates and caches one
                    // first, so later links show the same instance.
                    if (activity.homePageFragment != null) {
                        baseFragment = activity.homePageFragment;
                    } else {
                        activity.homePageFragment = new HomePageFragment();
                        baseFragment = activity.homePageFragment;
                    }
                }
                break;
            case "/download":
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dorveza.dravevan"));
                activity.startActivity(intent);
                // Returns early because the store page opens as a separate activity and no
                // fragment is shown.
                return;
            case "/dishes":
                if(activity.homePageFragment != null){
                    baseFragment = activity.homePageFragment;
                } else{
                    activity.homePageFragment= new HomePageFragment();
                    baseFragment = activity.homePageFragment;
                }
                break;
            case "/notifications":
                baseFragment = new MyNotificationsFragment();
                break;
            case "/referral":
                baseFragment = new ReferralsFragment();
                break;
            case "/promotion":
                // The promotion is handed to PromotionHelper together with the optional localityId
                // parameter. baseFragment stays null, so the code below shows nothing for this
                // route.
                PromotionModel promotionModel = PromotionModel.fromUri(uri);
                String localityId = uri.getQueryParameter("localityId");
                PromotionHelper promotionHelper = new PromotionHelper(promotionModel);
                promotionHelper.performAction(activity, localityId);
                break;
        }
        // Unmatched route keys also leave baseFragment null, so nothing happens.
        if(baseFragment != null) {
            activity.showFragment(baseFragment, FragmentTransactionAnimationType.NONE);
        }
    }

}

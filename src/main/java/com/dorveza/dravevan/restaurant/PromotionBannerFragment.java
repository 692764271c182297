package com.dorveza.dravevan.restaurant;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorveza.dravevan.BaseFragment;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.PromotionModel;
import com.dorveza.dravevan.helpers.ImageHelper;
import com.dorveza.dravevan.helpers.PromotionHelper;
import com.ionicframework.mychef720363.R;

/**
 * One page of the promotion banner pager: the banner image of a promotion, padded above and below
 * by the banner page margin. A tap performs the promotion's action.
 */
public class PromotionBannerFragment extends BaseFragment {

    private PromotionModel promotion;

    public static PromotionBannerFragment newInstance(PromotionModel promotion) {
        PromotionBannerFragment fragment = new PromotionBannerFragment();
        // The promotion lives only in this field, not in the arguments, so a fragment the system
        // recreates has none; onCreateView then leaves the page empty.
        fragment.promotion = promotion;
        return fragment;
    }

    /**
     * The banner spans the screen width; the server sizes the banner images for it.
     */
    public static int getBannerWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The height a page adds to the banner image: the margin above and below it.
     */
    public static int getBannerExtraHeight(MainActivity mainActivity) {
        return 2 * mainActivity.getResources().getDimensionPixelSize(R.dimen.d_margin_banner_page);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Same dimension as getBannerExtraHeight; changing one without the other throws off the
        // page height computed from the banner size.
        int margin = getResources().getDimensionPixelSize(R.dimen.d_margin_banner_page);
        ImageView bannerView = new ImageView(getActivity());
        bannerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bannerView.setPadding(0, margin, 0, margin);
        // FIT_CENTER keeps the image's aspect ratio inside the area left by the padding.
        bannerView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // A page restored by the pager after the process died has no promotion: it stays empty.
        if (promotion != null) {
            ImageHelper.builder(promotion.getBannerUrl()).into(bannerView);
            bannerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new PromotionHelper(promotion).performAction(mainActivity, null);
                }
            });
        }
        return bannerView;
    }

    @Override
    public String getScreenName() {
        // This page reports no screen name of its own.
        return null;
    }
}

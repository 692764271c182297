/*
 * Shows one chef's details. The chef id is read from the arguments on create, and building the
 * view either requests the chef from the API or, when a chef is already held, shows it at once. A
 * successful request leads to showChefDetails, while a failure shows a no-internet error whose
 * retry button requests again.
 */
package com.dorveza.dravevan.homemade;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.BaseFragment;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.controller.SharedPreferencesManager;
import com.dorveza.dravevan.dao.Chef;
import com.dorveza.dravevan.databinding.ChefDetailBinding;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.ImageHelper;
import com.dorveza.dravevan.widgets.CustomProgressBar;
import com.dorveza.dravevan.widgets.CustomTextView;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;
import com.ionicframework.mychef720363.R;

/**
 * Displays details for a Chef.
 */
public class ChefDetailsFragment extends BaseFragment {

  protected CustomProgressBar progressBar;
  protected CustomTextView messageTextView;
  protected ErrorRelativeLayout errorLayout;
  protected ScrollView chefDetailsScrollView;
  private String chefId;
  private Chef chef;
  private ChefDetailBinding binding;

  public void retryFetch() {
    errorLayout.setVisibility(View.GONE);
    fetchChefDetails();
  }

  public void goBack() {
    mainActivity.onBackPressed();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The argument key is itself a string resource, so the caller must store the id under that
    // resource's value.
    chefId = getArguments().getString(mainActivity.getResources().getString(R.string.key_chef_id));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout.chef_detail, container, false);
    // Injection has to come first, because both fetchChefDetails and showChefDetails use the
    // injected views.
    ButterKnife.inject(this, view);
    binding = DataBindingUtil.bind(view);
    // chef is only assigned inside showChefDetails. It is null the first time the view is built,
    // and later rebuilds show the stored chef without a new request.
    if (chef == null) {
      fetchChefDetails();
    } else {
      showChefDetails();
    }
    return view;
  }

  final void showChefDetails() {
    chefDetailsScrollView.setVisibility(View.VISIBLE);
    // The API result is not used here; the chef is looked up in the database by id.
    chef = DatabaseManager.getInstance().getChefDao().findById(chefId);
    // The view model's name comes from the search name, and its description comes from the chef's
    // name.
    binding.setViewModel(new ChefDetailViewModel(chef.getSearchName(), chef.getName()));

    /**
     * Resize the main image.
     */
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.chefImage.getLayoutParams();
    String[] aspectRatio = SharedPreferencesManager.getChefImageAspectRatio(mainActivity);
    float ratioWidth = Float.parseFloat(aspectRatio[0]);
    float ratioHeight = Float.parseFloat(aspectRatio[1]);
    // For example, a stored ratio of 16 and 9 gives 9 / 16 = 0.5625, so a 1080-pixel-wide screen
    // yields an image 607 pixels high, because the cast truncates 607.5.
    float aspectRatioFraction = ratioHeight / ratioWidth;

    int height = (int) (aspectRatioFraction * AppUtils.getScreenWidth(mainActivity));
    layoutParams.height = height;
    binding.chefImage.setLayoutParams(layoutParams);

    // A null or empty about value shows the stub drawable. Otherwise the value is passed to
    // ImageHelper as the image source, with the stub as its default.
    if (chef.getAbout() != null && !chef.getAbout().isEmpty()) {
      ImageHelper.builder(chef.getAbout())
              .withDefaultResId(R.drawable.chef_stub)
              .into(binding.chefImage);
    } else {
      binding.chefImage.setImageDrawable(mainActivity.getResources().getDrawable(R.drawable.chef_stub));
    }
  }

  /**
   * Fetches chef details.
   */
  private void fetchChefDetails() {
    // The content stays hidden and the spinner and message stay visible until the callback hides
    // them, whatever the outcome.
    chefDetailsScrollView.setVisibility(View.GONE);
    progressBar.setVisibility(View.VISIBLE);
    messageTextView.setVisibility(View.VISIBLE);
    ApiClient.create(mainActivity, new ApiClient.OnApiCallCompleteListener() {
      @Override
      public void onApiCallComplete(ApiClient.ApiCallResult result) {
        progressBar.setVisibility(View.GONE);
        messageTextView.setVisibility(View.GONE);
        if (result.isSuccess()) {
          showChefDetails();
        } else {
          errorLayout.setError(ErrorRelativeLayout.ErrorType.NO_INTERNET);
          errorLayout.setVisibility(View.VISIBLE);
        }
      }
    }).call(ApiClient.ApiType.GetChefDetails, chefId);
  }

  @Override
  public String getScreenName() {
    return ChefDetailsFragment.class.getSimpleName();
  }
}

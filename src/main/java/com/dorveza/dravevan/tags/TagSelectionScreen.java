/*
 * Shows tags as bound items in a flow layout. Once the view model reports a selection, the screen
 * replaces itself with HeartScreen and saves the chosen tags. The view model is built once from
 * the "tags" argument and kept for the fragment's life, so later view rebuilds reuse the same
 * selection state. A limit signal from the view model recolors the title and shakes it, and back
 * closes the activity.
 */
package com.dorveza.dravevan.tags;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import com.dorveza.dravevan.BaseFragment;
import com.dorveza.dravevan.HomePageFragment;
import com.dorveza.dravevan.databinding.FragmentTagSelectionBinding;
import com.dorveza.dravevan.databinding.ItemTagBinding;
import com.ionicframework.mychef720363.R;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class TagSelectionScreen extends BaseFragment {

    protected LayoutInflater inflater;
    private TagSelectionViewModel viewModel;
    private Subscription selectedTagsSubscription;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;

        // The null check keeps one view model per fragment instance; getArguments() must be
        // non-null, and a missing "tags" entry gives an empty list.
        if (viewModel == null) {
            List<Tag> tags = new ArrayList<Tag>();
            if (getArguments().getSerializable("tags") != null) {
                tags = (List<Tag>) getArguments().getSerializable("tags");
            }

            viewModel = new TagSelectionViewModel(getContext(), tags);
        }

        return buildView(viewModel);
    }


    public View buildView(TagSelectionViewModel viewModel) {
        final FragmentTagSelectionBinding binding = FragmentTagSelectionBinding.inflate(inflater);
        binding.setViewModel(viewModel);

        ItemTagBinding tagBinding;
        // Each tag view model gets its own inflated item, added to the flow layout in list order.
        for (TagViewModel tagViewModel : viewModel.getTagViewModels()) {
            tagBinding = ItemTagBinding.inflate(inflater);
            tagBinding.setViewModel(tagViewModel);
            binding.tagsFlowLayout.addView(tagBinding.getRoot());
        }

        // The selection handler is subscribed once for the kept view model, so a rebuild neither
        // adds a handler nor receives an earlier selection again.
        if (selectedTagsSubscription == null) {
            selectedTagsSubscription = viewModel.selectedTagsSubject.subscribe(new Action1<List<Tag>>() {
                @Override
                public void call(List<Tag> tags) {
                    onTagsSelected(tags);
                }

                // The screen is replaced first and the tags are saved afterwards; a JSONException
                // from saving is only printed.
                public void onTagsSelected(List<Tag> tags) {
                    ((HomePageFragment) getParentFragment()).replaceFragment(new HeartScreen(), Boolean.valueOf(true));
                    try {
                        TagUtil.saveTags(tags, getContext());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        // true means the limit is reached, so the title turns the key color and shakes; false
        // restores the gray title.
        viewModel.limitReached.subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                showValidation(aBoolean);
            }

            public void showValidation(Boolean showValidation) {
                if (showValidation) {
                    binding.titleText.setTextColor(getResources().getColor(R.color.app_key_color));
                    binding.titleText.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_invalid));
                } else {
                    binding.titleText.setTextColor(getResources().getColor(R.color.app_text_gray_3));
                }
            }
        });

        return binding.getRoot();
    }

    @Override
    public boolean onBackPressed() {
        // Back closes the whole activity and returns true to report the press as handled.
        mainActivity.finish();
        return true;
    }

    @Override
    public String getScreenName() {
        return "TagSelection";
    }
}

/*
 * Shows a paged dialog where the user rates each sub-question of one stored order in turn. The
 * factory puts the order id and an optional starting question id into the arguments. onCreateView
 * loads the order, builds one page view model per sub-question, and hands them to an
 * ItemPagerAdapter. Submitting a page moves the pager to the next one, and submitting the last
 * page, or emitSignal, pops the fragment and emits on dismissSubject.
 */
package com.dorveza.dravevan.order.review;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.dorveza.dravevan.BaseFragment;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.OrderStatusSubQuestion;
import com.dorveza.dravevan.databinding.DialogRatingBinding;
import com.dorveza.dravevan.order.QuestionManager;
import com.ionicframework.mychef720363.R;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;
import rx.subjects.BehaviorSubject;

public class RatingDialog extends BaseFragment {
    public RatingDialogViewModel viewModel;
    public BehaviorSubject<Void> dismissSubject = BehaviorSubject.create();
    /**
     * Pager position to open on: the index of the question matching the question_id argument, or
     * 0.
     */
    private int selectedIndex;

    /**
     * dismissSubject is created with every instance; a dialog recreated by the system without
     * this factory gets a fresh one with no subscribers.
     */
    public static RatingDialog trackBackPressed(String orderId, String selectedQuestionId) {
        RatingDialog dialog = new RatingDialog();
        Bundle args = new Bundle();
        args.putString("order_id", orderId);
        if(selectedQuestionId != null) {
            args.putString("question_id", selectedQuestionId);
        }
        dialog.setArguments(args);
        dialog.dismissSubject = BehaviorSubject.create();
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Resizing lets the keyboard shrink the window while the dialog is shown; onDestroyView
        // switches back to pan.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        DialogRatingBinding binding = DialogRatingBinding.inflate(inflater, container, false);
        // bindViewModel must run first, since setupPager reads viewModel and selectedIndex.
        bindViewModel(binding);
        setupPager(binding);
        return binding.getRoot();
    }

    @Override
    public String getScreenName() {
        return "Rating_Dialog";
    }

    public void bindViewModel(DialogRatingBinding binding) {
        List<RatingFragmentViewModel> items = new ArrayList<>();
        selectedIndex = 0;

        Order order = loadOrder();
        // Sub-questions are looked up by the order's reference id, not by the order_id argument.
        List<OrderStatusSubQuestion> questions = QuestionManager.getMultipleEntitySubQuestions(order.getReferenceId());
        if(questions == null || questions.size() == 0) {
            // Popping does not return, so the loop below still runs; an empty list keeps it
            // safe.
            getFragmentManager().popBackStack();
            questions = new ArrayList<>();
        }
        for(OrderStatusSubQuestion question : questions) {
            RateViewModel rateViewModel = new RateViewModel(getContext(), order, question, QuestionManager.getOptionsForQuestion(question.getParentQuestion()));
            RatingFragmentViewModel itemViewModel = new RatingFragmentViewModel(order, question, rateViewModel);
            items.add(itemViewModel);
            if(question.getSubQuestionId().equals(getQuestionId())) {
                // If several questions match the requested id, the last match sets the index.
                selectedIndex = questions.indexOf(question);
            }
        }
        viewModel = new RatingDialogViewModel(items);
        binding.setViewModel(viewModel);
    }

    public void setupPager(final DialogRatingBinding binding) {
        binding.itemViewPager.setAdapter(new ItemPagerAdapter(viewModel.items));
        // Turning off clipping and adding equal side padding leaves the neighbouring pages partly
        // visible at the edges.
        binding.itemViewPager.setClipToPadding(false);
        binding.itemViewPager.setPadding(
                (int) getActivity().getResources().getDimension(R.dimen.view_pager_margin),
                0,
                (int) getActivity().getResources().getDimension(R.dimen.view_pager_margin),
                0
        );
        binding.itemViewPager.setPageMargin((int) getActivity().getResources().getDimension(R.dimen.view_pager_margin_fix));
        // Set after the adapter so the position exists; with no questions the pager stays empty.
        binding.itemViewPager.setCurrentItem(selectedIndex);

        subscribeAndTrack(viewModel.itemStream, new Action1<RatingFragmentViewModel>() {
            @Override
            public void call(RatingFragmentViewModel ratingVM) {
                moveToNext(ratingVM);
            }

            public void moveToNext(RatingFragmentViewModel vm) {
                // Example with three pages: submitting page 1 moves to page 2, while submitting
                // page 2, the last, pops the dialog and signals dismissal.
                int index = viewModel.items.indexOf(vm);
                if(index < viewModel.items.size() - 1) {
                    binding.itemViewPager.setCurrentItem(index + 1);
                } else {
                    getFragmentManager().popBackStack();
                    dismissSubject.onNext(null);
                }
            }
        });
    }

    public Order loadOrder() {
        String orderId = getArguments().getString("order_id");
        // Requires the order_id argument set by trackBackPressed.
        return DatabaseManager.getInstance().getOrderDao().load(orderId);
    }

    public String getQuestionId() {
        return getArguments().getString("question_id");
    }

    @Override
    public void onDestroyView() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onDestroyView();
    }

    @Override
    public boolean emitSignal() {
        // Closes the dialog the same way as submitting the last page.
        getFragmentManager().popBackStack();
        dismissSubject.onNext(null);
        return true;
    }
}

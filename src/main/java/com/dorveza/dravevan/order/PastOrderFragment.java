package com.dorveza.dravevan.order;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.diegocarloslima.fgelv.lib.FloatingGroupExpandableListView;
import com.diegocarloslima.fgelv.lib.WrapperExpandableListAdapter;
import com.dorveza.dravevan.BaseFragment;
import com.dorveza.dravevan.analytics.ScreenNames;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.OrderStatusQuestionOption;
import com.dorveza.dravevan.dao.OrderStatusSubQuestion;
import com.dorveza.dravevan.provider.PastOrdersLoader;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;
import com.ionicframework.mychef720363.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The past orders tab: delivered and cancelled orders, each as a header and an item footer, and
 * above them the questions of a recently delivered order that has none answered yet.
 */
public class PastOrderFragment extends BaseFragment implements LoaderManager.LoaderCallbacks {

    protected FloatingGroupExpandableListView orderListView;
    protected ErrorRelativeLayout errorLayout;
    protected RelativeLayout loadingProgressBar;
    protected LinearLayout questionsLayout;
    PastOrderAdapter adapter;
    /**
     * The adapter is given this same list and counts groups from it, so a load refills it in place
     * instead of replacing it.
     */
    List<Order> orders = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_past_orders, container, false);
        orderListView = (FloatingGroupExpandableListView) rootView.findViewById(R.id.lv_orders);
        errorLayout = (ErrorRelativeLayout) rootView.findViewById(R.id.erl_past_orders_results);
        loadingProgressBar = (RelativeLayout) rootView.findViewById(R.id.order_loading_progress_bar);

        // The questions sit in a list header, so they scroll away with the orders.
        questionsLayout = new LinearLayout(mainActivity);
        questionsLayout.setOrientation(LinearLayout.VERTICAL);
        // The header is added before setAdapter, because older platform versions accept header
        // views only then.
        orderListView.addHeaderView(questionsLayout);

        adapter = new PastOrderAdapter(mainActivity, orders, orderListView);
        orderListView.setAdapter(new WrapperExpandableListAdapter(adapter));
        // initLoader reuses a live loader with id 5 when the view is re-created and hands back its
        // last result without loading again.
        getLoaderManager().initLoader(5, null, this);
        return rootView;
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // Runs only when a new loader is made, so a reused loader never shows the spinner again.
        orderListView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        loadingProgressBar.setVisibility(View.VISIBLE);
        return new PastOrdersLoader(mainActivity);
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // A null result is treated as no past orders.
        orders.clear();
        if (data != null) {
            orders.addAll((List<Order>) data);
        }
        loadingProgressBar.setVisibility(View.GONE);
        showQuestions();
        // With no orders the whole list is hidden, and the questions header goes with it.
        if (orders.size() == 0) {
            errorLayout.setError(ErrorRelativeLayout.ErrorType.NO_PAST_ORDERS);
            errorLayout.setVisibility(View.VISIBLE);
            orderListView.setVisibility(View.GONE);
        } else {
            errorLayout.setVisibility(View.GONE);
            orderListView.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // The adapter shares this list, so clearing it drops every row that came from the reset
        // loader.
        orders.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows the order-level questions of the order awaiting answers, one row each, with the
     * options of their question; the rows go once they are submitted.
     */
    final void showQuestions() {
        // Cleared first so that repeated loads don't stack a second set of rows.
        questionsLayout.removeAllViews();
        Order order = DatabaseManager.getInstance().getOrderDao().findOrderAwaitingAnswers();
        if (order == null) {
            return;
        }
        List<OrderStatusSubQuestion> questions = QuestionManager.getSubQuestionsForOrder(order.getReferenceId());
        if (questions.size() == 0) {
            return;
        }
        // Every row is offered the options of the first sub-question's parent question.
        List<OrderStatusQuestionOption> options = QuestionManager.getOptionsForQuestion(questions.get(0).getParentQuestion());
        ItemQuestionListAdapter questionAdapter = new ItemQuestionListAdapter(mainActivity, questions, options,
                order.getReferenceId(), new ItemQuestionListAdapter$OnQuestionAnsweredListener() {
            @Override
            public void onOptionChanged(View view, boolean isLastQuestion) {
            }

            @Override
            public void onQuestionAnswered(View view) {
                // One submission removes every row, not only the one that was answered.
                questionsLayout.removeAllViews();
            }
        });
        for (int i = 0; i < questionAdapter.getCount(); i++) {
            // A LinearLayout has no adapter, so each row is built once, with nothing to recycle.
            questionsLayout.addView(questionAdapter.getView(i, null, questionsLayout));
        }
    }

    @Override
    public String getScreenName() {
        return ScreenNames.pastOrdersScreen;
    }

    /**
     * Option icons are drawables named after the option's value (or, failing that, its text) in
     * lower case, with "_selected" added for the chosen option; 0 when neither exists.
     */
    public static int getOptionIconRes(Activity activity, OrderStatusQuestionOption option, boolean isSelected) {
        String suffix = isSelected ? "_selected" : "";
        // getIdentifier returns 0 when no drawable has the name. For example, a selected option
        // with the value "okay" looks for "okay_selected".
        int resId = activity.getResources().getIdentifier(option.getOptionValueLower() + suffix, "drawable", activity.getPackageName());
        if (resId == 0) {
            resId = activity.getResources().getIdentifier(option.getOptionTextLower() + suffix, "drawable", activity.getPackageName());
        }
        return resId;
    }

    /**
     * The star for a rating option, drawable "star_" plus the option value, with "_selected" for a
     * chosen star; the platform's star when the app has none.
     */
    public static int getStarIconRes(Context context, String value, boolean isSelected) {
        // For example, a selected star with the value "3" looks for "star_3_selected".
        int resId = context.getResources().getIdentifier("star_" + value + (isSelected ? "_selected" : ""), "drawable", context.getPackageName());
        if (resId == 0) {
            resId = isSelected ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off;
        }
        return resId;
    }

    /**
     * Two groups per order, header then footer, as in the base adapter; past orders have no
     * timeline, so no group has children, and a call to the restaurant is not offered.
     */
    static class PastOrderAdapter extends MyOrdersBaseAdapter {
        private final List<Order> pastOrders;
        private final LayoutInflater layoutInflater;

        PastOrderAdapter(Activity activity, List<Order> orders, FloatingGroupExpandableListView listView) {
            super(activity, orders, listView);
            this.pastOrders = orders;
            this.layoutInflater = LayoutInflater.from(activity);
        }

        @Override
        public int getGroupCount() {
            // Order i takes group 2i for its header and group 2i+1 for its footer. For example, 3
            // orders give 6 groups, and group 5 is the footer of order 2.
            return pastOrders.size() * 2;
        }

        @Override
        public int getGroupType(int groupPosition) {
            // Must stay within 0 to getGroupTypeCount() - 1.
            return (groupPosition % 2 == 0) ? 0 : 1;
        }

        @Override
        public int getGroupTypeCount() {
            // Must equal the number of distinct values returned by getGroupType, or recycled views
            // get mixed up.
            return 2;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (getGroupType(groupPosition) == 0) {
                // A recycled view can be a footer row, so the tag is checked before the view is
                // reused as a header.
                if (convertView == null || !(convertView.getTag() instanceof HeaderViewHolder)) {
                    convertView = layoutInflater.inflate(R.layout.row_past_order_header, parent, false);
                    convertView.setTag(new HeaderViewHolder(convertView));
                }
                super.getGroupView(groupPosition, isExpanded, convertView, parent);
                Order order = pastOrders.get(groupPosition / 2);
                ((HeaderViewHolder) convertView.getTag()).optionsImage.setOnClickListener(createOptionsClickListener(order, groupPosition, false));
            } else {
                if (convertView == null || !(convertView.getTag() instanceof FooterViewHolder)) {
                    convertView = layoutInflater.inflate(R.layout.row_past_order_footer, parent, false);
                    convertView.setTag(new FooterViewHolder(convertView));
                }
                // The base adapter fills the row, whichever holder its tag carries.
                super.getGroupView(groupPosition, isExpanded, convertView, parent);
            }
            return convertView;
        }
    }
}

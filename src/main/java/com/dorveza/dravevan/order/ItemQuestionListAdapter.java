/*
 * Builds one row per sub-question, each showing the question and a strip of option icons taken
 * from one options list shared by every row. getView tags each icon with its sub-question and
 * option and gives the icons one click handler, which saves the chosen answer and redraws them.
 * The last row also shows a submit button. Its handler uploads all answers for the question key
 * and then notifies the answered listener. Rows are not enabled, so input reaches only the icons
 * and the button.
 */
package com.dorveza.dravevan.order;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.dao.OrderStatusQuestionOption;
import com.dorveza.dravevan.dao.OrderStatusSubQuestion;
import com.ionicframework.mychef720363.R;

import java.util.List;

public class ItemQuestionListAdapter extends BaseAdapter {

    /**
     * Package-visible so the option click handler can resolve icons against it.
     */
    Activity activity;
    private LayoutInflater inflater;
    private List<OrderStatusSubQuestion> questions;
    /**
     * The same options are offered for every question.
     */
    List<OrderStatusQuestionOption> options;
    ItemQuestionListAdapter$OnQuestionAnsweredListener answeredListener;
    /**
     * Key used on submit to reload every sub-question to post, not just this adapter's list.
     */
    private String questionKey;

    /**
     * Replaced on each getView call; each row's icons keep the instance made for that row.
     */
    private View.OnClickListener optionClickListener = null;

    public ItemQuestionListAdapter(Activity activity, List<OrderStatusSubQuestion> questions,
                                     List<OrderStatusQuestionOption> options, String questionKey,
                                     ItemQuestionListAdapter$OnQuestionAnsweredListener answeredListener) {
        this.activity = activity;
        this.questions = questions;
        this.options = options;
        this.answeredListener = answeredListener;
        this.questionKey = questionKey;
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    @Override
    public Object getItem(int location) {
        return questions.get(location);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and convertView is not used, so each row gets a
        // fresh holder.
        View convertView1 = inflater.inflate(R.layout.order_item_question, null);

        final ItemQuestionListAdapter$QuestionViewHolder holder =
                new ItemQuestionListAdapter$QuestionViewHolder(this, convertView1);

        if (isLastItem(position)) {
            holder.submitButton.setVisibility(View.VISIBLE);
            // The divider's existing params are edited in place, keeping only its top margin.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.divider
                    .getLayoutParams();
            params.setMargins(0, params.topMargin, 0, 0);
            holder.submitButton.setOnClickListener(new ItemQuestionListAdapter$1(this, convertView1));
        } else {
            holder.submitButton.setVisibility(View.GONE);
        }

        final OrderStatusSubQuestion subQuestion = questions.get(position);
        holder.questionText.setText(subQuestion.getName());
        final String selectedAnswer = subQuestion.getOptionId();

        int optionCount = holder.optionLayout.getChildCount();
        int optionViewCount = options.size();
        // Caps the loop at whichever count is smaller; for example, 5 options and 4 icon views
        // give 4.
        optionViewCount = optionViewCount > optionCount ? optionCount : optionViewCount;

        optionClickListener = new ItemQuestionListAdapter$2(this, optionViewCount, holder, convertView1, position);
        for (int j = 0; j < optionViewCount; j++) {
            // options beyond the fixed number of option views are not shown
            OrderStatusQuestionOption option = options.get(j);
            TextView textView1 = (TextView) holder.optionLayout.getChildAt(j);
            // An icon is selected when its option mood equals the stored answer; a null answer
            // selects none.
            boolean isSelected = option.getOptionMood().equals(selectedAnswer);
            int optionRes = PastOrderFragment.getOptionIconRes(activity, option, isSelected);
            textView1.setCompoundDrawablesWithIntrinsicBounds(0, optionRes, 0, 0);

            textView1.setVisibility(View.VISIBLE);
            textView1.setText(option.getOptionImageUrl());
            textView1.setTag(R.string.sub_question_key, subQuestion);
            textView1.setTag(R.string.option_key, option);
            textView1.setOnClickListener(optionClickListener);
        }
        return convertView1;
    }

    final boolean isLastItem(int position) {
        int itemCount = getCount();
        // True for the final position. With 3 rows only position 2 qualifies, and with 0 rows none
        // does.
        return (itemCount == 1 || position == --itemCount);
    }

    final void submitAnswers() {
        // Posts the full list fetched for questionKey; the ItemQuestionListAdapter$3 listener
        // marks those questions uploaded on success.
        final List<OrderStatusSubQuestion> questions = QuestionManager.getSubQuestionsForOrder(questionKey);
        ApiClient.OnApiCallCompleteListener callListener = new ItemQuestionListAdapter$3(this, questions);
        ApiClient apiClient = ApiClient.create(activity, callListener);
        apiClient.call(ApiClient.ApiType.PostRecordResponses, questions);
    }


    @Override
    public boolean isEnabled(int position) {
        return false;
    }
}

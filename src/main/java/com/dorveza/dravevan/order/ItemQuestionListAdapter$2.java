/*
 * Shared click handler for one row's option icons. It reads the sub-question and option stored as
 * tags on the clicked view and saves a changed answer. It then redraws the row's icons so only the
 * clicked one looks selected, and always reports the change with whether this row is the last one.
 */
package com.dorveza.dravevan.order;

import android.view.View;
import android.widget.TextView;

import com.dorveza.dravevan.dao.OrderStatusQuestionOption;
import com.dorveza.dravevan.dao.OrderStatusSubQuestion;
import com.ionicframework.mychef720363.R;

class ItemQuestionListAdapter$2
  implements View.OnClickListener
{
  final ItemQuestionListAdapter adapter;
  final int optionCount;
  final ItemQuestionListAdapter$QuestionViewHolder holder;
  final View view;
  final int position;

  ItemQuestionListAdapter$2(ItemQuestionListAdapter adapter, int optionCount, ItemQuestionListAdapter$QuestionViewHolder holder, View view, int position)
  {
    this.adapter = adapter;
    this.optionCount = optionCount;
    this.holder = holder;
    this.view = view;
    this.position = position;
  }
  
  @Override
  public void onClick(View clickedView)
  {
    OrderStatusSubQuestion subQuestion = (OrderStatusSubQuestion)clickedView.getTag(R.string.sub_question_key);
    OrderStatusQuestionOption option = (OrderStatusQuestionOption)clickedView.getTag(R.string.option_key);
    String currentAnswer = subQuestion.getOptionId();
    // A re-click on the current answer, compared case-insensitively, skips both the save and the
    // redraw.
    if ((currentAnswer == null) || (!currentAnswer.equalsIgnoreCase(option.getOptionMood())))
    {
      subQuestion.setOptionId(option.getOptionMood());
      subQuestion.setUploaded(Boolean.valueOf(false));
      subQuestion.saveChanges();
      // optionCount is already capped at the number of icon views, so getChildAt(i) stays in
      // range. For example, clicking the third of four icons gives selected art at index 2 only.
      for (int i = 0; i < optionCount; i++)
      {
        OrderStatusQuestionOption mappedOption = (OrderStatusQuestionOption)adapter.options.get(i);
        TextView textView = (TextView)holder.optionLayout.getChildAt(i);
        boolean isSelected = textView.equals(clickedView);
        int optionRes = PastOrderFragment.getOptionIconRes(adapter.activity, mappedOption, isSelected);
        textView.setCompoundDrawablesWithIntrinsicBounds(0, optionRes, 0, 0);
      }
    }
    adapter.answeredListener.onOptionChanged(view, adapter.isLastItem(position));
  }
}

/*
 * Click handler shared by one row's option tiles. It reads the sub-question and option tagged on
 * the tile, stores the option's mood as the answer and saves it. It then redraws the row's option
 * images with the clicked option shown as selected, and reports whether every question in the
 * adapter now has an answer.
 */
package com.dorveza.dravevan.order;

import android.view.View;

import com.dorveza.dravevan.dao.OrderStatusQuestionOption;
import com.dorveza.dravevan.dao.OrderStatusSubQuestion;
import com.ionicframework.mychef720363.R;

class MultipleQuestionListAdapter$2
  implements View.OnClickListener
{
  final MultipleQuestionListAdapter adapter;
  final MultipleQuestionListAdapter$QuestionViewHolder holder;

  MultipleQuestionListAdapter$2(MultipleQuestionListAdapter adapter, MultipleQuestionListAdapter$QuestionViewHolder holder)
  {
    this.adapter = adapter;
    this.holder = holder;
  }
  
  @Override
  public void onClick(View clickedView)
  {
    OrderStatusSubQuestion subQuestion = (OrderStatusSubQuestion)clickedView.getTag(R.string.sub_question_key);
    OrderStatusQuestionOption option = (OrderStatusQuestionOption)clickedView.getTag(R.string.option_key);
    // As in the single-list adapter, the uploaded flag is cleared before the save, so the changed
    // answer is stored as not yet uploaded.
    subQuestion.setOptionId(option.getOptionMood());
    subQuestion.setUploaded(Boolean.valueOf(false));
    subQuestion.saveChanges();
    // Only indices 0 to 3 have image views, so extra options are passed over. No image is touched
    // once drawables are marked unavailable.
    int i = 0;
    while (i < adapter.options.size())
    {
      if ((i == 0) && (adapter.drawablesAvailable)) {
        // Passing the clicked mood as the selected answer gives only the matching option its
        // _selected art.
        holder.option1Image.setImageResource(adapter.getOptionDrawable(i, option.getOptionMood()));
      }
      if ((i == 1) && (adapter.drawablesAvailable)) {
        holder.option2Image.setImageResource(adapter.getOptionDrawable(i, option.getOptionMood()));
      }
      if ((i == 2) && (adapter.drawablesAvailable)) {
        holder.option3Image.setImageResource(adapter.getOptionDrawable(i, option.getOptionMood()));
      }
      if ((i == 3) && (adapter.drawablesAvailable)) {
        holder.option4Image.setImageResource(adapter.getOptionDrawable(i, option.getOptionMood()));
      }
      i++;
    }
    // A single question with a null option id is enough to report false.
    boolean allQuestionsAnswered = true;
    for (OrderStatusSubQuestion question : adapter.questions)
    {
      if (question.getOptionId() == null) {
        allQuestionsAnswered = false;
        break;
      }
    }
    adapter.answeredListener.onQuestionAnswered(allQuestionsAnswered);
  }
}

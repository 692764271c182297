/*
 * Looks up by id the four views a question row needs and stores them on the holder.
 * findRequiredView fails with the quoted field name when an id is missing from the layout.
 */
package com.dorveza.dravevan.order;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.ionicframework.mychef720363.R;

public class ItemQuestionListAdapter$QuestionViewHolder$$ViewInjector {
  public static void inject(Finder finder, ItemQuestionListAdapter$QuestionViewHolder holder, Object source) {
    holder.questionText = ((TextView)finder.findRequiredView(source, R.id.question_text, "field 'questionText'"));
    holder.optionLayout = ((LinearLayout)finder.findRequiredView(source, R.id.option_layout, "field 'optionLayout'"));
    holder.submitButton = ((TextView)finder.findRequiredView(source, R.id.btn_submit, "field 'submitBtn'"));
    holder.divider = finder.findRequiredView(source, R.id.divider, "field 'questionDivider'");
  }
  
  /**
   * Drops all four of the holder's view references by setting them to null.
   */
  public static void reset(ItemQuestionListAdapter$QuestionViewHolder holder) {
    holder.questionText = null;
    holder.optionLayout = null;
    holder.submitButton = null;
    holder.divider = null;
  }
}

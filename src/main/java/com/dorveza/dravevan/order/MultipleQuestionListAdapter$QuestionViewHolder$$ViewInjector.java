/*
 * Finds by id the fourteen views of a multi-question row and stores them on the holder. These are
 * the item layout, the question text, and a text, an image and a container for each option slot
 * one to four. reset clears the same fourteen references.
 */
package com.dorveza.dravevan.order;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.ionicframework.mychef720363.R;

public class MultipleQuestionListAdapter$QuestionViewHolder$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, which fails with the quoted field name if the layout lacks
   * that id, so the row layout must contain all fourteen ids.
   */
  public static void inject(Finder finder, MultipleQuestionListAdapter$QuestionViewHolder holder, Object source) {
    holder.itemLayout = ((RelativeLayout)finder.findRequiredView(source, R.id.question_single_item, "field 'questionSingleItem'"));
    holder.questionText = ((TextView)finder.findRequiredView(source, R.id.question_text, "field 'questionText'"));
    holder.option1Text = ((TextView)finder.findRequiredView(source, R.id.option1_text, "field 'option1Text'"));
    holder.option2Text = ((TextView)finder.findRequiredView(source, R.id.option2_text, "field 'option2Text'"));
    holder.option3Text = ((TextView)finder.findRequiredView(source, R.id.option3_text, "field 'option3Text'"));
    holder.option4Text = ((TextView)finder.findRequiredView(source, R.id.option4_text, "field 'option4Text'"));
    holder.option1Image = ((ImageView)finder.findRequiredView(source, R.id.option1_image, "field 'option1Image'"));
    holder.option2Image = ((ImageView)finder.findRequiredView(source, R.id.option2_image, "field 'option2Image'"));
    holder.option3Image = ((ImageView)finder.findRequiredView(source, R.id.option3_image, "field 'option3Image'"));
    holder.option4Image = ((ImageView)finder.findRequiredView(source, R.id.option4_image, "field 'option4Image'"));
    // The four option containers are the views that later carry the question and option tags and
    // receive clicks and touches.
    holder.option1Layout = ((RelativeLayout)finder.findRequiredView(source, R.id.option1, "field 'option1Layout'"));
    holder.option2Layout = ((RelativeLayout)finder.findRequiredView(source, R.id.option2, "field 'option2Layout'"));
    holder.option3Layout = ((RelativeLayout)finder.findRequiredView(source, R.id.option3, "field 'option3Layout'"));
    holder.option4Layout = ((RelativeLayout)finder.findRequiredView(source, R.id.option4, "field 'option4Layout'"));
  }
  
  /**
   * Sets every bound reference to null so the holder no longer points at the row's views.
   */
  public static void reset(MultipleQuestionListAdapter$QuestionViewHolder holder) {
    holder.itemLayout = null;
    holder.questionText = null;
    holder.option1Text = null;
    holder.option2Text = null;
    holder.option3Text = null;
    holder.option4Text = null;
    holder.option1Image = null;
    holder.option2Image = null;
    holder.option3Image = null;
    holder.option4Image = null;
    holder.option1Layout = null;
    holder.option2Layout = null;
    holder.option3Layout = null;
    holder.option4Layout = null;
  }
}

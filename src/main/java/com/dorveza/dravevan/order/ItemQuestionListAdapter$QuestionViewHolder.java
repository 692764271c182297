/*
 * Holds one question row's views, bound in the constructor from the given row view.
 */
package com.dorveza.dravevan.order;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

// views are bound by ItemQuestionListAdapter$QuestionViewHolder$$ViewInjector
class ItemQuestionListAdapter$QuestionViewHolder
{
  View divider;
  
  /**
   * Its children are the option icons, matched to options by index.
   */
  LinearLayout optionLayout;
  
  TextView questionText;
  
  /**
   * Shown only on the last row.
   */
  TextView submitButton;

  final ItemQuestionListAdapter adapter;
  
  public ItemQuestionListAdapter$QuestionViewHolder(ItemQuestionListAdapter adapter, View view)
  {
    this.adapter = adapter;
    ButterKnife.inject(this, view);
  }
}

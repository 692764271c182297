/*
 * Submit-button handler for the last row: posts the order's answers through submitAnswers, then
 * passes the row view to the answered listener.
 */
package com.dorveza.dravevan.order;

import android.view.View;

class ItemQuestionListAdapter$1
  implements View.OnClickListener
{
  final ItemQuestionListAdapter adapter;
  final View view;

  ItemQuestionListAdapter$1(ItemQuestionListAdapter adapter, View view)
  {
    this.adapter = adapter;
    this.view = view;
  }
  
  @Override
  public void onClick(View clickedView)
  {
    adapter.submitAnswers();
    adapter.answeredListener.onQuestionAnswered(view);
  }
}

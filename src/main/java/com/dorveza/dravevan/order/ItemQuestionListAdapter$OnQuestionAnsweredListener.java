/*
 * Callbacks from a question row: an option pick with a last-row flag, and the submit click.
 */
package com.dorveza.dravevan.order;

import android.view.View;

public abstract interface ItemQuestionListAdapter$OnQuestionAnsweredListener
{
  public abstract void onOptionChanged(View view, boolean isLastQuestion);
  
  public abstract void onQuestionAnswered(View view);
}

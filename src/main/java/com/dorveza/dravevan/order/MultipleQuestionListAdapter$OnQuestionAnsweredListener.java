/*
 * Callback telling the host whether every question now has an answer.
 */
package com.dorveza.dravevan.order;

public abstract interface MultipleQuestionListAdapter$OnQuestionAnsweredListener
{
  public abstract void onQuestionAnswered(boolean allQuestionsAnswered);
}

package com.dorveza.dravevan.order;

import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.dao.OrderStatusSubQuestion;

import java.util.Iterator;
import java.util.List;

class ItemQuestionListAdapter$3
  implements ApiClient.OnApiCallCompleteListener
{
  final ItemQuestionListAdapter adapter;
  final List questions;

  ItemQuestionListAdapter$3(ItemQuestionListAdapter adapter, List questions)
  {
    this.adapter = adapter;
    this.questions = questions;
  }
  
  @Override
  public void onApiCallComplete(ApiClient.ApiCallResult apiCallResult)
  {
    // Every question in the posted list is marked uploaded once the upload succeeded; after a
    // failure they stay unsubmitted and MyOrdersFragment sends them again on its next pause.
    Iterator iterator = questions.iterator();
    while (apiCallResult.isSuccessful() && iterator.hasNext())
    {
      OrderStatusSubQuestion question = (OrderStatusSubQuestion)iterator.next();
      question.setUploaded(Boolean.valueOf(true));
      question.saveChanges();
    }
  }
}

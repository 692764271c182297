/*
 * Holds one multi-question row's views: the coloured container, the question text, and four option
 * slots, each made of a label, an image and a container.
 */
package com.dorveza.dravevan.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

// views are bound by MultipleQuestionListAdapter$QuestionViewHolder$$ViewInjector
class MultipleQuestionListAdapter$QuestionViewHolder
{
  RelativeLayout itemLayout;
  
  TextView questionText;
  
  TextView option1Text;
  
  TextView option2Text;
  
  TextView option3Text;
  
  TextView option4Text;
  
  /**
   * The images are hidden in every row once the adapter finds no drawables.
   */
  ImageView option1Image;
  
  ImageView option2Image;
  
  ImageView option3Image;
  
  ImageView option4Image;
  
  /**
   * These containers take the tags and listeners for their option.
   */
  RelativeLayout option1Layout;
  
  RelativeLayout option2Layout;
  
  RelativeLayout option3Layout;
  
  RelativeLayout option4Layout;

  final MultipleQuestionListAdapter adapter;
  
  public MultipleQuestionListAdapter$QuestionViewHolder(MultipleQuestionListAdapter adapter, View view)
  {
    this.adapter = adapter;
    ButterKnife.inject(this, view);
  }
}

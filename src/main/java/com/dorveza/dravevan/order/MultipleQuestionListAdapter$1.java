/*
 * Touch listener on option tiles. On a press, when there is more than one question, it asks the
 * list's parent not to intercept the gesture. Returning false leaves the touch to the tile's click
 * handling.
 */
package com.dorveza.dravevan.order;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

class MultipleQuestionListAdapter$1
  implements View.OnTouchListener
{
  final MultipleQuestionListAdapter adapter;
  final ViewGroup parent;

  MultipleQuestionListAdapter$1(MultipleQuestionListAdapter adapter, ViewGroup parent)
  {
    this.adapter = adapter;
    this.parent = parent;
  }
  
  @Override
  public boolean onTouch(View touchedView, MotionEvent event)
  {
    switch (event.getAction())
    {
      case MotionEvent.ACTION_DOWN:
        if (adapter.getCount() > 1) {
          parent.getParent().requestDisallowInterceptTouchEvent(true);
        }
        break;
      default:
        break;
    }
    return false;
  }
}

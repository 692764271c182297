/*
 * Clears the search adapter's items; the filter posts this to the UI thread when the query is
 * empty.
 */
package com.dorveza.dravevan.dish;

class DishSearchAdapter$2$1 implements Runnable {

    final DishSearchAdapter$2 filter;

    DishSearchAdapter$2$1(DishSearchAdapter$2 filter1)
    {
        super();
        filter = filter1;
    }

    @Override
    public void run() {
        filter.adapter.clear();
    }
}

/*
 * Comparator that orders DishTags through comparePriority, putting higher priorities first;
 * DishTags.COMPARATOR holds an instance.
 */
package com.dorveza.dravevan.dish;

import java.util.Comparator;

final class DishTags$1 implements Comparator {

	@Override
	public int compare(Object obj1, Object obj2) 
    {
    	return compareByPriority((DishTags)obj1, (DishTags)obj2);
    }

    public int compareByPriority(DishTags obj1, DishTags obj2) 
    {
        return (obj1.comparePriority(obj2));
    }
 
}

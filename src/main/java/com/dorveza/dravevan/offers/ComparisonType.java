/*
 * The comparison operators ComparatorHelper applies: equal, greater, less, and the or-equal forms
 * of greater and less.
 */
package com.dorveza.dravevan.offers;

public enum ComparisonType {
    EQ, GT, LT, GTE, LTE
}

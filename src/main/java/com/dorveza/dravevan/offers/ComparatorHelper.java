/*
 * Applies one comparison operator, chosen at construction, to floats, ints or strings, with the
 * left argument first. For example GT makes compareIntegers(5, 3) true and compareIntegers(3, 5)
 * false. Strings support only equality.
 */
package com.dorveza.dravevan.offers;

import java.util.Locale;

public class ComparatorHelper {
    ComparisonType comparison;

    public ComparatorHelper(ComparisonType comparison) {
        this.comparison = comparison;
    }

    /**
     * EQ uses exact float equality, so values that differ only by rounding error compare unequal;
     * any comparison involving NaN is false.
     */
    public boolean compareFloats(float f1, float f2) {
        switch (comparison) {
            case GT:
                return f1 > f2;
            case GTE:
                return f1 >= f2;
            case LT:
                return f1 < f2;
            case LTE:
                return f1 <= f2;
            case EQ:
                return f1 == f2;
            default:
                return false;
        }
    }

    public boolean compareIntegers(int i1, int i2) {
        switch (comparison) {
            case GT:
                return i1 > i2;
            case GTE:
                return i1 >= i2;
            case LT:
                return i1 < i2;
            case LTE:
                return i1 <= i2;
            case EQ:
                return i1 == i2;
            default:
                return false;
        }
    }

    /**
     * Case-insensitive equality by upper-casing both sides in the English locale, which keeps the
     * result independent of the device locale; null arguments throw NullPointerException and any
     * type other than EQ throws.
     */
    public boolean compareStrings(String f1, String f2) throws Exception {
        switch (comparison) {
            case EQ:
                return f1.toUpperCase(Locale.ENGLISH).equals(f2.toUpperCase(Locale.ENGLISH));
            default:
                throw new Exception("Invalid Comparison Type for String");
        }
    }
}

package com.dorveza.dravevan.restaurant;

/**
 * A cost-for-two bucket [min, max] of the restaurant filter. Two ranges match when both bounds are
 * equal, so a copy matches its original; they overlap when they share more than a bound.
 */
public class Range {
    public Float min;
    public Float max;

    public Range(Float min, Float max) {
        this.min = min;
        this.max = max;
    }

    public Float getMin() {
        return min;
    }

    public Float getMax() {
        return max;
    }

    public void setMax(Float max) {
        this.max = max;
    }

    public boolean matches(Range other) {
        // Float.equals on the boxed bounds; a null bound throws NullPointerException.
        return min.equals(other.min) && max.equals(other.max);
    }

    public boolean overlaps(Range other) {
        // Strict comparisons: [0, 100] and [100, 200] share only 100 and do not overlap.
        return min < other.max && other.min < max;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Range && matches((Range) o);
    }

    @Override
    public int hashCode() {
        // Agrees with equals. The bounds are public and mutable, so changing one changes the hash
        // of a range already in a hash set.
        return 31 * min.hashCode() + max.hashCode();
    }
}

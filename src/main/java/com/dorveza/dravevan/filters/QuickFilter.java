/*
 * Holds four independent on/off quick-filter flags, all false after construction or reset;
 * hasNoFlags reports whether every flag is off.
 */
package com.dorveza.dravevan.filters;

public class QuickFilter {

    private boolean flagOne;
    private boolean flagTwo;
    private boolean flagThree;
    private boolean flagFour;

    public QuickFilter() {
        resetFlags();
    }

    private void resetFlags() {
        setFlagOne(false);
        setFlagTwo(false);
        setFlagThree(false);
        setFlagFour(false);
    }

    public void setFlagOne(boolean flag) {
        flagOne = flag;
    }

    public boolean getFlagOne() {
        return flagOne;
    }

    public void setFlagTwo(boolean flag) {
        flagTwo = flag;
    }

    public boolean getFlagTwo() {
        return flagTwo;
    }

    public void setFlagThree(boolean flag) {
        flagThree = flag;
    }

    public boolean getFlagThree() {
        return flagThree;
    }

    public void setFlagFour(boolean flag) {
        flagFour = flag;
    }

    public boolean getFlagFour() {
        return flagFour;
    }

    /**
     * For example, with only flagThree set the third test fails, so the method returns false.
     */
    public boolean hasNoFlags() {
        if (!getFlagOne() && !getFlagTwo() && !getFlagThree() && !getFlagFour()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Public entry to the same clearing the constructor performs.
     */
    public void reset() {
        resetFlags();
    }
}

/*
 * Two kinds of closed timing; ClosedTimingDao stores the chosen kind as its name text.
 */
package com.dorveza.dravevan.dao;

public enum ClosedTiming$ClosedTimingType {
    DAY, DATE
}

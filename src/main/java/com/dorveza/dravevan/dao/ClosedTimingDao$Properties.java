/*
 * Maps ClosedTiming's five fields to columns of closed_timings, with ordinals matching the cursor
 * offsets in ClosedTimingDao; bind slots are ordinal plus one. toJSONObject takes its JSON keys
 * from each constant's jsonName.
 */
package com.dorveza.dravevan.dao;

import de.greenrobot.dao.Property;

import java.util.List;

public class ClosedTimingDao$Properties {
    public final static Property id = new Property(0, String.class, "id", true, "_id", "id", true, true);
    public final static Property start = new Property(1, Long.class, "start", false, "start", "start", true, true);
    public final static Property end = new Property(2, Long.class, "end", false, "end", "end", true, true);
    public final static Property type = new Property(3, ClosedTiming$ClosedTimingType.class, "type", false, "type", "data_type", true, true);
    /**
     * A List kept in a single column as the string made by ConversionUtils.listToString.
     */
    public final static Property values = new Property(4, List.class, "values", false, "values", "data_values", true, true);
}

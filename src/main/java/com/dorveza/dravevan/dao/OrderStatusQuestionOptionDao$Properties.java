/*
 * Property constants for the option table, used by OrderStatusQuestionOptionDao as JSON keys in
 * toJSONObject and for the option_id column in findByOptionId.
 */
package com.dorveza.dravevan.dao;

import de.greenrobot.dao.Property;

public class OrderStatusQuestionOptionDao$Properties  {

    /**
     * Id and OptionId share the JSON name "id"; only Id has its flag set.
     */
    public final static Property Id = new Property(0, String.class, "id", true, "_id", "id", false, true);
    public final static Property OptionId = new Property(1, String.class, "optionId", false, "option_id", "id", true, true);
    public final static Property OptionMood = new Property(2, String.class, "optionMood", false, "option_mood", "mood", true, true);
    public final static Property OptionText = new Property(3, String.class, "optionText", false, "option_text", "text", true, true);
    public final static Property OptionImage = new Property(4, String.class, "optionImage", false, "option_image", "image", true, true);
    public final static Property OptionSerialNumber = new Property(5, Integer.class, "optionSerialNumber", false, "option_serial_number", "serial_no", true, true);
}

package com.dorveza.dravevan.dao;

import de.greenrobot.dao.Property;

public class OrderOrderStatusQuestionDao$Properties
{

    public static final Property idProperty;
    public static final Property orderIdProperty;
    public static final Property questionIdProperty;

    static 
    {
        // The id maps to column "_id". JSON name is null and both flags false for all three
        // columns.
        idProperty = new Property(0, String.class, "id", true, "_id", null, false, false);
        orderIdProperty = new Property(1, String.class, "orderId", false, "order_id", null, false, false);
        questionIdProperty = new Property(2, String.class, "questionId", false, "question_id", null, false, false);
    }
}

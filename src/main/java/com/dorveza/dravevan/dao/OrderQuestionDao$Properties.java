package com.dorveza.dravevan.dao;

import de.greenrobot.dao.Property;

public class OrderQuestionDao$Properties
{

    public static final Property idProperty;
    public static final Property orderIdProperty;
    public static final Property questionIdProperty;

    static 
    {
        // Same column mapping as OrderOrderStatusQuestionDao.Properties: id in "_id", then order
        // id and question id.
        idProperty = new Property(0, String.class, "id", true, "_id", null, false, false);
        orderIdProperty = new Property(1, String.class, "orderId", false, "order_id", null, false, false);
        questionIdProperty = new Property(2, String.class, "questionId", false, "question_id", null, false, false);
    }
}

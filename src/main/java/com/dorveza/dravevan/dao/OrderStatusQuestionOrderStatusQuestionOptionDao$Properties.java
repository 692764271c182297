package com.dorveza.dravevan.dao;

import de.greenrobot.dao.Property;

public class OrderStatusQuestionOrderStatusQuestionOptionDao$Properties  {

    /**
     * Arguments follow the binder's order; JSON keys are null here, which is why export uses
     * column names.
     */
    public final static Property Id = new Property(0, String.class, "id", true, "_id", null, false, false);
    public final static Property QuestionId = new Property(1, String.class, "questionId", false, "question_id", null, false, false);
    public final static Property OptionId = new Property(2, String.class, "optionId", false, "option_id", null, false, false);
}

package com.dorveza.dravevan.dao;

import de.greenrobot.dao.Property;

import java.util.List;

public class OrderStatusQuestionDao$Properties  {

    /**
     * Arguments map index, type, field name, primary-key flag and column name, then a JSON key and
     * two flags, following the binder's order.
     */
    public final static Property Id = new Property(0, String.class, "id", true, "_id", "id", false, true);
    /**
     * QuestionId and Id share the JSON key "id".
     */
    public final static Property QuestionId = new Property(1, String.class, "questionId", false, "question_id", "id", true, true);
    public final static Property QuestionTitle = new Property(2, String.class, "questionTitle", false, "question_title", "title", true, true);
    public final static Property OptionIds = new Property(3, List.class, "optionIds", false, "option_ids", "option_ids", true, true);
    public final static Property QuestionType = new Property(4, OrderStatusQuestion$OrderQuestionType.class, "questionType", false, "question_type", "type", true, true);
    public final static Property QuestionIsMandatory = new Property(5, Boolean.class, "questionIsMandatory", false, "question_is_mandatory", "is_mandatory", true, true);
    public final static Property QuestionSerialNumber = new Property(6, Integer.class, "questionSerialNumber", false, "question_serial_number", "serial_no", true, true);
    public final static Property QuestionCategory = new Property(7, String.class, "questionCategory", false, "question_category", "category", true, true);
}

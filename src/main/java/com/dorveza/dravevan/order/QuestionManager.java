package com.dorveza.dravevan.order;

import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.OrderStatusQuestion;
import com.dorveza.dravevan.dao.OrderStatusQuestionOption;
import com.dorveza.dravevan.dao.OrderStatusSubQuestion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads the stored questions of an order and records the user's answers. Order-level questions
 * (SINGLE_ENTITY) are answered in the past orders list, per-item ratings (MULTIPLE_ENTITY) in the
 * rating dialog; every answer is marked not uploaded, so it is sent on the next upload.
 */
public class QuestionManager {

    /**
     * What a low item rating can be blamed on; the rating screen offers them in this order.
     */
    public enum ItemRatingReason {
        /**
         * saveAnswer stores the constant names, not the text, so renaming a constant changes the
         * values that are stored and uploaded.
         */
        TASTE("Taste"),
        QUANTITY("Quantity"),
        PACKAGING("Packaging");

        public final String text;

        ItemRatingReason(String text) {
            this.text = text;
        }
    }

    /**
     * Every sub-question stored for the order with this reference id.
     */
    public static List<OrderStatusSubQuestion> getSubQuestions(String orderId) {
        return DatabaseManager.getInstance().getOrderStatusSubQuestionDao().getSubQuestions(orderId);
    }

    /**
     * The order's sub-questions that belong to order-level questions.
     */
    public static List<OrderStatusSubQuestion> getSubQuestionsForOrder(String orderId) {
        return filterByType(getSubQuestions(orderId), OrderStatusQuestion.OrderQuestionType.SINGLE_ENTITY);
    }

    /**
     * The order's sub-questions that rate its items one by one.
     */
    public static List<OrderStatusSubQuestion> getMultipleEntitySubQuestions(String orderId) {
        return filterByType(getSubQuestions(orderId), OrderStatusQuestion.OrderQuestionType.MULTIPLE_ENTITY);
    }

    private static List<OrderStatusSubQuestion> filterByType(List<OrderStatusSubQuestion> subQuestions,
                                                             OrderStatusQuestion.OrderQuestionType type) {
        List<OrderStatusSubQuestion> result = new ArrayList<>();
        for (OrderStatusSubQuestion subQuestion : subQuestions) {
            OrderStatusQuestion question = subQuestion.getParentQuestion();
            // Sub-questions with no stored parent question appear in neither list.
            if (question != null && question.getQuestionType() == type) {
                result.add(subQuestion);
            }
        }
        return result;
    }

    /**
     * The stored options of the question, by serial number; options not stored are left out.
     */
    public static List<OrderStatusQuestionOption> getOptionsForQuestion(OrderStatusQuestion question) {
        List<OrderStatusQuestionOption> options = new ArrayList<>();
        // A null question or a null option list gives an empty list.
        if (question != null && question.getOptions() != null) {
            for (String optionId : question.getOptions()) {
                OrderStatusQuestionOption option = DatabaseManager.getInstance().getOrderStatusQuestionOptionDao().findByOptionId(optionId);
                if (option != null) {
                    options.add(option);
                }
            }
        }
        // Sorted after the lookup, so the order of the ids in the question doesn't matter.
        Collections.sort(options, OrderStatusQuestionOption.COMPARATOR_BY_SERIAL_NUMBER);
        return options;
    }

    /**
     * Stores the chosen option (by its mood, which is what the answer lists compare) and its serial
     * number as the rating; a null comment or reason list keeps what was stored before.
     */
    public static void saveAnswer(OrderStatusSubQuestion subQuestion, OrderStatusQuestionOption option,
                                  String comment, List<ItemRatingReason> reasons) {
        if (option != null) {
            // The option id field receives the option's mood, not its id.
            subQuestion.setOptionId(option.getOptionMood());
            if (option.getOptionSerialNumber() != null) {
                // For example, serial number 4 is stored as 4.0. With no serial number, the old
                // display number stays.
                subQuestion.setDisplayNumber(option.getOptionSerialNumber().floatValue());
            }
        }
        // An empty string still overwrites the stored comment, and an empty reason list clears the
        // stored reasons.
        if (comment != null) {
            subQuestion.setComment(comment);
        }
        if (reasons != null) {
            List<String> reasonNames = new ArrayList<>();
            for (ItemRatingReason reason : reasons) {
                reasonNames.add(reason.name());
            }
            subQuestion.setReasons(reasonNames);
        }
        // Marked not uploaded even if an earlier answer was sent, so that this change goes up too.
        subQuestion.setUploaded(false);
        subQuestion.saveChanges();
    }
}

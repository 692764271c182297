/*
 * Plain entity for one answer option of an order status question, holding an id, mood, text,
 * image, value and serial number. OrderStatusQuestionOptionDao fills and stores it, and the
 * lower-case and image helpers derive display strings from the stored fields.
 */
package com.dorveza.dravevan.dao;

import com.dorveza.dravevan.helpers.AppUtils;

import de.greenrobot.dao.AbstractEntity;

import java.util.Comparator;

public class OrderStatusQuestionOption extends AbstractEntity {

    /**
     * Sorts ascending by serial number, e.g. 1, 3, 7; both options need a non-null serial number,
     * since comparing unboxes the Integer and a null throws NullPointerException.
     */
    public static final Comparator<OrderStatusQuestionOption> COMPARATOR_BY_SERIAL_NUMBER = new Comparator<OrderStatusQuestionOption>() {
        @Override
        public int compare(OrderStatusQuestionOption o1, OrderStatusQuestionOption o2) {
            if (o1.getOptionSerialNumber() < o2.getOptionSerialNumber()) return -1;
            if (o1.getOptionSerialNumber() > o2.getOptionSerialNumber()) return 1;
            return 0;
        }
    };

    /**
     * Transient, so it is left out of Java serialization; set only by attachDao.
     */
    private transient OrderStatusQuestionOptionDao dao;

    private String optionId;
    private String optionMood;
    private String optionText;
    private String optionImage;
    private String optionValue;
    private Integer optionSerialNumber;

    public OrderStatusQuestionOption() {}

    /**
     * Argument order matches the column order read by OrderStatusQuestionOptionDao.readEntity.
     */
    public OrderStatusQuestionOption(String id, String mood, String text, String image, String value, Integer serialNo) {
        this.optionId = id;
        this.optionMood = mood;
        this.optionText = text;
        this.optionImage = image;
        this.optionValue = value;
        this.optionSerialNumber = serialNo;
    }

    public void attachDao(DaoSession session) {
        // A null session clears the reference instead of throwing.
        this.dao = session != null ? session.getOrderStatusQuestionOptionDao() : null;
    }

    public String getOptionId() {
        return optionId;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public String getOptionMood() {
        return optionMood;
    }

    public void setOptionMood(String optionMood) {
        this.optionMood = optionMood;
    }

    public String getOptionText() {
        return optionText;
    }

    public void setOptionText(String optionText) {
        this.optionText = optionText;
    }

    public String getOptionImage() {
        return optionImage;
    }

    public void setOptionImage(String optionImage) {
        this.optionImage = optionImage;
    }

    public String getOptionValue() {
        return optionValue;
    }

    public void setOptionValue(String optionValue) {
        this.optionValue = optionValue;
    }

    public Integer getOptionSerialNumber() {
        return optionSerialNumber;
    }

    public void setOptionSerialNumber(Integer optionSerialNumber) {
        this.optionSerialNumber = optionSerialNumber;
    }

    /**
     * Null when optionValue is null; used for display only (drawable names).
     */
    public String getOptionValueLower() {
        // toLowerCase follows the default locale's rules, e.g. "Happy" becomes "happy".
        return optionValue != null ? optionValue.toLowerCase() : null;
    }

    /**
     * Null when optionText is null, as getOptionValueLower.
     */
    public String getOptionTextLower() {
        return optionText != null ? optionText.toLowerCase() : null;
    }

    /**
     * The stored image value passed through capitalizeWords, for display; the DAO binds and
     * exports the raw value.
     */
    public String getOptionImageUrl() {
        // Unlike the two lower-case helpers, a null optionImage is passed to capitalizeWords
        // without a check.
        return AppUtils.capitalizeWords(optionImage);
    }
}

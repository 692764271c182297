/*
 * Dietary categories an option can carry, held in ChoiceOption's vegType field.
 */
package com.dorveza.dravevan.dao;

public enum ChoiceOption$VegType {
    VEG,
    NON_VEG,
    EGG,
    NEUTRAL,
    JAIN
}

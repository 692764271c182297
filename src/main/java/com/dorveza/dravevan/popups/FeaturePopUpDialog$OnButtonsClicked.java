package com.dorveza.dravevan.popups;

public interface FeaturePopUpDialog$OnButtonsClicked {
    public void onPositiveClicked();
    public void onNegativeClicked();
}

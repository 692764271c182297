/*
 * Forwards each click, with the clicked view, to onAdd of the stored SearchCategoryItemVM;
 * setValue returns null for a null model, so callers then install no listener.
 */
package com.dorveza.dravevan.databinding;

public class RowMenuSearchItemBinding$OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.dorveza.dravevan.menu.search.SearchCategoryItemVM mValue;
        public RowMenuSearchItemBinding$OnClickListenerImpl1 setValue(com.dorveza.dravevan.menu.search.SearchCategoryItemVM value) {
            this.mValue = value;
            return value == null ? null : this;
        }@Override
public void onClick(android.view.View arg0) {
            this.mValue.onAdd(arg0); 
        }
}

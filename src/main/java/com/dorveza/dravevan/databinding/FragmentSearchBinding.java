/*
 * Connects the search fragment layout to a SearchFragmentViewModel through Android data binding.
 * The constructor finds eight views. setViewModel, invalidateAll and changes in seven observed
 * RxObservableField values each OR a bit into dirtyFlags and ask for a rebind. executeBindings
 * then takes and clears those bits under the lock and reruns only the reads and view updates whose
 * mask matches. Bits 0x1 to 0x40 stand for the seven observed fields, 0x80 for a new view model
 * and 0x100 for a full refresh. Six small listener objects are kept in fields and reused, each
 * pointed at the current view model before it is handed to the views.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;

import com.dorveza.dravevan.magicalfridge.search.SearchFragmentViewModel;
import com.dorveza.dravevan.tags.RxObservableField;
import com.ionicframework.mychef720363.R;

public class FragmentSearchBinding extends ViewDataBinding {
    
    /**
     * The layout has no included layouts, so mapBindings gets null for them.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the two views that have no binding expressions from their ids to slots 6 and 7 of the
     * bindings array; the other slots are found through layout binding tags.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.search_cart_container, 6);
        sViewsWithIds.put(R.id.view_search_indicator, 7);
    }
    // views
    public final com.dorveza.dravevan.widgets.ErrorRelativeLayout errorLayout;
    public final com.dorveza.dravevan.widgets.CustomRecyclerView recyclerView;
    public final com.dorveza.dravevan.widgets.CustomProgressBar progressBar;
    private final android.widget.RelativeLayout rootLayout;
    public final com.dorveza.dravevan.widgets.CartRelativeLayout cartContainer;
    public final android.widget.RelativeLayout searchCartContainer;
    public final com.dorveza.dravevan.widgets.SearchRelativeLayout searchLayout;
    public final android.view.View searchIndicator;
    // variables
    private SearchFragmentViewModel viewModel;
    // listeners
    private FragmentSearchBinding$OnClickListenerImpl backClickListener;
    /**
     * These listener fields start null, are created on the first pass that has a view model, and
     * are reused on every later pass.
     */
    private FragmentSearchBinding$OnClickListenerImpl1 cartClickListener;
    private FragmentSearchBinding$FocusChangeListenerI focusChangeListener;
    private FragmentSearchBinding$OnClickListenerImpl2 retryClickListener;
    private FragmentSearchBinding$SearchClickListenerI searchClickListener;
    private FragmentSearchBinding$TextChangeListenerIm textChangeListener;

    public FragmentSearchBinding(DataBindingComponent bindingComponent, View root) {
        // 7 is the count of observable registration slots, 0 to 6, that onFieldChange switches on.
        super(bindingComponent, root, 7);
        // 8 is the size of the bindings array, indices 0 to 7, which covers every view assigned
        // below.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.errorLayout = (com.dorveza.dravevan.widgets.ErrorRelativeLayout) bindings[2];
        // The binding tag used to find each tagged view is cleared once the view is mapped.
        this.errorLayout.setTag(null);
        this.recyclerView = (com.dorveza.dravevan.widgets.CustomRecyclerView) bindings[1];
        this.recyclerView.setTag(null);
        this.progressBar = (com.dorveza.dravevan.widgets.CustomProgressBar) bindings[3];
        this.progressBar.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.cartContainer = (com.dorveza.dravevan.widgets.CartRelativeLayout) bindings[5];
        this.cartContainer.setTag(null);
        // searchCartContainer and searchIndicator come from the id map rather than from a binding
        // tag, so the constructor leaves their tags alone.
        this.searchCartContainer = (android.widget.RelativeLayout) bindings[6];
        this.searchLayout = (com.dorveza.dravevan.widgets.SearchRelativeLayout) bindings[4];
        this.searchLayout.setTag(null);
        this.searchIndicator = (android.view.View) bindings[7];
        // setRootTag links the root view back to this binding, then invalidateAll queues the first
        // full pass.
        setRootTag(root);
        invalidateAll();
    }
    /**
     * The -1 is overwritten to 0x100 by invalidateAll before any binding runs.
     */
    private long dirtyFlags = -1;
    /**
     * Replaces any pending bits with 0x100 instead of ORing into them; every mask in
     * executeBindings includes 0x100, so the next pass redoes all reads, registrations and view
     * updates.
     */
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x100L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 79 :
                setViewModel((com.dorveza.dravevan.magicalfridge.search.SearchFragmentViewModel) variable);
                break;
            default :
                variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(SearchFragmentViewModel viewModel) {
        // The field is written before the bit is set, so the pass that the bit triggers reads the
        // new view model.
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 0x80 passes every mask in executeBindings, so a new view model refreshes all listeners, every
            // registration and every view.
            dirtyFlags |= 0x80L;
        }
        // Asks the base class to schedule a pass instead of running executeBindings here, so the
        // views change only when that pass runs.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration in executeBindings. Each slot sets its own bit.
        // An unknown slot returns false and marks nothing.
        switch (localFieldId) {
            // Example: when the query field reports fieldId 0, slot 2 sets 0x4, and the next pass
            // matches only the 0x184 masks, rereading query and calling setText.
            case 0 :
                return onErrorVisibilityChanged((RxObservableField<Boolean>) object, fieldId);
            case 1 :
                return onCrossVisibilityChanged((RxObservableField<Boolean>) object, fieldId);
            case 2 :
                return onSearchTextChanged((RxObservableField<String>) object, fieldId);
            case 3 :
                return onErrorTypeChanged((RxObservableField<com.dorveza.dravevan.widgets.ErrorRelativeLayout.ErrorType>) object, fieldId);
            case 4 :
                return onProgressVisibilityChanged((RxObservableField<Boolean>) object, fieldId);
            case 5 :
                return onFocusChanged((RxObservableField<Boolean>) object, fieldId);
            case 6 :
                return onRecyclerVisibilityChanged((RxObservableField<Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Each of the seven handlers sets its bit only for fieldId 0 and returns true, so the base
     * class knows a rebind is needed; any other fieldId returns false and marks nothing. Slot 0,
     * bit 0x1, drives error layout visibility.
     */
    private boolean onErrorVisibilityChanged(RxObservableField<Boolean> model, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 1, bit 0x2, drives both the cart container's visibility and the search widget's cross
     * visibility.
     */
    private boolean onCrossVisibilityChanged(RxObservableField<Boolean> model, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 2, bit 0x4, drives only the search widget's text.
     */
    private boolean onSearchTextChanged(RxObservableField<String> model, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 3, bit 0x8, drives setErrorOn for the error layout.
     */
    private boolean onErrorTypeChanged(RxObservableField<com.dorveza.dravevan.widgets.ErrorRelativeLayout.ErrorType> model, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 4, bit 0x10, drives progress bar visibility.
     */
    private boolean onProgressVisibilityChanged(RxObservableField<Boolean> model, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 5, bit 0x20, drives setOnFocus on the search widget.
     */
    private boolean onFocusChanged(RxObservableField<Boolean> model, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 6, bit 0x40, drives recycler view visibility.
     */
    private boolean onRecyclerVisibilityChanged(RxObservableField<Boolean> model, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and zeroes the flags in one locked step, so a change that arrives during this
        // pass sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Every value starts null; a null view model or a null field leaves it null, and that null
        // is what reaches the views.
        java.lang.Boolean CrossVisibilityModel_get = null;
        java.lang.Boolean RecyclerVisibilityModel_get = null;
        java.lang.String SearchTextModel_get = null;
        com.dorveza.dravevan.widgets.ErrorRelativeLayout.ErrorType ErrorTypeModel_get = null;
        // The local copy makes every read in this pass use the same view model.
        com.dorveza.dravevan.magicalfridge.search.SearchFragmentViewModel viewModel = this.viewModel;
        java.lang.Boolean ErrorVisibilityModel_get = null;
        FragmentSearchBinding$OnClickListenerImpl backClick = null;
        FragmentSearchBinding$OnClickListenerImpl1 cartClick = null;
        com.dorveza.dravevan.tags.RxObservableField<java.lang.Boolean> ProgressVisibilityModel = null;
        FragmentSearchBinding$FocusChangeListenerI focusChange = null;
        FragmentSearchBinding$TextChangeListenerIm textChange = null;
        com.dorveza.dravevan.tags.RxObservableField<java.lang.String> SearchTextModel = null;
        FragmentSearchBinding$OnClickListenerImpl2 retryClick = null;
        com.dorveza.dravevan.tags.RxObservableField<com.dorveza.dravevan.widgets.ErrorRelativeLayout.ErrorType> ErrorTypeModel = null;
        FragmentSearchBinding$SearchClickListenerI searchClick = null;
        com.dorveza.dravevan.tags.RxObservableField<java.lang.Boolean> CrossVisibilityModel = null;
        com.dorveza.dravevan.tags.RxObservableField<java.lang.Boolean> ErrorVisibilityModel = null;
        com.dorveza.dravevan.tags.RxObservableField<java.lang.Boolean> FocusChangedModel = null;
        com.dorveza.dravevan.tags.RxObservableField<java.lang.Boolean> RecyclerVisibilityModel = null;
        java.lang.Boolean ProgressVisibilityModel_get = null;
        java.lang.Boolean FocusChangedModel_get = null;

        // 0x1ff is the union of all nine bits, so this gate skips only a pass with nothing dirty.
        if ((dirtyFlags & 0x1ffL) != 0) {
            // Listeners are refreshed only for a new view model or a full refresh; when the view
            // model is null they all stay null.
            if((dirtyFlags & 0x180L) != 0) {
                if(viewModel != null) {
                    // Each line reuses its field or creates it once, points it at viewModel and
                    // keeps the returned reference, which is this because viewModel is non-null
                    // here.
                    backClick = (((backClickListener == null) ? (backClickListener = new FragmentSearchBinding$OnClickListenerImpl()) : backClickListener).setViewModel(viewModel));
                    searchClick = (((searchClickListener == null) ? (searchClickListener = new FragmentSearchBinding$SearchClickListenerI()) : searchClickListener).setViewModel(viewModel));
                    cartClick = (((cartClickListener == null) ? (cartClickListener = new FragmentSearchBinding$OnClickListenerImpl1()) : cartClickListener).setViewModel(viewModel));
                    focusChange = (((focusChangeListener == null) ? (focusChangeListener = new FragmentSearchBinding$FocusChangeListenerI()) : focusChangeListener).setViewModel(viewModel));
                    textChange = (((textChangeListener == null) ? (textChangeListener = new FragmentSearchBinding$TextChangeListenerIm()) : textChangeListener).setViewModel(viewModel));
                    retryClick = (((retryClickListener == null) ? (retryClickListener = new FragmentSearchBinding$OnClickListenerImpl2()) : retryClickListener).setViewModel(viewModel));
                }
            }

            // Each block below pairs one slot with its bit plus 0x180: it reads the field from the
            // view model, re-registers the slot so the binding observes this field and no longer
            // the previous one, then reads the current value.
            if((dirtyFlags & 0x181L) != 0) {
                if(viewModel != null) {
                    // read viewModel.errorVisibility
                    ErrorVisibilityModel = viewModel.showNoResults;
                }
                // When there is no view model, null is registered here, which stops observation
                // for slot 0.
                updateRegistration(0, ErrorVisibilityModel);


                if (ErrorVisibilityModel != null) {
                    // read viewModel.errorVisibility.get()
                    ErrorVisibilityModel_get = ErrorVisibilityModel.get();
                }
            }
            if((dirtyFlags & 0x182L) != 0) {
                if(viewModel != null) {
                    // read viewModel.crossVisibility
                    CrossVisibilityModel = viewModel.showSearchContent;
                }
                updateRegistration(1, CrossVisibilityModel);


                if (CrossVisibilityModel != null) {
                    // read viewModel.crossVisibility.get()
                    CrossVisibilityModel_get = CrossVisibilityModel.get();
                }
            }
            if((dirtyFlags & 0x184L) != 0) {
                if(viewModel != null) {
                    // read viewModel.searchText
                    SearchTextModel = viewModel.query;
                }
                updateRegistration(2, SearchTextModel);


                if (SearchTextModel != null) {
                    // read viewModel.searchText.get()
                    SearchTextModel_get = SearchTextModel.get();
                }
            }
            if((dirtyFlags & 0x188L) != 0) {
                if(viewModel != null) {
                    // read viewModel.errorType
                    ErrorTypeModel = viewModel.errorType;
                }
                updateRegistration(3, ErrorTypeModel);


                if (ErrorTypeModel != null) {
                    // read viewModel.errorType.get()
                    ErrorTypeModel_get = ErrorTypeModel.get();
                }
            }
            // Example: with dirtyFlags 0x10 after isLoading changes, only this read block and the
            // progress bar update below match; the listeners and the other six fields are left as
            // they were.
            if((dirtyFlags & 0x190L) != 0) {
                if(viewModel != null) {
                    // read viewModel.progressVisibility
                    ProgressVisibilityModel = viewModel.isLoading;
                }
                updateRegistration(4, ProgressVisibilityModel);


                if (ProgressVisibilityModel != null) {
                    // read viewModel.progressVisibility.get()
                    ProgressVisibilityModel_get = ProgressVisibilityModel.get();
                }
            }
            if((dirtyFlags & 0x1a0L) != 0) {
                if(viewModel != null) {
                    // read viewModel.searchFocused
                    FocusChangedModel = viewModel.showSuggestions;
                }
                updateRegistration(5, FocusChangedModel);


                if (FocusChangedModel != null) {
                    // read viewModel.searchFocused.get()
                    FocusChangedModel_get = FocusChangedModel.get();
                }
            }
            if((dirtyFlags & 0x1c0L) != 0) {
                if(viewModel != null) {
                    // read viewModel.recyclerVisibility
                    RecyclerVisibilityModel = viewModel.showResults;
                }
                updateRegistration(6, RecyclerVisibilityModel);


                if (RecyclerVisibilityModel != null) {
                    // read viewModel.recyclerVisibility.get()
                    RecyclerVisibilityModel_get = RecyclerVisibilityModel.get();
                }
            }
        }
        // View updates use the same masks as the reads above, so a view is set only when its value
        // was reread in this pass.
        if ((dirtyFlags & 0x188L) != 0) {
            com.dorveza.dravevan.widgets.ErrorRelativeLayout.setErrorOn(this.errorLayout, ErrorTypeModel_get);
        }
        // With no view model, every setter in this block receives null.
        if ((dirtyFlags & 0x180L) != 0) {
            this.errorLayout.setOnRetryClick(retryClick);
            this.cartContainer.setOnClickListener(cartClick);
            this.searchLayout.setTextChangeListener(textChange);
            this.searchLayout.setOnBackClicked(backClick);
            this.searchLayout.setFocusChangeListener(focusChange);
            this.searchLayout.setSearchClicked(searchClick);
        }
        if ((dirtyFlags & 0x181L) != 0) {
            // setVisible gets the Boolean as it was read, which is null when the field or the view
            // model is missing.
            com.dorveza.dravevan.binding.BindingUtils.setVisible(this.errorLayout, ErrorVisibilityModel_get, null);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {
            com.dorveza.dravevan.binding.BindingUtils.setVisible(this.recyclerView, RecyclerVisibilityModel_get, null);
        }
        if ((dirtyFlags & 0x190L) != 0) {
            com.dorveza.dravevan.binding.BindingUtils.setVisible(this.progressBar, ProgressVisibilityModel_get, null);
        }
        if ((dirtyFlags & 0x182L) != 0) {
            // One field, showSearchContent, drives two views: the cart container's visibility and
            // the widget's cross visibility.
            com.dorveza.dravevan.binding.BindingUtils.setVisible(this.cartContainer, CrossVisibilityModel_get, null);
            this.searchLayout.setCrossVisibility(CrossVisibilityModel_get);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {
            this.searchLayout.setOnFocus(FocusChangedModel_get);
        }
        if ((dirtyFlags & 0x184L) != 0) {
            this.searchLayout.setText(SearchTextModel_get);
        }
    }
    /**
     * Uses the app-wide default binding component.
     */
    public static FragmentSearchBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentSearchBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and attachToRoot false, so the root comes back unattached for
        // the caller to place.
        return bind(inflater.inflate(R.layout.fragment_search, null, false), bindingComponent);
    }
    public static FragmentSearchBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout is accepted; any other tag, including null, throws a
        // RuntimeException that names the tag.
        if ("layout/fragment_search_0".equals(view.getTag())) {
            return new FragmentSearchBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}

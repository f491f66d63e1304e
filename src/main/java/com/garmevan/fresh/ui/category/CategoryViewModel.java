/*
 * Holds one observable string, set to fixed text at construction.
 */
package com.garmevan.fresh.ui.category;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class CategoryViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public CategoryViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is category fragment");
    }

    /**
     * Returned as LiveData, so callers can observe the value but not change it.
     */
    public LiveData<String> getText() {
        return mText;
    }
}

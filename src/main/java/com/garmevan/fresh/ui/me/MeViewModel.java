/*
 * Holds one observable string, set to a fixed text when the view model is built and exposed
 * read-only through getText.
 */
package com.garmevan.fresh.ui.me;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * 个人中心标签页<br/>
 * MeViewModel
 */
public class MeViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public MeViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is me fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }
}

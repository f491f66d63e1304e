/*
 * Holds a single text LiveData that the constructor sets to a fixed message. It is exposed as
 * read-only LiveData, so observers can read it but not change it.
 */
package com.garmevan.fresh.ui.message;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class MessageViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public MessageViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is message fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }
}

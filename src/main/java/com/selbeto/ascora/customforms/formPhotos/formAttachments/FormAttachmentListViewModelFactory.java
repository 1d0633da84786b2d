/*
 * Builds the FormAttachmentListViewModel around the EventListener the fragment passes in.
 */
package com.selbeto.ascora.customforms.formPhotos.formAttachments;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.selbeto.ascora.jobs.attachment.EventListener;

public class FormAttachmentListViewModelFactory implements ViewModelProvider.Factory {
    private EventListener eventListener;

    public FormAttachmentListViewModelFactory(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // The requested class is not checked, so this unchecked cast holds only when
        // FormAttachmentListViewModel is asked for.
        return (T) new FormAttachmentListViewModel(eventListener);
    }
}

/*
 * Builds an AttachmentViewModel that holds the EventListener given to the constructor, so the view
 * model can call back into its fragment; whatever class is requested, an AttachmentViewModel is
 * returned.
 */
package com.selbeto.ascora.jobs.attachment;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class AttachmentViewModelFactory implements ViewModelProvider.Factory {
    private EventListener eventListener;

    public AttachmentViewModelFactory(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        return (T) new AttachmentViewModel(eventListener);
    }
}

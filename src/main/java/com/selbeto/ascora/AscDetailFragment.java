/*
 * Base for detail tabs: it adds an optional listener told when the view is created, abstract hooks
 * for refreshing, naming and scrolling a tab, a simple elapsed-time logger, and logging of
 * options-menu callbacks. isModified reports false unless a subclass overrides it.
 */
package com.selbeto.ascora;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import java.util.concurrent.TimeUnit;

public abstract class AscDetailFragment extends AscActionModeFragment  {
    public interface OnViewCreatedListener {
        void onViewCreated();
    }

    private OnViewCreatedListener listener;

    public void setListener(OnViewCreatedListener listener) {
        this.listener = listener;
    }
    public OnViewCreatedListener getListener() {
        return listener;
    }

    public abstract void updateView();
    public boolean isModified() {
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires only after the base onViewCreated has run, so the listener sees a fully created
        // view.
        if(listener != null) {
            listener.onViewCreated();
        }
    }

    public abstract String getTabFragmentName();
    public abstract Object getScrollElement();


    private Long startTime;

    public void startTimer() {
        startTime = System.nanoTime();
    }

    /**
     * Logs milliseconds since startTimer, labelled with name or, when name is null,
     * getTabFragmentName; it does nothing if startTimer was never called, and startTime is not
     * reset, so repeated calls measure from the same start.
     */
    public void stopTimer(String name) {
        if (startTime != null) {
            Long endTime = System.nanoTime();
            LogAsc.d("Timer for " + (name == null ? getTabFragmentName() : name) + ": " + TimeUnit.NANOSECONDS.toMillis(endTime - startTime));
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        LogAsc.d("ACTION MODE : onPrepare from " + getClass().getSimpleName());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        LogAsc.d("ACTION MODE : OnCreate from " + getClass().getSimpleName());
    }
}

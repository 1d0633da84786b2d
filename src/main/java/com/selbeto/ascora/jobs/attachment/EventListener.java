/*
 * Abstract callback base whose methods are all empty defaults, except getPreviewLoadAnimation,
 * which returns null. The callbacks cover attachment upload, removal, rename and opening, the
 * photo viewer, the floating action button, loaders, messages and the state of a list. A subclass
 * overrides only the callbacks it needs, and any call it does not override does nothing.
 */
package com.selbeto.ascora.jobs.attachment;

import android.view.animation.Animation;

import com.db.entities.BinaryData;

public abstract class EventListener {

    public void uploadAttachment(BinaryData attachment) {
    }

    public void removeAttachment(BinaryData attachment) {
    }

    public void renameAttachment(BinaryData attachment) {
    }

    public void clearPhotoViewer() {
    }

    public void updatePhotoViewer(String[] uuids) {
    }

    public void sendPdfIntent(BinaryData attachment) {
    }

    public void sendOpenFileWithDefaultApp(BinaryData attachment) {
    }

    public void updateFABVisiblity(boolean isVisible) {
    }

    public void dismissPhotoViewer() {
    }

    public void say(String txt) {
    }

    public void deletePhoto(String uuid) {
    }

    public void updatePhoto(String uuid) {
    }

    public void startReloading() {
    }

    public void finishReloading() {
    }

    public void showPhotoPreview(BinaryData attachment) {
    }

    /**
     * The default of null means no animation is supplied unless a subclass returns one.
     */
    public Animation getPreviewLoadAnimation() {
        return null;
    }

    public void couldNotLoadImage() {
    }

    public void scrollToPosition(int position) {
    }

    public void couldNotDownloadMessage() {
    }

    public void showIssueWithSavingPhoto(String txt) {
    }

    public void startFABShowAnimation() {
    }

    public void startFABHideAnimation() {
    }

    public void showLoader() {
    }

    public void hideLoader() {
    }

    public void updateTopMenu() {
    }

    public void update() {
    }

    public void onItemSelected(int position) {
    }

    public void setEmptyListText(String txt) {
    }

    public void showEmptyList(boolean isVisible) {
    }
}

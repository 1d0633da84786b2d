/*
 * Holds one attachment's binary data id, name and MIME type, plus a selection flag and in-memory
 * state that is not serialized: the download listeners and the thumbnail and full-size bitmaps.
 * Subclasses supply the id, the name and the type. The type checks compare the type against the
 * MIME constants below. isFileInStorage looks for the cached file under the attachment API's cache
 * directory. isLoading combines the listener fields with the full-size bitmap to report whether a
 * download is in progress.
 */
package com.selbeto.ascora.jobs.attachment;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.api.AttachmentApi;
import com.selbeto.ascora.utils.AscUtils;

import java.io.File;
import java.io.Serializable;

public abstract class AscAttachment implements Serializable {

    /**
     * MIME type strings that getFileType() is compared against; JPEG matches either of the two
     * spellings.
     */
    public static final String IMAGE_JPG = "image/jpg";
    public static final String IMAGE_JPEG = "image/jpeg";
    public static final String PDF_TYPE = "application/pdf";
    public static final String IMAGE_PNG = "image/png";

    // Bitmaps and listeners cannot be serialized, so they stay out of the serialized form.
    private transient AttachmentApi.DownloadPhotoListener downloadAttachmentListener;
    private transient AttachmentApi.GetAttachmentListener getAttachmentListener;

    /**
     * Left null until setIsSelected is called; isSelected() treats null the same as false.
     */
    private Boolean isSelected;

    @Nullable
    private transient Bitmap thumbnailBitmap, photoBitmap;

    public abstract String getBinaryDataID();

    public abstract String getSafeBinaryDataName();

    public abstract String getFileType();

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        AscAttachment ascAttachment = (AscAttachment) o;

        return getBinaryDataID().equals(ascAttachment.getBinaryDataID());

    }

    public boolean isPdfFile() {
        return AscUtils.equals(getFileType(), PDF_TYPE);
    }

    public boolean isJPGFile() {
        return AscUtils.equals(getFileType(), IMAGE_JPG) || AscUtils.equals(getFileType(), IMAGE_JPEG);
    }

    public boolean isPNGFile() {
        return AscUtils.equals(getFileType(), IMAGE_PNG);
    }

    /**
     * Looks in "<cache>/Binary/<id>/" for a file named after the id first, then for one named by
     * getSafeBinaryDataName(); for id "abc" it checks "<cache>/Binary/abc/abc" and then
     * "<cache>/Binary/abc/<safe name>".
     */
    public boolean isFileInStorage() {
        final File file = new File(AscoraApp.getAttachmentApi().getCacheDirectory() + "/Binary/" + getBinaryDataID(), getBinaryDataID());
        if (file.exists()) {
            return true;
        } else {
            return new File(AscoraApp.getAttachmentApi().getCacheDirectory() + "/Binary/" + getBinaryDataID(), getSafeBinaryDataName()).exists();
        }
    }

    /**
     * True while either listener is set and there is no usable full-size bitmap; a recycled bitmap
     * counts as missing, so setting a fresh photo ends the loading state even if a listener is
     * still attached.
     */
    public boolean isLoading() {
        return (downloadAttachmentListener != null || getAttachmentListener != null) && (photoBitmap == null || photoBitmap.isRecycled());
    }

    public AttachmentApi.DownloadPhotoListener getDownloadAttachmentListener() {
        return downloadAttachmentListener;
    }

    public void setDownloadAttachmentListener(AttachmentApi.DownloadPhotoListener downloadAttachmentListener) {
        this.downloadAttachmentListener = downloadAttachmentListener;
    }

    public AttachmentApi.GetAttachmentListener getGetAttachmentListener() {
        return getAttachmentListener;
    }

    public void setGetAttachmentListener(AttachmentApi.GetAttachmentListener getAttachmentListener) {
        this.getAttachmentListener = getAttachmentListener;
    }

    public boolean isSelected() {
        return Boolean.TRUE.equals(isSelected);
    }

    public void setIsSelected(Boolean selected) {
        isSelected = selected;
    }

    public void setThumbnailBitmap(@Nullable Bitmap thumbnailBitmap) {
        this.thumbnailBitmap = thumbnailBitmap;
    }

    @Nullable
    public Bitmap getThumbnailBitmap() {
        return thumbnailBitmap;
    }

    @Nullable
    public Bitmap getPhotoBitmap() {
        return photoBitmap;
    }

    public void setPhotoBitmap(@Nullable Bitmap photoBitmap) {
        this.photoBitmap = photoBitmap;
    }
}

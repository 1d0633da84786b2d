/*
 * Binds a list of BinaryData attachments into RecyclerView rows and forwards user actions to an
 * optional EventListener. For each row it chooses whether to show a progress bar, a thumbnail
 * preview, a download icon, a PDF icon or a document icon. onBindViewHolder hides every state
 * view, then walks an ordered chain of checks and hands off to one setHolder* helper. Several
 * helpers start asynchronous loads through the AttachmentApi, storing the callback on the
 * BinaryData and reading it back when the request is issued; results update the row directly or
 * call onBindViewHolder again, but only while the recycled holder still shows the same attachment
 * ID. In selection mode rows toggle a checkbox whose state is kept on each attachment.
 */
package com.selbeto.ascora.customforms.formPhotos.formAttachments;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.LogAsc;
import com.selbeto.ascora.R;
import com.selbeto.ascora.api.AttachmentApi;
import com.selbeto.ascora.ascobjects.AttachmentType;
import com.selbeto.ascora.ascobjects.ascImageView;
import com.selbeto.ascora.jobs.attachment.EventListener;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.BinaryData;
import com.db.entities.User;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FormAttachmentListAdapter extends RecyclerView.Adapter<FormAttachmentListAdapter.AttachmentHolder>
{
    /**
     * Receiver for all row actions, loader display and messages; may be null, and every use is
     * guarded by a null check, so rows still bind without it.
     */
    EventListener eventListener;
    /**
     * Fixed at construction. When true, row taps toggle the checkbox and the delete and upload
     * buttons are hidden; when false the checkbox is hidden instead.
     */
    private boolean isSelection;
    /**
     * Backing list, null until setAttachmentList is called; getItemCount treats null as zero rows.
     * The checked flags that the checkboxes write are stored on its elements.
     */
    List<BinaryData> attachmentList;

    public FormAttachmentListAdapter(EventListener eventListener, boolean isSelection)
    {
        this.eventListener = eventListener;
        this.isSelection = isSelection;
    }

    /**
     * Collects the IDs of the current attachments in list order, one per element, duplicates
     * included.
     */
    List<String> getAttachmentListIDs()
    {
        List<String> stringList = new ArrayList<>();
        for(BinaryData attachment : attachmentList)
            stringList.add(attachment.getBinaryDataID());

        return stringList;
    }

    /**
     * Returns the held list itself, so callers read the checked flags the checkboxes wrote onto
     * its elements.
     */
    public List<BinaryData> getAttachmentList()
    {
        return this.attachmentList;
    }

    /**
     * Inflates one row from the attachment_item layout without attaching it to the parent, since
     * RecyclerView attaches rows itself.
     */
    @Override
    public FormAttachmentListAdapter.AttachmentHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
    {
        Context context = viewGroup.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View attachmentView = inflater.inflate(R.layout.attachment_item, viewGroup, false);

        return new FormAttachmentListAdapter.AttachmentHolder(attachmentView);
    }

    /**
     * Holds the views of one row and the attachment currently bound to it. The attachment field is
     * reassigned on every bind, so the listeners set in the constructor read it at click time and
     * act on whatever the row shows now.
     */
    public class AttachmentHolder extends RecyclerView.ViewHolder
    {
        public BinaryData attachment;
        private TextView filename;
        public TextView size;
        public LinearLayout container;
        public LinearLayout container_end;
        private ascImageView preview;
        public TextView createdOn;
        private ImageView downloadIcon;
        private ProgressBar progressBar;
        private ImageView documentIcon;
        private ImageView pdfIcon;
        private View deleteBtn;
        private View uploadBtn;
        private CheckBox checkBox;

        /**
         * Counts download attempts for the retry loop in attemptReDownloadData, starting at 1 for
         * the first attempt; it lives on the holder, not on the attachment.
         */
        private int downloadTries = 1;
        private void showPhotoPreview(BinaryData attachment)
        {
            if(eventListener != null) {
                eventListener.showPhotoPreview(attachment);
            }
        }

        private int getDownloadTries()
        {
            return downloadTries;
        }

        private void addDownloadTry()
        {
            downloadTries++;
        }

        private void resetDownloadTries()
        {
            downloadTries = 1;
        }

        /**
         * Looks up every child view once and installs listeners that read the holder's current
         * attachment field, so they need no replacing when the row is rebound.
         */
        private AttachmentHolder(View view)
        {
            super(view);
            filename        = (TextView) view.findViewById(R.id.filename_field);
            size            = (TextView) view.findViewById(R.id.size_field);
            container       = (LinearLayout) view.findViewById(R.id.container);
            container_end   = (LinearLayout) view.findViewById(R.id.container_end);
            preview         = (ascImageView) view.findViewById(R.id.attach_preview);
            createdOn       = (TextView) view.findViewById(R.id.created_on_field);
            downloadIcon    = (ImageView) view.findViewById(R.id.download_icon);
            progressBar     = (ProgressBar) view.findViewById(R.id.download_progress_bar);
            documentIcon    = (ImageView) view.findViewById(R.id.file_icon);
            pdfIcon         = (ImageView) view.findViewById(R.id.pdf_icon);
            deleteBtn       = view.findViewById(R.id.delete_btn);
            uploadBtn       = view.findViewById(R.id.upload_btn);
            checkBox        = (CheckBox) view.findViewById(R.id.checkbox);

            container_end.setOnClickListener(new View.OnClickListener()  {
                public void onClick(View v)
                {
                }
            });

            // A tap anywhere on the row acts like a tap on the first visible state view, checked
            // in the order preview, download icon, document icon, PDF icon; if none is visible the
            // tap does nothing. In selection mode updateForSelectable replaces this listener.
            container.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v)
                {
                    if(preview.getVisibility() == View.VISIBLE)
                        preview.performClick();
                    else if(downloadIcon.getVisibility() == View.VISIBLE)
                        downloadIcon.performClick();
                    else if(documentIcon.getVisibility() == View.VISIBLE)
                        documentIcon.performClick();
                    else if(pdfIcon.getVisibility() == View.VISIBLE)
                        pdfIcon.performClick();
                }
            });

            // preview opens the photo preview screen
            preview.setOnClickListener(new View.OnClickListener() {
                // PDFs go straight to the viewer intent. Other files request the full-size image;
                // if that fails, the data is downloaded, the image files are regenerated, and only
                // then is the preview shown, with any failure ending in the loader being hidden
                // and couldNotLoadImage.
                public void onClick(View v)
                {
                    if(attachment == null)
                        return;

                    if (attachment.isPdfFile()) {
                        if(eventListener != null) {
                            eventListener.sendPdfIntent(attachment);
                        }
                    } else {
                        // The listener must be stored before the getPhotoAsync call below, because
                        // that request is passed attachment.getGetAttachmentListener() rather than
                        // this object directly.
                        attachment.setGetAttachmentListener(new AttachmentApi.GetAttachmentListener()
                        {
                            public void onPreLoaded() {
                                if (eventListener != null) {
                                    eventListener.showLoader();
                                }
                            }

                            // happy path
                            public void onSuccess(Bitmap photo, Bitmap thumbnail) {
                                // The full-size bitmap is kept on the attachment so the preview
                                // screen can read it, and the stored listener is cleared once the
                                // request has finished.
                                if (eventListener != null) {
                                    eventListener.hideLoader();
                                }

                                if (attachment != null) {
                                    attachment.setGetAttachmentListener(null);
                                    attachment.setPhotoBitmap(photo);
                                    showPhotoPreview(attachment);
                                }
                            }

                            // download data and re-create files
                            public void onError(String error) {
                                // Fallback chain: downloadDataForAttachment runs first, and only
                                // on its success does generateFilesForAttachment run, which
                                // replaces the listener stored on the attachment with its own.
                                if (attachment == null) {
                                    return;
                                }

                                downloadDataForAttachment(attachment, new GeneratedListener() {
                                    public void Success() {
                                        if (attachment == null) {
                                            return;
                                        }

                                        // generateFilesForAttachment puts the photo bitmap on the
                                        // attachment before calling Success, so this step only
                                        // hides the loader and opens the preview.
                                        generateFilesForAttachment(attachment, new GeneratedListener() {
                                            public void Success() {
                                                if (eventListener != null) {
                                                    eventListener.hideLoader();
                                                }

                                                if (attachment != null) {
                                                    attachment.setGetAttachmentListener(null);
                                                    showPhotoPreview(attachment);
                                                }
                                            }

                                            public void Error() {
                                                if (attachment != null) {
                                                    attachment.setGetAttachmentListener(null);

                                                    if (eventListener != null) {
                                                        eventListener.hideLoader();
                                                        eventListener.couldNotLoadImage();
                                                    }
                                                }
                                            }
                                        });
                                    }

                                    // The download failed, so file generation is never attempted.
                                    public void Error() {
                                        if (eventListener != null) {
                                            eventListener.hideLoader();
                                            eventListener.couldNotLoadImage();
                                        }

                                        if (attachment != null) {
                                            attachment.setGetAttachmentListener(null);
                                        }
                                    }
                                });
                            }
                        });

                        if(attachment != null) {
                            AscoraApp.getAttachmentApi().getPhotoAsync
                                    (
                                            attachment.getBinaryDataID(),
                                            attachment.getGetAttachmentListener(),
                                            AttachmentType.ORIGINAL
                                    );
                        }
                    }
                }
            });

            pdfIcon.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if(eventListener != null && attachment != null) {
                        eventListener.sendPdfIntent(attachment);
                    }
                }
            });

            documentIcon.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if(eventListener != null && attachment != null) {
                        eventListener.sendOpenFileWithDefaultApp(attachment);
                    }
                }
            });

            deleteBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if(eventListener != null && attachment != null) {
                        eventListener.removeAttachment(attachment);
                    }
                }
            });

            uploadBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if(eventListener != null && attachment != null) {
                        eventListener.uploadAttachment(attachment);
                    }
                }
            });

            // Must run after the default listeners are set, because setOnClickListener replaces
            // the previous listener and the selection-mode toggles have to be the ones that
            // remain.
            updateForSelectable();
        }

        /**
         * In selection mode both the row container and its end section flip the checkbox; the
         * change listener attached in updateHolderChecked then writes the new state onto the
         * attachment.
         */
        private void updateForSelectable() {
            if(isSelection){
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkBox.setChecked(!checkBox.isChecked());
                    }
                });

                container_end.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkBox.setChecked(!checkBox.isChecked());
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return attachmentList == null ? 0 : attachmentList.size();
    }

    /**
     * Replaces the list and clears the checked flag of every element, so a newly set list starts
     * with nothing selected even if its objects were checked in an earlier list.
     */
    public void setAttachmentList(List<BinaryData> attachmentList)
    {
        this.attachmentList = attachmentList;
        uncheckAllAttachments();
    }

    private void uncheckAllAttachments() {
        if(attachmentList != null) {
            for(BinaryData attachmentEntity : attachmentList) {
                attachmentEntity.setIsChecked(false);
            }
        }
    }

    // detach the listener before restoring the checked state, so a recycled
    // view does not write its old state into the newly bound attachment
    private void updateHolderChecked(@NonNull final AttachmentHolder holder, final BinaryData attachment) {
        holder.checkBox.setOnCheckedChangeListener(null);

        holder.checkBox.setChecked(attachment.isChecked());

        holder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            attachment.setIsChecked(isChecked);
        });
    }

    /**
     * Called by RecyclerView and also re-entered by the async callbacks with a position from
     * indexOf. A null list, an out-of-range position, -1 (indexOf found nothing) or a null element
     * leaves the row untouched, so a callback for an attachment no longer in the list has no
     * effect.
     */
    @Override
    public void onBindViewHolder(final AttachmentHolder holder, final int listPosition)
    {
        try
        {
            if(attachmentList == null || attachmentList.size() <= listPosition || listPosition == -1)
                return;

            final BinaryData attachment = attachmentList.get(listPosition);
            if(attachment == null)
                return;

            // The delete button depends on the current user: only a non-null user whose
            // canAdjustAttachments returns true gets it.
            final User user = AscoraApp.getUserApi().getCurrentUser();
            final boolean fileOnDevice  = AscoraApp.getAttachmentApi().doesBinaryDataFileExist(attachment.getBinaryDataID());
            final boolean isSuperUser   = ( user != null && user.canAdjustAttachments() );
            // Integer division truncates to whole kilobytes: 1,500 bytes shows as 1KB and 900
            // bytes as 0KB.
            final String sizeStr        = (attachment.getBinaryDataSizeBytes().intValue()/1024) + "KB";

            // Twelve-hour day/month/year format with an AM/PM marker, fixed to Locale.US so the
            // marker text does not change with the device language; a null creation date shows an
            // empty string.
            final SimpleDateFormat createdOnFormatter  = new SimpleDateFormat("dd/MM/yyyy hh:mm aa", Locale.US);
            final String createdOnStr          = (attachment.getCreatedOn() == null) ? "" : createdOnFormatter.format(attachment.getCreatedOn());

            // The upload button appears only when getUploadRequired is Boolean true; null counts
            // as false.
            int pdfExportVisibility = (attachment.getUploadRequired() != null && attachment.getUploadRequired()) ? View.VISIBLE : View.GONE;
            int upDelVisibility = (!isSuperUser) ? View.GONE :View.VISIBLE;

            // Selection mode hides both action buttons and leaves the checkbox as the layout
            // defines it; normal mode hides the checkbox.
            if(isSelection) {
                upDelVisibility             = View.GONE;
                pdfExportVisibility         = View.GONE;
            }
            else {
                holder.checkBox.setVisibility(View.GONE);
            }

            // Set before any async work starts, because every callback compares
            // holder.attachment's ID with its own attachment to tell whether the holder still
            // shows it.
            holder.attachment = attachment;

            holder.size.setText(sizeStr);
            holder.createdOn.setText(createdOnStr);
            holder.filename.setText(attachment.getDisplayBinaryDataName());

            // Every state view is hidden first, because a recycled holder may still show the state
            // of its previous attachment; the chosen branch below then turns on what it needs.
            holder.progressBar.setVisibility(View.GONE);
            holder.downloadIcon.setVisibility(View.GONE);
            holder.preview.setVisibility(View.GONE);
            holder.pdfIcon.setVisibility(View.GONE);
            holder.documentIcon.setVisibility(View.GONE);
            holder.deleteBtn.setVisibility(upDelVisibility);
            holder.uploadBtn.setVisibility(pdfExportVisibility);

            // Set on every bind so a tap renames the attachment bound now.
            holder.filename.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    renameAttachment(attachment);
                }
            });

            updateHolderChecked(holder, attachment);

            // loading
            if(attachment.isLoading())
            {
                // The branches are checked in order and the first match wins: an attachment still
                // loading shows only the progress bar, whatever its file type.
                LogAsc.d("ALA - attachment.isLoading()");
                setHolderIsLoading(holder);
            }
            // thumbnail found, photo has loaded
            else if(attachment.getThumbnailBitmap() != null)
            {
                // A bitmap already held on the attachment, stored there by an earlier successful
                // load, is shown without a new request.
                LogAsc.d("ALA - attachment.getThumbnailBitmap()");
                setHolderHasThumbNail(holder, attachment, listPosition);
            }
             // device does not have file + file does not exist in storage (has not been downloaded)
            else if(!fileOnDevice && !attachment.isFileInStorage())
            {
                // There is no copy on the device and none in storage, so images with a stored
                // thumbnail rebuild a preview from it and anything else offers the download icon.
                LogAsc.d("ALA - (!fileOnDevice && !attachment.isFileInStorage())");
                setHolderHasNoData(holder, attachment);
            }
            // pdf
            else if(attachment.isPdfFile())
            {
                // Reached only when some copy exists, so a PDF shows its icon.
                LogAsc.d("ALA - (attachment.isPdfFile())");
                setHolderHasPDF(holder);
            }
            // File is a document file and does not match any of the above
            else if(attachment.isFileInStorage() && !attachment.isJPGFile() && !attachment.isPNGFile())
            {
                // A stored file that is neither JPG nor PNG is shown as a generic document.
                LogAsc.d("ALA - (attachment.isFileInStorage() && !attachment.isJPGFile() && !attachment.isPNGFile())");
                setHolderHasDocument(holder);
            }
            // File is a document file and does not match any of the above
            else if(fileOnDevice && ( !attachment.isJPGFile() && !attachment.isPNGFile() && !attachment.isPdfFile() ))
            {
                // Example: a file on the device but not in storage, and neither JPG, PNG nor PDF,
                // skips every earlier branch and lands here as a document.
                LogAsc.d("ALA - (fileOnDevice && !attachment.isJPGFile() && !attachment.isPNGFile() && !attachment.isPdfFile())");
                setHolderHasDocument(holder);
            }
            // image data is available - load its preview
            else
            {
                // What remains is a JPG or PNG whose data is available, so its preview bitmap is
                // loaded asynchronously.
                LogAsc.d("ALA - (else)");
                setHolderHasData(holder, attachment);
            }
        }
        catch(Exception exception)
        {
        }
    }

    /**
     * Two-outcome callback used to chain the download and file-generation steps in the preview
     * click path.
     */
    private interface GeneratedListener {
        void Success();
        void Error();
    }

    /**
     * Frees the bitmaps held on each attachment, skipping null elements and bitmaps already
     * recycled, and drops the download and get listeners stored on each attachment.
     */
    public void onDestroy()
    {
        if(attachmentList == null)
            return;

        for (BinaryData attachment : attachmentList)
        {
            if(attachment == null)
                continue;

            Bitmap photoBitmap = (attachment.getPhotoBitmap() != null) ? attachment.getPhotoBitmap() : null;
            Bitmap thumbnailBitmap   = (attachment.getThumbnailBitmap() != null) ? attachment.getThumbnailBitmap() : null;

            if(photoBitmap != null && !photoBitmap.isRecycled())
                photoBitmap.recycle();

            if(thumbnailBitmap != null && !thumbnailBitmap.isRecycled())
                thumbnailBitmap.recycle();

            // Clearing the references after recycling means later binds no longer find a recycled
            // bitmap on these attachments.
            attachment.setThumbnailBitmap(null);
            attachment.setPhotoBitmap(null);
            attachment.setDownloadAttachmentListener(null);
            attachment.setGetAttachmentListener(null);
        }

        System.gc();
    }

    /**
     * Signature files never count as images, even when they are PNG or JPG, so setHolderHasNoData
     * gives them the download icon instead of a thumbnail preview.
     */
    private boolean attachmentIsImage(BinaryData attachment)
    {
        if(attachment.isSignatureFile())
            return false;

        return attachment.isPNGFile() || attachment.isJPGFile();
    }

    /**
     * Android throws when a view draws a recycled bitmap, so a recycled one is skipped and the
     * view keeps its previous image.
     */
    private void setImageView(ImageView imageView, Bitmap bitmap)
    {
        if(!bitmap.isRecycled())
            imageView.setImageBitmap(bitmap);
    }

    // ------------------------------------------------------------------------------
    // event listener methods
    // ------------------------------------------------------------------------------

    private void renameAttachment(BinaryData attachment)
    {
        // Renaming is left entirely to the EventListener; with none set, tapping the filename does
        // nothing.
        if(this.eventListener != null)
            this.eventListener.renameAttachment(attachment);
    }

    // ------------------------------------------------------------------------------
    // helper methods
    // ------------------------------------------------------------------------------

    private void downloadDataForAttachment(final BinaryData attachment, final GeneratedListener listener)
    {
        // On success the stored download listener is cleared before the caller is told; an error
        // is only passed on.
        final AttachmentApi.DownloadPhotoListener downloadPhotoListener = new AttachmentApi.DownloadPhotoListener() {
            public void onLoadError(String src) {
                listener.Error();
            }

            public void onLoadSuccess(String src) {
                attachment.setDownloadAttachmentListener(null);
                listener.Success();
            }

            public void onLoadStarted() { }
        };

        // Stored first, because downloadAttachment is given the listener read back from the
        // attachment.
        attachment.setDownloadAttachmentListener(downloadPhotoListener);

        AscoraApp.getAttachmentApi().downloadAttachment
        (
            attachment.getBinaryDataID(),
            attachment.getDownloadAttachmentListener()
        );
    }

    /**
     * Requests the full-size image again after a download, with its own listener replacing any
     * already stored. On success it hides the loader, keeps the photo bitmap on the attachment and
     * reports Success. On failure it shows the download message, deletes the local file, clears
     * the photo and selection, saves the attachment and removes its file from storage before
     * reporting Error.
     */
    private void generateFilesForAttachment(final BinaryData attachment, final GeneratedListener listener)
    {
        attachment.setGetAttachmentListener(new AttachmentApi.GetAttachmentListener() {
            public void onSuccess(Bitmap photo, Bitmap thumbnail) {

                if(eventListener != null) {
                    eventListener.hideLoader();
                }

                attachment.setPhotoBitmap(photo);
                listener.Success();
            }

            public void onError(@NonNull String error) {
                if(eventListener != null) {
                    eventListener.couldNotDownloadMessage();
                    eventListener.hideLoader();
                }

                AscoraApp.getAttachmentApi().deleteBinaryDataFile(attachment.getBinaryDataID());
                attachment.setPhotoBitmap(null);
                attachment.setIsSelected(null);
                // The DAO update comes after the field changes above, so the cleared selection is
                // what gets saved.
                AscoraApp.getDaoSession().getBinaryDataDao().update(attachment);
                AscoraApp.getAttachmentApi().removeAttachmentFileFromStorage(attachment);
                listener.Error();
            }

            public void onPreLoaded() {

            }
        });

        AscoraApp.getAttachmentApi().getPhotoAsync
        (
            attachment.getBinaryDataID(),
            attachment.getGetAttachmentListener(),
            AttachmentType.ORIGINAL
        );
    }

    // ------------------------------------------------------------------------------
    // holder visibility helpers
    // ------------------------------------------------------------------------------

    private void setHolderIsLoading(final AttachmentHolder holder)
    {
        // setHolderIsLoading and setHolderHasLoaded only toggle the progress bar and leave the
        // other state views as they are.
        holder.progressBar.setVisibility(View.VISIBLE);
    }

    private void setHolderHasLoaded(final AttachmentHolder holder)
    {
        holder.progressBar.setVisibility(View.GONE);
    }

    /**
     * Each show helper sets its view to VISIBLE or GONE, never INVISIBLE, so a hidden view takes
     * no space in the row.
     */
    private void showPreview(AttachmentHolder holder, boolean showPreview)
    {
        holder.preview.setVisibility(showPreview ? View.VISIBLE : View.GONE);
    }

    private void showDocument(AttachmentHolder holder, boolean showDocument)
    {
        holder.documentIcon.setVisibility(showDocument ? View.VISIBLE : View.GONE);
    }

    private void showProgress(AttachmentHolder holder, boolean showProgress)
    {
        holder.progressBar.setVisibility(showProgress ? View.VISIBLE : View.GONE);
    }

    private void showDownload(AttachmentHolder holder, boolean showDownload)
    {
        holder.downloadIcon.setVisibility(showDownload ? View.VISIBLE : View.GONE);
    }
    // ------------------------------------------------------------------------------
    // holder content states
    // ------------------------------------------------------------------------------

    private void setHolderHasPDF(final AttachmentHolder holder)
    {
        // Only the icon is shown; tapping it or the row sends the PDF intent through the
        // EventListener.
        holder.pdfIcon.setVisibility(View.VISIBLE);
    }

    private void setHolderHasDocument(final AttachmentHolder holder)
    {
        // Tapping the icon or the row opens the file with the default app through the
        // EventListener.
        holder.documentIcon.setVisibility(View.VISIBLE);
    }

    /**
     * If the held thumbnail was recycled, it is dropped and the row is bound again. Because
     * getThumbnailBitmap is then null, the second pass cannot return here, so the recursion stops
     * after one level.
     */
    private void setHolderHasThumbNail(@NonNull final AttachmentHolder holder, @NonNull BinaryData attachment, int listPos)
    {
        Bitmap bitmap = attachment.getThumbnailBitmap();
        if(bitmap != null && !bitmap.isRecycled())
        {
            setHolderHasLoaded(holder);
            setImageView(holder.preview, bitmap);
            showPreview(holder, true);
        }
        else
        {
            setHolderIsLoading(holder);
            attachment.setThumbnailBitmap(null);
            onBindViewHolder(holder, listPos);
        }
    }

    private void setHolderHasNoData(@NonNull final AttachmentHolder holder, @NonNull final BinaryData attachment)
    {
        // -------------
        // image
        // -------------
        if (attachmentIsImage(attachment) && attachment.getThumbnail() != null) {
            // Builds a bitmap from the stored thumbnail. Success keeps it on the attachment, so
            // later binds take the thumbnail branch, and updates the row only if the holder still
            // shows this attachment. Error clears the stored thumbnail, so the rebind falls
            // through to the download icon.
            attachment.setGetAttachmentListener(new AttachmentApi.GetAttachmentListener()
            {
                public void onSuccess(Bitmap photo, Bitmap thumbnail)
                {
                    attachment.setGetAttachmentListener(null);

                    if (AscUtils.equals(holder.attachment.getBinaryDataID(),attachment.getBinaryDataID())) {
                        attachment.setThumbnailBitmap(thumbnail);
                        setImageView(holder.preview, thumbnail);
                        showPreview(holder, true);
                        showDocument(holder, false);
                        showProgress(holder, false);

                        if (eventListener != null) {
                            holder.preview.startAnimation(eventListener.getPreviewLoadAnimation());
                        }
                    }
                }

                public void onError(String error) {
                    attachment.setDownloadAttachmentListener(null);
                    attachment.setGetAttachmentListener(null);
                    attachment.setThumbnail(null);
                    if (AscUtils.equals(holder.attachment.getBinaryDataID(),attachment.getBinaryDataID())) {
                        onBindViewHolder(holder, attachmentList.indexOf(attachment));
                    }
                }

                public void onPreLoaded()
                {
                    // The row is redrawn from the attachment's current state when the request
                    // reports it has started.
                    if (AscUtils.equals(holder.attachment.getBinaryDataID(),attachment.getBinaryDataID())) {
                        onBindViewHolder(holder, attachmentList.indexOf(attachment));
                    }
                }
            });

            AscoraApp.getAttachmentApi().createBitMapUsingThumbnail(attachment.getBinaryDataID(), attachment.getGetAttachmentListener());
        }
        // -------------
        // file
        // -------------
        else {
            // The download starts only when the icon is tapped. Its listener is installed on each
            // tap and captures this bind's holder and attachment.
            showDownload(holder, true);
            holder.downloadIcon.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    attachment.setDownloadAttachmentListener(new AttachmentApi.DownloadPhotoListener() {
                        public void onLoadStarted() {
                            if (AscUtils.equals(holder.attachment.getBinaryDataID(), attachment.getBinaryDataID())) {
                                onBindViewHolder(holder, attachmentList.indexOf(attachment));
                            }
                        }

                        public void onLoadSuccess(String src) {
                            attachment.setDownloadAttachmentListener(null);

                            // After a successful download the rebind finds the data present and
                            // picks the matching branch, such as the image preview or a document
                            // icon.
                            if (AscUtils.equals(holder.attachment.getBinaryDataID(), attachment.getBinaryDataID())) {
                                onBindViewHolder(holder, attachmentList.indexOf(attachment));
                            }
                        }

                        public void onLoadError(String src) {
                            // Failures go to attemptReDownloadData, which retries using the same
                            // stored listener.
                            attemptReDownloadData(holder, attachment, eventListener);
                        }
                    });

                    AscoraApp.getAttachmentApi().downloadAttachment
                    (
                        attachment.getBinaryDataID(),
                        attachment.getDownloadAttachmentListener()
                    );
                }
            });
        }
    }

    /**
     * Retry loop driven by the holder's counter, which starts at 1. On the first failure the
     * counter is 1, the message says attempt 2 of 3, the counter becomes 2 and the download is
     * reissued. The second failure says attempt 3 of 3, sets the counter to 3 and reissues. On the
     * third failure the counter equals 3, so it gives up, reports the failure, resets to 1 and
     * rebinds the row, making three downloads in all.
     */
    final void attemptReDownloadData(@NonNull final AttachmentHolder holder, @NonNull final BinaryData attachment, EventListener eventListener) {
        if(holder.getDownloadTries() == 3)
        {
            attachment.setDownloadAttachmentListener(null);

            if (eventListener != null) {
                eventListener.say("Could not get " + attachment.getSafeBinaryDataName());
            }

            holder.resetDownloadTries();
            if (AscUtils.equals(holder.attachment.getBinaryDataID(), attachment.getBinaryDataID())) {
                int attachPosition = attachmentList.indexOf(attachment);
                onBindViewHolder(holder, attachPosition);
            }
        }
        else
        {
            if(eventListener != null) {
                eventListener.say("Unable to load " + attachment.getSafeBinaryDataName() + "\nAttempt " + (holder.getDownloadTries() + 1) + " of 3");
            }

            holder.addDownloadTry();

            // Reuses the listener already stored on the attachment, so a further failure comes
            // back to this method.
            AscoraApp.getAttachmentApi().downloadAttachment
            (
                attachment.getBinaryDataID(),
                attachment.getDownloadAttachmentListener()
            );
        }
    }

    // ------------------------------------------------------------------------------
    // has data (file is available)
    // ------------------------------------------------------------------------------

    private void setHolderHasData(@NonNull final AttachmentHolder holder, @NonNull final BinaryData attachment)
    {
        // Loads the PREVIEW-size image for a JPG or PNG whose data is present. Success keeps the
        // thumbnail on the attachment and fades it into the row only while the holder still shows
        // this attachment.
        attachment.setGetAttachmentListener(new AttachmentApi.GetAttachmentListener()
        {
            public void onSuccess(Bitmap photo, Bitmap thumbnail)
            {
                attachment.setGetAttachmentListener(null);

                if (AscUtils.equals(holder.attachment.getBinaryDataID(),attachment.getBinaryDataID())) {
                    attachment.setThumbnailBitmap(thumbnail);
                    setImageView(holder.preview, thumbnail);
                    holder.preview.setVisibility(View.VISIBLE);
                    holder.documentIcon.setVisibility(View.GONE);

                    if (eventListener != null) {
                        holder.preview.startAnimation(eventListener.getPreviewLoadAnimation());
                    }

                    holder.progressBar.setVisibility(View.GONE);
                }
            }

            public void onError(String error)
            {
                attachment.setGetAttachmentListener(null);

                if(eventListener != null) {
                    eventListener.couldNotDownloadMessage();
                }

                // Same cleanup as a failed file generation, followed by a rebind so the row
                // reflects the removed data while the holder still shows this attachment.
                AscoraApp.getAttachmentApi().deleteBinaryDataFile(attachment.getBinaryDataID());
                attachment.setPhotoBitmap(null);
                attachment.setIsSelected(null);
                AscoraApp.getDaoSession().getBinaryDataDao().update(attachment);
                AscoraApp.getAttachmentApi().removeAttachmentFileFromStorage(attachment);
                if (AscUtils.equals(holder.attachment.getBinaryDataID(),attachment.getBinaryDataID())) {
                    onBindViewHolder(holder, attachmentList.indexOf(attachment));
                }
            }

            public void onPreLoaded()
            {
                if (AscUtils.equals(holder.attachment.getBinaryDataID(),attachment.getBinaryDataID())) {
                    // The row is redrawn from the attachment's current state when the request
                    // reports it has started.
                    onBindViewHolder(holder, attachmentList.indexOf(attachment));
                }
            }
        });

        // The list row asks for PREVIEW size, while the preview click asks for ORIGINAL.
        AscoraApp.getAttachmentApi().getPhotoAsync
        (
            attachment.getBinaryDataID(),
            attachment.getGetAttachmentListener(),
            AttachmentType.PREVIEW
        );
    }
}

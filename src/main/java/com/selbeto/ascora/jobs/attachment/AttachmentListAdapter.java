/*
 * Binds a list of BinaryData attachments into RecyclerView rows and picks one state for each row:
 * a spinner, a decoded image preview, a PDF or generic file icon, or a download button. Bitmaps
 * and files are loaded asynchronously through the app's attachment API. onBindViewHolder chooses
 * the row state, and the setHolder helpers start async work whose callbacks write bitmaps back
 * onto the BinaryData. Those callbacks rebind the same holder only while it still shows that
 * attachment. User actions such as rename, open, delete, upload and full-size preview go to the
 * optional EventListener, and in selection mode rows toggle a checkbox whose state is kept on each
 * BinaryData instead of offering delete and upload.
 */
package com.selbeto.ascora.jobs.attachment;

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
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.BinaryData;
import com.db.entities.User;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The adapter keeps no copy of the data: it uses the list passed to setAttachmentList directly.
 * Per-row state such as checked flags, cached bitmaps and pending API listeners lives on the
 * BinaryData objects, so it survives view recycling.
 */
public class AttachmentListAdapter extends RecyclerView.Adapter<AttachmentListAdapter.AttachmentHolder> {
    /**
     * Optional receiver of user actions and loader or message requests. Every use in this class
     * checks it for null first, so an adapter without a listener simply ignores those actions.
     */
    EventListener eventListener;
    /**
     * Null until setAttachmentList is called; getItemCount and onBindViewHolder treat null as an
     * empty list.
     */
    List<BinaryData> attachmentList;
    /**
     * Each holder reads this in its constructor to wire its click handlers, so the mode a holder
     * was built with stays with it.
     */
    private boolean isSelection;

    public AttachmentListAdapter(EventListener eventListener, boolean isSelection) {
        this.eventListener = eventListener;
        this.isSelection = isSelection;
    }

    /**
     * Collects the IDs in list order, duplicates included. It expects the list to have been set,
     * because it iterates attachmentList without a null check.
     */
    List<String> getAttachmentListIDs() {
        List<String> attachmentListIDs = new ArrayList<>();

        for (BinaryData attachment :
                attachmentList) {
            attachmentListIDs.add(attachment.getBinaryDataID());
        }

        return attachmentListIDs;

    }

    /**
     * Returns the live list, so the checked flags users set in selection mode can be read from its
     * items.
     */
    public List<BinaryData> getAttachmentList() {
        return attachmentList;
    }

    @NonNull
    @Override
    public AttachmentListAdapter.AttachmentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.attachment_item, parent, false);
        return new AttachmentListAdapter.AttachmentHolder(view);
    }

    @Override
    public int getItemCount() {
        if (attachmentList == null) {
            return 0;
        } else {
            return attachmentList.size();
        }
    }

    /**
     * Stores the caller's list itself and clears every item's checked flag, so a new list starts
     * with nothing selected. It makes no notify call of its own.
     */
    public void setAttachmentList(List<BinaryData> attachmentList) {
        this.attachmentList = attachmentList;
        uncheckAllAttachments();

    }

    /**
     * This changes the BinaryData objects themselves, so anyone else holding the same items sees
     * the cleared flags.
     */
    private void uncheckAllAttachments() {
        if (attachmentList != null) {
            for (BinaryData bd :
                    attachmentList) {
                bd.setIsChecked(false);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final AttachmentListAdapter.AttachmentHolder holder, final int position) {
        // Any exception thrown during binding is caught and dropped, and the row keeps whatever
        // was set before the throw.
        try {

            // The bounds check also covers rebinds from async callbacks, which pass
            // attachmentList.indexOf(attachment). If the item has left the list, that index is -1
            // and the bind is skipped.
            if (attachmentList != null && attachmentList.size() > position && position != -1) {
                final BinaryData attachment = attachmentList.get(position);

                if (attachment != null) {
                    // Only users with attachment rights get the delete button, and a null current
                    // user counts as having no rights.
                    final User user = AscoraApp.getUserApi().getCurrentUser();
                    boolean fileOnDevice = AscoraApp.getAttachmentApi().doesBinaryDataFileExist(attachment.getBinaryDataID());
                    boolean canAdjustAttachments = user != null && user.canAdjustAttachments();

                    // Integer division rounds down: 1536 bytes shows as 1KB, anything under 1024
                    // bytes shows as 0KB, and a missing size shows nothing.
                    String kb = attachment.getBinaryDataSizeBytes() == null ? "" : (attachment.getBinaryDataSizeBytes().intValue() / 1024) + "KB";
                    // Uses a 12-hour clock with an AM/PM marker, and the US locale keeps that
                    // marker in English. A new formatter is made for each bind, so no
                    // SimpleDateFormat instance is shared.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm aa", Locale.US);
                    String createdOn = attachment.getCreatedOn() == null ? "" : sdf.format(attachment.getCreatedOn());

                    int deleteVisibility = canAdjustAttachments ? View.VISIBLE : View.GONE;
                    // The upload button shows only when the flag is explicitly true; a null flag
                    // counts as false.
                    int uploadVisibility = attachment.getUploadRequired() != null && attachment.getUploadRequired() ? View.VISIBLE : View.GONE;

                    // Selection mode hides delete and upload whatever the user's rights, and
                    // outside it the checkbox is hidden. In selection mode the checkbox visibility
                    // is not set here, so it keeps its layout value.
                    if (isSelection) {
                        deleteVisibility = View.GONE;
                        uploadVisibility = View.GONE;
                    } else {
                        holder.checkBox.setVisibility(View.GONE);
                    }

                    // Holders are recycled, so holder.attachment is set before any async work
                    // starts. Callbacks compare it with their own attachment ID to tell whether
                    // the row still shows the same item.
                    holder.attachment = attachment;
                    holder.size.setText(kb);
                    holder.createdOn.setText(createdOn);
                    holder.filename.setText(attachment.getDisplayBinaryDataName());
                    // Every state view is hidden before the branch below turns one on. Otherwise a
                    // recycled row would keep the icon or preview of the item it showed before.
                    holder.progressBar.setVisibility(View.GONE);
                    holder.downloadIcon.setVisibility(View.GONE);
                    holder.preview.setVisibility(View.GONE);
                    holder.pdfIcon.setVisibility(View.GONE);
                    holder.documentIcon.setVisibility(View.GONE);
                    holder.deleteBtn.setVisibility(deleteVisibility);
                    holder.uploadBtn.setVisibility(uploadVisibility);


                    holder.filename.setOnClickListener(view -> renameAttachment(attachment));

                    // Runs on every bind, after holder.attachment is set, so the checkbox reflects
                    // this item rather than the previous one.
                    updateHolderChecked(holder, attachment);


                    // The branches are tried in order and only the first match applies. For
                    // example, a PDF that is neither on the device nor in storage reaches the
                    // no-data branch and gets a download button, not the PDF icon. Non-image files
                    // found in storage or on the device get the document icon. The else branch is
                    // reached only by JPG or PNG files that are present, and those get a preview
                    // decoded.
                    if (attachment.isLoading()) {
                        LogAsc.d("ALA - attachment.isLoading()");
                        setHolderIsLoading(holder);
                    } else if (attachment.getThumbnailBitmap() != null) {
                        LogAsc.d("ALA - attachment.getThumbnailBitmap()");
                        setHolderHasThumbNail(holder, attachment, position);
                    } else if (!fileOnDevice && !attachment.isFileInStorage()) {
                        LogAsc.d("ALA - (!fileOnDevice && !attachment.isFileInStorage())");
                        setHolderHasNoData(holder, attachment);
                    } else if (attachment.isPdfFile()) {
                        LogAsc.d("ALA - (attachment.isPdfFile())");
                        setHolderHasPDF(holder);
                    } else if (attachment.isFileInStorage() && !attachment.isJPGFile() && !attachment.isPNGFile()) {
                        LogAsc.d("ALA - (attachment.isFileInStorage() && !attachment.isJPGFile() && !attachment.isPNGFile())");
                        setHolderHasDocument(holder);
                    } else if (fileOnDevice && !attachment.isJPGFile() && !attachment.isPNGFile() && !attachment.isPdfFile()) {
                        LogAsc.d("ALA - (fileOnDevice && !attachment.isJPGFile() && !attachment.isPNGFile() && !attachment.isPdfFile())");
                        setHolderHasDocument(holder);
                    } else {
                        LogAsc.d("ALA - (else)");
                        setHolderHasData(holder, attachment);
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * The old listener is detached before setChecked. Otherwise the new value would fire the
     * listener left from the previous binding and write this item's state onto the attachment that
     * holder used to show.
     */
    private void updateHolderChecked(@NonNull AttachmentHolder holder, BinaryData attachment) {
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(attachment.isChecked());
        holder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> attachment.setIsChecked(isChecked));
    }

    /**
     * Call this when the screen is torn down. It recycles each item's full photo and thumbnail
     * unless already recycled, clears those references and detaches the download and decode
     * listeners stored on the items. After this the bitmaps cannot be drawn, which is why
     * setImageView and setHolderHasThumbNail check isRecycled first.
     */
    public void onDestroy() {
        if (attachmentList != null) {
            for (BinaryData bd :
                    attachmentList) {
                if (bd != null) {
                    Bitmap photoBitmap = null;
                    Bitmap previewBitmap = null;

                    if (bd.getPhotoBitmap() != null) {
                        photoBitmap = bd.getPhotoBitmap();
                    }

                    if (bd.getThumbnailBitmap() != null) {
                        previewBitmap = bd.getThumbnailBitmap();
                    }


                    if (photoBitmap != null && !photoBitmap.isRecycled()) {
                        photoBitmap.recycle();
                    }

                    if (previewBitmap != null && !previewBitmap.isRecycled()) {
                        previewBitmap.recycle();
                    }

                    bd.setThumbnailBitmap(null);
                    bd.setPhotoBitmap(null);
                    bd.setDownloadAttachmentListener(null);
                    bd.setGetAttachmentListener(null);
                }
            }
            // This is only a hint to the runtime to reclaim the released bitmap memory, and it
            // runs once after the loop, not per item.
            System.gc();

        }
    }

    /**
     * Signature files are never treated as images even when they are PNG or JPG, so they never
     * take the stored-thumbnail path in setHolderHasNoData.
     */
    private boolean attachmentIsImage(final BinaryData attachment) {

        boolean b = false;

        if (attachment.isSignatureFile()) {
            b = false;
        } else if (attachment.isPNGFile() || attachment.isJPGFile()) {
            b = true;
        }

        return b;
    }

    /**
     * Expects a non-null bitmap. A recycled one is skipped and the view keeps its current image,
     * because drawing a recycled bitmap fails.
     */
    private void setImageView(ImageView imageView, Bitmap bitmap) {
        if (!bitmap.isRecycled()) {
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Tapping the filename lands here; without a listener the tap does nothing.
     */
    private void renameAttachment(BinaryData bd) {
        if (eventListener != null) {
            eventListener.renameAttachment(bd);
        }
    }

    /**
     * Downloads the file and reports the outcome through the GeneratedListener. The listener is
     * stored on the attachment, and that stored instance is the one handed to the API. It is
     * cleared only on success, so after an error it stays on the attachment until another path
     * replaces it.
     */
    private void downloadDataForAttachment(BinaryData attachment, GeneratedListener listener) {
        attachment.setDownloadAttachmentListener(new AttachmentApi.DownloadPhotoListener() {
            @Override
            public void onLoadStarted() {

            }

            @Override
            public void onLoadSuccess(String result) {
                attachment.setDownloadAttachmentListener(null);
                listener.Success();
            }

            @Override
            public void onLoadError(String result) {
                listener.Error();
            }

        });

        AscoraApp.getAttachmentApi().downloadAttachment(attachment.getBinaryDataID(), attachment.getDownloadAttachmentListener());
    }

    /**
     * Decodes the full-size ORIGINAL image and keeps the photo on the attachment on success; the
     * thumbnail argument is ignored. On error it deletes the local file, clears the photo and
     * selected flag, saves the record through the DAO and removes the storage copy before
     * reporting Error. Both outcomes hide the loader.
     */
    private void generateFilesForAttachment(BinaryData attachment, GeneratedListener listener) {
        attachment.setGetAttachmentListener(new AttachmentApi.GetAttachmentListener() {
            @Override
            public void onSuccess(Bitmap photoBitmap, Bitmap thumbnailBitmap) {
                if (eventListener != null) {
                    eventListener.hideLoader();
                }
                attachment.setPhotoBitmap(photoBitmap);
                listener.Success();
            }

            @Override
            public void onError(String result) {
                if (eventListener != null) {
                    eventListener.couldNotDownloadMessage();
                    eventListener.hideLoader();
                }

                AscoraApp.getAttachmentApi().deleteBinaryDataFile(attachment.getBinaryDataID());
                attachment.setPhotoBitmap(null);
                attachment.setIsSelected(null);
                AscoraApp.getDaoSession().getBinaryDataDao().update(attachment);
                AscoraApp.getAttachmentApi().removeAttachmentFileFromStorage(attachment);


                listener.Error();
            }

            @Override
            public void onPreLoaded() {

            }

        });

        AscoraApp.getAttachmentApi().getPhotoAsync(attachment.getBinaryDataID(), attachment.getGetAttachmentListener(), AttachmentType.ORIGINAL);
    }

    private void setHolderIsLoading(@NonNull final AttachmentHolder holder) {
        holder.progressBar.setVisibility(View.VISIBLE);
    }

    private void setHolderHasLoaded(@NonNull final AttachmentHolder holder) {
        holder.progressBar.setVisibility(View.GONE);
    }

    /**
     * Each show helper sets one view. setHolderHasPDF and setHolderHasDocument only turn their
     * icon on, relying on onBindViewHolder to have hidden it first.
     */
    private void showPreview(AttachmentHolder holder, boolean show) {
        holder.preview.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void showDocument(AttachmentHolder holder, boolean show) {
        holder.documentIcon.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void showProgress(AttachmentHolder holder, boolean show) {
        holder.progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void showDownload(AttachmentHolder holder, boolean show) {
        holder.downloadIcon.setVisibility(show ? View.VISIBLE : ImageView.GONE);
    }

    private void setHolderHasPDF(@NonNull final AttachmentHolder holder) {
        holder.pdfIcon.setVisibility(View.VISIBLE);
    }

    private void setHolderHasDocument(@NonNull final AttachmentHolder holder) {
        holder.documentIcon.setVisibility(View.VISIBLE);
    }

    private void setHolderHasThumbNail(@NonNull final AttachmentHolder holder,
                                       BinaryData attachment,
                                       int position) {
        Bitmap thumbnailBitmap = attachment.getThumbnailBitmap();
        if (thumbnailBitmap != null && !thumbnailBitmap.isRecycled()) {
            setHolderHasLoaded(holder);
            setImageView(holder.preview, thumbnailBitmap);
            showPreview(holder, true);
        } else {
            // The thumbnail was recycled: drop it and bind again
            setHolderIsLoading(holder);
            // This must be cleared before the rebind below, or onBindViewHolder would take the
            // thumbnail branch again and recurse. With it null, the rebind falls through to a
            // later branch such as decoding a fresh preview.
            attachment.setThumbnailBitmap(null);
            onBindViewHolder(holder, position);
        }
    }

    /**
     * Reached when the file is neither on the device nor in storage. Images that carry stored
     * thumbnail data get a preview built from that data without any download. Everything else
     * shows a download icon, and tapping it starts the download.
     */
    private void setHolderHasNoData(@NonNull final AttachmentHolder holder, final BinaryData attachment) {

        if (attachmentIsImage(attachment) && attachment.getThumbnail() != null) {
            attachment.setGetAttachmentListener(new AttachmentApi.GetAttachmentListener() {
                @Override
                public void onSuccess(Bitmap photoBitmap, Bitmap thumbnailBitmap) {
                    attachment.setGetAttachmentListener(null);
                    // The holder may have been rebound to another row while the bitmap was being
                    // built. In that case the thumbnail is not cached or shown, and the next bind
                    // of this item builds it again.
                    if (AscUtils.equals(holder.attachment.getBinaryDataID(), attachment.getBinaryDataID())) {
                        attachment.setThumbnailBitmap(thumbnailBitmap);
                        setImageView(holder.preview, thumbnailBitmap);
                        showPreview(holder, true);
                        showDocument(holder, false);
                        showProgress(holder, false);
                        if (eventListener != null) {
                            holder.preview.startAnimation(eventListener.getPreviewLoadAnimation());
                        }
                    }

                }

                @Override
                public void onError(String result) {

                    // Clearing the stored thumbnail data makes attachmentIsImage && getThumbnail()
                    // != null fail on the next bind. The rebind then shows the download icon
                    // instead of retrying the failed build.
                    attachment.setDownloadAttachmentListener(null);
                    attachment.setGetAttachmentListener(null);
                    attachment.setThumbnail(null);
                    if (AscUtils.equals(holder.attachment.getBinaryDataID(), attachment.getBinaryDataID())) {
                        onBindViewHolder(holder, attachmentList.indexOf(attachment));
                    }
                }

                @Override
                public void onPreLoaded() {
                    // Rebinds the row so it reflects the attachment's current state; this is
                    // skipped if the holder now shows another item.
                    if (AscUtils.equals(holder.attachment.getBinaryDataID(), attachment.getBinaryDataID())) {
                        onBindViewHolder(holder, attachmentList.indexOf(attachment));

                    }
                }
            });

            AscoraApp.getAttachmentApi().createBitMapUsingThumbnail(attachment.getBinaryDataID(), attachment.getGetAttachmentListener());
        } else {
            showDownload(holder, true);
            // The download listener is created at tap time, so each tap starts a download with
            // fresh callbacks. onLoadStarted and onLoadSuccess rebind the row so it reflects the
            // attachment's state once the download has begun or finished.
            holder.downloadIcon.setOnClickListener(view -> {
                attachment.setDownloadAttachmentListener(new AttachmentApi.DownloadPhotoListener() {
                    @Override
                    public void onLoadStarted() {
                        if (AscUtils.equals(holder.attachment.getBinaryDataID(), attachment.getBinaryDataID())) {
                            onBindViewHolder(holder, attachmentList.indexOf(attachment));
                        }
                    }

                    @Override
                    public void onLoadSuccess(String result) {
                        attachment.setDownloadAttachmentListener(null);
                        if (AscUtils.equals(holder.attachment.getBinaryDataID(), attachment.getBinaryDataID())) {
                            onBindViewHolder(holder, attachmentList.indexOf(attachment));
                        }
                    }

                    @Override
                    public void onLoadError(String result) {
                        // Errors go to the retry counter on the holder, which reuses the download
                        // listener stored on the attachment.
                        attemptReDownloadData(holder, attachment, eventListener);
                    }

                });

                AscoraApp.getAttachmentApi().downloadAttachment(attachment.getBinaryDataID(), attachment.getDownloadAttachmentListener());
            });
        }
    }

    /**
     * downloadTries starts at 1 and counts the attempts made. On the first failure it reads 1,
     * says attempt 2 of 3, bumps to 2 and downloads again; the second failure reads 2, says
     * attempt 3 of 3 and bumps to 3. The third failure reads 3, gives up, tells the user, resets
     * to 1 and rebinds, so three downloads are made in all. The count is kept per holder rather
     * than per attachment.
     */
    final void attemptReDownloadData(final AttachmentHolder holder, final BinaryData attachment, EventListener eventListener) {
        if (holder.getDownloadTries() == 3) {
            attachment.setDownloadAttachmentListener(null);

            if (eventListener != null) {
                eventListener.say("Could not get " + attachment.getSafeBinaryDataName());
            }
            holder.resetDownloadTries();
            if (AscUtils.equals(holder.attachment.getBinaryDataID(), attachment.getBinaryDataID())) {
                onBindViewHolder(holder, attachmentList.indexOf(attachment));
            }

        } else {
            if (eventListener != null) {
                eventListener.say("Unable to load " + attachment.getSafeBinaryDataName() + "\nAttempt " + (holder.getDownloadTries() + 1) + " of 3");
            }
            holder.addDownloadTry();

            // Sends the request again with the listener already stored on the attachment, so its
            // onLoadError comes back here for the next round.
            AscoraApp.getAttachmentApi().downloadAttachment(attachment.getBinaryDataID(), attachment.getDownloadAttachmentListener());
        }
    }

    /**
     * Decodes a PREVIEW-sized bitmap for a JPG or PNG that is on the device or in storage. On
     * success it is cached as the attachment's thumbnail, so later binds take the thumbnail branch
     * without decoding again.
     */
    private void setHolderHasData(@NonNull final AttachmentHolder holder, final BinaryData attachment) {
        attachment.setGetAttachmentListener(new AttachmentApi.GetAttachmentListener() {
            @Override
            public void onSuccess(Bitmap photoBitmap, Bitmap thumbnailBitmap) {
                // Load the decoded bitmap into preview
                attachment.setGetAttachmentListener(null);
                // The result is applied only while the holder still shows this attachment;
                // otherwise the bitmap is dropped and the next bind decodes again.
                if (AscUtils.equals(holder.attachment.getBinaryDataID(), attachment.getBinaryDataID())) {
                    attachment.setThumbnailBitmap(thumbnailBitmap);
                    setImageView(holder.preview, thumbnailBitmap);
                    holder.preview.setVisibility(View.VISIBLE);
                    holder.documentIcon.setVisibility(View.GONE);

                    if (eventListener != null) {
                        holder.preview.startAnimation(eventListener.getPreviewLoadAnimation());
                    }
                    holder.progressBar.setVisibility(View.GONE);
                }

            }

            @Override
            public void onError(String result) {
                attachment.setGetAttachmentListener(null);
                if (eventListener != null) {
                    eventListener.couldNotDownloadMessage();
                }

                // A failed decode is treated as a broken file: the local copy is deleted, the
                // photo and selected flag are cleared, the record is saved and the storage copy
                // removed. The rebind below then evaluates the row with the file gone.
                AscoraApp.getAttachmentApi().deleteBinaryDataFile(attachment.getBinaryDataID());
                attachment.setPhotoBitmap(null);
                attachment.setIsSelected(null);
                AscoraApp.getDaoSession().getBinaryDataDao().update(attachment);
                AscoraApp.getAttachmentApi().removeAttachmentFileFromStorage(attachment);

                if (AscUtils.equals(holder.attachment.getBinaryDataID(), attachment.getBinaryDataID())) {
                    onBindViewHolder(holder, attachmentList.indexOf(attachment));
                }
            }

            @Override
            public void onPreLoaded() {
                if (AscUtils.equals(holder.attachment.getBinaryDataID(), attachment.getBinaryDataID())) {
                    onBindViewHolder(holder, attachmentList.indexOf(attachment));
                }
            }

        });

        AscoraApp.getAttachmentApi().getPhotoAsync(attachment.getBinaryDataID(), attachment.getGetAttachmentListener(), AttachmentType.PREVIEW);
    }

    /**
     * Callback with two outcomes, used by the full-size preview fallback to chain
     * downloadDataForAttachment into generateFilesForAttachment.
     */
    private interface GeneratedListener {
        void Success();

        void Error();
    }

    /**
     * As an inner class, the holder reads the adapter's eventListener and isSelection directly.
     * Its attachment field is reassigned on every bind. Click handlers read that field at tap
     * time, and async callbacks compare against it to detect recycling.
     */
    public class AttachmentHolder extends RecyclerView.ViewHolder {


        private TextView filename;
        public TextView size;
        public LinearLayout container;
        public LinearLayout container_end;
        private ascImageView preview;
        public TextView createdOn;
        private ImageView downloadIcon;
        private ProgressBar progressBar;
        public BinaryData attachment;
        private ImageView documentIcon;
        private ImageView pdfIcon;
        private View deleteBtn;
        private View uploadBtn;
        private CheckBox checkBox;
        /**
         * Download attempts made from this holder, starting at 1; see attemptReDownloadData.
         */
        private int downloadTries = 1;

        private void showPhotoPreview(BinaryData attachment) {
            if (eventListener != null) {
                eventListener.showPhotoPreview(attachment);
            }
        }

        private int getDownloadTries() {
            return this.downloadTries;
        }

        private void addDownloadTry() {
            this.downloadTries++;
        }

        private void resetDownloadTries() {
            this.downloadTries = 1;
        }


        private AttachmentHolder(@NonNull View itemView) {
            super(itemView);
            filename = itemView.findViewById(R.id.filename_field);
            size = itemView.findViewById(R.id.size_field);
            container = itemView.findViewById(R.id.container);
            container_end = itemView.findViewById(R.id.container_end);
            preview = itemView.findViewById(R.id.attach_preview);
            createdOn = itemView.findViewById(R.id.created_on_field);
            downloadIcon = itemView.findViewById(R.id.download_icon);
            progressBar = itemView.findViewById(R.id.download_progress_bar);
            documentIcon = itemView.findViewById(R.id.file_icon);
            pdfIcon = itemView.findViewById(R.id.pdf_icon);
            deleteBtn = itemView.findViewById(R.id.delete_btn);
            uploadBtn = itemView.findViewById(R.id.upload_btn);
            checkBox = itemView.findViewById(R.id.checkbox);


            // An empty listener makes the trailing area clickable, so taps there do nothing
            // outside selection mode.
            container_end.setOnClickListener(view -> {
            });
            // A tap on the row goes to the first visible action view, checked in this order:
            // preview, download, document, PDF. For example, a row showing only the download icon
            // starts a download when tapped anywhere on it. If none of them is visible, the tap
            // does nothing.
            container.setOnClickListener(view -> {

                if (preview.getVisibility() == View.VISIBLE) {
                    preview.performClick();
                } else if (downloadIcon.getVisibility() == View.VISIBLE) {
                    downloadIcon.performClick();
                } else if (documentIcon.getVisibility() == View.VISIBLE) {
                    documentIcon.performClick();
                } else if (pdfIcon.getVisibility() == View.VISIBLE) {
                    pdfIcon.performClick();
                }
            });
            // PDFs go straight to the PDF handler. Other files decode the full ORIGINAL image; on
            // error the file is downloaded and then decoded. The loader is shown from onPreLoaded
            // until one of these paths ends.
            preview.setOnClickListener(view -> {
                final BinaryData attachment = AttachmentHolder.this.attachment;
                if (attachment == null) {
                    return;
                }
                if (attachment.isPdfFile()) {
                    if (eventListener != null) {
                        eventListener.sendPdfIntent(attachment);
                    }
                } else {
                    attachment.setGetAttachmentListener(new AttachmentApi.GetAttachmentListener() {
                        @Override
                        public void onSuccess(Bitmap photoBitmap, Bitmap thumbnailBitmap) {
                            if (eventListener != null) {
                                eventListener.hideLoader();
                            }
                            if (attachment == null) {
                                return;
                            }
                            // The stored listener is cleared before the photo is shown, which
                            // marks the request as finished on the attachment.
                            attachment.setGetAttachmentListener(null);
                            attachment.setPhotoBitmap(photoBitmap);
                            showPhotoPreview(attachment);
                        }

                        @Override
                        public void onError(String result) {
                            // The attachment was taken from the holder at the tap, so a rebind
                            // while the decode was running does not change it.
                            if (attachment == null) {
                                return;
                            }
                            // We may attempt to download if the file is not on the device
                            downloadDataForAttachment(attachment, new GeneratedListener() {
                                @Override
                                public void Success() {
                                    if (attachment == null) {
                                        return;
                                    }
                                    // Runs only after the download succeeded, so the decode reads
                                    // the freshly fetched file.
                                    generateFilesForAttachment(attachment, new GeneratedListener() {
                                        @Override
                                        public void Success() {
                                            if (eventListener != null) {
                                                eventListener.hideLoader();
                                            }
                                            if (attachment != null) {
                                                attachment.setGetAttachmentListener(null);
                                                showPhotoPreview(attachment);

                                            }
                                        }

                                        @Override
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

                                // When the download fails here, the loader is hidden and the user
                                // is told. No retry is made, unlike the download icon path.
                                @Override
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

                        @Override
                        public void onPreLoaded() {
                            if (eventListener != null) {
                                eventListener.showLoader();
                            }

                        }

                    });

                    if (attachment != null) {
                        AscoraApp.getAttachmentApi().getPhotoAsync(attachment.getBinaryDataID(), attachment.getGetAttachmentListener(), AttachmentType.ORIGINAL);
                    }
                }
            });

            // These handlers read the holder's attachment field at tap time, so they act on
            // whatever item the row shows at that moment.
            pdfIcon.setOnClickListener(view -> {
                if (eventListener != null && attachment != null) {
                    eventListener.sendPdfIntent(attachment);
                }
            });

            documentIcon.setOnClickListener(view -> {
                if (eventListener != null && attachment != null) {
                    eventListener.sendOpenFileWithDefaultApp(attachment);
                }
            });
            deleteBtn.setOnClickListener(view -> {
                if (eventListener != null && attachment != null) {
                    eventListener.removeAttachment(attachment);
                }
            });
            uploadBtn.setOnClickListener(view -> {
                if (eventListener != null && attachment != null) {
                    eventListener.uploadAttachment(attachment);
                }
            });

            // This must run after the default listeners are set, because in selection mode it
            // replaces the container and trailing-area handlers.
            updateForSelectable();

        }

        /**
         * In selection mode a tap on the row or its trailing area flips the checkbox. The change
         * listener set by updateHolderChecked then writes the new state onto the bound attachment.
         * Outside selection mode the handlers set above stay in place.
         */
        private void updateForSelectable() {
            if (isSelection) {
                container.setOnClickListener(view -> {
                    checkBox.setChecked(!checkBox.isChecked());
                });
                container_end.setOnClickListener(view -> {
                    checkBox.setChecked(!checkBox.isChecked());
                });
            }

        }
    }

}

/*
 * Builds the thumbnail list for one form answer and fills it asynchronously through the attachment
 * API. Each change to answerWrapper rebuilds photoList in one of two ways: a single placeholder
 * taken from the wrapper's own thumbnail, or one item per comma-separated binary ID, each filled
 * in when its preview arrives. The adapter shares photoList by reference once setupAdapter has
 * run, so updates only show after that call. A failed preview triggers one download and one more
 * preview request.
 */
package com.selbeto.ascora.customforms.formPhotos

import android.graphics.Bitmap

import androidx.databinding.Observable
import androidx.databinding.ObservableField
import androidx.recyclerview.widget.RecyclerView

import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.api.AttachmentApi
import com.selbeto.ascora.ascobjects.AttachmentType
import com.selbeto.ascora.customforms.AnswerWrapper
import com.db.entities.CompletedFormAnswer

class FormPhotosViewModel(val entityID: String?)  {
    /**
     * The list is mutated only in place and never reassigned, so the adapter that received it
     * keeps seeing its contents.
     */
    private val photoList = arrayListOf<PhotoThumbnailItem>()
    var answer: ObservableField<CompletedFormAnswer>?  = ObservableField<CompletedFormAnswer>()
        private set
    var answerWrapper: ObservableField<AnswerWrapper>? = ObservableField<AnswerWrapper>()
        private set
    var adapter: ObservableField<FormPhotosAdapter>? = ObservableField(FormPhotosAdapter(emptyList()))
        private set

    private val answerCallback = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(observable: Observable?, i: Int) {
            answer?.get()
        }
    }

    private val answerWrapperCallback = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(observable: Observable?, i: Int) {
            val localAnswerWrapper = answerWrapper?.get()!!

            // The flag gates the rebuild and is cleared at the end, so a repeated notification for
            // the same wrapper does nothing.
            if(localAnswerWrapper.answerUpdated) {
                if(localAnswerWrapper.answer?.answerValue.isNullOrEmpty()) {
                    photoList.clear()
                    // With no stored IDs, one cell is shown only if the wrapper is loading or
                    // already has a bitmap; otherwise the list stays empty.
                    if(localAnswerWrapper.loadingThumbnail || localAnswerWrapper.thumbnail != null) {
                        photoList.add(PhotoThumbnailItem().apply {
                            this.thumbnail = localAnswerWrapper.thumbnail
                            this.loadingThumbnail = localAnswerWrapper.loadingThumbnail
                        })
                    }
                    adapter?.get()?.notifyDataSetChanged()
                }else {
                    // The answer value holds comma-separated binary data IDs
                    val answerBinaryIDs = localAnswerWrapper.answer?.answerValue?.split(",")
                    photoList.clear()
                    adapter?.get()?.notifyDataSetChanged()
                    // For example, "a,b" gives two empty items, each with its own preview request
                    // and each refreshed by notifyItemChanged when its preview arrives.
                    for (answerBinaryID in answerBinaryIDs!!) {
                        val item = PhotoThumbnailItem()
                        photoList.add(item)
                        generateThumbnailForAttachment(answerBinaryID,item,false )
                    }
                }
                localAnswerWrapper.answerUpdated = false
            }
        }
    }


    init {
        answer?.addOnPropertyChangedCallback(answerCallback)
        answerWrapper?.addOnPropertyChangedCallback(answerWrapperCallback)
    }


    private fun generateThumbnailForAttachment(binaryID: String, photoThumbnail: PhotoThumbnailItem, retry:Boolean) {
        AscoraApp.getAttachmentApi().getPhotoAsync(binaryID, object : AttachmentApi.GetAttachmentListener {

            override fun onPreLoaded() {
                photoThumbnail.thumbnail = null
                photoThumbnail.loadingThumbnail = true
            }

            override fun onSuccess(photo: Bitmap, preview: Bitmap) {
                photoThumbnail.thumbnail = preview
                photoThumbnail.loadingThumbnail = false
                // The position is looked up when the load completes, by instance, because
                // PhotoThumbnailItem doesn't override equals.
                adapter?.get()?.notifyItemChanged(photoList.indexOf(photoThumbnail))
            }

            override fun onError(localizedMessage: String) {
                // The first failure fetches the attachment and then asks for the preview again
                // with retry set, so at most one extra attempt is made.
                if (!retry) {
                    downloadAttachment(
                        binaryID,
                        photoThumbnail
                    )
                }else {
                    photoThumbnail.thumbnail = null
                    photoThumbnail.loadingThumbnail = false
                }
            }
        }, AttachmentType.PREVIEW)
    }

    private fun downloadAttachment( binaryID: String, photoThumbnail: PhotoThumbnailItem) {
        AscoraApp.getAttachmentApi().downloadAttachment(binaryID,  object : AttachmentApi.DownloadPhotoListener {
            override fun onLoadSuccess(binaryDataID: String) {
                // This second request runs with retry true, so if it fails the item ends up empty
                // and not loading.
                generateThumbnailForAttachment(binaryID, photoThumbnail, true)
            }

            override fun onLoadError(errorMessage: String) {
            }

            override fun onLoadStarted() {
            }
        })
    }

    fun setupAdapter(recyclerView: RecyclerView) {
        recyclerView.adapter = adapter?.get()
        // Passing photoList itself replaces the empty list the adapter was built with.
        adapter?.get()?.setList(photoList)
    }


    fun bindData(answer: CompletedFormAnswer?) {
        this.answer?.set(answer)
    }

    fun bindData(answerWrapper: AnswerWrapper?) {
        this.answerWrapper?.set(answerWrapper)
        // ObservableField.set notifies only when the value changes, so the explicit notifyChange
        // makes a re-set of the same wrapper still run the rebuild callback.
        this.answerWrapper?.notifyChange()
    }
}

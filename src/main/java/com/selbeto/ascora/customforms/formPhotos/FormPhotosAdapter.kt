/*
 * Displays photo thumbnails in a RecyclerView, one cell per PhotoThumbnailItem, with a progress
 * bar while its thumbnail loads. The adapter holds the list reference and does not copy it, so a
 * caller can mutate its own list and then notify the adapter to show the changes.
 */
package com.selbeto.ascora.customforms.formPhotos

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.recyclerview.widget.RecyclerView

import com.selbeto.ascora.LogAsc
import com.selbeto.ascora.R

class FormPhotosAdapter (var photoItems: List<PhotoThumbnailItem>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Only the reference is swapped and no notify call follows, so the caller has to notify the
     * adapter itself.
     */
    fun setList(newPhotoItems: List<PhotoThumbnailItem>) {
        photoItems = newPhotoItems
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.form_photo_item_cell, parent, false)

        return PhotoViewHolder(view)
    }

    override fun getItemCount(): Int {
        // photoItems must be non-null by the time the RecyclerView asks for the count.
        return photoItems!!.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PhotoViewHolder) {
            try {
                val item = photoItems?.get(position)
                holder.bind(item)
            } catch (e: Exception) {
                LogAsc.d(e.message)
            }
        }
    }

    inner class PhotoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val photo: ImageView = itemView.findViewById(R.id.imgPhoto)
        private val progressBar: ProgressBar = itemView.findViewById(R.id.progress_bar)

        fun bind(photoItem: PhotoThumbnailItem?) {
            if(photoItem != null) {
                progressBar.visibility = if (photoItem.loadingThumbnail) View.VISIBLE else View.GONE
                val thumbnail = photoItem.thumbnail
                // A recycled bitmap can't be drawn, so it is treated like a missing thumbnail.
                if(thumbnail != null && !thumbnail.isRecycled) {
                    photo.setImageBitmap(thumbnail)
                } else {
                    // Clearing is needed because holders are reused, and a row would otherwise
                    // keep the previous row's image.
                    photo.setImageBitmap(null)
                }
            } else {
                photo.setImageBitmap(null)
            }
        }
    }
}

/*
 * Queues Snackbars in one shared list so that only the head of the queue is shown at a time. Each
 * say call builds a short Snackbar with white text, attaches the shared callback and appends it.
 * The Snackbar is shown at once only when it becomes the only entry. On dismissal the callback
 * removes it and shows whatever is now first, so queued messages appear one after another.
 */
package com.selbeto.ascora.ascobjects

import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.selbeto.ascora.R
import com.google.android.material.snackbar.Snackbar

class SnackHelper {
    companion object {
        /**
         * The head of this list is the Snackbar on screen. Entries leave only through the dismiss
         * callback, clearNotifications or the cap in addToSnackBar.
         */
        private var mSnackBarList = ArrayList<Snackbar>()
        @Synchronized
        private fun getList() : ArrayList<Snackbar> {
            return mSnackBarList
        }

        /**
         * The same callback instance is added to every Snackbar. Removing a Snackbar that is no
         * longer in the list, for example after clearNotifications, leaves the list unchanged.
         */
        private var mCallback: Snackbar.Callback = object : Snackbar.Callback() {

            override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                getList().remove(transientBottomBar)
                if(getList().size > 0)
                {
                    displaySnackBar(getList()[0]);
                }
            }
        }

        /**
         * Empties the queue without dismissing the Snackbar already on screen. When that one is
         * dismissed, the callback finds nothing to remove and nothing left to show.
         */
        fun clearNotifications() {
            getList().clear()
        }


        private fun displaySnackBar(snackBar: Snackbar) {
            snackBar.show()
        }

        /**
         * Returns null and queues nothing when view is null.
         */
        fun say(view: View?, message: CharSequence) : Snackbar? {
            if(view == null) return null
            val snackBar = Snackbar.make(view, message, Snackbar.LENGTH_SHORT)
            val sbView = snackBar.view
            val textView = sbView.findViewById(com.selbeto.ascora.R.id.snackbar_text) as TextView
            textView.setTextColor(ContextCompat.getColor(view.context, R.color.white))
            snackBar.addCallback(mCallback)
            addToSnackBar(snackBar)
            if(getList().count() == 1)
            {
                displaySnackBar(snackBar)
            }
            return snackBar
        }

        /**
         * Works like the text overload but resolves the text from resources. It appends without
         * the cap in addToSnackBar, so this path can grow the queue past four.
         */
        fun say(view: View?, resID: Int) : Snackbar? {
            if(view == null) return null
            val snackBar = Snackbar.make(view, view.resources.getText(resID), Snackbar.LENGTH_SHORT)
            val sbView = snackBar.view
            val textView = sbView.findViewById(com.selbeto.ascora.R.id.snackbar_text) as TextView
            textView.setTextColor(ContextCompat.getColor(view.context, R.color.white))
            snackBar.addCallback(mCallback)
            var show = false
            if(getList().count() == 0)
                show = true
            getList().add(snackBar)
            if(show) {
                displaySnackBar(snackBar);
            }
            return snackBar
        }

        /**
         * Clears the queue once four or more Snackbars are waiting, then appends. With four
         * queued, a fifth call leaves a list of one, which say then shows right away.
         */
        private fun addToSnackBar(snackBar: Snackbar) {
            if(getList().count() > 3)
            {
                getList().clear()
            }
            getList().add(snackBar)
        }
    }
}

/*
 * Shows the attachments of one entity as a checkable list and sends the checked ones to an email
 * app. The view model, built from the arguments that newInstance stores, supplies the list.
 * setupAdapter waits for that list on an IO coroutine and attaches the adapter on the main thread.
 * The menu either sets the checked flag on every item, or gathers the checked files' URIs into a
 * multi-send intent and opens a chooser while a progress dialog is shown. All background work runs
 * in GlobalScope, so it outlives the fragment.
 */
package com.selbeto.ascora.emailAttachments

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selbeto.ascora.ASCFragment
import com.selbeto.ascora.LogAsc
import com.selbeto.ascora.R
import com.selbeto.ascora.db_helpers.EntityType
import com.selbeto.ascora.jobs.attachment.AttachmentListAdapter
import com.selbeto.ascora.ascobjects.SnackHelper
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import android.net.Uri
import com.db.entities.BinaryData

class EmailAttachmentFragment : ASCFragment() {

    val viewModel: EmailAttachmentViewModel by lazy {
        // The view model is created on first access. The entity type falls back to JOB when the
        // argument is absent.
        ViewModelProviders.of(this, EmailAttachmentViewModelFactory(arguments?.getString("entityID"), arguments?.getSerializable("entityType") as EntityType? ?: EntityType.JOB)).get(
            EmailAttachmentViewModel::class.java)
    }

    lateinit var adapter: AttachmentListAdapter
    /**
     * Held weakly, so this field alone never keeps a dialog alive. Each new dialog dismisses the
     * previous one before replacing it.
     */
    var processing: WeakReference<AlertDialog>? = null

    lateinit var recyclerView: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, onCreateOptionsMenu is never invoked for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first means only these three items remain, even if other items were already
        // added to the menu.
        menu.clear()
        menu.add(getString(R.string.email)).apply { setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM) }.setOnMenuItemClickListener {
            sendToEmail()
            true
        }

        menu.add(getString(R.string.select_all)).apply { setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER) }.setOnMenuItemClickListener {
            selectAll()
            true
        }

        menu.add(getString(R.string.select_none)).apply { setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER) }.setOnMenuItemClickListener {
            selectNone()
            true
        }
    }

    private fun selectAll(){
        GlobalScope.launch(Dispatchers.IO) {
            // Only the item flags change here. The list is redrawn in the completion handler,
            // which posts to the main looper because completion can run on a background thread.
            adapter.attachmentList.forEach { it.setIsChecked(true) }
        }.invokeOnCompletion {
            Handler(Looper.getMainLooper()).post {
                adapter.notifyDataSetChanged()
            }
        }
    }

    private fun selectNone(){
        GlobalScope.launch(Dispatchers.IO) {
            adapter.attachmentList.forEach { it.setIsChecked(false) }
        }.invokeOnCompletion {
            Handler(Looper.getMainLooper()).post {
                adapter.notifyDataSetChanged()
            }
        }
    }

    private fun sendToEmail() {
        showProcessingImages()
        // Collection of the URIs starts at once. The launch below suspends on await until the
        // collection is done.
        val attachments = GlobalScope.async(Dispatchers.IO) {
            adapter.attachmentList.attachmentsToSend()
        }
        var sendIntent: Intent? = null
        // A failure is only logged. sendIntent then stays null, resolveActivity is skipped through
        // the safe call, and the snackbar branch runs.
        GlobalScope.launch(Dispatchers.IO + CoroutineExceptionHandler { _, e -> LogAsc.d(e.message) }) {
            // The intent is only published once the attachments have been collected
            val intent = Intent(Intent.ACTION_SEND_MULTIPLE)
            intent.type = "*/*"
            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(""))
            intent.putExtra(Intent.EXTRA_SUBJECT, "")
            intent.putExtra(Intent.EXTRA_TEXT, "")
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, attachments.await())
            sendIntent = intent
        }.invokeOnCompletion {
            hideProcessingImages()
            ascActivity?.apply {
                // The chooser opens only if some installed app can handle the intent.
                if (sendIntent?.resolveActivity(this.packageManager) != null) {
                    Handler(Looper.getMainLooper()).post {
                        // The pop is posted, so it runs after this handler returns. By then
                        // startActivity below has already launched the chooser.
                        this@EmailAttachmentFragment.ascActivity?.popBackStack()
                    }
                    this@EmailAttachmentFragment.startActivity(Intent.createChooser(sendIntent, "Send email"))
                } else {
                    SnackHelper.say(this@EmailAttachmentFragment.view, "Unable to find suitable application")
                }
            }
        }
    }

    private fun showProcessingImages() {
        processing?.get()?.dismiss()
        val layout = LinearLayout(context)
        val dialog = AlertDialog.Builder(context)
            .setTitle("Processing Files")
            .setView(layout
                .apply {
                    addView(ProgressBar(
                        context,
                        null,
                        android.R.attr.progressBarStyleHorizontal
                    ).apply {
                        isIndeterminate = true
                        setPadding(5,5,5,5)
                    })
                })
            .setCancelable(false)
            .create()
        processing = WeakReference(dialog)
        // If the dialog cannot be shown, the error is only logged. The weak reference still points
        // to the dialog, so a later dismiss call targets it.
        try {
            dialog.show()
        }catch (e: Exception){
            LogAsc.d(e.message)
        }
    }

    fun hideProcessingImages() {
        processing?.get()?.dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_email_attachment, container, false)
        recyclerView = view.findViewById(R.id.recyclerView)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        recyclerView.layoutManager = LinearLayoutManager(context)
        setupAdapter()
    }

    private fun setupAdapter() {
        adapter = AttachmentListAdapter(null, true)
        GlobalScope.launch(Dispatchers.IO) {
            // The list stays empty until the adapter is set in the completion handler. That
            // handler runs even if awaiting the view model's attachments fails.
            adapter.attachmentList = viewModel.attachments.await()
        }.invokeOnCompletion {
            Handler(Looper.getMainLooper()).post {
                recyclerView.adapter = adapter
            }
        }
    }

    companion object {
        /**
         * These keys must match the ones read when the view model is created.
         */
        fun newInstance(entityID: String?, entityType: EntityType) = EmailAttachmentFragment().apply {
            arguments = Bundle().apply {
                putString("entityID", entityID)
                putSerializable("entityType", entityType)
            }
        }
    }

}

/**
 * Keeps only items that are checked and have a non-null uriFromFile. For example, three items
 * where two are checked and one of those has no file yield one URI. An empty list yields an empty
 * ArrayList. The type is ArrayList because putParcelableArrayListExtra requires one.
 */
private fun List<BinaryData>.attachmentsToSend(): ArrayList<Uri> {
    val listToSend = ArrayList<Uri>()
    forEach { bdt ->
        if (bdt.isChecked) {
            bdt.uriFromFile?.let { listToSend.add(it) }
        }
    }
    return listToSend
}

/*
 * Shows a dialog that hosts a FormAttachmentListFragment for one job and passes the attachments
 * checked there to a Listener when Done is pressed. After onCreate, a main-thread post adds the
 * list fragment to R.id.container and keeps a weak reference to it in the companion object. Done
 * reads the checked items through that reference, and updateView forwards refresh requests to it
 * through a posted runnable. onDestroy clears the runnable reference and the fragment reference,
 * each under its own lock.
 */
package com.selbeto.ascora.customforms.formPhotos.formAttachments

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.DialogFragment
import com.selbeto.ascora.R
import com.selbeto.ascora.db_helpers.EntityType
import com.db.entities.BinaryData
import java.io.Serializable
import java.lang.ref.WeakReference

class FormAttachmentsFragment : DialogFragment() {

    private lateinit var listener: Listener

    /**
     * Weak reference to the runnable last posted by updateView. The main-thread queue holds the
     * runnable strongly until it runs, so after that this reference may read null.
     */
    private var updateReference: WeakReference<Runnable>? = null
    private val updateLock = Any()

    companion object {

        // Lives in the companion object, so all instances of this dialog share it. A later
        // dialog's list fragment replaces an earlier one's, and onDestroy of any instance clears
        // it.
        private var fragmentReference: WeakReference<FormAttachmentListFragment>? = null
        private val fragmentLock = Any()


        // jobId and listener are lateinit fields set here, so the dialog must be built through
        // this method before onCreate reads them; an instance the system rebuilds has neither and
        // closes in onCreate.
        fun newInstance(jobId: String,
                        listener: Listener): FormAttachmentsFragment {

            val fragment = FormAttachmentsFragment()
            fragment.jobId = jobId
            fragment.listener = listener


            return fragment
        }
    }

    override fun getTheme(): Int {return R.style.AppTheme}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A system-recreated instance has no job or listener, so it closes instead of showing.
        if (!::jobId.isInitialized || !::listener.isInitialized) {
            dismissAllowingStateLoss()
            return
        }
        initializeAttachmentsFragment()

    }

    private fun initializeAttachmentsFragment()
    {
        // The child transaction is posted, so it runs in a later main-thread message after
        // onCreate has returned. commitNow then adds the list fragment synchronously, so the
        // fragment is in place and referenced when the post finishes.
        Handler(Looper.getMainLooper()).post {

            val fragmentTransaction = childFragmentManager.beginTransaction()
            // EntityType is passed as its ordinal, so reordering that enum changes the number
            // sent.
            val attachmentsFragment = FormAttachmentListFragment.newInstance(jobId, EntityType.JOB.ordinal)
            updateFragmentReference(attachmentsFragment)
            fragmentTransaction.replace(R.id.container, attachmentsFragment)
            fragmentTransaction.commitNow()
        }
    }


    private fun updateFragmentReference(fragment: FormAttachmentListFragment){
        synchronized(fragmentLock) {
            removeFragmentReference()

            fragmentReference = WeakReference(fragment)
        }
    }

    private fun removeFragmentReference(){
        fragmentReference = null
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {

        // Besides the two buttons, this layout must contain R.id.container, because the child list
        // fragment is placed there.
        val v = inflater.inflate(R.layout.form_attachments_fragment, container, false)

        doneBtn = v.findViewById(R.id.done_btn)
        cancelBtn = v.findViewById(R.id.cancel_btn)

        return v
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)

        doneBtn.setOnClickListener(object: View.OnClickListener
        {
            override fun onClick(v: View)
            {

                listener.let{

                    // Null when no list fragment is referenced yet or it has been collected;
                    // onDone then receives null rather than an empty list.
                    val selected = fragmentReference?.get()?.getCheckedAttachments()

                    listener.onDone(selected)

                    dismissAllowingStateLoss()
                }
            }
        })

        cancelBtn.setOnClickListener(object: View.OnClickListener
        {
            override fun onClick(v: View)
            {

                dismissAllowingStateLoss()

            }
        })
    }



    /**
     * Swaps the stored runnable under updateLock and posts a new one, so the list fragment's
     * updateView always runs on the main thread, whichever thread calls this.
     */
    fun updateView(){
        synchronized(updateLock) {
            removeUpdateReference()
            attachUpdate()
        }
    }

    private fun attachUpdate(){
        val runnable = object : Runnable{
            override fun run() {
                // Reads the shared reference when it runs, not when it is posted, so it reaches
                // whichever list fragment is current then; if there is none, nothing happens.
                fragmentReference?.get()?.updateView()
            }
        }
        updateReference = WeakReference(runnable)
        Handler(Looper.getMainLooper()).post(runnable)
    }

    private fun removeUpdateReference(){
        updateReference?.get()?.let{
            Handler(Looper.getMainLooper()).removeCallbacks(it)
        }
        updateReference = null
    }

    // MARK: Lifecycle Functions
    //
    // ====================================================================================
    override fun onDestroy() {

        synchronized(updateLock) {
            removeUpdateReference()
        }

        synchronized(fragmentLock) {
            removeFragmentReference()
        }

        super.onDestroy()
    }

    // MARK: Custom Classes
    //
    // ========================================================================================
    interface Listener : Serializable{
        fun onDone(selectedAttachments: List<BinaryData>?)

    }

    // MARK: UI variables
    //
    // ====================================================================================
    private lateinit var doneBtn : Button

    private lateinit var cancelBtn : Button

    // MARK: Private variables
    //
    // ====================================================================================
    private lateinit var jobId: String
}

/*
 * Lists the barcodes of one equipment or supply entity and lets a permitted user add them by
 * camera scan or by typing, or remove them. A BarcodeViewModel built from the fragment arguments
 * holds the list and does loads and changes. The fragment observes its barcodesObservable and
 * refills the adapter each time it fires. Adapter and empty-label updates are posted to the main
 * looper because calls can come from pool threads. Typed values are checked against existing
 * barcodes first, and a match opens a duplicate dialog offering overwrite, add anyway or cancel;
 * manual and duplicate dialogs share one slot, so opening one dismisses the last.
 */
package com.selbeto.ascora.barcoding

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selbeto.ascora.AscDetailFragment
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.LogAsc
import com.selbeto.ascora.R
import com.selbeto.ascora.ascobjects.BarcodeType
import com.selbeto.ascora.ascobjects.IAscBarcode
import com.selbeto.ascora.ascobjects.recyclerViewDecorators.SimpleDividerItemDecoration
import com.selbeto.ascora.barcodeScanning.BarcodeScanner
import com.selbeto.ascora.utils.AscUtils
import com.google.android.gms.vision.barcode.Barcode
import java.io.Serializable
import java.lang.ref.WeakReference
import java.util.Observer
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit

/**
 * Detail tab, named "Barcode" by getTabFragmentName; create it through newInstance so onCreate
 * finds its arguments.
 */
class BarcodeFragment : AscDetailFragment() {

    private var recyclerView: RecyclerView? = null
    private var emtpyText : TextView? = null
    private var adapter : BarcodeAdapter? = null
    /**
     * Weak so a dialog that has been closed and dropped is not kept alive just to be dismissed by
     * the next showManualBarcodeDialog call.
     */
    private var manualBarcodeDialog: WeakReference<AlertDialog>? = null
    /**
     * Single permit guarding the dismiss-old, store-new, show sequence in showManualBarcodeDialog.
     */
    private val manualSemaphore = Semaphore(1)
    /**
     * A color resource id, not a color value, since it goes through ContextCompat.getColor; it
     * only takes effect if set before onCreateView.
     */
    var backgroundColor: Int? = null
    var viewModel : BarcodeViewModel? = null
    /**
     * Ignores both the observable and the argument and just refreshes items; false because the
     * adapter is attached by setupRecyclerView, not here.
     */
    private val barcodesObserver = Observer { _, _ ->
        updateAdapter(false)
    }

    companion object {

        private const val ID = "ID"
        private const val TYPE = "TYPE"
        private const val AUTO_SAVE = "AUTO_SAVE"
        private const val SETUP_MENU = "SETUP_MENU"
        private const val USE_UPDATE_VIEW = "USE_UPDATE_VIEW"

        /**
         * customerID is stored under a literal key rather than a constant, and onCreate reads it
         * back with the same literal.
         */
        fun newInstance(entityID: String, barcodeType: BarcodeType, autoSaveChanges: Boolean, setupMenu: Boolean, useUpdateView: Boolean, customerID: String?): BarcodeFragment {

            val fragment = BarcodeFragment()
            val bundle = Bundle().apply {
                putString(ID, entityID)
                putSerializable(TYPE, barcodeType)
                putBoolean(AUTO_SAVE, autoSaveChanges)
                putBoolean(SETUP_MENU, setupMenu)
                putBoolean(USE_UPDATE_VIEW, useUpdateView)
                putString("customerID", customerID)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val id = arguments?.getString(ID)
        // A missing type falls back to Equipment, the same default getBarcodeType uses.
        val barcodeType = (arguments?.getSerializable(TYPE) as BarcodeType?) ?: BarcodeType.Equipment
        val autoSaveChanges = arguments?.getBoolean(AUTO_SAVE) ?: false
        val customerID = arguments?.getString("customerID")

        // The factory arguments only matter when no view model exists yet for this fragment; after
        // recreation the stored one is returned unchanged.
        viewModel = ViewModelProviders.of(this, BarcodeViewModelFactory(id, barcodeType, autoSaveChanges, customerID)).get(BarcodeViewModel::class.java)

        // Registered before any view exists, so early notifications reach updateAdapter while
        // recyclerView is still null.
        setupListeners()

        val setupMenu = arguments?.getBoolean(SETUP_MENU) ?: false
        setHasOptionsMenu(setupMenu)
    }

    override fun onDestroy() {
        // Pairs with the addObserver in setupListeners, so the view model stops calling back into
        // a destroyed fragment.
        viewModel?.barcodesObservable?.deleteObserver(barcodesObserver)
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.barcode_fragment, container, false).apply {
        recyclerView = findViewById(R.id.recyclerView)
        emtpyText = this.findViewById(R.id.empty_label)

        // Runs after recyclerView and emtpyText are found, because it attaches the adapter and
        // fills items that touch both.
        setupRecyclerView()
        setupBackgroundColor(this)
    }

    private fun setupBackgroundColor(view: View) {
        // With no backgroundColor the layout keeps its own background.
        backgroundColor?.let {
            context?.let {ctx ->
                view.setBackgroundColor(ContextCompat.getColor(ctx, it))
            }
        }
    }

    private fun setupRecyclerView() {
        context?.let {ctx ->
            recyclerView?.layoutManager = LinearLayoutManager(ctx)
            recyclerView?.addItemDecoration(SimpleDividerItemDecoration(ctx))
            // true is the only path that attaches the adapter to the list.
            updateAdapter(true)
        }
    }

    // The load's observer calls this on a pool thread while the view may be calling it on the main
    // thread; both must not create an adapter.
    @Synchronized
    private fun updateAdapter(attachToRecyclerView: Boolean) {

        // The adapter is built once; without a view model it stays null and the attach below sets
        // a null adapter.
        if(adapter == null && viewModel != null) {

            val onRemove = object : BarcodeAdapter.BarcodeRemoveListener {
                override fun onRemove(barcode: IAscBarcode) {
                    // removeBarcode's result is kept in modifiedBarcodes and the barcode leaves
                    // the local list right away, so the row disappears before any save.
                    viewModel?.modifiedBarcodes?.add(AscoraApp.getBarcodeApi().removeBarcode(barcode, viewModel?.autoSaveChanges == true))
                    viewModel?.barcodes?.remove(barcode)
                    updateAdapterItems()
                }
            }
            val u = AscoraApp.getUserApi().getCurrentUser()
            // Delete permission is read once, when the adapter is built, so a later user change
            // does not alter it.
            val allowDelete = u != null && u.canModifyBarcodes()
            adapter = BarcodeAdapter(onRemove, allowDelete)
        }

        if(attachToRecyclerView) {
            recyclerView?.adapter = adapter
        }

        updateAdapterItems()
    }

    private fun updateAdapterItems() {
        // The view model's list is read when the post runs, not when it was queued, so several
        // quick calls all show the newest list.
        Handler(Looper.getMainLooper()).post {
            viewModel?.let { vm ->
                adapter?.let { ad ->
                    ad.barcodes = ArrayList(vm.barcodes.filter { it.archived != true })
                }
            }

            // Both calls post again, so they run in a later main-loop turn after the items are
            // set.
            notifyAdapter()
            updateEmptyList()
        }
    }

    private fun notifyAdapter() {
        //ensuring the adapter gets notifyed on the main thread.
        val h = Handler(Looper.getMainLooper())
        h.post {
            adapter?.notifyDataSetChanged()
        }
    }
    override fun getScrollElement(): Any? {
        return null
    }

    private fun updateEmptyList() {
        //ensuring is updated on the UI thread
        val h = Handler(Looper.getMainLooper())
        h.post {
            emtpyText?.let {
                it.visibility = if (viewModel?.barcodes?.isNotEmpty() == true) View.GONE else View.VISIBLE
            }

            setEmptyText()
        }
    }

    private fun setEmptyText() {
        // The when has no else, so Supply and Equipment cover the enum; only a missing view model
        // gives an empty label.
        val newText = when (viewModel?.barcodeType) {
            BarcodeType.Supply -> String.format("No Barcodes for ${AscoraApp.getTranslationApi().getSupplySingle()}")
            BarcodeType.Equipment -> String.format("No Barcodes for ${AscoraApp.getTranslationApi().getEquipmentSingle()}")
            null -> ""
        }
        emtpyText?.text = newText
    }

    override fun getTabFragmentName(): String = "Barcode"

    /**
     * Reloads only when USE_UPDATE_VIEW was set; the new list reaches the screen through
     * barcodesObserver.
     */
    override fun updateView() {
        if(arguments?.getBoolean(USE_UPDATE_VIEW) == true) {
            viewModel?.loadBarcodes()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first drops items already in the menu, so repeated calls do not stack copies of
        // these items.
        menu.clear()
        val u = AscoraApp.getUserApi().getCurrentUser()
        u?.let {
            if(u.canModifyBarcodes()) {
                // Scan is shown in the bar with a white-tinted icon when there is room; manual
                // entry stays in the overflow.
                menu.add(getString(R.string.add_barcode)).apply {
                    context?.let {
                        icon = ContextCompat.getDrawable(it, R.drawable.icon_qr_code_24)
                    }
                    context?.let {
                        DrawableCompat.setTint(icon, ContextCompat.getColor(it, R.color.white))
                    }
                    setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
                    setOnMenuItemClickListener {
                        // Returns scanToAddBarcode's true, which marks the click as handled.
                        scanToAddBarcode()
                    }
                }

                menu.add(getString(R.string.add_manual_barcode)).apply {
                    setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
                    setOnMenuItemClickListener {
                        addManualBarcode()
                    }
                }
            }
        }

    }

    /**
     * The extras set scanner options; the type travels as its ordinal, or null when there is no
     * view model.
     */
    fun scanToAddBarcode(): Boolean {
        getAscActivity()?.run {
            val intent = Intent().apply {
                putExtra("max_images", 1)
                putExtra("remove_files_on_exit", true)
                putExtra("barcoding_type", viewModel?.barcodeType?.ordinal as Serializable?)
                putExtra("barcoding_entity_id", viewModel?.entityID)
                putExtra("auto_detect_barcode", true)
                putExtra("hide_ui", true)
                putExtra("add_barcodes", true)
            }

            // Results go to attachBarcodes off the main thread; a null error message is ignored
            // silently.
            BarcodeScanner.getInstance().scanBarcode(this, object : BarcodeScanner.ResultCallback {
                override fun onResult(barcodes: SparseArray<Barcode>) {
                    attachBarcodes(barcodes)
                }
                override fun onError(errorMessage: String?) {
                    errorMessage?.let{
                        showErrorMessage(it)
                    }
                }
            }, intent)
        }

        return true
    }

    private fun showErrorMessage(message: String) {
        context?.let { ctx ->

            //ensuring the alert is shown on the main thread.
            val h = Handler(Looper.getMainLooper())
            h.post {
                // Uses the framework AlertDialog rather than the shared dialog slot, so it can sit
                // over a manual or duplicate dialog; a failing show is only logged.
                android.app.AlertDialog.Builder(ctx).setTitle("Barcoding Error").setMessage(message).setPositiveButton(getString(R.string.ok), null).setCancelable(false).create().apply {
                    if(!ctx.isRestricted) {
                        try {
                            show()
                        } catch(e: Exception) {
                            LogAsc.d(e.message)
                        }
                    }
                }
            }
        }
    }

    private fun attachBarcodes(barcodes: SparseArray<Barcode>) {
        // THREAD_POOL_EXECUTOR lets this run alongside other AsyncTasks instead of queuing behind
        // them.
        AttachBarcodes(barcodes, viewModel).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    /**
     * Nested rather than inner, so it keeps only the view model and no reference to the fragment.
     */
    private class AttachBarcodes(val barcodes: SparseArray<Barcode>, val viewModel: BarcodeViewModel?) : AsyncTask<Void, Void, Void>() {

        override fun doInBackground(vararg params: Void?): Void? {
            // Attaching comes before loading so the reloaded list already holds the scanned
            // barcodes.
            viewModel?.attachBarcodes(ArrayList(AscUtils.convertToList(barcodes)))
            viewModel?.loadBarcodes()
            return null
        }

        override fun onPostExecute(result: Void?) {

        }
    }

    private fun setupListeners() {
        viewModel?.let {
            it.barcodesObservable?.addObserver(barcodesObserver)
        }
    }

    fun addManualBarcode(): Boolean {

        context?.let {
            val barcodingUIApi = AscoraApp.getBarcodingUIApi()
            // The layout must contain an EditText with id editor, read for the typed value below.
            val layout = barcodingUIApi.createAddManualBarcodeLayout(it, getBarcodeType())

            val text = layout.findViewById<EditText>(R.id.editor)
            val dialog = createDialog(it, layout)

            // Buttons exist only once the dialog is shown. Replacing the positive listener here
            // stops the default close, so a blank value leaves the dialog open with an error.
            dialog.setOnShowListener { dialogInterface ->

                val b = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                b.setOnClickListener {
                    text.error = null
                    val barcodeValue = text.text.toString()
                    val vm = this.viewModel
                    when {
                        AscUtils.isBlank(barcodeValue) -> {
                            text.error = "Barcode Required"
                        }
                        // Any existing barcode of this type with the same value counts as a
                        // duplicate, whichever entity holds it.
                        AscoraApp.getBarcodeApi().getBarcodeForBarcode(getBarcodeType(), barcodeValue) != null -> {
                            showDuplicateFound(barcodeValue)
                            dialogInterface.dismiss()
                        }
                        else -> {
                            // Without a view model nothing is added, but the dialog still closes.
                            vm?.addBarcode(barcodeValue)
                            dialogInterface.dismiss()
                        }
                    }
                }
            }

            showManualBarcodeDialog(dialog)
        }

        return true
    }

    internal fun getBarcodeType(): BarcodeType {
        val bt = viewModel?.barcodeType
        return bt ?: BarcodeType.Equipment
    }

    /**
     * Routing example: Equipment whose duplicates include one for viewModel.customerID gets two
     * options; Equipment with duplicates only elsewhere gets three; Supply always gets two.
     */
    internal fun showDuplicateFound(duplicateBarcodeValue: String) {
        //a duplicate was found so here we should show what was found and how it found it
        val duplicateBarcode = AscoraApp.getBarcodeApi().getBarcodesForBarcode(getBarcodeType(), duplicateBarcodeValue)
        // The customer filter is applied only for Equipment; supply duplicates are never split by
        // customer.
        if(getBarcodeType() == BarcodeType.Equipment) {
            //see if a barcode was found by it's customer
            if(AscoraApp.getBarcodeApi().filterByCustomer(duplicateBarcode, viewModel?.customerID).isNotEmpty()) {
                //a duplicate for a customer was found
                showCustomerDuplicatesFound(duplicateBarcodeValue)
            } else {
                //a duplicate was found only in equipment
                showEquipmentDuplicatesFound(duplicateBarcodeValue)
            }
        } else {
            //a duplciate was found for supply
            showSupplyDuplicatesFound(duplicateBarcodeValue)
        }
    }

    /**
     * Three choices: cancel, overwrite, or add the value anyway beside the existing barcode.
     */
    private fun showEquipmentDuplicatesFound(duplicateBarcodeValue: String) {

        context?.let { ctx ->
            val barcodingUIApi = AscoraApp.getBarcodingUIApi()
            val layout = barcodingUIApi.createDuplicateBarcodeLayout(ctx, getBarcodeType())
            val dialog = create3OptionDuplicateDialog(ctx, layout, duplicateBarcodeValue)
            showManualBarcodeDialog(dialog)
        }
    }

    /**
     * Two choices only: cancel or overwrite; adding anyway is not offered.
     */
    private fun showCustomerDuplicatesFound(duplicateBarcodeValue: String) {

        context?.let { ctx ->
            val barcodingUIApi = AscoraApp.getBarcodingUIApi()
            val layout = barcodingUIApi.createDuplicateBarcodeLayout(ctx, getBarcodeType())
            val dialog = create2OptionDuplicateDialog(ctx, layout, duplicateBarcodeValue)
            showManualBarcodeDialog(dialog)
        }
    }

    private fun showSupplyDuplicatesFound(duplicateBarcodeValue: String) {
        context?.let { ctx ->
            val barcodingUIApi = AscoraApp.getBarcodingUIApi()
            val layout = barcodingUIApi.createDuplicateBarcodeLayout(ctx, getBarcodeType())
            val dialog = create2OptionDuplicateDialog(ctx, layout, duplicateBarcodeValue)
            showManualBarcodeDialog(dialog)
        }
    }

    /**
     * Waits up to three seconds for the permit, then closes any dialog still shown from this slot
     * before showing the new one; exceptions are logged, not thrown.
     */
    private fun showManualBarcodeDialog(alertDialog: AlertDialog) {
        try {
            manualSemaphore.tryAcquire(3, TimeUnit.SECONDS)

            manualBarcodeDialog?.let {
                it.get()?.let { barcodeDialog ->
                    if (barcodeDialog.isShowing) barcodeDialog.dismiss()
                }
            }

            manualBarcodeDialog = WeakReference(alertDialog)
            alertDialog.show()

            manualSemaphore.release()
        } catch (e: Exception) {
            LogAsc.d(e.message)
        }
    }

    /**
     * Not cancelable, so back or an outside touch does not close it; the empty neutral listener
     * still closes it by default. The null positive listener is replaced in addManualBarcode.
     */
    private fun createDialog(context: Context, layout: LinearLayout): AlertDialog {

        val builder = AlertDialog.Builder(context).apply {
            setView(layout)
            setCancelable(false)
            setNeutralButton(getString(R.string.cancel), DialogInterface.OnClickListener { _, _ ->

            })
            setPositiveButton(getString(R.string.done), null)
        }

        return builder.create()
    }

    /**
     * Overwrite hands the value to overwriteBarcodes, while Add anyways calls addBarcode and
     * leaves existing barcodes as they are.
     */
    private fun create3OptionDuplicateDialog(context: Context, layout: LinearLayout, duplicateValue: String): AlertDialog {

        val builder = AlertDialog.Builder(context).apply {
            setView(layout)
            setCancelable(false)
            setNegativeButton(getString(R.string.cancel), DialogInterface.OnClickListener { _, _ ->

            })
            setNeutralButton(getString(R.string.overwrite)) { _, _ ->
                viewModel?.overwriteBarcodes(duplicateValue)
            }
            setPositiveButton(getString(R.string.add_anyways)) { _, _ ->
                viewModel?.addBarcode(duplicateValue)
            }
        }

        return builder.create()
    }

    private fun create2OptionDuplicateDialog(context: Context, layout: LinearLayout, duplicateValue: String): AlertDialog {

        val builder = AlertDialog.Builder(context).apply {
            setView(layout)
            setCancelable(false)
            setNeutralButton(getString(R.string.cancel), DialogInterface.OnClickListener { _, _ ->

            })
            // Unlike the three-option dialog, overwrite here calls removeDuplicates first and then
            // addBarcode with the same value.
            setPositiveButton(getString(R.string.overwrite)) { _, _ ->
                viewModel?.removeDuplicates(duplicateValue)
                viewModel?.addBarcode(duplicateValue)

            }
        }

        return builder.create()
    }
}

/*
 * Runs a camera capture screen that collects images in a shared CameraViewModel and hands them
 * back through the static callback. onCreate binds the widgets and click handlers and registers
 * view-model observers. It then reads the intent extras in setupParams, which pick the list
 * adapter and screen mode, and finally sets up the name header and starts flash in AUTO.
 * Subclasses do the actual capture through onTakeImage and setFlash. Done and Cancel start a
 * background coroutine that loops in waitForProcessing until the work settles, then delivers or
 * deletes the images, while the activity calls finish at once without waiting for that coroutine.
 */
package com.selbeto.ascora.camera.ascCamera

import android.Manifest
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.selbeto.ascora.ASCActivity
import com.selbeto.ascora.LogAsc
import com.selbeto.ascora.R
import com.selbeto.ascora.ascobjects.BarcodeType
import com.selbeto.ascora.ascobjects.PhotoQuality
import com.selbeto.ascora.ascobjects.SnackHelper
import com.selbeto.ascora.camera.CameraViewModel
import com.selbeto.ascora.camera.CameraViewModelFactory
import com.selbeto.ascora.camera.ImageData
import com.selbeto.ascora.camera.Messenger
import com.selbeto.ascora.camera.adapters.BarcodingSupplyListAdapter
import com.selbeto.ascora.camera.adapters.CameraAdapter
import com.selbeto.ascora.camera.adapters.CameraAdaptiveAdapter
import com.selbeto.ascora.camera.adapters.DataObserver

import java.lang.ref.WeakReference
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

abstract class AscCameraActivity : ASCActivity() {

    /**
     * Intent extra keys read in setupParams. For most of them only the key's presence matters, not
     * its value; MAX_IMAGES (int), BARCODING_TYPE (int ordinal) and BARCODING_ENTITY_ID (string)
     * are read as values.
     */
    companion object {
        const val MAX_IMAGES = "max_images"
        const val SKIP_CONFIRMATION = "skip_confirmation"
        const val ALLOW_DELETE = "allow_delete"
        const val REMOVE_FILES_ON_EXIT = "remove_files_on_exit"
        const val ALLOW_FILE_NAMING = "allow_file_naming"
        const val BARCODING_TYPE = "barcoding_type"
        const val BARCODING_ENTITY_ID = "barcoding_entity_id"
        const val BARCODING_AUTO_DETECT_BARCODE = "auto_detect_barcode"
        const val BARCODING_HIDE_UI = "hide_ui"
        const val BARCODING_ADD_BARCODES = "add_barcodes"
        const val BARCODING_DISPLAY_SUPPLIES_AND_QUANTITY_INSTEAD_OF_IMAGES = "display_supplies_and_quantity"


        /**
         * Held in the companion, so it is shared by every instance and outlives each one. It is
         * invoked from GlobalScope coroutines, which run on Dispatchers.Default and not on the
         * main thread.
         */
        var callback: Callback? = null

        var readerQuality: PhotoQuality? = null
    }

    enum class FlashMode {
        AUTO, ON, OFF
    }

    interface OnRemove {
        fun onRemove(imageData: ImageData)
    }

    /**
     * Read under isProcessingImageLock in waitForProcessing, so any code setting it should hold
     * the same lock. While it is true, the Done and Cancel coroutines keep waiting before they
     * touch the images.
     */
    var isProcessingImage = false
    val isProcessingImageLock = Any()
    private var allowDelete = false
    private var removeFilesOnExit = false
    private var allowFileNaming = false
    /**
     * Set only on API 21 and above; while true, checkFlashSupport hides both flash controls
     * whatever the camera supports.
     */
    var enableBarcodeAutoDetect = false
    private var addingBarcodes = false
    /**
     * Set by either setupRecyclerView function, so setupParams installs the default adapter only
     * when no extra selected the supply list.
     */
    private var adapterInitialized = false
    var adapter: CameraAdaptiveAdapter? = null
    private var barcodeType: BarcodeType = BarcodeType.Supply
    private var entityID: String? = null
    /**
     * Points at the EditText of the latest naming dialog, which is rebuilt on every prompt.
     */
    private var imageHeaderField: WeakReference<EditText>? = null

    private var cancel: Button? = null
    private var done: Button? = null
    private var takeImage: ImageButton? = null
    private var recyclerView: RecyclerView? = null
    private var imageHeader: TextView? = null
    private var loader: ProgressBar? = null

    private var flashButton: AppCompatImageButton? = null
    private var flashRadioGroup: RadioGroup? = null

    /**
     * In skip-confirmation mode the returned latch is awaited for up to 5 seconds before
     * processing, and null means no wait; the default take-image listener ignores it.
     */
    abstract fun onTakeImage(): CountDownLatch?
    abstract fun setFlash(flashMode: FlashMode)

    /**
     * Created on first access through ViewModelProviders, so the same instance survives
     * configuration changes of this activity.
     */
    val viewModel: CameraViewModel by lazy {
        ViewModelProviders.of(this, CameraViewModelFactory()).get(CameraViewModel::class.java)
    }

    abstract class Callback {
        abstract fun onCancel()
        abstract fun onResult(files: ArrayList<ImageData>)
        abstract fun processingData()
    }

    /**
     * Decodes broadcasts carrying processing state or results. When both extras are present,
     * "processingData" wins and "results" is ignored. An intent with neither extra, or a null
     * intent, does nothing. The results extra is cast without a check to ArrayList<ImageData>.
     */
    abstract class Receiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent != null) {
                if (intent.hasExtra("processingData"))
                    onProcessing()
                else if (intent.hasExtra("results")) {
                    val result = intent.getSerializableExtra("results") as ArrayList<ImageData>
                    onResult(result)
                }
            }
        }

        abstract fun onProcessing()
        abstract fun onResult(result: ArrayList<ImageData>)
    }

    /**
     * Order matters. Widgets must be found before setupParams, because its hide and skip modes
     * change their visibility and listeners. setupParams must run before setupImageHeader, because
     * it sets allowFileNaming.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //portrait on phones, landscape otherwise
        this.requestedOrientation = if (isPhone) {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }

        //Find Layout Widgets
        cancel = findViewById(R.id.cancel_btn)
        done = findViewById(R.id.done_btn)
        takeImage = findViewById(R.id.take_image_button)
        recyclerView = findViewById(R.id.recyclerView)
        loader = findViewById(R.id.loader)
        imageHeader = findViewById(R.id.image_name_field)
        flashButton = findViewById(R.id.flash_button)
        flashRadioGroup = findViewById(R.id.rgroup_flash)

        imageHeader?.setOnClickListener {
            displayImageNamePrompt()
        }


        //Attach click listeners
        cancel?.setOnClickListener {
            onCancel()
        }
        // setupForSkippingConfirmation may replace this listener with one that also finishes the
        // screen after capture.
        takeImage?.setOnClickListener {
            onTakeImage()
        }
        done?.setOnClickListener {
            processImages()
        }
        flashButton?.setOnClickListener {
            onClickFlash()
        }
        setupListeners()


        setupParams()
        setupLoader()
        setupImageHeader()
        initializeFlashMode()
    }

    /**
     * The dialog cannot be dismissed by tapping outside it. Set commits the typed name and the
     * neutral button discards it. Each call builds a new EditText prefilled with
     * viewModel.imageName.
     */
    private fun displayImageNamePrompt() {

        AlertDialog.Builder(this@AscCameraActivity)
                .setTitle("Set Image Title")
                .setCancelable(false)
                .setView(createImageHeaderView())
                .setPositiveButton("Set") { dialog, which ->
                    updateImageName()
                }
                .setNeutralButton(getString(R.string.cancel), null)
                .show()

    }

    private fun updateImageName() {
        // If the weak reference has been cleared, the safe-call chain is null and toString()
        // yields the text "null".
        viewModel.imageName = imageHeaderField?.get()?.text.toString()
        // Restarts the name counter at 1. Setting this LiveData also notifies the observer
        // registered in setupListeners, which refreshes the header too.
        viewModel.imageNameIncrement.value = 1
        updateImageHeader()
    }

    private fun updateImageHeader() {
        imageHeader?.text = viewModel.getImageNameWithSuffix()
    }

    private fun createLayoutParams(): LinearLayout.LayoutParams {
        val params =
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        // Margins are given in raw pixels, so their visual size varies with screen density.
        params.setMargins(50, 25, 50, 0)
        return params
    }

    private fun createImageHeaderView(): View {
        val layout = LinearLayout(this@AscCameraActivity)
        layout.layoutParams = createLayoutParams()
        val text = EditText(this@AscCameraActivity)
        imageHeaderField = WeakReference(text)
        text.adjustMessageParameters()
        layout.addView(text)
        return layout
    }

    private fun EditText.adjustMessageParameters() {
        this.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        this.inputType = InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
        this.maxLines = 1
        this.minWidth = 150
        this.setText(viewModel.imageName)
    }

    private fun setupImageHeader() {
        // The name header shows only when the ALLOW_FILE_NAMING extra was present.
        imageHeader?.visibility = if (allowFileNaming) View.VISIBLE else View.GONE
        updateImageHeader()
    }

    private fun setupLoader() {
        // mutate() gives this ProgressBar its own drawable state, so the color filter does not
        // tint other bars that share the same drawable resource.
        val drawable = loader?.indeterminateDrawable?.mutate()
        drawable?.setColorFilter(
                ContextCompat.getColor(this@AscCameraActivity, R.color.white_blue), PorterDuff.Mode.SRC_IN)
        loader?.progressDrawable = drawable
    }

    /**
     * Order inside the coroutine: callers are told processing started, pending work is awaited,
     * the image list is delivered, and only then are files optionally deleted. removeAllImages
     * signals and waits again before deleting.
     */
    fun processImages() {
        GlobalScope.launch {
            callback?.processingData()
            waitForProcessing()
            sendFiles()
            if (removeFilesOnExit) {
                removeAllImages()
            }
        }
        finish()
    }

    /**
     * Back behaves exactly like the Cancel button, deleting all images before reporting
     * cancellation.
     */
    override fun onBackPressed() {
        onCancel()
    }

    private fun setupRecyclerView_DEFAULT() {
        adapterInitialized = true
        // The default layout is a horizontal strip of images. Removing one there also steps the
        // name counter back.
        adapter = CameraAdapter(allowFileNaming, addingBarcodes, entityID, barcodeType, allowDelete, viewModel.getImages(), object : OnRemove {
            override fun onRemove(imageData: ImageData) {
                // The position is looked up before removal, so notifyItemRemoved gets the item's
                // old index; it is -1 if the item is no longer in the list.
                val index = viewModel.getImages().indexOf(imageData)
                removeImage(imageData, index)
                viewModel.decrementImageHeader()
            }
        }, Messenger(this@AscCameraActivity))
        val manager = LinearLayoutManager(this@AscCameraActivity, RecyclerView.HORIZONTAL, false)
        recyclerView?.layoutManager = manager
        recyclerView?.adapter = adapter
    }

    private fun setupRecyclerView_BARCODING_DISPLAY_SUPPLIES_AND_QUANTITY_INSTEAD_OF_IMAGES() {
        adapterInitialized = true
        // The supply layout is a vertical list. Removal here leaves the name counter untouched.
        adapter = BarcodingSupplyListAdapter(allowDelete, viewModel.getImages(), object : OnRemove {
            override fun onRemove(imageData: ImageData) {
                val index = viewModel.getImages().indexOf(imageData)
                removeImage(imageData, index)
            }
        }, Messenger(this@AscCameraActivity))
        adapter?.also {
            it.registerAdapterDataObserver(DataObserver(it))
        }
        val manager = LinearLayoutManager(this@AscCameraActivity)
        recyclerView?.layoutManager = manager
        recyclerView?.adapter = adapter
    }

    /**
     * Images are deleted before callback.onCancel runs, so the receiver learns of cancellation
     * only after cleanup.
     */
    private fun onCancel() {
        GlobalScope.launch {
            removeAllImages()
            callback?.onCancel()
        }
        finish()
    }

    /**
     * Deletion requires WRITE_EXTERNAL_STORAGE to be granted. Without it, a message is shown and
     * the files stay on disk.
     */
    private fun removeAllImages() {
        callback?.processingData()
        waitForProcessing()
        if (ContextCompat.checkSelfPermission(this@AscCameraActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            SnackHelper.say(view, "Could not delete temp files - Permission denied")
        } else {
            viewModel.onRemoveImages()
        }
    }

    private fun setupParams() {
        // Missing extras leave every flag false and fall through to the default adapter.
        // MAX_IMAGES is applied before BARCODING_HIDE_UI, whose layout reads imageLimit; with
        // max_images=1 and hide_ui, both Done and the list are hidden. A MAX_IMAGES value that is
        // not an int makes getInt return 25. A missing BARCODING_TYPE gives ordinal 0, the first
        // constant, and an ordinal past the last constant throws ArrayIndexOutOfBoundsException.
        intent?.extras?.let {b->
            checkBarcodingType(b)
            setBarcodeType(BarcodeType.values()[b.getInt(BARCODING_TYPE, 0)])
            setBarcodeEntityID(b.getString(BARCODING_ENTITY_ID))
            b[MAX_IMAGES]?.let {
                viewModel.imageLimit = (
                        b.getInt(
                                MAX_IMAGES,
                                25
                        )
                )
            }
            b[SKIP_CONFIRMATION]?.let { setupForSkippingConfirmation() }
            b[ALLOW_DELETE]?.let { allowDelete = true }
            b[REMOVE_FILES_ON_EXIT]?.let { removeFilesOnExit = true }
            b[ALLOW_FILE_NAMING]?.let { allowFileNaming = true }
            b[BARCODING_AUTO_DETECT_BARCODE]?.let { setupForAutoDetectBarcodes() }
            b[BARCODING_HIDE_UI]?.let { setupForHideUI() }
            b[BARCODING_ADD_BARCODES]?.let { addingBarcodes = true }
            b[BARCODING_DISPLAY_SUPPLIES_AND_QUANTITY_INSTEAD_OF_IMAGES]?.let {
                setupRecyclerView_BARCODING_DISPLAY_SUPPLIES_AND_QUANTITY_INSTEAD_OF_IMAGES()
            }
        }
        if (!adapterInitialized) {
            setupRecyclerView_DEFAULT()
        }

    }

    /**
     * BARCODING_TYPE must be stored as its int ordinal. A BarcodeType put directly as a
     * Serializable fails fast here, instead of failing later when getInt reads it.
     */
    private fun checkBarcodingType(b: Bundle) {
        val barcodingType = b.get(BARCODING_TYPE)
        if (b.containsKey(BARCODING_TYPE) && barcodingType is BarcodeType) {
            throw RuntimeException("Barcoding Type must be ordinal value not Enum value")
        }
    }

    private fun setBarcodeType(barcodingType: BarcodeType) {
        barcodeType = barcodingType
    }

    private fun setBarcodeEntityID(barcodingEntityID: String?) {
        entityID = barcodingEntityID
    }

    /**
     * The first three are Observable-style callbacks, and for imageAdded the argument is the
     * inserted position as an Int; posting to the main looper keeps the adapter update on the UI
     * thread. The LiveData observer follows this activity's lifecycle.
     */
    private fun setupListeners() {

        viewModel.atMaxImageCapacity.addObserver { _, _ ->
            SnackHelper.say(view, "Too many image")
        }
        viewModel.atMaxMemoryCapacity.addObserver { _, _ ->
            SnackHelper.say(view, "Running low on memory")
        }
        viewModel.imageAdded.addObserver { _, arg ->
            Handler(Looper.getMainLooper()).post {
                adapter?.notifyItemInserted(arg as Int)
            }
        }

        viewModel.imageNameIncrement.observe(this, Observer<Int> {
            updateImageHeader()
        })
    }

    /**
     * Hides the review controls and replaces the onCreate take-image listener, so a single tap
     * captures and then completes the whole screen.
     */
    private fun setupForSkippingConfirmation() {
        cancel?.visibility = View.GONE
        done?.visibility = View.GONE
        recyclerView?.visibility = View.GONE
        takeImage?.setOnClickListener {
            // Waits off the main thread for up to 5 seconds, then processes whether or not the
            // latch reached zero. A null latch skips the wait.
            val latch = onTakeImage()
            GlobalScope.launch {
                latch?.await(5, TimeUnit.SECONDS)
                runOnUiThread { processImages() }
            }
        }
    }

    /**
     * Auto-detect is used only on API 21 and above. Older devices fall back to one-tap capture and
     * finish.
     */
    private fun setupForAutoDetectBarcodes() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            enableBarcodeAutoDetect = true
        } else {
            setupForSkippingConfirmation()
        }
    }

    /**
     * With a limit of one image, every control is hidden. With a higher limit, Done and the list
     * stay visible so the user can finish.
     */
    private fun setupForHideUI() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cancel?.visibility = View.GONE
            done?.visibility = if (viewModel.imageLimit == 1) View.GONE else View.VISIBLE
            recyclerView?.visibility = if (viewModel.imageLimit == 1) View.GONE else View.VISIBLE
            takeImage?.visibility = View.GONE
            setFlashVisibility(false)

        } else {
            setupForSkippingConfirmation()
        }
    }

    /**
     * Posted to the main looper so the list and adapter change on the UI thread. Any exception is
     * logged and dropped, leaving the list as it was.
     */
    private fun removeImage(image: ImageData, index: Int) {
        Handler(Looper.getMainLooper()).post {
            try {
                viewModel.removeImage(image)
                adapter?.notifyItemRemoved(index)
            } catch (e: Exception) {
                LogAsc.d(e.message)
            }
        }
    }

    /**
     * Loops with no sleep between checks. While hasActiveProcessors is true, continue re-checks at
     * once without touching isCounting. Once no processors remain, the loop exits as soon as
     * isProcessingImage reads false. Any exception ends the wait early. It is only called from
     * background coroutines.
     */
    private fun waitForProcessing() {
        var isCounting = true
        while (isCounting) {
            try {
                if (viewModel.hasActiveProcessors())
                    continue
                synchronized(isProcessingImageLock) {
                    isCounting = isProcessingImage
                }

            } catch (e: Exception) {
                LogAsc.d(e.message)
                break
            }
        }
    }

    /**
     * Delivers the list exactly as the view model returns it. An empty list is still passed to
     * onResult.
     */
    private fun sendFiles() {
        val results = viewModel.getImages()
        callback?.onResult(results)
    }

    /**
     * Called by subclasses once camera flash support is known. In auto-detect mode both flash
     * controls stay hidden.
     */
    fun checkFlashSupport(supported: Boolean) {
        if (enableBarcodeAutoDetect) {
            setFlashVisibility(false)
        } else {
            flashButton?.visibility = if (supported) View.VISIBLE else View.GONE
        }
    }

    private fun setFlashVisibility(visible: Boolean) {
        flashButton?.visibility = if (visible) View.VISIBLE else View.GONE
        flashRadioGroup?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Swaps the flash button for the mode picker; choosing a mode swaps them back.
     */
    private fun onClickFlash() {
        flashRadioGroup?.visibility = View.VISIBLE
        flashButton?.visibility = View.GONE
    }

    /**
     * Every screen starts in AUTO, and setFlash runs now, before any user choice.
     */
    private fun initializeFlashMode() {
        flashButton?.setImageResource(R.drawable.ic_flash_auto_selected)
        setFlash(FlashMode.AUTO)
        flashRadioGroup?.visibility = View.GONE
        flashRadioGroup?.setOnCheckedChangeListener { _, checkedId ->
            val flashMode: FlashMode
            val iconResourceID: Int
            when (checkedId) {
                R.id.rbtn_flash_auto -> {
                    flashMode = FlashMode.AUTO
                    iconResourceID = R.drawable.ic_flash_auto_selected
                }
                R.id.rbtn_flash_off -> {
                    flashMode = FlashMode.OFF
                    iconResourceID = R.drawable.ic_flash_off_selected
                }
                R.id.rbtn_flash_on -> {
                    flashMode = FlashMode.ON
                    iconResourceID = R.drawable.ic_flash_on_selected
                }
                else -> {
                    flashMode = FlashMode.AUTO
                    iconResourceID = 0
                }
            }
            // Handler() binds to the calling thread's looper, which is the main one in this
            // listener. The 500 ms delay keeps the picker visible briefly before it collapses and
            // the mode is applied.
            Handler().postDelayed({
                runOnUiThread {
                    flashButton?.setImageResource(iconResourceID)
                    flashRadioGroup?.visibility = View.GONE
                    flashButton?.visibility = View.VISIBLE
                    setFlash(flashMode)
                }
            }, 500)

        }
    }

    /**
     * runOnUiThread lets this be called from background threads as well as the main one.
     */
    override fun showLoader() {
        runOnUiThread {
            loader?.visibility = View.VISIBLE
        }
    }

    override fun hideLoader() {
        runOnUiThread {
            loader?.visibility = View.GONE
        }
    }

    override fun requestLocationPermission(): Boolean {
        return false
    }

    /**
     * The system's low-memory signal is passed to the view model as a flag.
     */
    override fun onLowMemory() {
        viewModel.hasLowMemory(true)
    }
}

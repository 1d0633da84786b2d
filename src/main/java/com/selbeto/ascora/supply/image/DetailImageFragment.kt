/*
 * Shows the one image attached to an entity inside a detail screen's Image tab and passes user
 * actions on it to DetailImageViewModel. onCreate reads the entity id and type that newInstance
 * put in the arguments and gets the shared view model. onViewCreated then initialises that model,
 * registers its photo receiver and, only when confidential attachments may be viewed, observes and
 * loads the image. The loaded data is cached in entityImage, which sets the layout's visibility
 * and the bound text and picture, while clicks, permission results and finished attachment syncs
 * all go to the view model.
 */
package com.selbeto.ascora.supply.image

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.selbeto.ascora.AscDetailFragment
import com.selbeto.ascora.R
import com.selbeto.ascora._core.GenericResponse
import com.selbeto.ascora._manager.PermissionManager
import com.selbeto.ascora.ascobjects.SnackHelper
import com.selbeto.ascora.ascobjects.ascImageView
import com.selbeto.ascora.db_helpers.EntityType
import com.db.entities.BinaryData

import java.text.SimpleDateFormat
import java.util.Locale

import toan.android.floatingactionmenu.FloatingActionButton

/**
 * A simple [Fragment] subclass.
 */
class DetailImageFragment : AscDetailFragment() , View.OnClickListener {
    /**
     * Both are overwritten whenever an arguments bundle exists, so a missing key there leaves
     * null.
     */
    var entityID: String? = null
    var entityType: EntityType? = EntityType.SUPPLY

    lateinit var imageViewModel: DetailImageViewModel

    /**
     * Last image delivered by a Success response; null hides the image layout in invalidLayout.
     */
    private var entityImage: BinaryData? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_entity_image, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        arguments?.let {
            entityID = it.getString("entityID")
            entityType = it.getSerializable("entityType") as EntityType?
        }

        // Scoped to the screen that holds this tab (the activity when none does), so the details
        // tab beside it gets this same view model instance, and the model goes with that screen.
        val viewModelProvider = ViewModelProvider(
            parentFragment ?: requireActivity(),
            DetailImageViewModelFactory(
                ascActivity!!
            )
        )
        imageViewModel = viewModelProvider.get(
            DetailImageViewModel::class.java
        )
        // A view model kept from before a rotation is given this activity instead.
        imageViewModel.activity = ascActivity!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Relies on onCreate having set entityID and entityType; the type must be non-null here.
        imageViewModel.init(entityID, entityType!!)

        // Paired with unregisterPhotoReceiver in onDestroy.
        imageViewModel.registerPhotoReceiver(requireContext())

        // Without permission to view confidential attachments, nothing is observed or loaded, but
        // the click handlers below are still attached.
        if (imageViewModel.canViewConfidentialAttachment()){
            observeSupplyViewModel()
            imageViewModel.getImageData()
        }

        val tvFileName = view.findViewById<TextView?>(R.id.textFileName)
        tvFileName?.setOnClickListener(this)

        val ivImage = view.findViewById<ascImageView?>(R.id.imgAttachment)
        ivImage?.setOnClickListener(this)

        val btnDeleteImage = view.findViewById<ImageButton?>(R.id.imgBtnDelete)
        btnDeleteImage?.setOnClickListener(this)

        val btnCapturePhoto = view.findViewById<FloatingActionButton?>(R.id.btnCapturePhoto)
        btnCapturePhoto?.setOnClickListener(this)

        val btnSelectPhoto = view.findViewById<FloatingActionButton?>(R.id.btnSelectPhoto)
        btnSelectPhoto?.setOnClickListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        imageViewModel.unregisterPhotoReceiver(requireContext())
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Only the photo permission request code is handled; the view model then goes on with the
        // recent-photo action, and other codes are ignored.
        when(requestCode){
            PermissionManager.REQUESTCODE_PERMISSION__PHOTO -> imageViewModel.requestRecentPhotoAction()
        }
    }

    override fun onSyncAttachFinished(binaryDataIDs: Array<String>?) {
        // toCollection copies the ids into an ArrayList, and a null array passes on as null.
        imageViewModel.syncUploadPhoto(binaryDataIDs?.toCollection(ArrayList()))
    }

    //OBSERVERS
    private fun observeSupplyViewModel(){
        // Tied to this fragment's view, so the Image tab of a closed screen hears no later load.
        imageViewModel.entityImageResponse.observe(viewLifecycleOwner, Observer {
            when(it){
                is GenericResponse.Success -> {
                    // A Success with null items clears the cached image and hides the layout, and
                    // populateView runs only when there is data.
                    entityImage = it.items
                    invalidLayout()
                    entityImage?.let { populateView() }
                }
                is GenericResponse.Failure -> {
                    // The previously cached image is kept, so the layout keeps the visibility it
                    // had for that image.
                    invalidLayout()
                    SnackHelper.say(view, "Could not load Image")
                }
                is GenericResponse.Progress -> {
                    // progress is a flag: true shows the download bar and false hides it.
                    showImageProgressLoading(it.progress)
                }
            }
        })
    }

    //BINDER
    @SuppressLint("SimpleDateFormat")
    private fun populateView(){
        val mFilenameTextView = requireView().findViewById<TextView?>(R.id.textFileName)
        mFilenameTextView?.text = entityImage?.displayBinaryDataName

        // Uses a 12-hour clock with an AM/PM marker, and Locale.US gives the marker its English
        // form; a null createdOn shows an empty string.
        val sdf =  SimpleDateFormat("dd/MM/yyyy hh:mm aa", Locale.US)
        val createdDate = if (entityImage?.createdOn == null) "" else sdf.format(entityImage!!.createdOn)
        val mCreateDateTextView = requireView().findViewById<TextView?>(R.id.textCreateDate)
        mCreateDateTextView?.text = createdDate

        // Integer division truncates, so 1536 bytes shows as 1KB and anything under 1024 bytes
        // shows as 0KB.
        val size = "${entityImage!!.binaryDataSizeBytes / 1024}KB"
        val mSizeTextView = requireView().findViewById<TextView?>(R.id.textSize)
        mSizeTextView?.text = size

        entityImage?.thumbnailBitmap?.let {
            // Android cannot draw a recycled bitmap, so it is skipped and the previous picture
            // stays.
            if(!it.isRecycled){
                requireView().findViewById<ascImageView?>(R.id.imgAttachment)?.setImageBitmap(it)
            }
        }
    }

    /**
     * Visibility depends only on entityImage, and this runs before populateView so that an empty
     * result hides the old content.
     */
    private fun invalidLayout(){
        val layout = requireView().findViewById<ConstraintLayout?>(R.id.imageLayout)
        layout?.visibility = if (entityImage == null) View.GONE else View.VISIBLE
    }

    private fun showImageProgressLoading(show: Boolean){
        val progressBar = requireView().findViewById<ProgressBar?>(R.id.downloadProgress)
        progressBar?.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun deleteTempSupplyImage(){
        imageViewModel.deleteTempSupplyImage()
    }

    //ONCLICK

    override fun onClick(v: View) {
        // v is compared with each view looked up again from the layout. The first equal branch
        // runs, and a click on any other view does nothing.
        when(v){
                requireView().findViewById<TextView>(R.id.textFileName) -> {
                    imageViewModel.renamePhoto(requireContext(), entityImage)
                }
                requireView().findViewById<ascImageView>(R.id.imgAttachment) -> {
                    imageViewModel.clickPhoto(fragmentManager!!, entityImage!!)
                }
                requireView().findViewById<ImageButton>(R.id.imgBtnDelete) -> {
                    imageViewModel.deletePhoto()
                }
                requireView().findViewById<FloatingActionButton>(R.id.btnCapturePhoto) -> {
                    imageViewModel.capturePhoto()
                }
                requireView().findViewById<FloatingActionButton>(R.id.btnSelectPhoto) -> {
                    imageViewModel.selectPhoto()
                }
        }
    }

    /**
     * Builds the tab with the bundle keys that onCreate reads back; supplyId may be null.
     */
    companion object {
        @JvmStatic
        fun newInstance(supplyId: String?, entityType: EntityType) =
            DetailImageFragment().apply {
                arguments = Bundle().apply {
                    putString("entityID", supplyId)
                    putSerializable("entityType", entityType)
                }
            }
    }

    override fun getScrollElement(): Any? = null

    override fun getTabFragmentName(): String {
        return "Image"
    }

    override fun updateView() {

    }
}

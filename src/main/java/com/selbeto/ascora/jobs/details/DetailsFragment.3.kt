package com.selbeto.ascora.jobs.details

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.LogAsc
import com.selbeto.ascora.MainActivity
import com.selbeto.ascora.R
import com.selbeto.ascora.ascobjects.IAscBooking
import com.selbeto.ascora.components.AscAlertDialog
import com.selbeto.ascora.db_helpers.EntityType
import com.selbeto.ascora.db_helpers.PricingMethodEnum
import com.selbeto.ascora.db_helpers.UUIDGenerator
import com.selbeto.ascora.entityOwner.EntityOwnerType
import com.db.entities.Job
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

@AndroidEntryPoint
class DetailsFragment : Hilt_DetailsFragment() {
    internal var currentJob: Job? = null
    internal var booking: IAscBooking? = null
    internal var map: GoogleMap? = null
    internal var mapFragment: SupportMapFragment? = null
    private val mapPreLoader: Observable<Any>
    private val mapPostLoader: Observable<Any>
    private var disposable: Disposable? = null
    private var bookingID: String? = null

    interface Callback {
        fun onReloadDetailPager()
    }

    lateinit var callback: Callback

    private fun canUsePhone2(): Boolean {
        val u = AscoraApp.getUserApi().currentUser
        // With no signed-in user, none of the second contact fields may be used.
        return u != null && u.canSeeSecondPhoneNumber()
    }

    private fun canUseMobile2(): Boolean {
        val u = AscoraApp.getUserApi().currentUser
        return u != null && u.canSeeSecondMobileNumber()
    }

    private fun canUseEmail2(): Boolean {
        val u = AscoraApp.getUserApi().currentUser
        return u != null && u.canSeeSecondEmailAddress()
    }

    private fun createChangeSiteCustomer(): View.OnClickListener = ChangeSiteCustomerClickListener(this)

    private fun createChangeBillingCustomer(): View.OnClickListener = ChangeBillingCustomerClickListener(this)

    internal fun confirmPriceMethodChange(onProceed: Consumer<Boolean>) {
        val alertDialog = AscAlertDialog(requireActivity(), getString(R.string.pricing_method_change))
        alertDialog.setTitle(getString(R.string.pricing_method_change))
        alertDialog.setMessage(getString(R.string.changing_the_pricing_method_on))
        alertDialog.setCheckBoxText("I understand and wish to proceed")
        // The callback runs only when the confirmation box is ticked. Otherwise the user gets a
        // toast, and any exception is printed rather than thrown.
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok), DialogInterface.OnClickListener { di, i ->
            try{
                if (alertDialog.isChecked) {
                    onProceed.accept(true)
                } else {
                    Toast.makeText(requireActivity(), "Please check the confirmation checkbox if you wish to proceed", Toast.LENGTH_LONG).show()
                }
            }
            catch (e: Exception){
                e.printStackTrace()
            }
        })

        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.cancel), ConfirmPriceMethodCancelListener(onProceed))
        alertDialog.setOnDontShowItAgainListener(ConfirmPriceMethodDontShowListener)
        alertDialog.show()
    }

    internal fun pricingMethodChosen(newPricingMethod: PricingMethodEnum) {

        if (currentJob == null) return

        // A job with no stored pricing method counts as time and materials when deciding which
        // migration applies.
        val existingPricingMethod = currentJob!!.jobPricingMethod ?: PricingMethodEnum.TIME_AND_MATERIALS

        // Update the object
        AscoraApp.getJobApi().updatePricingMethod(if (currentJob != null) currentJob!!.jobID else null, newPricingMethod)
        // Tell the activity that the pricing method has changed
        if (ascActivity != null) {
            ascActivity?.pricingChanged()
        }

        // When leaving sections or stages, items move back to the job only for a switch to time
        // and materials or fixed prices. A switch straight between sections and stages moves
        // nothing but still reloads the pager.
        if (existingPricingMethod == PricingMethodEnum.SECTIONS || existingPricingMethod == PricingMethodEnum.STAGES) {

            // Now lets migrate the objects into the new Pricing method.
            // 1) Conversion from Section to Time and Materials.
            // 2) Conversion for Stages to Time and Materials.
            // 3) Conversion for Time and Materials to Sections.
            // 4) Conversion for Time and Materials to Stages.

            if (existingPricingMethod == PricingMethodEnum.STAGES
                && (newPricingMethod == PricingMethodEnum.TIME_AND_MATERIALS
                    || newPricingMethod == PricingMethodEnum.FIXED_PRICES)
            ) {
                convertStageToTimeAndMaterials()
            } else if (existingPricingMethod == PricingMethodEnum.SECTIONS
                && (newPricingMethod == PricingMethodEnum.TIME_AND_MATERIALS
                || newPricingMethod == PricingMethodEnum.FIXED_PRICES)
            ) {
                convertSectionToTimeAndMaterials()
            }

            reloadJobDetailPager()

        } else if (newPricingMethod == PricingMethodEnum.SECTIONS || newPricingMethod == PricingMethodEnum.STAGES) {

            if (newPricingMethod == PricingMethodEnum.STAGES
                && (existingPricingMethod == PricingMethodEnum.TIME_AND_MATERIALS
                || existingPricingMethod == PricingMethodEnum.FIXED_PRICES)
            ) {
                convertTimeAndMaterialsToStages()
            } else if (newPricingMethod == PricingMethodEnum.SECTIONS
                && (existingPricingMethod == PricingMethodEnum.TIME_AND_MATERIALS
                || existingPricingMethod == PricingMethodEnum.FIXED_PRICES)
            ) {
                convertTimeAndMaterialsToSection()
            }

            reloadJobDetailPager()

        } else {

            // Neither the old nor the new method uses child entities, so nothing moves and the
            // view refreshes in place instead of reloading the pager.
            ascActivity?.showLoader()
            updateView()
        }
    }

    private fun reloadJobDetailPager() {
        // Without an activity or a job, no loader is shown and the parent is not asked to reload.
        if (ascActivity != null && currentJob != null) {
            ascActivity?.showLoader()

            // Tell the Parent to update and reload the job;
            callback.onReloadDetailPager()
        }
    }

    private fun convertTimeAndMaterialsToStages() {

        if (this.booking == null) return


        // get or create stage.
        val job = AscoraApp.getStageApi().addJobStage(
            if (booking != null) booking!!.jobId else null,
            if (AscoraApp.getStageApi().getCustomStage() != null) AscoraApp.getStageApi().getCustomStage()?.stageID ?: "" else UUIDGenerator.generate(),
            if (AscoraApp.getStageApi().getCustomStage() != null) AscoraApp.getStageApi().getCustomStage()?.name else "",
            0
        )

        // If no stage comes back, nothing is moved and the entries stay on the job.
        if (job != null) {

            // Re map Callout fees
            AscoraApp.getJobApi().moveJobCalloutFees(if (booking != null) booking!!.jobId else null, job.jobID)

            // remap kit and supplies
            AscoraApp.getJobApi().moveJobKitSupplies(if (booking != null) booking!!.jobId else null, job.jobID)

            // remap Items
            AscoraApp.getJobApi().moveJobLabourItems(if (booking != null) booking!!.jobId else null, job.jobID)

            // remap Suupplies
            AscoraApp.getJobApi().moveJobSupplies(if (booking != null) booking!!.jobId else null, job.jobID)

            // remap  Timesheet Entries
            AscoraApp.getJobApi().moveJobTimeSheetEntries(if (booking != null) booking!!.jobId else null, job.jobID)
        }

    }

    private fun convertTimeAndMaterialsToSection() {

        if (this.booking == null) return

        val job = AscoraApp.getSectionApi().createJobSection(
            if (booking != null) booking!!.jobId else null,
            "",
            0
        )

        // Re map Callout fees
        AscoraApp.getJobApi().moveJobCalloutFees(if (booking != null) booking!!.jobId else null, if (job != null) job.jobID else null)

        // remap Items
        AscoraApp.getJobApi().moveJobLabourItems(if (booking != null) booking!!.jobId else null, if (job != null) job.jobID else null)

        // remap Suupplies
        AscoraApp.getJobApi().moveJobSupplies(if (booking != null) booking!!.jobId else null, if (job != null) job.jobID else null)

        // remap  Timesheet Entries
        AscoraApp.getJobApi().moveJobTimeSheetEntries(if (booking != null) booking!!.jobId else null, if (job != null) job.jobID else null)

        // remap kit and supplies
        AscoraApp.getJobApi().moveJobKitSupplies(if (booking != null) booking!!.jobId else null, job?.jobID)
    }

    private fun convertStageToTimeAndMaterials() {

        if (this.booking == null) return

        AscoraApp.getJobApi().dissolveJobStages_to_ParentJob(if (booking != null) booking!!.jobId else null)

    }

    private fun convertSectionToTimeAndMaterials() {

        if (this.booking == null) return

        // The parent is passed as a job entity type string, unlike the stage dissolve, which takes
        // only the job ID.
        AscoraApp.getJobApi().dissolveJobSection_to_ParentJob(if (booking != null) booking!!.jobId else null, EntityType.JOB.toString())

    }

    private fun createParentOnClick(): View.OnClickListener =
        View.OnClickListener {
            // Clicks do nothing when the job has no parent.
            if (currentJob != null && currentJob!!.parentJobID != null)
                showParentDetails()
        }

    private fun showParentDetails() {
        val ascActivity = this.ascActivity ?: return
        // When other fragments are on the back stack, going back is used instead of stacking
        // another details screen.
        if (multipleFragmentsOnBackStack()) {
            ascActivity.popBackStack()
        }
        else {
            val parentId = currentJob?.parentJobID ?: return
            ascActivity.repairEntityIfApplicable(parentId, EntityOwnerType.Job, ParentJobRepairAction(parentId, ascActivity))
        }
    }

    private fun createViewQuotationOnClick(): View.OnClickListener =
        View.OnClickListener {
            if (currentJob != null && currentJob!!.quotationID_safely != null)
                showQuotationsDetails()
        }

    private fun showQuotationsDetails() {
        if( ascActivity == null ) return
        if (multipleFragmentsOnBackStack()) {
            ascActivity?.popBackStack()
        } else if (currentJob != null) {
            ascActivity?.showQuotationDetails(if (currentJob != null) currentJob!!.quotationID_safely else null, false, null)
        }
    }

    private fun showBookingsDialog(isCreateOnly: Boolean, booking: IAscBooking?) {

        val currentUser = AscoraApp.getUserApi().currentUser
        // Without a signed-in user who may update bookings, the dialog never opens.
        if (currentUser == null || !currentUser.canUpdateBookings()) return

        val dialog = UpdateBookingDialog.newInstance(
            booking,
            object : UpdateBookingDialog.UpdateBookingDialogListener {
                override fun onSave(bookingId: String?) {

                    AscoraApp.getConnectionApi().startSyncData()

                    // With no ID from the dialog, the next booking for the job, or for the
                    // quotation, is used. If none is found, the job ID is used.
                    if (bookingId == null) {
                        if (booking != null) {
                            bookingID = if (booking.isLinkedToJob)
                                AscoraApp.getBookingApi().getNextBookingForJob(booking.jobId)
                            else
                                AscoraApp.getBookingApi().getNextBookingIDForQuotation(booking.quotationID)

                            if (bookingID == null)
                                bookingID = booking.jobId
                        }
                        else if (currentJob != null) {
                            bookingID = currentJob!!.jobID
                        }
                    } else {
                        bookingID = bookingId
                    }

                    AscoraApp.getConnectionApi().startSyncData()
                    updateView()
                }
            },
            isCreateOnly
        )

        // Showing a dialog commits a fragment transaction, which throws once state is saved, so it
        // is skipped while the fragment is removing or after its state is saved.
        if( ascActivity != null && !isRemoving && !isStateSaved ) dialog.show(
            ascActivity?.supportFragmentManager!!,
            "Update Booking"
        )
    }

    private fun launchMaps(booking: IAscBooking) {
        val hasLocation = booking.hasLatitudeAndLongitude()
        // With coordinates this builds, for example, "geo:-27.47,153.02?q=<encoded address>&z=13".
        // Without them only the query and zoom 13 remain.
        val gmmIntentUri = Uri.parse(
            (if (hasLocation) "geo:" + booking.addressLatitude + "," + booking.addressLongitude + "?" else "")
                    + "q=" + Uri.encode(booking.fullAddress)
                    + "&z=13"
        )
        val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
        // This limits the intent to the Google Maps app. If that app is missing, resolveActivity
        // returns null and a toast is shown instead.
        mapIntent.setPackage("com.google.android.apps.maps")
        if( ascActivity == null ) return
        if (mapIntent.resolveActivity(ascActivity?.packageManager!!) != null) {
            startActivity(mapIntent)
        } else
            Toast.makeText(context, R.string.no_location_available, Toast.LENGTH_LONG).show()
    }

    private fun loadMap() {

        // The inline map loads only on phone layouts.
        if( ascActivity == null || ascActivity?.isPhone() != true) return

        // Any earlier load is disposed so two loaders never run at the same time.
        if (disposable != null) disposable!!.dispose()

        // The pre-loader runs only until a map fragment exists. Later calls go straight to the
        // post-loader.
        if (mapFragment == null)
            loadMapPreLoader()
        else
            loadMapPostLoader()
    }

    private fun loadMapPreLoader() {
        // Results come back on the main thread because getMapAsync must be called from the main
        // thread.
        disposable = mapPreLoader.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .doOnError(MapPreLoaderErrorHandler)
            .subscribe { loadMapPostLoader() }
    }

    private fun loadMapPostLoader() {
        // The GoogleMap is kept after the first callback, so getMapAsync is requested only once.
        if (map == null) {
            mapFragment?.getMapAsync(
                OnMapReadyCallback { map ->
                    this@DetailsFragment.map = map
                    // Gestures, toolbar and zoom are turned off, so the map stays a static
                    // preview.
                    if (this@DetailsFragment.map != null) this@DetailsFragment.map!!.uiSettings?.setAllGesturesEnabled(
                        false
                    )
                    if (this@DetailsFragment.map != null) this@DetailsFragment.map!!.uiSettings?.setMapToolbarEnabled(
                        false
                    )
                    if (this@DetailsFragment.map != null) this@DetailsFragment.map!!.uiSettings?.setZoomGesturesEnabled(
                        false
                    )
                    if (this@DetailsFragment.map != null) this@DetailsFragment.map!!.isIndoorEnabled = false
                    try {
                        // Setting the my-location layer throws SecurityException without location
                        // permission. It is logged and the load goes on.
                        if (this@DetailsFragment.map != null) this@DetailsFragment.map!!.isMyLocationEnabled = false
                    } catch (e: SecurityException) {
                        LogAsc.d("PERMISSION DENIED : " + e.localizedMessage)
                    }

                    startMapPostLoader()
                }
            )
        } else {
            startMapPostLoader()
        }
    }

    private fun startMapPostLoader() {

        disposable?.dispose()

        // Both subscription and observation stay on the io scheduler, so nothing in this chain may
        // touch views.
        disposable = mapPostLoader.subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).doOnError(MapPostLoaderErrorHandler).subscribe()
    }

    override fun onStop() {
        super.onStop()
        // Stopping the fragment cancels any map loading still running.
        disposable?.dispose()
    }

    internal val mainActivity: MainActivity?
        get() {
            // A non-null activity that is not a MainActivity throws ClassCastException here,
            // because the nullable cast only lets null through.
            return if (ascActivity != null) ascActivity as MainActivity? else null
        }

}

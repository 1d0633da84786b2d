package com.selbeto.ascora.jobs.details

import android.net.Uri
import android.os.Bundle
import android.content.Intent
import android.telephony.PhoneNumberUtils
import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.selbeto.ascora.ASCFragment
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.R
import com.selbeto.ascora.ascobjects.AddressDetails
import com.selbeto.ascora.ascobjects.AddressEntity
import com.selbeto.ascora.ascobjects.AddressFragment
import com.selbeto.ascora.ascobjects.IAscBooking
import com.selbeto.ascora.ascobjects.IAscListElement
import com.selbeto.ascora.ascobjects.SelectionDialogFragment
import com.selbeto.ascora.entityOwner.EntityOwnerType
import com.selbeto.ascora.models.SelectionModel
import com.db.entities.Job
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

import dagger.hilt.android.AndroidEntryPoint

import java.io.IOException
import java.util.LinkedList

@AndroidEntryPoint
class DetailsFragment : ASCFragment() {
    internal var booking: IAscBooking? = null
    internal var currentJob: Job? = null

    private var numberToDial:String? = null

    private fun changeJobAddress() {
        // A job id is only looked up for bookings linked to a job, so the dialog never opens for a
        // booking that is only a quotation.
        val jobId = if (booking?.isLinkedToJob == true) booking?.jobId  else booking?.quotationID
        if (jobId != null
                && mainActivity != null && booking?.isLinkedToJob == true) {
            val job = AscoraApp.getJobApi().getJob(jobId)
            if (job != null && mainActivity != null) {
                mainActivity!!.showChangeCustomerAddress(AddressDetails(job), "Change Address", true, false,
                        object : AddressFragment.Listener {
                            override fun onSaveDismiss(addressDetails: Bundle) {
                                job.addressLine1 = addressDetails.getString("ADDRESS_LINE_1")
                                job.addressLine2 = addressDetails.getString("ADDRESS_LINE_2")
                                job.addressSuburb = addressDetails.getString("SUBURB")
                                job.addressState = addressDetails.getString("STATE")
                                job.addressPostcode = addressDetails.getString("POSTCODE")
                                job.addressCountry = addressDetails.getString("COUNTRY")
                                // Coordinates are geocoded before updateJob so the saved job
                                // carries the location of the new address. updateView and loadMap
                                // then run after the save, so the map shows the new address.
                                setLatLong(job)
                                AscoraApp.getJobApi().updateJob(job)
                                currentJob = job
                                updateView()
                                loadMap()
                            }
                        })
            }
        }
    }
    
    /**
     * Only the first geocoder result is used, and coordinates are stored as strings only when the
     * entity is a Job. On an IOException, an empty result or a missing latitude or longitude, the
     * job keeps its previous coordinates, which may belong to the old address.
     */
    private fun setLatLong(job: AddressEntity) {
        try {
            val list = AscoraApp.getLocationApi().getLocationsForAddress(job)
            if (list != null && list.size > 0) {
                if (list[0].hasLatitude() && job is Job) {
                    job.addressLatitude = list[0].latitude.toString() + ""
                }
                if (list[0].hasLongitude() && job is Job) {
                    job.addressLongitude = list[0].longitude.toString() + ""
                }
            }
        } catch (ex: IOException) {
            ex.printStackTrace()
        }

    }

    /**
     * Handles the secondary status lookup dialog.
     *
     */
    private fun changeJobSecondaryStatus() {
        val selectionModels = LinkedList<SelectionModel>()

        // Options appear in the order the custom state API returns them for jobs.
        for (state in AscoraApp.getCustomStateApi().getCustomStatesFor(EntityOwnerType.Job))
            selectionModels.add(SelectionModel(state.customStateID, state.name))

        val dialogListener = object : SelectionDialogFragment.DialogListListener {
            override fun onListItemClick(element: IAscListElement): Boolean {
                val selectionModel = element
                val state = AscoraApp.getCustomStateApi().getCustomState(selectionModel.id)
                // The job is saved only when its custom state actually changes, whether set,
                // cleared or switched. If there is no current job, nothing is saved, but the view
                // is still refreshed.
                var jobDirty = false

                if (currentJob != null) {
                    if (currentJob?.customStateID == null && state != null)
                        jobDirty = true
                    if (currentJob?.customStateID != null && state == null)
                        jobDirty = true
                    if (currentJob?.customStateID != null && state != null && currentJob?.customStateID != state.customStateID)
                        jobDirty = true

                    // A selection with no matching custom state clears the job's secondary status
                    // to null.
                    currentJob?.customStateID = if (state == null) null else state.customStateID
                }

                if( jobDirty )
                    AscoraApp.getJobApi().updateJob(currentJob)

                updateView()

                return true
            }
        }

        val translations = AscoraApp.getTranslationApi()
        val dialogFragment = SelectionDialogFragment.newInstance(dialogListener, selectionModels, true,
                translations.getSecondaryStatus())

        // newInstance is assumed to return a dialog, and the !! throws if it returns null.
        dialogFragment!!.show(childFragmentManager, "SecondaryStatus Job Dialog")
    }

    private fun promptForOnApproachNotification() {
        val job = AscoraApp.getJobApi().getJob(booking?.jobId)
        val onApproachApi = AscoraApp.getOnApproachApi()

        // The on-approach check runs before the activity check, so a job that needs no
        // notification never touches the UI.
        if (!onApproachApi.shouldNotifyOnApproach(job))
            return

        // No dialog is shown once the fragment is detached from its activity or is being removed.
        if (ascActivity == null || isRemoving)
            return

        AlertDialog.Builder(ascActivity!!)
                .setTitle("Notify " + AscoraApp.getTranslationApi().getCustomerSingle())
                .setMessage("Would you like to notify the " + AscoraApp.getTranslationApi().getCustomerSingle() + " that you're on the way?")
                .setPositiveButton("Yes") { _, _ -> AscoraApp.getOnApproachApi().notifyOnApproach(job) }
                .setNeutralButton("No") { _, _ -> }
                .show()
    }

    private fun sendEmail(emailAddress: String) {
        if (booking != null) {
            val email = Intent(Intent.ACTION_SEND)
            // The message/rfc822 type narrows the chooser to email-capable apps. The
            // resolveActivity check avoids an ActivityNotFoundException when none is installed.
            email.type = "message/rfc822"
            email.putExtra(Intent.EXTRA_EMAIL, arrayOf(emailAddress))
            email.putExtra(Intent.EXTRA_SUBJECT,
                    "" + AscoraApp.getTranslationApi().getJobSingle() + " #" + booking?.number)
            if (ascActivity != null && email.resolveActivity(ascActivity!!.packageManager) != null) {
                startActivity(email)
            }
        }
    }

    private fun sendMessage(messageNumber: String) {
        numberToDial = messageNumber
        // Spaces are stripped only for validation, so "12 34" is checked as "1234". The number
        // with its spaces is still what goes into the smsto: URI.
        val isGlobalPhoneNumber = PhoneNumberUtils.isGlobalPhoneNumber(messageNumber.replace(" ".toRegex(), ""))
        if (isGlobalPhoneNumber) {
            val sms = Intent(Intent.ACTION_SENDTO)
            sms.data = Uri.parse("smsto:" + numberToDial)

            if (context != null) {
                // When no app can handle smsto:, an error dialog is shown instead of starting the
                // intent, which would throw.
                if (sms.resolveActivity(context!!.packageManager) != null) {
                    startActivity(sms)
                }
                else if (ascActivity != null) {
                    AlertDialog.Builder(ascActivity!!)
                            .setTitle(ascActivity?.getString(R.string.error))
                            .setMessage(ascActivity?.getString(R.string.no_sms_application))
                            .setPositiveButton(R.string.ok) { dialog, _ -> dialog.dismiss() }
                            .show()
                }
            }
        } else if (ascActivity != null) {
            AlertDialog.Builder(ascActivity!!)
                    .setTitle(ascActivity?.getString(R.string.error))
                    .setMessage(ascActivity?.getString(R.string.wrong_phone_number))
                    .setPositiveButton(R.string.ok) { dialog, _ -> dialog.dismiss() }
                    .show()
        }
    }


    /**
     * Opens the dialer for the given phone number, or shows an error dialog.
     *
     */
    private fun callToNumber(phone: String) {
        numberToDial = phone
        // As with SMS, spaces are removed only for the validity check, and the URI uses the number
        // as given.
        val isGlobalPhoneNumber = PhoneNumberUtils.isGlobalPhoneNumber(phone.replace(" ".toRegex(), ""))
        if (isGlobalPhoneNumber) {
            val callNumber = Intent(Intent.ACTION_DIAL)
            callNumber.data = Uri.parse("tel:$phone")
            //Start the phone intent by DIALING to the appropriate number, not CALLING directly
            if (context != null) {
                if (callNumber.resolveActivity(context!!.packageManager) != null) {
                    startActivity(callNumber)
                }
                else if (ascActivity != null) {
                    AlertDialog.Builder(ascActivity!!)
                            .setTitle(ascActivity?.getString(R.string.error))
                            .setMessage(ascActivity?.getString(R.string.no_phone_application))
                            .setPositiveButton(R.string.ok) { dialog, _ -> dialog.dismiss() }
                            .show()
                }
            }
        } else if (ascActivity != null) {
            AlertDialog.Builder(ascActivity!!)
                    .setTitle(ascActivity?.getString(R.string.error))
                    .setMessage(ascActivity?.getString(R.string.wrong_phone_number))
                    .setPositiveButton(R.string.ok) { dialog, _ -> dialog.dismiss() }
                    .show()
        }
    }

    /**
     * Disables the map view and shows the unavailable location label
     *
     */
    internal fun disableMapView() {
        // view!! throws if this is called before the view is created or after it is destroyed.
        // Each lookup is null-checked so layouts that lack a control are skipped.
        if (view!!.findViewById<View>(R.id.show_map) != null) {
            val mapButton = view!!.findViewById<ImageButton>(R.id.show_map)
            mapButton.visibility = View.GONE
        }
        if (view!!.findViewById<View>(R.id.navigate) != null) {
            val navigateButton = view!!.findViewById<ImageButton>(R.id.navigate)
            navigateButton.visibility = View.GONE
        }
        if (view!!.findViewById<View>(R.id.unavailable_location) != null) {
            val unavailable = view!!.findViewById<TextView>(R.id.unavailable_location)
            unavailable.visibility = View.VISIBLE
        }
    }

    /**
     * Moves the map camera and marker to the given location
     *
     * @param map       GoogleMap to set location
     * @param latitude  latitude of location
     * @param longitude longitude of location
     */
    internal fun setMapLocation(map: GoogleMap?, latitude: Float, longitude: Float) {
        val location = LatLng(latitude.toDouble(), longitude.toDouble())
        // Nothing is drawn when there is no booking, because the marker title needs its number.
        if (booking != null && map != null) {
            // The map is cleared first so it holds only the single marker for the current booking.
            // Zoom 13 frames roughly a town-sized area.
            map.clear()
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(location, 13f))
            map.addMarker(MarkerOptions()
                    .title("" + AscoraApp.getTranslationApi().getJobSingle() + " #" + booking?.number)
                    .position(location))
        }
    }

    /**
     * Gets the Job entity linked to the booking
     *
     * @return Job entity
     */
    internal val job: Job?
       get() {
            // Every read of this property fetches the job again, and there is no job when the
            // booking or its jobId is null.
            val jobApi = AscoraApp.getJobApi()
            return jobApi.getJob(booking?.jobId)
        }

    private fun clearSiteDetails() {
        // Only fields present in the inflated layout are blanked, and a missing id is skipped
        // rather than failing.
        if (view!!.findViewById<View>(R.id.site_customer_name) != null) {
            val name = view!!.findViewById<TextView>(R.id.site_customer_name)
            name.text = ""
        }
        if (view!!.findViewById<View>(R.id.site_customer_contact) != null) {
            val contact = view!!.findViewById<TextView>(R.id.site_customer_contact)
            contact.text = ""
        }
        if (view!!.findViewById<View>(R.id.site_phone) != null) {
            val phone = view!!.findViewById<TextView>(R.id.site_phone)
            phone.text = ""
        }
        if (view!!.findViewById<View>(R.id.site_mobile) != null) {
            val mobile = view!!.findViewById<TextView>(R.id.site_mobile)
            mobile.text = ""
        }
        if (view!!.findViewById<View>(R.id.site_email) != null) {
            val email = view!!.findViewById<TextView>(R.id.site_email)
            email.text = ""
        }
        if (view!!.findViewById<View>(R.id.site_phone_2) != null) {
            val phone2 = view!!.findViewById<TextView>(R.id.site_phone_2)
            phone2.text = ""
        }
        if (view!!.findViewById<View>(R.id.site_mobile_2) != null) {
            val mobile2 = view!!.findViewById<TextView>(R.id.site_mobile_2)
            mobile2.text = ""
        }
        if (view!!.findViewById<View>(R.id.site_email_2) != null) {
            val email2 = view!!.findViewById<TextView>(R.id.site_email_2)
            email2.text = ""
        }

    }

    private fun clearBillingDetails() {
        // Mirrors clearSiteDetails for the billing fields, with the same view!! requirement.
        if (view!!.findViewById<View>(R.id.billing_customer_name) != null) {
            val name = view!!.findViewById<TextView>(R.id.billing_customer_name)
            name.text = ""
        }
        if (view!!.findViewById<View>(R.id.billing_customer_contact) != null) {
            val contact = view!!.findViewById<TextView>(R.id.billing_customer_contact)
            contact.text = ""
        }
        if (view!!.findViewById<View>(R.id.billing_phone) != null) {
            val phone = view!!.findViewById<TextView>(R.id.billing_phone)
            phone.text = ""
        }
        if (view!!.findViewById<View>(R.id.billing_mobile) != null) {
            val mobile = view!!.findViewById<TextView>(R.id.billing_mobile)
            mobile.text = ""
        }
        if (view!!.findViewById<View>(R.id.billing_email) != null) {
            val email = view!!.findViewById<TextView>(R.id.billing_email)
            email.text = ""
        }
        if (view!!.findViewById<View>(R.id.billing_phone_2) != null) {
            val phone2 = view!!.findViewById<TextView>(R.id.billing_phone_2)
            phone2.text = ""
        }
        if (view!!.findViewById<View>(R.id.billing_mobile_2) != null) {
            val mobile2 = view!!.findViewById<TextView>(R.id.billing_mobile_2)
            mobile2.text = ""
        }
        if (view!!.findViewById<View>(R.id.billing_email_2) != null) {
            val email2 = view!!.findViewById<TextView>(R.id.billing_email_2)
            email2.text = ""
        }
    }

}

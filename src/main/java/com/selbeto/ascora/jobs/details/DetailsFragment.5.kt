package com.selbeto.ascora.jobs.details

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.fragment.app.Fragment
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.R
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class DetailsFragment : Fragment() {
    // Refreshes the text of the translatable labels and hides the fields that depend on
    // the current user's permissions and the translation settings.
    private fun updateTranslations() {

        // Must run only after the view exists, because requireView() throws otherwise. Each label
        // is checked for null first, so a layout without that view is skipped instead of failing.
        if (requireView().findViewById<AppCompatCheckBox>(R.id.no_charge_supplies) != null) {
            requireView().findViewById<AppCompatCheckBox>(R.id.no_charge_supplies)
                .setText(getString(R.string.no_charge_supplies, AscoraApp.getTranslationApi().supplyPlural))
        }
        if (requireView().findViewById<TextView>(R.id.job_address_label) != null) {
            requireView().findViewById<TextView>(R.id.job_address_label).text = getString(R.string.address)
        }

        if (requireView().findViewById<TextView>(R.id.client_order_title) != null) {
            requireView().findViewById<TextView>(R.id.client_order_title).text = AscoraApp.getTranslationApi().clientOrderNumberTitle
        }

        if (requireView().findViewById<TextView>(R.id.purchase_order_title) != null) {
            requireView().findViewById<TextView>(R.id.purchase_order_title).text = AscoraApp.getTranslationApi().purchaseOrderNumberTitle
        }

        if (requireView().findViewById<TextView>(R.id.job_type_title) != null) {
            requireView().findViewById<TextView>(R.id.job_type_title).text = AscoraApp.getTranslationApi().jobTypeTitle
        }

        if (requireView().findViewById<TextView>(R.id.site_customer_title) != null) {
            requireView().findViewById<TextView>(R.id.site_customer_title).text = AscoraApp.getTranslationApi().siteCustomerTitle
        }

        if (requireView().findViewById<TextView>(R.id.biling_customer_title) != null) {
            requireView().findViewById<TextView>(R.id.biling_customer_title).text = AscoraApp.getTranslationApi().billingCustomerTitle
        }

        if (requireView().findViewById<TextView>(R.id.job_status_label) != null) {
            // Only the job noun comes from the translation settings. The " Status" suffix is
            // fixed, so a jobSingle of "Job" gives "Job Status".
            requireView().findViewById<TextView>(R.id.job_status_label).text = String.format("%s Status", AscoraApp.getTranslationApi().jobSingle)
        }

        if (requireView().findViewById<TextView>(R.id.site_customer_phone_label) != null) {
            requireView().findViewById<TextView>(R.id.site_customer_phone_label).text = AscoraApp.getTranslationApi().phoneNumber
        }

        if (requireView().findViewById<TextView>(R.id.site_customer_phone_2_label) != null) {
            requireView().findViewById<TextView>(R.id.site_customer_phone_2_label).text = AscoraApp.getTranslationApi().phoneNumber2
        }

        if (requireView().findViewById<TextView>(R.id.site_customer_mobile_label) != null) {
            requireView().findViewById<TextView>(R.id.site_customer_mobile_label).text = AscoraApp.getTranslationApi().mobileNumber
        }

        if (requireView().findViewById<TextView>(R.id.site_customer_mobile_2_label) != null) {
            requireView().findViewById<TextView>(R.id.site_customer_mobile_2_label).text = AscoraApp.getTranslationApi().mobile2Title
        }

        if (requireView().findViewById<TextView>(R.id.site_customer_email_address_label) != null) {
            requireView().findViewById<TextView>(R.id.site_customer_email_address_label).text = AscoraApp.getTranslationApi().emailAddress
        }

        if (requireView().findViewById<TextView>(R.id.site_customer_email_address_2_label) != null) {
            requireView().findViewById<TextView>(R.id.site_customer_email_address_2_label).text = AscoraApp.getTranslationApi().emailAddress2
        }

        if (requireView().findViewById<TextView>(R.id.billing_customer_phone_label) != null) {
            requireView().findViewById<TextView>(R.id.billing_customer_phone_label).text = AscoraApp.getTranslationApi().phoneNumber
        }

        if (requireView().findViewById<TextView>(R.id.billing_customer_phone_2_label) != null) {
            requireView().findViewById<TextView>(R.id.billing_customer_phone_2_label).text = AscoraApp.getTranslationApi().phoneNumber2
        }

        if (requireView().findViewById<TextView>(R.id.billing_customer_mobile_label) != null) {
            requireView().findViewById<TextView>(R.id.billing_customer_mobile_label).text = AscoraApp.getTranslationApi().mobileNumber
        }

        if (requireView().findViewById<TextView>(R.id.billing_customer_mobile_2_label) != null) {
            requireView().findViewById<TextView>(R.id.billing_customer_mobile_2_label).text = AscoraApp.getTranslationApi().mobile2Title
        }

        if (requireView().findViewById<TextView>(R.id.billing_customer_email_address_label) != null) {
            requireView().findViewById<TextView>(R.id.billing_customer_email_address_label).text = AscoraApp.getTranslationApi().emailAddress
        }

        if (requireView().findViewById<TextView>(R.id.billing_customer_email_address_2_label) != null) {
            requireView().findViewById<TextView>(R.id.billing_customer_email_address_2_label).text = AscoraApp.getTranslationApi().emailAddress2
        }

        // Unlike the label updates above, these lookups are not null-checked. The layout must
        // contain all three views, or setting visibility throws.
        if (AscoraApp.getTranslationApi().hideClientOrderNumber) {
            requireView().findViewById<TextView>(R.id.client_order).visibility = View.GONE
            requireView().findViewById<EditText>(R.id.client_order_text).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.client_order_title).visibility = View.GONE
        }

        // Hiding the title here runs after its text was set above, so the label text is still
        // updated even when it ends up hidden.
        if (AscoraApp.getTranslationApi().hidePurchaseOrderNumber) {
            requireView().findViewById<TextView>(R.id.purchase_order).visibility = View.GONE
            requireView().findViewById<EditText>(R.id.purchase_order_text).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.purchase_order_title).visibility = View.GONE
        }

        // A null user is treated as having no permissions, so every optional field below is
        // hidden.
        val user = AscoraApp.getUserApi().getCurrentUser()

        // The `!= true` test hides the fields both when the user is null and when the permission
        // is false.
        if (user?.canSeeQuotes() != true) {
            requireView().findViewById<TextView>(R.id.view_quotation_label).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.view_quotation_field).visibility = View.GONE

            // This checkbox is hidden here and again under the supplies rule below. It stays
            // visible only if quotes, supplies and zero-charge adjustment are all allowed.
            requireView().findViewById<AppCompatCheckBox>(R.id.no_charge_supplies).visibility = View.GONE
        }

        // The labour checkbox needs both labour access and permission to adjust zero charges.
        // Lacking either one hides it.
        if (user == null || !user.canSeeLabours() || !user.allowToAdjustZeroCharges()) {
            requireView().findViewById<AppCompatCheckBox>(R.id.no_charge_labour).visibility = View.GONE
        }

        // A single permission controls the second phone for both the site and the billing
        // customer, so the two are always hidden together.
        if (user?.canSeeSecondPhoneNumber() != true) {
            requireView().findViewById<TextView>(R.id.site_customer_phone_2_label).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.site_phone_2).visibility = View.GONE

            requireView().findViewById<TextView>(R.id.billing_customer_phone_2_label).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.billing_phone_2).visibility = View.GONE
        }

        if (user?.canSeeSecondMobileNumber() != true) {
            requireView().findViewById<TextView>(R.id.site_customer_mobile_2_label).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.site_mobile_2).visibility = View.GONE

            requireView().findViewById<TextView>(R.id.billing_customer_mobile_2_label).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.billing_mobile_2).visibility = View.GONE
        }

        if (user?.canSeeSecondEmailAddress() != true) {
            requireView().findViewById<TextView>(R.id.site_customer_email_address_2_label).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.site_email_2).visibility = View.GONE

            requireView().findViewById<TextView>(R.id.billing_customer_email_address_2_label).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.billing_email_2).visibility = View.GONE
        }

        // This method only ever sets views to GONE and never back to VISIBLE. Calling it again
        // after permissions are granted will not reveal fields it hid earlier.
        if (user == null || !user.canSeeSupplies() || !user.allowToAdjustZeroCharges()) {
            requireView().findViewById<AppCompatCheckBox>(R.id.no_charge_supplies).visibility = View.GONE
        }
    }
}

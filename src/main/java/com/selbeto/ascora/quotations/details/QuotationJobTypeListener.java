/*
 * Looks up the picked job type by the list item's ID. When the job type exists, it passes the
 * fragment's quotation ID and the job type to the fragment's update use case and then shows the
 * name in the job type field.
 */
package com.selbeto.ascora.quotations.details;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.ascobjects.IAscListElement;
import com.selbeto.ascora.ascobjects.SelectionDialogFragment;
import com.db.entities.JobType;

/**
 * Handles a job type picked from the selection dialog for the given fragment's quotation.
 */
class QuotationJobTypeListener extends SelectionDialogFragment.DialogListListener {
    final QuotationDetailsFragment quotationDetailsFragment;

    QuotationJobTypeListener(QuotationDetailsFragment quotationDetailsFragment) {
        this.quotationDetailsFragment = quotationDetailsFragment;
    }
    @Override
    public boolean onListItemClick(IAscListElement item) {
        // An unknown ID gives null. Nothing is then saved, and the field keeps its old text.
        JobType jobType = AscoraApp.getJobTypeApi().getJobType(item.getId());

        //Save it to DB first
        if (jobType != null) {
            quotationDetailsFragment.updateQuotationForNewJobType.invoke(quotationDetailsFragment.quotationID, jobType);
            quotationDetailsFragment.jobTypeField.setText(jobType.getName());
        }

        // The click is always reported as handled, even when no job type was found.
        return true;
    }

}

package com.selbeto.ascora.quotations.details;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.ascobjects.IAscListElement;
import com.selbeto.ascora.ascobjects.SelectionDialogFragment;
import com.db.entities.Priority;

/**
 * Handles a priority picked from the selection dialog. It stores the priority on the given
 * fragment's quotation, shows its name, and reports the click as handled.
 */
class QuotationPriorityListener extends SelectionDialogFragment.DialogListListener {
    final QuotationDetailsFragment quotationDetailsFragment;

    QuotationPriorityListener(QuotationDetailsFragment quotationDetailsFragment) {
        this.quotationDetailsFragment = quotationDetailsFragment;
    }
    @Override
    public boolean onListItemClick(IAscListElement item) {
        Priority priority  = AscoraApp.getPriorityApi().getPriority(item.getId());
        AscoraApp.getQuotationApi().updatePriority(quotationDetailsFragment.quotationID, priority.getPriorityID());
        quotationDetailsFragment.priorityField.setText(priority.getName());
        return true;
    }

}

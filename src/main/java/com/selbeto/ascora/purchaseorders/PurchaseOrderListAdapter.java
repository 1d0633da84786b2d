/*
 * Supplies one row per purchase order to a list view. Each new or recycled row is filled with the
 * order's number, supplier, sent date, status, total and job. The list fragment passes a list to
 * setPurchaseOrders, which replaces the rows with a private copy and reports whether any rows
 * remain. The fragment then calls notifyDataSetChanged to redraw.
 */
package com.selbeto.ascora.purchaseorders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selbeto.ascora.ASCActivity;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.R;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.PurchaseOrder;
import com.db.entities.User;

import java.util.LinkedList;
import java.util.List;

public class PurchaseOrderListAdapter extends BaseAdapter {

    private List<PurchaseOrder> purchaseOrders;
    private ASCActivity activity;

    public PurchaseOrderListAdapter(ASCActivity activity) {
        this.activity = activity;
    }

    public List<PurchaseOrder> getPurchaseOrders() {
        return purchaseOrders;
    }

    /**
     * Copies into a new list, so later changes to the caller's list do not alter the rows. The
     * return value is false for an empty list, and the caller uses it to show the empty-list
     * message.
     */
    public boolean setPurchaseOrders(List<PurchaseOrder> purchaseOrders) {
        this.purchaseOrders = new LinkedList<>();
        this.purchaseOrders.addAll(purchaseOrders);
        return this.purchaseOrders.size() != 0;
    }

    @Override
    public int getCount() {
        // The list stays null until the first setPurchaseOrders call, so no rows show before data
        // arrives.
        if (purchaseOrders == null) {
            return 0;
        }
        return purchaseOrders.size();
    }

    @Override
    public PurchaseOrder getItem(int position) {
        return purchaseOrders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, not purchase order ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View poListItem = convertView;
        // Recycling views where possible
        if (poListItem == null) {
            poListItem = LayoutInflater.from(activity).inflate(R.layout.purchase_order_list_item, parent, false);
        }
        TextView poNumberText = poListItem.findViewById(R.id.po_number_text);
        TextView supplierText = poListItem.findViewById(R.id.po_supplier_text);
        TextView createdText = poListItem.findViewById(R.id.po_created_text);
        TextView statusText = poListItem.findViewById(R.id.po_status_text);
        TextView totalText = poListItem.findViewById(R.id.po_total_text);
        TextView jobNumberText = poListItem.findViewById(R.id.po_job_number_text);
        TextView jobNameAddressText = poListItem.findViewById(R.id.po_job_name_address_text);

        PurchaseOrder purchaseOrder = getItem(position);
        poNumberText.setText(purchaseOrder.getPurchaseOrderNumber());
        supplierText.setText(purchaseOrder.getSupplierName());
        // An order with no sent date shows a blank, which also clears text left over in a recycled
        // row.
        if (purchaseOrder.getDateSent() != null) {
            createdText.setText(AscUtils.DATE_FORMAT.format(purchaseOrder.getDateSent()));
        } else {
            createdText.setText("");
        }
        statusText.setText(purchaseOrder.getPurchaseOrderStatus().toString());

        User user = AscoraApp.getUserApi().getCurrentUser();
        // The total is hidden, not removed, so the row layout keeps its shape. This happens when
        // no user is signed in, the user is timesheet-only, or the user lacks pricing permission.
        if (user == null || user.getTimesheetOnly() || !user.allowToViewPricing()) {
            totalText.setVisibility(View.INVISIBLE);
        }
        totalText.setText(purchaseOrder.getPurchaseOrderTotalFormatted());
        jobNumberText.setText(purchaseOrder.getJobNumber());
        // Shows the job name followed by the first address line in brackets, e.g. "Main St Fitout
        // (12 Main St)".
        jobNameAddressText.setText(purchaseOrder.getJobName() + " (" + purchaseOrder.getJobAddressLine1() + ")");
        return poListItem;
    }
}

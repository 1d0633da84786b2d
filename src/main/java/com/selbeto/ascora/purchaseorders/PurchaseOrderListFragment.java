/*
 * Shows the purchase orders of one extended status in a list, loaded for a user filter and
 * narrowed by search text. Creating the view builds the adapter and then calls updateView.
 * updateView works out whose orders to request, and handleStatus starts the asynchronous load. The
 * load's result is kept in rawList and copied to the adapter. Search text from the pager narrows
 * rawList without reloading, while a filter change or a finished sync reloads from the search API.
 */
package com.selbeto.ascora.purchaseorders;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.selbeto.ascora.ASCFragment;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.LogAsc;
import com.selbeto.ascora.R;
import com.selbeto.ascora.api.PurchaseOrderSearchApi;
import com.selbeto.ascora.ascobjects.PurchaseOrderExtendedStatus;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.PurchaseOrder;
import com.db.entities.User;

import java.util.LinkedList;
import java.util.List;

public class PurchaseOrderListFragment extends ASCFragment {

    private ListView listView;
    private TextView emptyListView;
    private PurchaseOrderListAdapter adapter;
    /**
     * Holds the last unfiltered result. Every search filters this list, so clearing the search
     * restores it without a reload.
     */
    private List<PurchaseOrder> rawList;
    private String filterUserID;

    /**
     * The status is stored in a field, not in fragment arguments. If it is null when the view is
     * created, no data is loaded.
     */
    public static PurchaseOrderListFragment newInstance(PurchaseOrderExtendedStatus poStatus) {
        PurchaseOrderListFragment fragment = new PurchaseOrderListFragment();
        fragment.purchaseOrderStatus = poStatus;
        return fragment;
    }

    private static String PURCHASE_ORDER_STATUS = "PURCHASE_ORDER_STATUS";

    private PurchaseOrderExtendedStatus purchaseOrderStatus;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("STATUS", purchaseOrderStatus);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_purchase_order_list, container, false);

        listView = view.findViewById(R.id.purchase_order_list);
        emptyListView = view.findViewById(R.id.empty_list);
        emptyListView.setText(getString(R.string.no_to_display, "Purchase Orders"));

        adapter = new PurchaseOrderListAdapter(getAscActivity());
        if (listView != null) {
            listView.setAdapter(adapter);
            // Opens the tapped order by its id; this is skipped when there is no activity.
            listView.setOnItemClickListener((parent, poListItem, position, id) -> {
                if (getAscActivity() != null) {
                    getAscActivity().showPurchaseOrder(adapter.getItem(position).getPurchaseOrderID());
                }
            });
        }
        updateView();
        return view;
    }

    /**
     * Picks the user whose orders are requested. Users who may view other schedules get the stored
     * purchase order filter, adjusted for permissions. Other users get their own id, and an empty
     * string is used when nobody is signed in.
     */
    private void updateView() {
        User user = AscoraApp.getUserApi().getCurrentUser();
        if (user != null) {
            if (user.allowToViewOtherSchedule()) {
                filterUserID = AscoraApp.getSettingFilterApi().getFilterPurchaseOrdersUser();
                filterUserID = AscoraApp.getUserApi().adjustFilterUserIDForPermissions(filterUserID);
            } else {
                filterUserID = user.getUserID();
            }
        } else {
            filterUserID = "";
        }

        handleStatus();
    }


    private void handleStatus() {
        if (purchaseOrderStatus != null) {
            getDataFromExtendedStatus();
        }
    }


    private void getDataFromExtendedStatus() {
        AscoraApp.getPurchaseOrderSearchApi().getPurchaseOrderList(purchaseOrderStatus, filterUserID,
                new PurchaseOrderSearchApi.PurchaseOrderLoadListener() {
                    @Override
                    public void onSuccess(List<PurchaseOrder> purchaseOrders) {
                        // Keeps the full result before the adapter takes its own copy, so later
                        // searches start from the unfiltered list.
                        rawList = purchaseOrders;
                        setEmptyListView(adapter.setPurchaseOrders(purchaseOrders));
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(String errorMessage) {

                    }
                });

    }

    private void setEmptyListView(boolean hasData) {
        if (emptyListView != null) {
            // Uses GONE rather than INVISIBLE so the message takes no space while rows are shown.
            emptyListView.setVisibility(hasData ? View.GONE : View.VISIBLE);
        }
    }

    void updateList(String searchText) {
        LogAsc.d("SEARCH_TEXT " + searchText);
        // Does nothing until the first load has given the adapter a list; rawList is set in the
        // same callback.
        if (adapter != null && adapter.getPurchaseOrders() != null) {
            if (AscUtils.isEmpty(searchText)) {
                setEmptyListView(adapter.setPurchaseOrders(rawList));
            } else {
                List<PurchaseOrder> filteredList = new LinkedList<>();
                for (PurchaseOrder purchaseOrder : rawList) {
                    // Matches case-insensitive substrings on order number, supplier, job display
                    // name, job name and both address lines, skipping null fields. For example,
                    // "smi" keeps an order whose supplier is "Smith Supplies".
                    if ((purchaseOrder.getPurchaseOrderNumber() != null && purchaseOrder.getPurchaseOrderNumber().toLowerCase().contains(searchText.toLowerCase()))
                            || (purchaseOrder.getSupplierName() != null && purchaseOrder.getSupplierName().toLowerCase().contains(searchText.toLowerCase()))
                            || (purchaseOrder.getJobDisplayName() != null && purchaseOrder.getJobDisplayName().toLowerCase().contains(searchText.toLowerCase()))
                            || (purchaseOrder.getJobName() != null && purchaseOrder.getJobName().toLowerCase().contains(searchText.toLowerCase()))
                            || (purchaseOrder.getJobAddressLine1() != null && purchaseOrder.getJobAddressLine1().toLowerCase().contains(searchText.toLowerCase()))
                            || (purchaseOrder.getJobAddressLine2() != null && purchaseOrder.getJobAddressLine2().toLowerCase().contains(searchText.toLowerCase()))) {
                        filteredList.add(purchaseOrder);
                    }
                }
                setEmptyListView(adapter.setPurchaseOrders(filteredList));
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A filter change and a finished sync both rerun the user lookup and reload from the API. The
     * reload also replaces any search narrowing with the full result.
     */
    @Override
    public void onFilterPurchaseOrdersUpdated() {
        updateView();
    }

    @Override
    protected void onSyncFinished() {
        updateView();
    }

}

/*
 * Builds a two-pane quotation detail screen, with a details pane on the left and a pager pane
 * beside it, both added as child fragments when the view is created. onCreate resolves which
 * quotation to show. A non-empty booking ID wins, and the quotation ID is then read from that
 * booking; otherwise the quotation ID argument is used directly. The page position is kept in a
 * field set by newInstance, not in the argument bundle.
 */
package com.selbeto.ascora.quotations.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;

import com.selbeto.ascora.ASCFragment;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.R;
import com.selbeto.ascora.ascobjects.IAscBooking;
import com.selbeto.ascora.db_helpers.EntityType;
import com.selbeto.ascora.jobs.details.LeftDetailsFragment;
import com.selbeto.ascora.quotations.details.pagerFragment.QuotationDetailPagerFragment;
import com.selbeto.ascora.utils.AscUtils;

public class QuotationDetailHorizontalFragment extends ASCFragment {

    private String quotationID;
    private String bookingID;

    private int pagePosition;

    /**
     * The position is not stored in the arguments. A fragment recreated by the system through the
     * empty constructor therefore starts at page 0.
     */
    private void setPagePosition(int position){
        this.pagePosition = position;
    }

    public QuotationDetailHorizontalFragment() {
        // Required empty public constructor
    }

    public static QuotationDetailHorizontalFragment newInstance(String quotationID, String bookingID , int pagePosition) {
        QuotationDetailHorizontalFragment fragment = new QuotationDetailHorizontalFragment();
        fragment.setPagePosition(pagePosition);
        Bundle args = new Bundle();
        args.putString("bookingID", bookingID);
        args.putString("quotationID", quotationID);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            bookingID = getArguments().getString("bookingID");
            //need to get the booking for finding the quotation
            if (!AscUtils.isEmpty(bookingID)){//booking
                IAscBooking booking = AscoraApp.getBookingApi().getBooking(bookingID);
                if (booking != null){
                    quotationID = booking.getQuotationID();
                }
            } else {//quotation
                quotationID = getArguments().getString("quotationID");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_quotation_detail_horizontal, container, false);
        if (getChildFragmentManager() != null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

            // This uses a null test while onCreate uses emptiness, so an empty booking ID takes
            // the booking branch here.
            if (bookingID == null) {
                transaction.replace(R.id.horizontal_detail_fragment, LeftDetailsFragment.newInstance(quotationID, EntityType.QUOTATION));
            } else {
                transaction.replace(R.id.horizontal_detail_fragment, LeftDetailsFragment.newInstance(bookingID));
            }

            // Both panes are replaced in one transaction and committed together. The pager also
            // receives the booking ID, which may be null.
            transaction
                    .replace(R.id.horizontal_pager_fragment, QuotationDetailPagerFragment.Companion.newInstance(quotationID , pagePosition, bookingID ))
                    .commit();
        }

        return view;
    }
}

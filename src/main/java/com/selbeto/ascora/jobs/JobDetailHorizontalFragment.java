/*
 * Shows one booking's job details as two panels side by side, a left detail panel and a paged
 * panel, each in its own container of this fragment's layout. newInstance stores the booking ID in
 * the arguments bundle, which onCreate reads back. The starting page position is set directly on
 * the instance instead. onCreateView inflates the layout and places both panels in a single child
 * transaction. Both panels get the booking ID, and the pager also gets the page position.
 */
package com.selbeto.ascora.jobs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;

import com.selbeto.ascora.ASCFragment;
import com.selbeto.ascora.R;
import com.selbeto.ascora.jobs.details.LeftDetailsFragment;
import com.selbeto.ascora.jobs.details.pagerFragment.JobDetailPagerFragment2;

public class JobDetailHorizontalFragment extends ASCFragment {


    private int pagePosition;

    private String bookingID;

    public static JobDetailHorizontalFragment newInstance(String bookingID, int pagePosition) {
        JobDetailHorizontalFragment fragment = new JobDetailHorizontalFragment();
        // pagePosition lives only in a field, not in the arguments, so an instance the system
        // recreates with its no-argument constructor starts at the int default of 0.
        fragment.setPagePosition(pagePosition);
        Bundle args = new Bundle();
        args.putString("bookingID", bookingID);

        fragment.setArguments(args);
        return fragment;
    }

    private void setPagePosition(int pagePosition) {
        this.pagePosition = pagePosition;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            bookingID = getArguments().getString("bookingID");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.fragment_job_detail_horizontal, container, false);

        //Load Fragments
        if (getChildFragmentManager() != null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            // replace rather than add means that when onCreateView runs again, the earlier child
            // panels in these containers are swapped out instead of being stacked.
            transaction.replace(R.id.horizontal_detail_fragment, LeftDetailsFragment.newInstance(bookingID));
            transaction.replace(R.id.horizontal_pager_fragment, JobDetailPagerFragment2.Companion.newInstance(bookingID, pagePosition));
            transaction.commit();
        }
        return mRootView;
    }
}

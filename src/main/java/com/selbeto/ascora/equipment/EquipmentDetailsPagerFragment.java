/*
 * Hosts the equipment detail tabs in a ViewPager with a TabLayout and treats them as one screen.
 * onCreate gets the activity-scoped EquipmentViewModel and builds the adapter from the arguments.
 * If no pages result, it offers a resync and leaves the screen. Menu clicks are passed to each
 * page in turn until one handles them. Back navigation is held behind a prompt while any page has
 * unsaved changes.
 */
package com.selbeto.ascora.equipment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.selbeto.ascora.AscDetailFragment;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.LogAsc;
import com.selbeto.ascora.R;
import com.google.android.material.tabs.TabLayout;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link EquipmentDetailsPagerFragment#newInstance(Bundle, int)} factory method to
 * create an instance of this fragment.
 */
public class EquipmentDetailsPagerFragment extends AscDetailFragment {

	/**
	 * Bundle keys shared with the pager adapter, which compares the EQUIPMENT_FOR value with
	 * "job".
	 */
	public static final String EQUIPMENT_FOR = "equipmentFOR";
	public static final String CUSTOMER_ID = "customerID";

	EquipmentViewModel viewModel;
	private ViewPager viewPager;
	private EquipmentDetailsPagerAdapter jobDetailPagerAdapter;
	private int pageNumber;
	/**
	 * Last selected page. It stays -1 until the first page change, so the first selection pauses
	 * nothing.
	 */
	private int oldPosition = -1;

	public EquipmentDetailsPagerFragment() {
	}

	public static EquipmentDetailsPagerFragment newInstance(Bundle args, int pageNumber) {
		EquipmentDetailsPagerFragment fragment = new EquipmentDetailsPagerFragment();
		fragment.setPageNumber(pageNumber);
		fragment.setArguments(args);
		return fragment;
	}

	private void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The view model is scoped to the activity, so the selected equipment type it holds is
		// shared with the activity's other fragments.
		viewModel = ViewModelProviders.of(requireActivity(), new EquipmentViewModelFactory()).get(EquipmentViewModel.class);
		jobDetailPagerAdapter = new EquipmentDetailsPagerAdapter(getChildFragmentManager(), getArguments(), viewModel);
		// No pages means the adapter had no arguments, no id, or no matching equipment. Choosing
		// OK starts a data sync, and the screen is popped whichever button is chosen.
		if (jobDetailPagerAdapter.getCount() == 0) {
			if (getContext() != null && !isRemoving()) {
				new AlertDialog.Builder(getContext())
						.setTitle(getString(R.string.equipment_error, AscoraApp.getTranslationApi().getEquipmentSingle()))
						.setMessage("Please resync")
						.setPositiveButton(android.R.string.ok, (dialog, which) -> AscoraApp.getConnectionApi().startSyncData())
						.setNeutralButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss())
						.show();
			}

			if (getAscActivity() != null) {
				getAscActivity().popBackStack();
			}
		}
		setHasOptionsMenu(true);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Clears the shared selected type once the view exists; the adapter already read it in
		// onCreate.
		viewModel.setSelectedEquipmentTypeID(null);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.clear();
		inflater.inflate(R.menu.core_create_menu, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (jobDetailPagerAdapter != null && jobDetailPagerAdapter.getFragments() != null) {
			// The first page whose handler returns true consumes the click, and later pages are
			// not asked.
			for (Fragment f : jobDetailPagerAdapter.getFragments()) {

				if (f.onOptionsItemSelected(item)) {
					return true;
				}
			}
		}

		return false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_equipment_detail_pager, container, false);

		viewPager = view.findViewById(R.id.pager_container);
		// The offscreen limit equals the page count, so every page stays created while any other
		// page is shown.
		viewPager.setOffscreenPageLimit(jobDetailPagerAdapter.getCount());
		viewPager.setAdapter(jobDetailPagerAdapter);
		viewPager.setCurrentItem(pageNumber);
		viewPager.setCurrentItem(pageNumber);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Calls onResume on the newly selected page and onPause on the previous one, each
				// only when that fragment reports itself resumed.
				if (jobDetailPagerAdapter != null &&
						jobDetailPagerAdapter.getCount() > position) {
					AscDetailFragment resumingFragment = jobDetailPagerAdapter.getItem(position);

					if (resumingFragment.isResumed()) {
						resumingFragment.onResume();
					}
					// For example, moving from page 0 to page 2 pauses page 0, while reselecting
					// the same page pauses nothing.
					if (position != oldPosition && oldPosition != -1) {
						AscDetailFragment pausingFragment = jobDetailPagerAdapter.getItem(oldPosition);
						if (pausingFragment.isResumed()) {
							pausingFragment.onPause();
						}
					}
					oldPosition = position;
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		TabLayout tabLayout = view.findViewById(R.id.tab_header);
		tabLayout.setupWithViewPager(viewPager);

		return view;
	}

	@Override
	public Object getScrollElement() {
		return null;
	}

	@Override
	public String getTabFragmentName() {
		return "";
	}

	@Override
	public void updateView() {
	}

	@Override
	public boolean allowBackPress() {

		// Back is allowed only when no page is modified. Otherwise the prompt is shown and this
		// call returns false.
		boolean changes = jobDetailPagerAdapter.hasModifications();

		if (changes) {
			displayLeaveWithoutSavingPrompt();
		}

		return !changes;
	}

	private void displayLeaveWithoutSavingPrompt() {

		if (getContext() != null) {
			try {
				// The prompt cannot be cancelled by tapping outside it, so the user must choose
				// Cancel, which only closes it, or Yes, which pops the back stack without saving.
				new AlertDialog.Builder(getContext())
						.setCancelable(false)
						.setTitle("Unsaved Changes")
						.setMessage("Are you sure you want to leave without saving?")
						.setNeutralButton(getString(R.string.cancel), null)
						.setPositiveButton(getString(R.string.yes), (dialogInterface, i) -> {
							if (getAscActivity() != null) {
								getAscActivity().popBackStack();
							}
						})
						.show();
			} catch (Exception ex) {
				// A failure while showing the prompt is only logged, and back navigation stays
				// refused because allowBackPress has already returned false.
				LogAsc.d(ex.getMessage());
			}
		}
	}
}

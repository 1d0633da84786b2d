/*
 * Hosts the supply detail tabs in a ViewPager with a TabLayout and a save menu item. onCreate
 * reads the entity ID and supply type from the arguments and builds the adapter, which
 * onCreateView needs. Saving is delegated to the details tab at index 0, and onDestroy clears the
 * temporary image through the tab at index 1. The save button's visibility is recomputed when the
 * menu or view is created, after a sync and on check-in or check-out. Back navigation is held
 * while any tab reports unsaved changes.
 */
package com.selbeto.ascora.supply.details;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.selbeto.ascora.AscDetailFragment;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.R;
import com.selbeto.ascora.ascobjects.OnItemSelected;
import com.selbeto.ascora.ascobjects.SupplyType;
import com.selbeto.ascora.supply.image.DetailImageFragment;
import com.db.entities.User;
import com.google.android.material.tabs.TabLayout;

public class SupplyDetailPagerFragment extends AscDetailFragment {

    private SupplyDetailPagerAdapter supplyDetailPagerAdapter;
    private OnItemSelected onItemSelected;
    private SupplyType supplyType;
	private MenuItem saveBtn;
	private int pageNumber;
    /**
     * -1 means no page has been selected through the listener yet.
     */
    private int oldPosition = -1;

    /**
     * The entity ID and type travel in the arguments bundle, while the page number and callback
     * are set directly on the instance.
     */
    public static SupplyDetailPagerFragment newInstance(String entityID, SupplyType supplyType, int pageNumber,
														OnItemSelected onItemSelected) {
        SupplyDetailPagerFragment fragment = new SupplyDetailPagerFragment();
		fragment.setPageNumber(pageNumber);
        Bundle args = new Bundle();
        args.putString("entityID", entityID);
        args.putSerializable("entityType", supplyType);
        fragment.setArguments(args);
        fragment.setOnItemSelected(onItemSelected);
        return fragment;
    }

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clearing first leaves only the save menu, not items added by the host.
		menu.clear();
		inflater.inflate(R.menu.save_menu, menu);
		saveBtn = menu.findItem(R.id.save_btn);
		// saveBtn has just been found, so its visibility can be set right away.
		updateView();
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.save_btn) {
			// Saves and closes only when validation passes. Returning false leaves the menu event
			// unconsumed.
			SupplyDetailsFragment supplyDetailsFragment = (SupplyDetailsFragment) supplyDetailPagerAdapter.getItem(0);
			if (supplyDetailsFragment.validate()) {
				supplyDetailsFragment.saveData();
				supplyDetailsFragment.closeWindow();
				return true;
			} else {
				return false;
			}
		}
		return super.onOptionsItemSelected(item);
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Index 1 is the image tab, which removes any temporary image when the screen is
        // destroyed.
        DetailImageFragment detailImageFragment = (DetailImageFragment) supplyDetailPagerAdapter.getItem(1);
        detailImageFragment.deleteTempSupplyImage();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String entityID = getArguments().getString("entityID");
            supplyType = (SupplyType) getArguments().getSerializable("entityType");
            supplyDetailPagerAdapter = new SupplyDetailPagerAdapter(getChildFragmentManager(), entityID, supplyType,
                    onItemSelected);
            if (supplyDetailPagerAdapter.getCount() == 0) {
                if (getAscActivity() != null) {
                    getAscActivity().showJobs();
                }
                new AlertDialog.Builder(getContext())
                        .setTitle(getString(R.string.equipment_error,
                                AscoraApp.getTranslationApi().getSupplySingle()))
                        .setMessage("Please resync")
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                            AscoraApp.getConnectionApi().startSyncData();
                        })
                        .setNeutralButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss()).show();
            }
        }
		// Without this, onCreateOptionsMenu is never called and no save button appears.
		setHasOptionsMenu(true);
    }

	@Override
	public void updateView() {
		if (saveBtn != null) {
			User user = AscoraApp.getUserApi().getCurrentUser();

			// For example, EDIT_JOB_SUPPLY with a user who cannot edit job supplies hides save,
			// while EDIT_SUPPLY always shows it.
			boolean hasCreate = user != null && user.canEditJobSupplies();
			boolean canSave = isInEditableFragment() || hasCreate;
			saveBtn.setVisible(canSave);
		}
	}

	private boolean isInEditableFragment() {
		return supplyType != null && supplyType != SupplyType.EDIT_JOB_SUPPLY && supplyType != SupplyType.EDIT_QUOTATION_SUPPLY;
	}


	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_supply_detail_pager, container, false);
        ViewPager viewPager = rootView.findViewById(R.id.viewPager);
        // Keeping every tab offscreen leaves each one created, so save and allowBackPress can
        // reach all of them through getItem.
        viewPager.setOffscreenPageLimit(supplyDetailPagerAdapter.getCount());
		viewPager.setAdapter(supplyDetailPagerAdapter);
		// Set after the adapter, because before that the pager has no pages to select.
		viewPager.setCurrentItem(pageNumber);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Starting on page 0 and swiping to 1 pauses nothing, because oldPosition is still
                // -1, and records 1. A later swipe to 2 then calls onPause on page 1 if it is
                // resumed.
                if (supplyDetailPagerAdapter != null && supplyDetailPagerAdapter.getCount() > position) {
                    AscDetailFragment ascDetailFragment = supplyDetailPagerAdapter.getItem(position);
                    if (ascDetailFragment.isResumed()) {
                        ascDetailFragment.onResume();
                    }
                    // manually pause the previously selected fragment
                    if(position != oldPosition && oldPosition != -1) {
                        AscDetailFragment oldDetailFragment = supplyDetailPagerAdapter.getItem(oldPosition);
                        if (oldDetailFragment.isResumed()) {
                            oldDetailFragment.onPause();
                        }
                    }
                    oldPosition = position;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
		TabLayout tabLayout = rootView.findViewById(R.id.tabs);

		// Tab labels come from each page's getPageTitle.
		tabLayout.setupWithViewPager(viewPager);

		return rootView;
    }

    @Override
    public Object getScrollElement() {
        return null;
    }


    @Override
	public boolean allowBackPress() {
		// Any modified tab blocks leaving. Otherwise the activity refreshes entity supplies before
		// back proceeds.
		for (int i = 0; i < supplyDetailPagerAdapter.getCount(); i++) {
			if (supplyDetailPagerAdapter.getItem(i).isModified()) {
				return false;
			}
		}
		if (getAscActivity() != null) {
			getAscActivity().updateEntitySupplies();
		}
		return true;
    }

	public void setOnItemSelected(OnItemSelected onItemSelected) {
		this.onItemSelected = onItemSelected;
	}

	private void setPageNumber(int pageNumber){
		this.pageNumber = pageNumber;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		updateView();
	}

    @Override
    public String getTabFragmentName() {
        // Empty because this pager is not itself shown as a tab.
        return "";
    }

    @Override
    protected void onSyncFinished() {
        // A sync or a check-in or check-out can change the current user's rights, so save
        // visibility is checked again.
        updateView();
    }

    @Override
    protected void onSyncError() {
        updateView();
    }

    @Override
    public void onCheckIn() {
        super.onCheckIn();
        updateView();
    }

    @Override
    public void onCheckOut() {
        super.onCheckOut();
        updateView();
    }
}

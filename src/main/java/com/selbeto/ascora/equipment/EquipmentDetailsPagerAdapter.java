/*
 * Builds the tab pages for an equipment detail screen from an argument bundle and serves them as a
 * FragmentPagerAdapter. The constructor resolves the equipment id against job equipment, then
 * quotation equipment, then plain equipment, and stores the equipment type in entitySubTypeID.
 * That type, together with whether the id belongs to a job or quote, decides which custom field
 * query runs. It also decides whether a custom details page is added. For existing equipment,
 * attachment and job history pages are added as well.
 */
package com.selbeto.ascora.equipment;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.selbeto.ascora.AscDetailFragment;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.LogAsc;
import com.selbeto.ascora.ascobjects.customField.CustomFieldEntityType;
import com.selbeto.ascora.ascobjects.customField.DisplaySection;
import com.selbeto.ascora.customFields.CustomDetails;
import com.selbeto.ascora.db_helpers.EntityType;
import com.selbeto.ascora.jobs.attachment.AttachmentFragment;
import com.db.entities.CustomField;
import com.db.entities.Equipment;
import com.db.entities.JobEquipment;
import com.db.entities.QuotationEquipment;

import java.util.LinkedList;
import java.util.List;

public class EquipmentDetailsPagerAdapter extends FragmentPagerAdapter {

	private List<AscDetailFragment> fragments = new LinkedList<>();
	/**
	 * Equipment type id used to filter custom fields. It stays null when neither the equipment nor
	 * the view model supplies one.
	 */
	String entitySubTypeID = null;

	EquipmentDetailsPagerAdapter(FragmentManager fm, Bundle args, EquipmentViewModel viewModel) {

		super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
		if (args != null) {

			String equipmentID = args.getString("equipmentID");
			// A missing EQUIPMENT_CREATION flag counts as creation, so the existing-equipment
			// branch below only runs when the flag is false.
			boolean isNewEquipment = args.getBoolean("EQUIPMENT_CREATION", true);

			if (isNewEquipment && equipmentID != null) {

				Equipment existing = getEquipmentFromJobOrQuoteEquipment(equipmentID);
				if (existing != null) {
					entitySubTypeID = existing.getEquipmentTypeID();
				} else {
					Equipment equipment = AscoraApp.getEquipmentApi().getEquipment(equipmentID);
					if (equipment != null) {
						entitySubTypeID = equipment.getEquipmentTypeID();
					}
				}

				// fall back to the equipment type selected in the view model
				if (entitySubTypeID == null && viewModel.getSelectedEquipmentTypeID() != null) {
					entitySubTypeID = viewModel.getSelectedEquipmentTypeID().getValue();
				}

				// In creation mode only the details page and, when matching custom fields exist, a
				// custom details page are added. No attachment or history page is added.
				fragments.add(EquipmentDetailsFragment.newInstance(args));
				AscDetailFragment customFields = createCustomFieldFragment(isNewEquipment, equipmentID, args);
				if (customFields != null) {
					fragments.add(customFields);
				}
			} else if (equipmentID != null) {
				// An id that resolves to no equipment adds no pages, so getCount is zero. The
				// hosting fragment treats that as an error.
				Equipment e = getEquipmentFromJobOrQuoteEquipment(equipmentID);
				if (e != null) {

					this.entitySubTypeID = e.getEquipmentTypeID();
					fragments.add(EquipmentDetailsFragment.newInstance(args));
					AscDetailFragment customFields = createCustomFieldFragment(isNewEquipment, equipmentID, args);
					if (customFields != null) {
						fragments.add(customFields);
					}
					// Attachments are keyed by the resolved equipment's own id and the ordinal of
					// EntityType.EQUIPMENT, not by the job or quote equipment id that was passed
					// in.
					fragments.add(AttachmentFragment.newInstance(e.getEquipmentID(), EntityType.EQUIPMENT.ordinal()));
					// Overwrites equipmentID in the bundle with the resolved equipment id before
					// the history page is created from that bundle.
					args.putString("equipmentID", e.getEquipmentID());
					fragments.add(EquipmentJobHistoryFragment.newInstance(args));
				}
			}

		} else {
			LogAsc.d("JobDetailPagerAdapter - IAscBooking booking = null");
		}

	}

	public List<AscDetailFragment> getFragments() {
		return fragments;
	}

	/**
	 * Looks the id up in a fixed order: job equipment, then quotation equipment, then equipment
	 * itself. Returns null if none matches.
	 */
	private Equipment getEquipmentFromJobOrQuoteEquipment(String equipmentID) {

		Equipment e = null;
		JobEquipment je = AscoraApp.getJobEquipmentApi().getJobEquipment(equipmentID);
		if (je != null) {
			e = je.getEquipment();
		} else {
			QuotationEquipment qe = AscoraApp.getQuotationEquipmentApi().getQuotationEquipment(equipmentID);
			if (qe != null) {
				e = qe.getEquipment();
			} else {
				e = AscoraApp.getEquipmentApi().getEquipment(equipmentID);
			}
		}

		return e;
	}

	/**
	 * Job or quote equipment always queries DisplaySection.Both. Plain equipment first tries
	 * DisplaySection.CustomDetails when EQUIPMENT_FOR equals "job", then falls back to Both.
	 * Returns null when no matching custom fields exist.
	 */
	private AscDetailFragment createCustomFieldFragment(boolean isCreation, String jobEquipmentID, Bundle args) {
		boolean jobOrQuote = isFromJobOrQuote(args);
		// EQUIPMENT_FOR must be present in the bundle, because equals is called on its value.
		boolean equipmentFor = args.getString(EquipmentDetailsPagerFragment.EQUIPMENT_FOR).equals("job");

		if (jobOrQuote) {
			if (hasCustomDetails(DisplaySection.Both, entitySubTypeID, createTypesArray(args))) {
				return CustomDetails.Companion
						.newInstance(4, true, "Details", DisplaySection.Both,
								jobEquipmentID, entitySubTypeID, createTypesArray(args));
			}
		} else {
			// With no equipment type the query uses JobOrQuoteEquipment fields. Otherwise
			// createTypesArray yields Equipment, since this branch is only reached when the id is
			// not job or quote equipment.
			if (equipmentFor && hasCustomDetails(DisplaySection.CustomDetails, entitySubTypeID, entitySubTypeID == null ? new CustomFieldEntityType[]{CustomFieldEntityType.JobOrQuoteEquipment} : createTypesArray(args))) {
				return CustomDetails.Companion
						.newInstance(4, true, "Details", DisplaySection.CustomDetails,
								jobEquipmentID, entitySubTypeID, entitySubTypeID == null ? new CustomFieldEntityType[]{CustomFieldEntityType.JobOrQuoteEquipment} : createTypesArray(args));
			}
			if (hasCustomDetails(DisplaySection.Both, entitySubTypeID, createTypesArray(args))) {
				return CustomDetails.Companion
						.newInstance(4, true, "Details", DisplaySection.Both,
								jobEquipmentID, entitySubTypeID, createTypesArray(args));
			}
		}
		return null;
	}

	/**
	 * True when the bundle's equipmentID matches a job equipment or quotation equipment record.
	 */
	private boolean isFromJobOrQuote(Bundle args) {

		JobEquipment je = AscoraApp.getJobEquipmentApi().getJobEquipment(args.getString("equipmentID"));
		QuotationEquipment qe = AscoraApp.getQuotationEquipmentApi().getQuotationEquipment(args.getString("equipmentID"));
		if (je != null || qe != null) {
			return true;
		} else {
			return false;
		}
	}

	private CustomFieldEntityType[] createTypesArray(Bundle args) {

		if (isFromJobOrQuote(args)) {
			CustomFieldEntityType types[] = {CustomFieldEntityType.JobOrQuoteEquipment};
			return types;
		} else {
			CustomFieldEntityType types[] = {CustomFieldEntityType.Equipment};
			return types;
		}
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return fragments.get(position).getTabFragmentName();
	}

	@Override
	public AscDetailFragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	/**
	 * A single page reporting unsaved changes makes the whole pager count as modified.
	 */
	boolean hasModifications() {
		if (fragments != null) {
			for (AscDetailFragment adf : fragments) {
				if (adf.isModified()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * A null result and an empty list from the custom field lookup both mean there is nothing to
	 * show.
	 */
	public boolean hasCustomDetails(DisplaySection type, String entitySubType, CustomFieldEntityType... entities) {
		List<CustomField> cfs = AscoraApp.getCustomFieldApi().getCustomFields(type, entities, entitySubType);
		if (cfs == null) {
			return false;
		}
		return cfs.size() != 0;
	}
}

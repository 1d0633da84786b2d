/*
 * Reads company settings that are stored locally as non-archived MetaData rows and turns each into
 * a typed value. It also loads reschedule reasons and fetches a job restriction date from the
 * server. Most getters query by MetaKey and parse the value only when exactly one row matches. No
 * match, or duplicates, falls back to a fixed default such as false, null, "0.5" or "Sunday".
 * getSingleMetaData instead limits its query to one row, so duplicates still yield a value there.
 * The timesheet lock methods build on one another: raw row reads feed getTimesheetLockDate, whose
 * parsed date feeds isUserTimesheetLocked and lockTimesheetWithDate.
 */
package com.selbeto.ascora.api;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.LogAsc;
import com.selbeto.ascora.api.payments.PaymentGatewayType;
import com.selbeto.ascora.db_helpers.MetaDataEnum;
import com.selbeto.ascora.sync.AscJsonRequest;
import com.selbeto.ascora.sync.GsonSing;
import com.selbeto.ascora.sync.TransmittingProvider;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.MetaData;
import com.db.entities.MetaDataDao;
import com.db.entities.MetaDataDao.Properties;
import com.db.entities.RescheduleReasons;
import com.db.entities.RescheduleReasonsDao;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTimeComparator;
import org.json.JSONException;
import org.json.JSONObject;

public class MetaDataApi {

	public MetaDataApi() {

	}

	/*Gets a list of meta data*/
	public List<MetaData> getMetaData() {
		// Filters on MetaType rather than MetaKey, so every non-archived FAULT_TYPE row is
		// returned, sorted by value; doCommonPhrasesExist counts this same set.
		List<MetaData> metaDataList;
		metaDataList = AscoraApp.getDaoSession().getMetaDataDao().queryBuilder()
				.where(Properties.Archived.eq(Boolean.FALSE),
						Properties.MetaType.eq(MetaDataEnum.FAULT_TYPE.toString()))
				.orderAsc(Properties.MetaValue).list();
		return metaDataList;
	}

	public String getMealBreakDuration() {
		List<MetaData> MealDuration;
		MealDuration = AscoraApp
				.getDaoSession()
				.getMetaDataDao()
				.queryBuilder()
				.where(Properties.Archived.eq(Boolean.FALSE),
						Properties.MetaKey.eq(MetaDataEnum.LUNCH_DURATION.toString()))
				.orderAsc(Properties.MetaValue).list();

		// Exactly one row must match; zero rows, two duplicate rows, or a single row with a blank
		// value all return the "0.5" default.
		if (MealDuration.size() == 1) {
			if (AscUtils.isBlank(MealDuration.get(0).getMetaValue())) {
				return "0.5"; // default value
			}
			return MealDuration.get(0).getMetaValue();
		}
		return "0.5";// default value
	}

	public Boolean InvoiceToUseJobDescriptionIfUndertakenBlank() {
		List<MetaData> userWorkUndertaken;
		userWorkUndertaken = AscoraApp.getDaoSession().getMetaDataDao().queryBuilder()
				.where(Properties.Archived.eq(Boolean.FALSE),
						Properties.MetaKey.eq(MetaDataEnum.USER_WORK_UNDERTAKEN.toString()))
				.orderAsc(Properties.MetaValue).list();

		// Boolean.parseBoolean is true only for the text "true" in any letter case; any other
		// value, including null, gives false, as does a missing or duplicated row.
		if (userWorkUndertaken.size() == 1) {
			return Boolean.parseBoolean(userWorkUndertaken.get(0).getMetaValueUpper());
		}
		return false;
	}

	public String getDefaultExpenseAccount() {
		// Delegates to getSingleMetaData, so duplicate rows still return a value (the lowest by
		// MetaValue) and only an absent key gives null.
		MetaData meta = getSingleMetaData(MetaDataEnum.DEFAULT_EXPENSE_INCOME_CODE);
		if (meta == null) {
			return null;
		}
		return meta.getMetaValueUpper();
	}

	public String getDefaultCompanyCountry() {
		MetaData meta = getSingleMetaData(MetaDataEnum.DEFAULT_ADDRESS_COUNTRY_KEY);
		if (meta == null) {
			return null;
		}
		return meta.getMetaValueUpper();
	}
	
	public String getDefaultCalloutID() {
		MetaData meta = getSingleMetaData(MetaDataEnum.DEFAULT_CALLOUT_FEE_KEY);
		if (meta == null) {
			return null;
		}
		return meta.getMetaValueUpper();
	}

	public String getDefaultInvoiceTemplateID() {
		MetaData meta = getSingleMetaData(MetaDataEnum.DEFAULT_INVOICE_FORMAT);
		if (meta == null) {
			return null;
		}
		return meta.getMetaValueUpper();
	}

	public String getDefaultQuotationTemplateID() {
		MetaData meta = getSingleMetaData(MetaDataEnum.DEFAULT_QUOTE_TEMPLATE_TYPE);
		if (meta == null) {
			return null;
		}
		return meta.getMetaValueUpper();
	}

	public List<RescheduleReasons> getRescheduleReasons() {
		List<RescheduleReasons> RescheduleReasons;
		// Reschedule reasons come from their own table, filtered only on Archived and sorted
		// alphabetically by Name.
		RescheduleReasons = AscoraApp.getDaoSession().getRescheduleReasonsDao().queryBuilder()
				.where(RescheduleReasonsDao.Properties.Archived.eq(Boolean.FALSE))
				.orderAsc(RescheduleReasonsDao.Properties.Name).list();
		return RescheduleReasons;
	}

	public boolean numberOfVisibleScheduledJobsRestricted() {
		List<MetaData> NumberOfVisibleScheduledJobs;
		NumberOfVisibleScheduledJobs = AscoraApp
				.getDaoSession()
				.getMetaDataDao()
				.queryBuilder()
				.where(Properties.Archived.eq(Boolean.FALSE),
						Properties.MetaKey
								.eq(MetaDataEnum.NUMBER_OF_VISIBLE_SCHEDULED_JOBS
										.toString())).orderAsc(Properties.MetaValue)
				.list();

		// Same one-row rule as the other flag getters: anything but a single row reads as not
		// restricted.
		if (NumberOfVisibleScheduledJobs.size() == 1) {
			return Boolean.parseBoolean(NumberOfVisibleScheduledJobs.get(0).getMetaValueUpper());
		}
		return false;
	}

	public boolean displayStandardItemizedPricingInvoiceReport() {
		List<MetaData> DisplayStandardItemizedPricingInvoiceReport;
		DisplayStandardItemizedPricingInvoiceReport = AscoraApp
				.getDaoSession()
				.getMetaDataDao()
				.queryBuilder()
				.where(Properties.Archived.eq(Boolean.FALSE),
						Properties.MetaKey
								.eq(MetaDataEnum.DISPLAY_STANDARD_ITEMIZED_PRICING_INVOICE_REPORT
										.toString())).orderAsc(Properties.MetaValue)
				.list();

		if (DisplayStandardItemizedPricingInvoiceReport.size() == 1) {
			return Boolean.parseBoolean(DisplayStandardItemizedPricingInvoiceReport.get(0)
					.getMetaValueUpper());
		}
		return false;
	}

	public boolean displayStandardItemizedInvoiceReport() {
		List<MetaData> DisplayStandardItemizedInvoiceReport;
		DisplayStandardItemizedInvoiceReport = AscoraApp
				.getDaoSession()
				.getMetaDataDao()
				.queryBuilder()
				.where(Properties.Archived.eq(Boolean.FALSE),
						Properties.MetaKey
								.eq(MetaDataEnum.DISPLAY_STANDARD_ITEMIZED_INVOICE_REPORT
										.toString())).orderAsc(Properties.MetaValue).list();

		if (DisplayStandardItemizedInvoiceReport.size() == 1) {
			return Boolean.parseBoolean(DisplayStandardItemizedInvoiceReport.get(0)
					.getMetaValueUpper());
		}
		return false;
	}

	public boolean displayStandardSummaryInvoiceReport() {
		List<MetaData> DisplayStandardSummaryInvoiceReport;
		DisplayStandardSummaryInvoiceReport = AscoraApp
				.getDaoSession()
				.getMetaDataDao()
				.queryBuilder()
				.where(Properties.Archived.eq(Boolean.FALSE),
						Properties.MetaKey
								.eq(MetaDataEnum.DISPLAY_STANDARD_SUMMARY_INVOICE_REPORT.toString()))
				.orderAsc(Properties.MetaValue).list();

		if (DisplayStandardSummaryInvoiceReport.size() == 1) {
			return Boolean
					.parseBoolean(DisplayStandardSummaryInvoiceReport.get(0).getMetaValueUpper());
		}
		return false;
	}

	public boolean copyQuotationNotesToJob() {
		List<MetaData> CopyQuotationNotesToJob;
		CopyQuotationNotesToJob = AscoraApp
				.getDaoSession()
				.getMetaDataDao()
				.queryBuilder()
				.where(Properties.Archived.eq(Boolean.FALSE),
						Properties.MetaKey
								.eq(MetaDataEnum.COPY_NOTES_FROM_QUOTE_TO_JOB.toString()))
				.orderAsc(Properties.MetaValue).list();

		if (CopyQuotationNotesToJob.size() == 1) {
			return Boolean.parseBoolean(CopyQuotationNotesToJob.get(0).getMetaValueUpper());
		}
		return false;
	}

	public boolean copyQuotationSuppliesToJob() {
		List<MetaData> CopyQuotationSuppliesToJob;
		CopyQuotationSuppliesToJob = AscoraApp
				.getDaoSession()
				.getMetaDataDao()
				.queryBuilder()
				.where(Properties.Archived.eq(Boolean.FALSE),
						Properties.MetaKey.eq(MetaDataEnum.COPY_QUOTE_SUPPLIES_TO_JOB.toString()))
				.orderAsc(Properties.MetaValue).list();

		if (CopyQuotationSuppliesToJob.size() == 1) {
			return Boolean.parseBoolean(CopyQuotationSuppliesToJob.get(0).getMetaValueUpper());
		}
		return false;
	}

	public boolean copyQuotationLaboursToJob() {
		List<MetaData> CopyQuotationLaboursToJob;
		CopyQuotationLaboursToJob = AscoraApp
				.getDaoSession()
				.getMetaDataDao()
				.queryBuilder()
				.where(Properties.Archived.eq(Boolean.FALSE),
						Properties.MetaKey.eq(MetaDataEnum.COPY_QUOTE_LABOURS_TO_JOB.toString()))
				.orderAsc(Properties.MetaValue).list();

		if (CopyQuotationLaboursToJob.size() == 1) {
			return Boolean.parseBoolean(CopyQuotationLaboursToJob.get(0).getMetaValueUpper());
		}
		return false;
	}

	public boolean copyQuotationBookingsToJob() {
		List<MetaData> CopyQuotationBookingsToJob;
		CopyQuotationBookingsToJob = AscoraApp
				.getDaoSession()
				.getMetaDataDao()
				.queryBuilder()
				.where(Properties.Archived.eq(Boolean.FALSE),
						Properties.MetaKey.eq(MetaDataEnum.COPY_QUOTE_BOOKINGS_TO_JOB.toString()))
				.orderAsc(Properties.MetaValue).list();

		if (CopyQuotationBookingsToJob.size() == 1) {
			return Boolean.parseBoolean(CopyQuotationBookingsToJob.get(0).getMetaValueUpper());
		}
		return false;
	}

	public boolean futureJobDisplayRestricted() {
		List<MetaData> futureJobDisplayRestricted;
		futureJobDisplayRestricted = AscoraApp
				.getDaoSession()
				.getMetaDataDao()
				.queryBuilder()
				.where(Properties.Archived.eq(Boolean.FALSE),
						Properties.MetaKey.eq(MetaDataEnum.RESTRICT_FUTURE_JOB_DISPLAY.toString()))
				.orderAsc(Properties.MetaValue).list();

		// A missing or duplicated RESTRICT_FUTURE_JOB_DISPLAY row leaves future jobs unrestricted.
		if (futureJobDisplayRestricted.size() == 1) {
			return Boolean.parseBoolean(futureJobDisplayRestricted.get(0).getMetaValueUpper());
		}
		return false;
	}

	public boolean equipmentPassFailEnabled() {
		List<MetaData> results;
		results = AscoraApp
				.getDaoSession()
				.getMetaDataDao()
				.queryBuilder()
				.where(Properties.Archived.eq(Boolean.FALSE),
						Properties.MetaKey.eq(MetaDataEnum.EQUIPMENT_PASS_FAIL_ENABLED.toString()))
				.orderAsc(Properties.MetaValue).list();

		if (results.size() == 1) {
			return Boolean.parseBoolean(results.get(0).getMetaValueUpper());
		}
		return false;
	}

	public boolean inventoryEnabled() {
		List<MetaData> results;
		results = AscoraApp
				.getDaoSession()
				.getMetaDataDao()
				.queryBuilder()
				.where(Properties.Archived.eq(Boolean.FALSE),
						Properties.MetaKey.eq(MetaDataEnum.INVENTORY_ENABLED.toString()))
				.orderAsc(Properties.MetaValue).list();

		if (results.size() == 1) {
			return Boolean.parseBoolean(results.get(0).getMetaValueUpper());
		}
		return false;
	}
	
	public boolean autoCheckInOutEnabled() {
		List<MetaData> results;
		results = AscoraApp
				.getDaoSession()
				.getMetaDataDao()
				.queryBuilder()
				.where(Properties.Archived.eq(Boolean.FALSE),
						Properties.MetaKey.eq(MetaDataEnum.AUTO_CHECK_IN_OUT_ENABLED.toString()))
				.orderAsc(Properties.MetaValue).list();

		if (results.size() == 1) {
			return Boolean.parseBoolean(results.get(0).getMetaValueUpper());
		}
		return false;
	}

	public boolean doCommonPhrasesExist() {
		long metaData;
		// Counts the same FAULT_TYPE rows that getMetaData lists, without loading them, so this is
		// true exactly when that list would be non-empty.
		metaData = AscoraApp.getDaoSession().getMetaDataDao().queryBuilder()
				.where(MetaDataDao.Properties.Archived.eq(Boolean.FALSE),
						MetaDataDao.Properties.MetaType.eq(MetaDataEnum.FAULT_TYPE.toString()))
				.count();
		if (metaData > 0) {
			return true;
		}
		return false;
	}

	public boolean isTaxIncluded() {
		List<MetaData> DisplayPricingExTax;
		DisplayPricingExTax = AscoraApp
				.getDaoSession()
				.getMetaDataDao()
				.queryBuilder()
				.where(Properties.Archived.eq(Boolean.FALSE),
						Properties.MetaKey.eq(MetaDataEnum.DISPLAY_PRICING_EX_TAX.toString()))
				.orderAsc(Properties.MetaValue).list();

		// With no single DISPLAY_PRICING_EX_TAX row the method falls through to false, so prices
		// are then treated as not including tax.
		if (DisplayPricingExTax.size() == 1) {
			// The stored setting says pricing is shown ex tax, so its value is negated: "true"
			// gives false, and "false" or any unparsable text gives true.
			return !Boolean.parseBoolean(DisplayPricingExTax.get(0).getMetaValueUpper());
		}
		return false;
	}

	public PaymentGatewayType getPaymentGatewayType() {
		MetaData meta = getSingleMetaData(MetaDataEnum.CREDIT_CARD_GATEWAY_KEY);
		if (meta == null) {
			return PaymentGatewayType.NONE;
		}
		// The stored value must be an integer code; a non-numeric value makes Integer.parseInt
		// throw NumberFormatException, which is not caught here, while a missing row gives NONE.
		return PaymentGatewayType.fromInt(Integer.parseInt(meta.getMetaValueUpper()));
	}

	public boolean getPromptForOnApproach() {
		MetaData meta = getSingleMetaData(MetaDataEnum.PROMPT_FOR_ON_APPROACH);
		if (meta == null) {
			return false;
		}
		// Unlike the list-based flags, duplicate rows still produce a value here because
		// getSingleMetaData keeps only the first.
		return Boolean.parseBoolean(meta.getMetaValueUpper());
	}

	private MetaData getSingleMetaData(MetaDataEnum key) {
		List<MetaData> meta;
		// limit(1) means duplicates never cause a null; the row with the lowest MetaValue wins,
		// unlike the size() == 1 checks used by the flag getters.
		meta = AscoraApp.getDaoSession().getMetaDataDao().queryBuilder()
				.where(Properties.Archived.eq(Boolean.FALSE), Properties.MetaKey.eq(key.toString()))
				.orderAsc(Properties.MetaValue).limit(1).list();
		if (meta.size() == 1) {
			return meta.get(0);
		}
		return null;
	}
	
	public void requestJobRestrictionDate() {
		// The request body carries the cached user id and the company id; a JSONException is only
		// printed, and the request is still sent with whatever fields were added.
		JSONObject postParams = new JSONObject();
		try {
			postParams.put("userID", AscoraApp.getCachedUserId());
			postParams.put("companyID",  AscoraApp.getCompanyId());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		AscJsonRequest apiCall = new AscJsonRequest(Request.Method.POST,
				com.selbeto.ascora.utils.ApiAddress.REQUEST_RESTRICTION_DATE, postParams, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) { 
				// A response without maxJobDate leaves the stored max job date unchanged rather
				// than clearing it.
				if(response.has("maxJobDate")){
					try {
						// An empty value or the literal text "null" clears the stored date, which
						// removes the limit.
						if(AscUtils.isEmpty(response.getString("maxJobDate")) || response.getString("maxJobDate").equals("null")){
							AscoraApp.getSettingApi().setMaxJobDate(null);
						}else{
							// Parsed with the shared GSON_DATE_FORMAT; a value in another format
							// reaches the ParseException branch and clears the stored date.
							Date maxDate = GsonSing.GSON_DATE_FORMAT.parse(response.getString("maxJobDate"));
							AscoraApp.getSettingApi().setMaxJobDate(maxDate);
						}
					} catch (ParseException e) {
						AscoraApp.getSettingApi().setMaxJobDate(null);
						e.printStackTrace();
					} catch (JSONException e) {
						// A JSONException here leaves the stored date as it was.
						e.printStackTrace();
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Network or server errors are only logged, so the previously stored max job date
				// stays in effect.
				LogAsc.d("requestJobRestrictionDate onErrorResponse " + error.getMessage());
			}
		});
		
		// The call runs asynchronously, so this method returns before any date is stored and
		// callers cannot read the new value right away.
		TransmittingProvider.getInstance().addToRequestQueue(apiCall);

	}
	
	
	//MARK:Timesheet lock
	private String timesheetLockDate(){
		List<MetaData> timesheetLockDate;
		timesheetLockDate = AscoraApp.getDaoSession().getMetaDataDao().queryBuilder()
				.where(Properties.Archived.eq(Boolean.FALSE),
						Properties.MetaKey.eq(MetaDataEnum.TIMESHEET_LOCK_DATE.toString()))
				.orderAsc(Properties.MetaValue).list();

		// Any number of rows is accepted and the first by ascending MetaValue is used; the raw
		// string is returned and parsed later by getTimesheetLockDate.
		if (timesheetLockDate != null && timesheetLockDate.size() > 0){
			return timesheetLockDate.get(0).getMetaValue();
		}
		return null;
	}
	
	private boolean isTimesheetLocked(){
		List<MetaData> timesheetLock;
		// No ordering is applied, so with duplicate TIMESHEET_LOCK rows the row used is whichever
		// the query returns first.
		timesheetLock = AscoraApp.getDaoSession().getMetaDataDao().queryBuilder()
				.where(Properties.Archived.eq(Boolean.FALSE),
						Properties.MetaKey.eq(MetaDataEnum.TIMESHEET_LOCK.toString())).list();
	
		if (timesheetLock != null && timesheetLock.size() > 0){
			// Only a value of "true" in any case locks; any other text, including null, leaves
			// timesheets unlocked.
			if (Boolean.parseBoolean(timesheetLock.get(0).getMetaValue())) {
				return true;
			}
		}
	
		return false;
	}
	
	public Date getTimesheetLockDate() {
		String timesheetLockDate = this.timesheetLockDate();
		if (timesheetLockDate != null) {
			Date date = null;
			// Expects a day/month/year date followed by a 12-hour time and an AM/PM marker; the
			// pattern uses the device's default locale, so the marker text must match that locale.
			SimpleDateFormat inputFormat = new SimpleDateFormat(
					"dd/MM/yyyy hh:mm:ss aa");
			try {
				// On a ParseException date stays null, so an unparsable stored value behaves the
				// same as having no lock date.
				date = inputFormat.parse(timesheetLockDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}		
			
			return date;			
		}	
		return null;
	}

	public boolean isUserTimesheetLocked() {
		// Both checks are needed: a lock flag set to true with a missing or unparsable date still
		// counts as unlocked.
		return this.isTimesheetLocked() && this.getTimesheetLockDate() != null;
	}

	/**
	 * Returns true when the given day falls on or before the lock date, meaning that day's
	 * timesheet is locked.
	 */
	public boolean lockTimesheetWithDate(Date calDate) {
		if (calDate == null) {
			// A null argument means today is checked.
			calDate = new Date();
		}
		
		if (isUserTimesheetLocked()) {
			Date timesheetLockDate = this.getTimesheetLockDate();
	        // The date-only comparator ignores time of day: with a lock date of day 10 at 09:00,
	        // day 10 at 23:00 compares 0 and returns true, while day 11 compares positive and
	        // returns false.
	        DateTimeComparator dateTimeComparator = DateTimeComparator.getDateOnlyInstance();
	        int result = dateTimeComparator.compare(calDate, timesheetLockDate);
	        if (result == 0 || result < 0) {
	        	return true;	        	
	        } else {
	        	return false;
	        }
		}
		
		return false;
	}
	
	@SuppressWarnings("unused")
	private boolean canAddEditTimesheet() {
		Date timesheetLockDate = this.getTimesheetLockDate();
		if (!(this.isTimesheetLocked() && timesheetLockDate != null)) {
			return true;
		}
		
		Date calDate = new Date();
		
        DateTimeComparator dateTimeComparator = DateTimeComparator.getDateOnlyInstance();
        int result = dateTimeComparator.compare(calDate, timesheetLockDate);
        if (result == 0 || result < 0) {
        	return false;
        } else {
        	return true;
        }
	}
	
	public String getTimesheetLockDateString() {
		// Returns an empty string both when no lock date row exists and when the stored value
		// cannot be parsed.
		if (timesheetLockDate() != null) {
			// the stored value may fail to parse, in which case there is no date to show
			Date lockDate = getTimesheetLockDate();
			if (lockDate != null) {
				// Only the day, month and year are kept; the stored time part is dropped for
				// display.
				SimpleDateFormat sdfNoTime = new SimpleDateFormat("dd/MM/yyyy");
				String dateAsStringNoTime = sdfNoTime.format(lockDate);
				return dateAsStringNoTime;
			}
		}
		return "";
	}
	
	//MARK: Timesheet settings
	
	public String geTimesheetWeekStart() {
		List<MetaData> list = AscoraApp.getDaoSession().getMetaDataDao().queryBuilder()
				.where(Properties.Archived.eq(Boolean.FALSE),
						Properties.MetaKey.eq(MetaDataEnum.TIMESHEETWEEK_START.toString()))
				.orderAsc(Properties.MetaValue).list();

		// "Sunday" is returned when the row is missing, duplicated or blank; any other stored text
		// is passed through unchanged.
		if (list.size() == 1) {
			if (AscUtils.isBlank(list.get(0).getMetaValue())) {
				return "Sunday";
			}
			return list.get(0).getMetaValue();
		}
		return "Sunday";
	}
	
	public int getTimesheetBasedOn() {// 1 for "StartAndEndDay", otherwise 0
		List<MetaData> list = AscoraApp.getDaoSession().getMetaDataDao().queryBuilder()
				.where(Properties.Archived.eq(Boolean.FALSE),
						Properties.MetaKey.eq(MetaDataEnum.TIMESHEET_BASE_ON.toString()))
				.orderAsc(Properties.MetaValue).list();

		if (list.size() == 1) {
			if (AscUtils.isBlank(list.get(0).getMetaValue())) {
				return 0;
			}
						
			// The comparison is exact and case-sensitive, so any other spelling, such as
			// "startandendday", gives 0.
			if (list.get(0).getMetaValue().equals("StartAndEndDay")) {
				return 1;
			}			
		}
		
		return 0;
	}
	
	public boolean showSiteAddressLatLong() {
		List<MetaData> list;
		list = AscoraApp.getDaoSession().getMetaDataDao().queryBuilder()
				.where(Properties.Archived.eq(Boolean.FALSE),
						Properties.MetaKey.eq(MetaDataEnum.SHOW_SITE_ADDRESS_LAT_LONG.toString()))
				.orderAsc(Properties.MetaValue).list();

		if (list.size() == 1) {
			// Same one-row rule as the other flags: a missing or duplicated row hides the latitude
			// and longitude.
			return Boolean.parseBoolean(list.get(0).getMetaValueUpper());
		}
		return false;
	}

}

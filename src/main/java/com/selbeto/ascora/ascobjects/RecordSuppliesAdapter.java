/*
 * Drives a RecyclerView form for recording supply use on a job, with a header row, one editable
 * row per InventorySupplyItem and a footer of column totals. The constructor rewrites each item's
 * quantity to the extra amount still to be used. Typing in a row writes that item's quantity, and
 * a 1.5 second debounce timer then rebinds every row so the footer totals catch up. Stock on hand
 * is read for the current location, and setLocation rebinds with a new one. previousPosition and
 * initialLoad are shared by all rows to restore the cursor after a rebind.
 */
package com.selbeto.ascora.ascobjects;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.MainActivity;
import com.selbeto.ascora.R;
import com.selbeto.ascora.components.AscDecimal;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.Supply;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RecordSuppliesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	//define views
	private final int HEADER_VIEW  =0;
	private final int FOOTER_VIEW  =1;
	private final int DETAILS_VIEW =2;

	private String jobID;
	private String locationID;

	private List<InventorySupplyItem>supplies;

	private MainActivity activity;
	/**
	 * True until the first bind of a focused quantity field, which moves the cursor to the end and
	 * then clears this flag.
	 */
	private boolean initialLoad;
	/**
	 * Cursor offset last read from any quantity field on a text or focus change; one value is
	 * shared by all rows.
	 */
	private Integer previousPosition;
	/**
	 * Holds the single pending footer refresh; each edit replaces it, so only the last edit in a
	 * burst triggers a rebind.
	 */
	private Timer timer;

	RecordSuppliesAdapter(String jobID, List<InventorySupplyItem> supplies, MainActivity activity, String locationID){
		this.jobID = jobID;
		this.activity = activity;
		this.supplies = supplies;
		this.locationID = locationID;
		this.initialLoad= true;

		// supplies must be non-null here, because the loop iterates it directly, even though
		// getItemCount and getList accept null.
		alterQuantityToExtraUsed(supplies);
	}

	/**
	 * Quantity is the total items to be used. When the form is loaded we need to extra Used only not already used
	 */
	private void alterQuantityToExtraUsed(List<InventorySupplyItem> supplies){

		//We are updating the quantity value to show extra to use, not total to use
		for(InventorySupplyItem s : supplies){

			BigDecimal quantityOnJob = new AscDecimal(AscoraApp.getInventoryApi().getQuantityOnJob(jobID, s.getSupplyID()));
			// The displayed already-used amount is the API value negated, and it is subtracted
			// from the quantity on job: with 5 on the job and an API value of -3, already used is
			// 3 and the extra is 5 - 3 = 2.
			BigDecimal newQuantity = quantityOnJob.subtract(getAlreadyUsedOnJobInverted(s.getSupplyID())).stripTrailingZeros();

			// Negative results are floored to zero: with 5 on the job and an API value of -7, 5 -
			// 7 = -2 becomes 0.
			if(newQuantity.compareTo(new BigDecimal(BigInteger.ZERO))<=0){
				newQuantity = new BigDecimal(0);
			}

			s.setQuantity(newQuantity.toPlainString());
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		RecordSupplyViewHolder viewHolder;

		// The viewType codes come from getItemViewType: 0 for the header, 2 for supply rows and 1
		// for the footer.
		if (viewType == HEADER_VIEW) {

			View header = LayoutInflater.from(activity).inflate(R.layout.record_usage_header_cell, parent, false);
			return new RecordSupplyHeaderViewHolder(header);

		} else if (viewType == DETAILS_VIEW) {
			View details = LayoutInflater.from(activity).inflate(R.layout.record_usage_details_cell, parent, false);

				viewHolder = new RecordSupplyViewHolder(details);

			return viewHolder;

		} else if (viewType == FOOTER_VIEW) {
			View footer = LayoutInflater.from(activity).inflate(R.layout.record_usage_footer_cell, parent, false);
			return new RecordSupplyFooterViewHolder(footer);

		} else {// return footer by default
			// Any unexpected type still gets a footer holder, so a holder is returned for every
			// viewType.
			View footer = LayoutInflater.from(activity).inflate(R.layout.record_usage_footer_cell, parent, false);
			return new RecordSupplyFooterViewHolder(footer);
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		// Header holders need no binding because their text is set once in their constructor.
		if(holder instanceof RecordSupplyFooterViewHolder)
			((RecordSupplyFooterViewHolder)holder).bindView();

		if(holder instanceof RecordSupplyViewHolder)
			((RecordSupplyViewHolder)holder).bindView(position);
		}

	@Override
	public int getItemCount() {
		// Two rows are added for the header and footer, so a null list still shows both.
		return supplies == null ? 2 : supplies.size() + 2;
	}

	private String getStockOnHand(String locationID, String supplyID) {
		// Expects an inventory record for the supply at this location, because getStockOnHand is
		// called on the result directly.
		return AscoraApp.getInventoryLevelApi().getInventoryForSupply(supplyID, locationID).getStockOnHand();
	}

	/**
	 * Resets the text to "0" when its value equals zero
	 */
	private void repairString(EditText editText) {

		AscDecimal value = new AscDecimal(editText.getText().toString());

		if (value.equals(new BigDecimal(BigInteger.ZERO))) {
			editText.setText("0");
		}
	}

	private TextWatcher createTextWatcher(final InventorySupplyItem item, final EditText editText) {

		return new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// Saved before the quantity changes so the rebind that the timer causes can put
				// the cursor back where the user was typing.
				previousPosition = editText.getSelectionStart();

				// A zero value is stored as "0" rather than in the form AscDecimal would print it.
				if (new AscDecimal(s.toString()).equals(BigDecimal.ZERO)) {
					item.setQuantity("0");
				} else {
					item.setQuantity(new AscDecimal(s.toString()).toPlainString());
				}
				// Each keystroke restarts the debounce, so the list rebinds only after 1.5 seconds
				// without edits.
				startRefreshFooterTimer();

			}
		};

	}

	/**
	 * Attaches the watcher and keeps it in the tag so it can be removed when the row is rebound
	 */
	private void addTextListener(EditText editText, TextWatcher watcher) {
		// The tag keeps the watcher so removeOldListener can find and detach it when the view is
		// rebound for another item.
		editText.setTag(watcher);
		editText.addTextChangedListener(watcher);
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				previousPosition = editText.getSelectionStart();
				if (hasFocus) {
					// Posted so the cursor is moved to the end after the current focus change has
					// been handled.
					editText.post(new Runnable() {
						@Override
						public void run() {
							editText.setSelection(editText.getText().length());
						}
					});
				}
			}
		});

	}

	private void removeOldListener(EditText editText) {
		TextWatcher old = (TextWatcher) editText.getTag();

		if(old != null)
			editText.removeTextChangedListener(old);

		// The focus listener is cleared too, so a recycled view never holds two of them.
		editText.setOnFocusChangeListener(null);

	}

	private void startRefreshFooterTimer() {

		// A cancelled java.util.Timer cannot schedule again, so a new Timer replaces the old one
		// on every call.
		if (timer == null)
			timer = new Timer();
		else {
			timer.cancel();
			timer = new Timer();
		}

		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// TimerTask runs on the timer's background thread, while notifyDataSetChanged must
				// run on the UI thread, hence runOnUiThread.
				if (activity != null)
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							notifyDataSetChanged();
						}
					});
			}
		}, 1500);
	}

	/**
	 * Combines the part number (if any) with the supply description
	 */
	private String createDescriptionString(Supply supply) {

		// An empty description becomes "\n": part "A1" with no description gives "A1 \n", and both
		// empty give "\n".
		String partNumber = AscUtils.isEmpty(supply.getPartNumber()) ?  "" : supply.getPartNumber();
		String description = AscUtils.isEmpty(supply.getSupplyDescription()) ? "\n" : supply.getSupplyDescription();

		return partNumber.isEmpty() ? description : partNumber  + " " + description;
	}
	@Override
	public int getItemViewType(int position) {
		// Position 0 is the header and supplies.size() + 1 is the footer; with 3 supplies the
		// details rows are 1 to 3 and the footer is 4.
		if (position == 0) {
			return HEADER_VIEW;
		} else if (position == supplies.size() + 1) {
			return FOOTER_VIEW;
		} else {
			return DETAILS_VIEW;
		}
	}

	List<InventorySupplyItem> getList() {
		// Creates an empty list on demand so the footer's loop can always iterate.
		if (supplies == null)
			supplies = new LinkedList<>();

		return supplies;
	}

	class RecordSupplyViewHolder extends RecyclerView.ViewHolder {
		private TextView stockOnHand;
		private TextView partNumber;
		private TextView description;
		private TextView quantityOnJob;
		private TextView quantityAlreadyUsed;
		EditText extraQuantityUsed;

		RecordSupplyViewHolder(View itemView) {
			super(itemView);

			stockOnHand = itemView.findViewById(R.id.on_hand);
			partNumber = itemView.findViewById(R.id.part_number);
			description = itemView.findViewById(R.id.description);
			quantityOnJob = itemView.findViewById(R.id.on_job);
			quantityAlreadyUsed = itemView.findViewById(R.id.already_used);
			extraQuantityUsed = itemView.findViewById(R.id.extra_used);
		}

		void bindView(final int pos) {

			// pos - 1 skips the header row, so position 1 maps to the first supply.
			InventorySupplyItem item = supplies.get(pos - 1);

			//remove old listener to prevent wrong values;
			removeOldListener(extraQuantityUsed);
			TextWatcher tw = createTextWatcher(item, extraQuantityUsed);

			Supply supply = AscoraApp.getSupplyApi().getSupply(item.getSupplyID());

			// With no supply found the row keeps its previous texts and gets no new watcher.
			if (supply == null)
				return;

			description.setText(supply.getSupplyDescription());
			partNumber.setText(supply.getPartNumber() );

			//Stock on Hand
			stockOnHand.setText(new AscDecimal(getStockOnHand(locationID, supply.getSupplyID())).stripTrailingZeros().toPlainString());

			description.setVisibility(AscUtils.isEmpty(supply.getSupplyDescription()) ? View.GONE : View.VISIBLE);
			partNumber.setVisibility(AscUtils.isEmpty(supply.getPartNumber()) ? View.GONE : View.VISIBLE);

			//on Job
			quantityOnJob.setText((new AscDecimal(AscoraApp.getInventoryApi().getQuantityOnJob(jobID, supply.getSupplyID())).stripTrailingZeros().toPlainString()));

			//already Used
			BigDecimal alreadyUsed = getAlreadyUsedOnJobInverted(supply.getSupplyID());
			quantityAlreadyUsed.setText(alreadyUsed.stripTrailingZeros().toPlainString());

			//Extra Used
			extraQuantityUsed.setText(new AscDecimal(item.getQuantity()).stripTrailingZeros().toPlainString());
			// The field is filled while no watcher is attached, so this fill does not change the
			// item or start a refresh.
			repairString(extraQuantityUsed);

			//After the textWather has update the quantity position the cursor
			if(extraQuantityUsed.hasFocus()){
				extraQuantityUsed.post(new Runnable() {
					@Override
					public void run() {

						try {
						// The first focused bind, or a bind with no saved offset, puts the cursor
						// at the end of the text.
						if(previousPosition == null || initialLoad)
						{
							initialLoad = false;
							extraQuantityUsed.setSelection(extraQuantityUsed.getText().length());
						}

					else {
							// A saved offset of 0 leaves the cursor wherever setText placed it.
							if(previousPosition != 0)
							extraQuantityUsed.setSelection(previousPosition);
						}

						}catch (IndexOutOfBoundsException e){
							// The saved offset can exceed the rebound text: typing "2.50" leaves
							// offset 4, but the row is rebound as "2.5" of length 3, so
							// setSelection(4) throws and the cursor goes to the end instead.
							e.printStackTrace();
							extraQuantityUsed.setSelection(extraQuantityUsed.getText().length());
						}
					}
				});

			}

			// Attached last, after every programmatic text change in this bind, so only user edits
			// reach the watcher.
			addTextListener(extraQuantityUsed, tw);
		}

	}

	class RecordSupplyHeaderViewHolder extends RecyclerView.ViewHolder {

		private TextView onJob;

		RecordSupplyHeaderViewHolder(View itemView) {
			super(itemView);

			onJob = itemView.findViewById(R.id.on_job);

			// The label on large layouts uses a string without a line break; both strings take the
			// singular job term.
			if (activity != null)
				onJob.setText(activity.isLarge() ? activity.getString(R.string.on_job_no_newLine, AscoraApp.getTranslationApi().getJobSingle()) :
						activity.getString(R.string.on_job, AscoraApp.getTranslationApi().getJobSingle()));

		}

	}

	class RecordSupplyFooterViewHolder extends RecyclerView.ViewHolder {
		private TextView onHand;
		private TextView onJob;
		private TextView alreadyUsed;
		private TextView extraUsed;

		RecordSupplyFooterViewHolder(View itemView) {
			super(itemView);

			onHand = itemView.findViewById(R.id.on_hand);
			onJob = itemView.findViewById(R.id.on_job);
			alreadyUsed = itemView.findViewById(R.id.already_used);
			extraUsed = itemView.findViewById(R.id.extra_used);
		}

		/**
		 * Sums one entry per supply, independent of how many details holders exist.
		 */
		void bindView() {

			BigDecimal totalOnHand = new BigDecimal("0");
			BigDecimal totalOnJob = new BigDecimal("0");
			BigDecimal totalAlreadyUsed = new BigDecimal("0");
			BigDecimal totalExtraUsed = new BigDecimal("0");

			for (Iterator<InventorySupplyItem> iter = getList().iterator(); iter.hasNext(); ) {

				InventorySupplyItem item = iter.next();

					//On Hand
					BigDecimal totalH = new BigDecimal(getStockOnHand(locationID, item.getSupplyID()));
					// Stock on hand is parsed with plain BigDecimal, so it must be a valid number
					// string, while the other columns go through AscDecimal.
					totalOnHand = totalOnHand.add(totalH);

					//On Job
					AscDecimal onJobTemp = new AscDecimal(AscoraApp.getInventoryApi().getQuantityOnJob(jobID, item.getSupplyID()));
					String text = onJobTemp.stripTrailingZeros().toPlainString();
					// An empty string counts as "0" so every supply adds a value to the total.
					text = !AscUtils.isEmpty(text) ? new AscDecimal(text).toString() : "0";
					totalOnJob = totalOnJob.add(new AscDecimal(text));

					//already used
					String usedText = getAlreadyUsedOnJobInverted(item.getSupplyID()).stripTrailingZeros().toPlainString();
					usedText = !AscUtils.isEmpty(usedText) ? new AscDecimal(usedText).toString() : "0";
					totalAlreadyUsed = totalAlreadyUsed.add(new AscDecimal(usedText));

					//Extra Used
					String quantity = !AscUtils.isEmpty(item.getQuantity()) ? new AscDecimal(item.getQuantity()).toString() : "0" ;
					totalExtraUsed = totalExtraUsed.add(new AscDecimal(quantity));
			}

			onHand.setText(totalOnHand.stripTrailingZeros().toPlainString());
			onJob.setText(totalOnJob.stripTrailingZeros().toPlainString());
			alreadyUsed.setText(totalAlreadyUsed.stripTrailingZeros().toPlainString());
			extraUsed.setText(totalExtraUsed.stripTrailingZeros().toPlainString());
		}
	}

	private BigDecimal getAlreadyUsedOnJob(String supplyID) {
		// Parsed with plain BigDecimal, so the API must return a valid number string.
		return new BigDecimal(AscoraApp.getInventoryApi().getQuantityAlreadyUsedOnJob(jobID, supplyID));
	}

	private BigDecimal getAlreadyUsedOnJobInverted(String supplyID) {
		// The API value is negated before display and before any arithmetic here: -3 becomes 3.
		return getAlreadyUsedOnJob(supplyID).multiply(new BigDecimal("-1"));
	}

	public void setLocation(String locationID){
		this.locationID = locationID;
		// Rebinds every row, so stock on hand and the footer totals are read again for the new
		// location.
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		// IDs equal positions, so an item's ID changes when rows are inserted or removed before
		// it.
		return position;
	}
}

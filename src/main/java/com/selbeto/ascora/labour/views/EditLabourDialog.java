/*
 * Full-screen dialog for editing one labour item: user, role, date, hours, hourly rate, chargeable
 * flag and details. newInstance copies the item's values into the arguments, and onCreateDialog
 * parses them into fields and reads the current user's permissions. onCreateView then binds the
 * views and calls updateView, which writes the fields into the views and recalculates the shown
 * total. The user, role and date pickers change the fields and call updateView again. Save
 * re-reads hours and rate from their text fields and hands all values as strings to the listener's
 * onChange.
 */
package com.selbeto.ascora.labour.views;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.selbeto.ascora.ASCActivity;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.LogAsc;
import com.selbeto.ascora.R;
import com.selbeto.ascora.ascobjects.IAscListElement;
import com.selbeto.ascora.ascobjects.SelectionDialogFragment;
import com.selbeto.ascora.components.AscDecimal;
import com.selbeto.ascora.db_helpers.EntityType;
import com.selbeto.ascora.utils.AscCalc;
import com.selbeto.ascora.utils.AscUtils;
import com.selbeto.ascora.utils.KeyboardHelper;
import com.db.entities.JobLabourItem;
import com.db.entities.Role;
import com.db.entities.User;

import java.io.Serializable;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class EditLabourDialog extends DialogFragment {


    public static final String ROLE = "ROLE";
    public static final String ROLE_NAME = "ROLE_NAME";
    public static final String USER = "USER";

    private static final String IS_CHARGEABLE = "IS_CHARGEABLE";
    private static final String STARTDATE = "STARTDATE";
    private static final String HOURS = "HOURS";
    private static final String PERHOUR = "PERHOUR";
    private static final String NUMHOURS = "NUMHOURS";
    private static final String DETAILS = "DETAILS";
    private static final String JOBITEMID = "JOBITEMID";
    public static final String USER_NAME = "USER_NAME";
    public static final String ENTITY_TYPE = "ENTITY_TYPE";
    public static final String ENTITY_ID = "ENTITY_ID";
    /**
     * Day/month/year format used for the date label.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
    /**
     * Backs the date picker and starts at the current time, not at startDate, so the picker opens
     * on today and each pick keeps the time of day from when this dialog was created.
     */
    private final Calendar calendar = Calendar.getInstance();
    private Button saveBtnView;
    private EditText numHoursView;
    private LinearLayout layoutRate;
    private LinearLayout layoutTotal;
    private CheckBox chargeableView;
    private EditText jobDetailsView;
    private TextView dateView;
    private TextView roleView;
    private TextView userView;
    private TextView userLabel;
    private EditText perHourView;
    private EditText totalView;
    private Button cancelBtnView;
    private EditJobLabourDialogListener listener;
    private Boolean chargeable;
    private Date startDate;
    /**
     * Parsed from the HOURS argument, which newInstance fills with the item's total amount ex tax.
     */
    private float totalcost;
    private float perHour;
    private float numHours;
    private String details;
    private String jobItemID;
    /**
     * Holds the labour item's own ID; canEditUser and updateRole use it to look the item up again.
     */
    private String entityID;
    private int entityType;
    private transient Role role;
    private String roleName;
    private transient User user;
    private String userName;
    /**
     * Kept so updateUserPermissions can restore the clickable look after clearing it.
     */
    private Drawable userBackground;
    private boolean userCanUpdateChargeable;
    private boolean userCanUpdateHourlyRate = false;
    private boolean userCanViewPricing = false;
    private boolean isSmallDevice;

    /**
     * The rate passed is the tax-inclusive formatted one only when prices include tax and the item
     * is taxable, and the ex-tax one otherwise. ENTITY_ID receives the labour item ID, the same
     * value as JOBITEMID.
     */
    public static EditLabourDialog newInstance(EditJobLabourDialogListener listener, JobLabourItem jobLabourItem, int entityType) {
        EditLabourDialog dialog = new EditLabourDialog();
        Bundle args = new Bundle();

        args.putSerializable(USER, jobLabourItem.getUserObj());
        args.putString(USER_NAME, jobLabourItem.getUserName() + " " + jobLabourItem.getUserSurname());
        args.putString(ROLE, jobLabourItem.getRoleID());
        args.putString(ROLE_NAME, jobLabourItem.getRoleName());
        args.putBoolean(IS_CHARGEABLE, jobLabourItem.getIsChargeable());
        args.putSerializable(STARTDATE, jobLabourItem.getStartDate());
        args.putString(HOURS, jobLabourItem.getTotalAmountExTax());
        String hourRate = (AscoraApp.getMetaDataApi().isTaxIncluded() && jobLabourItem.getIsTaxable()) ? jobLabourItem.getHourlyRateIncTaxFormatted() : jobLabourItem.getHourlyRateExTaxFormatted();
        args.putString(PERHOUR, hourRate);
        args.putString(DETAILS, jobLabourItem.getDetails());
        args.putString(JOBITEMID, jobLabourItem.getJobLabourItemID());
        args.putString(NUMHOURS, jobLabourItem.getNumberOfHours());
        args.putInt(ENTITY_TYPE, entityType);
        args.putString(ENTITY_ID, jobLabourItem.getJobLabourItemID());

        dialog.setArguments(args);
        dialog.setListener(listener);

        return dialog;
    }

    private void setListener(final EditJobLabourDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A system-recreated instance has no listener to hand the edit to, so it closes instead of
        // showing.
        if (listener == null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (getArguments() != null) {

            String hours = getArguments().getString(HOURS);
            // Keeps only digits and dots so formatted amounts parse, e.g. "$1,250.00" becomes
            // "1250.00"; a missing value becomes "0.0".
            hours = hours != null ? hours.replaceAll("[^\\d.]", "") : "0.0";

            String perHour = getArguments().getString(PERHOUR);
            perHour = perHour != null ? perHour.replaceAll("[^\\d.]", "") : "0.0";

            String numHours = getArguments().getString(NUMHOURS);
            numHours = numHours != null ? numHours.replaceAll("[^\\d.]", "") : "0.0";

            entityID = getArguments().getString(ENTITY_ID);
            user = (User) getArguments().getSerializable(USER);
            chargeable = getArguments().getBoolean(IS_CHARGEABLE);
            startDate = (Date) getArguments().getSerializable(STARTDATE);
            totalcost = Float.parseFloat(hours);
            this.perHour = Float.parseFloat(perHour);
            this.numHours = Float.parseFloat(numHours);
            details = getArguments().getString(DETAILS);
            jobItemID = getArguments().getString(JOBITEMID);
            entityType = getArguments().getInt(ENTITY_TYPE);

            roleName = getArguments().getString(ROLE_NAME);
            userName = getArguments().getString(USER_NAME);

            dialog.setTitle(R.string.edit_JobLabourItem);
            dialog.setCanceledOnTouchOutside(false);

            if (getActivity() != null) {
                // Screens under 6.5 inches get the compact header from transformDialog.
                isSmallDevice = ((ASCActivity) getActivity()).getScreenInches() < 6.5F;
            }

            // Matches the role ID from the arguments against every role; with no match role stays
            // null and the stored role name is shown instead.
            for (Role roleObj : AscoraApp.getRoleApi().getRoles()) {
                if (roleObj.getRoleID().equals(getArguments().getString(ROLE))) {
                    role = roleObj;
                }
            }
        }

        // Permissions come from the signed-in user, not the item's user, and all three are false
        // when there is none. DialogFragment builds the dialog before the view, so these and the
        // parsed fields are set when onCreateView reads them.
        final User user = AscoraApp.getUserApi().getCurrentUser();

        userCanUpdateChargeable = user != null && user.allowToAdjustLabourItemsChargeable();

        userCanUpdateHourlyRate = user != null && user.canEditHourlyRateAssociatedWithLabour();

        userCanViewPricing = user != null && user.allowToViewPricing();

        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View itemView = inflater.inflate(R.layout.job_labour_edit_dialog, container, false);

        userLabel = itemView.findViewById(R.id.user_label);
        userView = itemView.findViewById(R.id.labour_name);
        roleView = itemView.findViewById(R.id.labour_role_name);
        dateView = itemView.findViewById(R.id.labour_Date);
        perHourView = itemView.findViewById(R.id.price_per_unit);
        totalView = itemView.findViewById(R.id.labour_price);
        layoutTotal = itemView.findViewById(R.id.layout_total);
        layoutRate = itemView.findViewById(R.id.layout_hourly_rate);
        chargeableView = itemView.findViewById(R.id.labour_is_chargable);
        jobDetailsView = itemView.findViewById(R.id.labour_description);
        cancelBtnView = itemView.findViewById(R.id.cancel_btn);
        saveBtnView = itemView.findViewById(R.id.save_btn);
        numHoursView = itemView.findViewById(R.id.labour_hours);

        // The total is derived from hours and rate, so the keyboard is kept from editing it.
        totalView.setInputType(InputType.TYPE_NULL);
        jobDetailsView.setText(details);

        userBackground = userView.getBackground();

        //--- ListeNers---/
        userView.setOnClickListener((v) -> showUserSelection());

        roleView.setOnClickListener((v) -> showRoleSelection());

        dateView.setOnClickListener(v -> {
            if (getActivity() == null) {
                return;
            }

            new DatePickerDialog(getActivity(),
                    R.style.DialogTheme,
                    (view, year, month, day) -> {
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, month);
                        calendar.set(Calendar.DAY_OF_MONTH, day);

                        // Only the date part comes from the picker; the time of day is whatever
                        // the calendar already held.
                        startDate = calendar.getTime();

                        updateView();
                    }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)
            ).show();
        });

        // Enter on the total field only hides the keyboard and consumes the key.
        totalView.setOnKeyListener((v, keyCode, event) -> {
            if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                    (keyCode == KeyEvent.KEYCODE_ENTER)) {
                KeyboardHelper.hideSoftKeyboard(getActivity(), v);

                return true;
            }

            return false;
        });

        cancelBtnView.setOnClickListener(view -> {
            if (getDialog() != null) {
                getDialog().dismiss();
            }
        });

        saveBtnView.setOnClickListener(view -> {
            // updateView runs first so details is read back from the text field before it is sent.
            updateView();
            addToDataBase();
            if (getDialog() != null) {
                getDialog().dismiss();
            }
        });

        // The chargeable checkbox and its label show only to users allowed to change it; rate and
        // total rows only to users who may see pricing.
        chargeableView.setVisibility(userCanUpdateChargeable ? View.VISIBLE : View.GONE);

        perHourView.setEnabled(userCanUpdateHourlyRate);

        layoutTotal.setVisibility(userCanViewPricing ? View.VISIBLE : View.GONE);

        layoutRate.setVisibility(userCanViewPricing ? View.VISIBLE : View.GONE);

        TextView isChargeableLabel = itemView.findViewById(R.id.labour_is_chargable_label);
        isChargeableLabel.setVisibility(userCanUpdateChargeable ? View.VISIBLE : View.GONE);

        final RelativeLayout layout = itemView.findViewById(R.id.banner);

        // Any entity other than a job, compared by ordinal, gets the green buttons and banner.
        if (entityType != EntityType.JOB.ordinal() && getContext() != null) {
            cancelBtnView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.quotation_buttongreen));
            saveBtnView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.quotation_buttongreen));
            layout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.green));
        }

        TextView title = itemView.findViewById(R.id.title);
        title.setText(R.string.edit_labour_item);
        if (isSmallDevice) {
            transformDialog(itemView);
        }

        // First fill of the views from the fields set in onCreateDialog.
        updateView();

        return itemView;
    }

    /**
     * Wraps each role as a list element with its ID and name; the tapped ID is looked up again and
     * passed to updateRole, which also resets the rate.
     */
    private void showRoleSelection() {
        final ArrayList<IAscListElement> roles = new ArrayList<>();
        for (Role role : AscoraApp.getRoleApi().getRoles()) {
            roles.add(new IAscListElement() {
                @Override
                public String getId() {
                    return role.getRoleID();
                }

                @Override
                public String getLabel() {
                    return role.getName();
                }
            });
        }

        if (getFragmentManager() != null) {
            SelectionDialogFragment.newInstance(
                            new SelectionDialogFragment.DialogListListener() {
                                @Override
                                public boolean onListItemClick(final IAscListElement element) {
                                    Role selectedRole = AscoraApp.getRoleApi().getRole(element.getId());
                                    updateRole(selectedRole);

                                    return true;
                                }
                            },
                            roles,
                            true,
                            "Select" + " Role")
                    .show(getFragmentManager(), "usersList");
        }
    }

    /**
     * Offers the users from the filtered list; the tapped ID is looked up again and passed to
     * updateUser, which only swaps the user and redraws.
     */
    private void showUserSelection() {
        final ArrayList<IAscListElement> users = new ArrayList<>();
        for (User user : AscoraApp.getUserApi().getFilterUserList()) {
            users.add(new IAscListElement() {
                @Override
                public String getId() {
                    return user.getId();
                }

                @Override
                public String getLabel() {
                    return user.getLabel();
                }
            });
        }

        if (getFragmentManager() != null) {
            SelectionDialogFragment.newInstance(
                            new SelectionDialogFragment.DialogListListener() {
                                @Override
                                public boolean onListItemClick(final IAscListElement element) {
                                    User user = AscoraApp.getUserApi().getUser(element.getId());
                                    updateUser(user);

                                    return true;
                                }
                            },
                            users,
                            true,
                            "Select" + " " + AscoraApp.getTranslationApi().getUserSingle())
                    .show(getFragmentManager(), "usersList");
        }
    }

    /**
     * Writes the stored state into the views and then reads the details text back. Rate and hours
     * are shown with two decimals and a dot separator, e.g. 2.5 shows as "2.50".
     */
    public void updateView() {
        userLabel.setText(AscoraApp.getTranslationApi().getUserSingle());
        // Falls back to the names from the arguments when no role or user object is set.
        roleView.setText(role == null ? roleName : role.getName());

        userView.setText(user == null ? userName : user.getFirstName() + " " + user.getLastName());
        dateView.setText(startDate == null ? " - " : DATE_FORMAT.format(startDate));
        perHourView.setText(String.format(Locale.US, "%.2f", perHour));
        chargeableView.setChecked(chargeable);
        numHoursView.setText((String.format(Locale.US, "%.2f", numHours)));

        recalulateTotalCost();

        details = jobDetailsView.getText().toString();

        // Each toggle stores the new state and redraws through updateView.
        chargeableView.setOnCheckedChangeListener((b, isChecked) -> {
            chargeable = isChecked;
            updateView();
        });

        perHourView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // An empty or lone-dot field is replaced by "0", which fires this watcher again
                // with text that parses before the total is recalculated.
                if (AscUtils.isEmpty(charSequence) || AscUtils.equals(charSequence, ".")) {
                    perHourView.setText("0");
                }

                recalulateTotalCost();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        numHoursView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (AscUtils.isEmpty(charSequence) || AscUtils.equals(charSequence, ".")) {
                    numHoursView.setText("0");
                }

                recalulateTotalCost();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        updatePermissions();
    }

    private void updatePermissions() {
        updateUserPermissions();
    }

    private void updateUserPermissions() {
        // canEditUser runs before the context check; without a context the views are left as they
        // are.
        boolean canEditUser = canEditUser();
        if (getContext() == null) {
            return;
        }

        // When editable, the saved background and the picker come back; otherwise the background
        // is kept for later, cleared, and the click handler dropped so the name reads as plain
        // text.
        if (canEditUser) {
            userView.setBackground(userBackground);
            userView.setOnClickListener(v -> showUserSelection());
        } else {
            if (userView.getBackground() != null) {
                userBackground = userView.getBackground();
            }
            userView.setBackground(null);
            userView.setOnClickListener(null);
        }
    }

    /**
     * False when the item cannot be found, there is no current user, the user is timesheet-only or
     * may not view other schedules. A user who cannot view all schedules but is on a team is
     * limited to their team. Anyone else may edit.
     */
    private boolean canEditUser() {
        JobLabourItem labourItem = AscoraApp.getJobLabourApi().getJobLabourItem(entityID);
        if (labourItem == null) {
            return false;
        }
        User currentUser = AscoraApp.getUserApi().getCurrentUser();
        User itemUser = AscoraApp.getUserApi().getUser(labourItem.getAssignedUserID());

        if (currentUser == null) {
            return false;
        }
        if (currentUser.getTimesheetOnly()) {
            return false;
        }
        if (!currentUser.allowToViewOtherSchedule()) {
            return false;
        }
        if (!currentUser.canViewAllUsersSchedules() && currentUser.isOnATeam()) {
            if (itemUser == null) {
                // An item whose assigned user cannot be found is editable; otherwise both users
                // must share a team.
                return true;
            } else {
                return AscoraApp.getTeamApi().isOnSameTeam(currentUser.getUserID(), itemUser.getUserID());
            }
        }

        return true;
    }

    private void addToDataBase() {
        // Hours and rate come from the text fields, so what the user typed is sent. For example,
        // 2.5 hours at 40 gives the strings "100.0", "40.0" and "2.5" for total, rate and hours.
        numHours = Float.parseFloat(numHoursView.getText().toString());

        perHour = Float.parseFloat(perHourView.getText().toString());
        totalcost = perHour * numHours;

        if (listener != null) {
            try {
                listener.onChange(user, role, startDate, String.valueOf(totalcost),
                        String.valueOf(perHour), chargeable, details, String.valueOf(numHours), jobItemID);
            } catch (Exception e) {
                // A failure in the listener is logged and not rethrown, and the save handler still
                // closes the dialog.
                LogAsc.d(e.getMessage());
            }
        }
    }


    /**
     * Resets the rate to the role's price level for the item's job. That is the ex-tax amount, or
     * the amount plus tax when prices include tax and the role is taxable, rounded half up to two
     * places, e.g. 40.005 becomes 40.01. No role or any exception gives 0; if the item is not
     * found the rate is left unchanged.
     */
    private void updateRole(final Role role) {
        this.role = role;
        if (role == null) {
            perHour = 0;
        } else {
            try {
                JobLabourItem labourItem = AscoraApp.getJobLabourApi().getJobLabourItem(entityID);
                if (labourItem != null) {
                    AscDecimal priceLevelAmount = new AscDecimal(AscoraApp.getPriceLevelApi().getPriceLevelAmountExTaxForRole(labourItem.getJobID(), role));

                    if (AscoraApp.getMetaDataApi().isTaxIncluded() && role.isTaxable()) {
                        perHour = Float.parseFloat(priceLevelAmount.add(AscCalc.countTotalTax(priceLevelAmount.toPlainString(), true))
                                .setScale(2, RoundingMode.HALF_UP).toPlainString());
                    } else {
                        perHour = Float.parseFloat(priceLevelAmount.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    }
                }
            } catch (Exception e) {
                perHour = 0;
            }
        }

        updateView();
    }

    private void updateUser(final User user) {
        this.user = user;
        updateView();
    }

    private void recalulateTotalCost() {
        // The total uses copies stripped to digits and dots, while the rate and hours fields take
        // the raw text. For example, "2.50" hours and "40.00" rate give 100.00, formatted to two
        // places and passed through toDisplayCurrancy.
        final String hour = numHoursView.getText().toString().replaceAll("[^\\d.]", "");
        final String per = perHourView.getText().toString().replaceAll("[^\\d.]", "");
        perHour = Float.valueOf(perHourView.getText().toString());
        numHours = Float.valueOf(numHoursView.getText().toString());

        totalView.setText(String.format("%s", AscCalc.toDisplayCurrancy(AscCalc.FMT_2_DEC_PLACE.format(Float.valueOf(hour) * Float.valueOf(per)))));
    }

    /**
     * On small screens the title moves to the top and both buttons sit below it.
     */
    private void transformDialog(View itemView) {
        TextView title = itemView.findViewById(R.id.title);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) title.getLayoutParams();
        params.removeRule(RelativeLayout.CENTER_VERTICAL);
        // -1 is RelativeLayout.TRUE, which turns the rule on.
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);

        RelativeLayout.LayoutParams btnCancelParams = (RelativeLayout.LayoutParams) cancelBtnView.getLayoutParams();
        btnCancelParams.addRule(RelativeLayout.BELOW, R.id.title);

        RelativeLayout.LayoutParams btnSaveParams = (RelativeLayout.LayoutParams) saveBtnView.getLayoutParams();
        btnSaveParams.addRule(RelativeLayout.BELOW, R.id.title);
    }

    @Override
    public int getTheme() {
        return R.style.FullScreenDialog;
    }

    /**
     * Receives the edited values on save, with total, rate and hours as float strings and the
     * labour item ID last.
     */
    public interface EditJobLabourDialogListener extends Serializable {
        void onChange(final User user, final Role role, final Date date, final String totalCost, final String perHour, final boolean chargeable, final String details, final String hours, final String labourId);
    }
}

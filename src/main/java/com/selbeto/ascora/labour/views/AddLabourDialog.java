/*
 * Full-screen dialog that adds one labour item to a job, quotation, kit, job kit or quotation kit,
 * identified by the entity ID and type passed to newInstance(). An item has a role, a duration and
 * a chargeable flag, and for jobs also a user and a description. onCreate reads the arguments, and
 * onCreateView loads users and roles, wires the list taps and buttons, then runs setupAdapters,
 * initCalendar and updateTranslations. The current selection is held both in the user and role
 * fields and in each entity's checked flag, which the adapters read to shade the chosen row. OK
 * runs validate() and then addToDataBase(), which writes through the matching API, refreshes the
 * parent's totals and notifies the listener.
 */
package com.selbeto.ascora.labour.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.LogAsc;
import com.selbeto.ascora.R;
import com.selbeto.ascora.TimeSelectionCallback;
import com.selbeto.ascora.ascobjects.AscDuration;
import com.selbeto.ascora.db_helpers.EntityType;
import com.selbeto.ascora.utils.AscCalc;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.Role;
import com.db.entities.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;

public class AddLabourDialog extends DialogFragment {

        /**
         * Shown both as the Dialog title and in the layout's title view, so it must be set through
         * setTitle() before onCreateView runs in order to appear.
         */
        private String title;

        /**
         * Restored from the arguments in onCreate. entityType decides which views are shown and
         * which API addToDataBase writes to, and it must be non-null by onCreateView, which calls
         * its ordinal().
         */
        private String entityID;
        private EntityType entityType;

        private ListView userListView;
        private ListView roleListView;

        /**
         * The selected user is required only for jobs: validate rejects a null user only when
         * entityType is JOB, and non-job writes never read it.
         */
        private List<User> users;
        private User user;

        /**
         * Exactly one role is meant to be checked at a time; setRole and setupRoleList clear every
         * flag before marking one.
         */
        private List<Role> roles;
        private Role role;

        private EditText labourDescriptionField;
        private CheckBox chargeableCheckBox;

        /**
         * Its getDuration() result is converted by callers from milliseconds to whole minutes.
         */
        private AscDuration ascDuration;
        private TextView usersLabel;
        /**
         * Set only through setListener or newInstance and not stored in the arguments bundle;
         * addToDataBase calls it only when it is non-null.
         */
        private Listener listener;

        /**
         * Renders each user's label in a stock single-line row, shaded dark grey when that User's
         * checked flag is set and white otherwise; the selection lives on the User objects, not in
         * the adapter.
         */
        private class UserAdapter extends ArrayAdapter<User> {
            private Context mContext;
            private ArrayList<User> list;

            UserAdapter(Context context, ArrayList<User> list) {
                super(context, 0, list);
                mContext = context;
                this.list = list;
            }

            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                View listItem = convertView;

                // A recycled row is reused when one is given; the background is always reset
                // below, so a reused row never keeps the previous item's shading.
                if (listItem == null) {
                    listItem = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
                }

                User user = list.get(position);

                TextView name = listItem.findViewById(android.R.id.text1);
                name.setText(user.getLabel());

                if (user.isChecked()) {
                    listItem.setBackgroundColor(ContextCompat.getColor(listItem.getContext(), R.color.dark_grey));
                } else {
                    listItem.setBackgroundColor(ContextCompat.getColor(listItem.getContext(), R.color.white));
                }

                return listItem;
            }

        }

        /**
         * The ID and type go into the arguments bundle so onCreate can read them back, while the
         * listener is set directly on the new instance.
         */
        public static AddLabourDialog newInstance(String entityID, EntityType entityType, Listener listener) {
            AddLabourDialog frag = new AddLabourDialog();
            Bundle args = new Bundle();

            args.putString("entityID", entityID);
            args.putSerializable("entityType", entityType);

            frag.setListener(listener);

            frag.setArguments(args);
            return frag;
        }

        /**
         * Called after addToDataBase finishes for every entity type, not only jobs.
         */
        public interface Listener extends Serializable {
            void onJobLabourItemAdded();
        }

        public void setListener(Listener listener) {
            this.listener = listener;
        }


        @Override
        public int getTheme() {
            return R.style.FullScreenDialog;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            if (getArguments() != null) {
                entityID = getArguments().getString("entityID");
                entityType = (EntityType) getArguments().getSerializable("entityType");
            }
        }

        /**
         * Returns this so it can be chained after newInstance, and it must be called before the
         * view is created.
         */
        public AddLabourDialog setTitle(String title) {
            this.title = title;
            return this;
        }
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            View v = LayoutInflater.from(getActivity()).inflate(R.layout.add_labour_dialog, container, false);

            // These lists supply the rows; setupUserList and setupRoleList clear every checked
            // flag before marking defaults, so only one row of each list starts shaded.
            users = AscoraApp.getUserApi().getFilterUserList();
            roles = AscoraApp.getRoleApi().getRoles();

            usersLabel = v.findViewById(R.id.add_labour_user_text);

            ascDuration = v.findViewById(R.id.ascDuration);

            if (getActivity() != null) {
                ascDuration.setActivity(getActivity());
            }

            userListView = v.findViewById(R.id.add_labour_user_list_view);
            // Selecting a user can also switch the role to that user's default, which setUser
            // redraws itself; this redraws the user list so the new shading shows.
            userListView.setOnItemClickListener((parent, view, position, id) -> {
                setUser(position);

                ((AddLabourDialog.UserAdapter) userListView.getAdapter()).notifyDataSetChanged();
            });

            // A user is only chosen for jobs; for other types the list and label are hidden and
            // any user picked by setupUserList goes unused.
            if (entityType != EntityType.JOB) {
                userListView.setVisibility(View.GONE);
                usersLabel.setVisibility(View.GONE);
            }

            roleListView = v.findViewById(R.id.add_labour_role_list_view);
            roleListView.setOnItemClickListener((parent, view, position, id) -> {
                setRole(position);

                ((AddLabourDialog.RoleAdapter) roleListView.getAdapter()).notifyDataSetChanged();
            });

            Button okButton = v.findViewById(R.id.add_labour_ok);
            // The dialog closes only after a successful validate and write; on failure it stays
            // open with a toast explaining what is missing.
            okButton.setOnClickListener(view -> {
                if (validate()) {
                    addToDataBase();
                    if (getDialog() != null)
                        getDialog().dismiss();
                }
            });

            Button cancelButton = v.findViewById(R.id.add_labour_cancel);
            cancelButton.setOnClickListener(view -> {
                if (getDialog() != null)
                    getDialog().dismiss();
            });

            User currentUser = AscoraApp.getUserApi().getCurrentUser();

            labourDescriptionField = v.findViewById(R.id.add_labour_description);

            if (entityType == EntityType.JOB) {
                labourDescriptionField.setVisibility(View.VISIBLE);
            } else {
                labourDescriptionField.setVisibility(View.GONE);
            }

            chargeableCheckBox = v.findViewById(R.id.chargeable_chBox);

            // With no current user, or one not allowed to adjust chargeability, the checkbox is
            // hidden and forced on, so the item is always saved as chargeable.
            if (currentUser != null) {
                if (!currentUser.allowToAdjustLabourItemsChargeable()) {
                    chargeableCheckBox.setVisibility(View.GONE);
                    chargeableCheckBox.setChecked(true);
                }
            } else {
                chargeableCheckBox.setVisibility(View.GONE);
                chargeableCheckBox.setChecked(true);
            }


            if (getDialog() != null) {
                getDialog().setTitle(title);
            }

            LinearLayout layout = v.findViewById(R.id.banner);
            // Non-job entities get green buttons and a green banner; comparing ordinals of enum
            // constants is the same as comparing the constants themselves.
            if (entityType.ordinal() != EntityType.JOB.ordinal()) {

                if (getContext() != null) {
                    cancelButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.button_background_green));
                    okButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.button_background_green));

                    layout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.green));
                }
            }

            TextView titleView = v.findViewById(R.id.title);
            titleView.setText(title);

            // setupAdapters needs the lists and list views found above, initCalendar needs
            // ascDuration, and updateTranslations needs usersLabel, so all three must run after
            // the lookups.
            setupAdapters();
            initCalendar();
            updateTranslations();

            return v;
        }

        private void updateTranslations() {
            usersLabel.setText(AscoraApp.getTranslationApi().getUserPlural());
        }

        /**
         * Clears every user's flag and then marks the one at position. If position is out of
         * range, the previous user stays in the field but is left unmarked. Once a user is held,
         * that user's default role becomes the selected role, provided the roles list contains it.
         */
        private void setUser(int position) {
            if (users != null) {
                for (User user: users) {
                    user.setIsChecked(false);
                }

                if (users.size() > position) {
                    this.user = users.get(position);
                    this.user.setIsChecked(true);
                }

                if (this.user != null) {
                    Role defaultRoleForUser = AscoraApp.getRoleApi().getDefaultRoleForUser(user);
                    // The role is switched only when roles contains the default by equals();
                    // otherwise the current role selection is kept.
                    if (defaultRoleForUser != null && roles.contains(defaultRoleForUser)) {
                        setRole(roles.indexOf(defaultRoleForUser));

                        ((RoleAdapter) roleListView.getAdapter()).notifyDataSetChanged();
                    }
                }

            }
        }

        /**
         * Clears all flags and then marks the role at position; a position at or beyond the list
         * size leaves role unchanged but with every row unmarked.
         */
        private void setRole(int position) {
            if (roles != null) {
                for (Role role: roles) {
                    role.setIsChecked(false);
                }

                if (roles.size() > position) {
                    this.role = roles.get(position);
                    this.role.setIsChecked(true);
                }

            }
        }

        /**
         * The user is chosen first because the initial role is derived from it.
         */
        private void setupAdapters() {
            user = setupUserList();
            role = setupRoleList(user);
        }

        /**
         * Prefers the logged-in user and falls back to the first list entry, returning null if
         * neither is available. Its row is shaded only if the returned object is the same one held
         * in users.
         */
        private User setupUserList() {
            if (users != null) {
                for (User u: users) {
                    u.setIsChecked(false);
                }
            }

            User user = AscoraApp.getUserApi().getCurrentUser();

            if (user == null) {
                // get(0) throws when users is null or empty; the exception is logged and user
                // stays null.
                try {
                    user = users.get(0);
                } catch (Exception e) {
                    LogAsc.d(e.getMessage());
                }

            }

            if (user != null) {
                user.setIsChecked(true);
            }

            if (getContext() != null) {
                // The adapter gets a copy of the list that holds the same User objects, so flags
                // changed later through users still show in the rows.
                AddLabourDialog.UserAdapter userAdapter = new AddLabourDialog.UserAdapter(getContext(), new ArrayList<>(users));
                userListView.setAdapter(userAdapter);
            }

            return user;
        }

        /**
         * Same row rendering and shading rule as UserAdapter, but showing the role's name.
         */
        private class RoleAdapter extends ArrayAdapter<Role> {
            private Context mContext;
            private ArrayList<Role> list;

            RoleAdapter(Context context, ArrayList<Role> list) {
                super(context, 0, list);
                mContext = context;
                this.list = list;
            }

            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                View listItem = convertView;

                if (listItem == null) {
                    listItem = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
                }

                Role role = list.get(position);

                TextView name = listItem.findViewById(android.R.id.text1);
                name.setText(role.getName());

                if (role.isChecked()) {
                    listItem.setBackgroundColor(ContextCompat.getColor(listItem.getContext(), R.color.dark_grey));
                } else {
                    listItem.setBackgroundColor(ContextCompat.getColor(listItem.getContext(), R.color.white));
                }

                return listItem;
            }

        }

        /**
         * Uses the role that getRoleForUser reports for user, which may be null, or else the first
         * role; tapping a user uses getDefaultRoleForUser instead. For example, with no mapped
         * role and roles [A, B], A is checked and returned.
         */
        private Role setupRoleList(User user) {
            Role defaultRole = AscoraApp.getRoleApi().getRoleForUser(user);

            if(roles != null) {
                for (Role r: roles) {
                    r.setIsChecked(false);
                }
            }


            if (defaultRole == null) {
                if (roles != null && !roles.isEmpty()) {
                    defaultRole = roles.get(0);
                }
            }

            if (defaultRole != null) {
                defaultRole.setIsChecked(true);
            }


            if (getContext() != null) {
                AddLabourDialog.RoleAdapter roleAdapter = new AddLabourDialog.RoleAdapter(getContext(), new ArrayList<>(roles));
                roleListView.setAdapter(roleAdapter);
            }

            return defaultRole;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The title is built from AscUtils.getSingleName(entityType). Touches outside the
            // dialog do not cancel it, so it closes only through its buttons or back.
            Dialog dialog = super.onCreateDialog(savedInstanceState);

            dialog.setTitle("Add " + AscUtils.getSingleName(entityType) +  " Labour Item");

            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }

        /**
         * Requires a user for jobs and a role for every type, and shows a toast for the first one
         * missing. A short duration is raised rather than rejected: with a 15-minute interval and
         * 10 minutes entered, the picker is set to 15. As a result it returns true whenever both
         * selections are present.
         */
        private boolean validate() {

            if (user == null && entityType == EntityType.JOB) {
                if (getContext() != null) {
                    Toast.makeText(getContext(), "Please specify a " + AscoraApp.getTranslationApi().getUserSingle(), Toast.LENGTH_LONG).show();
                }
                return false;
            }

            if (role == null) {
                if (getContext() != null) {
                    Toast.makeText(getContext(), "Please specify a role", Toast.LENGTH_LONG).show();
                }
                return false;
            }

            int labourChargeIntervalMinutes = AscoraApp.getDefaultValueApi().getLabourChargeIntervalMinutes();

            long duration = ascDuration.getDuration();

            long minutes = TimeUnit.MILLISECONDS.toMinutes(duration);

            // Enforce the minimum chargeable interval
            if (minutes < labourChargeIntervalMinutes) {
                ascDuration.setDuration((long) labourChargeIntervalMinutes);
            }

            return true;
        }

        /**
         * The duration becomes whole minutes, truncated by toMinutes (90 s gives 1 minute), then
         * decimal hours passed as a string. Job items alone get the user and description, and only
         * job and quotation items get the start date. Each branch refreshes its parent: job and
         * job-kit items refresh the job totals, quotation and quotation-kit items refresh the
         * quotation totals, and kit items call updateKitAsync. An unmatched type writes nothing
         * but still notifies the listener.
         */
        private void addToDataBase() {
            boolean isChargeable = chargeableCheckBox.isChecked();

            long duration = ascDuration.getDuration();
            long minutes = TimeUnit.MILLISECONDS.toMinutes(duration);
            float decimalHours = AscCalc.minutesToDecimalPerHour(minutes);

            if (entityType == EntityType.JOB) {
                AscoraApp.getJobLabourApi().addJobLabourItem(role, user, entityID, String.valueOf(decimalHours), isChargeable, null, ascDuration.getStartDate(), labourDescriptionField.getText().toString());
                AscoraApp.getJobApi().updateJobTotals(entityID, null, true);
            } else if (entityType == EntityType.QUOTATION) {
                AscoraApp.getQuotationLabourApi().addQuotationLabourItem(role, entityID, String.valueOf(decimalHours), Boolean.valueOf(isChargeable), ascDuration.getStartDate());

                AscoraApp.getQuotationApi().updateQuotationTotals(entityID, null);
            } else if (entityType == EntityType.KIT) {

                AscoraApp.getKitLabourApi().addKitLabourItem(role, entityID, String.valueOf(decimalHours), isChargeable);

                AscoraApp.getKitApi().updateKitAsync(entityID);
            } else if (entityType == EntityType.JOB_KIT) {
                AscoraApp.getJobKitLabourApi().addJobKitLabourItem(role, entityID, String.valueOf(decimalHours), isChargeable);
                AscoraApp.getJobApi().updateJobTotals(entityID, null, true);
            } else if (entityType == EntityType.QUOTATION_KIT) {
                AscoraApp.getQuotationKitLabourApi().addQuotationKitLabourItem(role, entityID, String.valueOf(decimalHours), isChargeable);

                AscoraApp.getQuotationApi().updateQuotationTotals(entityID, null);
            }

            if (listener != null) {
                listener.onJobLabourItemAdded();
            }
        }

        private boolean isJob() {
            return entityType == EntityType.JOB;
        }

        private boolean isQuotation() {
            return entityType == EntityType.QUOTATION;
        }

        /**
         * The picker starts now, with one charge interval as its duration and the calendar hidden.
         * Jobs and quotations are limited to duration-only entry, and hours are capped at 999.
         */
        private void initCalendar() {
            int labourChargeIntervalMinutes = AscoraApp.getDefaultValueApi().getLabourChargeIntervalMinutes();

            ascDuration.setStartDate(new DateTime().toDate());
            ascDuration.setDuration(labourChargeIntervalMinutes);
            ascDuration.setCalendarVisible(false);

            ascDuration.setTextColor(R.color.accent);
            ascDuration.setHeaderTextColor(R.color.accent);

            ascDuration.setHeadersBold(true);

            ascDuration.setOnlyDuration((isJob() || isQuotation()));

            ascDuration.setMaxHours(999);

            ascDuration.setTimeSelectionCallback(timeSelectionCallback);
        }

        /**
         * Created with the fragment, so it already exists when initCalendar registers it. Choosing
         * a date sets the start to that date and the end one hour later, so 09:00 gives 10:00.
         */
        private TimeSelectionCallback timeSelectionCallback = new TimeSelectionCallback() {
            @Override
            public void onDateSelected(Date date) {
                ascDuration.setStartDate(date);
                ascDuration.setEndDate(new DateTime(date).plusHours(1).toDate());
            }
        };
}

/*
 * Hosts the quotation status pager and a header that filters quotations by user. The options menu
 * adds a search action that pushes each text change to every attached list fragment, plus a create
 * action for users allowed to create quotations. Tapping the header opens a multi-select user
 * dialog. The chosen IDs are stored through the settings filter API and shown in the header, and
 * the main activity is asked to show quotations again. updateView runs again after each sync, so
 * the header's visibility and label follow the current user's permissions.
 */
package com.selbeto.ascora.quotations;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.selbeto.ascora.ASCFragment;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.MainActivity;
import com.selbeto.ascora.R;
import com.selbeto.ascora.ascobjects.IAscListElement;
import com.selbeto.ascora.ascobjects.SelectionDialogFragment;
import com.db.entities.User;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class QuotationPagerFragment extends ASCFragment {
    private LinearLayout filterHeader;
    private TextView filterName;
    private TextView filterLabel;

    public QuotationPagerFragment() {
        // Required empty public constructor
    }

    public static QuotationPagerFragment newInstance() {
        return new QuotationPagerFragment();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, MenuInflater inflater) {

        MenuItem search;
        // Clearing first means repeated menu creation does not stack duplicate search or create
        // items.
        menu.clear();
        search = menu.add(AscoraApp.getAppContext().getString(R.string.search_hint));
        search.setIcon(android.R.drawable.ic_menu_search);
        search.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

        // The search item is already added, so without a themed action bar context it stays a
        // plain item with no search view, and the create action is skipped too.
        if(getAscActivity() == null || getAscActivity().getSupportActionBar() == null || getAscActivity().getSupportActionBar().getThemedContext() == null) {
            return;
        }

        final SearchView search_view = new SearchView(getAscActivity().getSupportActionBar().getThemedContext());
        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                String filter_str = newText;
                // This walks the child manager's attached fragments, not the adapter's list. The
                // instanceof check skips other children, such as the user selection dialog.
                for (Fragment f : getChildFragmentManager().getFragments()) {
                    if(f instanceof QuotationListFragment) {
                        ((QuotationListFragment) f).updateList(filter_str);
                    }
                }
                // Returning false leaves the SearchView's default handling in place.
                return false;
            }
        });

        // Losing focus collapses the search back to its icon.
        search_view.setOnQueryTextFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                search.collapseActionView();
            }
        });
        search.setActionView(search_view);
        search.collapseActionView();

        User user = AscoraApp.getUserApi().getCurrentUser();
        if(user != null && user.canCreateQuotations()) {
            MenuItem addQuotation;
            addQuotation = menu.add("Create " + AscoraApp.getTranslationApi().getQuoteSingle());
            addQuotation.setIcon(R.drawable.ic_add_to_photos_white_24dp);
            addQuotation.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

            addQuotation.setOnMenuItemClickListener(menuItem -> {
                if(getAscActivity() != null) {
                    getAscActivity().createQuotation(null, new Date(), AscoraApp.getCachedUserId(), null);
                }
                // Returning false does not consume the click, so normal menu item handling
                // continues.
                return false;
            });
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with the activity's inflater instead of the one passed in.
        View rv = LayoutInflater.from(getAscActivity()).inflate(R.layout.fragment_quotation_pager, container, false);
        filterLabel = rv.findViewById(R.id.user_filter_label);
        filterHeader = rv.findViewById(R.id.header_layout);
        filterName = rv.findViewById(R.id.quotation_user_text);
        filterHeader.setOnClickListener(v -> showUsersDialog());

        ViewPager booking_view_pager = rv.findViewById(R.id.quotations_view_pager);
        TabLayout tab_layout = rv.findViewById(R.id.quotations_tab_layout);

        QuotationPagerAdapter quotationAdapter = new QuotationPagerAdapter(getChildFragmentManager());
        booking_view_pager.setAdapter(quotationAdapter);

        if(booking_view_pager.getAdapter() != null) {
            // An offscreen limit equal to the page count (seven) keeps every page attached, so the
            // search loop reaches all tabs.
            booking_view_pager.setOffscreenPageLimit(booking_view_pager.getAdapter().getCount());
            // Opens on position 1, the OPEN tab.
            booking_view_pager.setCurrentItem(1);
        }
        tab_layout.setupWithViewPager(booking_view_pager);

        // Must run after the header views are looked up, because updateView and updateTranslations
        // dereference them.
        updateView();

        return rv;
    }

    /**
     * IDs that getUser cannot resolve are dropped, so the result can be shorter than the set. Each
     * element reads its id and label from the captured user when asked.
     */
    private ArrayList<IAscListElement> convertToListElements(Set<String> ids) {
        ArrayList<IAscListElement> rv = new ArrayList<>();
        for (String id : ids) {
            User u = AscoraApp.getUserApi().getUser(id);
            if(u == null) {
                continue;
            }
            rv.add(new IAscListElement() {
                @Override
                public String getId() {
                    return u.getId();
                }

                @Override
                public String getLabel() {
                    return u.getLabel();
                }
            });
        }
        return rv;
    }

    private void showUsersDialog() {
        // With no users to choose from, tapping the header does nothing.
        if(AscoraApp.getUserApi().getFilterUserList().size() == 0) {
            return;
        }

        // The preselected entries are the stored filter IDs after permission adjustment, not the
        // raw stored list.
        ArrayList<IAscListElement> filteredList = convertToListElements(filterUsersForPermissions(AscoraApp.getSettingFilterApi().getFilterQuotationsUsers()));

        SelectionDialogFragment.newInstance(new SelectionDialogFragment.DialogListListener() {
                    @Override
                    public boolean onListSelected(ArrayList<IAscListElement> elements) {
                        ArrayList<String> users = new ArrayList<>();
                        for(IAscListElement u : elements) {
                            users.add(u.getId());
                        }
                        // The label is set from the raw chosen IDs, without permission adjustment,
                        // before they are stored.
                        updateFilterName(users);
                        AscoraApp.getSettingFilterApi().setFilterQuotationsUsers(users);

                        if(getMainActivity() != null) {
                            getMainActivity().showQuotations();
                        }


                        return true;
                    }

                    @Override
                    public boolean onListItemClick(IAscListElement item) {
                        return true;
                    }
                },
                AscoraApp.getUserApi().getFilterUserList(),
                true,
                "Select " + AscoraApp.getTranslationApi().getUserSingle(),
                true,
                filteredList,
                true)
                .show(getChildFragmentManager(), "SelectUserDialog");
    }

    /**
     * Three cases: an empty list gives "- Select <plural> -", a single ID gives that user's label
     * (left unchanged if the user is unknown), and for example three IDs give "3 selected". A null
     * filterName, before the view exists, is skipped.
     */
    private void updateFilterName(List<String> users) {
        if(users.isEmpty()) {
            if(filterName != null) {
                filterName.setText(String.format("- Select %s -", AscoraApp.getTranslationApi().getUserPlural()));
            }
        } else if(users.size() == 1) {
            User user = AscoraApp.getUserApi().getUser(users.get(0));
            if(filterName != null && user != null) {
                filterName.setText(user.getLabel());
            }
        } else {
            if(filterName != null) {
                filterName.setText(String.format("%d selected", users.size()));
            }
        }
    }

    private MainActivity getMainActivity() {
        if(getAscActivity() != null)  {
            // The cast throws ClassCastException if the hosting activity is not a MainActivity.
            return ((MainActivity)getAscActivity());
        }
        return null;
    }

    private void updateView() {
        User user = AscoraApp.getUserApi().getCurrentUser();
        if(user != null) {
            // Users who may not view other schedules get no header, so they cannot open the user
            // dialog.
            if(!user.allowToViewOtherSchedule()) {
                filterHeader.setVisibility(View.GONE);
            } else {
                filterHeader.setVisibility(View.VISIBLE);
                // The label is built from the adjusted, de-duplicated set, whose iteration order
                // is unspecified.
                Set<String> userIds = filterUsersForPermissions(new ArrayList<>(AscoraApp.getSettingFilterApi().getFilterQuotationsUsers()));
                updateFilterName(new ArrayList<>(userIds));
            }
        }
        updateTranslations();
    }

    /**
     * Maps each ID through adjustFilterUserIDForPermissions, so duplicates collapse. The current
     * user's ID is then removed unless it was in the input, so an adjustment cannot add the
     * current user. Example: input [a], where a adjusts to the current user's ID, yields an empty
     * set.
     */
    private Set<String> filterUsersForPermissions(List<String> usersToFilter) {
        Set<String> rv = new HashSet<>();
        boolean hasARSCurrentUser = usersToFilter.contains(AscoraApp.getCachedUserId());


        for(String uid : usersToFilter ) {
            rv.add(AscoraApp.getUserApi().adjustFilterUserIDForPermissions(uid));
        }

        if(!hasARSCurrentUser) {
            rv.remove(AscoraApp.getCachedUserId());
        }

        return rv;
    }

    private void updateTranslations() {
        // The whole string is upper-cased, including the translated word.
        filterLabel.setText(String.format("Filter By %s",AscoraApp.getTranslationApi().getUserSingle()).toUpperCase());
        filterName.setHint("Select " + AscoraApp.getTranslationApi().getUserSingle());
    }

    @Override
    protected void onSyncFinished() {
        super.onSyncFinished();
        // A sync can change the current user and the stored filter, so the header is rebuilt.
        updateView();
    }
}

/*
 * Shows the kit list in one of two modes, chosen by whether an entity ID was passed in. With an
 * ID, tapping rows checks kits into selectedItems, and the done FAB or menu items hand that
 * selection to the activity for saving. Without an ID, tapping a row opens the kit's details.
 * updateView loads kits through KitApi into kitsList. Search text, the favourites toggle and the
 * four category filters are all reapplied through onQueryTextChange, which re-filters the cached
 * kitsList against the local greenDAO database rather than reloading.
 */
package com.selbeto.ascora.kits;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;

import com.selbeto.ascora.ASCFragment;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.R;
import com.selbeto.ascora.api.KitApi;
import com.selbeto.ascora.ascobjects.SupplyType;
import com.selbeto.ascora.db_helpers.EntityType;
import com.selbeto.ascora.stickyheader.StickyListHeadersListView;
import com.selbeto.ascora.supply.filter.SupplyFilterFragment;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.Kit;
import com.db.entities.KitDao;
import com.db.entities.User;
import com.melnykov.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class KitsFragment extends ASCFragment implements SearchView.OnQueryTextListener {

    /**
     * Receives the adapter again on every updateKitsList call, not only in onCreateView.
     */
    private StickyListHeadersListView listView;

    private KitListAdapter adapter;

    private SupplyType supplyType;

    private FloatingActionButton doneBtn;

    private MenuItem itemsSelectedMenuItem;

    private MenuItem doneMenuItem;

    /**
     * Holds the unfiltered list from the last successful getKits load; it is null until then, and
     * onQueryTextChange filters this cached copy.
     */
    private List<Kit> kitsList;

    /**
     * Holds the kits checked in selection mode, in click order. Created in onCreate and set to
     * null in onDestroy; every reader checks for null first.
     */
    private List<Kit> selectedItems;

    private ListviewListener listviewListener;

    /**
     * Set by the favourites menu toggle; when true, filteredList limits the query to kits with
     * IsFavourite equal to true.
     */
    private boolean favouritesOnly = false;

    private MenuItem favouriteItem;

    private MenuItem filterMenuItem;

    /**
     * Set by the SupplyFilterFragment callback; null means that column is not restricted.
     */
    String filterCategoryOneId;

    String filterSubCategoryOneId;

    String filterCategoryTwoId;

    String filterSubCategoryTwoId;

    /**
     * Starts empty, so updateView's setQuery call does not submit on first show.
     */
    String searchText = "";

    private SearchView searchView;

    /**
     * Both are read from the arguments; a null entityID puts the fragment in browse mode instead
     * of selection mode.
     */
    private EntityType entityType;
    private String entityID;

    /**
     * entityType is stored as its ordinal only when entityID is non-null, so entityType must then
     * be non-null. Otherwise the bundle stays empty and onCreate reads null for the ID and calls
     * EntityType.fromInt(0).
     */
    public static KitsFragment newInstance(String entityID, EntityType entityType) {
        KitsFragment fragment = new KitsFragment();
        Bundle bundle = new Bundle();
        if (entityID != null) {
            bundle.putString("entityID", entityID);
            bundle.putInt("entityType", entityType.ordinal());
        }

        fragment.setArguments(bundle);
        return fragment;
    }

    public KitsFragment() {
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Clears the menu before inflating so a rebuilt menu does not keep items from an earlier
        // call; the items after the inflation are then added in code.
        menu.clear();
        inflater.inflate(R.menu.menu_kit_list, menu);


        MenuItem searchItem = menu.add(AscoraApp.getAppContext().getString(R.string.search_hint));
        searchItem.setIcon(R.drawable.ic_search_white_24dp);
        searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        // The SearchView is only built when a support action bar exists to theme it; losing focus
        // collapses the item again.
        if (getAscActivity() != null && getAscActivity().getSupportActionBar() != null) {
            searchView = new SearchView(getAscActivity().getSupportActionBar().getThemedContext());
            searchView.setOnQueryTextListener(this);
            searchView.setOnQueryTextFocusChangeListener((v, hasFocus) -> {
                if (!hasFocus) {
                    searchItem.collapseActionView();
                }

            });
            searchItem.setActionView(searchView);
            searchItem.collapseActionView();
        }

        // The placeholder title is replaced by a count in updateTopMenu; the item stays hidden
        // until something is selected, and tapping it saves, the same as the done item.
        itemsSelectedMenuItem = menu.add(AscoraApp.getAppContext().getString(R.string.text));

        itemsSelectedMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        itemsSelectedMenuItem.setVisible(false);
        itemsSelectedMenuItem.setOnMenuItemClickListener(menuItem -> saveAddedKits());

        doneMenuItem = menu.add(R.string.done);
        doneMenuItem.setIcon(R.drawable.ic_done_white_24dp);
        doneMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        doneMenuItem.setVisible(false);
        doneMenuItem.setOnMenuItemClickListener(menuItem -> saveAddedKits());


        favouriteItem = menu.add("Favourites");
        favouriteItem.setIcon(R.drawable.icon_favourite_off);
        favouriteItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        favouriteItem.setIcon(favouritesOnly ? R.drawable.icon_favourite_on : R.drawable.icon_favourite_off);
        // Toggles the flag and icon, then reruns filtering with the current search text so the
        // list changes at once.
        favouriteItem.setOnMenuItemClickListener(item -> {
            favouritesOnly = !favouritesOnly;
            favouriteItem.setIcon(favouritesOnly ? R.drawable.icon_favourite_on : R.drawable.icon_favourite_off);
            onQueryTextChange(searchText);
            return true;
        });

        filterMenuItem = menu.add(AscoraApp.getAppContext().getString(R.string.filter));
        filterMenuItem.setIcon(R.drawable.icon_filter_status_white);
        filterMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        // Opens the filter dialog prefilled with the current IDs. Applying stores the four IDs and
        // clearing sets them all to null; either way the list is re-filtered with the unchanged
        // search text.
        filterMenuItem.setOnMenuItemClickListener(item -> {
            SupplyFilterFragment.Companion.newInstance(new SupplyFilterFragment.SupplyFilterListener() {
                @Override
                public void onSupplyFilter(@Nullable String filteredCategoryOneId, @Nullable String filteredSubCategoryOneId, @Nullable String filteredCategoryTwoId, @Nullable String filteredSubCategoryTwoId, @Nullable String otherSearchText) {
                    filterCategoryOneId = filteredCategoryOneId;
                    filterSubCategoryOneId = filteredSubCategoryOneId;
                    filterCategoryTwoId = filteredCategoryTwoId;
                    filterSubCategoryTwoId = filteredSubCategoryTwoId;

                    onQueryTextChange(searchText);
                }

                @Override
                public void onSupplyFilterClear() {
                    filterCategoryOneId = null;
                    filterSubCategoryOneId = null;
                    filterCategoryTwoId = null;
                    filterSubCategoryTwoId = null;

                    onQueryTextChange(searchText);

                }
            }, filterCategoryOneId, filterSubCategoryOneId, filterCategoryTwoId, filterSubCategoryTwoId, null, EntityType.KIT).show(getFragmentManager(), "SupplyFilterFragment");


            return true;
        });

        // Runs after the items exist so their visibility matches the current selection.
        // updateDoneFAB dereferences doneBtn, so onCreateView must already have run.
        updateTopMenu();
        updateDoneFAB();
        super.onCreateOptionsMenu(menu, inflater);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are always set by newInstance; they are null only if the fragment was
        // constructed directly.
        if (getArguments() != null) {
            entityID = getArguments().getString("entityID");
            entityType = EntityType.fromInt(getArguments().getInt("entityType"));
        }


        // The selection list is created here, not in onCreateView, so it survives view recreation
        // until onDestroy.
        selectedItems = new LinkedList<>();
        listviewListener = new ListviewListener();

        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The checked flag lives on the Kit objects themselves, so each selected kit is unchecked
        // before the list is dropped; any exception is ignored.
        if (selectedItems != null) {
            try {
                for (Kit k : selectedItems) {
                    k.setIsChecked(false);
                }
                selectedItems = null;
            } catch (Exception ex) {

            }

        }

    }

    /**
     * Hands the selection and target entity to the activity; the boolean becomes the menu click
     * result, and is false when detached.
     */
    private boolean saveAddedKits() {
        if (getAscActivity() != null) {

            getAscActivity().saveAddedKitsToDataBase(selectedItems, entityID, entityType);
            return true;
        }
        return false;
    }

    /**
     * fabShown tracks the FAB state, so it animates only on a change. Example: the first call with
     * 0 selected sees fabShown true and hides it; selecting one kit then gives items 1, sees
     * false, makes it visible and slides it in; a second kit changes nothing.
     */
    private void updateDoneFAB() {

        int items = 0;
        if (selectedItems != null && selectedItems.size() != 0) {
            items = selectedItems.size();
        }


        if (items > 0) {
            if (!isChecked()) {
                if (doneBtn.getVisibility() != View.VISIBLE) {
                    doneBtn.setVisibility(View.VISIBLE);
                }
                setChecked(true);
                animateFABToShow(doneBtn);
            }
        } else {
            if (isChecked()) {
                setChecked(false);
                animateFABToHide(doneBtn);

            }
        }

    }

    private void animateFABToShow(FloatingActionButton fab) {

        // translationY 0 returns the FAB to its laid-out position.
        fab.animate().translationY(0)
                .setInterpolator(new DecelerateInterpolator(2)).start();

    }

    /**
     * Slides the FAB below its position by its height plus 48 px; for a 56 px FAB that is 104 px.
     */
    private void animateFABToHide(FloatingActionButton fab) {
        int fabBottomMargin = 48;

        fab.animate().translationY(fab.getHeight() + fabBottomMargin)
                .setInterpolator(new AccelerateInterpolator(2)).start();

    }

    /**
     * Starts true, so the first updateDoneFAB with an empty selection runs the hide animation.
     */
    private boolean fabShown = true;

    private boolean isChecked() {
        return fabShown;
    }

    private void setChecked(boolean checked) {
        this.fabShown = checked;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View supplyView = inflater.inflate(R.layout.fragment_kits, container, false);
        addKitBtn = supplyView.findViewById(R.id.add_kit_button);
        addKitBtn.setOnClickListener(view -> addKitPressed());

        doneBtn = supplyView.findViewById(R.id.done_btn);
        doneBtn.setOnClickListener(view -> saveAddedKits());

        listView = supplyView.findViewById(R.id.expandable_list_view);

        // The second argument is true in selection mode, which is the same test the click handler
        // uses.
        adapter = KitListAdapter.newInstance(getAscActivity(), (entityID != null), listView, entityID);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view1, position, id) -> {


            Kit k = adapter.getItem(position);


            // In selection mode, flips the kit's own flag, mirrors it onto the row's checkbox, and
            // lets the listener add or remove the kit from selectedItems.
            if (entityID != null) {


                k.setIsChecked(!k.isChecked());
                CheckBox checkboxView = view1.findViewById(R.id.kit_check_box);
                checkboxView.setChecked(k.isChecked());

                listviewListener.onClick(k, checkboxView.isChecked());
            } else {
                listviewListener.onShowItem(k);
            }

        });

        // updateView does nothing if the fragment is not attached to an AscActivity.
        updateView();
        return supplyView;
    }

    private FloatingActionButton addKitBtn;

    private void addKitPressed() {


        // create alert dialog
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());

        LinearLayout parent = new LinearLayout(getContext());
        parent.setOrientation(LinearLayout.VERTICAL);
        parent.setGravity(Gravity.CENTER);

        EditText et = new EditText(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(15, 15, 15, 0);
        et.setLayoutParams(layoutParams);
        et.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);

        et.setFocusable(true);
        et.setFocusableInTouchMode(true);
        parent.addView(et);
        alertDialogBuilder.setTitle("Please enter a name for the kit");
        alertDialogBuilder.setView(parent);

        // The positive listener is null here and replaced in the show listener. A click there
        // therefore does not auto-dismiss, so a blank name can show an error and keep the dialog
        // open.
        alertDialogBuilder.setPositiveButton(R.string.create, null);

        alertDialogBuilder.setNeutralButton(R.string.cancel,
                (dialog, id) -> {
                    // if this button is clicked, just close
                    // the dialog box and do nothing
                });
        final AlertDialog alertDialog = alertDialogBuilder.create();


        alertDialog.setOnShowListener(dialog -> {

            Button clickedButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            clickedButton.setOnClickListener(view -> {

                // For a non-blank name, creates and saves the kit. In selection mode it is also
                // added to the selection and checked. The dialog then closes and the activity
                // opens its details, passing true.
                if (!AscUtils.isBlank(et.getText())) {

                    Kit newKit = AscoraApp.getKitApi().createNewKit(et.getText().toString());
                    AscoraApp.getKitApi().saveKit(newKit);

                    if (!AscUtils.isBlank(entityID)) {

                        if (selectedItems != null) {
                            selectedItems.add(newKit);
                        }
                        newKit.setIsChecked(true);

                    }

                    dialog.dismiss();

                    if (getAscActivity() != null) {
                        getAscActivity().showKitDetails(newKit.getKitID(), EntityType.KIT, true);
                    }


                } else {
                    et.setError("Description required");
                }

            });
            et.requestFocus();

        });
        // show alert dialog
        if (!isRemoving() && !isStateSaved()) {
            alertDialog.show();
        }
    }

    /**
     * Titles the count item "1 item" or "N items" (0 gives "0 items" but hides it), and shows both
     * items only for a non-empty selection. Items still null before the menu is built are skipped,
     * and exceptions are swallowed.
     */
    private void updateTopMenu() {
        try {

            if (selectedItems != null) {

                if (itemsSelectedMenuItem != null) {
                    String selection;
                    if (selectedItems.size() > 1) {
                        selection = selectedItems.size() + " items";
                    } else {
                        selection = selectedItems.size() + " item";
                    }
                    itemsSelectedMenuItem.setTitle(selection);
                    itemsSelectedMenuItem.setVisible(selectedItems.size() != 0);
                }

                if (doneMenuItem != null) {
                    doneMenuItem.setVisible(selectedItems.size() != 0);
                }
            }
        } catch (Exception ex) {

        }

    }


    /**
     * Bridges list clicks to the fragment's selection state and detail navigation.
     */
    public class ListviewListener {

        public void onClick(Kit kit, boolean isChecked) {


            if (selectedItems != null) {
                if (isChecked) {
                    selectedItems.add(kit);
                } else {
                    // remove uses Kit equality and drops only the first matching entry.
                    selectedItems.remove(kit);
                }
            }

            // Menu items first, then the FAB, so both reflect the updated selection count.
            updateTopMenu();

            updateDoneFAB();


        }


        void onShowItem(Kit kit) {

            if (getAscActivity() != null) {
                // Opens details passing false, unlike the true passed after creating a kit.
                getAscActivity().showKitDetails(kit.getKitID(), EntityType.KIT, false);
            }

        }

    }

    @Override
    public void onSuppliesUpdated() {
        // Reloads the whole list whenever supplies change.
        updateView();
    }


    /**
     * Caches the unfiltered list before filtering it, so later search or filter changes can reuse
     * it without another load.
     */
    private void updateKitsList(List<Kit> kits, String searchText) {
        kitsList = kits;
        adapter.setKits(filteredList(kitsList, searchText));
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }



    /**
     * Restores the search text into the SearchView and shows the create button only to a user
     * allowed to create supplies. It then starts the async load.
     */
    private void updateView() {

        if (getAscActivity() == null) {
            return;
        }
        if (searchView != null) {
            searchView.setQuery(searchText, !searchText.isEmpty());
        }


        User currentUser = AscoraApp.getUserApi().getCurrentUser();
        addKitBtn.setVisibility(((currentUser != null) && currentUser.canCreateSupplys()) ? View.VISIBLE : View.GONE);


        getAscActivity().showLoader();
        // The callback may arrive after the fragment detaches, so hiding the loader is guarded by
        // an activity check.
        AscoraApp.getKitApi().getKits(new KitApi.KitListener() {
            @Override
            public void onLoadSuccess(List<Kit> kits) {
                if (getAscActivity() != null) {
                    getAscActivity().hideLoader();
                }

                updateKitsList(kits, searchText);

                updateTopMenu();

                updateDoneFAB();

            }

            @Override
            public void onError(String errorMessage) {
                if (getAscActivity() != null) {
                    getAscActivity().hideLoader();
                }

                updateTopMenu();

                updateDoneFAB();

            }
        });

        // Menu and FAB are refreshed right away for the current selection, and again once the load
        // completes.
        updateTopMenu();

        updateDoneFAB();

    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {

        searchText = newText;
        updateKitsList(kitsList, searchText);


        return true;
    }

    /**
     * With no search text, filters or favourites, returns the given list unchanged, even if null.
     * Otherwise it ignores that list and queries the local Kit table. Example: text "drill",
     * favourites on and category "C1" give (Name LIKE '%drill%' OR PartNumber LIKE '%drill%') AND
     * IsFavourite AND CategoryID = 'C1'.
     */
    private List<Kit> filteredList(List<Kit> kits, String searchText) {

        List<Kit> validKits = new LinkedList<>();
        if (AscUtils.isEmpty(searchText) && AscUtils.isEmpty(filterCategoryOneId) && AscUtils.isEmpty(filterSubCategoryOneId) &&
                AscUtils.isEmpty(filterCategoryTwoId) && AscUtils.isEmpty(filterSubCategoryTwoId) && !favouritesOnly) {
            return kits;
        }

        QueryBuilder<Kit> queryBuilder = AscoraApp.getDaoSession().getKitDao().queryBuilder();


        // With empty search text this becomes LIKE '%%', which matches any non-null name or part
        // number.
        queryBuilder.whereOr(KitDao.Properties.Name.like("%" + searchText + "%"),
                KitDao.Properties.PartNumber.like("%" + searchText + "%"));

        ArrayList<WhereCondition> conditions = new ArrayList<>();

        if (favouritesOnly) {
            conditions.add(KitDao.Properties.IsFavourite.eq(true));
        }
        if (filterCategoryOneId != null) {
            conditions.add(KitDao.Properties.CategoryID.eq(filterCategoryOneId));
        }
        if (filterSubCategoryOneId != null) {
            conditions.add(KitDao.Properties.SubCategoryID.eq(filterSubCategoryOneId));
        }
        if (filterCategoryTwoId != null) {
            conditions.add(KitDao.Properties.CategoryTwoID.eq(filterCategoryTwoId));
        }
        if (filterSubCategoryTwoId != null) {
            conditions.add(KitDao.Properties.SubCategoryTwoID.eq(filterSubCategoryTwoId));
        }

        // Folds the conditions left to right, so [a, b, c] becomes and(and(a, b), c), and passes
        // them as one where clause, which greenDAO ANDs with the search clause.
        if (conditions.size() > 0) {
            WhereCondition finalCondition = null;
            for (WhereCondition condition : conditions) {
                if (finalCondition == null) {
                    finalCondition = condition;
                } else {
                    finalCondition = queryBuilder.and(finalCondition, condition);
                }
            }
            queryBuilder.where(finalCondition);
        }

        if (queryBuilder.list() != null && queryBuilder.list().size() > 0) {
            validKits.addAll(queryBuilder.list());
        }

        // Duplicate kits from the query are removed before the list is returned.
        validKits = SupplyFilterFragment.Companion.filterKitsForDuplicates(validKits);

        return validKits;

    }

    @Override
    protected void onSyncFinished() {
        super.onSyncFinished();

        // Reloads the list after a sync completes.
        updateView();
    }
}

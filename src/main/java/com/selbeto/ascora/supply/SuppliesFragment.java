/*
 * Shows a searchable, filterable, paged list of supplies and, when opened for an entity, lets the
 * user tick several supplies and save them to that entity. Each reload or page first asks
 * SupplyApi for a filtered count, then fetches one page with getSuppliesIncremented using the
 * shared offset, search text, favourites and inventory toggles and five filter ids. A full reload
 * resets offset to zero and replaces the adapter's list, while scrolling near the end appends the
 * next page. Two flags and the scroll listener, detached during every fetch, keep loads from
 * overlapping. The selection list drives the selected-count, done and scan menu items and the done
 * button.
 */
package com.selbeto.ascora.supply;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.CheckBox;

import androidx.appcompat.widget.SearchView;

import com.selbeto.ascora.ASCFragment;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.R;
import com.selbeto.ascora.api.SupplyApi;
import com.selbeto.ascora.ascobjects.BarcodeType;
import com.selbeto.ascora.ascobjects.SnackHelper;
import com.selbeto.ascora.ascobjects.SupplyType;
import com.selbeto.ascora.barcodeScanning.BarcodeScanner;
import com.selbeto.ascora.db_helpers.EntityType;
import com.selbeto.ascora.entityOwner.EntityOwnerType;
import com.selbeto.ascora.stickyheader.StickyListHeadersListView;
import com.selbeto.ascora.supply.filter.SupplyFilterFragment;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.Supply;
import com.db.entities.User;
import com.google.android.gms.vision.barcode.Barcode;
import com.melnykov.fab.FloatingActionButton;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Runs in selection mode when entityID is non-null and in browse mode otherwise, where a tap opens
 * the supply editor. Search input is debounced through onQueryTextChange, which the filter dialog
 * also calls to trigger a reload.
 */
public class SuppliesFragment extends ASCFragment implements SearchView.OnQueryTextListener {

    private SearchView searchView;
    private MenuItem filterMenuItem;
    /**
     * Committed search text, set only when the debounce timer finishes, so it always matches the
     * last list that was loaded rather than the text still being typed.
     */
    String searchText = "";
    private boolean favouritesOnly = false;
    private boolean inventoryOnly = false;
    private MenuItem favouriteItem;
    private MenuItem inventoryItem;
    private StickyListHeadersListView listView;
    private ListviewListener listviewListener;
    private SuppliesListAdapter adapter;
    private boolean loadingFromAddSupply = false;
    private MenuItem itemsSelectedMenuItem;
    private MenuItem doneMenuItem;
    private MenuItem scanMenuItem;
    private FloatingActionButton addSupplyBtn;
    private FloatingActionButton doneBtn;
    private String entityID;
    /**
     * Number of rows already requested from the first row of the current result set. It is
     * advanced by the requested page size, not by the number of rows returned.
     */
    private int offset;
    /**
     * The pending debounce timer; each keystroke cancels it and starts a new one.
     */
    private CountDownTimer countDownTimer;
    /**
     * Whether the done button is treated as on screen. It starts true, so the first updateDoneFAB
     * call with nothing selected slides the button away.
     */
    private boolean fabShown = true;
    /**
     * Set while a debounced reload is in flight; it blocks scroll paging and makes a later timer
     * wait and retry.
     */
    private boolean suppliesUpdatingFromTimer = false;
    private EntityType entityType;
    /**
     * Filter ids chosen in the filter dialog; null means that filter is not applied. They are
     * passed unchanged to every count and page query.
     */
    String filterCategoryOneId;
    String filterSubCategoryOneId;
    String filterCategoryTwoId;
    String filterSubCategoryTwoId;
    String filterSupplierId;
    /**
     * Supplies ticked in selection mode, recreated empty in onCreateView and passed as a whole to
     * the activity when saving.
     */
    private List<Supply> selectedItems;

    /**
     * Triggers paging near the end of the list. Every fetch detaches it and reattaches it on
     * success or error, so a burst of scroll events cannot start a second page request.
     */
    private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(final AbsListView view, final int scrollState) {
        }

        @Override
        public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount,
                             final int totalItemCount) {

            // Starts loading when the first visible row passes a point ten screens before the end.
            // For example, with 250 rows and 10 visible the threshold is 250 - 100 = 150, so
            // scrolling past row 150 loads more.
            if (firstVisibleItem > (totalItemCount - (visibleItemCount * 10))) {
                // Only load more once at least a full page has been retrieved
                if (totalItemCount >= ((favouritesOnly || inventoryOnly) ? 25 : 250)) {
                    // addSupplyItems still returns without loading if a page or a debounced reload
                    // is already running.
                    addSupplyItems();
                }
            }
        }
    };

    /**
     * Builds the fragment with its arguments. The entity type is stored only when an entity id is
     * given, so without an id both stay null and the list runs in browse mode.
     */
    public static SuppliesFragment newInstance(String entityID, EntityType entityType) {

        SuppliesFragment suppliesFragment = new SuppliesFragment();
        Bundle args = new Bundle();
        if (entityID != null) {
            args.putString("entityID", entityID);
            args.putSerializable("entityType", entityType);
        }
        suppliesFragment.setArguments(args);
        return suppliesFragment;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears any items already in the menu so that calling this again does not add duplicate
        // items.
        menu.clear();

        // The search item collapses into an action view. It gets a SearchView only when the
        // activity has a support action bar, so searchView may stay null.
        MenuItem searchItem = menu.add(AscoraApp.getAppContext().getString(R.string.search_hint));
        searchItem.setIcon(R.drawable.ic_search_white_24dp);
        searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        // Attach a SearchView themed for the action bar
        if (getAscActivity() != null && getAscActivity().getSupportActionBar() != null) {
            searchView = new SearchView(getAscActivity().getSupportActionBar().getThemedContext());
            searchView.setOnQueryTextListener(this);
            searchItem.setActionView(searchView);
            searchItem.collapseActionView();
        }

        // Shows the selected count as its title and saves on tap, like the done item.
        // updateTopMenu sets its text and visibility once this field is set.
        itemsSelectedMenuItem = menu.add(AscoraApp.getAppContext().getString(R.string.text));
        itemsSelectedMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        itemsSelectedMenuItem.setVisible(false);

        itemsSelectedMenuItem.setOnMenuItemClickListener(item -> saveAddedSupplies());

        doneMenuItem = menu.add(R.string.done);
        doneMenuItem.setIcon(R.drawable.ic_done_white_24dp);
        doneMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        doneMenuItem.setVisible(false);
        doneMenuItem.setOnMenuItemClickListener(item -> saveAddedSupplies());

        setupFavouritesItem(menu);

        // The inventory toggle is added only when inventory is enabled, a user is signed in, that
        // user is not timesheet-only, has a stock location, and stock locations are available.
        // Without it, inventoryOnly keeps its current value.
        User user = AscoraApp.getUserApi().getCurrentUser();
        if (AscoraApp.getMetaDataApi().inventoryEnabled() && user != null && !user.getTimesheetOnly() && !AscUtils.isEmpty(user.getStockLocationID()) && AscoraApp.getStockLocationApi().hasLocationsAvailable()) {
            setupInventoryItem(menu);
        }

        // Stays hidden until updateTopMenu sees at least one selected supply.
        scanMenuItem = menu.add(getString(R.string.scan));
        scanMenuItem.setVisible(false);
        scanMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        scanMenuItem.setOnMenuItemClickListener(menuItem -> {
            scanBarcode();
            return true;
        });

        filterMenuItem = menu.add(AscoraApp.getAppContext().getString(R.string.filter));
        filterMenuItem.setIcon(R.drawable.icon_filter_status_white);
        filterMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        // Opens the filter dialog pre-filled with the current filter ids. Both callbacks store or
        // clear the ids and then go through onQueryTextChange with the committed search text, so
        // filter changes use the same debounced reload as typing.
        filterMenuItem.setOnMenuItemClickListener(item -> {
            SupplyFilterFragment supplyFilterFragment = SupplyFilterFragment.newInstance(new SupplyFilterFragment.SupplyFilterListener() {
                @Override
                public void onSupplyFilter(String categoryOneId, String subCategoryOneId, String categoryTwoId, String subCategoryTwoId, String supplyManufacturerId) {
                    filterCategoryOneId = categoryOneId;
                    filterSubCategoryOneId = subCategoryOneId;
                    filterCategoryTwoId = categoryTwoId;
                    filterSubCategoryTwoId = subCategoryTwoId;
                    filterSupplierId = supplyManufacturerId;
                    onQueryTextChange(searchText);
                }

                @Override
                public void onSupplyFilterClear() {
                    filterCategoryOneId = null;
                    filterSubCategoryOneId = null;
                    filterCategoryTwoId = null;
                    filterSubCategoryTwoId = null;
                    filterSupplierId = null;
                    onQueryTextChange(searchText);
                }
            }, filterCategoryOneId, filterSubCategoryOneId, filterCategoryTwoId, filterSubCategoryTwoId, filterSupplierId, EntityType.SUPPLY);
            supplyFilterFragment.show(getFragmentManager(), "SupplyFilterFragment");

            return true;
        });

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * The extras ask the scanner for one image, the Supply barcode type passed as its enum
     * ordinal, auto-detection and a hidden scanner UI. Results arrive through the callback, not
     * through this method.
     */
    private void scanBarcode() {
        if (getAscActivity() != null) {
            Intent intent = new Intent();
            intent.putExtra("max_images", 1);
            intent.putExtra("barcoding_type", BarcodeType.Supply.ordinal());
            intent.putExtra("auto_detect_barcode", true);
            intent.putExtra("hide_ui", true);
            BarcodeScanner.getInstance().scanBarcode(getAscActivity(), new BarcodeScanner.ResultCallback() {
                @Override
                public void onResult(SparseArray<Barcode> barcodes) {
                    if (barcodes != null) {
                        // Uses the barcode stored under key 0 of the sparse array.
                        openSupplyFromBarcode(barcodes.get(0));
                    }
                }

                @Override
                public void onError(String errorText) {
                    if (errorText != null) {
                        // Errors are shown only when the scanner supplies a message.
                        SnackHelper.Companion.say(getView(), errorText);
                    }
                }
            }, intent);
        }
    }

    /**
     * Looks up the supply by the barcode's display value. In selection mode it toggles the
     * supply's check like a row tap and redraws the list; in browse mode it opens the editor.
     */
    private void openSupplyFromBarcode(Barcode barcode) {
        Supply supply = AscoraApp.getSupplyApi().getSupplyFromBarcode(barcode.displayValue);
        if (supply != null) {
            if (entityID != null) {
                // Supply selected for entity fragment
                supply.setIsChecked(!supply.isChecked());
                listviewListener.onClick(supply, supply.isChecked());
                // Invalidating the list makes the rows redraw so the toggled checkbox shows, since
                // this path has no row view to update directly.
                adapter.notifyDataSetInvalidated();
            } else {
                // Launch supply add edit
                new Handler(Looper.getMainLooper()).post(() -> listviewListener.onShowItem(supply));
            }
        } else {
            SnackHelper.Companion.say(getView(), "Could not find " + AscoraApp.getTranslationApi().getSupplySingle() + " with matching barcode");
        }
    }

    /**
     * Adds the favourites toggle. A tap flips favouritesOnly, swaps the icon and reloads from
     * offset 0, replacing the list. The first page holds 25 rows when favourites are on and 250
     * when off, trimmed to the count: with 40 favourites, limit is 25 and offset becomes 25. Later
     * scroll pages come from addSupplyItems, which asks for up to 250, so the next page is trimmed
     * to 15.
     */
    private void setupFavouritesItem(Menu menu) {
        favouriteItem = menu.add("Favourites");
        favouriteItem.setIcon(R.drawable.icon_favourite_off);
        favouriteItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        favouriteItem.setIcon(favouritesOnly ? R.drawable.icon_favourite_on : R.drawable.icon_favourite_off);

        favouriteItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                favouritesOnly = !favouritesOnly;
                favouriteItem.setIcon(favouritesOnly ? R.drawable.icon_favourite_on : R.drawable.icon_favourite_off);
                if (getAscActivity() != null) {
                    getAscActivity().showLoader();
                }
                // Detached so scroll events cannot start addSupplyItems while this reload replaces
                // the list. Every callback below reattaches it.
                listView.setOnScrollListener(null);
                AscoraApp.getSupplyApi().getSuppliesFilteredCount(new SupplyApi.SupplyCountListener() {
                    @Override
                    public void onLoadSuccess(int count) {
                        offset = 0;
                        int limit = 250;
                        if (favouritesOnly) {
                            limit = 25;
                        }
                        // Trims the page to the rows that remain. With 10 matches and limit 25,
                        // limit becomes 10.
                        if ((offset + limit) > count) {
                            limit = count - offset;
                        }
                        int finalLimit = limit;

                        AscoraApp.getSupplyApi().getSuppliesIncremented(new SupplyApi.SupplyListener() {
                            @Override
                            public void onLoadSuccess(List<Supply> supplies) {
                                offset += finalLimit;
                                updateSuppliesList(supplies);
                                listView.setOnScrollListener(onScrollListener);
                            }

                            @Override
                            public void onError(String errorText) {
                                if (getAscActivity() != null) {
                                    getAscActivity().hideLoader();
                                }
                                listView.setOnScrollListener(onScrollListener);
                            }
                        }, offset, finalLimit, searchText, favouritesOnly, inventoryOnly, filterCategoryOneId, filterSubCategoryOneId, filterCategoryTwoId, filterSubCategoryTwoId, filterSupplierId);
                    }


                    @Override
                    public void onError(String errorText) {
                        if (getAscActivity() != null) {
                            getAscActivity().hideLoader();
                        }
                        listView.setOnScrollListener(onScrollListener);
                    }
                }, searchText, favouritesOnly, inventoryOnly, filterCategoryOneId, filterSubCategoryOneId, filterCategoryTwoId, filterSubCategoryTwoId, filterSupplierId);
                return true;
            }
        });

    }

    /**
     * Works like the favourites toggle but flips inventoryOnly. The first page holds 25 rows when
     * inventory mode is on and 250 when it is off, trimmed to the filtered count, and the list is
     * replaced rather than extended.
     */
    private void setupInventoryItem(Menu menu) {
        inventoryItem = menu.add("Inventory");
        inventoryItem.setIcon(R.drawable.ic_inventory_off);
        inventoryItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        inventoryItem.setIcon(inventoryOnly ? R.drawable.ic_inventory_on : R.drawable.ic_inventory_off);

        inventoryItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                inventoryOnly = !inventoryOnly;
                inventoryItem.setIcon(inventoryOnly ? R.drawable.ic_inventory_on : R.drawable.ic_inventory_off);

                if (getAscActivity() != null) {
                    getAscActivity().showLoader();
                }
                listView.setOnScrollListener(null);
                AscoraApp.getSupplyApi().getSuppliesFilteredCount(new SupplyApi.SupplyCountListener() {
                    @Override
                    public void onLoadSuccess(int count) {
                        offset = 0;
                        int limit = 250;
                        if (inventoryOnly) {
                            limit = 25;
                        }
                        if ((offset + limit) > count) {
                            limit = count - offset;
                        }
                        int finalLimit = limit;
                        AscoraApp.getSupplyApi().getSuppliesIncremented(new SupplyApi.SupplyListener() {
                            @Override
                            public void onLoadSuccess(List<Supply> supplies) {
                                offset += finalLimit;
                                updateSuppliesList(supplies);
                                listView.setOnScrollListener(onScrollListener);
                            }

                            @Override
                            public void onError(String errorText) {
                                if (getAscActivity() != null) {
                                    getAscActivity().hideLoader();
                                }
                                listView.setOnScrollListener(onScrollListener);
                            }
                        }, offset, finalLimit, searchText, favouritesOnly, inventoryOnly, filterCategoryOneId, filterSubCategoryOneId, filterCategoryTwoId, filterSubCategoryTwoId, filterSupplierId);
                    }


                    @Override
                    public void onError(String errorText) {
                        if (getAscActivity() != null) {
                            getAscActivity().hideLoader();
                        }
                        listView.setOnScrollListener(onScrollListener);
                    }
                }, searchText, favouritesOnly, inventoryOnly, filterCategoryOneId, filterSubCategoryOneId, filterCategoryTwoId, filterSubCategoryTwoId, filterSupplierId);
                return true;
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads the entity id and type written by newInstance. entityType stays null when no type
        // was stored.
        if (getArguments() != null) {
            entityID = getArguments().getString("entityID");
            if (getArguments().get("entityType") != null) {
                entityType = (EntityType) getArguments().getSerializable("entityType");
            }
        }
        // Needed so that onCreateOptionsMenu is called and this fragment's menu items appear.
        setHasOptionsMenu(true);
    }

    /**
     * Title reads "1 item" or, for more than one, for example "3 items". The selected-count, done
     * and scan items show only while the selection is non-empty. Items not yet created are
     * skipped, and exceptions are ignored.
     */
    private void updateTopMenu() {
        try {
            if (selectedItems != null) {
                if (itemsSelectedMenuItem != null) {
                    try {
                        String text = selectedItems.size() + " item";
                        if (selectedItems.size() > 1) {
                            text = selectedItems.size() + " items";
                        }
                        itemsSelectedMenuItem.setTitle(text);
                        itemsSelectedMenuItem.setVisible(selectedItems.size() != 0);
                    } catch (Exception e) {
                    }
                }
                if (doneMenuItem != null) {
                    doneMenuItem.setVisible(selectedItems.size() != 0);
                }
                if (scanMenuItem != null) {
                    scanMenuItem.setVisible(!(selectedItems.size() == 0));
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Slides the done button in when the selection becomes non-empty and out when it becomes
     * empty. The fabShown flag means each change is animated once: a second call with the same
     * state does nothing.
     */
    private void updateDoneFAB() {
        int selectedCount = 0;
        if (selectedItems != null && selectedItems.size() != 0) {
            selectedCount = selectedItems.size();
        }
        if (selectedCount > 0) {
            if (!isChecked()) {
                // The button is made visible before sliding in, in case it is still hidden.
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
        // Returns the button to its layout position, slowing as it arrives.
        fab.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
    }

    /**
     * Moves the button down by its own height plus 48 pixels so it ends fully below its resting
     * place, speeding up as it goes. It stays laid out and is only moved.
     */
    private void animateFABToHide(FloatingActionButton fab) {
        int fabBottomMargin = 48;
        fab.animate().translationY(fab.getHeight() + fabBottomMargin).setInterpolator(new AccelerateInterpolator(2)).start();
    }

    private boolean isChecked() {
        return fabShown;
    }

    private void setChecked(boolean shown) {
        fabShown = shown;
    }

    /**
     * Clears the checked flag on every selected supply so those objects are not left marked
     * checked, then drops the list. Exceptions during this clean-up are ignored.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (selectedItems != null) {
            try {
                for (Supply supply : selectedItems) {
                    supply.setIsChecked(false);
                }
                selectedItems = null;
            } catch (Exception e) {
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup container,
                             Bundle savedInstanceState) {
        // Creates a new empty selection and listener each time the view is built. updateView must
        // run after addSupplyBtn is found, because it sets that button's visibility.
        View view = inflator.inflate(R.layout.fragment_supplies, container, false);
        listView = view.findViewById(R.id.expandable_list_view);
        selectedItems =  new LinkedList<>();
        listviewListener = new ListviewListener();
        addSupplyBtn = view.findViewById(R.id.add_supply_button);
        doneBtn = view.findViewById(R.id.done_btn);
        addSupplyBtn.setOnClickListener(v -> addAddSupplyPressed());
        doneBtn.setOnClickListener(v -> saveAddedSupplies());
        updateView();
        return view;
    }

    /**
     * Hands the whole selection to the activity with the entity id and type. Returns true to
     * consume the menu click, or false when the fragment has no activity.
     */
    private boolean saveAddedSupplies() {
        if (getAscActivity() != null) {
            getAscActivity().saveAddedSuppliesToDataBase(selectedItems, entityID, entityType, true);
            return true;
        }
        return false;
    }

    /**
     * Opens the create-supply screen. A returned supply is marked checked and added to the
     * selection only when an entity type is set, and then the list, menu and done button are
     * refreshed.
     */
    private void addAddSupplyPressed() {
        if (getAscActivity() != null) {
            getAscActivity().showSupplyWriteIn(null, SupplyType.CREATE_SUPPLY, obj -> {
                if (obj != null) {
                    Supply supply = (Supply) obj;
                    supply.setIsChecked(true);

                    if (selectedItems != null && entityType != null) {
                        selectedItems.add(supply);
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    updateTopMenu();
                    updateDoneFAB();
                }

            });
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        User user = AscoraApp.getUserApi().getCurrentUser();
        // Turns on greenDAO logging of generated SQL and bound values.
        QueryBuilder.LOG_SQL = true;
        QueryBuilder.LOG_VALUES = true;
        // The adapter is told whether it is in selection mode and gets the entity id and type.
        // Pricing is shown only when the user may view pricing and may view price-list prices.
        adapter = new SuppliesListAdapter(getAscActivity(), entityID != null, entityID, entityType);
        if (user != null) {
            adapter.setAllowToViewPricing(!user.allowToViewPricing() || !user.allowToViewPriceOnPriceList() ? false : true);
        }
        listView.setOnScrollListener(onScrollListener);
        listView.setAdapter(adapter);
        // In selection mode a tap toggles the supply's check, mirrors it on the row's checkbox and
        // updates the selection from the checkbox state. In browse mode the tap opens the editor.
        listView.setOnItemClickListener((parent, view1, position, id) -> {
            Supply supply = (Supply) adapter.getItem(position);
            if (entityID != null) {
                // Supply selected for entity fragment
                supply.setIsChecked(!supply.isChecked());
                CheckBox supplyCheckbox = view1.findViewById(R.id.supply_check_box);
                supplyCheckbox.setChecked(supply.isChecked());
                listviewListener.onClick(supply, supplyCheckbox.isChecked());
            } else {
                // Launch supply add edit
                listviewListener.onShowItem(supply);
            }
        });

        // Loads the first page; offset starts at 0 here.
        addSupplyItems();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateView();
    }

    /**
     * Resets both loading flags and the offset and empties the adapter, so the next addSupplyItems
     * call starts again from the first row.
     */
    private void clearListAndTimers() {
        loadingFromAddSupply = false;
        suppliesUpdatingFromTimer = false;
        offset = 0;
        if (adapter != null) {
            adapter.setSupplies(null);
        }
    }

    /**
     * Another part of the app changed the supplies, so the list is rebuilt from offset 0 with the
     * current search and filters.
     */
    @Override
    public void onSuppliesUpdated() {
        clearListAndTimers();
        addSupplyItems();
    }

    /**
     * Replaces the adapter's contents rather than appending. Used by reloads that start from
     * offset 0, and it also refreshes the menu and the done button and hides the loader.
     */
    private void updateSuppliesList(List<Supply> supplies) {
        adapter.setSupplies(supplies);
        adapter.notifyDataSetChanged();
        updateTopMenu();
        updateDoneFAB();
        if (getAscActivity() != null) {
            getAscActivity().hideLoader();
        }
    }

    /**
     * Appends the next page at the current offset. It does nothing while a page load or a
     * debounced reload is running. The page size is always up to 250, trimmed to what remains:
     * with count 600 and offset 500, limit is 100 and offset becomes 600.
     */
    private void addSupplyItems() {
        if (!loadingFromAddSupply && !suppliesUpdatingFromTimer) {
            // Set before the asynchronous count call so any further scroll events are ignored
            // until a callback clears it.
            loadingFromAddSupply = true;
            listView.setOnScrollListener(null);
            AscoraApp.getSupplyApi().getSuppliesFilteredCount(new SupplyApi.SupplyCountListener() {
                @Override
                public void onLoadSuccess(int count) {
                    int limit = 250;
                    if ((offset + limit) > count) {
                        limit = count - offset;
                    }
                    int finalLimit = limit;

                    AscoraApp.getSupplyApi().getSuppliesIncremented(new SupplyApi.SupplyListener() {
                        @Override
                        public void onLoadSuccess(List<Supply> supplies) {
                            offset += finalLimit;
                            // Appends the page to what is already loaded; updateSuppliesList would
                            // replace it.
                            adapter.addSupplies(supplies);
                            adapter.notifyDataSetChanged();
                            if (getAscActivity() != null) {
                                getAscActivity().hideLoader();
                            }
                            loadingFromAddSupply = false;
                            listView.setOnScrollListener(onScrollListener);
                        }

                        @Override
                        public void onError(String errorText) {
                            if (getAscActivity() != null) {
                                getAscActivity().hideLoader();
                            }
                            // Each failure path clears the flag and reattaches the scroll listener
                            // so paging can be tried again.
                            loadingFromAddSupply = false;
                            listView.setOnScrollListener(onScrollListener);
                        }
                    }, offset, finalLimit, searchText, favouritesOnly, inventoryOnly, filterCategoryOneId, filterSubCategoryOneId, filterCategoryTwoId, filterSubCategoryTwoId, filterSupplierId);
                }


                @Override
                public void onError(String errorText) {
                    if (getAscActivity() != null) {
                        getAscActivity().hideLoader();
                    }
                    loadingFromAddSupply = false;
                    listView.setOnScrollListener(onScrollListener);
                }
            }, searchText, favouritesOnly, inventoryOnly, filterCategoryOneId, filterSubCategoryOneId, filterCategoryTwoId, filterSubCategoryTwoId, filterSupplierId);
        }
    }

    /**
     * Restores the committed query into the search view, submitting it when non-empty, and shows
     * the add button only to users who may create supplies. It then syncs the menu and the done
     * button with the selection.
     */
    private void updateView() {
        if (searchView != null) {
            searchView.setQuery(searchText, !searchText.isEmpty());
        }
        User user = AscoraApp.getUserApi().getCurrentUser();
        addSupplyBtn.setVisibility(user != null && user.canCreateSupplys() ? View.VISIBLE : View.GONE);
        updateTopMenu();
        updateDoneFAB();
    }

    /**
     * Returning false leaves submit handling to the SearchView; the reload is driven by
     * onQueryTextChange instead.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {

        // Debounces input: each change cancels the pending timer and starts a new 1500 ms one, so
        // typing "bolt" quickly reloads once, 1.5 s after the last key. Only onFinish acts. If a
        // timer-driven reload is still running when it fires, it calls this method again, which
        // starts a fresh 1.5 s wait.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        // A timer that fires while a timer-driven reload is still loading waits and retries.
            countDownTimer = new CountDownTimer(1500, 500) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    if (suppliesUpdatingFromTimer) {
                        onQueryTextChange(newText);
                        return;
                    }
                    // Set before loading so that scroll paging and later timers hold off until
                    // this reload ends.
                    suppliesUpdatingFromTimer = true;
                    if (getAscActivity() != null) {
                        getAscActivity().showLoader();
                    }
                    // Committed only now, so paging in the meantime keeps using the text of the
                    // list already shown.
                    searchText = newText;
                    AscoraApp.getSupplyApi().getSuppliesFilteredCount(new SupplyApi.SupplyCountListener() {
                        @Override
                        public void onLoadSuccess(int count) {
                            // A new search always starts from the first row and replaces the list
                            // through updateSuppliesList.
                            offset = 0;
                            int limit = 250;
                            if ((offset + limit) > count) {
                                limit = count - offset;
                            }
                            int finalLimit = limit;
                            AscoraApp.getSupplyApi().getSuppliesIncremented(new SupplyApi.SupplyListener() {
                                @Override
                                public void onLoadSuccess(List<Supply> supplies) {
                                    offset += finalLimit;
                                    updateSuppliesList(supplies);
                                    suppliesUpdatingFromTimer = false;
                                    if (getAscActivity() != null) {
                                        getAscActivity().hideLoader();
                                    }

                                }

                                @Override
                                public void onError(String errorText) {
                                    if (getAscActivity() != null) {
                                        getAscActivity().hideLoader();
                                    }
                                    suppliesUpdatingFromTimer = false;

                                }
                            }, offset, limit, searchText, favouritesOnly, inventoryOnly, filterCategoryOneId, filterSubCategoryOneId, filterCategoryTwoId, filterSubCategoryTwoId, filterSupplierId);
                        }


                        @Override
                        public void onError(String errorText) {
                            if (getAscActivity() != null) {
                                getAscActivity().hideLoader();
                            }
                            suppliesUpdatingFromTimer = false;

                        }
                    }, searchText, favouritesOnly, inventoryOnly, filterCategoryOneId, filterSubCategoryOneId, filterCategoryTwoId, filterSubCategoryTwoId, filterSupplierId);
                }
            }.start();

        // Returning true marks the text change as handled by this listener.
        return true;
    }

    /**
     * Keeps the selection in step with row taps and barcode scans, and opens the editor in browse
     * mode.
     */
    public class ListviewListener {

        /**
         * Adds or removes the supply according to the new checked state, then refreshes the menu
         * and done button. Removal takes out the first element that equals the supply.
         */
        public void onClick(Supply supply, boolean isChecked) {
            if (isChecked) {
                selectedItems.add(supply);
            } else {
                selectedItems.remove(supply);
            }
            updateTopMenu();
            updateDoneFAB();
        }

        /**
         * Lets the activity repair the supply's entity first and opens the editor from its
         * callback. The activity is checked again there because the fragment may have been
         * detached by then.
         */
        void onShowItem(Supply supply) {
            if (getAscActivity() != null) {
                getAscActivity().repairEntityIfApplicable(supply.getSupplyID(), EntityOwnerType.Supply, () -> {
                    if (getAscActivity() != null) {
                        getAscActivity().showSupplyWriteIn(supply.getSupplyID(), SupplyType.EDIT_SUPPLY, null);
                    }
                });
            }
        }
    }

    /**
     * Refreshes the buttons and menu only; the loaded list is not reloaded.
     */
    @Override
    public void onEntitySuppliesUpdated() {
        updateView();
    }

    /**
     * Asks the activity to refresh the entity's supplies before the usual back handling decides.
     */
    @Override
    public boolean allowBackPress() {
        if (getAscActivity() != null) {
            getAscActivity().updateEntitySupplies();
        }
        return super.allowBackPress();
    }

    /**
     * After a sync only the view state is refreshed; onSuppliesUpdated is what reloads the list.
     */
    @Override
    protected void onSyncFinished() {
        updateView();
    }
}

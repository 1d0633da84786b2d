/*
 * Shows the current bookings as an expandable list with one header per user and that user's jobs
 * under it. onCreateView builds the adapter and calls updateView, which loads bookings through
 * getData. Each load, sync, filter change or search goes through filterByText, which fetches
 * matching bookings on an io thread and posts setData to the main looper. setData builds the
 * grouped, sorted items on a new thread and pushes them to the adapter on the UI thread. Two
 * lock-guarded CompositeDisposables hold this work: onStop clears the list-building one and
 * onDestroy clears the search one.
 */
package com.selbeto.ascora.jobs;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.selbeto.ascora.ASCFragment;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.LogAsc;
import com.selbeto.ascora.R;
import com.selbeto.ascora.api.BookingApi;
import com.selbeto.ascora.ascobjects.ExpandableRecyclerView.BookingListItem;
import com.selbeto.ascora.ascobjects.ExpandableRecyclerView.ExpandableRecyclerAdapter;
import com.selbeto.ascora.ascobjects.IAscBooking;
import com.selbeto.ascora.ascobjects.ListContainer;
import com.selbeto.ascora.schedulerSort.Order;
import com.selbeto.ascora.schedulerSort.Sort;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.Leave;
import com.db.entities.User;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A fragment representing a list of Items.
 */
public class ScheduleItemFragment extends ASCFragment {

    /**
     * Last result of getBookings; onFilterJobsUpdated only refilters once this holds at least one
     * booking.
     */
    private List<IAscBooking> rawBooking;
    private ExpandableRecyclerAdapter jobItemAdapter;

    private TextView emptyListElement;

    /**
     * Guards disposables, which setData and sortAndOrder touch from different threads and onStop
     * clears.
     */
    private final Object disposableLock = new Object();

    /**
     * Holds the list-building subscription from setData plus the per-user sort tasks it spawns;
     * null after onStop until the next setData.
     */
    private CompositeDisposable disposables;

    /**
     * Last text from onSearchJob, reapplied after every load so a reload keeps the current search;
     * onResume resets it to empty.
     */
    private String searchQuery = "";

    /**
     * Guards searchDisposable so a new search and onDestroy cannot interleave while swapping it.
     */
    private final Object searchDisposableLock = new Object();
    private CompositeDisposable searchDisposable=null;
    public ScheduleItemFragment() {
    }

    @SuppressWarnings("unused")
    public static ScheduleItemFragment newInstance() {
        return new ScheduleItemFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.schedule_view, container, false);

        RecyclerView jobItemView = view.findViewById(R.id.job_item);
        jobItemAdapter = new ExpandableRecyclerAdapter(getActivity());
        jobItemAdapter.showDistance(true);
        jobItemAdapter.setMode(0);
        emptyListElement = (TextView) view.findViewById(R.id.empty_list);
        // The empty-list message names the plural job term supplied by the translation API.
        emptyListElement.setText(getString(R.string.no_jobs_booked, AscoraApp.getTranslationApi().getJobPlural()));

        jobItemView.setHasFixedSize(true);
        jobItemView.setAdapter(jobItemAdapter);
        jobItemView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Change animations are turned off only when an item animator exists; the cast expects it
        // to be a SimpleItemAnimator.
        if (jobItemView.getItemAnimator() != null) {
            ((SimpleItemAnimator) jobItemView.getItemAnimator()).setSupportsChangeAnimations(false);
        }

        // emptyListElement and the adapter must already be assigned here, because updateView and
        // the load it starts use both.
        updateView();

        return view;
    }

    /**
     * Hides the empty message until a new result decides whether it should show; called on view
     * creation and after each sync.
     */
    private void updateView() {
        emptyListElement.setVisibility(View.GONE);
        getData();
    }

    @Override
    protected void onSortUpdated() {
        // A new sort setting needs a full reload, since sorting happens while the grouped list is
        // built.
        getData();
    }

    private void getData() {
        AscoraApp.getBookingApi().getBookings(new BookingApi.BookingLoadingListener() {
            @Override
            public void onSuccess(List<IAscBooking> bookings) {
                // Only the search path feeds the list; this copy is kept so later filter changes
                // know data has been loaded.
                rawBooking = bookings;

                filterByText(searchQuery);
            }

            @Override
            public void onError(String errorMessage) {
                // On failure the loader is hidden and the current list is left unchanged.
                if (getAscActivity() != null) {
                    getAscActivity().hideLoader();
                }
            }
        }, false);
    }

    /**
     * Flattens the grouped bookings into adapter rows, taking headers in the order sortList
     * returns: each header row is followed by that user's booking rows. A container whose id has
     * no list in the map still gets a header, counted as 0, with no rows under it.
     */
    private List<BookingListItem> createBookingsList(final List<IAscBooking> bookings,
                                                     boolean searching) {
        List<BookingListItem> bookingListItems = new LinkedList<>();

        HashMap<String, List<IAscBooking>> bookingLists = getListsOfBookings(bookings, searching);

        List<ListContainer> containers = AscoraApp.getBookingApi().sortList(bookingLists);

        for (ListContainer container : containers) {
            String name = container.listID;
            List<IAscBooking> bookingList = bookingLists.get(name);
            BookingListItem bookingListItem = new BookingListItem(AscoraApp.getUserApi().getSchedulerHeaderHeading(name), name);
            // The header count leaves out Leave entries while the rows below still include them.
            bookingListItem.bookingCount = calculateSizeOfBookingsList(bookingList);
            bookingListItems.add(bookingListItem);

            if (bookingList == null) {
                continue;
            }

            for (IAscBooking b : bookingList) {
                bookingListItems.add(new BookingListItem(b));
            }
        }

        return bookingListItems;
    }

    /**
     * Counts bookings that are not Leave entries, e.g. three bookings of which one is Leave gives
     * 3 - 1 = 2; a null list gives 0.
     */
    private int calculateSizeOfBookingsList(List<IAscBooking> bookingList) {
        int size = 0;
        if (bookingList != null) {
            size = bookingList.size();
            for (IAscBooking booking : bookingList) {
                if (booking instanceof Leave) {
                    size--;
                }
            }
        }

        return size;
    }

    /**
     * Groups scheduled bookings by username and sets aside unscheduled ones or those with no user,
     * sorts each user's group, keeps the groups the filter allows, then merges the set-aside
     * bookings back into the groups they belong to.
     */
    private HashMap<String, List<IAscBooking>> getListsOfBookings(List<IAscBooking> bookings, boolean searching) {
        HashMap<String, List<IAscBooking>> listOfBookings = new HashMap<>();
        List<IAscBooking> unscheduledList = new LinkedList<>();

        for (IAscBooking booking : bookings) {
            // A booking with no user cannot be keyed, so it joins the unscheduled list with the
            // truly unscheduled ones.
            if (booking.isUnscheduled() || booking.getUser() == null) {
                unscheduledList.add(booking);
                continue;
            }
            String username = booking.getUser();
            if (listOfBookings.containsKey(username)) {
                List<IAscBooking> tempList = listOfBookings.get(username);
                if (tempList != null) {
                    tempList.add(booking);
                }
            } else {
                listOfBookings.put(username, new LinkedList<IAscBooking>());
                List<IAscBooking> tempList = listOfBookings.get(username);
                if (tempList != null) {
                    tempList.add(booking);
                }
            }
        }

        try {
            sortAndOrder(listOfBookings);
        } catch (InterruptedException e) {
            LogAsc.d(e.getMessage());
        }

        HashMap<String, List<IAscBooking>> finalListOfBookings = addInHeaders(listOfBookings, searching, unscheduledList);

        // Without a current user the set-aside bookings are never merged back, so only the
        // scheduled groups appear.
        User user = AscoraApp.getUserApi().getCurrentUser();
        if (user != null) {
            if (user.allowToViewUnscheduledJobs() && AscoraApp.getBookingApi().containsUnassignedUnscheduled(unscheduledList)) {
                // Puts in an empty "Unassigned" group, replacing any group with that key, which
                // the loop below then fills.
                addInUnassignedHeader(finalListOfBookings);
            }

            for (String key : finalListOfBookings.keySet()) {
                List<IAscBooking> bookingList = finalListOfBookings.get(key);

                if(bookingList != null) {
                    // Each group, including the empty ones added for filtered users, can take its
                    // user's unscheduled bookings from the set-aside list.
                    AscoraApp.getBookingApi().addAllUsersUnscheduledFromAllUnscheduled(key, bookingList, unscheduledList);
                }

                if (user.allowToViewUnscheduledJobs()) {
                    if (key.equals("Unassigned")) {
                        AscoraApp.getBookingApi().addAllUnassignedUnscheduledToList(bookingList, unscheduledList);
                    }
                }
            }
        }

        return finalListOfBookings;
    }

    /**
     * Sorts and orders each user's list in place on io threads and blocks until every list has
     * counted down the latch or one minute passes. An empty map gives a latch of 0, so await
     * returns at once. This runs inside setData's new-thread work, so the blocking stays off the
     * UI thread.
     */
    private void sortAndOrder(HashMap<String, List<IAscBooking>> listOfBookings) throws InterruptedException {
        CountDownLatch countDownLatch = new CountDownLatch(listOfBookings.values().size());

        synchronized (this.disposableLock) {
            if (this.disposables != null && !this.disposables.isDisposed()) {
                for (final List<IAscBooking> bookings : listOfBookings.values()) {

                    // Tasks are added to disposables so that onStop or a newer setData cancels
                    // sorts that are still running.
                    this.disposables.add(Observable.create(
                            emitter -> {
                                sortList(bookings);
                                orderList(bookings);

                                emitter.onNext(new Object());
                                emitter.onComplete();
                            }).subscribeOn(Schedulers.io())
                            .doOnError(throwable -> countDownLatch.countDown())
                            .subscribe(o -> countDownLatch.countDown(), throwable -> LogAsc.d(throwable.getMessage())));
                }
            }
        }

        countDownLatch.await(1, TimeUnit.MINUTES);
    }

    /**
     * Descending is done by reversing after sortList, so it depends on sortList having run first
     * on the same list.
     */
    private void orderList(List<IAscBooking> bookings) {
        Order selectedOrder = AscoraApp.getSettingApi().getOrderBy();
        if(selectedOrder != null && selectedOrder == Order.Descending) {
            Collections.reverse(bookings);
        }
    }

    /**
     * A null sort setting leaves the list in its incoming order. The comparator checks the setting
     * on each comparison: Date compares times, and any other value compares distances in ascending
     * order.
     */
    private void sortList(List<IAscBooking> bookings) {

        Sort selectedSort = AscoraApp.getSettingApi().getSortBy();

        if (selectedSort != null) {
            Collections.sort(bookings, (b1, b2) -> {
                if(selectedSort == Sort.Date) {
                    return AscUtils.compareDates(b1.getTime(), b2.getTime());
                } else {
                    return Integer.compare(b1.getDistance(), b2.getDistance());
                }
            });
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        synchronized (this.disposableLock) {
            if (this.disposables != null && !this.disposables.isDisposed()) {
                this.disposables.dispose();
            }
            // Set to null so the next setData creates a fresh container instead of adding to a
            // disposed one.
            this.disposables = null;
        }
    }

    private void addInUnassignedHeader(HashMap<String, List<IAscBooking>> listOfBookings) {
        LinkedList<IAscBooking> bookingList = new LinkedList<>();

        listOfBookings.put("Unassigned", bookingList);
    }

    /**
     * Keeps only the groups whose username is in the filter list. When searching, every grouped
     * user is added to that list first, so all matches show. When not searching, each filtered
     * user with no bookings still gets an empty group, so its header stays visible. E.g. filter
     * [a,b] with bookings for a and c gives {a, b(empty)} normally and {a, c} when searching.
     */
    private HashMap<String, List<IAscBooking>> addInHeaders(HashMap<String, List<IAscBooking>> listOfBookings,
                                                            boolean searching, List<IAscBooking> unscheduledList) {
        HashMap<String, List<IAscBooking>> usersHashListOfBookings = new HashMap<>();

        List<String> filterUserUsernames = AscoraApp.getSettingFilterApi().getFilterUsers();

        for (String username : listOfBookings.keySet()) {

            if(searching && !filterUserUsernames.contains(username)) {
                filterUserUsernames.add(username);
            }

            if (filterUserUsernames.contains(username)) {
                usersHashListOfBookings.put(username, listOfBookings.get(username));
            }
        }

        for (String username : filterUserUsernames) {
            if (listOfBookings.containsKey(username)) {
                if (!usersHashListOfBookings.containsKey(username)) {
                    usersHashListOfBookings.put(username, listOfBookings.get(username));
                }
            } else {
                if (!searching) {
                    if (!usersHashListOfBookings.containsKey(username)) {
                        usersHashListOfBookings.put(username, new LinkedList<>());
                    }
                }
            }
        }

        // While searching, users whose only matches are unscheduled get an empty group so their
        // merged unscheduled bookings have a header.
        if (searching) {
            if (unscheduledList != null && !unscheduledList.isEmpty()) {
                for (IAscBooking unscheduled : unscheduledList) {

                    if(!AscUtils.isBlank(unscheduled.getUser()) && !usersHashListOfBookings.containsKey(unscheduled.getUser())) {
                        usersHashListOfBookings.put(unscheduled.getUser(), new LinkedList<>());
                    }
                }
            }
        }

        return usersHashListOfBookings;
    }

    /**
     * Runs on the main thread because filterByText posts it there; it shows the loader before
     * handing the heavy grouping to a new thread.
     */
    private void setData(List<IAscBooking> bookings, boolean searching) {
        if (getAscActivity() != null) {
            getAscActivity().showLoader();
        }

        synchronized (this.disposableLock) {
            // Any pending list build is cancelled before a new one starts, so an older result
            // cannot overwrite a newer one.
            if (this.disposables == null) {
                this.disposables = new CompositeDisposable();
            } else if (!this.disposables.isDisposed()) {
                this.disposables.dispose();
                this.disposables = new CompositeDisposable();
            }

            this.disposables.add(
                    Observable.create(
                            emitter -> {
                                emitter.onNext(createBookingsList(bookings, searching));
                                emitter.onComplete();
                            }).subscribeOn(Schedulers.newThread())
                            .subscribe(o -> {
                                if (getAscActivity() != null) {
                                    // Adapter and view updates go back to the UI thread; the
                                    // activity is checked again inside because it may be gone by
                                    // then.
                                    getAscActivity().runOnUiThread(() -> {
                                        jobItemAdapter.setBookingsList((List<BookingListItem>) o);
                                        jobItemAdapter.notifyDataSetChanged();

                                        emptyListElement.setVisibility((jobItemAdapter.getItemCount() == 0) ? View.VISIBLE : View.GONE);
                                        // With at most one filtered user, the first group is
                                        // expanded so its jobs show without a tap.
                                        if(AscoraApp.getSettingFilterApi().getFilterUsers().size() <= 1) {
                                            jobItemAdapter.expand(0);
                                        }

                                        if (getAscActivity() != null) {
                                            getAscActivity().hideLoader();
                                        }
                                    });
                                }
                            }));
        }
    }

    /**
     * Keeps unscheduled bookings and those whose user is selected: the filter list when the
     * current user may view other schedules, otherwise only the user's own id. A booking is added
     * once for each matching entry, and one that throws a NullPointerException is skipped.
     */
    private List<IAscBooking> filterUsers(List<IAscBooking> right) {
        List<IAscBooking> filteredList = new LinkedList<>();
        List<String> selectedUsers;
        User user = AscoraApp.getUserApi().getCurrentUser();
        if(user != null && user.allowToViewOtherSchedule()) {
            selectedUsers = AscoraApp.getSettingFilterApi().getFilterUsers();
        } else {
            selectedUsers = Collections.singletonList(AscoraApp.getOrLoadUserId());
        }

        for (IAscBooking b : right) {
            if (b == null) continue;
            try {
                if (b.isUnscheduled()) {
                    filteredList.add(b);
                } else {
                    for (String username : selectedUsers) {
                        if (AscUtils.equals(username, b.getUser())) {
                            filteredList.add(b);
                        }
                    }
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        return filteredList;
    }

    @Override
    protected void onSyncFinished() {
        super.onSyncFinished();

        updateView();
    }

    @Override
    public void onFilterJobsUpdated() {
        // Refiltering before any load has returned bookings would have nothing to show, so it
        // waits for the next load instead.
        if (rawBooking != null && rawBooking.size() != 0) {
            filterByText(searchQuery);
        }
    }

    public void onSearchJob(String searchText) {
        // Stored so that later reloads and filter changes reuse the same text.
        this.searchQuery = searchText;

        filterByText(searchText);
    }

    /**
     * Disposes the previous search first, so only the latest query reaches setData. The lookup
     * runs on an io thread and the result is posted to the main looper. A non-blank query switches
     * addInHeaders into searching mode.
     */
    private void filterByText(String searchText) {
        emptySearchDisposable();
        synchronized (this.searchDisposableLock) {
            this.searchDisposable = new CompositeDisposable();
            this.searchDisposable.add(Observable.create((ObservableOnSubscribe<List<IAscBooking>>) emitter -> {
                List<IAscBooking> bookings = AscoraApp.getBookingApi().getBookingsForSearchedText(searchText);
                emitter.onNext(bookings);
                emitter.onComplete();
            }).subscribeOn(Schedulers.io()).doOnNext(bookings -> new Handler(Looper.getMainLooper()).post(() -> {
                setData(bookings, !AscUtils.isBlank(searchText));
            })).subscribe());
        }
    }

    @Override
    public void onDestroy() {
        // Stops a pending search before teardown so its posted setData does not reach a destroyed
        // fragment.
        this.emptySearchDisposable();

        super.onDestroy();
    }

    private void emptySearchDisposable() {
        synchronized (this.searchDisposableLock) {
            if(this.searchDisposable != null && !this.searchDisposable.isDisposed()) {
                this.searchDisposable.dispose();
            }

            this.searchDisposable = null;
        }
    }

    /**
     * Returns an empty list for a null input and the input itself for an empty query. Otherwise it
     * limits the list to the selected users and keeps bookings whose number, customer name,
     * address or section contains the query in any letter case, e.g. "12" matches number "A123".
     */
    private List<IAscBooking> filterWithSearcher(String s, List<IAscBooking> left) {
        if (left == null) {
            return new LinkedList<>();
        } else if (AscUtils.isEmpty(s)) {
            return left;
        } else {
            left = filterUsers(left);
            List<IAscBooking> list = new LinkedList<>();
            for (IAscBooking b : left) {
                boolean add = false;
                String number = b.getNumber();
                String name = b.getSiteCustomerName();
                String address = b.getAddress();
                String section = b.getSectionName();
                if (!AscUtils.isEmpty(number) && number.toLowerCase().contains(s.toLowerCase()) ) {
                    add = true;
                } else if (!AscUtils.isEmpty(name) && name.toLowerCase().contains(s.toLowerCase())) {
                    add = true;
                } else if (!AscUtils.isEmpty(address) && address.toLowerCase().contains(s.toLowerCase())) {
                    add = true;
                } else if (!AscUtils.isEmpty(section) && section.toLowerCase().contains(s.toLowerCase())) {
                    add = true;
                }
                if (add) {
                    list.add(b);
                }
            }
            return list;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Clearing the query only affects the next load; the list on screen stays as it is until
        // then.
        searchQuery = "";
    }
}

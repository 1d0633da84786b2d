/*
 * Entry for the expandable list: either a header with display text and an id that starts
 * collapsed, or a row wrapping one booking whose item type depends on whether the booking is a
 * Leave.
 */
package com.selbeto.ascora.ascobjects.ExpandableRecyclerView;

import com.selbeto.ascora.ascobjects.IAscBooking;
import com.db.entities.Leave;

public class BookingListItem extends ExpandableAbstractRecyclerAdapter.ListItem {

    public int bookingCount = 0;
    public String Text;
    public IAscBooking booking;

    public BookingListItem(String text, String id) {
        super(ExpandableAbstractRecyclerAdapter.TYPE_HEADER);
        this.Text = text;
        this.isExpanded = false;
        this.id = id;
    }

    // Item type 1002 for leave, 1001 for other bookings
    public BookingListItem(IAscBooking booking) {
        super(booking instanceof Leave ? ExpandableRecyclerAdapter.TYPE_LEAVE : ExpandableRecyclerAdapter.TYPE_BOOKING);
        this.booking = booking;
    }


}

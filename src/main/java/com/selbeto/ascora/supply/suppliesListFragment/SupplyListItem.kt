/*
 * Wraps either a group header or a single supply as a row for the expandable supplies list, and
 * the constructor used decides the row type.
 */
package com.selbeto.ascora.supply.suppliesListFragment

import com.selbeto.ascora.ascobjects.ExpandableRecyclerView.ExpandableAbstractRecyclerAdapter
import com.db.entities.Supply

class SupplyListItem : ExpandableAbstractRecyclerAdapter.ListItem
{
    var supplyCount: Int = 0

    var supply: Supply? = null

    constructor(type: Int): super(type)

    // Header rows use the group name as their id and start with a zero count.
    constructor(group: String): this(ExpandableAbstractRecyclerAdapter.TYPE_HEADER) {
        this.supplyCount = 0
        this.id = group
    }

    constructor(item: Supply): this(Adapter.TYPE_SUPPLY) {
        this.supply = item
    }

}

/*
 * Holds inclusion/exclusion items of one type together with their groups for a sticky-header list.
 * The constructor loads the stored groups. setItems stores the type and items, then appends each
 * group whose ID it has not yet recorded, fetched by ID, so the group list grows across calls.
 */
package com.selbeto.ascora.ascobjects;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.stickyheader.StickyListHeadersAdapter;
import com.db.entities.InclusionExclusion;
import com.db.entities.InclusionExclusionGroup;

import java.util.ArrayList;
import java.util.List;

class InclusionsExclusionsStickyAdapter extends BaseAdapter implements StickyListHeadersAdapter {


    private Context context;
    private InclusionExclusionType type;

    private List<InclusionExclusion> list;
    private List<InclusionExclusionGroup> headers;
    /**
     * IDs of groups appended by setItems, checked so each is fetched once.
     */
    private List<String> headerIDs = new ArrayList<>();

    public InclusionsExclusionsStickyAdapter(Context context) {
        this.context = context;
        headers = AscoraApp.getInclusionExclusionApi().getInclusionExclusionGroups();
    }

    public void setItems(InclusionExclusionType type, List<InclusionExclusion> list) {
        this.type = type;
        this.list = list;

        for (InclusionExclusion inclusionExclusion : this.list) {
            inclusionExclusion.getInclusionExclusionGroupID();

            // Items sharing a group trigger one lookup: group IDs g1, g1, g2 append two groups.
            if (headerIDs.contains(inclusionExclusion.getInclusionExclusionGroupID()) == false) {
                headers.add(AscoraApp.getInclusionExclusionApi().getInclusionExclusionGroup(inclusionExclusion.getInclusionExclusionGroupID()));
                headerIDs.add(inclusionExclusion.getInclusionExclusionGroupID());
            }
        }
    }


    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public long getHeaderId(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }
}

// Stand-in for Groupie's com.xwray.groupie.Group (library not served): a run of adapter items
// that tells its observers when its items change.
package com.xwray.groupie;

public interface Group {

    int getItemCount();

    Item getItem(int position);

    void registerGroupDataObserver(GroupDataObserver observer);

    void unregisterGroupDataObserver(GroupDataObserver observer);
}

// Stand-in for Groupie's GroupieAdapter (library not served): a GroupAdapter of plain holders.
package com.xwray.groupie;

public class GroupieAdapter extends GroupAdapter<GroupieViewHolder> {
}

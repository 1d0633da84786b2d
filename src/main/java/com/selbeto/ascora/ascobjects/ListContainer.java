/*
 * Pairs a list name with its ID and orders instances by name alone, so sorting ignores the ID
 * entirely.
 */
package com.selbeto.ascora.ascobjects;

public class ListContainer implements Comparable<ListContainer>{
    private String listName;
    public String listID;

    public ListContainer(String listName, String listID) {
        this.listName = listName;
        this.listID = listID;
    }

    @Override
    public int compareTo(ListContainer o) {
        return this.listName.compareTo(o.listName);
    }
}

/*
 * Serializable page of untyped items with a flag telling whether more follow. items has a getter
 * but no setter, so a newly constructed holder returns null from getItems.
 */
package com.zalrevia.ott.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ListHolder implements Serializable {

    private boolean hasMore;
    private ArrayList items;

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public ArrayList getItems() {
        return items;
    }
}

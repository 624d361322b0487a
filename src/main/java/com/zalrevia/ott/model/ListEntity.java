/*
 * Serializable wrapper around one untyped list of items, which is stored and returned as is.
 */
package com.zalrevia.ott.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ListEntity implements Serializable {

    private ArrayList items;

    public ArrayList getItems() {
        return items;
    }

    public void setItems(ArrayList items) {
        this.items = items;
    }

}

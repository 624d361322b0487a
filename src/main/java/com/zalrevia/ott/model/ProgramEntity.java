/*
 * Holds a program's titles, description, price strings, paid and free flags, and its untyped
 * channel list. Two setters derive state. setDiscountPrice marks the program free when the
 * discount price is "0". setPaid parses an order state and marks the program paid only when the
 * number is positive. getDescription returns a placeholder instead of an empty or null
 * description.
 */
package com.zalrevia.ott.model;

import android.text.TextUtils;

import com.zalrevia.ott.util.log.Log2;

import java.io.Serializable;
import java.util.ArrayList;

public class ProgramEntity implements Serializable {

    private String title;
    private String name;
    private String description;
    private String id;
    private String discountPrice;
    private String price;
    private boolean paid;
    private boolean free = false;
    private String monthPrice;
    private String discountMonthPrice;
    private String quarterPrice;
    private String discountQuarterPrice;
    /**
     * Untyped list, stored and returned as is.
     */
    private ArrayList channels;

    public String getMonthPrice() {
        return monthPrice;
    }

    public void setMonthPrice(String monthPrice) {
        this.monthPrice = monthPrice;
    }

    public void setChannels(ArrayList channels) {
        this.channels = channels;
    }

    public String getDiscountMonthPrice() {
        return discountMonthPrice;
    }

    public void setDiscountMonthPrice(String discountMonthPrice) {
        this.discountMonthPrice = discountMonthPrice;
    }

    public String getQuarterPrice() {
        return quarterPrice;
    }

    public void setQuarterPrice(String quarterPrice) {
        this.quarterPrice = quarterPrice;
    }

    public String getDiscountQuarterPrice() {
        return discountQuarterPrice;
    }

    public void setDiscountQuarterPrice(String discountQuarterPrice) {
        this.discountQuarterPrice = discountQuarterPrice;
    }

    public ArrayList getChannels() {
        return channels;
    }

    /**
     * Only a discount price of exactly "0" sets free to true; no other discount price clears it, so
     * once set it stays true.
     */
    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
        if ("0".equals(this.discountPrice)) {
            free = true;
        }
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Parses orderState as an integer. "1" or "3" mark the program paid, and "0" or "-2" mark it
     * unpaid. Null, empty, non-numeric text such as "abc", or a value outside int range throws
     * NumberFormatException, which is logged, and the program is left unpaid.
     */
    public void setPaid(String orderState) {
        try {
            if (Integer.valueOf(orderState) > 0) {
                paid = true;
            } else {
                paid = false;
            }
        } catch (NumberFormatException e) {
            Log2.error("info-UtilJson", e);
            paid = false;
        }
    }

    public String getDescription() {
        // An empty or null description reads as "无".
        return TextUtils.isEmpty(description) ? "无" : description;
    }

    /**
     * Reflects the last setPaid call, and is false on a new entity.
     */
    public boolean isPaid() {
        return paid;
    }
}

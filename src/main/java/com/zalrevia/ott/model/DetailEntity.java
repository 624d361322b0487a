/*
 * Holds a product's detail data: title, subtitle and description texts, several price strings, the
 * pay and product types, and links to a program, a poster image request and a paged list holder.
 * Title and description go through ImageFileNamer.removeWhitespace before they are stored, and
 * every other setter stores its argument as given. Some values, price and year among them, have
 * setters but no getters in this class.
 */
package com.zalrevia.ott.model;

import com.zalrevia.ott.bean.RequestItem;
import com.zalrevia.ott.util.common.ImageFileNamer;

import java.io.Serializable;

/**
 * Serializable detail record; productType defaults to 0 and the list holder has no setter here.
 */
public class DetailEntity implements Serializable {
    
    private String title;
    private String subtitle;
    private String monthPrice;
    private int productType;
    private String payType;
    private String quarterPrice;
    private String discountQuarterPrice;
    private String price;
    private String year;
    private String discountPrice;
    private String productId;
    private String description;
    private ProgramEntity program;
    private RequestItem posterRequest;
    private ListHolder list;
    
    /**
     * Empty constructor: the object fields start null and productType starts 0 until the setters
     * run.
     */
    public DetailEntity() {
        
    }

    public String getPayType() {
        return payType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public void setProgram(ProgramEntity program) {
        this.program = program;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getMonthPrice() {
        return monthPrice;
    }

    /**
     * Setting the month price builds no poster request, so getPosterRequest returns null unless
     * it is assigned elsewhere.
     */
    public void setMonthPrice(String monthPrice) {
        this.monthPrice = monthPrice;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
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
    
    /**
     * Nothing in this class assigns list, so a newly constructed entity returns null here; check
     * before reading items.
     */
    public ListHolder getList() {
        return list;
    }

    public void setYear(String year) {
        this.year = year;
    }
    
    public ProgramEntity getProgram() {
        return program;
    }

    public void setDescription(String description) {
        // Stores the result of removeWhitespace rather than the argument, so getDescription can
        // return text that differs from what was passed in.
        this.description = ImageFileNamer.removeWhitespace(description);
    }

    public int getProductType() {
        return productType;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getDescription() {
        return description;
    }

    public void setTitle(String title) {
        // Stores the cleaned form, like setDescription, so getTitle can differ from the argument.
        this.title = ImageFileNamer.removeWhitespace(title);
    }

    public String getProductId() {
        return productId;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public RequestItem getPosterRequest() {
        return posterRequest;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getTitle() {
        return title;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

}

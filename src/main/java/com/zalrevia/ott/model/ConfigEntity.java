package com.zalrevia.ott.model;

import java.io.Serializable;

/**
 * Serializable config entry; only the label can be read back, as the other fields have only
 * setters.
 */
public class ConfigEntity implements Serializable {

    private String label;
    private String alias;
    private int level;
    private String tag;
    private String extra;
    private String iconUrl;
    private String hint;
    private int sortOrder;

    public String getLabel() {
        return label;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}

package com.zalrevia.ott.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable channel with a name, logo, URL and an untyped list of programs.
 */
public class ChannelEntity implements Serializable {

    private String name;
    private String logo;
    private String url;
    private ArrayList programs;

    /**
     * Returns null until setPrograms is called.
     */
    public ArrayList getPrograms() {
        return programs;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrograms(ArrayList programs) {
        this.programs = programs;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}

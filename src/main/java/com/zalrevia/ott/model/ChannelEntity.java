package com.zalrevia.ott.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable channel with an id, a name, a code and an untyped list of courses.
 */
public class ChannelEntity implements Serializable {

    private String id;
    private String name;
    private String code;
    private ArrayList courses;

    /**
     * Returns null until setCourses is called.
     */
    public ArrayList getCourses() {
        return courses;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCourses(ArrayList courses) {
        this.courses = courses;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(String code) {
        this.code = code;
    }

}

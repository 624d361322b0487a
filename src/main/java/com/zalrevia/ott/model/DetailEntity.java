package com.zalrevia.ott.model;

import com.zalrevia.ott.bean.RequestItem;
import com.zalrevia.ott.util.common.ImageFileNamer;

import java.io.Serializable;

/**
 * Serializable detail record; score defaults to 0 and the list holder has no setter here.
 */
public class DetailEntity implements Serializable {
    
    private String title;
    private String subtitle;
    private String posterUrl;
    private int score;
    private String tagline;
    private String remark;
    private String note;
    private String category;
    private String year;
    private String summary;
    private String cast;
    private String description;
    private ProgramEntity program;
    private RequestItem posterRequest;
    private ListHolder list;
    
    public DetailEntity() {
        
    }

    public String getTagline() {
        return tagline;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setProgram(ProgramEntity program) {
        this.program = program;
    }

    public void setTagline(String tagline) {
        this.tagline = tagline;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    /**
     * Unlike the other entities, setting the poster URL builds no request here, so
     * getPosterRequest returns null unless it is assigned elsewhere.
     */
    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
    
    /**
     * May be null, since nothing shown assigns list.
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
        // Whitespace is removed before storing, so getDescription never returns the raw text.
        this.description = ImageFileNamer.removeWhitespace(description);
    }

    public int getScore() {
        return score;
    }

    public void setCast(String cast) {
        this.cast = cast;
    }

    public String getDescription() {
        return description;
    }

    public void setTitle(String title) {
        // The title is stored with whitespace removed, like the description.
        this.title = ImageFileNamer.removeWhitespace(title);
    }

    public String getCast() {
        return cast;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public RequestItem getPosterRequest() {
        return posterRequest;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

}

package com.zalrevia.ott.model;

import com.zalrevia.ott.bean.RequestItem;
import com.zalrevia.ott.bbaqjy.R;
import com.zalrevia.ott.util.common.ImageFileNamer;

import java.io.Serializable;

/**
 * Serializable media item; episodes and pageIndex start at 0 and favorite starts false.
 */
public class MediaEntity implements Serializable {

    private String title;
    private String categoryId;
    private String duration;
    private String rating;
    private String coverUrl;
    private String director;
    private int episodes = 0;
    private int pageIndex = 0;
    private boolean favorite = false;
    private String link;
    private ProgramEntity program;
    private RequestItem coverRequest;

    public MediaEntity() {
        super();
    }

    public String getLink() {
        return link;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setProgram(ProgramEntity program) {
        this.program = program;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public ProgramEntity getProgram() {
        return program;
    }

    public void setEpisodes(int episodes) {
        this.episodes = episodes;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public int getEpisodes() {
        return episodes;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getCategoryId() {
        return categoryId;
    }

    /**
     * Setting the cover URL also builds a fresh cover request keyed by it, so getCoverRequest
     * stays null until this is called.
     */
    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
        coverRequest = new RequestItem();
        coverRequest.setKey(coverUrl);
        // The title is set after the key because the image path is built from the request as it
        // stands.
        coverRequest.setTitle(ImageFileNamer.buildImagePath(coverRequest));
        // The count holds the default drawable resource id.
        coverRequest.setCount(R.drawable.img_default);
    }

    public String getDirector() {
        return director;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRating() {
        return rating;
    }

    public String getDuration() {
        return duration;
    }

    /**
     * Returns null if setCoverUrl was never called.
     */
    public RequestItem getCoverRequest() {
        return coverRequest;
    }

    public String getTitle() {
        return title;
    }
}

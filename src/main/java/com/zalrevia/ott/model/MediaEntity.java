/*
 * Holds one media entry: its ids, name, video and cover URLs, free flag, position within a
 * channel, played state and owning program. Setting the cover URL also builds a new image request,
 * with its path from ImageFileNamer.buildImagePath and the default drawable as its default image.
 * The other setters only store their value.
 */
package com.zalrevia.ott.model;

import com.zalrevia.ott.bean.RequestItem;
import com.zalrevia.ott.bbaqjy.R;
import com.zalrevia.ott.util.common.ImageFileNamer;

import java.io.Serializable;

/**
 * Serializable media item; channelIndex and index start at 0 and played starts false.
 */
public class MediaEntity implements Serializable {

    private String code;
    private String id;
    private String freeFlag;
    private String videoUrl;
    private String coverUrl;
    private String name;
    private int channelIndex = 0;
    private int index = 0;
    private boolean played = false;
    private String link;
    private ProgramEntity program;
    /**
     * Built only by setCoverUrl, so it is null until that setter runs.
     */
    private RequestItem coverRequest;

    public MediaEntity() {
        super();
    }

    public String getLink() {
        return link;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setProgram(ProgramEntity program) {
        this.program = program;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setPlayed(boolean played) {
        this.played = played;
    }

    public ProgramEntity getProgram() {
        return program;
    }

    public void setChannelIndex(int channelIndex) {
        this.channelIndex = channelIndex;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isPlayed() {
        return played;
    }

    public int getIndex() {
        return index;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getChannelIndex() {
        return channelIndex;
    }

    public void setFreeFlag(String freeFlag) {
        this.freeFlag = freeFlag;
    }

    public String getId() {
        return id;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
        // Every call replaces the earlier request, so getCoverRequest always matches the latest
        // cover URL.
        coverRequest = new RequestItem();
        coverRequest.setUrl(coverUrl);
        // The path is set after the url because it is built from the request as it stands.
        coverRequest.setPath(ImageFileNamer.buildImagePath(coverRequest));
        coverRequest.setDefaultImage(R.drawable.img_default);
    }

    public String getName() {
        return name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getFreeFlag() {
        return freeFlag;
    }

    public RequestItem getCoverRequest() {
        return coverRequest;
    }

    public String getCode() {
        return code;
    }
}

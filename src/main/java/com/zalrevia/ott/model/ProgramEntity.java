package com.zalrevia.ott.model;

import android.text.TextUtils;

import com.zalrevia.ott.util.log.Log2;

import java.io.Serializable;
import java.util.ArrayList;

public class ProgramEntity implements Serializable {

    private String title;
    private String name;
    private String subtitle;
    private String imageUrl;
    private String status;
    private String intro;
    private boolean paid;
    private boolean free = false;
    private String videoUrl;
    private String actor;
    private String region;
    private String releaseDate;
    private ArrayList episodeList;

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setEpisodeList(ArrayList episodeList) {
        this.episodeList = episodeList;
    }

    public String getActor() {
        return actor;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public ArrayList getEpisodeList() {
        return episodeList;
    }

    /**
     * Only a status of exactly "0" sets free to true; no other status clears it, so once set it
     * stays true.
     */
    public void setStatus(String status) {
        this.status = status;
        if ("0".equals(this.status)) {
            free = true;
        }
    }

    public String getStatus() {
        return status;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getIntro() {
        return intro;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Any whole number above 0 counts as paid; zero, negatives, null and non-numeric text all
     * leave paid false.
     */
    public void setPaid(String statusUrl) {
        try {
            if (Integer.valueOf(statusUrl) > 0) {
                paid = true;
            } else {
                paid = false;
            }
        } catch (NumberFormatException e) {
            // Bad input is logged and treated as unpaid rather than thrown to the caller.
            Log2.error("info-UtilJson", e);
            paid = false;
        }
    }

    public String getSubtitle() {
        // An empty or null subtitle reads as "无".
        return TextUtils.isEmpty(subtitle) ? "无" : subtitle;
    }

    public boolean isPaid() {
        return paid;
    }
}

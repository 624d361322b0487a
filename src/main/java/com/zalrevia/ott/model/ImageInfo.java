package com.zalrevia.ott.model;

import com.zalrevia.ott.bean.RequestItem;
import com.zalrevia.ott.bbaqjy.R;
import com.zalrevia.ott.util.common.ImageFileNamer;

import java.io.Serializable;

/**
 * Serializable image holder; the image request is rebuilt only through setImageUrl.
 */
public class ImageInfo implements Serializable {

    private String description;
    private String link;
    private String url;
    private RequestItem imageRequest;

    public ImageInfo() {
        super();
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * Replaces any earlier image request with a new one keyed by this URL; its path is built
     * from that request, and its default image is the default drawable resource.
     */
    public void setImageUrl(String url) {
        this.url = url;
        imageRequest = new RequestItem();
        imageRequest.setUrl(url);
        imageRequest.setPath(ImageFileNamer.buildImagePath(imageRequest));
        imageRequest.setDefaultImage(R.drawable.img_default);
    }
}

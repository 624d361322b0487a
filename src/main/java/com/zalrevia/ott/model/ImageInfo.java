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
     * Replaces any earlier image request with a new one keyed by this URL; its title is the image
     * path built from that request, and its count is set to the default drawable resource.
     */
    public void setImageUrl(String url) {
        this.url = url;
        imageRequest = new RequestItem();
        imageRequest.setKey(url);
        imageRequest.setTitle(ImageFileNamer.buildImagePath(imageRequest));
        imageRequest.setCount(R.drawable.img_default);
    }
}

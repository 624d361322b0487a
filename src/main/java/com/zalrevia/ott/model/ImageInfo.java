package com.zalrevia.ott.model;

import com.zalrevia.ott.bean.RequestItem;
import com.zalrevia.ott.bbaqjy.R;
import com.zalrevia.ott.util.common.ImageFileNamer;

import java.io.Serializable;

/**
 * Serializable image holder; the image request is rebuilt only through setImageUrl.
 */
public class ImageInfo implements Serializable {

    private String name;
    private String title;
    private String url;
    private RequestItem imageRequest;

    public ImageInfo() {
        super();
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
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

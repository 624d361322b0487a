/*
 * Holds the result of a QR code request: the code image URL, uid, package id and a failure reason.
 * Setting the URL also builds an image request marked active, with a path from
 * ImageFileNamer.buildImagePath. getQrcodeRequest returns that request, and it is null until the
 * URL is set.
 */
package com.zalrevia.ott.model;

import com.zalrevia.ott.bean.RequestItem;
import com.zalrevia.ott.util.common.ImageFileNamer;

import java.io.Serializable;

public class QrcodeEntity implements Serializable {

    private String failReason;
    private String qrcodeUrl;
    private String uid;
    private String packageId;
    private RequestItem qrcodeRequest;

    public RequestItem getQrcodeRequest() {
        return qrcodeRequest;
    }

    public void setQrcodeUrl(String qrcodeUrl) {
        this.qrcodeUrl = qrcodeUrl;
        // A new request replaces the earlier one on each call.
        qrcodeRequest = new RequestItem();
        qrcodeRequest.setUrl(qrcodeUrl);
        qrcodeRequest.setActive(true);
        // The path is built after setActive, so it sees the url and the active flag.
        qrcodeRequest.setPath(ImageFileNamer.buildImagePath(qrcodeRequest));
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    /**
     * Lists the four string fields but not the request object; the label text is kept exactly as
     * written.
     */
    @Override
    public String toString() {
        return "CreateQrcodeResultEntity [qrcodeUrl=" + qrcodeUrl + ", uid=" + uid + ", packageId="
                + packageId + ", failReaon=" + failReason + "]";
    }

}

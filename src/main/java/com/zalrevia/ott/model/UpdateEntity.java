/*
 * Holds update details as strings: version, description, type, package URL, file name and
 * checksum. getFileName derives a name from the version when none has been stored.
 */
package com.zalrevia.ott.model;

import android.text.TextUtils;

import java.io.Serializable;

public class UpdateEntity implements Serializable {

    private String version;
    private String describe;
    private String type;
    private String apkUrl;
    private String fileName;
    private String md5;

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    /**
     * Fills fileName the first time it is read while empty: version "2.1" gives "apk_2.1", and a
     * null version gives "apk_null". The value is kept, so later changes to version do not change
     * it.
     */
    public String getFileName() {
        if (TextUtils.isEmpty(fileName)) {
            fileName = "apk_" + version;
        }
        return fileName;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    /**
     * Leaves out fileName and md5.
     */
    @Override
    public String toString() {
        return "UpdataEntity [version=" + version + ", describe=" + describe + ", type=" + type + ", apkUrl=" + apkUrl + "]";
    }
}

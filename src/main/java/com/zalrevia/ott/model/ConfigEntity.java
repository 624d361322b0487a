/*
 * Plain data holder filled one field at a time through setters, with no logic of its own. The
 * login integral and visit count are ints, while integral and the other values are kept as
 * strings, so callers pass whatever text they received unparsed.
 */
package com.zalrevia.ott.model;

import java.io.Serializable;

/**
 * Serializable config entry; only the uid can be read back, as the other fields have only
 * setters.
 */
public class ConfigEntity implements Serializable {

    private String uid;
    private String userCode;
    /**
     * An int here, unlike integral, which is stored as a string.
     */
    private int loginIntegral;
    private String integral;
    private String flag;
    private String phone;
    private String achievement;
    private int visitCount;

    public String getUid() {
        return uid;
    }

    public void setLoginIntegral(int loginIntegral) {
        this.loginIntegral = loginIntegral;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setVisitCount(int visitCount) {
        this.visitCount = visitCount;
    }

    public void setAchievement(String achievement) {
        this.achievement = achievement;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}

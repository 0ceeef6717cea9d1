/*
 * Serializable coupon record as the API sends it, with image variants, validity dates, single-use
 * and reuse settings, and localized text fields.
 */
package com.quasalix.templateapp.model.data;

import java.io.Serializable;

import lombok.ToString;

@ToString
public class Coupon implements Serializable {
    public int id;
    public int shopId;
    public String imageFile;
    public String preparedImageFile;
    public String beginDate;
    public String endDate;
    public boolean onlyOnce;
    public int reuseDayAfterUse;
    public int order;
    public boolean isPublic;
    public boolean del;

    /**
     * Starts as false, and that value remains when the JSON has no isUsed key, because Gson builds
     * the object through its no-argument constructor.
     */
    public boolean isUsed = false;  // 使用済みクーポンかどうかを表す

    public String created;
    public String modified;
    public String image;
    public String thumbImage;
    public String preparedImage;
    public String thumbPreparedImage;
    public String couponImage;
    public String couponThumbImage;
    public String locale;
    public String title;
    public String description;
    public String limitation;
    public String attention;
}

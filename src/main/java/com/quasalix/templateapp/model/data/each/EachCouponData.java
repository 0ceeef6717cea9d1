/*
 * Parsed coupon-list response: info plus data, whose coupons list comes from the JSON key Coupon
 * and is null when that key is missing.
 */
package com.quasalix.templateapp.model.data.each;

import com.google.gson.annotations.SerializedName;
import com.quasalix.templateapp.model.data.Coupon;
import com.quasalix.templateapp.model.data.ResponseInfo;

import java.util.List;

public class EachCouponData {
    public ResponseInfo info;
    public ResponseData data;

    public static class ResponseData {
        @SerializedName("Coupon") public List<Coupon> coupons;
    }
}

/*
 * Coupon response model: the data block can carry coupons directly under "Coupon", inside common,
 * or within the raw each element, and Shop adds a coupon list to ShopCommon.
 */
package com.quasalix.templateapp.model.data;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import lombok.ToString;

@ToString
public class CouponData {
    public ResponseInfo info;
    public Data data;

    @ToString
    public static class Data {
        public Common common;
        /**
         * Left as a raw JsonElement, so the caller has to interpret it.
         */
        public JsonElement each;
        @SerializedName("Coupon")
        public List<Coupon> coupons;
    }

    public static class Common {
        @SerializedName("Coupon")
        public List<Coupon> coupons;
    }

    public static class Shop extends ShopCommon implements Serializable {
        @SerializedName("Coupon")
        public List<Coupon> coupons;
    }
}

/*
 * Response holder shaped for Gson: info carries the server message and data.items holds the shop
 * lists, with each nested class printable through a Lombok-generated toString.
 */
package com.quasalix.templateapp.model.data;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.ToString;

@ToString
public class EachShopListData {
    public ResponseInfo info;
    public ResponseData data;

    @ToString
    public static class ResponseData {
        public Items items;
    }

    @ToString
    public static class Items {
        @SerializedName("favorite")
        public List<Shop> favorites;
        /**
         * Kept as a raw JsonElement, so its structure is left for callers to read.
         */
        public JsonElement each;
    }

    @ToString
    public static class Shop {
        public int shopId;
        public String name;
        public String shopName;
        public String locale;
        public Boolean isFavorite;
    }
}

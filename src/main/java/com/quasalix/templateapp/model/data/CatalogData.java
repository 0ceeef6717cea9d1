/*
 * Gson response model for a catalog listing: info, plus a data block with the shop's download
 * setting and a catalog list under the "Shop" and "Catalog" keys, a common catalog list, and an
 * untyped each element.
 */
package com.quasalix.templateapp.model.data;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import lombok.ToString;

@ToString
public class CatalogData {
    public ResponseInfo info;
    public ResponseData data;

    public static class ResponseData {
        @SerializedName("Shop")
        public ShopSettings shop;
        @SerializedName("Catalog")
        public List<Catalog> catalogs;
        public Common common;
        /**
         * Kept as a JsonElement, so Gson maps no structure here and the caller must read it.
         */
        public JsonElement each;
    }

    public static class ShopSettings implements Serializable {
        public boolean isAllowDownloadCatalog;
    }

    public static class Common {
        @SerializedName("Catalog")
        public List<Catalog> catalogs;
    }

    public static class Catalog implements Serializable {
        public int id;
        public int shopId;
        public String locale;
        public String title;
        public String body;
        public String pdf;
        public String pdfFile;
        public int order;
        /**
         * isPublic and del arrive as ints rather than booleans.
         */
        public int isPublic;
        public int del;
        public String created;
        public String modified;
    }

    /**
     * Extends ShopCommon with the shop's own catalog list, read from the "Catalog" key.
     */
    public static class Shop extends ShopCommon implements Serializable {
        @SerializedName("Catalog")
        public List<Catalog> catalogs;
    }
}

/*
 * Photo response that may carry photos three ways: a top-level Photo list, a common block with its
 * own list, and raw each JSON. A Shop key supplies settings such as isAllowDownloadPhoto. Shop
 * extends the shared shop fields with its own Photo list.
 */
package com.quasalix.templateapp.model.data;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import lombok.ToString;

@ToString
public class PhotoListData {
    public ResponseInfo info;
    public Data data;

    @ToString
    public static class Common {
        @SerializedName("Photo")
        public List<Photo> photos;
    }

    @ToString
    public static class Data {
        public Common common;
        public JsonElement each;
        @SerializedName("Photo")
        public List<Photo> photos;
        @SerializedName("Shop")
        public ShopSettings shop;
    }

    @ToString
    public static class Shop extends ShopCommon implements Serializable{
        @SerializedName("Photo")
        public List<Photo> photos;
    }

    @ToString
    public static class ShopSettings {
        public boolean isAllowDownloadPhoto;
    }
}

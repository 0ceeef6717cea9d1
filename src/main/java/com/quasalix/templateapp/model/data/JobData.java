/*
 * Job listing response that can arrive in three shapes: a flat Job list, a common block holding
 * its own Job list, and an each element left as raw JSON. Shop adds a Job list to the shared shop
 * fields. The Job key is capitalised in the JSON, so every list field maps through
 * @SerializedName.
 */
package com.quasalix.templateapp.model.data;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import lombok.ToString;

@ToString
public class JobData {
    public ResponseInfo info;
    public ResponseData data;

    public static class Shop extends ShopCommon implements Serializable{
        @SerializedName("Job")
        public List<Job> jobs;
    }

    static public class ResponseData {
        @SerializedName("Job")
        public List<Job> jobs;
        public Common common;
        /**
         * Raw JsonElement; its layout is left to the caller.
         */
        public JsonElement each;
    }

    static public class Job implements Serializable {
        public int id;
        public int shopId;
        public int isPublic;
        public String body;
        public String url;
        public String image;
        public String thumbImage;
        public String locale;
        public String title;
        public int order;
        public int del;
        public String imageFile;
        public String created;
        public String modified;
    }

    static public class Common {
        @SerializedName("Job")
        public List<Job> jobs;
    }
}

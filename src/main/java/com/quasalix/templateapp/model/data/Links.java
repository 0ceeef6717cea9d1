/*
 * Response listing links, where each Item wraps one Link under the JSON key Link, giving each
 * entry an id, title, url and locale.
 */
package com.quasalix.templateapp.model.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.ToString;

@ToString
public class Links {
    public ResponseInfo info;
    public ResponseData data;

    public static class Item {
        @SerializedName("Link")
        public Link link;
    }

    public static class Link {
        public int id;
        public String title;
        public String url;
        public String locale;
    }

    public static class ResponseData {
        public List<Links.Item> items;
    }
}

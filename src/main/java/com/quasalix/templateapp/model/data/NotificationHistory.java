package com.quasalix.templateapp.model.data;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Notification history page; each entry's content stays raw JSON, decoded by contentType.
 */
public class NotificationHistory {
    public ResponseData data;
    public ResponseInfo info;

    public static class ResponseData {
        @SerializedName("NotificationHistory")
        public ArrayList<NotificationContent> notificationHistory;
        public Paging paging;
    }

    public static class NotificationContent implements Serializable {
        /**
         * Left unparsed because its shape varies with contentType.
         */
        public JsonElement content;
        public String contentType;
        public boolean read;
        public String sentDatetime;
        public String id;
    }

    /**
     * Paging metadata from the server; prevPage and nextPage tell whether more pages exist.
     */
    public static class Paging implements Serializable{
        public int count;
        public ArrayList<String> options;
        public int page;
        public int pageCount;
        public boolean prevPage;
        public boolean nextPage;
        public int limit;
        public String order;
        public String paramType;
        public int current;
    }
}

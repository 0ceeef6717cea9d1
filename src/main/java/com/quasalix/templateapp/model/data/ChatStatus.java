/*
 * Chat status response whose only typed value is common.jobOfferChat, a Boolean left null when
 * absent; each stays raw JSON, and @Data adds accessors, equals and hashCode.
 */
package com.quasalix.templateapp.model.data;

import com.google.gson.JsonElement;

import lombok.Data;

@Data
public class ChatStatus {
    public ResponseInfo info;
    public ResponseData data;

    @Data
    public static class ResponseData {
        public Items items;
    }

    @Data
    public static class Items {
        public Common common;
        public JsonElement each;
    }

    @Data
    public static class Common {
        public Boolean jobOfferChat;
    }
}

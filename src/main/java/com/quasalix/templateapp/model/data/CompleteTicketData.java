/*
 * Response model whose data.items list wraps each ticket in an Item read from the "CompleteStamp"
 * key, so callers unwrap item.completeTicket.
 */
package com.quasalix.templateapp.model.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.ToString;

public class CompleteTicketData {

    public ResponseInfo info;
    public Data data;

    @ToString
    public static class Data {
        @SerializedName("items")
        public List<Item> items;
    }


    @ToString
    public static class Item {
        @SerializedName("CompleteStamp")
        public CompleteTicket completeTicket;
    }
}

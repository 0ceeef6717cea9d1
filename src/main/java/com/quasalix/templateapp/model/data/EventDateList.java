/*
 * Response whose data pairs a list of string items with one ymNextTopic string, beside the shared
 * info message.
 */
package com.quasalix.templateapp.model.data;

import java.util.List;

import lombok.ToString;

@ToString
public class EventDateList {
    public ResponseInfo info;
    public Data         data;

    @ToString
    public static class Data {
        public String       ymNextTopic;
        public List<String> items;
    }
}

/*
 * Response model that holds the day's topics under data.items.
 */
package com.quasalix.templateapp.model.data;

import java.util.List;

import lombok.ToString;

@ToString
public class DayTopics {
    public ResponseInfo info;
    public Data data;

    @ToString
    public class Data {
        public List<Topic> items;
    }
}

/*
 * Menu response carrying a common list of MenuCategory plus an each element kept as raw, unmapped
 * JSON.
 */
package com.quasalix.templateapp.model.data;

import com.google.gson.JsonElement;

import java.util.List;

import lombok.ToString;

@ToString
public class MenuData {
    public ResponseInfo info;
    public Data data;

    @ToString
    public static class Data {
        public List<MenuCategory> common;
        public JsonElement each; 
    }
}

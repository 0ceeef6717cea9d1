/*
 * Response listing beacon items plus a config block; each Item pairs an IBeacon with a StampCode
 * read from the capitalised JSON keys Ibeacon and StampCode.
 */
package com.quasalix.templateapp.model.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import lombok.ToString;

@ToString
public class IBeaconData {
    static public class Config {
        /**
         * Kept as a String, so any numeric use needs parsing by the reader.
         */
        @SerializedName("ibeacon_distance")
        public String iBeaconDistance;
    }

    @ToString
    static public class Data {
        public Config     config;
        public List<Item> items;
    }

    /**
     * Both field types are Serializable too, so an Item serializes whole.
     */
    static public class Item implements Serializable{
        @SerializedName("Ibeacon")
        public IBeacon  ibeacon;
        @SerializedName("StampCode")
        public StampCode stampCode;
    }

    public ResponseInfo info;
    public Data data;
}

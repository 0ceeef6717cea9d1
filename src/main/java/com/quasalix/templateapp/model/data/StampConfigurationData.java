/*
 * Stamp configuration response whose data.items pairs one StampSetup with a list of StampCode
 * entries, read from the JSON keys StampSetup and StampCode. Items and StampSetup are
 * Serializable, and StampCode is too, so an Items object serializes whole.
 */
package com.quasalix.templateapp.model.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import lombok.ToString;

@ToString
public class StampConfigurationData {
    public ResponseInfo info;
    public Data data;

    @ToString
    static public class Items implements Serializable {
        @SerializedName("StampSetup")
        public StampSetup        stampSetup;
        /**
         * Declared as ArrayList rather than List, so the field type itself is Serializable.
         */
        @SerializedName("StampCode")
        public ArrayList<StampCode> stampCodes;
    }

    @ToString
    static public class StampSetup implements  Serializable{
        public int    id;
        public int    shopId;
        public boolean isUseStamp;
        public int          stampRequiredNumber;
        public int          stampButtonImageType;
        public String       stampButtonImageFile;
        public int          snsDistributionNumber;
        public String       ticketCode;
        public String       created;
        public String       modified;
        public String       stampButtonImage;
        public String       locale;
        public String       stampCardMessage;
        public String       stampInfo;
    }

    @ToString
    static public class Data {
        public Items items;
    }
}

/*
 * Holds a parsed privilege response: info plus a Data object whose items list wraps one Privilege
 * per entry. Each Item reads its Privilege from the JSON key Stamp, not Privilege. toString at
 * every level nests the inner objects' toString, so printing the root shows the whole tree down to
 * each Privilege field.
 */
package com.quasalix.templateapp.model.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StampPrivilegeData {
    public ResponseInfo info;
    public Data data;

    public static class Privilege {
        public int id;
        public String datetime;
        /**
         * period_day is an int and reads 0 when absent; datetime stays an unparsed string.
         */
        public int period_day;
        public String image;
        public String locale;
        public String title;
        public String body;
        public String specialReport;
        @Override
        public String toString() {
            return "StampPrivilegeData.Privilege(" +
                    "id=" + this.id +
                    ", datetime=" + this.datetime +
                    ", period_day=" + this.period_day +
                    ", image=" + this.image +
                    ", locale=" + this.locale +
                    ", title=" + this.title +
                    ", body=" + this.body +
                    ", specialReport=" + this.specialReport +
                    ")";
        }
    }

    public static class Item {
        @SerializedName("Stamp") public Privilege privilege;

        @Override
        public String toString() {
            return "StampPrivilegeData.Item(" +
                    "privilege=" + this.privilege +
                    ")";
        }
    }

    public static class Data {
        /**
         * items is null, not empty, when the key is missing, so callers must null-check it before
         * iterating.
         */
        @SerializedName("items") public List<Item> items;

        @Override
        public String toString() {
            return "StampPrivilegeData.Data(" +
                    "items=" + this.items +
                    ")";
        }
    }

    @Override
    public String toString() {
        return "StampPrivilegeData(" +
                "info=" + this.info +
                ", data=" + this.data +
                ")";
    }
}

/*
 * Holds a parsed stamp-list response: an info block plus a list in which each Data entry pairs one
 * MemberStamp record with one StampCode record. The nested types are plain public-field holders
 * filled by Gson, which reads the two halves of each entry from the JSON keys MemberStamp and
 * StampCode. Only the nested types override toString; each prints every field, and Data prints its
 * two parts through their own toString.
 */
package com.quasalix.templateapp.model.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StampMemberData {
    public ResponseInfo info;
    public List<Data> data;

    public static class MemberStamp {
        /**
         * Primitive fields keep 0 or false when the JSON omits them, so a missing value reads the
         * same as a real zero or false.
         */
        public int id;
        public int member_id;
        public int stamp_code_id;
        public boolean is_completed;
        public boolean flag;
        /**
         * Timestamps stay as raw strings; nothing here parses them.
         */
        public String created;
        public String modified;
        @Override
        public String toString() {
            return "StampMemberData.MemberStamp(" +
                    "id=" + this.id +
                    ", member_id=" + this.member_id +
                    ", stamp_code_id=" + this.stamp_code_id +
                    ", is_completed=" + this.is_completed +
                    ", flag=" + this.flag +
                    ", created=" + this.created +
                    ", modified=" + this.modified  +
                    ")";
        }
    }

    public static class StampCode {
        public int id;
        public int shop_id;
        public int branch_shop_id;
        public String stamp_code;
        public String stamp_image_file;
        public int stamp_give_number;
        public boolean stamp_enable_limit;
        public boolean is_allow_stamp_code;
        public boolean sns_distribution_stamp;
        public boolean del;
        public String created;
        public String modified;
        public String stamp_image;
        public String thumb_stamp_image;
        @Override
        public String toString() {
            return "StampMemberData.StampCode(" +
                    "id=" + this.id +
                    ", shop_id=" + this.shop_id +
                    ", branch_shop_id=" + this.branch_shop_id +
                    ", stamp_code=" + this.stamp_code +
                    ", stamp_image_file=" + this.stamp_image_file +
                    ", stamp_give_number=" + this.stamp_give_number +
                    ", stamp_enable_limit=" + this.stamp_enable_limit +
                    ", is_allow_stamp_code=" + this.is_allow_stamp_code +
                    ", sns_distribution_stamp=" + this.sns_distribution_stamp +
                    ", del=" + this.del +
                    ", created=" + this.created +
                    ", modified=" + this.modified +
                    ", stamp_image=" + this.stamp_image +
                    ", thumb_stamp_image=" + this.thumb_stamp_image +
                    ")";
        }
    }

    public static class Data {
        @SerializedName("MemberStamp")
        public StampMemberData.MemberStamp memberStamp;
        @SerializedName("StampCode")
        public StampMemberData.StampCode stampCode;
        @Override
        public String toString() {
            return "StampMemberData.Data(" +
                    "memberStamp=" + this.memberStamp +
                    ", stampCode=" + this.stampCode +
                    ")";
        }
    }
}

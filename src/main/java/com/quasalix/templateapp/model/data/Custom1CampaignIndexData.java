/*
 * Campaign index response: one campaign with its open flag and dates, plus the stamp codes offered
 * in it. Each StampCode implements StampReceiveDialogActivity.StampCode, exposing stampCode and
 * stampImage through getCode and getImageUrl, so these records can be passed where that interface
 * is expected.
 */
package com.quasalix.templateapp.model.data;

import com.google.gson.annotations.SerializedName;
import com.quasalix.templateapp.StampReceiveDialogActivity;

import java.io.Serializable;
import java.util.List;

import lombok.ToString;

@ToString
public class Custom1CampaignIndexData {
    public ResponseInfo info;
    public ResponseData data;

    /**
     * This block, Campaign and StampCode are all Serializable, so the whole response data can be
     * serialized without a nested field failing.
     */
    public static class ResponseData implements Serializable {
        public Campaign campaign;

        @SerializedName("stampCodes")
        public List<StampCode> stampCodes;
    }

    public static class Campaign implements Serializable {
        public String title;
        public String locale;
        public String beginDate;
        public String endDate;
        public String description;
        public int id;
        public boolean isOpen;
    }

    public static class StampCode implements StampReceiveDialogActivity.StampCode, Serializable {
        public int id;
        public int campaignId;
        public int stampGiveNumber;
        public String title;
        public String locale;
        public String stampCode;
        public boolean hasStamp;
        public String beginDate;
        public String endDate;
        public String stampImage;
        public String thumbStampImage;

        /**
         * Returns the raw code string, which is null if the JSON lacked stampCode.
         */
        @Override
        public String getCode() {
            return stampCode;
        }

        /**
         * Returns the full-size image, not thumbStampImage.
         */
        @Override
        public String getImageUrl() {
            return stampImage;
        }
    }
}

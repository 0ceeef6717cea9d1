/*
 * Parsed styles response whose data holds the Styles read from the JSON key Shop.
 */
package com.quasalix.templateapp.model.data;

import com.google.gson.annotations.SerializedName;

public class StylesData {
    public ResponseInfo info;
    public ResponseData data;

    public static class ResponseData {
        @SerializedName("Shop")
        public Styles style;
    }
}

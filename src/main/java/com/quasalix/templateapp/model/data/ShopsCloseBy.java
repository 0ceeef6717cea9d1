/*
 * Nearby-shop response; each final Shop adds a favorite flag and latitude and longitude doubles to
 * the shared shop fields.
 */
package com.quasalix.templateapp.model.data;

import java.util.List;

public class ShopsCloseBy {
    public ResponseInfo info;
    public ResponseData data;

    static public class ResponseData {
        public List<Shop> items;
    }

    public static final class Shop extends ShopCommon {
        public boolean isFavorited;
        public double latitude;
        public double longitude;
    }
}

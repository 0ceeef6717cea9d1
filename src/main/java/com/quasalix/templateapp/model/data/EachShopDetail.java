/*
 * Response model for one shop's detail screen. Its data gathers the shop record with lists of
 * detail rows, photos, movies, menu entries, topics and menu categories, each read from a
 * capitalised JSON key. In Shop, primitive flags and ints default to false or 0 when absent, while
 * the boxed longitude, latitude and the two download flags can be null.
 */
package com.quasalix.templateapp.model.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.ToString;

@ToString
public class EachShopDetail {
    public ResponseInfo info;
    public ResponseData data;

    @ToString
    public static class ResponseData {
        @SerializedName("Shop")
        public Shop shop;
        @SerializedName("ShopDetail")
        public List<ShopDetail> shopDetails;
        @SerializedName("Photo")
        public List<Photo> photos;
        /**
         * Movie entries reuse MovieData.Movie instead of a type declared here.
         */
        @SerializedName("Movie")
        public List<MovieData.Movie> movies;
        @SerializedName("ShopMenu")
        public List<ShopMenu> shopMenus;
        @SerializedName("Topic")
        public List<Topic> topics;
        @SerializedName("MenuCategory")
        public List<MenuCategory> menuCategories;
    }

    @ToString
    public static class Shop {
        public int id;
        public String shopType;
        public String phone;
        public String email;
        public boolean jobOfferChat;
        public boolean isAllowStamp;
        public String chatButtonColor;
        public Boolean isAllowDownloadCatalog;
        public Boolean isAllowDownloadPhoto;
        /**
         * Plain int, so it reads 0 when the JSON omits it.
         */
        public int shopMenuIconStyle;
        public String shopMenuIconColor;

        public Double longitude;
        public Double latitude;
        public String chatButtonImage;
        public String locale;
        public String name;
        public String address;
        public String chatButtonLabel;
    }

    @ToString
    public static class ShopDetail {
        public String locale;
        public String label;
        public String content;
    }

    /**
     * Each menu entry carries its label, display order, custom icon thumbnail and link target.
     */
    @ToString
    public static class ShopMenu {
        public String item;
        public int order;
        public String label;
        public String thumbCustomImage;
        public String link;
    }
}

/*
 * Holds the parsed top-screen response: info plus data.items, which gathers the shop record, top
 * images, top menu entries, ads and ticker strings, each read from a capitalized JSON key such as
 * Shop or TopMenu. The types are public-field holders filled by Gson, with no logic beyond
 * toString, which at every level prints nested objects and lists through their own toString. The
 * Shop part is the source Styles.setShopStyles copies its four custom style fields from.
 */
package com.quasalix.templateapp.model.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TopScreenContents {
    public ResponseInfo info;
    public Data data;

    public static class Shop {
        public String id;
        public String shopType;
        public String customSectionColor;
        public String customBackgroundColor;
        public String customFontColor;
        /**
         * topMenuIconStyle and isAllowLock are boxed, so they are null when absent, and unboxing
         * them without a check throws NullPointerException.
         */
        public Integer topMenuIconStyle;
        public String topMenuIconColor;
        public Boolean isAllowLock;
        /**
         * langs is null, not an empty list, when the key is missing.
         */
        public List<String> langs;
        public String email;
        public String customHeaderImage;
        public String customFooterImage;
        public String customBackgroundImage;
        public String locale;
        public String name;
        @Override
        public String toString() {
            return "TopScreenContents.Shop(" +
                    "id=" + this.id +
                    ", shopType=" + this.shopType +
                    ", customSectionColor=" + this.customSectionColor +
                    ", customBackgroundColor=" + this.customBackgroundColor +
                    ", customFontColor=" + this.customFontColor +
                    ", topMenuIconStyle=" + this.topMenuIconStyle +
                    ", topMenuIconColor=" + this.topMenuIconColor +
                    ", isAllowLock=" + this.isAllowLock +
                    ", langs=" + this.langs +
                    ", email=" + this.email +
                    ", customHeaderImage=" + this.customHeaderImage +
                    ", customFooterImage=" + this.customFooterImage +
                    ", customBackgroundImage=" + this.customBackgroundImage +
                    ", locale=" + this.locale +
                    ", name=" + this.name +
                    ")";
        }
    }

    public static class TopImage {
        public String shopId;
        public String transitionType;
        public String transitionContent;
        public String image;
        public String thumbImage;
        @Override
        public String toString() {
            return "TopScreenContents.TopImage(" +
                    "shopId=" + this.shopId +
                    ", transitionType=" + this.transitionType +
                    ", transitionContent=" + this.transitionContent +
                    ", image=" + this.image +
                    ", thumbImage=" + this.thumbImage +
                    ")";
        }
    }

    public static class TopMenu {
        public String item;
        /**
         * order and maxId are boxed Integers, null when absent; nothing here sorts entries by
         * order, so the list keeps the JSON array order.
         */
        public Integer order;
        public String label;
        public String thumbCustomImage;
        public String link;
        public Integer maxId;
        @Override
        public String toString() {
            return "TopScreenContents.TopMenu(" +
                    "item=" + this.item +
                    ", order=" + this.order +
                    ", label=" + this.label +
                    ", thumbCustomImage=" + this.thumbCustomImage +
                    ", link=" + this.link +
                    ", maxId=" + this.maxId +
                    ")";
        }
    }

    public static class Items {
        @SerializedName("Shop")
        public Shop shop;
        /**
         * Each list is null when its key is missing and otherwise keeps the element order of the
         * JSON array.
         */
        @SerializedName("TopImage")
        public List<TopImage> topImages;
        @SerializedName("TopMenu")
        public List<TopMenu> topMenu;
        @SerializedName("Ad")
        public List<Ad> ad;
        @SerializedName("Ticker")
        public List<String> ticker;
        @Override
        public String toString() {
            return "TopScreenContents.Items(" +
                    "shop=" + this.shop +
                    ", topImages=" + this.topImages +
                    ", topMenu=" + this.topMenu +
                    ", ad=" + this.ad +
                    ", ticker=" + this.ticker +
                    ")";
        }
    }

    /**
     * Data only wraps items; a response without items leaves it null, so data.items needs a null
     * check as well as data.
     */
    public static class Data {
        public Items items;
        @Override
        public String toString() {
            return "TopScreenContents.Data(" +
                    "items=" + this.items +
                    ")";
        }
    }

    @Override
    public String toString() {
        return "TopScreenContents(" +
                "info=" + this.info +
                ", data=" + this.data +
                ")";
    }
}

/*
 * Holds one topic as a flat Serializable record, so it can be passed whole in Intent extras or
 * Bundles. Besides its own content fields it carries the shop name and the same four custom style
 * fields as Styles, so the style values come with the record itself. toString lists every field.
 */
package com.quasalix.templateapp.model.data;

import java.io.Serializable;

public class Topic implements Serializable {
    public int id;
    public int shopId;
    public String imageFile;
    public String datetime;
    public int order;
    /**
     * isPublic and del are primitive booleans and read false when absent, the same as an explicit
     * false.
     */
    public boolean isPublic;
    public boolean del;
    public String created;
    public String modified;
    /**
     * image, imageLink and thumbImage are plain strings; nothing here checks them or derives them
     * from imageFile.
     */
    public String image;
    public String imageLink;
    public String thumbImage;
    public String locale;
    public String title;
    public String body;
    public String description;
    public String shopName;
    public String customSectionColor;
    public String customBackgroundColor;
    public String customFontColor;
    public String customBackgroundImage;
    @Override
    public String toString() {
        return "Topic(" +
                "id=" + this.id +
                ", shopId=" + this.shopId +
                ", imageFile=" + this.imageFile +
                ", datetime=" + this.datetime +
                ", order=" + this.order +
                ", isPublic=" + this.isPublic +
                ", del=" + this.del +
                ", created=" + this.created +
                ", modified=" + this.modified +
                ", image=" + this.image +
                ", imageLink=" + this.imageLink +
                ", thumbImage=" + this.thumbImage +
                ", locale=" + this.locale +
                ", title=" + this.title +
                ", body=" + this.body +
                ", description=" + this.description +
                ", shopName=" + this.shopName +
                ", customSectionColor=" + this.customSectionColor +
                ", customBackgroundColor=" + this.customBackgroundColor +
                ", customFontColor=" + this.customFontColor +
                ", customBackgroundImage=" + this.customBackgroundImage +
                ")";
    }
}

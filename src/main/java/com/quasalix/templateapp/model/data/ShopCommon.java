/*
 * Shop fields shared by the Shop subclasses in JobData, MovieData, PhotoListData and ShopsCloseBy,
 * including colour and background customisation strings; Serializable so those subclasses
 * serialize these fields too.
 */
package com.quasalix.templateapp.model.data;

import java.io.Serializable;

public class ShopCommon implements  Serializable{
    public int areaId;
    public String created;
    public String modified;
    public int masterShopId;
    public String customFontColor;
    public String customBackgroundImage;
    public String customBackgroundColor;
    public String customSectionColor;
    public int id;
    public int shopId;
    public int groupId;
    public String name;
    public String shopName;
    public int order;
}

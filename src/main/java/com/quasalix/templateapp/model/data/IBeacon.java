/*
 * Serializable beacon entry linking a shop and uuid to an action type, target shop, message, url
 * and stamp code id; every field is public.
 */
package com.quasalix.templateapp.model.data;

import java.io.Serializable;

import lombok.ToString;

@ToString
public class IBeacon implements Serializable{
    public int    id;
    public int    shopId;
    public String uuid;
    public String actionType;
    public int    actionShopId;
    public String created;
    public String modified;
    public String locale;
    public String message;
    public String url;
    public String stampCodeId;
}

/*
 * Response holding a server message plus a list of menu categories.
 */
package com.quasalix.templateapp.model.data;

import java.util.List;

import lombok.ToString;

@ToString
public class EachShopMenuData {
    public ResponseInfo info;
    public List<MenuCategory> data;
}

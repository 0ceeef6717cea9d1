/*
 * Serializable photo record with nullable wrapper fields, so ids, order and isTmp read as null
 * rather than zero or false when the JSON omits them.
 */
package com.quasalix.templateapp.model.data;

import java.io.Serializable;

import lombok.ToString;

@ToString
public class Photo implements Serializable{
    public Integer id;
    public Integer shopId;
    public String imageFile;
    public Integer order;
    public Boolean isTmp;
    public String created;
    public String modified;
    public String image;
    public String thumbImage;
    public String locale;
    public String description;
}

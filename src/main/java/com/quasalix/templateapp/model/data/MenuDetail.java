/*
 * Single menu entry; menuCategoryId ties it to its MenuCategory, and Lombok @Data supplies
 * accessors, equals and hashCode.
 */
package com.quasalix.templateapp.model.data;

import java.io.Serializable;

import lombok.Data;

@Data
public class MenuDetail implements Serializable {
    Integer id;
    Integer menuCategoryId;
    Integer order;
    String  image;
    String  thumbImage;
    String  locale;
    String  title;
    String  body;
}

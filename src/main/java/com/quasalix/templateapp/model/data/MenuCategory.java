/*
 * Menu category where Lombok @Data generates getters, setters, equals and hashCode over
 * package-private fields; the JSON key MenuDetails fills the detail list.
 */
package com.quasalix.templateapp.model.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class MenuCategory implements Serializable {
    Integer id;
    Integer order;
    String  image;
    String  thumbImage;
    String  locale;
    String  title;

    @SerializedName("MenuDetails")
    List<MenuDetail> menuDetails;
}

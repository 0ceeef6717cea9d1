/*
 * Holds one advertisement's link URL and image; @ToString gives a readable string form.
 */
package com.quasalix.templateapp.model.data;

import lombok.ToString;

/**
 * 広告情報
 */
@ToString
public class Ad {
    public String url;
    public String image;
}

/*
 * Holds four custom shop style values and fills them from one of two shop types, returning itself
 * so calls can chain; being Serializable, it can travel in Intent extras or Bundles.
 */
package com.quasalix.templateapp.model.data;

import android.text.TextUtils;

import com.quasalix.templateapp.MainApplication;

import java.io.Serializable;

public class Styles implements Serializable {
    public String customFontColor;
    public String customSectionColor;
    public String customBackgroundImage;
    public String customBackgroundColor;

    /**
     * Copies all four values as they are, so null or empty shop values overwrite existing ones
     * with no fallback.
     */
    public Styles setShopStyles(TopScreenContents.Shop shop) {
        customFontColor = shop.customFontColor;
        customSectionColor = shop.customSectionColor;
        customBackgroundImage = shop.customBackgroundImage;
        customBackgroundColor = shop.customBackgroundColor;
        return this;
    }

    /**
     * Falls back field by field to MainApplication.styles when the shop value is null or empty;
     * e.g. an empty customFontColor takes the app-wide one, so MainApplication.styles must be set
     * whenever any field is empty.
     */
    public Styles setShopStyles(ShopCommon shop) {
        customFontColor = TextUtils.isEmpty(shop.customFontColor) ? MainApplication.styles.customFontColor :
                shop.customFontColor;
        customSectionColor = TextUtils.isEmpty(shop.customSectionColor) ? MainApplication.styles.customSectionColor :
                shop.customSectionColor;
        customBackgroundImage = TextUtils.isEmpty(shop.customBackgroundImage) ? MainApplication.styles.customBackgroundImage :
                shop.customBackgroundImage;
        customBackgroundColor = TextUtils.isEmpty(shop.customBackgroundColor) ? MainApplication.styles.customBackgroundColor :
                shop.customBackgroundColor;
        return this;
    }
}

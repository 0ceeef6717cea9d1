/*
 * Stamp code that satisfies StampReceiveDialogActivity.StampCode: getCode returns stampCode, and
 * getImageUrl returns thumbStampImage, not stampImageFile. It is Serializable so it can sit inside
 * IBeaconData.Item and StampConfigurationData.Items.
 */
package com.quasalix.templateapp.model.data;

import com.quasalix.templateapp.StampReceiveDialogActivity;

import java.io.Serializable;

import lombok.ToString;

@ToString
public class StampCode implements StampReceiveDialogActivity.StampCode, Serializable {
    public int    id;
    public String stampCode;
    public String stampImageFile;
    public int stampGiveNumber;
    public String thumbStampImage;

    @Override
    public String getCode() {
        return stampCode;
    }

    @Override
    public String getImageUrl() {
        return thumbStampImage;
    }
}

/*
 * Serializable record of one completed-stamp ticket; its snake_case field names are the JSON keys
 * Gson matches by default, and image and thumb_image sit beside the raw image_file.
 */
package com.quasalix.templateapp.model.data;

import java.io.Serializable;

import lombok.ToString;

@ToString
public class CompleteTicket implements Serializable {
    public int id;
    public int stamp_id;
    public int member_id;
    public String title;
    public String body;
    public String image_file;
    public String datetime;
    public boolean del;
    public boolean is_used;
    public String period_datetime;
    public String created;
    public String modified;

    public String image;
    public String thumb_image;
}

/*
 * Movie response whose Movie entries hold every field, ids and order included, as strings; the top
 * level, Common and Shop each carry a Movie list under the JSON key Movie.
 */
package com.quasalix.templateapp.model.data;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.ToString;

@ToString
public class MovieData {
    public ResponseInfo info;
    public ResponseData data;

    @ToString
    public static class Movie  implements Serializable{
        public String id;
        public String shopId;
        public String url;
        public String date;
        public String duration;
        public String order;
        public String created;
        public String modified;
        public String locale;
        public String title;
        public String body;

        /**
         * Matches youtu.be/ or y2u.be/ paths or a v= parameter, case-insensitively, and returns
         * the first non-null group of the first match: watch?v=Ab_3&t=5 gives Ab_3 because the
         * character class stops at &. No match gives an empty string; url must be non-null.
         */
        public String getYoutubeVideoId() {
            String pattern = "(?:youtu\\.be/([\\w-]+)|y2u\\.be/([\\w-]+)|v=([\\w-]+))";
            Pattern compiledPattern = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
            Matcher matcher = compiledPattern.matcher(url);
            if (matcher.find()) {
                for (int i = 1; i <= matcher.groupCount(); i++) {
                    if (matcher.group(i) != null) {
                        return matcher.group(i);
                    }
                }
            }
            return "";
        }

        /**
         * Null when no id is found, otherwise the YouTube image path for that id ending in /0.jpg;
         * the regex runs twice per call.
         */
        public String getThumbUrl() {
            if(getYoutubeVideoId().isEmpty()) return null;
            return "http://img.youtube.com/vi/" + getYoutubeVideoId() + "/0.jpg";
        }
    }

    public static class Shop  extends ShopCommon implements Serializable{
        @SerializedName("Movie")
        public List<Movie> movies;
    }

    static public class ResponseData {
        @SerializedName("Movie")
        public List<Movie> movies;
        public Common common;
        public JsonElement each;
    }

    static public class Common {
        @SerializedName("Movie")
        public List<Movie> movies;
    }
}

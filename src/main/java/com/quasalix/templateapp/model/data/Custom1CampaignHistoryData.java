/*
 * Campaign history response: each campaign carries its dates and description plus Point entries,
 * each giving a title, the owning campaignId and a point count, matched to JSON keys by field
 * name.
 */
package com.quasalix.templateapp.model.data;

import java.util.List;

public class Custom1CampaignHistoryData {
    public ResponseData data;
    public ResponseInfo info;

    public static class ResponseData {
        public List<Campaign> campaigns;
    }

    public static class Campaign {
        public int id;
        public String title;
        public String locale;
        public String description;
        public String beginDate;
        public String endDate;
        public List<Point> points;
    }

    public static class Point {
        public String title;

        public int campaignId;
        public int points;
    }
}

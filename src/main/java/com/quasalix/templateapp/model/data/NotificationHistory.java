/*
 * Paged notification response: each NotificationContent keeps its content as a Gson JsonElement,
 * and Paging records count, page, limit and navigation flags. NotificationContent and Paging
 * implement Serializable, and content survives Java serialization through the custom writeObject
 * and readObject hooks.
 */
package com.quasalix.templateapp.model.data;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamField;
import java.io.Serializable;
import java.util.ArrayList;

public class NotificationHistory {
    public ResponseData data;
    public ResponseInfo info;

    public static class ResponseData {
        @SerializedName("NotificationHistory")
        public ArrayList<NotificationContent> notificationHistory;
        public Paging paging;
    }

    public static class NotificationContent implements Serializable {
        /**
         * JsonElement is not Serializable, so content is serialized as its JSON text.
         */
        private static final ObjectStreamField[] serialPersistentFields = {
                new ObjectStreamField("contentType", String.class),
                new ObjectStreamField("read", boolean.class),
                new ObjectStreamField("sentDatetime", String.class),
                new ObjectStreamField("id", String.class)};

        /**
         * Left out of serialPersistentFields, so defaultWriteObject skips it and writeObject
         * appends it separately.
         */
        public JsonElement content;
        public String contentType;
        public boolean read;
        public String sentDatetime;
        public String id;

        /**
         * Writes the four listed fields first, then content as its JSON text or null; readObject
         * must read in this same order.
         */
        private void writeObject(ObjectOutputStream out) throws IOException {
            out.defaultWriteObject();
            out.writeObject(content == null ? null : content.toString());
        }

        /**
         * Mirrors writeObject: restores the four default fields, then reads one string and
         * re-parses it with JsonParser, so a null string restores null content.
         */
        private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
            in.defaultReadObject();
            String json = (String) in.readObject();
            content = json == null ? null : new JsonParser().parse(json);
        }
    }

    public static class Paging implements Serializable{
        public int count;
        public ArrayList<String> options;
        public int page;
        public int pageCount;
        public boolean prevPage;
        public boolean nextPage;
        public int limit;
        public String order;
        public String paramType;
        public int current;
    }
}

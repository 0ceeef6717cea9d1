/*
 * Keeps a list of used coupons in a file in the root of public external storage and sends it with
 * the member profile to the server. The file holds one line: the base64 of a JSON object whose
 * array under a fixed key lists entries with an id and a date. store reads the whole file, appends
 * one entry and rewrites it. inform reads the same array and posts it as form fields to
 * /members/edit, along with whichever profile fields are non-null, then reports the outcome to an
 * OnInformComplete callback.
 */
package com.quasalix.templateapp.util;

import android.os.Environment;
import android.util.Base64;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.quasalix.templateapp.Constants;
import com.quasalix.templateapp.model.data.Coupon;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class CouponPersistentUtil {
    private static final String TAG = CouponPersistentUtil.class.getSimpleName();

    private static final String PERSISTENT_FILENAME = ".misete_persistent";
    private static final String KEY_ID = "id";
    private static final String KEY_DATE = "date";

    private CouponPersistentUtil() {
    }

    public static void store(Coupon coupon) {
        JsonObject json = readJsonData();

        // getAsJsonArray yields null when the key is absent, as on the first store, so a fresh
        // array is started.
        JsonArray array = json.getAsJsonArray("jp.misete.artech");
        if (array == null) {
            array = new JsonArray();
        }

        // Each call appends a new entry, even for an id already stored, stamped with the current
        // time in yyyy-MM-dd HH:mm:ss.
        JsonObject couponObj = new JsonObject();
        couponObj.addProperty(KEY_ID, coupon.id);
        couponObj.addProperty(KEY_DATE, DateUtils.currentByApiDatetimeFormat());
        array.add(couponObj);

        // Adding under the same key replaces the old array, and the whole object is then written
        // back over the file.
        json.add("jp.misete.artech", array);
        writeJsonData(json);
    }

    /**
     * The callback must be non-null, because both the failure path and the response path call it;
     * both run on OkHttp's background thread, not on the caller's.
     */
    public static void inform(String shopId,
                              String username,
                              String birthdate,
                              Integer gender,
                              String email,
                              Float lat,
                              Float lng,
                              Integer osType,
                              String deviceToken,
                              Boolean isProduction,
                              String lang,
                              final OnInformComplete callback) {

        FormEncodingBuilder builder = new FormEncodingBuilder();

        // Null arguments are left out of the form entirely, so the server receives only the fields
        // that were given.
        if (shopId != null) builder.add("shop_id", shopId);
        if (username != null) builder.add("username", username);
        if (birthdate != null) builder.add("birthdate", birthdate);
        if (gender != null) builder.add("gender", String.valueOf(gender));
        if (email != null) builder.add("email", email);
        if (lat != null) builder.add("lat", String.valueOf(lat));
        if (lng != null) builder.add("lng", String.valueOf(lng));
        if (osType != null) builder.add("os_type", String.valueOf(osType));
        if (deviceToken != null) builder.add("device_token", deviceToken);
        if (isProduction != null) builder.add("is_production", String.valueOf(isProduction));
        if (lang != null) builder.add("lang", lang);

        JsonArray array = readJsonData().getAsJsonArray("jp.misete.artech");
        if (array == null) {
            array = new JsonArray();
        }

        // Entries are flattened into indexed form fields: with two stored coupons the body gains
        // used_coupons[0][id], used_coupons[0][date], used_coupons[1][id] and
        // used_coupons[1][date]. The stored list is not cleared here, so each call sends every
        // coupon stored so far.
        for (int i = 0; i < array.size(); i++) {
            JsonObject couponObj = array.get(i).getAsJsonObject();
            builder.add("used_coupons[" + i + "][id]", couponObj.get(KEY_ID).getAsString());
            builder.add("used_coupons[" + i + "][date]", couponObj.get(KEY_DATE).getAsString());
        }

        Request request = new Request.Builder()
                .url(Constants.BASE_URL + "/members/edit")
                .post(builder.build())
                .build();

        final OkHttpClient client = new OkHttpClient();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException throwable) {
                Log.e(TAG, "Informing failed.", throwable);
                callback.onError();
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // The body can be read only once, so it is kept as a string for both the log and
                // the parsing.
                String jsonStr = response.body().string();

                Log.d(TAG, "Informed successfully. jsonStr: ");
                Log.d(TAG, jsonStr);

                // An error status or an answer that is not a JSON object is a failure.
                JsonElement json;
                try {
                    json = new JsonParser().parse(jsonStr);
                } catch (JsonParseException e) {
                    json = null;
                }
                if (!response.isSuccessful() || json == null || !json.isJsonObject()) {
                    Log.e(TAG, "Informing failed with " + response.code());
                    callback.onError();
                    return;
                }

                // Call callback function
                callback.onSuccess(json.getAsJsonObject());
            }
        });
    }

    private static JsonObject readJsonData() {
        // Reverses writeJsonData: the single stored line is base64-decoded, then parsed as JSON.
        String jsonStr = new String(Base64.decode(readFromFile(), Base64.DEFAULT));
        JsonObject noCouponJson = new JsonObject();
        JsonElement parsed = new JsonParser().parse(jsonStr);

        // A value that parses to something other than an object, such as an array or JSON null,
        // gives an empty object, so callers then find no coupon array.
        return (parsed.isJsonObject()) ? parsed.getAsJsonObject() : noCouponJson;
    }

    private static String readFromFile() {
        String ret = "";
        BufferedReader br = null;

        try {
            // writeToFile resolves the file the same way, so the two locations must change
            // together.
            File sdcard = Environment.getExternalStoragePublicDirectory("");
            File persistentFile = new File(sdcard, PERSISTENT_FILENAME);
            br = new BufferedReader(new InputStreamReader(new FileInputStream(persistentFile)));
            // Reading only the first line is enough, because writeJsonData encodes with NO_WRAP
            // and so writes no line breaks.
            String line = br.readLine();
            // An empty file has no line, and reads as no coupons.
            if (line != null) ret = line;

        } catch (FileNotFoundException e) {
            // A file not written yet is the normal first-run case and is only logged.
            Log.d(TAG, "Persistent file not found.");
        } catch (IOException e) {
            e.printStackTrace();

        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return ret;
    }

    private static void writeJsonData(JsonObject json) {
        // NO_WRAP keeps the base64 on one line; with Base64.DEFAULT line breaks would be inserted,
        // and readFromFile would see only the first part.
        String b64str = Base64.encodeToString(json.toString().getBytes(), Base64.NO_WRAP);
        writeToFile(b64str);
    }

    private static void writeToFile(String data) {
        BufferedWriter bw = null;

        try {
            File sdcard = Environment.getExternalStoragePublicDirectory("");
            File persistentFile = new File(sdcard, PERSISTENT_FILENAME);
            // FileOutputStream without append truncates the file, so the new content fully
            // replaces the old.
            bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(persistentFile)));
            bw.write(data);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();

        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Result of inform: onSuccess gets the parsed response object, and onError covers a network
     * failure, an error status and a body that is not a JSON object.
     */
    public interface OnInformComplete {
        void onSuccess(JsonObject json);

        void onError();
    }

}

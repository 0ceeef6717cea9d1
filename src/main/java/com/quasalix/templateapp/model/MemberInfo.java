/*
 * Keeps the member's profile, settings and flags in the app's default SharedPreferences, loading
 * every value once in the constructor and writing each one back only when a setter changes it. The
 * member id links the device to the server: sendFirst and sendAddMember register a member while no
 * id is held, send updates an existing one, and each success passes the response to sent, which
 * stores the returned id and releases callbacks queued by getId(SendCallback). A static flag stops
 * a second of these requests from starting while one is pending. Location lookup writes the first
 * fix into lat and lng, and the avatar is kept as a JPEG file in private app storage with a
 * bundled drawable as fallback.
 */
package com.quasalix.templateapp.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.quasalix.templateapp.Constants;
import com.quasalix.templateapp.MainApplication;
import com.quasalix.templateapp.R;
import com.quasalix.templateapp.base.DefaultErrorObserver;
import com.quasalix.templateapp.util.CouponPersistentUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MemberInfo {
    private static final String TAG = MemberInfo.class.getSimpleName();

    /**
     * Keys under which each value lives in the default SharedPreferences; AVATAR is used instead
     * as the name of the private file that holds the avatar image.
     */
    public static final String ID = "id",
            USERNAME = "username",
            BIRTHDATE = "birthdate",
            GENDER = "gender",
            EMAIL = "email",
            LAT = "lat",
            LNG = "lng",
            DEVICE_TOKEN = "device_token",
            IS_PRODUCTION = "is_production",
            LANG = "lang",
            IS_PUSH_NOTIFICATION_ENABLED = "is_push_notification_enabled",
            IS_NOTIFICATION_SOUND_ENABLED = "is_notification_sound_enabled",
            AVATAR = "avatar",
            STAMP_FAIL_TIME = "stamp_fail_time",
            STAMP_FAIL_COUNT = "stamp_fail_count",
            IS_SHARED_LINE = "is_shared_line",
            IS_SHARED_FACEBOOK = "is_shared_facebook",
            IS_SHARED_TWITTER = "is_shared_twitter",
            IS_FIRST_LAUNCH = "is_first_launch",
            LOCK_PASSWORD= "lock_password",
            HANDOVER_PHRASE = "handover_phrase";

    /**
     * Values stored in gender; the constructor yields -1 when no gender has been saved, which
     * matches neither constant.
     */
    public static final int MALE = 0;
    public static final int FEMALE = 1;
    /**
     * Sent as the OS argument of every member request made in this class.
     */
    public static final int OS_ANDROID = 2;

    /**
     * Static, so one pending member request blocks sendFirst, send and sendAddMember on every
     * MemberInfo instance until its success or error path, or a skipped path, clears it.
     */
    static boolean isSending = false;

    SharedPreferences prefs;
    Context context;
    Integer id;
    String username, birthdate;

    Integer gender;

    String email;
    Float lat, lng;
    String deviceToken;
    Boolean isProduction;
    String lang;
    Boolean isSharedLine, isSharedFacebook, isSharedTwitter;
    Boolean isPushNotificationEnabled, isNotificationSoundEnabled, isFirstLaunch;

    String stampFailTime;
    Integer stampFailCount;
    String lockPassword;
    String handoverPhrase;

    /**
     * Reads every field once, so later writes to the same preferences by other code are not seen
     * by this instance. Fields read through contains() stay null when the key is absent, so id,
     * lat, lng and the two notification flags can tell a never-saved value from a stored one, and
     * the getFloat and getBoolean defaults in those branches are never reached.
     */
    public MemberInfo(Context context) {
        this.context = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);

        id = prefs.contains(ID) ? prefs.getInt(ID, -1) : null;
        username = prefs.getString(USERNAME, null);
        birthdate = prefs.getString(BIRTHDATE, null);
        gender = prefs.getInt(GENDER, -1);
        email = prefs.getString(EMAIL, null);
        lat = prefs.contains(LAT) ? prefs.getFloat(LAT, 35.6813800f) : null;
        lng = prefs.contains(LNG) ? prefs.getFloat(LNG, 139.7660800f) : null;
        deviceToken = prefs.getString(DEVICE_TOKEN, null);
        isProduction = prefs.getBoolean(IS_PRODUCTION, false);
        lang = prefs.getString(LANG, null);
        isPushNotificationEnabled = prefs.contains(IS_PUSH_NOTIFICATION_ENABLED)
                ? prefs.getBoolean(IS_PUSH_NOTIFICATION_ENABLED, true)
                : null;
        isNotificationSoundEnabled = prefs.contains(IS_NOTIFICATION_SOUND_ENABLED)
                ? prefs.getBoolean(IS_NOTIFICATION_SOUND_ENABLED, true)
                : null;
        stampFailTime = prefs.getString(STAMP_FAIL_TIME, null);
        // Both branches give 0 when the key is missing, so stampFailCount is never null after
        // construction.
        stampFailCount = prefs.contains(STAMP_FAIL_COUNT) ? prefs.getInt(STAMP_FAIL_COUNT, 0) : 0;

        isSharedLine = prefs.getBoolean(IS_SHARED_LINE, false);
        isSharedFacebook = prefs.getBoolean(IS_SHARED_FACEBOOK, false);
        isSharedTwitter = prefs.getBoolean(IS_SHARED_TWITTER, false);
        isFirstLaunch = prefs.getBoolean(IS_FIRST_LAUNCH, true);
        // The lock password and handover phrase default to an empty string rather than null.
        lockPassword = prefs.getString(LOCK_PASSWORD, "");
        handoverPhrase = prefs.getString(HANDOVER_PHRASE, "");
    }

    /**
     * IDがサーバーのDBに未登録だった場合呼び出す追加リクエスト
     */

    public void sendFirst() {
        // Runs only while no server id is held, either unset or stored as -1, and no other request
        // is pending.
        if ((id == null || id == -1) && !isSending) {
            isSending = true;
            // The device token is sent only when push is explicitly enabled; a disabled or
            // never-set flag sends an empty string instead.
            String deviceToken = isPushNotificationEnabled != null && isPushNotificationEnabled ? this.deviceToken : "";
            CouponPersistentUtil.inform(String.valueOf(Constants.SHOP_ID), username, birthdate, gender, email, lat, lng, OS_ANDROID, deviceToken, isProduction, lang,
                    new CouponPersistentUtil.OnInformComplete() {
                        @Override
                        public void onSuccess(JsonObject result) {
                            // The flag is cleared before sent() runs, so a callback released by
                            // sent() can start another request.
                            isSending = false;
                            sent(result);
                        }

                        @Override
                        public void onError() {
                            // On failure the id stays unset, so a later call passes the guard and
                            // tries again.
                            isSending = false;
                        }
                    });
        }
    }

    /**
     * Updates the member already registered; does nothing while id is null or another request is
     * pending.
     */
    public void send() {
        if (id != null && !isSending) {
            isSending = true;
            String deviceToken = isPushNotificationEnabled != null && isPushNotificationEnabled ? this.deviceToken : "";
            // A username or email equal to the literal "text" skips the request; those branches
            // reset the flag so later calls are not blocked.
            if (username == null || !username.equals("text")) {
                if (email == null || !email.equals("text")) {

                    MainApplication.api.updateMember(String.valueOf(Constants.SHOP_ID), id, username, birthdate, gender, email, lat, lng, OS_ANDROID, deviceToken, isProduction, lang)
                            .subscribe(new DefaultErrorObserver<JsonObject>() {

                                @Override
                                public void onError(Throwable e) {
                                    // Resets the shared flag first, then lets DefaultErrorObserver
                                    // handle the error as usual.
                                    isSending = false;
                                    super.onError(e);
                                }

                                @Override
                                public void onNext(JsonObject value) {
                                    isSending = false;
                                    sent(value);
                                }
                            });
                } else {
                    isSending = false;
                }
            } else {
                isSending = false;
            }
        }
    }

    /**
     * Same guard as sendFirst, but registers through MainApplication.api.addMember and applies the
     * same "text" checks as send().
     */
    public void sendAddMember() {

        if ((id == null || id == -1) && !isSending) {
            isSending = true;
            String deviceToken = isPushNotificationEnabled != null && isPushNotificationEnabled ? this.deviceToken : "";
            if (username == null || !username.equals("text")) {
                if (email == null || !email.equals("text")) {

                    MainApplication.api.addMember(String.valueOf(Constants.SHOP_ID), username, birthdate, gender, email, lat, lng, OS_ANDROID, deviceToken, isProduction, lang)
                            .subscribe(new DefaultErrorObserver<JsonObject>() {

                                @Override
                                public void onError(Throwable e) {
                                    isSending = false;
                                    super.onError(e);
                                }

                                @Override
                                public void onNext(JsonObject value) {
                                    isSending = false;
                                    sent(value);
                                }
                            });
                } else {
                    isSending = false;
                }
            } else {
                isSending = false;
            }
        }
    }


    /**
     * Expects a response shaped like {"data":{"member_id":N}}; if data is missing, get returns
     * null and the chain throws before the id is saved. The id is persisted first, then every
     * callback queued by getId(SendCallback) receives it and the queue is emptied, so each queued
     * callback runs once.
     */
    private void sent(JsonObject result) {
        Integer memberId = result.get("data").getAsJsonObject().get("member_id").getAsInt();
        Log.i(TAG, "メンバー情報登録完了");
        setId(memberId);

        for (SendCallback item : sendCallbacks) {
            item.withId(memberId);
        }

        sendCallbacks.clear();
    }

    /**
     * Each setter follows one pattern: compare with the current value and, only on a change,
     * update the field and write it with apply(), which saves asynchronously; each returns this so
     * calls can be chained. Passing null throws NullPointerException, because equals is called on
     * the argument.
     */
    public MemberInfo setId(Integer id) {
        if (!id.equals(this.id)) {
            this.id = id;
            prefs.edit().putInt(ID, id).apply();
            Log.d(TAG, "update id to " + id);
        }
        return this;
    }

    public MemberInfo setUsername(String username) {
        if (!username.equals(this.username)) {
            this.username = username;
            prefs.edit().putString(USERNAME, username).apply();
        }
        return this;
    }

    public MemberInfo setBirthdate(String birthdate) {
        if (!birthdate.equals(this.birthdate)) {
            this.birthdate = birthdate;
            prefs.edit().putString(BIRTHDATE, birthdate).apply();
        }
        return this;
    }

    public MemberInfo setGender(Integer gender) {
        if (!gender.equals(this.gender)) {
            this.gender = gender;
            prefs.edit().putInt(GENDER, gender).apply();
        }
        return this;
    }

    public MemberInfo setEmail(String email) {
        if (!email.equals(this.email)) {
            this.email = email;
            prefs.edit().putString(EMAIL, email).apply();
        }
        return this;
    }

    public MemberInfo setLat(Float lat) {
        if (!lat.equals(this.lat)) {
            this.lat = lat;
            prefs.edit().putFloat(LAT, lat).apply();
        }
        return this;
    }

    public MemberInfo setLng(Float lng) {
        if (!lng.equals(this.lng)) {
            this.lng = lng;
            prefs.edit().putFloat(LNG, lng).apply();
        }
        return this;
    }

    public MemberInfo setDeviceToken(String deviceToken) {
        if (!deviceToken.equals(this.deviceToken)) {
            this.deviceToken = deviceToken;
            prefs.edit().putString(DEVICE_TOKEN, deviceToken).apply();
        }
        return this;
    }

    public MemberInfo setIsProduction(Boolean isProduction) {
        if (!isProduction.equals(this.isProduction)) {
            this.isProduction = isProduction;
            prefs.edit().putBoolean(IS_PRODUCTION, isProduction).apply();
        }
        return this;
    }

    /**
     * Besides saving, a changed language makes MainApplication clear its response cache, with this
     * instance passed in.
     */
    public MemberInfo setLang(String lang) {
        if (!lang.equals(this.lang)) {
            this.lang = lang;
            prefs.edit().putString(LANG, lang).apply();
            MainApplication.clearResponseCache(this);
        }
        return this;
    }

    /**
     * Takes a primitive, so the null check must come first: comparing against a null field would
     * unbox it and throw.
     */
    public MemberInfo setIsPushNotificationEnabled(boolean isPushNotificationEnabled) {
        if (this.isPushNotificationEnabled == null || isPushNotificationEnabled != this.isPushNotificationEnabled) {
            this.isPushNotificationEnabled = isPushNotificationEnabled;
            prefs.edit().putBoolean(IS_PUSH_NOTIFICATION_ENABLED, isPushNotificationEnabled).apply();
        }
        return this;
    }

    public MemberInfo setIsNotificationSoundEnabled(boolean isNotificationSoundEnabled) {
        // Same null-first check as setIsPushNotificationEnabled, for the same unboxing reason.
        if (this.isNotificationSoundEnabled == null || isNotificationSoundEnabled != this.isNotificationSoundEnabled) {
            this.isNotificationSoundEnabled = isNotificationSoundEnabled;
            prefs.edit().putBoolean(IS_NOTIFICATION_SOUND_ENABLED, isNotificationSoundEnabled).apply();
        }
        return this;
    }

    public MemberInfo setStampFailTime(String stampFailTime) {
        if (!stampFailTime.equals(this.stampFailTime)) {
            this.stampFailTime = stampFailTime;
            prefs.edit().putString(STAMP_FAIL_TIME, stampFailTime).apply();
        }
        return this;
    }

    public MemberInfo setStampFailCount(Integer stampFailCount) {
        if (!stampFailCount.equals(this.stampFailCount)) {
            this.stampFailCount = stampFailCount;
            prefs.edit().putInt(STAMP_FAIL_COUNT, stampFailCount).apply();
        }
        return this;
    }

    public MemberInfo setIsSharedLine(Boolean isSharedLine) {
        if (!isSharedLine.equals(this.isSharedLine)) {
            this.isSharedLine = isSharedLine;
            prefs.edit()
                    .putBoolean(IS_SHARED_LINE, isSharedLine)
                    .apply();
        }
        return this;
    }

    public MemberInfo setIsSharedFacebook(Boolean isSharedFacebook) {
        if (!isSharedFacebook.equals(this.isSharedFacebook)) {
            this.isSharedFacebook = isSharedFacebook;
            prefs.edit()
                    .putBoolean(IS_SHARED_FACEBOOK, isSharedFacebook)
                    .apply();
        }
        return this;
    }

    public MemberInfo setIsSharedTwitter(Boolean isSharedTwitter) {
        if (!isSharedTwitter.equals(this.isSharedTwitter)) {
            this.isSharedTwitter = isSharedTwitter;
            prefs.edit()
                    .putBoolean(IS_SHARED_TWITTER, isSharedTwitter)
                    .apply();
        }
        return this;
    }

    public MemberInfo setFirstLaunch(Boolean isFirstLaunch) {
        if (!isFirstLaunch.equals(this.isFirstLaunch)) {
            this.isFirstLaunch = isFirstLaunch;
            prefs.edit()
                    .putBoolean(IS_FIRST_LAUNCH, isFirstLaunch)
                    .apply();
        }
        return this;
    }

    /**
     * After a change is saved, MainApplication.updateApi is called with this instance, so it is
     * handed the object already holding the new value.
     */
    public MemberInfo setLockPassword(String lockPassword) {
        if (!lockPassword.equals(this.lockPassword)) {
            this.lockPassword = lockPassword;
            prefs.edit()
                    .putString(LOCK_PASSWORD, lockPassword)
                    .apply();

            MainApplication.updateApi(this);
        }
        return this;
    }

    /**
     * Like setLockPassword: a changed phrase is saved, then MainApplication.updateApi is called
     * with this instance.
     */
    public MemberInfo setHandoverPhrase(String handoverPhrase) {
        if (!handoverPhrase.equals(this.handoverPhrase)) {
            this.handoverPhrase = handoverPhrase;
            prefs.edit()
                    .putString(HANDOVER_PHRASE, handoverPhrase)
                    .apply();

            MainApplication.updateApi(this);
        }
        return this;
    }

    /**
     * Callbacks waiting for a server id; filled by getId(SendCallback) and emptied by sent().
     */
    List<SendCallback> sendCallbacks = new ArrayList<>();

    /**
     * Hands over the id at once when one is held. Otherwise the callback is queued and send() is
     * tried; send() needs a non-null id, so with nothing saved it returns at its guard and the
     * callback waits until sendFirst or sendAddMember succeeds. Example: id null, getId() gives
     * -1, the callback is queued and send() does nothing.
     */
    public void getId(SendCallback callback) {
        if (getId() != -1) {
            callback.withId(getId());
        } else {
            sendCallbacks.add(callback);
            // 送信完了時に待機中のコールバックへIDを渡す
            send();
        }
    }

    /**
     * Maps a missing id to -1, the same value sendFirst and sendAddMember treat as unregistered.
     */
    public int getId() {
        return id != null ? id : -1;
    }

    public String getUsername() {
        return username;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public Integer getGender() {
        return gender;
    }

    public String getEmail() {
        return email;
    }

    public Float getLat() {
        return lat;
    }

    public Float getLng() {
        return lng;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public Boolean getIsProduction() {
        return isProduction;
    }

    public String getLang() {
        return lang;
    }

    public Boolean isPushNotificationEnabled() {
        return isPushNotificationEnabled;
    }

    public Boolean isNotificationSoundEnabled() {
        return isNotificationSoundEnabled;
    }

    public String getStampFailTime() {
        return stampFailTime;
    }

    public Integer getStampFailCount() {
        return stampFailCount;
    }

    public Boolean getIsSharedLine() {
        return isSharedLine;
    }

    public Boolean getIsSharedFacebook() {
        return isSharedFacebook;
    }

    public Boolean getIsSharedTwitter() {
        return isSharedTwitter;
    }


    public Boolean isFirstLaunch() {
        return isFirstLaunch;
    }

    public String getLockPassword() {
        return lockPassword;
    }

    public String getHandoverPhrase() {
        return handoverPhrase;
    }

    /**
     * Kept only in memory: unlike the fields above they are never written to the preferences, so
     * each new instance starts with both null.
     */
    String managerId, managerPass;

    public String getManagerId() {
        return managerId;
    }

    public MemberInfo setManagerId(String managerId) {
        this.managerId = managerId;
        return this;
    }

    public String getManagerPass() {
        return managerPass;
    }

    public MemberInfo setManagerPass(String managerPass) {
        this.managerPass = managerPass;
        return this;
    }

    /**
     * Receives the server member id, either at once from getId(SendCallback) or later from sent().
     */
    public interface SendCallback {
        void withId(int id);
    }

    @Override
    public String toString() {
        // Reads id through getId(), so a missing id prints as -1, while lm and sendCallbacks print
        // their own toString values.
        return "MemberInfo(context=" + this.context + ", prefs=" + this.prefs + ", id=" + this.getId() + ", username=" + this.getUsername() + ", birthdate=" + this.getBirthdate() + ", gender=" + this.getGender() + ", email=" + this.getEmail() + ", lat=" + this.getLat() + ", lng=" + this.getLng() + ", deviceToken=" + this.getDeviceToken() + ", isProduction=" + this.getIsProduction() + ", lang=" + this.getLang() + ", managerId=" + this.getManagerId() + ", managerPass=" + this.getManagerPass() + ", lockPassword=" + this.getLockPassword()
                + ", handoverPhrase=" + this.getHandoverPhrase() + ", isPushNotificationEnabled=" + this.isPushNotificationEnabled + ", isNotificationSoundEnabled=" + this.isNotificationSoundEnabled + ", stampFailTime=" + this.getStampFailTime() + ", stampFailCount=" + this.getStampFailCount() + ", isSharedLine=" + this.getIsSharedLine() + ", isSharedFacebook=" + this.getIsSharedFacebook() + ", isSharedTwitter=" + this.getIsSharedTwitter() + ", isFirstLaunch=" + this.isFirstLaunch + ", lm=" + this.lm + ", sendCallbacks=" + this.sendCallbacks + ")";
    }

    /**
     * 現在地取得処理
     */
    LocationManager lm;

    /**
     * Starts a lookup with no one to notify; only lat and lng are updated when a fix arrives.
     */
    public void setCurrentLocation() {
        setCurrentLocation(null);
    }

    /**
     * Registers one listener with every enabled provider; if none is enabled, a short toast is
     * shown and lat and lng keep their stored values. Each call looks up the system service again
     * and stores it in lm, which the listener reads when it unregisters.
     */
    public void setCurrentLocation(OnLocationChangedListener listener) {
        // 端末に設定されている位置情報サービスを取得する
        lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        // 位置情報サービスが有効かどうかを確認する
        List<String> providers = lm.getProviders(true);
        // Only enabled providers are asked, all through one listener, so the first fix of any of
        // them ends the lookup on every provider.
        if (providers.size() > 0) {
            LocationListener locationListener = getLocationListener(listener);
            // 有効な場合、位置情報サービスから現在地を取得する
            for (String provider : lm.getProviders(true)) {
                // Zero minimum time and distance ask each provider to report as soon as it can;
                // without location permission this call throws SecurityException.
                lm.requestLocationUpdates(provider, 0, 0, locationListener);
            }
        } else {
            // 無効な場合、警告を表示する
            Toast.makeText(context,
                    "使用可能な位置情報リソースがありません",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * On the first fix the coordinates are narrowed from double to float and saved through setLat
     * and setLng, then updates stop, and only then does the optional listener get the Location
     * with full double precision.
     */
    private LocationListener getLocationListener(final OnLocationChangedListener listener) {
        return new LocationListener() {

            @Override
            public void onLocationChanged(Location loc) {
                // Example: a latitude of 12.3456789 is stored as about 12.345679, since a float
                // keeps roughly seven significant digits; the setters write only if the value
                // differs from the stored one.
                setLat((float) loc.getLatitude());
                setLng((float) loc.getLongitude());
                Log.v(TAG, String.format("Current Location is %s, %s", loc.getLatitude(), loc.getLongitude()));
                // Removes this listener from every provider it was registered with, so later fixes
                // do not overwrite the saved position.
                lm.removeUpdates(this);
                if(listener != null) {
                    listener.onLocationChanged(loc);
                }

            }

            @Override
            public void onProviderDisabled(String provider) {
                Log.v(TAG, "onProviderDisabled");
            }

            @Override
            public void onProviderEnabled(String provider) {
                Log.v(TAG, "onProviderEnabled");
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                Log.v(TAG, "onStatusChanged");
            }

        };
    }

    public interface OnLocationChangedListener{
        void onLocationChanged(Location loc);
    }

    /**
     * Falls back to the bundled placeholder drawable whenever loadBitmap returns null, that is
     * when no avatar file exists or its data cannot be decoded.
     */
    public Bitmap getAvatarBitmap() {
        Bitmap result = loadBitmap(AVATAR);
        if(result != null) return result;
        return BitmapFactory.decodeResource(context.getResources(),
                R.drawable.ic_device_no_image);
    }

    /**
     * Overwrites any earlier avatar file; a null bitmap throws when compress is called on it.
     */
    public void setAvatarBitmap(Bitmap bitmap) {
        saveBitmap(AVATAR, bitmap);
    }

    /**
     * Writes the bitmap as JPEG at quality 100 to a private app file named by name, replacing any
     * earlier file. A file that cannot be opened surfaces as RuntimeException, while an error on
     * close is only printed.
     */
    void saveBitmap(String name, Bitmap bmp) {
        FileOutputStream out = null;
        try {
            out = context.openFileOutput(name, Context.MODE_PRIVATE);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns null when the file does not exist; BitmapFactory.decodeStream also returns null for
     * data it cannot decode, and getAvatarBitmap treats both cases alike. The stream is closed in
     * finally even after a successful decode.
     */
    Bitmap loadBitmap(String name) {
        FileInputStream in = null;
        try {
            in = context.openFileInput(name);
            return BitmapFactory.decodeStream(in);
        } catch (FileNotFoundException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

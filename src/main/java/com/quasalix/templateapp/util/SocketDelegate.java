/*
 * Logs a member into a chat server over HTTP, then opens a Socket.IO connection to it and passes
 * the socket's connect and event callbacks to the caller's EventCallbacks. onResume chooses the
 * path: with no stored cookie it posts the login form through the Retrofit ChatApi. The cookies
 * that then arrive in the shared CookieManager become the Cookie header of the socket handshake in
 * connect. onPause disconnects the socket, and the next onResume builds a new one from the cookies
 * still held. emit is meant for use after onConnect has fired, since only connect assigns the
 * socket.
 */
package com.quasalix.templateapp.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.quasalix.templateapp.Constants;
import com.quasalix.templateapp.MainApplication;
import com.quasalix.templateapp.R;
import com.quasalix.templateapp.base.DefaultErrorObserver;
import com.quasalix.templateapp.model.MemberInfo;

import io.socket.IOAcknowledge;
import io.socket.IOCallback;
import io.socket.SocketIO;
import io.socket.SocketIOException;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.MalformedURLException;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.android.AndroidLog;
import retrofit.converter.GsonConverter;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class SocketDelegate {
    public static final String TAG = SocketDelegate.class.getSimpleName();

    /**
     * Both the login POST and the socket connection go to this address, port 5000 on the
     * configured server.
     */
    public static final String CHAT_URL = Constants.SERVER_URL + ":5000";

    /**
     * Holds the session cookies for the life of this object; onResume treats any cookie in it as a
     * finished login.
     */
    private CookieManager cookie = new CookieManager();
    private MemberInfo member;
    private Context context;
    private EventCallbacks callbacks;

    /**
     * The constructor replaces this instance with the caller's, so the login request joins the
     * caller's subscription and is cancelled when the caller unsubscribes it.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    private RestAdapter restAdapter;
    private ChatApi chatApi;
    private SocketIO mSocket;

    /**
     * Both methods are called from the socket's IOCallback in connect, with the event name,
     * acknowledgement and arguments passed on unchanged.
     */
    public interface EventCallbacks {
        void onConnect();
        void on(String event, IOAcknowledge ack, Object... args);
    }

    public SocketDelegate(Context context, MemberInfo member,
                          EventCallbacks eventCallbacks,
                          CompositeSubscription subscriptions) {
        this.context = context;
        this.member = member;
        this.callbacks = eventCallbacks;
        this.subscriptions = subscriptions;

        restAdapter = new RestAdapter.Builder()
                .setEndpoint(CHAT_URL)
                .setRequestInterceptor(new RequestInterceptor() {
                    @Override
                    public void intercept(RequestFacade request) {
                        // Falls back to "ja" when the member has no language set; the value is
                        // read on each request, not once when the adapter is built.
                        request.addHeader("Accept-Language",
                                member.getLang() == null ? "ja" : member.getLang());
                    }
                })
                .setConverter(new GsonConverter(MainApplication.gson))
                .setLogLevel(RestAdapter.LogLevel.BASIC)
                .setLog(new AndroidLog("RetrofitLog"))
                .build();

        chatApi = restAdapter.create(ChatApi.class);
    }

    /**
     * Event names used with emit and received through EventCallbacks.on.
     */
    public static class EVENTS {
        public static final String GENERATE = "rooms:generate";
        public static final String GET = "rooms:get";
        public static final String NEW = "rooms:new";
        public static final String JOIN = "room:join";
        public static final String JOIN_NEW = "room:join:new";
        public static final String MESSAGES_GET = "room:messages:get";
        public static final String MESSAGES_NEW = "room:messages:new";
        public static final String MESSAGES_READ = "room:message:read";
        public static final String LEAVE = "room:leave";
    }

    public void onResume() {
        CookieStore store = cookie.getCookieStore();
        List<HttpCookie> cookies = store.getCookies();

        // A stored cookie skips the login; after a failed login the store stays empty, so the next
        // resume tries the login again.
        if (cookies.size() > 0)
            connect(cookies);
        else
            login(cookie);
    }

    public void onPause() {
        // No socket exists while the login has not succeeded.
        if (mSocket != null) mSocket.disconnect();
    }

    private void login(CookieManager cookie) {
        // This changes the default locale of the whole process, not only of this request.
        Locale.setDefault(Locale.US);
        cookie.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        // The manager must be the process-wide handler before the request goes out so that the
        // login response's cookies land in it; onNext reads them back from this same manager.
        CookieHandler.setDefault(cookie);

        // The username is used when present, else the numeric id; the password is always the id,
        // e.g. id 42 with an empty username sends display_name "42" and password "42".
        String displayName =
                TextUtils.isEmpty(member.getUsername()) ?
                        String.valueOf(member.getId()) : member.getUsername();
        String password = String.valueOf(member.getId());
        subscriptions.add(
                chatApi.loginToChat(displayName, password)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DefaultErrorObserver<JsonObject>() {
                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                Toast.makeText(context, R.string.cant_login, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onNext(JsonObject jsonObject) {
                                // Runs on the main thread because of observeOn; the response body
                                // is ignored and only the stored cookies are used.
                                connect(cookie.getCookieStore().getCookies());
                            }
                        })
        );
    }

    private void connect(List<HttpCookie> cookies) {
        // Joins the cookies into one header value, e.g. cookies sid=abc and lang=ja give "sid=abc;
        // lang=ja"; an empty list gives an empty header.
        StringBuilder cookieStr = new StringBuilder();
        for (HttpCookie cookie : cookies) {
            if (cookieStr.length() > 0) cookieStr.append("; ");
            cookieStr.append(cookie.toString());
        }

        // Each call builds a new socket and replaces any previous one in mSocket.
        mSocket = new SocketIO();
        try {
            mSocket.addHeader("Cookie", cookieStr.toString()).connect(CHAT_URL, new IOCallback() {
                // Only the connect event and named events reach the caller; plain messages, errors
                // and disconnects are just logged.
                @Override
                public void onMessage(JSONObject json, IOAcknowledge ack) {
                    Log.d("Socket ACK", json.toString());
                }

                @Override
                public void onMessage(String data, IOAcknowledge ack) {
                    Log.d("Socket ACK", data);
                }

                @Override
                public void onError(SocketIOException socketIOException) {
                    Log.d(TAG, socketIOException.getMessage());
                }

                @Override
                public void onDisconnect() {
                    Log.d(TAG, "socket disconnected");
                }

                @Override
                public void onConnect() {
                    callbacks.onConnect();
                }

                @Override
                public void on(String event, IOAcknowledge ack, Object... args) {
                    callbacks.on(event, ack, args);
                }
            });
        } catch (MalformedURLException e) {
            // A malformed URL is only logged, and the caller's onConnect then never fires.
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Passes the arguments to the current socket, so it needs a socket built by connect.
     */
    public void emit(String event, Object... args) {
        mSocket.emit(event, args);
    }

    /**
     * Form-encoded POST to /ajax/login on CHAT_URL; the result is the JSON body, whose content
     * login does not use.
     */
    public interface ChatApi {
        @FormUrlEncoded
        @POST("/ajax/login")
        Observable<JsonObject> loginToChat(@Field("display_name") String display_name,
                                           @Field("password") String password);
    }
}

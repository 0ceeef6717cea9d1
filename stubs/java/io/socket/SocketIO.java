/*
 * Replacement for the SocketIO class of the socket.io-java-client API, which no registry serves.
 * It holds only the members SocketDelegate calls and hands the transport on to the served
 * io.socket:socket.io-client.
 */
package io.socket;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

public class SocketIO {

    private final Map<String, List<String>> headers = new HashMap<>();
    private Socket socket;

    /**
     * Adds a header sent with the connection's requests, such as the session cookie.
     */
    public SocketIO addHeader(String key, String value) {
        headers.put(key, Collections.singletonList(value));
        return this;
    }

    /**
     * Connects to the server and reports the connection and every event the server sends.
     */
    public void connect(String url, final IOCallback callback) throws MalformedURLException {
        IO.Options options = new IO.Options();
        options.forceNew = true;
        options.extraHeaders = headers;
        try {
            socket = IO.socket(new URI(url), options);
        } catch (URISyntaxException | IllegalArgumentException e) {
            throw new MalformedURLException(e.getMessage());
        }
        socket.on(Socket.EVENT_CONNECT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                callback.onConnect();
            }
        });
        socket.on(Socket.EVENT_DISCONNECT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                callback.onDisconnect();
            }
        });
        socket.on(Socket.EVENT_CONNECT_ERROR, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                callback.onError(new SocketIOException(args.length > 0 ? String.valueOf(args[0]) : "connect error"));
            }
        });
        socket.onAnyIncoming(new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                callback.on((String) args[0], null, Arrays.copyOfRange(args, 1, args.length));
            }
        });
        socket.connect();
    }

    public void disconnect() {
        if (socket != null) socket.disconnect();
    }

    public void emit(String event, Object... args) {
        socket.emit(event, args);
    }
}

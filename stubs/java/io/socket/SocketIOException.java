/*
 * Replacement for the SocketIOException of the socket.io-java-client API (see SocketIO).
 */
package io.socket;

public class SocketIOException extends Exception {
    public SocketIOException(String message) {
        super(message);
    }
}

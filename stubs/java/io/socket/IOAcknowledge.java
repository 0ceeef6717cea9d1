/*
 * Replacement for the IOAcknowledge interface of the socket.io-java-client API (see SocketIO). The
 * app only passes it on, so it declares nothing.
 */
package io.socket;

public interface IOAcknowledge {
}

/*
 * Message block held by the response classes; toString wraps it as message='...'.
 */
package com.quasalix.templateapp.model.data;

public class ResponseInfo {
    public String message;

    @Override
    public String toString() {
        return "ResponseInfo{message='" + message + "'}";
    }
}

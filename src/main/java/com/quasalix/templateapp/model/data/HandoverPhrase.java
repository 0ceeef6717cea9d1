/*
 * Response whose data carries a single phrase string beside the server message.
 */
package com.quasalix.templateapp.model.data;

public class HandoverPhrase {
    public ResponseInfo info;
    public ResponseData data;

    public static class ResponseData {
        public String phrase;
    }
}

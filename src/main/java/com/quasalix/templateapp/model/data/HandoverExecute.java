/*
 * Response carrying member profile fields; Integer gender and osType stay null when absent,
 * whereas int memberId defaults to 0.
 */
package com.quasalix.templateapp.model.data;

public class HandoverExecute {
    public ResponseInfo info;
    public ResponseData data;

    public static class ResponseData {
        public int memberId;
        public Integer gender;
        public String birthdate;
        public Integer osType;
        public String username;
        public String email;
        public String lang;
    }
}

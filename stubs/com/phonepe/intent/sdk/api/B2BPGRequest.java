// Stand-in for PhonePe's Android PG SDK 2.x (com.phonepe.intent.sdk.api), plain Java that talks to no PhonePe server: a payment request: the server's signed payload (base64 body and checksum) and the PG API path.
package com.phonepe.intent.sdk.api;

public class B2BPGRequest {
    final String data;
    final String checksum;
    final String url;

    B2BPGRequest(String data, String checksum, String url) {
        this.data = data;
        this.checksum = checksum;
        this.url = url;
    }
}

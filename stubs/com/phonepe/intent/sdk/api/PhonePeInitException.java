// Stand-in for PhonePe's Android PG SDK 2.x (com.phonepe.intent.sdk.api), plain Java that talks to no PhonePe server: thrown when the SDK is used before PhonePe.init.
package com.phonepe.intent.sdk.api;

public class PhonePeInitException extends Exception {
    public PhonePeInitException(String message) {
        super(message);
    }
}

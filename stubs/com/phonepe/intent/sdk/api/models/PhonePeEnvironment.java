// Stand-in for PhonePe's Android PG SDK 2.x (com.phonepe.intent.sdk.api), plain Java that talks to no PhonePe server: which PhonePe environment the SDK is set up for.
package com.phonepe.intent.sdk.api.models;

public enum PhonePeEnvironment {
    RELEASE
}

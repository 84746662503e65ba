// Stand-in for pjsip's pjsua2 Java API (org.pjsip.pjsua2), plain Java with no native code and no networking: what Account.onRegState gets.
package org.pjsip.pjsua2;

public class OnRegStateParam {
    private final int code;
    private final String reason;
    private final long expiration;

    OnRegStateParam(int code, String reason, long expiration) {
        this.code = code;
        this.reason = reason;
        this.expiration = expiration;
    }

    public int getCode() { return code; }
    public String getReason() { return reason; }
    public long getExpiration() { return expiration; }
}

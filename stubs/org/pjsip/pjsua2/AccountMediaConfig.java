// Stand-in for pjsip's pjsua2 Java API (org.pjsip.pjsua2), plain Java with no native code and no networking: media settings of an account.
package org.pjsip.pjsua2;

public class AccountMediaConfig {
    private final RtcpFbConfig rtcpFbConfig = new RtcpFbConfig();

    public RtcpFbConfig getRtcpFbConfig() { return rtcpFbConfig; }
}

// Stand-in for pjsip's pjsua2 Java API (org.pjsip.pjsua2), plain Java with no native code and no networking: user agent configuration.
package org.pjsip.pjsua2;

public class UaConfig {
    private String userAgent;

    public void setUserAgent(String value) { userAgent = value; }
}

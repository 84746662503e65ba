// Stand-in for pjsip's pjsua2 Java API (org.pjsip.pjsua2), plain Java with no native code and no networking: transport configuration.
package org.pjsip.pjsua2;

public class TransportConfig {
    private long port;

    public void setPort(long value) { port = value; }
}

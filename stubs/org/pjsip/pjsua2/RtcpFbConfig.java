// Stand-in for pjsip's pjsua2 Java API (org.pjsip.pjsua2), plain Java with no native code and no networking: RTCP feedback settings.
package org.pjsip.pjsua2;

public class RtcpFbConfig {
    private boolean dontUseAvpf;

    public void setDontUseAvpf(boolean value) { dontUseAvpf = value; }
}

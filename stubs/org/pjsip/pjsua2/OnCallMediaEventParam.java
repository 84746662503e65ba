// Stand-in for pjsip's pjsua2 Java API (org.pjsip.pjsua2), plain Java with no native code and no networking: what Call.onCallMediaEvent gets (the stand-in raises no media events).
package org.pjsip.pjsua2;

public class OnCallMediaEventParam {
    private final MediaEvent ev = new MediaEvent();

    public MediaEvent getEv() { return ev; }
}

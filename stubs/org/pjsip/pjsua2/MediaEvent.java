// Stand-in for pjsip's pjsua2 Java API (org.pjsip.pjsua2), plain Java with no native code and no networking: a media event.
package org.pjsip.pjsua2;

public class MediaEvent {
    private int type;

    public int getType() { return type; }
}

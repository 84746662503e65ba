// Stand-in for pjsip's pjsua2 Java API (org.pjsip.pjsua2), plain Java with no native code and no networking: media types.
package org.pjsip.pjsua2;

public final class pjmedia_type {
    public final static int PJMEDIA_TYPE_NONE = 0;
    public final static int PJMEDIA_TYPE_AUDIO = 1;
    public final static int PJMEDIA_TYPE_VIDEO = 2;
}

// Stand-in for pjsip's pjsua2 Java API (org.pjsip.pjsua2), plain Java with no native code and no networking: a video format. No media is encoded here, so the values set are not kept.
package org.pjsip.pjsua2;

public class MediaFormatVideo {
    public void setWidth(long value) { }
    public void setHeight(long value) { }
    public void setFpsNum(int value) { }
    public void setAvgBps(long value) { }
    public void setMaxBps(long value) { }
}

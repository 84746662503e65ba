// Stand-in for pjsip's pjsua2 Java API (org.pjsip.pjsua2), plain Java with no native code and no networking: call media counts.
package org.pjsip.pjsua2;

public class CallSetting {
    private long audioCount;
    private long videoCount;
    private long reqKeyframeMethod;

    public CallSetting(boolean useDefaultValues) {
        if (useDefaultValues) {
            audioCount = 1;
            videoCount = 1;
        }
    }

    public void setAudioCount(long value) { audioCount = value; }
    public void setVideoCount(long value) { videoCount = value; }
    public long getVideoCount() { return videoCount; }
    public void setReqKeyframeMethod(long value) { reqKeyframeMethod = value; }
}

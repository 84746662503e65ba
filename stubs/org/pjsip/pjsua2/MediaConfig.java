// Stand-in for pjsip's pjsua2 Java API (org.pjsip.pjsua2), plain Java with no native code and no networking: media configuration.
package org.pjsip.pjsua2;

public class MediaConfig {
    private long ecOptions;
    private long ecTailLen;
    private boolean vidPreviewEnableNative;

    public void setEcOptions(long value) { ecOptions = value; }
    public void setEcTailLen(long value) { ecTailLen = value; }
    public void setVidPreviewEnableNative(boolean value) { vidPreviewEnableNative = value; }
}

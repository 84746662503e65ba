// Stand-in for pjsip's pjsua2 Java API (org.pjsip.pjsua2), plain Java with no native code and no networking: the camera preview of a capture device (the stand-in has no camera).
package org.pjsip.pjsua2;

public class VideoPreview {
    private final int devId;

    public VideoPreview(int dev_id) { devId = dev_id; }
}

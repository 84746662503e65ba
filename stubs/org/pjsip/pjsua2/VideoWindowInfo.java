// Stand-in for pjsip's pjsua2 Java API (org.pjsip.pjsua2), plain Java with no native code and no networking: facts about a video window.
package org.pjsip.pjsua2;

public class VideoWindowInfo {
    private final MediaSize size;

    VideoWindowInfo(MediaSize size) { this.size = size; }

    public MediaSize getSize() { return size; }
}

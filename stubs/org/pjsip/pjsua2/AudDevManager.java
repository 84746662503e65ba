// Stand-in for pjsip's pjsua2 Java API (org.pjsip.pjsua2), plain Java with no native code and no networking: the sound device ports.
package org.pjsip.pjsua2;

public class AudDevManager {
    private final AudioMedia captureDevMedia = new AudioMedia();
    private final AudioMedia playbackDevMedia = new AudioMedia();

    public AudioMedia getCaptureDevMedia() throws Exception { return captureDevMedia; }
    public AudioMedia getPlaybackDevMedia() throws Exception { return playbackDevMedia; }
}

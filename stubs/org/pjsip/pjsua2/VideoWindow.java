// Stand-in for pjsip's pjsua2 Java API (org.pjsip.pjsua2), plain Java with no native code and no networking: the window that shows a call's incoming video. The stand-in far end sends 640x480.
package org.pjsip.pjsua2;

public class VideoWindow {
    private final int winId;
    private VideoWindowHandle handle;

    public VideoWindow(int win_id) { winId = win_id; }

    public VideoWindowInfo getInfo() throws Exception { return new VideoWindowInfo(new MediaSize(640, 480)); }

    public void setWindow(VideoWindowHandle win) throws Exception { handle = win; }
}

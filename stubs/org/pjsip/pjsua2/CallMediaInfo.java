// Stand-in for pjsip's pjsua2 Java API (org.pjsip.pjsua2), plain Java with no native code and no networking: one media line of a call.
package org.pjsip.pjsua2;

public class CallMediaInfo {
    private final int type;
    private final int status;
    private final int videoIncomingWindowId;
    private final int videoCapDev;

    CallMediaInfo(int type, int status, int videoIncomingWindowId, int videoCapDev) {
        this.type = type;
        this.status = status;
        this.videoIncomingWindowId = videoIncomingWindowId;
        this.videoCapDev = videoCapDev;
    }

    public int getType() { return type; }
    public int getStatus() { return status; }
    public int getVideoIncomingWindowId() { return videoIncomingWindowId; }
    public int getVideoCapDev() { return videoCapDev; }
}

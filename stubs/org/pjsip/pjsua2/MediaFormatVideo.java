// Stand-in for pjsip's pjsua2 Java API (org.pjsip.pjsua2), plain Java with no native code and no networking: a video format.
package org.pjsip.pjsua2;

public class MediaFormatVideo {
    private long width = 720;
    private long height = 480;
    private int fpsNum = 15;
    private long avgBps = 256000;
    private long maxBps = 256000;

    public void setWidth(long value) { width = value; }
    public long getWidth() { return width; }
    public void setHeight(long value) { height = value; }
    public long getHeight() { return height; }
    public void setFpsNum(int value) { fpsNum = value; }
    public int getFpsNum() { return fpsNum; }
    public void setAvgBps(long value) { avgBps = value; }
    public long getAvgBps() { return avgBps; }
    public void setMaxBps(long value) { maxBps = value; }
    public long getMaxBps() { return maxBps; }
}

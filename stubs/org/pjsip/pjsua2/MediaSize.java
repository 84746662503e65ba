// Stand-in for pjsip's pjsua2 Java API (org.pjsip.pjsua2), plain Java with no native code and no networking: a width and height.
package org.pjsip.pjsua2;

public class MediaSize {
    private final long w;
    private final long h;

    MediaSize(long w, long h) {
        this.w = w;
        this.h = h;
    }

    public long getW() { return w; }
    public long getH() { return h; }
}

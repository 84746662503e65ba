// Stand-in for pjsip's pjsua2 Java API (org.pjsip.pjsua2), plain Java with no native code and no networking: the handle a video window renders into.
package org.pjsip.pjsua2;

public class VideoWindowHandle {
    private final WindowHandle handle = new WindowHandle();

    public WindowHandle getHandle() { return handle; }
}

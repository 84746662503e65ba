// Stand-in for pjsip's pjsua2 Java API (org.pjsip.pjsua2), plain Java with no native code and no networking: a native window; on Android setWindow takes an android.view.Surface.
package org.pjsip.pjsua2;

public class WindowHandle {
    private Object window;

    public void setWindow(Object surface) { window = surface; }
}

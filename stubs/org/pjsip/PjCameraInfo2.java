// Stand-in for pjsip's org.pjsip.PjCameraInfo2 (camera2 helper of pjsip's Android video), with the two fields this app's pjsip build adds.
package org.pjsip;

import android.hardware.camera2.CameraManager;
import android.util.Size;

/**
 * SetCameraManager is given the manager; no camera opens here, so it is not kept. myfmt is the capture format choice
 * (the app resets it to 3 after a call); sfinal is the chosen capture size, null until a camera opens (the pjsua2
 * stand-in sets 640x480 when a call's video starts).
 */
public class PjCameraInfo2 {
    public static int myfmt = 3;
    public static Size sfinal;

    public static void SetCameraManager(CameraManager cm_) {
    }
}

// Stand-in for pjsip's pjsua2 Java API (org.pjsip.pjsua2), plain Java with no native code and no networking: the endpoint.
package org.pjsip.pjsua2;

import java.util.HashMap;
import java.util.Map;

/**
 * The library's lifecycle as plain state. libGetState() gives pjsua's state numbers: 0 NULL, 1 CREATED, 2 INIT,
 * 4 RUNNING. Video codec parameters are kept; codec priorities are not, as nothing is sent or received.
 */
public class Endpoint {
    static volatile Endpoint instance;
    private int state;
    private int transports;
    private final AudDevManager audDevManager = new AudDevManager();
    private final Map<String, VidCodecParam> videoCodecParams = new HashMap<>();

    public Endpoint() {
        instance = this;
    }

    public int libGetState() {
        return state;
    }

    public void libCreate() throws Exception {
        if (state != 0) throw new Exception("libCreate: library already created (PJ_EEXISTS)");
        state = 1;
    }

    public void libInit(EpConfig prm) throws Exception {
        if (state != 1) throw new Exception("libInit: library not created or already initialized (PJ_EINVALIDOP)");
        state = 2;
    }

    public int transportCreate(int type, TransportConfig cfg) throws Exception {
        if (state < 2) throw new Exception("transportCreate: library not initialized (PJ_EINVALIDOP)");
        return transports++;
    }

    public void libStart() throws Exception {
        if (state < 2) throw new Exception("libStart: library not initialized (PJ_EINVALIDOP)");
        state = 4;
    }

    /** Ends the library; registrations end with it. */
    public void libDestroy() throws Exception {
        state = 0;
        transports = 0;
        Account.registered = null;
    }

    public synchronized void delete() {
        if (state != 0) {
            state = 0;
            Account.registered = null;
        }
        if (instance == this) instance = null;
    }

    public AudDevManager audDevManager() {
        return audDevManager;
    }

    public void codecSetPriority(String codec_id, short priority) throws Exception {
    }

    public void videoCodecSetPriority(String codec_id, short priority) throws Exception {
    }

    public VidCodecParam getVideoCodecParam(String codec_id) throws Exception {
        VidCodecParam param = videoCodecParams.get(codec_id);
        return param != null ? param : new VidCodecParam();
    }

    public void setVideoCodecParam(String codec_id, VidCodecParam param) throws Exception {
        videoCodecParams.put(codec_id, param);
    }
}

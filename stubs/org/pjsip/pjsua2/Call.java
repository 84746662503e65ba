// Stand-in for pjsip's pjsua2 Java API (org.pjsip.pjsua2), plain Java with no native code and no networking: a call.
package org.pjsip.pjsua2;

import android.util.Size;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.pjsip.PjCameraInfo2;

/**
 * A call whose far end is played by the stand-in methods below. makeCall, answer, hangup and the far-end methods change
 * the state at once and call onCallState / onCallMediaState on the calling thread, as pjsip does from inside its API
 * calls. getInfo() returns a snapshot.
 *
 * Far-end stand-in methods, for runs and tests (they do what the other phone would do):
 * - {@link #farEndRing(Call)}: an outgoing call in CALLING gets 180 Ringing: EARLY, onCallState.
 * - {@link #farEndAnswer(Call)}: an outgoing call in CALLING or EARLY gets 200 OK: its media become active (audio, and
 *   video when the call offered video), onCallMediaState, then CONFIRMED, onCallState.
 * - {@link #farEndHangup(Call)}: the far end ends a live call: a confirmed call gets BYE (200 "Normal call clearing"),
 *   an outgoing call not yet answered is declined (603 "Decline"), an incoming one not yet answered is cancelled
 *   (487 "Request Terminated"): DISCONNECTED, onCallState.
 * - {@link Account#farEndCallsIn(String, boolean)}: the far end calls in (see Account).
 * Each throws IllegalStateException when the call is not in a state where the far end could do that.
 *
 * Local side: answer(1xx) gives EARLY; answer(2xx) makes the media active (video too when the caller offered it),
 * onCallMediaState, then CONFIRMED; answer(3xx-6xx) rejects. hangup() ends a confirmed call with 200 "Normal call
 * clearing", cancels an outgoing one (487) and rejects an incoming one with the given code (603 when none).
 */
public class Call {
    private static final String[] STATE_TEXT = {"NULL", "CALLING", "INCOMING", "EARLY", "CONNECTING", "CONFIRMED", "DISCONNCTD"};
    /** Incoming calls that no Call object has taken yet, by call id. */
    private static final Map<Integer, CallInfo> unclaimed = new HashMap<>();
    private static int lastId = -1;

    private CallInfo info;
    private String remoteUri;
    private boolean offersVideo;
    private boolean deleted;
    private final AudioMedia audioMedia = new AudioMedia();

    public Call(Account acc, int call_id) {
        if (acc == null) throw new NullPointerException("pj::Account & reference is null");
        if (call_id != pjsua2.INVALID_ID) {
            synchronized (Call.class) {
                info = unclaimed.remove(call_id);
            }
            if (info != null) info.owner = this;
        }
    }

    public void onCallState(OnCallStateParam prm) {
    }

    public void onCallMediaState(OnCallMediaStateParam prm) {
    }

    public void onCallMediaEvent(OnCallMediaEventParam prm) {
    }

    public CallInfo getInfo() throws Exception {
        if (info == null) throw new Exception("getInfo: no such call (PJ_EINVAL)");
        return info.copy();
    }

    public Media getMedia(long med_idx) {
        if (info == null || med_idx >= info.media.size()) return null;
        CallMediaInfo m = info.media.get((int) med_idx);
        if (m.getStatus() == pjsua_call_media_status.PJSUA_CALL_MEDIA_NONE) return null;
        return m.getType() == pjmedia_type.PJMEDIA_TYPE_AUDIO ? audioMedia : new Media();
    }

    public AudioMedia getAudioMedia(int med_idx) throws Exception {
        if (!(getMedia(med_idx) instanceof AudioMedia)) throw new Exception("getAudioMedia: not an active audio media (PJ_EINVAL)");
        return audioMedia;
    }

    public void makeCall(String dst_uri, CallOpParam prm) throws Exception {
        if (info != null) throw new Exception("makeCall: call already made (PJ_EINVALIDOP)");
        if (dst_uri == null || !dst_uri.matches("sips?:[^@]+@.+")) throw new Exception("makeCall: invalid URI (PJSIP_EINVALIDURI)");
        info = newInfo(pjsip_role_e.PJSIP_ROLE_UAC, "");
        offersVideo = prm.getOpt().getVideoCount() > 0;
        remoteUri = dst_uri;
        setState(pjsip_inv_state.PJSIP_INV_STATE_CALLING, 0);
    }

    public void answer(CallOpParam prm) throws Exception {
        int code = prm.getStatusCode();
        if (info == null || info.role != pjsip_role_e.PJSIP_ROLE_UAS || info.state >= pjsip_inv_state.PJSIP_INV_STATE_CONNECTING)
            throw new Exception("answer: not an incoming call waiting for an answer (PJ_EINVALIDOP)");
        if (code < 100) throw new Exception("answer: invalid status code (PJ_EINVAL)");
        if (code < 200) setState(pjsip_inv_state.PJSIP_INV_STATE_EARLY, code);
        else if (code < 300) connect(info.remVideoCount > 0, code);
        else end(code);
    }

    public void hangup(CallOpParam prm) throws Exception {
        if (info == null || info.state == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED)
            throw new Exception("hangup: INVITE session already terminated (PJSIP_ESESSIONTERMINATED)");
        end(hangupCode(prm.getStatusCode()));
    }

    /** Frees the call; a call still live is ended without callbacks, as pjsua2 does when a Call is deleted. */
    public synchronized void delete() {
        deleted = true;
        if (info != null && info.state != pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) end(hangupCode(0));
    }

    // ---- far end (stand-in only) ----

    public static void farEndRing(Call call) {
        call.expect(pjsip_role_e.PJSIP_ROLE_UAC, pjsip_inv_state.PJSIP_INV_STATE_CALLING);
        call.setState(pjsip_inv_state.PJSIP_INV_STATE_EARLY, pjsip_status_code.PJSIP_SC_RINGING);
    }

    public static void farEndAnswer(Call call) {
        call.expect(pjsip_role_e.PJSIP_ROLE_UAC, pjsip_inv_state.PJSIP_INV_STATE_EARLY);
        call.info.remoteContact = "<" + call.remoteUri + ">";
        call.info.remVideoCount = call.offersVideo ? 1 : 0;
        call.connect(call.offersVideo, pjsip_status_code.PJSIP_SC_OK);
    }

    public static void farEndHangup(Call call) {
        if (call.info == null || call.info.state == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED)
            throw new IllegalStateException("farEndHangup: the call is not live");
        if (call.info.state == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) call.end(pjsip_status_code.PJSIP_SC_OK);
        else if (call.info.role == pjsip_role_e.PJSIP_ROLE_UAC) call.end(pjsip_status_code.PJSIP_SC_DECLINE);
        else call.end(pjsip_status_code.PJSIP_SC_REQUEST_TERMINATED);
    }

    /** An incoming call from remoteId, waiting for a Call object to take it (Call(acc, id) with its id). */
    static synchronized CallInfo newIncoming(String remoteId, String host, boolean video) {
        CallInfo ci = newInfo(pjsip_role_e.PJSIP_ROLE_UAS, "<sip:" + remoteId + "@" + host + ">");
        ci.state = pjsip_inv_state.PJSIP_INV_STATE_INCOMING;
        ci.stateText = STATE_TEXT[ci.state];
        ci.remVideoCount = video ? 1 : 0;
        unclaimed.put(ci.id, ci);
        return ci;
    }

    /** Drops an incoming call that no Call object took, as pjsua2 hangs such calls up. */
    static synchronized void dropUnclaimed(CallInfo ci) {
        unclaimed.remove(ci.id);
    }

    // ---- internals ----

    private static synchronized CallInfo newInfo(int role, String remoteContact) {
        CallInfo ci = new CallInfo();
        ci.id = ++lastId;
        ci.role = role;
        ci.remoteContact = remoteContact;
        ci.callIdString = UUID.randomUUID().toString();
        return ci;
    }

    private void expect(int role, int maxState) {
        if (info == null || deleted || info.role != role || info.state > maxState)
            throw new IllegalStateException("far end: the call is not in a state for that (state " + (info == null ? "none" : info.stateText) + ")");
    }

    private void connect(boolean video, int code) {
        info.media = new CallMediaInfoVector();
        info.media.add(new CallMediaInfo(pjmedia_type.PJMEDIA_TYPE_AUDIO, pjsua_call_media_status.PJSUA_CALL_MEDIA_ACTIVE, pjsua2.INVALID_ID, pjsua2.INVALID_ID));
        if (video) {
            info.media.add(new CallMediaInfo(pjmedia_type.PJMEDIA_TYPE_VIDEO, pjsua_call_media_status.PJSUA_CALL_MEDIA_ACTIVE, info.id, 0));
            // The camera opens for the video; the phone's pjsip camera code keeps the capture size here.
            if (PjCameraInfo2.sfinal == null) PjCameraInfo2.sfinal = new Size(640, 480);
        }
        if (!deleted) onCallMediaState(new OnCallMediaStateParam());
        setState(pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED, code);
    }

    private int hangupCode(int code) {
        if (info.state == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) return pjsip_status_code.PJSIP_SC_OK;
        if (info.role == pjsip_role_e.PJSIP_ROLE_UAC) return pjsip_status_code.PJSIP_SC_REQUEST_TERMINATED;
        return code >= 300 ? code : pjsip_status_code.PJSIP_SC_DECLINE;
    }

    private void end(int code) {
        info.media = new CallMediaInfoVector();
        setState(pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED, code);
    }

    private void setState(int state, int code) {
        info.state = state;
        info.stateText = STATE_TEXT[state];
        if (code != 0) {
            info.lastStatusCode = code;
            info.lastReason = reason(code, state);
        }
        if (!deleted) onCallState(new OnCallStateParam());
    }

    private static String reason(int code, int state) {
        switch (code) {
            case 180: return "Ringing";
            case 200: return state == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED ? "Normal call clearing" : "OK";
            case 486: return "Busy Here";
            case 487: return "Request Terminated";
            case 603: return "Decline";
            default: return "Default status message";
        }
    }
}

/*
 * Subclass of the pjsua2 Call that reacts to the library's callbacks for one call.
 * onCallMediaEvent timestamps two kinds of media events with a 900 ms throttle per kind, storing
 * them per call and in one list shared by all calls. onCallMediaState wires active or held audio
 * to the sound devices, keeps video window and preview handles, and triggers UI work on the static
 * callactivity. onCallState resets shared state on disconnect. onCallState reports to
 * MyService.handler_s only while busy is 0, while onCallMediaState reports after every pass that
 * doesn't throw.
 */
package com.teltavik.rudra;

import android.os.Message;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.pjsip.pjsua2.AudioMedia;
import org.pjsip.pjsua2.Call;
import org.pjsip.pjsua2.CallInfo;
import org.pjsip.pjsua2.CallMediaInfo;
import org.pjsip.pjsua2.CallMediaInfoVector;
import org.pjsip.pjsua2.OnCallMediaEventParam;
import org.pjsip.pjsua2.OnCallMediaStateParam;
import org.pjsip.pjsua2.OnCallStateParam;
import org.pjsip.pjsua2.VideoPreview;
import org.pjsip.pjsua2.VideoWindow;
import org.pjsip.pjsua2.pjmedia_type;
import org.pjsip.pjsua2.pjsip_inv_state;
import org.pjsip.pjsua2.pjsua2;
import org.pjsip.pjsua2.pjsua_call_media_status;

class MyCall extends Call {
    /**
     * Nonzero suppresses the CALL_STATE and CALL_DISCONNECTED messages and keeps
     * MyService.currentcall from being cleared; the disconnect cleanup of kevents, callactivity
     * and tempcall still runs.
     */
    int busy=0;
    public VideoPreview vidPrev;
    /**
     * Timestamps in ms of accepted events for this call; the last entry of each list is the
     * reference point for that kind's 900 ms throttle.
     */
    public List<Long> rtcpEvents = new ArrayList<>();
    public List<Long> keyframeEvents = new ArrayList<>();
    /**
     * Static, so it collects accepted events of both kinds from every MyCall, and any call
     * reaching DISCONNECTED empties it. Each kind is throttled only against its own list, so two
     * entries here can be less than 900 ms apart.
     */
    public static List<Long> kevents=new ArrayList<>();
    public MyCall(MyAccount acc, int call_id) {
        super(acc, call_id);
    }
    /**
     * Replaced with a new VideoWindow each time a video stream with an incoming window is reported
     * ACTIVE.
     */
    public VideoWindow vidWin = null;
    /**
     * Static UI target shared by all calls; each UI action below is skipped while it is null, and
     * any disconnect sets it back to null.
     */
    public static CallActivity callactivity=null;
    @Override
    public void onCallMediaEvent(OnCallMediaEventParam prm)
    {
        super.onCallMediaEvent(prm);
        // Only the two event types below are recorded; any other type falls through the switch and
        // nothing is stored.
        int type = prm.getEv().getType();
        // Wall-clock receipt time in ms. Example: if the last stored RTCP entry is 10,000 and this
        // event is 10,500, the gap is 500 < 900 and the event is dropped; at 10,950 the gap is 950
        // and it is stored. Dropped events are never stored, so the window keeps measuring from
        // the last accepted one.
        long event_ = System.currentTimeMillis();
        switch (type)
        {
            // RTCP feedback event; events closer than 900 ms to the previous one are ignored
            case 1111905362:
                // The size check keeps get(size - 1) from running on an empty list, so the first
                // event of each kind is always accepted.
                if (rtcpEvents.size() >= 1 && event_ - rtcpEvents.get(rtcpEvents.size() - 1) < 900)
                    return;
                rtcpEvents.add(event_);
                kevents.add(event_);
                break;

            // keyframe missing event
            case 1297237577:
                if (keyframeEvents.size() >= 1 && event_ - keyframeEvents.get(keyframeEvents.size() - 1) < 900)
                    return;
                keyframeEvents.add(event_);
                kevents.add(event_);
                break;
        }
    }
    @Override
    public void onCallMediaState(OnCallMediaStateParam prm) {
        try {
            // getInfo can throw; the outer catch then skips the whole pass, including the
            // CALL_MEDIA_STATE message at the end.
            CallInfo ci = getInfo();
            CallMediaInfoVector mediavector = ci.getMedia();
            // Every media index is visited, so a call that has both audio and video gets both
            // handled in one callback.
            for (int i = 0; i < mediavector.size(); i++) {
                final CallMediaInfo cmi = mediavector.get(i);
                // Audio is connected under local or remote hold as well, not only while active.
                if (cmi.getType() == pjmedia_type.PJMEDIA_TYPE_AUDIO && (cmi.getStatus() == pjsua_call_media_status.PJSUA_CALL_MEDIA_ACTIVE || cmi.getStatus() == pjsua_call_media_status.PJSUA_CALL_MEDIA_REMOTE_HOLD || cmi.getStatus() == pjsua_call_media_status.PJSUA_CALL_MEDIA_LOCAL_HOLD)) {

                    // connect audio
                    if (cmi.getStatus() == pjsua_call_media_status.PJSUA_CALL_MEDIA_LOCAL_HOLD) {
                        if (callactivity != null) {
                            // Posted to the UI thread; it wakes every thread waiting on
                            // CallActivity.holdLock each time an audio stream reports LOCAL_HOLD.
                            callactivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // notifyAll must hold the monitor of CallActivity.holdLock or it
                                    // throws IllegalMonitorStateException.
                                    synchronized (CallActivity.holdLock) {
                                        CallActivity.holdLock.notifyAll();
                                    }
                                }
                            });

                        }
                    }
                    if(getMedia(i)!=null){
                        AudioMedia aud_med = null;
                        try {
                            // If getAudioMedia or either startTransmit throws, the empty catch
                            // swallows it and the loop goes on to the next index.
                            aud_med=getAudioMedia(i);
                            // connect sound port from the call to the sound device
                            if(aud_med!=null){
                                // Two one-way links: microphone capture into the call, then call
                                // audio out to the speaker. With only one of them the call would
                                // carry audio in a single direction.
                                MyService.ep.audDevManager().getCaptureDevMedia().startTransmit(aud_med);
                                aud_med.startTransmit(MyService.ep.audDevManager().getPlaybackDevMedia());
                            }
                        }catch (Exception e){
                        }
                    }

                } else if (cmi.getType() == pjmedia_type.PJMEDIA_TYPE_VIDEO &&
                        (cmi.getStatus() == pjsua_call_media_status.PJSUA_CALL_MEDIA_ACTIVE ||
                                cmi.getStatus() == pjsua_call_media_status.PJSUA_CALL_MEDIA_LOCAL_HOLD ||
                                cmi.getStatus() == pjsua_call_media_status.PJSUA_CALL_MEDIA_REMOTE_HOLD) &&
                        cmi.getVideoIncomingWindowId() != pjsua2.INVALID_ID) {
                    // New handles replace the old ones on every ACTIVE report; a hold state keeps
                    // whatever handles were stored before.
                    if (cmi.getStatus() == pjsua_call_media_status.PJSUA_CALL_MEDIA_ACTIVE) {
                        vidWin = new VideoWindow(cmi.getVideoIncomingWindowId());
                        vidPrev = new VideoPreview(cmi.getVideoCapDev());

                    }
                    if (cmi.getStatus() == pjsua_call_media_status.PJSUA_CALL_MEDIA_REMOTE_HOLD) {
                        try {
                            // The worker thread does nothing but post to the UI thread, where the
                            // toast and changebandwidth run.
                            Thread start_changing = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    if (callactivity != null) {
                                        callactivity.runOnUiThread(new Runnable() {

                                            public void run() {
                                                Toast.makeText(callactivity, "Adjusting Bandwidth", Toast.LENGTH_SHORT).show();
                                                callactivity.changebandwidth();
                                            }
                                        });
                                    }
                                }
                            });

                            start_changing.start();
                        }catch (Exception e){
                        }
                    }
                    else{
                        // Reached for ACTIVE and LOCAL_HOLD video.
                        if(callactivity!=null) {
                            callactivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    callactivity.findvideoheight2();
                                }
                            });
                        }
                    }
                }
            }
            // Sent once per callback after the loop, even when no stream matched, with what set to
            // MSG_TYPE.CALL_MEDIA_STATE and no object.
            Message.obtain(MyService.handler_s, MSG_TYPE.CALL_MEDIA_STATE, null).sendToTarget();
        } catch (Exception e) {
        }
    }

    @Override
    public void onCallState(OnCallStateParam prm) {
        try{
            CallInfo ci = getInfo();
            // Disconnect cleanup runs for every call; the busy check below gates only clearing
            // currentcall and the disconnect message.
            if (ci.getState() == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) {
                kevents.clear();
                String reason;
                callactivity = null;

                // Cleared only when tempcall refers to this very instance.
                if (MyService.tempcall == this) {
                    MyService.tempcall = null;
                }
                reason = ci.getLastReason();
                if (busy == 0) {
                    MyService.currentcall = null;
                    Message.obtain(MyService.handler_s, MSG_TYPE.CALL_DISCONNECTED, reason).sendToTarget();

                }
            }

            else if (busy == 0) {

                // The CallInfo snapshot itself travels as the message object to the handler.
                Message.obtain(MyService.handler_s, MSG_TYPE.CALL_STATE, ci).sendToTarget();
            }
        }catch (Exception e){

        }



    }
}

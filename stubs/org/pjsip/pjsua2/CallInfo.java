// Stand-in for pjsip's pjsua2 Java API (org.pjsip.pjsua2), plain Java with no native code and no networking: a call's facts.
package org.pjsip.pjsua2;

/** A snapshot, as in pjsua2: Call.getInfo() returns a new copy each time. */
public class CallInfo {
    int id;
    int role;
    int state;
    String stateText = "NULL";
    String remoteContact = "";
    String callIdString;
    int lastStatusCode;
    String lastReason = "";
    long remVideoCount;
    CallMediaInfoVector media = new CallMediaInfoVector();
    /** The Call object that holds this call (stand-in bookkeeping; copies have none). */
    Call owner;

    CallInfo copy() {
        CallInfo c = new CallInfo();
        c.id = id;
        c.role = role;
        c.state = state;
        c.stateText = stateText;
        c.remoteContact = remoteContact;
        c.callIdString = callIdString;
        c.lastStatusCode = lastStatusCode;
        c.lastReason = lastReason;
        c.remVideoCount = remVideoCount;
        c.media.addAll(media);
        return c;
    }

    public int getId() { return id; }
    public int getRole() { return role; }
    public int getState() { return state; }
    public String getStateText() { return stateText; }
    public String getRemoteContact() { return remoteContact; }
    public String getCallIdString() { return callIdString; }
    public int getLastStatusCode() { return lastStatusCode; }
    public String getLastReason() { return lastReason; }
    public long getRemVideoCount() { return remVideoCount; }
    public CallMediaInfoVector getMedia() { return media; }
}

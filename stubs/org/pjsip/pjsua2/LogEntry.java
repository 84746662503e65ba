// Stand-in for pjsip's pjsua2 Java API (org.pjsip.pjsua2), plain Java with no native code and no networking: one log line.
package org.pjsip.pjsua2;

public class LogEntry {
    private String msg = "";

    public String getMsg() { return msg; }
}

// Stand-in for pjsip's pjsua2 Java API (org.pjsip.pjsua2), plain Java with no native code and no networking: logging configuration (the stand-in writes no log lines).
package org.pjsip.pjsua2;

public class LogConfig {
    private long level;
    private long consoleLevel;
    private LogWriter writer;

    public void setLevel(long value) { level = value; }
    public void setConsoleLevel(long value) { consoleLevel = value; }
    public void setWriter(LogWriter value) { writer = value; }
}

/*
 * Prints each pjsua2 log entry's message text to standard output, one line per entry.
 */
package com.teltavik.rudra;

import org.pjsip.pjsua2.LogEntry;
import org.pjsip.pjsua2.LogWriter;

class MyLogWriter extends LogWriter {
    private final int LOG_LEVEL = 1;
    @Override
    public void write(LogEntry entry) {
        System.out.println(entry.getMsg());
    }
}

// Stand-in for pjsip's pjsua2 Java API (org.pjsip.pjsua2), plain Java with no native code and no networking: registration settings of an account.
package org.pjsip.pjsua2;

public class AccountRegConfig {
    private String registrarUri = "";
    private long timeoutSec = 300;

    public void setRegistrarUri(String value) { registrarUri = value; }
    public String getRegistrarUri() { return registrarUri; }
    public void setTimeoutSec(long value) { timeoutSec = value; }
    public long getTimeoutSec() { return timeoutSec; }
}

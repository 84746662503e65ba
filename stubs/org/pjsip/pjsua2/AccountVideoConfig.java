// Stand-in for pjsip's pjsua2 Java API (org.pjsip.pjsua2), plain Java with no native code and no networking: video settings of an account.
package org.pjsip.pjsua2;

public class AccountVideoConfig {
    private boolean autoShowIncoming;
    private boolean autoTransmitOutgoing;

    public void setAutoShowIncoming(boolean value) { autoShowIncoming = value; }
    public void setAutoTransmitOutgoing(boolean value) { autoTransmitOutgoing = value; }
}

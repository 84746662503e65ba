// Stand-in for pjsip's pjsua2 Java API (org.pjsip.pjsua2), plain Java with no native code and no networking: NAT traversal settings of an account (ICE and TURN are never used: there is no network).
package org.pjsip.pjsua2;

public class AccountNatConfig {
    private boolean iceEnabled;
    private int iceTrickle;
    private boolean turnEnabled;
    private String turnServer = "";
    private String turnUserName = "";
    private String turnPassword = "";
    private int turnPasswordType;

    public void setIceEnabled(boolean value) { iceEnabled = value; }
    public void setIceTrickle(int value) { iceTrickle = value; }
    public void setTurnEnabled(boolean value) { turnEnabled = value; }
    public void setTurnServer(String value) { turnServer = value; }
    public void setTurnUserName(String value) { turnUserName = value; }
    public void setTurnPassword(String value) { turnPassword = value; }
    public void setTurnPasswordType(int value) { turnPasswordType = value; }
}

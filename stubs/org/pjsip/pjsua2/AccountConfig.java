// Stand-in for pjsip's pjsua2 Java API (org.pjsip.pjsua2), plain Java with no native code and no networking: account configuration.
package org.pjsip.pjsua2;

/**
 * Unlike pjsua2's AccountConfig, this stub has no setters for its sub-configs and no call,
 * presence or MWI settings.
 */
public class AccountConfig {
    private String idUri = "";
    private final AccountRegConfig regConfig = new AccountRegConfig();
    private final AccountSipConfig sipConfig = new AccountSipConfig();
    private final AccountMediaConfig mediaConfig = new AccountMediaConfig();
    private final AccountVideoConfig videoConfig = new AccountVideoConfig();
    private final AccountNatConfig natConfig = new AccountNatConfig();

    public void setIdUri(String value) { idUri = value; }
    public String getIdUri() { return idUri; }
    public AccountRegConfig getRegConfig() { return regConfig; }
    public AccountSipConfig getSipConfig() { return sipConfig; }
    public AccountMediaConfig getMediaConfig() { return mediaConfig; }
    public AccountVideoConfig getVideoConfig() { return videoConfig; }
    public AccountNatConfig getNatConfig() { return natConfig; }
}

// Stand-in for pjsip's pjsua2 Java API (org.pjsip.pjsua2), plain Java with no native code and no networking: dialog roles.
package org.pjsip.pjsua2;

public final class pjsip_role_e {
    public final static int PJSIP_ROLE_UAC = 0;
    public final static int PJSIP_ROLE_UAS = 1;
}

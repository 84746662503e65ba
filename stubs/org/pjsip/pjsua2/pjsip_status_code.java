// Stand-in for pjsip's pjsua2 Java API (org.pjsip.pjsua2), plain Java with no native code and no networking: SIP status codes used here.
package org.pjsip.pjsua2;

public final class pjsip_status_code {
    public final static int PJSIP_SC_RINGING = 180;
    public final static int PJSIP_SC_OK = 200;
    public final static int PJSIP_SC_BUSY_HERE = 486;
    public final static int PJSIP_SC_REQUEST_TERMINATED = 487;
    public final static int PJSIP_SC_DECLINE = 603;
}

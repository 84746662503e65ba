// Stand-in for pjsip's pjsua2 Java API (org.pjsip.pjsua2), plain Java with no native code and no networking: transport types.
package org.pjsip.pjsua2;

public final class pjsip_transport_type_e {
    public final static int PJSIP_TRANSPORT_UDP = 1;
    public final static int PJSIP_TRANSPORT_TCP = 2;
}

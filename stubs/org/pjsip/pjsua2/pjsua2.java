// Stand-in for pjsip's pjsua2 Java API (org.pjsip.pjsua2), plain Java with no native code and no networking: module constants.
package org.pjsip.pjsua2;

public class pjsua2 {
    public final static int INVALID_ID = -1;
}

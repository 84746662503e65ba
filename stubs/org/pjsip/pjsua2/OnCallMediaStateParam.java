// Stand-in for pjsip's pjsua2 Java API (org.pjsip.pjsua2), plain Java with no native code and no networking: what Call.onCallMediaState gets.
package org.pjsip.pjsua2;

public class OnCallMediaStateParam {
}

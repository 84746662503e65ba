// Stand-in for pjsip's pjsua2 Java API (org.pjsip.pjsua2), plain Java with no native code and no networking: a media port.
package org.pjsip.pjsua2;

public class Media {
}

// Stand-in for pjsip's pjsua2 Java API (org.pjsip.pjsua2), plain Java with no native code and no networking: one codec format parameter. No media is encoded here, so a value set is not kept.
package org.pjsip.pjsua2;

public class CodecFmtp {
    private final String name;

    CodecFmtp(String name) {
        this.name = name;
    }

    public String getName() { return name; }
    public void setVal(String value) { }
}

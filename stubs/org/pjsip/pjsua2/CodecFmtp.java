// Stand-in for pjsip's pjsua2 Java API (org.pjsip.pjsua2), plain Java with no native code and no networking: one codec format parameter.
package org.pjsip.pjsua2;

public class CodecFmtp {
    private final String name;
    private String val;

    CodecFmtp(String name, String val) {
        this.name = name;
        this.val = val;
    }

    public String getName() { return name; }
    public void setVal(String value) { val = value; }
    public String getVal() { return val; }
}

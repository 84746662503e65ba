// Stand-in for pjsip's pjsua2 Java API (org.pjsip.pjsua2), plain Java with no native code and no networking: list of codec format parameters (SWIG vectors are java.util lists).
package org.pjsip.pjsua2;

public class CodecFmtpVector extends java.util.ArrayList<CodecFmtp> {
}

// Stand-in for pjsip's pjsua2 Java API (org.pjsip.pjsua2), plain Java with no native code and no networking: parameters of makeCall, answer and hangup.
package org.pjsip.pjsua2;

public class CallOpParam {
    private int statusCode;
    private final CallSetting opt;

    public CallOpParam() { this(false); }

    public CallOpParam(boolean useDefaultCallSetting) { opt = new CallSetting(useDefaultCallSetting); }

    public void setStatusCode(int value) { statusCode = value; }
    public int getStatusCode() { return statusCode; }
    public CallSetting getOpt() { return opt; }
}

// Stand-in for pjsip's pjsua2 Java API (org.pjsip.pjsua2), plain Java with no native code and no networking: video codec parameters; new ones hold the H264 defaults.
package org.pjsip.pjsua2;

public class VidCodecParam {
    private MediaFormatVideo encFmt = new MediaFormatVideo();
    private MediaFormatVideo decFmt = new MediaFormatVideo();
    private CodecFmtpVector encFmtp = h264Fmtp();
    private CodecFmtpVector decFmtp = h264Fmtp();

    private static CodecFmtpVector h264Fmtp() {
        CodecFmtpVector v = new CodecFmtpVector();
        v.add(new CodecFmtp("profile-level-id"));
        v.add(new CodecFmtp("packetization-mode"));
        return v;
    }

    public MediaFormatVideo getEncFmt() { return encFmt; }
    public void setEncFmt(MediaFormatVideo value) { encFmt = value; }
    public MediaFormatVideo getDecFmt() { return decFmt; }
    public void setDecFmt(MediaFormatVideo value) { decFmt = value; }
    public CodecFmtpVector getEncFmtp() { return encFmtp; }
    public void setEncFmtp(CodecFmtpVector value) { encFmtp = value; }
    public CodecFmtpVector getDecFmtp() { return decFmtp; }
    public void setDecFmtp(CodecFmtpVector value) { decFmtp = value; }
}

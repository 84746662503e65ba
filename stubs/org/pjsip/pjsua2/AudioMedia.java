// Stand-in for pjsip's pjsua2 Java API (org.pjsip.pjsua2), plain Java with no native code and no networking: an audio port of the conference bridge. No sound flows; every port reports a steady level of 10, as a live microphone or call does.
package org.pjsip.pjsua2;

public class AudioMedia extends Media {
    public void startTransmit(AudioMedia sink) throws Exception {
    }

    public long getRxLevel() throws Exception {
        return 10;
    }
}

// Stand-in for pjsip's pjsua2 Java API (org.pjsip.pjsua2), plain Java with no native code and no networking: an account.
package org.pjsip.pjsua2;

/**
 * create(cfg) registers at once: onRegState follows on the calling thread with code 200, reason "OK" and the configured
 * expiry (AccountRegConfig.timeoutSec). An account with no registrar URI does not register. delete() ends the
 * registration (pjsua2 calls no callback for a deleted account). Nothing goes on the network.
 *
 * Far-end stand-in method, for runs and tests (it does what the other phone would do):
 * - {@link #farEndCallsIn(String, boolean)}: remoteId calls the last registered account: a new incoming call in state
 *   INCOMING, Contact {@code <sip:remoteId@host>} (host from the account's id URI), remote video count 1 when video;
 *   then onIncomingCall with its call id. Returns the Call object the application made for it, or null when it made
 *   none (the call is then dropped, as pjsua2 hangs up calls the application does not take). Throws
 *   IllegalStateException when no account is registered. See Call for farEndRing, farEndAnswer and farEndHangup.
 */
public class Account {
    static volatile Account registered;
    private AccountConfig config;

    public Account() {
    }

    public void onIncomingCall(OnIncomingCallParam prm) {
    }

    public void onRegState(OnRegStateParam prm) {
    }

    public void create(AccountConfig cfg) throws Exception {
        Endpoint ep = Endpoint.instance;
        if (ep == null || ep.libGetState() < 2) throw new Exception("create: library not initialized (PJ_EINVALIDOP)");
        if (config != null) throw new Exception("create: account already created (PJ_EEXISTS)");
        config = cfg;
        if (cfg.getRegConfig().getRegistrarUri().isEmpty()) return;
        registered = this;
        onRegState(new OnRegStateParam(pjsip_status_code.PJSIP_SC_OK, "OK", cfg.getRegConfig().getTimeoutSec()));
    }

    public synchronized void delete() {
        if (registered == this) registered = null;
        config = null;
    }

    // ---- far end (stand-in only) ----

    public static Call farEndCallsIn(String remoteId, boolean video) {
        Account acc = registered;
        if (acc == null) throw new IllegalStateException("farEndCallsIn: no account is registered");
        String idUri = acc.config.getIdUri();
        CallInfo ci = Call.newIncoming(remoteId, idUri.substring(idUri.indexOf('@') + 1), video);
        acc.onIncomingCall(new OnIncomingCallParam(ci.id));
        if (ci.owner == null) Call.dropUnclaimed(ci);
        return ci.owner;
    }
}

/*
 * Integer codes for the what field of Messages sent to MyService.handler_s; MyAccount posts
 * INCOMING_CALL and REG_STATE.
 */
package com.teltavik.rudra;

public class MSG_TYPE {
    public final static int INCOMING_CALL = 1;
    public final static int CALL_STATE = 2;
    public final static int REG_STATE = 3;
    public final static int BUDDY_STATE = 4;
    public final static int CALL_MEDIA_STATE = 5;
    public final static int CALL_DISCONNECTED = 6;
    public final static int CHANGE_NETWORK = 7;
}

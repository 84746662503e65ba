/*
 * Holds every request endpoint as a string constant, built by appending a path to one of three
 * private base addresses: a main API host, a notification host and a payments host. Activities
 * pass these constants to Volley requests; for example, Acceptance posts to URL_DELIVERED_GIFT and
 * Agent posts to URL_AGENT. The class has only static final fields and no methods, so every value
 * is fixed when the class loads.
 */
package com.teltavik.rudra;

public class ALL_URL {
    /**
     * Base for most profile and account paths. It ends with a slash and the path constants do not
     * start with one, so joining them gives exactly one separator.
     */
    private static final String ROOT_URL = "https://api.appsite.example/";
    /**
     * Base for device registration, chat notification, auth token and disconnect paths, all under
     * its firebase folder.
     */
    private static final String ROOT_URL2 = "https://notify.appsite.example/";

    /**
     * Already includes a gateway folder, so each payment constant at the end of the class sits two
     * levels below the payments host.
     */
    private static final String ROOT_CASHFREE_URL = "https://payments.appsite.example/cashfree/";

    /**
     * Uses the notification base like the other firebase paths, not the main one.
     */
    public static final String DISSCONNECT = ROOT_URL2 + "firebase/disconnect/";

    /**
     * Bare host of ROOT_URL, with no scheme or trailing slash, so it cannot be joined with a path
     * the way the private bases are.
     */
    public static final String URL1 = "api.appsite.example";

    /**
     * Bare host of ROOT_URL2, in the same form as URL1.
     */
    public static final String URL2 = "notify.appsite.example";

    /**
     * Bare host of ROOT_CASHFREE_URL, in the same form as URL1.
     */
    public static final String URL4 = "payments.appsite.example";


    // SOCIAL PART //

    // Recommendation engine
    public static final String URL_KOLLMEE_MAIN = ROOT_URL + "profile/recommend7/";

    // VIEW PROFILE
    public static final String URL_BUDDY_PROFILE = ROOT_URL + "profile/buddy1/";

    // BLOCK
    public static final String URL_BLOCK = ROOT_URL + "profile/block/";

    // REPORT
    public static final String URL_REPORT = ROOT_URL + "createacc/reportabuse/";

    // FEEDBACK
    public static final String URL_FEEDBACK = ROOT_URL + "createacc/feedback/";


    // PROFILE & SETTINGS PART //

    // EDIT PROFILE
    public static final String URL_EDIT_PROFILE_IMEI = ROOT_URL + "createacc/editprofileimei1/";

    // DELETE ACCOUNT
    public static final String URL_DELETE = ROOT_URL + "createacc/deleteacc/";

    // REGISTER DEVICE ID
    public static final String URL_CALL_LANDING = ROOT_URL2 + "firebase/register_device_id/";

    // INCOMING CHAT
    public static final String URL_NOTIFICATION = ROOT_URL2 + "firebase/incoming_chat/";

    // CHECKNONFREE
    public static final String URL_IMEI = ROOT_URL + "createacc/checknofree/";

    // IMEI CREATE
    public static final String URL_IMEI_CREATE_ACC = ROOT_URL + "createacc/createaccand10/";

    // REFERID
    public static final String URL_REFERID = ROOT_URL + "profile/referid/";

    // GIFTS
    public static final String URL_SENDGIFT = ROOT_URL + "profile/sendgift/";
    /**
     * Shares the profile folder of the main base with URL_SENDGIFT and the other gift actions.
     */
    public static final String URL_REJECT_GIFT = ROOT_URL + "profile/rejectgift/";

    // CANCEL_GIFT
    public static final String URL_CANCEL_GIFT = ROOT_URL + "profile/cancelgift/";

    // DELIVERED GIFT
    public static final String URL_DELIVERED_GIFT = ROOT_URL + "profile/giftdelivered/";
    /**
     * Gift listing is also under the profile folder, while the wallet paths below use the
     * createacc folder.
     */
    public static final String URL_ALLGIFT = ROOT_URL + "profile/allgifts/";

    //WALLET
    public static final String URL_STATUS = ROOT_URL + "createacc/imeistatus/";
    /**
     * Sits with URL_STATUS in the createacc folder of the main base.
     */
    public static final String URL_ADD_WALLET = ROOT_URL + "createacc/addtowallet/";


    // AGENT
    public static final String URL_AGENT = ROOT_URL + "profile/agentanalysis/";

    //PASSBOOK
    public static final String URL_PASSBOOK = ROOT_URL + "createacc/passbook/";

    //WITHDRAW
    public static final String URL_WITHDRAW = ROOT_URL + "createacc/withdraw/";

    //GIRL ANALYSIS
    public static final String URL_GIRL = ROOT_URL + "profile/girlanalysis/";

    // WALLET
    public static final String URL_WALLET = ROOT_URL + "createacc/wallet/";

    // LIKE
    public static final String URL_LIKE_COUNT = ROOT_URL + "createacc/like_dislike/";

    // CALL ACTIVITY
    public static final String URL_CALLACTIVITY = ROOT_URL + "createacc/infouser/";

    // SAVE RATING
    public static final String URL_SAVE_RATING = ROOT_URL + "createacc/saverating/";


    // WALLET RECHARGE PART //

    // token
    public static final String URL_FIREBASE_TOKEN = ROOT_URL2 + "firebase/firebase_auth_token/";

    // CASHFREE SIGNATURE
    public static final String URL_CASHFREE_SIGNATURE = ROOT_CASHFREE_URL + "signature/";

    // CASHFREE NOTIFY URL
    public static final String URL_CASHFREE_NOTIFYURL = ROOT_CASHFREE_URL + "notifyurl/";

    // CASHFREE GENERATE TOKEN
    public static final String URL_CASHFREE_TOKEN = ROOT_CASHFREE_URL + "gentoken/";

    //PHONEPE
    public static final String URL_PHONEPE = ROOT_CASHFREE_URL + "phonepay/";

    // STRIPE
    public static final String URL_STRIPE = ROOT_CASHFREE_URL + "stripe/";

}

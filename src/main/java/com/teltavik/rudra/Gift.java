/*
 * Plain data holder for a gift, with every attribute kept as a String and exposed through public
 * fields plus matching getters and setters. The four-argument constructor fills only the catalog
 * fields (name, cost, virtual, code), as GiftActivity does when listing gifts. The long
 * constructor also fills the sender, receiver, timing and status fields, and any field not set
 * stays null.
 */
package com.teltavik.rudra;

public class Gift {

    /**
     * Catalog fields, set by both value constructors. Cost is stored as text, so it must be parsed
     * before any arithmetic.
     */
    public String giftname, giftcost, giftvirtual, giftcode, giftreceiverid, giftreceivername, giftsendername, giftsenderid;
    /**
     * Record fields, set only by the long constructor or the setters. Pending, accepted, rejected
     * and delivered are separate strings, and nothing here keeps them consistent with each other.
     */
    public String gifttime, giftdate, pending, accepted, rejected, delivered, uid, girlpic;

    /**
     * Leaves every field null; the setters can fill them afterwards.
     */
    public Gift() {
    }

    public Gift(String giftname, String giftcost, String giftvirtual, String giftcode){
        this.giftname = giftname;
        this.giftcost = giftcost;
        this.giftvirtual = giftvirtual;
        this. giftcode = giftcode;
    }

    /**
     * Parameter order differs from field order: after giftdate come accepted, rejected, delivered,
     * uid, then pending and girlpic. Positional callers must follow this list, because swapping
     * two adjacent strings still compiles.
     */
    public Gift(String giftname, String giftcost, String giftvirtual, String giftcode, String giftreceiverid,
                String giftreceivername, String giftsendername, String giftsenderid, String gifttime,
                String giftdate, String accepted, String rejected, String delivered, String uid, String pending, String girlpic) {
        this.giftname = giftname;
        this.giftcost = giftcost;
        this.giftvirtual = giftvirtual;
        this.giftcode = giftcode;
        this.giftreceiverid = giftreceiverid;
        this.giftreceivername = giftreceivername;
        this.giftsendername = giftsendername;
        this.giftsenderid = giftsenderid;
        this.gifttime= gifttime;
        this.giftdate= giftdate;
        this.accepted = accepted;
        this.rejected= rejected;
        this.delivered= delivered;
        this .uid= uid;
        this.pending=  pending;
        this.girlpic = girlpic;
    }

    /**
     * The getters and setters below read and write the public fields directly, with no checks.
     */
    public String getAccepted() {
        return accepted;
    }

    public String getDelivered() {
        return delivered;
    }

    public String getGiftcode() {
        return giftcode;
    }

    public String getGiftcost() {
        return giftcost;
    }

    public String getGiftdate() {
        return giftdate;
    }

    public String getGiftname() {
        return giftname;
    }

    public String getGiftreceiverid() {
        return giftreceiverid;
    }

    public String getGiftreceivername() {
        return giftreceivername;
    }

    public String getGiftsenderid() {
        return giftsenderid;
    }

    public String getGiftsendername() {
        return giftsendername;
    }

    public String getGifttime() {
        return gifttime;
    }

    public String getGiftvirtual() {
        return giftvirtual;
    }

    public String getGirlpic() {
        return girlpic;
    }

    public String getPending() {
        return pending;
    }

    public String getRejected() {
        return rejected;
    }

    public String getUid() {
        return uid;
    }

    public void setAccepted(String accepted) {
        this.accepted = accepted;
    }

    public void setDelivered(String delivered) {
        this.delivered = delivered;
    }

    public void setGiftcode(String giftcode) {
        this.giftcode = giftcode;
    }

    public void setGiftcost(String giftcost) {
        this.giftcost = giftcost;
    }

    public void setGiftdate(String giftdate) {
        this.giftdate = giftdate;
    }

    public void setGiftname(String giftname) {
        this.giftname = giftname;
    }

    public void setGiftreceiverid(String giftreceiverid) {
        this.giftreceiverid = giftreceiverid;
    }

    public void setGiftreceivername(String giftreceivername) {
        this.giftreceivername = giftreceivername;
    }

    public void setGiftsenderid(String giftsenderid) {
        this.giftsenderid = giftsenderid;
    }

    public void setGiftsendername(String giftsendername) {
        this.giftsendername = giftsendername;
    }

    public void setGifttime(String gifttime) {
        this.gifttime = gifttime;
    }

    public void setGiftvirtual(String giftvirtual) {
        this.giftvirtual = giftvirtual;
    }

    public void setGirlpic(String girlpic) {
        this.girlpic = girlpic;
    }

    public void setPending(String pending) {
        this.pending = pending;
    }

    public void setRejected(String rejected) {
        this.rejected = rejected;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}

/*
 * Holds a blocked user's name, id and picture value in public fields, with matching getters and
 * setters; BlockAdapter reads the name and id.
 */
package com.teltavik.rudra;

public class BlockedUser {
    public String Bname,Bid,Bpic;

    /**
     * Lets an instance be created empty and filled later through the setters.
     */
    public BlockedUser(){}

    public BlockedUser(String Bname,String Bid,String Bpic){
        this.Bname=Bname;
        this.Bid=Bid;
        this.Bpic=Bpic;
    }

    public String getBid() {
        return Bid;
    }

    public String getBname() {
        return Bname;
    }

    public String getBpic() {
        return Bpic;
    }

    public void setBid(String bid) {
        Bid = bid;
    }

    public void setBname(String bname) {
        Bname = bname;
    }

    public void setBpic(String bpic) {
        Bpic = bpic;
    }
}

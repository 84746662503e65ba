/*
 * Plain holder for one contact row, with name, id, picture, call rate and star rating all kept as
 * strings. Favourite fills it through the setters.
 */
package com.teltavik.rudra;

public class Friend {
    /**
     * The fields are public as well as having getters, so they can be read or written either way.
     */
    public String Fname, Fid, Fpic, Fcallrate, Fstar;

    public String getFstar() {
        return Fstar;
    }

    public String getFcallrate() {
        return Fcallrate;
    }

    public String getFid() {
        return Fid;
    }

    public String getFname() {
        return Fname;
    }

    public String getFpic() {
        return Fpic;
    }
    public void setFstar(String fstar) {
        Fstar = fstar;
    }

    public void setFcallrate(String fcallrate) {
        Fcallrate = fcallrate;
    }

    public void setFid(String fid) {
        Fid = fid;
    }

    public void setFname(String fname) {
        Fname = fname;
    }

    public void setFpic(String fpic) {
        Fpic = fpic;
    }
    /**
     * Favourite uses this constructor and then sets each field, so any field it skips stays null.
     */
    public Friend() {
    }

    public Friend(String Fname, String Fid, String Fpic, String Fcallrate, String Fstar) {
        this.Fname = Fname;
        this.Fid = Fid;
        this.Fpic = Fpic;
        this.Fcallrate=Fcallrate;
        this.Fstar=Fstar;
    }


}

/*
 * Plain holder for eight strings, filled by the constructor and readable through the public fields
 * or the matching getters and setters. Nothing here parses or checks the figures, so any text,
 * including null, is kept as given.
 */
package com.teltavik.rudra;

public class GirlIncome {
    /**
     * Arguments are stored one to one in the same order as the fields declared at the end of the
     * class.
     */
    public GirlIncome(String giname, String giid, String gitoday, String giyesterday, String gi7days, String gi15days, String gi30days, String gitotal) {
        this.giname = giname;
        this.giid = giid;
        this.gitoday = gitoday;
        this.giyesterday = giyesterday;
        this.gi7days = gi7days;
        this.gi15days = gi15days;
        this.gi30days = gi30days;
        this.gitotal = gitotal;
    }

    public String getGiname() {
        return giname;
    }

    public String getGiid() {
        return giid;
    }

    public String getGitoday() {
        return gitoday;
    }

    public String getGiyesterday() {
        return giyesterday;
    }

    public String getGi7days() {
        return gi7days;
    }

    public String getGi15days() {
        return gi15days;
    }

    public String getGi30days() {
        return gi30days;
    }

    public String getGitotal() {
        return gitotal;
    }

    public void setGiname(String giname) {
        this.giname = giname;
    }

    public void setGiid(String giid) {
        this.giid = giid;
    }

    public void setGitoday(String gitoday) {
        this.gitoday = gitoday;
    }

    public void setGiyesterday(String giyesterday) {
        this.giyesterday = giyesterday;
    }

    public void setGi7days(String gi7days) {
        this.gi7days = gi7days;
    }

    public void setGi15days(String gi15days) {
        this.gi15days = gi15days;
    }

    public void setGi30days(String gi30days) {
        this.gi30days = gi30days;
    }

    public void setGitotal(String gitotal) {
        this.gitotal = gitotal;
    }

    /**
     * The fields are public, so code may bypass the setters; a getter returns whatever was last
     * written either way.
     */
    public String giname;
    public String giid;
    public String gitoday;
    public String giyesterday;
    public String gi7days;
    public String gi15days;
    public String gi30days;
    public String gitotal;

}

/*
 * Holds the data for one timeline upload as five strings: the uri, like count, upload date, upload
 * time and update_like. It can be built empty and filled through the public fields or the setters,
 * or built all at once with the five-argument constructor.
 */
package com.teltavik.rudra;

public class All_Timeline_Upload {
    /**
     * Leaves every field null until it is set.
     */
    public All_Timeline_Upload() {
    }
    public String uri;
    public String like_count;
    public String date_up;
    public String time_up;
    public String update_like;

    public String getDate_up() {
        return date_up;
    }

    public void setDate_up(String date_up) {
        this.date_up = date_up;
    }

    public String getLike_count() {
        return like_count;
    }

    public void setLike_count(String like_count) {
        this.like_count = like_count;
    }

    public String getTime_up() {
        return time_up;
    }

    public void setTime_up(String time_up) {
        this.time_up = time_up;
    }

    public String getUpdate_like() {
        return update_like;
    }

    public void setUpdate_like(String update_like) {
        this.update_like = update_like;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    /**
     * All five parameters are Strings, so passing them in the wrong order still compiles.
     * Arguments must follow uri, like_count, date_up, time_up, update_like.
     */
    public All_Timeline_Upload(String uri, String like_count,String date_up,String time_up,String update_like) {
        this.uri=uri;
        this.like_count=like_count;
        this.date_up=date_up;
        this.time_up=time_up;
        this.update_like=update_like;
    }

}

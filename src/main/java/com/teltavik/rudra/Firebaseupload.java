/*
 * Holds one chat message as mapped from Firebase Realtime Database: text, image and video URLs,
 * the sender's id in username, a seen flag, and time and date strings. Firebase_Adapter reads
 * these fields to lay out each row.
 */
package com.teltavik.rudra;

import com.google.firebase.database.IgnoreExtraProperties;

/**
 * Fields in the stored data that this class lacks are ignored during mapping instead of producing
 * warnings.
 */
@IgnoreExtraProperties
public class Firebaseupload {

    public String textMessage;
    public String imageurl;
    public String username;
    public String videourl;
    public String seen;
    public String time_t;
    public String date_t;

    public String getDate_t() {
        return date_t;
    }

    public String getSeen() {
        return seen;
    }

    public String getTime_t() {
        return time_t;
    }

    public String gettextMessage() {
        return textMessage;
    }

    public String getimageurl() {
        return imageurl;
    }

    public String getvideourl() {
        return videourl;
    }

    public String getusername() {
        return username;
    }



    public void settextMessage(String textMessage) {
        this.textMessage =     textMessage;
    }

    public void setimageurl(String imageurl) {
        this.imageurl =    imageurl;
    }

    public void setvideourl(String videourl) {
        this.videourl =      videourl;
    }
    public void setusername(String username) {
        this.username =      username;
    }

    public void setSeen(String seen) {
        this.seen = seen;
    }

    public void setTime_t(String time_t) {
        this.time_t = time_t;
    }

    public void setDate_t(String date_t) {
        this.date_t = date_t;
    }
    /**
     * The public no-argument constructor lets Firebase create instances and fill them through the
     * fields or setters.
     */
    public Firebaseupload() {

    }

    /**
     * Parameter order puts time_t before date_t; callers passing positionally must match it.
     */
    public Firebaseupload(String textMessage, String imageurl, String username, String videourl, String seen, String time_t, String date_t) {
        this.textMessage = textMessage;
        this.username=username;
        this.imageurl=imageurl;
        this.videourl=videourl;
        this.seen=seen;
        this.date_t=date_t;
        this.time_t=time_t;

    }

}

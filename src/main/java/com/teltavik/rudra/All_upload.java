/*
 * Plain data record for an upload entry: a message with the uploader's id, name and picture URL,
 * plus separate time and date strings, all public and also reachable through getters and setters.
 */
package com.teltavik.rudra;

public class All_upload {
    public String message,id,date_t,time_t,username,userpicurl;

    /**
     * Lets an instance be created empty and filled later through the setters or public fields.
     */
    public All_upload(){

    }

    /**
     * Parameters come as message, id, username, userpicurl, time_t, date_t, an order that differs
     * from the field declarations, so callers must follow this list.
     */
    public All_upload(String message, String id, String username, String userpicurl, String time_t,String date_t) {
        this.message = message;
        this.id = id;

        this.time_t = time_t;
        this.username = username;

        this.userpicurl = userpicurl;
        this.date_t = date_t;
    }

    public String getDate_t() {
        return date_t;
    }

    public String getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getTime_t() {
        return time_t;
    }

    public String getUsername() {
        return username;
    }

    public String getUserpicurl() {
        return userpicurl;
    }



    public void setDate_t(String date_t) {
        this.date_t = date_t;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTime_t(String time_t) {
        this.time_t = time_t;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUserpicurl(String userpicurl) {
        this.userpicurl = userpicurl;
    }
}

/*
 * Holds one row's contact id as a string, which KollmeeAdapter parses to an int to load the
 * Person.
 */
package com.teltavik.rudra;

public class KollmeeData {
    public String kollmee_id;
    public KollmeeData(String kollmee_id)
    {
     this.kollmee_id=kollmee_id;

    }

    public String getKollmee_id() {
        return kollmee_id;
    }

    public void setKollmee_id(String kollmee_id) {
        this.kollmee_id = kollmee_id;
    }
}

/*
 * Plain holder of five string fields for one passbook entry, filled either through the
 * five-argument constructor or through setters, as HuduActivity does. No field is checked, and
 * with the no-argument constructor every field stays null until its setter is called.
 */
package com.teltavik.rudra;

public class HuduActivity_List {
    String money;
    String time_m;
    String date_m;
    String moneystatus;
    String payment_status;



    /**
     * Callers must follow this order: date, time, money status, money, payment status.
     */
    public HuduActivity_List(String date, String time, String money_status, String money, String payment_status){
        this.date_m = date;
        this.time_m = time;
        this.moneystatus = money_status;
        this.money = money;
        this.payment_status = payment_status;
    }

    /**
     * Leaves all fields null; HuduActivity calls all five setters for every entry it builds.
     */
    public HuduActivity_List() {

    }

    public String getPayment_status(){return payment_status;}
    public void setPayment_status(String payment_status){this.payment_status = payment_status;}

    public String  getDate_m(){return date_m;}
    public void setDate_m(String date){this.date_m = date;}

    public String getTime_m(){return time_m;}
    public void setTime_m(String time){this.time_m = time;}

    public String getMoneystatus(){return moneystatus;}
    public void setMoneystatus(String status){this.moneystatus = status;}

    public String getMoney(){return money;}
    public void setMoney(String money){this.money = money;}

}

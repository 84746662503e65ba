package com.teltavik.rudra;

/**
 * One passbook entry, with every field kept as the string received.
 */
public class HuduActivity_List {
    String money;
    String time_m;
    String date_m;
    String moneystatus;
    String payment_status;



    /**
     * The parameter names do not match their fields: money_status goes to moneystatus, ms to money
     * and ps to payment_status. Callers must follow this order.
     */
    public HuduActivity_List(String date, String time, String money_status, String ms, String ps){
        this.date_m = date;
        this.time_m = time;
        this.moneystatus = money_status;
        this.money = ms;
        this.payment_status = ps;
    }

    public HuduActivity_List() {

    }

    public String getPayment_status(){return payment_status;}
    public void setPayment_status(String ps){this.payment_status = ps;}

    public String  getDate_m(){return date_m;}
    public void setDate_m(String date){this.date_m = date;}

    public String getTime_m(){return time_m;}
    public void setTime_m(String time){this.time_m = time;}

    public String getMoneystatus(){return moneystatus;}
    public void setMoneystatus(String status){this.moneystatus = status;}

    public String getMoney(){return money;}
    public void setMoney(String ms){this.money = ms;}

}

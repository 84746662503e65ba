/*
 * Holds one person's profile as plain mutable data: an int id and twenty-one String fields, each
 * with a get/set pair that stores or returns the value without checks or conversion. An instance
 * is filled either all at once by the 22-argument constructor or field by field after the empty
 * one. Every field but search_per is public, so callers may also read or write it directly. Any
 * numeric meaning of the String values is left to the code that reads them.
 */
package com.teltavik.rudra;

public class Person {

    /**
     * The only primitive field, so it reads 0 rather than null until set; every other field starts
     * as null.
     */
    public int _id;
    public String _name;
    public String _pic;
    public String _gender;
    public String _status;
    public String _city;
    public String _country;
    public String _dnd;
    public String _active;
    public String _rating;
    public String _timeline;
    public String _vip;
    public String _age;
    public String _height;
    public String _job;
    public String _religion;
    public String _video;
    public String _armversion;
    public String _callrate;
    /**
     * Package-private, unlike the other fields, so code outside com.teltavik.rudra must use
     * getSearch_per/setSearch_per.
     */
    String search_per;
    public String _score;

    public String get_onlineuser() {
        return _onlineuser;
    }

    public void set_onlineuser(String _onlineuser) {
        this._onlineuser = _onlineuser;
    }

    /**
     * Declared after its accessors, which Java field order does not affect; the constructor fills
     * it from its ninth argument.
     */
    public String _onlineuser;

    /**
     * The accessor names use a capital S here, so callers must use get_Score and set_Score, not
     * get_score.
     */
    public String get_Score() {
        return _score;
    }

    public void set_Score(String _score) {
        this._score = _score;
    }

    public String get_active() {
        return _active;
    }

    public String get_age() {
        return _age;
    }

    public String get_armversion() {
        return _armversion;
    }

    public String get_callrate() {
        return _callrate;
    }

    public String getSearch_per() {
        return search_per;
    }

    public void setSearch_per(String search_per) {
        this.search_per = search_per;
    }

    public void set_active(String _active) {
        this._active = _active;
    }

    public void set_age(String _age) {
        this._age = _age;
    }

    public void set_armversion(String _armversion) {
        this._armversion = _armversion;
    }

    public void set_callrate(String _callrate) {
        this._callrate = _callrate;
    }

    public String get_city() {
        return _city;
    }

    public String get_country() {
        return _country;
    }

    public String get_dnd() {
        return _dnd;
    }

    public String get_gender() {
        return _gender;
    }

    public String get_height() {
        return _height;
    }

    public int get_id() {
        return _id;
    }

    public String get_job() {
        return _job;
    }

    public String get_name() {
        return _name;
    }

    public String get_pic() {
        return _pic;
    }

    public String get_rating() {
        return _rating;
    }

    public String get_religion() {
        return _religion;
    }

    public String get_status() {
        return _status;
    }

    public String get_timeline() {
        return _timeline;
    }

    public String get_video() {
        return _video;
    }

    public String get_vip() {
        return _vip;
    }

    public void set_city(String _city) {
        this._city = _city;
    }

    public void set_country(String _country) {
        this._country = _country;
    }

    public void set_dnd(String _dnd) {
        this._dnd = _dnd;
    }

    public void set_gender(String _gender) {
        this._gender = _gender;
    }

    public void set_height(String _height) {
        this._height = _height;
    }

    public void set_id(int id) {
        this._id = id;
    }

    public void set_job(String _job) {
        this._job = _job;
    }

    public void set_name(String _name) {
        this._name = _name;
    }

    public void set_pic(String _pic) {
        this._pic = _pic;
    }

    public void set_rating(String _rating) {
        this._rating = _rating;
    }

    public void set_religion(String _religion) {
        this._religion = _religion;
    }

    public void set_status(String _status) {
        this._status = _status;
    }

    public void set_timeline(String _timeline) {
        this._timeline = _timeline;
    }

    public void set_video(String _video) {
        this._video = _video;
    }

    public void set_vip(String _vip) {
        this._vip = _vip;
    }

    /**
     * Leaves _id at 0 and every String field null; callers then fill the profile through the
     * setters or the public fields.
     */
    public Person() {

    }

    /**
     * Parameters come in a different order from the field declarations (rating fifth, search_per
     * eighth, country nineteenth), and all but id are Strings, so a swapped argument still
     * compiles and lands in the wrong field; match call sites to this parameter list, not to the
     * field order.
     */
    public Person(int id, String name, String pic, String gender, String rating, String status, String city, String search_per, String _onlineuser, String dnd, String active, String vip, String timeline, String age, String height, String job, String religion, String video, String country, String armversion, String callrate, String score) {
        _rating = rating;
        _dnd = dnd;
        _status = status;
        _id = id;
        _video = video;
        _country = country;
        _pic = pic;
        _name = name;
        _gender = gender;
        _active = active;
        _city = city;
        // The parameter has the field's name here, so the this prefix is what makes the assignment
        // reach the field; without it the parameter would be assigned to itself and the field
        // would stay null.
        this.search_per = search_per;
        this._onlineuser = _onlineuser;
        _vip = vip;
        _timeline = timeline;
        _age = age;
        _height = height;
        _job = job;
        _religion = religion;
        _armversion = armversion;
        _callrate = callrate;
        _score = score;


    }


}

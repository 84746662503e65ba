/*
 * Holds one call-history row as an int id plus eleven strings, including a name, a picture, a
 * duration split into hours, minutes and seconds, amounts and a time, with a getter and setter for
 * each. It has three constructors: an empty one, one that takes the id, and one that leaves the id
 * at its default of zero. All values are stored as given; nothing is parsed or validated.
 */
package com.teltavik.rudra;

public class History {

	public int _id;
	public String _uac;
	public String _hours;
	public String _minutes;
	public String _seconds;
	public String _name;
	public String _pic;
	public String _earned;
	public String _remote;
	public String _charges;
	public String _ctime;
	public String _callid;

	// Empty constructor
	public History(){

	}// constructor
	/**
	 * The parameter order differs from the field order: name and pic come first, remote comes
	 * before earned, and the last two, time and uid, go into _ctime and _callid.
	 */
	public History(int id, String name, String pic, String uac, String hours, String minutes, String seconds, String remote, String earned, String charges, String time, String uid){
		this._uac = uac;
		this._remote = remote;
		this._hours = hours;
		this._minutes = minutes;
		this._id = id;
		this._seconds = seconds;
		this._pic = pic;
		this._name = name;
		this._earned = earned;
		this._charges = charges;
		this._ctime = time;
		this._callid = uid;
	}

	// constructor
	public History(String name, String pic, String uac, String hours, String minutes, String seconds, String remote, String earned, String charges, String time, String uid){
		// Same assignments as the constructor above but without an id, so _id keeps its default of
		// 0.
		this._uac = uac;
		this._remote = remote;
		this._hours = hours;
		this._minutes = minutes;
		this._seconds = seconds;
		this._pic = pic;
		this._name = name;
		this._earned = earned;
		this._charges = charges;
		this._ctime = time;
		this._callid = uid;
	}

	// getting ID
	public int get_id(){
		// Returns 0 for an object built without an id until set_id is called.
		return this._id;
	}

	// setting id
	public void set_id(int id){
		this._id = id;
	}

	// getting uac
	public String get_uac(){
		return this._uac;
	}

	// setting uac
	public void set_uac(String uac){
		this._uac = uac;
	}

	//getting hours
	public String get_hours(){
		return this._hours;
	}

	//setting hours
	public void set_hours(String hours){
		this._hours = hours;
	}

	//getting minutes
	public String get_minutes(){
		return this._minutes;
	}

	//setting minutes
	public void set_minutes(String minutes){
		this._minutes = minutes;
	}

	//getting seconds
	public String get_seconds(){
		return this._seconds;
	}

	//setting seconds
	public void set_seconds(String seconds){
		this._seconds = seconds;
	}

	//getting remote
	public String get_remote(){
		return this._remote;
	}

	//setting remote
	public void set_remote(String remote){
		this._remote = remote;
	}

	//getting name
	public String get_name(){
		return this._name;
	}

	//setting name
	public void set_name(String name){
		this._name = name;
	}

	//getting pic
	public String get_pic(){
		return this._pic;
	}

	//setting pic
	public void set_pic(String pic){
		this._pic = pic;
	}

	//getting earned
	public String get_earned(){
		return this._earned;
	}

	//setting earned
	public void set_earned(String earned){
		this._earned = earned;
	}

	//getting charges
	public String get_charges(){
		return this._charges;
	}

	//setting charges
	public void set_charges(String charges){
		this._charges = charges;
	}

	//getting times
	public String get_time(){
		// get_time and set_time read and write _ctime, so the accessor and field names differ.
		return this._ctime;
	}

	//setting times
	public void set_time(String ctime){
		this._ctime = ctime;
	}

	//getting call id
	public String get_callid(){
		// Holds the value passed as the uid constructor argument.
		return this._callid;
	}
	
	//setting call id
	public void set_callid(String callid){
		this._callid = callid;
	}
}

/*
 * Keeps a local SQLite store with two tables: persons, one row per user keyed by id with every
 * attribute stored as TEXT, and history, one row per call entry with a unique callid. A single
 * instance, obtained through getInstance, opens the writable database once and keeps it in the
 * static db1 field; each method reopens it through getWritableDatabase if it finds that field
 * null. Presence is refreshed in a fixed order: setallactiveonline first clears every active and
 * online flag, then setallactive and setallonline raise them for the given ids. getallpersons then
 * reads back the flagged ids ordered by score, and addPerson inserts a person or, when getPerson
 * already finds the id, updates that row in place.
 */
package com.teltavik.rudra;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {

    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 26;

    // Database Name
    private static final String DATABASE_NAME = "PersonsManager";

    // Persons table name
    private static final String TABLE_PERSONS = "persons";
    private static final String TABLE_HISTORY ="history";

    // Persons Table Columns names
    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_PIC = "pic";
    private static final String KEY_GENDER = "gender";
    private static final String KEY_RATING = "rating";
    private static final String KEY_STATUS = "status";
    private static final String KEY_CITY = "city";
    private static final String KEY_SEARCH = "search_per";
    private static final String KEY_ONLINE = "online_person";
    private static final String KEY_DND ="dnd";
    private static final String KEY_ACTIVE = "active_person";
    private static final String KEY_VIP = "vip";
    private static final String KEY_TIMELINE = "timeline";
    private static final String KEY_AGE ="age";
    private static final String KEY_HEIGHT ="height";
    private static final String KEY_JOB ="job";
    private static final String KEY_RELIGION ="religion";
    private static final String KEY_VIDEO ="video";
    private static final String KEY_COUNTRY ="country";
    private static final String KEY_ARMVERSION ="armversion";
    private static final String KEY_CALLRATE ="callrate";
    private static final String KEY_SCORE = "score";

    // History table column names
    private static final String KEY_HISTORY_ID="id";
    private static final String KEY_HISTORY_BUDDYNAME="buddyname";
    private static final String KEY_HISTORY_BUDDYURI="buddyuri";
    private static final String KEY_HISTORY_UAC="uac";
    private static final String KEY_HISTORY_HOURS="hours";
    private static final String KEY_HISTORY_MINUTES="minutes";
    private static final String KEY_HISTORY_SECONDS="seconds";
    private static final String KEY_HISTORY_REMOTE="remote";
    private static final String KEY_HISTORY_EARNED="earned";
    private static final String KEY_HISTORY_CHARGES="charges";
    private static final String KEY_HISTORY_TIME="time";
    private static final String KEY_HISTORY_CALLID="callid";

    /**
     * Holds the one instance built by getInstance; nothing resets it, so the same helper serves
     * every later caller.
     */
    private static DatabaseHandler mInstance = null;

    /**
     * Every persons column, including the flags and score, is TEXT; id is the only INTEGER column
     * and comes from the caller in addPerson rather than being generated. Because the flag columns
     * have TEXT affinity, SQLite compares a bare literal such as online_person=1 as the text '1'.
     */
    String CREATE_PERSONS_TABLE ="CREATE TABLE " + TABLE_PERSONS + "("
            + KEY_ID + " INTEGER PRIMARY KEY,"+ KEY_NAME + " TEXT,"
            + KEY_PIC + " TEXT," + KEY_GENDER + " TEXT," + KEY_RATING + " TEXT," + KEY_STATUS + " TEXT,"
            + KEY_CITY + " TEXT," +KEY_SEARCH+" TEXT," +KEY_ONLINE+" TEXT,"+KEY_DND+" TEXT,"+KEY_ACTIVE+" TEXT,"
            +KEY_VIP+" TEXT,"+KEY_TIMELINE+" TEXT,"+KEY_AGE+" TEXT,"+KEY_HEIGHT+" TEXT,"+KEY_JOB+" TEXT,"
            +KEY_RELIGION+" TEXT,"+KEY_VIDEO+" TEXT,"+KEY_COUNTRY+" TEXT,"+KEY_ARMVERSION+" TEXT,"+KEY_CALLRATE+" TEXT,"+KEY_SCORE+" TEXT" + ")";

    /**
     * callid is UNIQUE, so a second history row with an existing callid is rejected. The
     * positional reads in getAllHistory rely on this column order, with id at index 0 through time
     * at index 10.
     */
    String CREATE_HISTORY_TABLE ="CREATE TABLE "+ TABLE_HISTORY + "("+KEY_HISTORY_ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"
            +KEY_HISTORY_BUDDYNAME+" TEXT,"+KEY_HISTORY_BUDDYURI+" TEXT,"+KEY_HISTORY_UAC+" TEXT,"+KEY_HISTORY_HOURS+" TEXT,"
            +KEY_HISTORY_MINUTES+" TEXT,"+KEY_HISTORY_SECONDS+" TEXT,"+KEY_HISTORY_REMOTE+" TEXT,"+KEY_HISTORY_EARNED+" TEXT,"
            +KEY_HISTORY_CHARGES+" TEXT,"+KEY_HISTORY_TIME+" TEXT,"+KEY_HISTORY_CALLID+" TEXT UNIQUE" +")";

    /**
     * Public and static, so the open connection is shared by every user of the class.
     */
    public static SQLiteDatabase db1;


    /**
     * Private so that instances come only from getInstance. Opening the writable database here
     * makes onCreate or onUpgrade run during construction, and write-ahead logging then lets reads
     * go on while a write is in progress.
     */
    private DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        db1 = getWritableDatabase();
        db1.enableWriteAheadLogging();
    }

    /**
     * Synchronized so that two threads cannot both see a null instance and build two helpers. Only
     * the context from the first call is used; later calls ignore theirs.
     */
    public static synchronized DatabaseHandler getInstance(Context context){
        if (mInstance == null){
            mInstance = new DatabaseHandler(context);
        }
        return mInstance;
    }

    /**
     * Runs when the database file does not exist yet, and again from onUpgrade after both tables
     * have been dropped.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_PERSONS_TABLE);
        db.execSQL(CREATE_HISTORY_TABLE);
    }

    /**
     * Splits the input on commas, then splits each pair on '=', and returns the value of the first
     * pair whose name equals key, or an empty string when none does. For example, "a=1,b=2" with
     * key "b" gives "2". A matching pair must contain '=', or reading temp[1] throws.
     */
    private String getValueByKey(String inputString, String key) {
        String[] keyValues = inputString.split(",");
        for (String keyValue: keyValues) {
            String[] temp = keyValue.split("=");
            if (temp[0].equals(key)) {
                return temp[1];
            }
        }
        return "";
    }

    /**
     * Any change of DATABASE_VERSION lands here and discards all persons and call history instead
     * of migrating them, so data held only in these tables is lost.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PERSONS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_HISTORY);

        // Create tables again
        onCreate(db);
    }

    /**
     * All CRUD(Create, Read, Update, Delete) Operations
     */

    // Adding new history entry
    void addHistory(History mhistory) {
        // Columns are filled one to one from the History getters; id is left out so that SQLite
        // assigns it through AUTOINCREMENT.
        ContentValues values = new ContentValues();
        values.put(KEY_HISTORY_BUDDYNAME, mhistory.get_name());
        values.put(KEY_HISTORY_BUDDYURI, mhistory.get_pic());
        values.put(KEY_HISTORY_UAC, mhistory.get_uac());
        values.put(KEY_HISTORY_HOURS, mhistory.get_hours());
        values.put(KEY_HISTORY_MINUTES, mhistory.get_minutes());
        values.put(KEY_HISTORY_SECONDS, mhistory.get_seconds());
        values.put(KEY_HISTORY_REMOTE, mhistory.get_remote());
        values.put(KEY_HISTORY_EARNED, mhistory.get_earned());
        values.put(KEY_HISTORY_CHARGES, mhistory.get_charges());
        values.put(KEY_HISTORY_TIME, mhistory.get_time());
        values.put(KEY_HISTORY_CALLID, mhistory.get_callid());
        if (db1==null) {
            db1 = getWritableDatabase();
        }
            try {
                // SQLiteDatabase.insert reports a constraint failure, such as a repeated callid,
                // by returning -1 instead of throwing. That result is not checked, so the first
                // entry for a callid is kept and a later one is dropped without notice.
                db1.insert(TABLE_HISTORY, null, values);
            }catch(Exception e){}
    }

    // Adding new person
    void addPerson(Person person) {
        // Unlike updatePerson, this also writes the id, because a new row needs its key.
        ContentValues values = new ContentValues();
        values.put(KEY_ID, person.get_id());
        values.put(KEY_NAME, person.get_name());
        values.put(KEY_PIC, person.get_pic());
        values.put(KEY_GENDER, person.get_gender());
        values.put(KEY_RATING, person.get_rating());
        values.put(KEY_STATUS, person.get_status());
        values.put(KEY_CITY,person.get_city());
        values.put(KEY_SEARCH,person.getSearch_per());
        values.put(KEY_ONLINE,person.get_onlineuser());
        values.put(KEY_DND,person.get_dnd());
        values.put(KEY_ACTIVE,person.get_active());
        values.put(KEY_VIP,person.get_vip());
        values.put(KEY_TIMELINE,person.get_timeline());
        values.put(KEY_AGE,person.get_age());
        values.put(KEY_HEIGHT,person.get_height());
        values.put(KEY_JOB,person.get_job());
        values.put(KEY_RELIGION,person.get_religion());
        values.put(KEY_VIDEO, person.get_video());
        values.put(KEY_COUNTRY, person.get_country());
        values.put(KEY_ARMVERSION, person.get_armversion());
        values.put(KEY_CALLRATE, person.get_callrate());
        values.put(KEY_SCORE, person.get_Score());
        // Works as insert-or-update: getPerson returns null when no row has this id (or when the
        // lookup itself fails), so the row is inserted; otherwise every non-id column is
        // overwritten through updatePerson. The check and the write are separate statements, not
        // one transaction.
        if (getPerson(person.get_id())==null) {
            if (db1 == null) {
                db1 = getWritableDatabase();
            }
            db1.insert(TABLE_PERSONS, null, values);
        }else{
            updatePerson(person);
        }
    }

    /**
     * The id is bound to the placeholder as a string; an id with no matching row deletes nothing.
     */
    public void deletePerson(String id) {
        if (db1==null) {
            db1 = getWritableDatabase();
        }
        db1.delete(TABLE_PERSONS, KEY_ID + " = ?",
                new String[] { id });
    }

    /**
     * A null where clause removes every history row and leaves persons untouched. Because history
     * ids use AUTOINCREMENT, new entries keep counting up from the highest id ever used instead of
     * starting again at 1.
     */
    public void deleteallcall() {
        if (db1==null) {
            db1 = getWritableDatabase();
        }
        db1.delete(TABLE_HISTORY, null,null);
    }

    // Getting all history entries
    public List<History> getAllHistory() {
        // Reads every history row in the order SQLite returns them, since the query has no ORDER
        // BY, and maps the columns by position.
        List<History> mhistorylist = new ArrayList<History>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_HISTORY;
        if (db1==null) {
            db1 = getWritableDatabase();
        }
        Cursor cursor = db1.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            // The moveToFirst check guards this do-while, so an empty table yields an empty list
            // instead of a read of a row that does not exist.
            do {
                History mhistory = new History();
                // getString on an INTEGER column returns its decimal text, which is then parsed
                // back; for example, 7 comes back as "7" and becomes 7 again.
                mhistory.set_id(Integer.parseInt(cursor.getString(0)));
                mhistory.set_name(cursor.getString(1));;
                mhistory.set_pic(cursor.getString(2));
                mhistory.set_uac(cursor.getString(3));
                mhistory.set_hours(cursor.getString(4));
                mhistory.set_minutes(cursor.getString(5));
                mhistory.set_seconds(cursor.getString(6));
                mhistory.set_remote(cursor.getString(7));
                mhistory.set_earned(cursor.getString(8));
                mhistory.set_charges(cursor.getString(9));
                mhistory.set_time(cursor.getString(10));
                mhistorylist.add(mhistory);
            } while (cursor.moveToNext());
        }
        // return history list
        if (!cursor.isClosed()){cursor.close();}
        return mhistorylist;
    }

    // Getting single person
    Person getPerson(int id) {
        // Returns null when no row matches: moveToFirst on an empty cursor leaves no current row,
        // so the first getString throws, and the catch closes the cursor and returns null. A
        // failed query leaves cursor null and ends the same way through a NullPointerException.
        if (db1==null) {
            db1 = getWritableDatabase();
        }
        Cursor cursor = null;
        try {
            cursor= db1.query(TABLE_PERSONS, new String[]{KEY_ID,
                            KEY_NAME, KEY_PIC, KEY_GENDER, KEY_RATING, KEY_STATUS, KEY_CITY,KEY_SEARCH,KEY_ONLINE,KEY_DND,KEY_ACTIVE,KEY_VIP,KEY_TIMELINE,KEY_AGE,KEY_HEIGHT,KEY_JOB,KEY_RELIGION,KEY_VIDEO,KEY_COUNTRY,KEY_ARMVERSION,KEY_CALLRATE,KEY_SCORE}, KEY_ID + "=?",
                    new String[]{String.valueOf(id)}, null, null, null, null);
        }catch(Exception e){}
        if (cursor != null)
            cursor.moveToFirst();
        try {
            // Indexes 0 to 21 follow the projection order above, not the table definition, so a
            // new column has to be added at the same position in both the projection and this
            // constructor call.
            Person person = new Person(Integer.parseInt(cursor.getString(0)),cursor.getString(1), cursor.getString(2),
                   cursor.getString(3), cursor.getString(4), cursor.getString(5),cursor.getString(6),cursor.getString(7),cursor.getString(8),cursor.getString(9),cursor.getString(10),cursor.getString(11),cursor.getString(12),cursor.getString(13),cursor.getString(14),cursor.getString(15),cursor.getString(16),cursor.getString(17),cursor.getString(18),cursor.getString(19),cursor.getString(20),cursor.getString(21));
            cursor.close();
            return person;
        }catch(Exception e){
            // no such person
            if (cursor != null && !cursor.isClosed()){cursor.close();}
            return null;
        }
        finally{
            // Closes the cursor on every path; the isClosed guard turns this into a no-op after
            // the earlier closes.
            if (cursor != null && !cursor.isClosed()){cursor.close();}
        }
    }

    // Getting persons Count
    public int getPersonsCount() {
        // Counts only rows whose search_per column is 1, not all persons, and fetches every
        // matching row just to read the cursor's count. For example, three rows flagged 1 and two
        // flagged 0 give 3.
        if (db1==null) {
            db1 = getWritableDatabase();
        }
        String countQuery = "SELECT  * FROM " + TABLE_PERSONS + " WHERE "+KEY_SEARCH+"=1";
        Cursor cursor = db1.rawQuery(countQuery, null);
        int count = cursor.getCount();
        // return count
        if (!cursor.isClosed()){cursor.close();}
        return count;
    }

    /**
     * Returns the ids of persons whose online or active flag is 1, meaning the rows raised by
     * setallonline and setallactive after setallactiveonline cleared them.
     */
    public List<String> getallpersons(){
        ArrayList<String> array = new ArrayList<>();
        if (db1==null) {
            db1 = getWritableDatabase();
        }
        Cursor cursor =null;
        try {
            // score is TEXT, so the CAST is what makes the ordering numeric: compared as text, "9"
            // would rank above "10", but cast to INTEGER, 10 ranks first.
            cursor= db1.query(TABLE_PERSONS, new String[]{KEY_ID,
                            KEY_NAME, KEY_PIC, KEY_GENDER, KEY_RATING, KEY_STATUS, KEY_CITY,KEY_SEARCH,KEY_ONLINE,KEY_DND,KEY_ACTIVE,KEY_VIP,KEY_TIMELINE,KEY_AGE,KEY_HEIGHT,KEY_JOB,KEY_RELIGION,KEY_VIDEO,KEY_COUNTRY,KEY_ARMVERSION,KEY_CALLRATE,KEY_SCORE}, "online_person=1 OR active_person=1",
                    null, null, null, "CAST("+KEY_SCORE+" AS INTEGER) DESC",null);
        }catch(Exception e){}
        // On an empty result, getString(0) throws inside its own catch, isLast stays false, and
        // the next read throws out to this outer catch, so an empty list is returned. A null
        // cursor from a failed query also ends in the outer catch.
        try {
            cursor.getCount();
            cursor.moveToFirst();
            try {
                array.add(cursor.getString(0));
            }catch(Exception e){}
            // The first row was added before the loop, and the loop stops once the row just read
            // is the last, so each row is added once.
            while (!cursor.isLast()) {
                cursor.moveToNext();
                array.add(cursor.getString(0));
            }
        }catch(Exception e){}
        if (cursor != null && !cursor.isClosed()){cursor.close();}
        return array;
    }

    // Updating single person
    public int updatePerson(Person person) {
        // Writes every column except id, which is used only in the where clause. Returns the
        // number of rows changed: 0 when no person has that id, and at most 1 because id is the
        // primary key.
        ContentValues values = new ContentValues();
        values.put(KEY_NAME, person.get_name());
        values.put(KEY_GENDER,person.get_gender());
        values.put(KEY_PIC,person.get_pic());
        values.put(KEY_RATING, person.get_rating());
        values.put(KEY_STATUS, person.get_status());
        values.put(KEY_CITY,person.get_city());
        values.put(KEY_SEARCH,person.getSearch_per());
        values.put(KEY_ONLINE,person.get_onlineuser());
        values.put(KEY_DND,person.get_dnd());
        values.put(KEY_ACTIVE,person.get_active());
        values.put(KEY_VIP,person.get_vip());
        values.put(KEY_TIMELINE,person.get_timeline());
        values.put(KEY_AGE,person.get_age());
        values.put(KEY_HEIGHT,person.get_height());
        values.put(KEY_JOB,person.get_job());
        values.put(KEY_RELIGION,person.get_religion());
        values.put(KEY_VIDEO, person.get_video());
        values.put(KEY_COUNTRY, person.get_country());
        values.put(KEY_ARMVERSION, person.get_armversion());
        values.put(KEY_CALLRATE, person.get_callrate());
        values.put(KEY_SCORE, person.get_Score());
        // updating row
        if (db1==null) {
            db1 = getWritableDatabase();
        }
        return db1.update(TABLE_PERSONS, values, KEY_ID + " = ?",
                new String[] { String.valueOf(person.get_id()) });
    }

    /**
     * Raises active_person for each listed id, with one bound statement per id and no enclosing
     * transaction, so a failing id is skipped and the rest still apply. It never clears the flags
     * of persons not in the list; setallactiveonline must run first for the list to replace the
     * previous set rather than add to it.
     */
    public void setallactive(List<String> activelist){
        if (db1==null) {
            db1 = getWritableDatabase();
        }
        Iterator<String> i = activelist.iterator();
        while(i.hasNext()){
            String uid = i.next();
            String query = "UPDATE persons SET active_person= 1 WHERE id=?";
            try {
                db1.execSQL(query, new Object[]{uid});
            }catch(Exception e){}
        }
    }

    /**
     * Clears both presence flags on every person row. Running it before setallactive and
     * setallonline is what makes persons missing from the new lists drop out of getallpersons.
     */
    public void setallactiveonline(){
        if (db1==null) {
            db1 = getWritableDatabase();
        }
            try {
                String query = "UPDATE persons SET active_person=0,online_person=0";
                db1.execSQL(query);
            }catch(Exception e){}
    }


    /**
     * Same pattern as setallactive, applied to online_person: one bound update per id, failures
     * skipped, and rows not in the list left as they are.
     */
    public void setallonline(List<String> onlinelist){
        if (db1==null) {
            db1 = getWritableDatabase();
        }
        Iterator<String> i = onlinelist.iterator();
        while(i.hasNext()){
            String uid = i.next();
            String query = "UPDATE persons SET online_person= 1 WHERE id=?";
            try {
                db1.execSQL(query, new Object[]{uid});
            }catch(Exception e){}
        }
    }

}

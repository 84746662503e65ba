/*
 * Checks the app's local person and call-history store, starting from a fresh singleton so that no
 * rows from earlier tests remain. It then adds, replaces, looks up and lists people, and adds,
 * reads and clears call history.
 */
package com.teltavik.rudra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {

    /**
     * Builds a Person that differs only in id, name, online flag, active flag and score; every
     * other field is fixed.
     */
    static Person person(int id, String name, String online, String active, String score) {
        return new Person(id, name, "pic", "Female", "4", "hi", "Pune", "1", online, "0", active, "0", "0", "25",
                "160", "job", "Hindu", "1", "India", "arm64-v8a", "2", score);
    }

    @Test
    public void keepsPeopleAndCallHistory() {
        // A new phone's store: the app's singleton outlives the Application of earlier tests.
        ReflectionHelpers.setStaticField(DatabaseHandler.class, "mInstance", null);
        // Both statics are cleared so that getInstance builds its store on this test's
        // Application.
        DatabaseHandler.db1 = null;
        DatabaseHandler db = DatabaseHandler.getInstance(RuntimeEnvironment.getApplication());
        db.addPerson(person(7, "Asha", "1", "0", "3"));
        db.addPerson(person(8, "Bela", "0", "1", "10"));
        db.addPerson(person(9, "Chitra", "0", "0", "50"));
        // Adding id 7 a second time must replace the row rather than add one, as the name check
        // below shows.
        db.addPerson(person(7, "Asha K", "1", "0", "3"));
        assertEquals("Asha K", db.getPerson(7)._name);
        assertNull(db.getPerson(99));
        // Person 9 has its online and active flags both "0" and is expected to be absent; the
        // expected order is 8, then 7.
        assertEquals(List.of("8", "7"), db.getallpersons());

        db.addHistory(new History("Asha", "pic", "uac", "0", "1", "40", "7", "0", "5", "12:00", "call-1"));
        List<History> history = db.getAllHistory();
        assertEquals(1, history.size());
        assertEquals("40", history.get(0).get_seconds());
        // deleteallcall must leave the history empty.
        db.deleteallcall();
        assertEquals(0, db.getAllHistory().size());
    }
}

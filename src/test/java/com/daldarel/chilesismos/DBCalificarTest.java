/*
 * Exercises DBCalificar on a fresh Robolectric database, as the test method's name states.
 */
package com.daldarel.chilesismos;

import static org.junit.Assert.assertEquals;

import com.daldarel.chilesismos.Database.DBCalificar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Robolectric gives each test a new application, so the database starts with no rows.
 */
@RunWith(RobolectricTestRunner.class)
public class DBCalificarTest {

    @Test
    public void keepsTheLastRowsStateAndFallsBackToOne() {
        // Unlike Database, this constructor needs only a Context.
        DBCalificar db = new DBCalificar(RuntimeEnvironment.getApplication());
        // With no rows, both reads give 1.
        assertEquals(1, db.obtenerEstado());
        assertEquals(1, db.obtenerCantidad());

        db.agregar(2, 1);
        // The second row wins: its 3 is read back as the count and its 0 as the state, so the
        // first argument feeds obtenerCantidad and the second obtenerEstado.
        db.agregar(3, 0);
        assertEquals(0, db.obtenerEstado());
        assertEquals(3, db.obtenerCantidad());

        // After delete both values return to 1, as with an empty table.
        db.delete();
        assertEquals(1, db.obtenerEstado());
        assertEquals(1, db.obtenerCantidad());
    }
}

/*
 * Loads every row of the conditions table into a ConditionInformationSet, then has the set build
 * its lookup map. Misuse and illegal-state failures are logged, and the partial set is still
 * returned.
 */
package com.belsatro.pathbuilder2e.dataloaders.sql.tableloaders;

import android.database.Cursor;

import com.belsatro.pathbuilder2e.backend.data.managers.managerclasses.ConditionInformation;
import com.belsatro.pathbuilder2e.backend.data.managers.managerclasses.ConditionInformationSet;
import com.belsatro.pathbuilder2e.dataloaders.SuperDataHandler;

import net.zetetic.database.sqlcipher.SQLiteMisuseException;

public class SqlConditionLoader {
    public static ConditionInformationSet getConditionInformationSet( SuperDataHandler superDataHandler ) {

        ConditionInformationSet conditionInformationSet = new ConditionInformationSet();

        try {

            String selectQuery = "SELECT * FROM conditions";
            // Assigned before the inner try, so the finally closes it after any row failure.
            Cursor cursor = superDataHandler.getDB().rawQuery( selectQuery, null );
            try {
            if ( cursor.moveToFirst() ) {

                do {
                    ConditionInformation conditionInformation = new ConditionInformation();

                    conditionInformation.condition = cursor.getString( cursor.getColumnIndexOrThrow( "condition" ) );

                    String value = cursor.getString( cursor.getColumnIndexOrThrow( "value" ) );
                    // Any non-null value sets the flag whatever its text, so "0" still gives true.
                    // A null leaves value at its initial state.
                    if ( value != null ) {
                        conditionInformation.value = true;
                    }

                    conditionInformation.description = cursor.getString( cursor.getColumnIndexOrThrow( "description" ) );

                    conditionInformationSet.list.add( conditionInformation );
                } while ( cursor.moveToNext() );
            }
            } finally {
                cursor.close();
            }
        } catch ( SQLiteMisuseException e ) {
            e.printStackTrace();
        } catch ( java.lang.IllegalStateException e ) {
            e.printStackTrace();
        }

        // Runs after a caught exception too, covering the rows already listed.
        conditionInformationSet.createHashMap();

        return conditionInformationSet;
    }

    private static String getNonNullString( String currentValue, String newValue ) {
        if ( newValue == null ) {
            return currentValue;
        } else {
            return newValue;
        }
    }
}

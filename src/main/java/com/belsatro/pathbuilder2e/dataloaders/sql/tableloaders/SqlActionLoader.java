/*
 * Reads every row of the skill_actions table into a SkillActionSet, one SkillAction per row, and
 * then has the set build its lookup map. Text columns are copied as read, and the trained and
 * actions columns are parsed. A failing query or cursor is logged, so the caller still gets
 * whatever rows were read.
 */
package com.belsatro.pathbuilder2e.dataloaders.sql.tableloaders;

import android.database.Cursor;

import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.SkillAction;
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.SkillActionSet;
import com.belsatro.pathbuilder2e.dataloaders.SuperDataHandler;

import net.zetetic.database.sqlcipher.SQLiteMisuseException;

public class SqlActionLoader {
    public static SkillActionSet getSkillActionSet( SuperDataHandler superDataHandler ) {

        final SkillActionSet skillActionSet = new SkillActionSet();

        try {
            String selectQuery = "SELECT * FROM skill_actions";
            // Opened outside the inner try, so the finally below runs only once a cursor exists,
            // and it closes the cursor even when a row throws.
            Cursor cursor = superDataHandler.getDB().rawQuery( selectQuery, null );
            try {
            // moveToFirst is false for an empty table, which leaves the set empty.
            if ( cursor.moveToFirst() ) {

                do {
                    SkillAction skillAction = new SkillAction();

                    skillAction.name = cursor.getString( cursor.getColumnIndexOrThrow( "name" ) );
                    skillAction.skill = cursor.getString( cursor.getColumnIndexOrThrow( "skill" ) );

                    try {
                        String trained = cursor.getString( cursor.getColumnIndexOrThrow( "trained" ) );
                        if ( trained != null ) {
                            // parseBoolean is true only for "true" in any letter case; "1" or
                            // "yes" give false.
                            skillAction.trained = Boolean.parseBoolean( trained );
                        }
                    } catch ( NumberFormatException e ) {
                        e.printStackTrace();
                    }

                    try {
                        String actions = cursor.getString( cursor.getColumnIndexOrThrow( "actions" ) );
                        if ( actions != null ) {
                            // A value like "2" gives 2. Non-numeric text is logged and actions
                            // keeps its prior value, as it also does when the column is null.
                            skillAction.actions = Integer.parseInt( actions );
                        }
                    } catch ( NumberFormatException e ) {
                        e.printStackTrace();
                    }

                    // A null traits column keeps the field's initial value instead of overwriting
                    // it with null.
                    skillAction.traits = getNonNullString( skillAction.traits, cursor.getString( cursor.getColumnIndexOrThrow( "traits" ) ) );

                    skillAction.description = cursor.getString( cursor.getColumnIndexOrThrow( "description" ) );
                    skillAction.src = cursor.getString( cursor.getColumnIndexOrThrow( "src" ) );
                    skillAction.url = cursor.getString( cursor.getColumnIndexOrThrow( "url" ) );

                    skillActionSet.list.add( skillAction );
                } while ( cursor.moveToNext() );
            }
            } finally {
                cursor.close();
            }
        } catch ( SQLiteMisuseException e ) {
            e.printStackTrace();
        } catch ( IllegalStateException e ) {
            e.printStackTrace();
        }


        // Runs even after a caught exception, so the map covers the rows added before it.
        skillActionSet.createHashMap();

        return skillActionSet;
    }

    private static String getNonNullString( String currentValue, String newValue ) {
        if ( newValue == null ) {
            return currentValue;
        } else {
            return newValue;
        }
    }
}

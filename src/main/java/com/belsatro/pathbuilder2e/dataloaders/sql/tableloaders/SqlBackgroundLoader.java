/*
 * Builds a map of BackgroundInformation from every row of the backgrounds table, keyed by the id
 * column. Most columns are copied straight in, some only when not null, and numfreeboosts is
 * parsed to an int. A misuse or illegal-state failure is logged and the rows read so far are
 * returned.
 */
package com.belsatro.pathbuilder2e.dataloaders.sql.tableloaders;

import android.database.Cursor;

import com.belsatro.pathbuilder2e.backend.data.managers.managerbackground.BackgroundInformation;
import com.belsatro.pathbuilder2e.dataloaders.SuperDataHandler;

import java.util.HashMap;

import net.zetetic.database.sqlcipher.SQLiteMisuseException;

@SuppressWarnings("DuplicateExpressions")
public class SqlBackgroundLoader {

    public static HashMap<String, BackgroundInformation> getBackgroundInformation( SuperDataHandler superDataHandler ) {

        HashMap<String, BackgroundInformation> backgroundInformationHashMap = new HashMap<>();

        try {

            String selectQuery = "SELECT * FROM backgrounds";
            // The cursor is assigned before the inner try, so once the query has succeeded the
            // finally closes it on every path.
            Cursor cursor = superDataHandler.getDB().rawQuery( selectQuery, null );
            try {
            if ( cursor.moveToFirst() ) {

                do {

                    BackgroundInformation backgroundInformation = new BackgroundInformation();

                    backgroundInformation.id = cursor.getString( cursor.getColumnIndexOrThrow( "id" ) );
                    backgroundInformation.name = cursor.getString( cursor.getColumnIndexOrThrow( "name" ) );

                    String numFreeBoost = cursor.getString( cursor.getColumnIndexOrThrow( "numfreeboosts" ) );
                    // Null and empty text both leave numFreeBoosts at its initial value. "2" sets
                    // it to 2, and any parse failure is logged rather than stopping the loop.
                    if ( numFreeBoost != null ) {

                        if ( numFreeBoost.length() > 0 ) {
                            try {
                                backgroundInformation.numFreeBoosts = Integer.parseInt( numFreeBoost );
                            } catch ( Exception e ) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // These columns are assigned directly, so a null column stores null in the
                    // field.
                    backgroundInformation.traits = cursor.getString( cursor.getColumnIndexOrThrow( "traits" ) );

                    backgroundInformation.boost_ref_1 = cursor.getString( cursor.getColumnIndexOrThrow( "boost_ref_1" ) );
                    backgroundInformation.boost_ref_2 = cursor.getString( cursor.getColumnIndexOrThrow( "boost_ref_2" ) );
                    backgroundInformation.boost_ref_3 = cursor.getString( cursor.getColumnIndexOrThrow( "boost_ref_3" ) );
                    backgroundInformation.freeFeatID = cursor.getString( cursor.getColumnIndexOrThrow( "freeFeatID" ) );

                    // getNonNullString keeps the field's initial value when the column is null, so
                    // these fields are replaced only by real text.
                    backgroundInformation.freeFeatDetail = getNonNullString( backgroundInformation.freeFeatDetail, cursor.getString( cursor.getColumnIndexOrThrow( "freeFeatDetail" ) ) );

                    backgroundInformation.lore = getNonNullString( backgroundInformation.lore, cursor.getString( cursor.getColumnIndexOrThrow( "lore" ) ) );

                    backgroundInformation.skill = cursor.getString( cursor.getColumnIndexOrThrow( "skill" ) );
                    backgroundInformation.skill2 = cursor.getString( cursor.getColumnIndexOrThrow( "skill2" ) );

                    backgroundInformation.description = getNonNullString( backgroundInformation.description, cursor.getString( cursor.getColumnIndexOrThrow( "description" ) ) );
                    backgroundInformation.src = getNonNullString( backgroundInformation.src, cursor.getString( cursor.getColumnIndexOrThrow( "src" ) ) );

                    // Read as an int directly, without the null or parse checks used for
                    // numfreeboosts.
                    backgroundInformation.category = cursor.getInt( cursor.getColumnIndexOrThrow( "category" ) );
                    backgroundInformation.url = getNonNullString( backgroundInformation.url, cursor.getString( cursor.getColumnIndexOrThrow( "url" ) ) );

                    // A repeated id replaces the earlier entry, so the last such row wins.
                    backgroundInformationHashMap.put( backgroundInformation.id, backgroundInformation );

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

        return backgroundInformationHashMap;
    }

    /**
     * Returns newValue unless it is null, in which case currentValue is kept; for example (x,
     * null) gives x and (x, y) gives y.
     */
    private static String getNonNullString( String currentValue, String newValue ) {
        if ( newValue == null ) {
            return currentValue;
        } else {
            return newValue;
        }
    }

}

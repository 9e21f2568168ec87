package com.belsatro.pathbuilder2e.dataloaders.sql.tableloaders;

import android.database.Cursor;

import com.belsatro.pathbuilder2e.backend.data.ancestries.AncestryInformation;
import com.belsatro.pathbuilder2e.backend.data.managers.managerclasses.ClassInformation;
import com.belsatro.pathbuilder2e.backend.data.managers.managercopyright.CopyrightInformation;
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.LanguageInformation;
import com.belsatro.pathbuilder2e.dataloaders.SuperDataHandler;

import java.util.HashMap;

import net.zetetic.database.sqlcipher.SQLiteMisuseException;

public class SqlDescSrcUrlLoader {

    public static HashMap<String, ClassInformation> getClassInformation( SuperDataHandler superDataHandler ) {

        HashMap<String, ClassInformation> classInformationHashMap = new HashMap<>();

        try {

            String selectQuery = "SELECT * FROM classes_new";
            Cursor cursor = superDataHandler.getDB().rawQuery( selectQuery, null );
            try {
            // An empty table skips the loop and an empty map is returned.
            if ( cursor.moveToFirst() ) {

                do {

                    ClassInformation classInformation = new ClassInformation();

                    classInformation.setName( cursor.getString( cursor.getColumnIndexOrThrow( "name" ) ) );
                    // id is the name as read back through getName, the same value used as the map
                    // key below.
                    classInformation.id = classInformation.getName();

                    // Passing "" as the fallback means a null column in these ten fields becomes
                    // empty text, never null.
                    classInformation.traits = getNonNullString( "", cursor.getString( cursor.getColumnIndexOrThrow( "traits" ) ) );

                    classInformation.keyAbility = getNonNullString( "", cursor.getString( cursor.getColumnIndexOrThrow( "keyAbility" ) ) );

                    classInformation.hp = getNonNullString( "", cursor.getString( cursor.getColumnIndexOrThrow( "hp" ) ) );

                    classInformation.perception = getNonNullString( "", cursor.getString( cursor.getColumnIndexOrThrow( "perception" ) ) );

                    classInformation.saves = getNonNullString( "", cursor.getString( cursor.getColumnIndexOrThrow( "saves" ) ) );

                    classInformation.skills = getNonNullString( "", cursor.getString( cursor.getColumnIndexOrThrow( "skills" ) ) );

                    classInformation.attacks = getNonNullString( "", cursor.getString( cursor.getColumnIndexOrThrow( "attacks" ) ) );

                    classInformation.defenses = getNonNullString( "", cursor.getString( cursor.getColumnIndexOrThrow( "defenses" ) ) );

                    classInformation.classDC = getNonNullString( "", cursor.getString( cursor.getColumnIndexOrThrow( "classDC" ) ) );

                    classInformation.spells = getNonNullString( "", cursor.getString( cursor.getColumnIndexOrThrow( "spells" ) ) );

                    // These three fall back to the field's own initial value instead of empty
                    // text.
                    classInformation.description = getNonNullString( classInformation.description, cursor.getString( cursor.getColumnIndexOrThrow( "description" ) ) );
                    classInformation.src = getNonNullString( classInformation.src, cursor.getString( cursor.getColumnIndexOrThrow( "src" ) ) );
                    classInformation.url = getNonNullString( classInformation.url, cursor.getString( cursor.getColumnIndexOrThrow( "url" ) ) );

                    // Keyed by name, so a repeated name replaces the earlier class.
                    classInformationHashMap.put( classInformation.getName(), classInformation );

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

        // Callers get an empty map, not null, when the query fails before any row.
        return classInformationHashMap;
    }

    public static HashMap<String, AncestryInformation> getAncestryInformation( SuperDataHandler superDataHandler ) {

        HashMap<String, AncestryInformation> ancestryInformationHashMap = new HashMap<>();

        try {
            String selectQuery = "SELECT * FROM ancestries";
            Cursor cursor = superDataHandler.getDB().rawQuery( selectQuery, null );
            try {
            if ( cursor.moveToFirst() ) {
                do {

                    AncestryInformation ancestryInformation = new AncestryInformation();

                    // name and traits are assigned directly and may be null; a null name becomes
                    // the HashMap's null key below.
                    ancestryInformation.name = cursor.getString( cursor.getColumnIndexOrThrow( "name" ) );
                    ancestryInformation.traits = cursor.getString( cursor.getColumnIndexOrThrow( "traits" ) );

                    // description and languages keep their initial values when the column is null.
                    ancestryInformation.description = getNonNullString( ancestryInformation.description, cursor.getString( cursor.getColumnIndexOrThrow( "description" ) ) );

                    ancestryInformation.languages = getNonNullString( ancestryInformation.languages, cursor.getString( cursor.getColumnIndexOrThrow( "languages" ) ) );

                    // bonus_lang is parsed only when present. "1" gives 1, and non-numeric text is
                    // logged, leaving bonusLanguages unchanged.
                    String bonusLanguage = cursor.getString( cursor.getColumnIndexOrThrow( "bonus_lang" ) );
                    if ( bonusLanguage != null ) {
                        try {
                            ancestryInformation.bonusLanguages = Integer.parseInt( bonusLanguage );
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }

                    // The src column is stored in the field named source.
                    ancestryInformation.source = getNonNullString( ancestryInformation.source, cursor.getString( cursor.getColumnIndexOrThrow( "src" ) ) );
                    ancestryInformation.url = getNonNullString( ancestryInformation.url,cursor.getString( cursor.getColumnIndexOrThrow( "url" ) ) );

                    ancestryInformationHashMap.put( ancestryInformation.name, ancestryInformation );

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

        return ancestryInformationHashMap;
    }

    public static HashMap<String, LanguageInformation> getLanguageInformation( SuperDataHandler superDataHandler ) {

        HashMap<String, LanguageInformation> languageInformationHashMap = new HashMap<>();

        try {
            String selectQuery = "SELECT * FROM languages";
            Cursor cursor = superDataHandler.getDB().rawQuery( selectQuery, null );
            try {
            if ( cursor.moveToFirst() ) {
                do {

                    LanguageInformation languageInformation = new LanguageInformation();

                    // The name serves only as the map key; it is not stored on the
                    // LanguageInformation itself.
                    String name = cursor.getString( cursor.getColumnIndexOrThrow( "name" ) );
                    // spoken_by is stored only when present; otherwise spokenBy keeps its initial
                    // value.
                    languageInformation.spokenBy = getNonNullString( languageInformation.spokenBy, cursor.getString( cursor.getColumnIndexOrThrow( "spoken_by" ) ) );

                    // type stays at its initial value when null or non-numeric; "3" gives 3.
                    String type = cursor.getString( cursor.getColumnIndexOrThrow( "type" ) );
                    if ( type != null ) {
                        try {
                            languageInformation.type = Integer.parseInt( type );
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }

                    // A repeated name replaces the earlier language.
                    languageInformationHashMap.put( name, languageInformation );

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

        return languageInformationHashMap;
    }

    public static HashMap<String, CopyrightInformation> getCopyrightInformation( SuperDataHandler superDataHandler ) {

        HashMap<String, CopyrightInformation> copyrightInformationHashMap = new HashMap<>();
        try {
            // group is a reserved word in SQL, but here it is only read by column name from SELECT
            // *, so no quoting is needed.
            String selectQuery = "SELECT * FROM copyright";
            Cursor cursor = superDataHandler.getDB().rawQuery( selectQuery, null );
            try {
            if ( cursor.moveToFirst() ) {
                do {

                    CopyrightInformation copyrightInformation = new CopyrightInformation();
                    copyrightInformation.name = cursor.getString( cursor.getColumnIndexOrThrow( "name" ) );
                    copyrightInformation.title = cursor.getString( cursor.getColumnIndexOrThrow( "title" ) );
                    // The full column becomes description and short becomes shortDesc.
                    copyrightInformation.description = cursor.getString( cursor.getColumnIndexOrThrow( "full" ) );
                    copyrightInformation.shortDesc = cursor.getString( cursor.getColumnIndexOrThrow( "short" ) );
                    // group falls back to empty text, so it is never null.
                    copyrightInformation.group = getNonNullString( "", cursor.getString( cursor.getColumnIndexOrThrow( "group" ) ) );


                    // type and version are parsed the same way. A null skips the parse, and
                    // non-numeric text is logged, leaving the field as it was; "4" gives 4.
                    String type = cursor.getString( cursor.getColumnIndexOrThrow( "type" ) );
                    if ( type != null ) {
                        try {
                            copyrightInformation.type = Integer.parseInt( type );
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }

                    String version = cursor.getString( cursor.getColumnIndexOrThrow( "version" ) );
                    if ( version != null ) {
                        try {
                            copyrightInformation.version = Integer.parseInt( version );
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }

                    // Keyed by name, so a repeated name keeps the last row.
                    copyrightInformationHashMap.put( copyrightInformation.name, copyrightInformation );

                } while ( cursor.moveToNext() );
            }
            } finally {
                cursor.close();
            }

        } catch ( SQLiteMisuseException e ) {
            e.printStackTrace();
        } catch ( Exception e ) {
            // Among these four loaders, only this one catches any Exception. Even a missing
            // column, which getColumnIndexOrThrow reports with an exception, ends the loop with
            // the entries read so far.
            e.printStackTrace();
        }

        return copyrightInformationHashMap;
    }

    /**
     * Returns newValue when it is not null, otherwise currentValue. With "" as currentValue, a
     * null column yields empty text.
     */
    private static String getNonNullString( String currentValue, String newValue ) {
        if ( newValue == null ) {
            return currentValue;
        } else {
            return newValue;
        }
    }


}

/*
 * Reads reference tables from the database returned by the handler's getDB() into in-memory maps.
 * It builds rituals and spells keyed by id or name, impulse entries, arcane schools with per-rank
 * curriculum lists, and spell lists grouped by level. Every public method follows one pattern: run
 * a SELECT *, walk the cursor from its first row, build one object or entry per row into a fresh
 * HashMap, and close the cursor in a finally block. SQLiteMisuseException and
 * IllegalStateException are printed and swallowed, so callers get the rows read before the
 * failure, or an empty map. No state is shared between calls; getNonNullString is the common
 * helper that keeps an object's existing field value when a column is NULL.
 */
package com.belsatro.pathbuilder2e.dataloaders.sql.tableloaders;

import android.database.Cursor;

import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.WizardSchool;
import com.belsatro.pathbuilder2e.backend.data.managers.managerspells.RitualInformation;
import com.belsatro.pathbuilder2e.backend.data.managers.managerspells.SpellInformation;
import com.belsatro.pathbuilder2e.dataloaders.MasterDataHandler;
import com.belsatro.pathbuilder2e.dataloaders.SuperDataHandler;

import java.util.ArrayList;
import java.util.HashMap;

import net.zetetic.database.sqlcipher.SQLiteMisuseException;

public class SqlSpellLoader {

    /**
     * Builds the ritual map keyed by the id column. A later row with the same id replaces the
     * earlier one, and a row with a NULL id is stored under the null key, which HashMap allows.
     */
    public static HashMap<String, RitualInformation> getRituals(MasterDataHandler mdh) {
        HashMap<String, RitualInformation> ritualMap = new HashMap<>();

        try {
            // rawQuery runs this fixed statement with no selection arguments, and each column of a
            // row is then looked up by name.
            Cursor cursor = mdh.getDB().rawQuery("SELECT * FROM rituals", null);
            // The inner try closes the cursor on normal exit and on any exception thrown inside
            // the loop, before the outer catches see it.
            try {

            // moveToFirst returns false on an empty table, so the do-while body never runs and the
            // empty map is returned.
            if (cursor.moveToFirst()) {
                do {
                    // Create a new RitualInformation object on each loop
                    RitualInformation ritualInformation = new RitualInformation();

                    // getColumnIndexOrThrow throws IllegalArgumentException for a missing column.
                    // That is not one of the caught types, so it leaves the method once finally
                    // has closed the cursor.
                    ritualInformation.uniqueID = cursor.getString(cursor.getColumnIndexOrThrow("id"));
                    ritualInformation.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                    try {
                        // Level is stored as text and parsed here. A NULL leaves the object's
                        // constructed level, and text such as "2a" throws NumberFormatException,
                        // which is printed while the row is still stored.
                        String level = cursor.getString(cursor.getColumnIndexOrThrow("level"));
                        if (level != null) {
                            ritualInformation.level = Integer.parseInt(level);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    // getNonNullString only overwrites when the column is non-null, so a NULL cell
                    // keeps whatever value RitualInformation was constructed with, while an empty
                    // string is still copied.
                    ritualInformation.traits = getNonNullString(ritualInformation.traits, cursor.getString(cursor.getColumnIndexOrThrow("traits")));
                    ritualInformation.description = getNonNullString(ritualInformation.description, cursor.getString(cursor.getColumnIndexOrThrow("description")));
                    ritualInformation.src = getNonNullString(ritualInformation.src, cursor.getString(cursor.getColumnIndexOrThrow("src")));
                    ritualInformation.url = getNonNullString(ritualInformation.url, cursor.getString(cursor.getColumnIndexOrThrow("url")));

                    // Our key is the ritual id
                    String key = ritualInformation.uniqueID;
                    ritualMap.put(key, ritualInformation);
                } while (cursor.moveToNext());
            }

            } finally {
                cursor.close();
            }
        } catch (SQLiteMisuseException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        // The result is never null: an empty table or an early failure gives an empty or partial
        // map.
        return ritualMap;
    }

    /**
     * Builds the spell map keyed by name rather than an id column. Two rows sharing a name
     * collapse to the last one read, and uniqueID is set to that same name.
     */
    public static HashMap<String, SpellInformation> getAllSpells(SuperDataHandler mdh) {
        HashMap<String, SpellInformation> spellsMap = new HashMap<>();
        try {
            Cursor cursor = mdh.getDB().rawQuery("SELECT * FROM spells", null);
            try {
            if (cursor.moveToFirst()) {
                do {
                    // Create a new SpellInformation object on each loop
                    SpellInformation spellInformation = new SpellInformation();

                    spellInformation.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                    try {
                        String level = cursor.getString(cursor.getColumnIndexOrThrow("level"));
                        if (level != null) {
                            spellInformation.level = Integer.parseInt(level);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // Actions are parsed in their own try, so a bad level does not stop actions
                    // from being read, and a bad actions value leaves the constructed default.
                    try {
                        String actions = cursor.getString(cursor.getColumnIndexOrThrow("actions"));
                        if (actions != null) {
                            spellInformation.actions = Integer.parseInt(actions);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    spellInformation.type = getNonNullString(spellInformation.type, cursor.getString(cursor.getColumnIndexOrThrow("type")));

                    spellInformation.traits = getNonNullString(spellInformation.traits, cursor.getString(cursor.getColumnIndexOrThrow("traits")));
                    spellInformation.cast = getNonNullString(spellInformation.cast, cursor.getString(cursor.getColumnIndexOrThrow("cast")));
                    spellInformation.description = getNonNullString(spellInformation.description, cursor.getString(cursor.getColumnIndexOrThrow("description")));
                    // Fall back to the normal description when there is no heightened text
                    String description2 = cursor.getString(cursor.getColumnIndexOrThrow("description2"));
                    // Both NULL and empty description2 take the fallback. This runs after
                    // description is resolved, so the fallback copies the database description or,
                    // if that cell was NULL, the object's existing value.
                    if ((description2 != null) && (!description2.isEmpty())) {
                        spellInformation.descriptionHeightened = description2;
                    } else {
                        spellInformation.descriptionHeightened = spellInformation.description;
                    }
                    spellInformation.shortDes = getNonNullString(spellInformation.shortDes, cursor.getString(cursor.getColumnIndexOrThrow("shortDes")));
                    spellInformation.src = getNonNullString(spellInformation.src, cursor.getString(cursor.getColumnIndexOrThrow("src")));
                    spellInformation.url = getNonNullString(spellInformation.url, cursor.getString(cursor.getColumnIndexOrThrow("url")));


                    // var1 to var4 are copied as raw strings under the same NULL rule; nothing
                    // here interprets them.
                    spellInformation.var1 = getNonNullString(spellInformation.var1, cursor.getString(cursor.getColumnIndexOrThrow("var1")));
                    spellInformation.var2 = getNonNullString(spellInformation.var2, cursor.getString(cursor.getColumnIndexOrThrow("var2")));
                    spellInformation.var3 = getNonNullString(spellInformation.var3, cursor.getString(cursor.getColumnIndexOrThrow("var3")));
                    spellInformation.var4 = getNonNullString(spellInformation.var4, cursor.getString(cursor.getColumnIndexOrThrow("var4")));

                    // This method reads no id column, so uniqueID has to be filled from name,
                    // after name is read.
                    spellInformation.uniqueID = spellInformation.name;
                    // Our key is the spell name
                    String key = spellInformation.name;
                    spellsMap.put(key, spellInformation);
                } while (cursor.moveToNext());
            }

            } finally {
                cursor.close();
            }
        } catch (SQLiteMisuseException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        return spellsMap;
    }

    /**
     * Loads impulse rows into SpellInformation objects that fill only uniqueID,
     * descriptionHeightened and var1 to var4. Name, level, actions and description keep their
     * constructed values.
     */
    public static HashMap<String, SpellInformation> getImpulseSpells(MasterDataHandler mdh) {
        HashMap<String, SpellInformation> spellsMap = new HashMap<>();

        try {
            Cursor cursor = mdh.getDB().rawQuery("SELECT * FROM spells_impulse", null);
            try {

            if (cursor.moveToFirst()) {
                do {
                    // Create a new SpellInformation object on each loop
                    SpellInformation spellInformation = new SpellInformation();

                    spellInformation.uniqueID = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                    // The table's description column goes into descriptionHeightened, not
                    // description, so on these objects the text is found only in that field.
                    spellInformation.descriptionHeightened = getNonNullString(spellInformation.descriptionHeightened, cursor.getString(cursor.getColumnIndexOrThrow("description")));

                    spellInformation.var1 = getNonNullString(spellInformation.var1, cursor.getString(cursor.getColumnIndexOrThrow("var1")));
                    spellInformation.var2 = getNonNullString(spellInformation.var2, cursor.getString(cursor.getColumnIndexOrThrow("var2")));
                    spellInformation.var3 = getNonNullString(spellInformation.var3, cursor.getString(cursor.getColumnIndexOrThrow("var3")));
                    spellInformation.var4 = getNonNullString(spellInformation.var4, cursor.getString(cursor.getColumnIndexOrThrow("var4")));

                    // Our key is the impulse name
                    String key = spellInformation.uniqueID;
                    spellsMap.put(key, spellInformation);
                } while (cursor.moveToNext());
            }

            } finally {
                cursor.close();
            }
        } catch (SQLiteMisuseException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        return spellsMap;
    }

    /**
     * Builds WizardSchool objects keyed by name, which is copied into the id. A duplicate name
     * replaces the earlier school.
     */
    public static HashMap<String, WizardSchool> getWizardSchools(SuperDataHandler mdh) {
        HashMap<String, WizardSchool> schoolsMap = new HashMap<>();


        try {
            Cursor cursor = mdh.getDB().rawQuery("SELECT * FROM other_arcane_schools", null);
            try {

            if (cursor.moveToFirst()) {
                do {
                    // Create a new WizardSchool object on each loop
                    WizardSchool wizardSchool = new WizardSchool();

                    wizardSchool.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                    // The id is read back through getName, so setName has to run first.
                    wizardSchool.setId(wizardSchool.getName());

                    wizardSchool.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("description")));

                    wizardSchool.setInitial(cursor.getString(cursor.getColumnIndexOrThrow("initial")));
                    wizardSchool.setAdvanced(cursor.getString(cursor.getColumnIndexOrThrow("advanced")));

                    wizardSchool.setSrc(cursor.getString(cursor.getColumnIndexOrThrow("src")));
                    wizardSchool.setUrl(cursor.getString(cursor.getColumnIndexOrThrow("url")));

                    // Curriculum spells per rank are stored as "&"-separated lists
                    for (int i = 0; i <= 9; i++) {
                        // Each column from rank0 through rank9 must exist, since
                        // getColumnIndexOrThrow throws for a missing one and that exception is not
                        // caught.
                        String rank = cursor.getString(cursor.getColumnIndexOrThrow("rank" + i));
                        if ((rank != null) && (!rank.isEmpty())) {
                            // Only ranks with a non-empty cell get a key, so a missing rank
                            // appears as an absent entry, not an empty list. For example, rank 3
                            // holding "a&b" gives 3 -> [a, b].
                            wizardSchool.getMapCurriculumSpells().put(i, new ArrayList<>());
                            // An & has no special meaning in the regex that split takes. Trailing
                            // empty parts are dropped, so "a&" gives [a], while "a&&b" keeps an
                            // empty entry between a and b.
                            String[] spellSplit = rank.split("&");
                            for (String s : spellSplit) {
                                wizardSchool.getMapCurriculumSpells().get(i).add(s);
                            }
                        }
                    }

                    // The school is stored only after all ten ranks are read, so an exception
                    // partway through a row leaves that school out.
                    schoolsMap.put(wizardSchool.getId(), wizardSchool);
                } while (cursor.moveToNext());
            }

            } finally {
                cursor.close();
            }
        } catch (SQLiteMisuseException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        return schoolsMap;
    }

    /**
     * Groups a spell-list table by parsed level into maps from name to an outdated flag. tableName
     * is placed directly into the SQL text, so it has to name a table with name and level columns.
     */
    public static HashMap<Integer, HashMap<String, Boolean>> getSpellList(SuperDataHandler mdh, String tableName) {
        HashMap<Integer, HashMap<String, Boolean>> listMap = new HashMap<>();

        try {
            String query = "SELECT * FROM " + tableName;
            Cursor cursor = mdh.getDB().rawQuery(query, null);
            try {

            if (cursor.moveToFirst()) {
                do {

                    String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                    try {
                        String level = cursor.getString(cursor.getColumnIndexOrThrow("level"));
                        if (level != null) {
                            int spellLevel = Integer.parseInt(level);

                            // Prepare the entry so we can place our spell
                            if (!listMap.containsKey(spellLevel)) {
                                listMap.put(spellLevel, new HashMap<>());
                            }

                            // Check to see if entry is marked as outdated
                            boolean markedOutdated = false;
                            // getColumnIndex returns -1 when the column is absent, so tables
                            // without an outdated column load with every flag false instead of
                            // throwing.
                            if (cursor.getColumnIndex("outdated") != -1) {
                                String outdated = cursor.getString(cursor.getColumnIndexOrThrow("outdated"));
                                // Any non-empty text marks the entry, whatever it says; NULL and
                                // "" both count as current.
                                if ((outdated != null) && (!outdated.isEmpty())) {
                                    markedOutdated = true;
                                }
                            }
                            if (name != null) {
                                // A name repeated within one level keeps a single entry carrying
                                // the later row's flag. The same name at two levels appears under
                                // both.
                                listMap.get(spellLevel).put(name, markedOutdated);
                            }
                        }
                    } catch (NumberFormatException e) {
                        // A level that fails to parse drops the whole row here, unlike the spell
                        // and ritual loaders, which keep the row with a default level.
                        e.printStackTrace();
                    }
                } while (cursor.moveToNext());
            }

            } finally {
                cursor.close();
            }
        } catch (SQLiteMisuseException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        return listMap;
    }

    /**
     * Uses the same grouping as getSpellList but never reads an outdated column, so every value is
     * false even when the table has one.
     */
    public static HashMap<Integer, HashMap<String, Boolean>> getSpellListNoOutdatedCheck(SuperDataHandler mdh, String tableName) {
        HashMap<Integer, HashMap<String, Boolean>> listMap = new HashMap<>();

        try {
            String query = "SELECT * FROM " + tableName;
            Cursor cursor = mdh.getDB().rawQuery(query, null);
            try {

            if (cursor.moveToFirst()) {
                do {

                    String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                    try {
                        String level = cursor.getString(cursor.getColumnIndexOrThrow("level"));
                        if (level != null) {
                            int spellLevel = Integer.parseInt(level);

                            // Prepare the entry so we can place our spell
                            if (!listMap.containsKey(spellLevel)) {
                                listMap.put(spellLevel, new HashMap<>());
                            }

                            // Entries are never marked as outdated here
                            boolean markedOutdated = false;
                            if (name != null) {
                                listMap.get(spellLevel).put(name, markedOutdated);
                            }
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                } while (cursor.moveToNext());
            }

            } finally {
                cursor.close();
            }
        } catch (SQLiteMisuseException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        return listMap;
    }

    /**
     * Groups the elemental universal list by level into lists kept in cursor order. Unlike the
     * maps above, a name repeated within a level is added twice.
     */
    public static HashMap<Integer, ArrayList<String>> getSpellListElementalUniversal(SuperDataHandler mdh) {
        HashMap<Integer, ArrayList<String>> listMap = new HashMap<>();

        try {
            Cursor cursor = mdh.getDB().rawQuery("SELECT * FROM spelllist_elemental_universal", null);
            try {

            if (cursor.moveToFirst()) {
                do {

                    String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                    try {
                        String level = cursor.getString(cursor.getColumnIndexOrThrow("level"));
                        if (level != null) {
                            int spellLevel = Integer.parseInt(level);

                            // Prepare the entry so we can place our spell
                            if (!listMap.containsKey(spellLevel)) {
                                listMap.put(spellLevel, new ArrayList<>());
                            }

                            if (name != null) {
                                listMap.get(spellLevel).add(name);
                            }
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                } while (cursor.moveToNext());
            }

            } finally {
                cursor.close();
            }
        } catch (SQLiteMisuseException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        return listMap;
    }

    // Returns newVal, or defVal when newVal is null
    private static String getNonNullString(String defVal, String newVal) {
        if (newVal == null) {
            return defVal;
        } else {
            return newVal;
        }
    }
}

/*
 * Reads item data from tables of an SQLCipher database, reached through SuperDataHandler.getDB(),
 * and turns each row into an equipment, material, weapon, armor or shield object keyed by the
 * row's name column. Each table reader runs SELECT * on one table, walks the cursor from the first
 * row to the last, fills a new object column by column, and closes the cursor in a finally block.
 * A numeric column that fails to parse prints a stack trace and is skipped, and most text columns
 * go through getNonNullString so that a NULL keeps the field's current value. Weapons and armor
 * load in two passes, a base table and a magic table, and each magic entry is linked to its base
 * entry through its identity column before the two maps are merged. The class keeps no state
 * between calls: each method opens its own cursor and returns a new map.
 */
package com.belsatro.pathbuilder2e.dataloaders.sql.tableloaders;

import android.database.Cursor;
import net.zetetic.database.sqlcipher.SQLiteDatabase;
import net.zetetic.database.sqlcipher.SQLiteMisuseException;
import android.util.Log;

import com.belsatro.pathbuilder2e.backend.data.managers.ManagerEquipment;
import com.belsatro.pathbuilder2e.backend.data.managers.managerarmor.ArmorInformation;
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.EquipmentInformation;
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.EquipmentMaterial;
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.ShieldInformation;
import com.belsatro.pathbuilder2e.backend.data.managers.managerweapons.WeaponInformation;
import com.belsatro.pathbuilder2e.dataloaders.SuperDataHandler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * Holds only static methods and no fields, so each call depends only on the SuperDataHandler
 * passed in and the tables in its database.
 */
public class SqlEquipmentLoader {

    /**
     * Builds buckets that map a category number to a map of item name to item, in two steps. First
     * every row of items_all is sorted into its category bucket. Then, for each category in
     * ManagerEquipment's rune-to-table map whose table exists, that category's bucket is replaced
     * wholesale by the rows of the dedicated table. Because put swaps the whole inner map,
     * items_all rows of a replaced category do not survive, while categories without an existing
     * table keep their items_all rows.
     */
    public static HashMap<Integer, HashMap<String, EquipmentInformation>> loadAllEquipment(SuperDataHandler superDataHandler){

        HashMap<Integer, HashMap<String, EquipmentInformation>> allEquipment = getAllEquipmentHashMap(superDataHandler); //gets ALL basic level items

        // Only the keys of this map are visited, so a category that is absent from it keeps its
        // items_all bucket; the visiting order is that of the map's key set.
        Set<Integer> keySet = ManagerEquipment.Companion.getMapRunesToTableName().keySet();
        // Uses an explicit iterator over the key set, and the same map is read again inside the
        // loop to get each key's table name.
        Iterator<Integer> iterator = keySet.iterator();

        while(iterator.hasNext()){
            // The key is unboxed to int and then serves both for the table-name lookup and as the
            // bucket key in allEquipment.
            int categoryRune = iterator.next();
            String tableName = ManagerEquipment.Companion.getMapRunesToTableName().get(categoryRune);
            // The existence check comes first, so a table that is named in the map but absent from
            // this database is skipped and its category keeps the items_all bucket.
            boolean tableExists = superDataHandler.isTableExists(tableName);

            if(tableExists){
                // hasCombat is false here, so speed and the per-skill columns are not read for
                // these tables, and every row gets categoryRune as its category whatever the
                // table's own columns say.
                HashMap<String, EquipmentInformation> equipmentHashMap = getEquipmentHashMap(superDataHandler, tableName, categoryRune, false);
                // This replaces the bucket rather than merging into it: if items_all put three
                // rows in category 5 and the dedicated table has two rows, the bucket ends with
                // only those two.
                allEquipment.put(categoryRune,equipmentHashMap);
            }
        }
        return allEquipment;
    }

    /**
     * Returns the preset buckets filled from items_all, with each row routed by the category that
     * parseCursor reads from its type column. If the query fails with SQLiteMisuseException or
     * IllegalStateException, the trace is printed and the buckets hold whatever rows were added
     * before the failure, possibly none.
     */
    private static HashMap<Integer, HashMap<String, EquipmentInformation>> getAllEquipmentHashMap(SuperDataHandler superDataHandler){
        HashMap<Integer, HashMap<String, EquipmentInformation>> equipmentHashMap = new HashMap<>();

        // Buckets for 0 to 7 and 9 to 14 are created up front. The loop fetches a bucket with get
        // and inserts into it directly, so every category read from items_all must be one of these
        // keys.
        equipmentHashMap.put(0, new HashMap<>());
        equipmentHashMap.put(1, new HashMap<>());
        equipmentHashMap.put(2, new HashMap<>());
        equipmentHashMap.put(3, new HashMap<>());
        equipmentHashMap.put(4, new HashMap<>());
        equipmentHashMap.put(5, new HashMap<>());
        equipmentHashMap.put(6, new HashMap<>());
        equipmentHashMap.put(7, new HashMap<>());
        equipmentHashMap.put(9, new HashMap<>());
        equipmentHashMap.put(10, new HashMap<>());
        equipmentHashMap.put(11, new HashMap<>());
        equipmentHashMap.put(12, new HashMap<>());
        equipmentHashMap.put(13, new HashMap<>());
        equipmentHashMap.put(14, new HashMap<>());

        try{
            // The table name is a fixed constant joined into the SQL text. No arguments are bound,
            // which is why the selection args passed below are null.
            String query = "SELECT * FROM " + "items_all";
            // The database handle is taken from the handler on every call and is not closed here;
            // only the cursor is closed.
            SQLiteDatabase db = superDataHandler.getDB();
            Cursor cursor = db.rawQuery(query, null); //select all table
            try {
            // moveToFirst returns false for an empty table, so the do-while body never runs on
            // zero rows and the empty buckets are returned.
            if(cursor.moveToFirst()){
                do{
                    EquipmentInformation equipmentInformation = parseCursor(cursor);
                    // A later row with the same name in the same category overwrites the earlier
                    // one, since the name is the inner map key; rows with the same name in
                    // different categories both remain.
                    equipmentHashMap.get(equipmentInformation.category).put(equipmentInformation.uniqueIdentiier,equipmentInformation);

                } while (cursor.moveToNext());
            }
            } finally {
                // Runs whether the loop finishes or throws, so the cursor is released before any
                // exception reaches the catch clauses below or leaves the method.
                cursor.close();
            }
        } catch (SQLiteMisuseException e){
            // The exception is not rethrown, so the caller receives the partly filled buckets, and
            // the printed trace is the only sign of the failure.
            e.printStackTrace();
        } catch (IllegalStateException e){
            e.printStackTrace();
        }
        return equipmentHashMap;
    }

    /**
     * Loads items_cursed with the same parseCursor row mapping used for items_all, so each item's
     * category still comes from its type column. All rows go into one flat map keyed by name
     * rather than into category buckets, and rows that share a name collapse to the last one read.
     */
    public static HashMap<String, EquipmentInformation> getCursedEquipment(SuperDataHandler superDataHandler){
        HashMap<String, EquipmentInformation> cursedItems = new HashMap<>();

        try{
            String query = "SELECT * FROM " + "items_cursed";
            SQLiteDatabase db = superDataHandler.getDB();
            Cursor cursor = db.rawQuery(query, null); //select all table
            try {
            if(cursor.moveToFirst()){
                do{
                    EquipmentInformation cursedItem = parseCursor(cursor);
                    cursedItems.put(cursedItem.uniqueIdentiier,cursedItem);
                } while (cursor.moveToNext());
            }
            } finally {
                cursor.close();
            }
        } catch (SQLiteMisuseException e){
            e.printStackTrace();
        } catch (IllegalStateException e){
            e.printStackTrace();
        }
        return cursedItems;
    }

    /**
     * Maps the row the cursor currently points at to a new EquipmentInformation. The caller must
     * have positioned the cursor on a row and is responsible for advancing it. Every column is
     * fetched with getColumnIndexOrThrow, so a table that lacks any of them throws
     * IllegalArgumentException, which the callers' catch clauses for SQLiteMisuseException and
     * IllegalStateException do not handle.
     */
    private static EquipmentInformation parseCursor(Cursor cursor){


        // get the base category ... it *should* always be there.
        int category = 0;
        // The type is read as text so that a bad value can be caught below. Example: type "4"
        // gives category 4, while a NULL or "abc" type makes parseInt throw, prints the trace and
        // leaves category at 0.
        String categoryString = cursor.getString(cursor.getColumnIndexOrThrow("type"));
        try{
            category = Integer.parseInt(categoryString);
        } catch (Exception e){
            e.printStackTrace();
        }

        // create a uniqueID, just use name to be safe
        String uniqueID = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        // The same name string is passed to the constructor and then written to name and
        // uniqueIdentiier, so the map key and the displayed name are always the same value.
        EquipmentInformation equipmentInformation = new EquipmentInformation(uniqueID, category);

        // get all the base stuff, covers all equipment types.
        equipmentInformation.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        equipmentInformation.uniqueIdentiier = uniqueID;

        try{
            // A NULL level leaves itemLevel at whatever it held. Text "3" sets 3, while "3.0"
            // fails parseInt, prints a trace and also leaves the field unchanged.
            String levelValue = cursor.getString(cursor.getColumnIndexOrThrow("level"));
            if(levelValue != null){
                equipmentInformation.itemLevel = Integer.parseInt(levelValue);
            }
        } catch (NumberFormatException e){
            e.printStackTrace();
        }

        // getNonNullString keeps the current traits when the column is NULL, so a NULL never
        // replaces a value the object already holds.
        equipmentInformation.traits = getNonNullString(equipmentInformation.traits,cursor.getString(cursor.getColumnIndexOrThrow("traits")));

        try{
            // The price is parsed as a double, so a fractional value such as "0.1" is kept as 0.1.
            String priceValue = cursor.getString(cursor.getColumnIndexOrThrow("price"));
            if(priceValue != null){
                equipmentInformation.price = Double.parseDouble(priceValue);
            }
        } catch (NumberFormatException e){
            // A bad price is logged with the item's name before the trace so that the failing row
            // can be identified.
            Log.e("Pathbuilder 2e", "ERROR WITH PRICE FOR " + equipmentInformation.name);
            e.printStackTrace();
        }

        // hands, bulk and usage stay as text, with no parsing or checking of their content here.
        equipmentInformation.hands = getNonNullString(equipmentInformation.hands,cursor.getString(cursor.getColumnIndexOrThrow("hands")));
        equipmentInformation.bulk = getNonNullString(equipmentInformation.bulk,cursor.getString(cursor.getColumnIndexOrThrow("bulk")));
        equipmentInformation.usage = getNonNullString(equipmentInformation.usage,cursor.getString(cursor.getColumnIndexOrThrow("usage")));

        try{
           // amount follows the same rule as level: NULL or text that is not an integer leaves the
           // field unchanged.
           String amountValue = cursor.getString(cursor.getColumnIndexOrThrow("amount"));
            if(amountValue != null){
                equipmentInformation.amount = Integer.parseInt(amountValue);
            }
        } catch (NumberFormatException e){
            e.printStackTrace();
        }

        try{
            // action0 and action1 are parsed in separate try blocks, so a bad action0 does not
            // stop action1 from being read.
            String action = cursor.getString(cursor.getColumnIndexOrThrow("action0"));
            if(action != null){
                equipmentInformation.action0 = Integer.parseInt(action);
            }
        } catch (NumberFormatException e){
            e.printStackTrace();
        }

        // Unlike the fields above, the action descriptions are assigned directly, so a NULL column
        // sets them to null.
        equipmentInformation.action0desc = cursor.getString(cursor.getColumnIndexOrThrow("action0desc"));

        try{
            String action = cursor.getString(cursor.getColumnIndexOrThrow("action1"));
            if(action != null){
                equipmentInformation.action1 = Integer.parseInt(action);
            }
        } catch (NumberFormatException e){
            e.printStackTrace();
        }
        equipmentInformation.action1desc = cursor.getString(cursor.getColumnIndexOrThrow("action1desc"));

        equipmentInformation.description = getNonNullString(equipmentInformation.description,cursor.getString(cursor.getColumnIndexOrThrow("description")));
        equipmentInformation.src = getNonNullString(equipmentInformation.src,cursor.getString(cursor.getColumnIndexOrThrow("src")));

        equipmentInformation.url = getNonNullString(equipmentInformation.url,cursor.getString(cursor.getColumnIndexOrThrow("url")));

        // skill names are joined with '&' and all share the same bonus
        String skillName = cursor.getString(cursor.getColumnIndexOrThrow("skillname"));
        // The bonus is read only when a skill name is present. If the row has skills but a NULL or
        // non-numeric skillbonus, parseInt throws inside the try, the catch prints it, and no
        // bonuses are added.
        if (skillName != null){
            try{
                String skillBonusString = cursor.getString(cursor.getColumnIndexOrThrow("skillbonus"));
                // Integer.parseInt throws NumberFormatException for a null string, and the broad
                // catch below also covers that case.
                int bonus = Integer.parseInt(skillBonusString);
                // Example: skillname "Athletics&Stealth" with skillbonus "2" yields two entries,
                // Athletics to 2 and Stealth to 2, while a name with no '&' yields one entry.
                String [] splitSkills = skillName.split("&");
                for(String skill : splitSkills){
                    // The map is created lazily inside the loop, so it stays null for rows without
                    // skills. The bonus is parsed before the loop, so a parse failure also leaves
                    // the map untouched.
                    if(equipmentInformation.hashMapProficiencyBonus == null){
                        equipmentInformation.hashMapProficiencyBonus = new HashMap<>();
                    }

                    // A skill that appears twice in the list just writes the same bonus again.
                    equipmentInformation.hashMapProficiencyBonus.put(skill,bonus);
                }

            } catch (Exception e){
                e.printStackTrace();
            }
        }

        return equipmentInformation;
    }

    /**
     * Loads every row of the named table into a map keyed by name. Every row is given the type
     * argument as its category instead of a value read from a type column. The method repeats
     * parseCursor's column mapping except for the skillname handling. When hasCombat is true it
     * also reads speed and fifteen bonus columns into hashMapProficiencyBonus.
     */
    public static HashMap<String, EquipmentInformation> getEquipmentHashMap(SuperDataHandler superDataHandler, String tableName, int type, boolean hasCombat){
        HashMap<String, EquipmentInformation> equipmentInformuationHashMap = new HashMap<>();
        // Logged at warning level once per call, so loadAllEquipment produces one such line for
        // each existing table it reads.
        Log.w("Pathbuilder 2e", "GETTING DATA FROM " + tableName);

        try{
            // tableName is joined into the SQL text as it is, so it must name an existing table as
            // a plain identifier. loadAllEquipment checks that the table exists first; other
            // public callers pass the name straight through.
            String query = "SELECT * FROM " + tableName;
            SQLiteDatabase db = superDataHandler.getDB();
            Cursor cursor = db.rawQuery(query, null); //select all table
            try {
            if(cursor.moveToFirst()){
                do{
                    String uniqueIdentifier = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                    // The category comes from the type argument, so no type column is read from
                    // this table.
                    EquipmentInformation equipmentInformation = new EquipmentInformation(uniqueIdentifier,type);


                    // always have name unique and type
                    equipmentInformation.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                    equipmentInformation.uniqueIdentiier = uniqueIdentifier;

                    try{
                        String levelValue = cursor.getString(cursor.getColumnIndexOrThrow("level"));
                        if(levelValue != null){
                        equipmentInformation.itemLevel = Integer.parseInt(levelValue);
                    }
                    } catch (NumberFormatException e){
                        e.printStackTrace();
                    }

                    equipmentInformation.traits = getNonNullString(equipmentInformation.traits,cursor.getString(cursor.getColumnIndexOrThrow("traits")));
                    try{
                        // Unlike parseCursor, a bad price here prints only the trace and does not
                        // log the item's name.
                        String priceValue = cursor.getString(cursor.getColumnIndexOrThrow("price"));
                        if(priceValue != null){
                        equipmentInformation.price = Double.parseDouble(priceValue);
                    }
                    } catch (NumberFormatException e){
                        e.printStackTrace();
                    }

                    equipmentInformation.hands = getNonNullString(equipmentInformation.hands,cursor.getString(cursor.getColumnIndexOrThrow("hands")));
                    equipmentInformation.bulk = getNonNullString(equipmentInformation.bulk,cursor.getString(cursor.getColumnIndexOrThrow("bulk")));
                    equipmentInformation.usage = getNonNullString(equipmentInformation.usage,cursor.getString(cursor.getColumnIndexOrThrow("usage")));
                    try{
                        String amountValue = cursor.getString(cursor.getColumnIndexOrThrow("amount"));
                        if(amountValue != null){
                            equipmentInformation.amount = Integer.parseInt(amountValue);
                        }
                    } catch (NumberFormatException e){
                        e.printStackTrace();
                    }
                    try{
                        String action = cursor.getString(cursor.getColumnIndexOrThrow("action0"));
                        if(action != null){
                            equipmentInformation.action0 = Integer.parseInt(action);
                        }
                    } catch (NumberFormatException e){
                        e.printStackTrace();
                    }
                    // Assigned directly as in parseCursor, so a NULL column stores null.
                    equipmentInformation.action0desc = cursor.getString(cursor.getColumnIndexOrThrow("action0desc"));
                    try{
                        String action = cursor.getString(cursor.getColumnIndexOrThrow("action1"));
                        if(action != null){
                            equipmentInformation.action1 = Integer.parseInt(action);
                        }
                    } catch (NumberFormatException e){
                        e.printStackTrace();
                    }
                    equipmentInformation.action1desc = cursor.getString(cursor.getColumnIndexOrThrow("action1desc"));
                    equipmentInformation.description = getNonNullString(equipmentInformation.description,cursor.getString(cursor.getColumnIndexOrThrow("description")));
                    equipmentInformation.src = getNonNullString(equipmentInformation.src,cursor.getString(cursor.getColumnIndexOrThrow("src")));
                    equipmentInformation.url = getNonNullString(equipmentInformation.url,cursor.getString(cursor.getColumnIndexOrThrow("url")));

                    // When false, none of these columns are looked up, so tables without them can
                    // still be loaded. When true, all sixteen columns must exist or
                    // getColumnIndexOrThrow throws.
                    if(hasCombat){
                        try{
                            // Example: speed "25" sets 25, while NULL leaves the field unchanged.
                            String speedValue = cursor.getString(cursor.getColumnIndexOrThrow("speed"));
                            if(speedValue != null){
                                equipmentInformation.speed = Integer.parseInt(speedValue);
                            }
                        } catch (NumberFormatException e){
                            e.printStackTrace();
                        }

                        // Each call adds one entry only when its column is non-NULL, and the map
                        // key is the capitalised name given here, not the lowercase column name.
                        // Example: athletics "1" with every other column NULL leaves a one-entry
                        // map, Athletics to 1.
                        addBonusIfFound(equipmentInformation, "Arcana", cursor.getString(cursor.getColumnIndexOrThrow("arcana"))); //mount
                        addBonusIfFound(equipmentInformation, "Acrobatics", cursor.getString(cursor.getColumnIndexOrThrow("acrobatics"))); //mount
                        addBonusIfFound(equipmentInformation, "Athletics", cursor.getString(cursor.getColumnIndexOrThrow("athletics"))); //mount
                        addBonusIfFound(equipmentInformation, "Deception", cursor.getString(cursor.getColumnIndexOrThrow("deception"))); //mount
                        addBonusIfFound(equipmentInformation, "Diplomacy", cursor.getString(cursor.getColumnIndexOrThrow("diplomacy"))); //mount
                        addBonusIfFound(equipmentInformation, "Intimidation", cursor.getString(cursor.getColumnIndexOrThrow("intimidation"))); //mount
                        addBonusIfFound(equipmentInformation, "Medicine", cursor.getString(cursor.getColumnIndexOrThrow("medicine"))); //mount
                        addBonusIfFound(equipmentInformation, "Occultism", cursor.getString(cursor.getColumnIndexOrThrow("occultism"))); //mount
                        addBonusIfFound(equipmentInformation, "Religion", cursor.getString(cursor.getColumnIndexOrThrow("religion"))); //mount
                        addBonusIfFound(equipmentInformation, "Society", cursor.getString(cursor.getColumnIndexOrThrow("society"))); //mount
                        addBonusIfFound(equipmentInformation, "Stealth", cursor.getString(cursor.getColumnIndexOrThrow("stealth"))); //mount
                        addBonusIfFound(equipmentInformation, "Survival", cursor.getString(cursor.getColumnIndexOrThrow("survival"))); //mount
                        addBonusIfFound(equipmentInformation, "Crafting", cursor.getString(cursor.getColumnIndexOrThrow("crafting"))); //mount
                        addBonusIfFound(equipmentInformation, "Nature", cursor.getString(cursor.getColumnIndexOrThrow("nature"))); //mount
                        addBonusIfFound(equipmentInformation, "Perception", cursor.getString(cursor.getColumnIndexOrThrow("perception"))); //mount
                    }

                    // Keyed by the name read above, so when a name appears twice in the table the
                    // last row read is kept.
                    equipmentInformuationHashMap.put(equipmentInformation.uniqueIdentiier,equipmentInformation);

                } while (cursor.moveToNext());
            }
            } finally {
                cursor.close();
            }
        } catch (SQLiteMisuseException e){
            e.printStackTrace();
        }catch (IllegalStateException e){
            e.printStackTrace();
        }
        // Each call returns a new map. An empty table, or a failure before the first row, yields
        // an empty map.
        return equipmentInformuationHashMap;
    }

    /**
     * Adds one skill bonus, taken from a column's text, to the item's proficiency map. The map is
     * created as soon as the value is non-null, before parsing, so a non-numeric value such as "x"
     * leaves the map existing but possibly empty and only prints a trace. Example: value "-1" for
     * "Stealth" stores Stealth to -1 and replaces any earlier Stealth entry.
     */
    private static void addBonusIfFound(EquipmentInformation equipmentInformation, String bonusName, String value){
        if(value != null){
            if(equipmentInformation.hashMapProficiencyBonus == null){
                equipmentInformation.hashMapProficiencyBonus = new HashMap<>();
            }
            try{
                equipmentInformation.hashMapProficiencyBonus.put(bonusName,Integer.parseInt(value));
            } catch (NumberFormatException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads items_materials_armor into EquipmentMaterial objects keyed by name. Besides level,
     * reducesBulk and base, it reads the armor-only columns strengthAdj, speed and ac.
     * EquipmentMaterial is built with no arguments, so name is set explicitly further down.
     */
    public static HashMap<String, EquipmentMaterial> getMaterialsArmor(SuperDataHandler superDataHandler){
        HashMap<String, EquipmentMaterial> materialHashMap = new HashMap<>();

        try{
            String query = "SELECT * FROM " + "items_materials_armor";
            SQLiteDatabase db = superDataHandler.getDB();
            Cursor cursor = db.rawQuery(query, null); //select all table
            try {
            if(cursor.moveToFirst()){
                do{
                    // The name is read first but stored on the object only after the numeric
                    // fields, and it also serves as the map key.
                    String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                    EquipmentMaterial equipmentMaterial = new EquipmentMaterial();

                    try{
                        String levelValue = cursor.getString(cursor.getColumnIndexOrThrow("level"));
                        if(levelValue != null){
                            equipmentMaterial.level = Integer.parseInt(levelValue);
                        }
                    } catch (NumberFormatException e){
                        e.printStackTrace();
                    }

                    try{
                        String reducesBulkString = cursor.getString(cursor.getColumnIndexOrThrow("reducesBulk"));
                        if(reducesBulkString != null){
                            // Example: reducesBulk "1" sets 1, while text that parseInt rejects
                            // prints a trace and leaves the field unchanged.
                            equipmentMaterial.reducesBulk = Integer.parseInt(reducesBulkString);
                        }
                    } catch (NumberFormatException e){
                        e.printStackTrace();
                    }

                    try{
                        String strengthAdjString = cursor.getString(cursor.getColumnIndexOrThrow("strengthAdj"));
                        if(strengthAdjString != null){
                            equipmentMaterial.strengthAdj = Integer.parseInt(strengthAdjString);
                        }
                    } catch (NumberFormatException e){
                        e.printStackTrace();
                    }

                    try{
                        String speedString = cursor.getString(cursor.getColumnIndexOrThrow("speed"));
                        if(speedString != null){
                            equipmentMaterial.speed = Integer.parseInt(speedString);
                        }
                    } catch (NumberFormatException e){
                        e.printStackTrace();
                    }

                    try{
                        String acString = cursor.getString(cursor.getColumnIndexOrThrow("ac"));
                        if(acString != null){
                            // Example: ac "2" sets 2, and strengthAdj and speed above follow the
                            // same rule, so "-5" for speed stores -5.
                            equipmentMaterial.ac = Integer.parseInt(acString);
                        }
                    } catch (NumberFormatException e){
                        e.printStackTrace();
                    }

                    try{
                        String baseString = cursor.getString(cursor.getColumnIndexOrThrow("base"));
                        if(baseString != null){
                            equipmentMaterial.base = Integer.parseInt(baseString);
                        }
                    } catch (NumberFormatException e){
                        e.printStackTrace();
                    }

                    // Set only after the numeric blocks; a NULL name column makes both the name
                    // and the map key null, which HashMap accepts.
                    equipmentMaterial.name = name;
                    equipmentMaterial.traits = getNonNullString(equipmentMaterial.traits,cursor.getString(cursor.getColumnIndexOrThrow("traits")));
                    equipmentMaterial.description = getNonNullString(equipmentMaterial.description,cursor.getString(cursor.getColumnIndexOrThrow("description")));
                    equipmentMaterial.src = getNonNullString(equipmentMaterial.src,cursor.getString(cursor.getColumnIndexOrThrow("src")));
                    equipmentMaterial.url = getNonNullString(equipmentMaterial.url,cursor.getString(cursor.getColumnIndexOrThrow("url")));

                    // When names repeat, the last row with a given name wins.
                    materialHashMap.put(name,equipmentMaterial);

                } while (cursor.moveToNext());
            }
            } finally {
                cursor.close();
            }
        } catch (SQLiteMisuseException e){
            e.printStackTrace();
        }catch (IllegalStateException e){
            e.printStackTrace();
        }
        return materialHashMap;
    }

    /**
     * Applies the same row mapping as getMaterialsArmor to items_materials_weapons, but parses
     * only level, reducesBulk and base. strengthAdj, speed and ac are not read, so those fields
     * keep whatever a new EquipmentMaterial holds.
     */
    public static HashMap<String, EquipmentMaterial> getMaterialsWeapons(SuperDataHandler superDataHandler){
        HashMap<String, EquipmentMaterial> materialHashMap = new HashMap<>();

        try{
            String query = "SELECT * FROM " + "items_materials_weapons";
            SQLiteDatabase db = superDataHandler.getDB();
            Cursor cursor = db.rawQuery(query, null); //select all table
            try {
            if(cursor.moveToFirst()){
                do{
                    String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                    EquipmentMaterial equipmentMaterial = new EquipmentMaterial();

                    try{
                        String levelValue = cursor.getString(cursor.getColumnIndexOrThrow("level"));
                        if(levelValue != null){
                            equipmentMaterial.level = Integer.parseInt(levelValue);
                        }
                    } catch (NumberFormatException e){
                        e.printStackTrace();
                    }

                    try{
                        String reducesBulkString = cursor.getString(cursor.getColumnIndexOrThrow("reducesBulk"));
                        if(reducesBulkString != null){
                            equipmentMaterial.reducesBulk = Integer.parseInt(reducesBulkString);
                        }
                    } catch (NumberFormatException e){
                        e.printStackTrace();
                    }

                    try{
                        String baseString = cursor.getString(cursor.getColumnIndexOrThrow("base"));
                        if(baseString != null){
                            equipmentMaterial.base = Integer.parseInt(baseString);
                        }
                    } catch (NumberFormatException e){
                        e.printStackTrace();
                    }

                    equipmentMaterial.name = name;
                    equipmentMaterial.traits = getNonNullString(equipmentMaterial.traits,cursor.getString(cursor.getColumnIndexOrThrow("traits")));
                    equipmentMaterial.description = getNonNullString(equipmentMaterial.description,cursor.getString(cursor.getColumnIndexOrThrow("description")));
                    equipmentMaterial.src = getNonNullString(equipmentMaterial.src,cursor.getString(cursor.getColumnIndexOrThrow("src")));
                    equipmentMaterial.url = getNonNullString(equipmentMaterial.url,cursor.getString(cursor.getColumnIndexOrThrow("url")));

                    materialHashMap.put(name,equipmentMaterial);

                } while (cursor.moveToNext());
            }
            } finally {
                cursor.close();
            }
        } catch (SQLiteMisuseException e){
            e.printStackTrace();
        }catch (IllegalStateException e){
            e.printStackTrace();
        }
        return materialHashMap;
    }

    /**
     * Returns base weapons and magic weapons in one map keyed by name. Each magic weapon's
     * identity names its base weapon. When the base is found, it is passed to the magic weapon's
     * cloneValues before merging; when it is not found, the entry is logged and still merged. Both
     * maps must be fully loaded before linking, and the linking runs before putAll so that every
     * merged magic entry has already been processed.
     */
    public static HashMap<String,WeaponInformation> getAllWeapons(SuperDataHandler superDataHandler){
        HashMap<String, WeaponInformation> baseWeapons = getStandardWeapons(superDataHandler);
        HashMap<String, WeaponInformation> magicWeapons = getMagicWeapons(superDataHandler);

        for(WeaponInformation magicWeapon : magicWeapons.values()){
            // identity is stored raw from the magic table, so a NULL identity looks up the null
            // key and finds nothing unless a base weapon was stored under a null name.
            WeaponInformation baseWeapon = baseWeapons.get(magicWeapon.identity);
            if(baseWeapon != null){
                // The magic object is updated in place, so the object that putAll places in the
                // result is the linked one.
                magicWeapon.cloneValues(baseWeapon);
            } else {
                Log.e("Pathbuilder 2e", "NULL PARENT WEAPON FOUND: " + magicWeapon.name);
            }
        }
        // putAll adds the magic weapons to the base map, and a magic weapon whose name equals a
        // base weapon's name replaces that base entry. Example: a magic row named M with identity
        // B gets B passed to cloneValues, and the result then holds both B and M.
        baseWeapons.putAll(magicWeapons);
        return baseWeapons;
    }

    /**
     * Loads items_weapons into WeaponInformation objects keyed by name. level, weaponProficiency,
     * ranged and damage are parsed as integers and price as a double; the remaining columns are
     * kept as text through getNonNullString.
     */
    private static HashMap<String, WeaponInformation> getStandardWeapons(SuperDataHandler superDataHandler){
        HashMap<String, WeaponInformation> weaponHashMap = new HashMap<>();

        try{
            String query = "SELECT * FROM " + "items_weapons";
            SQLiteDatabase db = superDataHandler.getDB();
            Cursor cursor = db.rawQuery(query, null); //select all table
            try {
            if(cursor.moveToFirst()){
                do{
                    // The name is both the constructor argument and the map key. Unlike
                    // EquipmentInformation, no category is passed here.
                    String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                    WeaponInformation equipmentWeapon = new WeaponInformation(name);

                    equipmentWeapon.uniqueIdentiier = name;

                    try{
                        String levelValue = cursor.getString(cursor.getColumnIndexOrThrow("level"));
                        if(levelValue != null){
                            equipmentWeapon.itemLevel = Integer.parseInt(levelValue);
                        }
                    } catch (NumberFormatException e){
                        e.printStackTrace();
                    }

                    try{
                        String priceValue = cursor.getString(cursor.getColumnIndexOrThrow("price"));
                        if(priceValue != null){
                            equipmentWeapon.price = Double.parseDouble(priceValue);
                        }
                    } catch (NumberFormatException e){
                        e.printStackTrace();
                    }

                    try{
                        // The column is weaponProficiency but the value is stored in
                        // proficiencyType, and it must be integer text.
                        String proficiencyString = cursor.getString(cursor.getColumnIndexOrThrow("weaponProficiency"));
                        if(proficiencyString != null){
                            equipmentWeapon.proficiencyType = Integer.parseInt(proficiencyString);
                        }
                    } catch (NumberFormatException e){
                        e.printStackTrace();
                    }

                    try{
                        String rangedTypeString = cursor.getString(cursor.getColumnIndexOrThrow("ranged"));
                        if(rangedTypeString != null){
                            equipmentWeapon.rangedType = Integer.parseInt(rangedTypeString);
                        }
                    } catch (NumberFormatException e){
                        e.printStackTrace();
                    }

                    try{
                        // damage is parsed as one integer, so text such as "1d8" fails parseInt,
                        // prints a trace and leaves the field unchanged.
                        String damageString = cursor.getString(cursor.getColumnIndexOrThrow("damage"));
                        if(damageString != null){
                            equipmentWeapon.damage = Integer.parseInt(damageString);
                        }
                    } catch (NumberFormatException e){
                        e.printStackTrace();
                    }

                    equipmentWeapon.damageType = getNonNullString(equipmentWeapon.damageType, cursor.getString(cursor.getColumnIndexOrThrow("damageType")));
                    equipmentWeapon.range = getNonNullString(equipmentWeapon.range, cursor.getString(cursor.getColumnIndexOrThrow("range")));
                    equipmentWeapon.reload = getNonNullString(equipmentWeapon.reload, cursor.getString(cursor.getColumnIndexOrThrow("reload")));
                    equipmentWeapon.bulk = getNonNullString(equipmentWeapon.bulk, cursor.getString(cursor.getColumnIndexOrThrow("bulk")));
                    equipmentWeapon.hands = getNonNullString(equipmentWeapon.hands, cursor.getString(cursor.getColumnIndexOrThrow("hands")));
                    equipmentWeapon.description = getNonNullString(equipmentWeapon.description,cursor.getString(cursor.getColumnIndexOrThrow("description")));
                    equipmentWeapon.group = getNonNullString(equipmentWeapon.group,cursor.getString(cursor.getColumnIndexOrThrow("group")));
                    equipmentWeapon.weaponTraits = getNonNullString(equipmentWeapon.weaponTraits,cursor.getString(cursor.getColumnIndexOrThrow("weaponTraits")));
                    equipmentWeapon.src = getNonNullString(equipmentWeapon.src,cursor.getString(cursor.getColumnIndexOrThrow("src")));
                    equipmentWeapon.url = getNonNullString(equipmentWeapon.url,cursor.getString(cursor.getColumnIndexOrThrow("url")));

                    // When names repeat, the last row is kept.
                    weaponHashMap.put(name,equipmentWeapon);

                } while (cursor.moveToNext());
            }
            } finally {
                cursor.close();
            }
        } catch (SQLiteMisuseException e){
            e.printStackTrace();
        }catch (IllegalStateException e){
            e.printStackTrace();
        }
        return weaponHashMap;
    }

    /**
     * Loads items_weapons_magic keyed by name. Besides level and price, it reads potency,
     * striking, two actions with their descriptions, the runes column into rune, and identity,
     * which getAllWeapons uses to find the base weapon.
     */
    private static HashMap<String, WeaponInformation> getMagicWeapons(SuperDataHandler superDataHandler){
        HashMap<String, WeaponInformation> weaponHashMap = new HashMap<>();

        try{
            String query = "SELECT * FROM " + "items_weapons_magic";
            SQLiteDatabase db = superDataHandler.getDB();
            Cursor cursor = db.rawQuery(query, null); //select all table
            try {
            if(cursor.moveToFirst()){
                do{
                    String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                    WeaponInformation equipmentWeapon = new WeaponInformation(name);

                    equipmentWeapon.uniqueIdentiier = name;

                    try{
                        String levelValue = cursor.getString(cursor.getColumnIndexOrThrow("level"));
                        if(levelValue != null){
                            equipmentWeapon.itemLevel = Integer.parseInt(levelValue);
                        }
                    } catch (NumberFormatException e){
                        e.printStackTrace();
                    }

                    try{
                        String priceValue = cursor.getString(cursor.getColumnIndexOrThrow("price"));
                        if(priceValue != null){
                            equipmentWeapon.price = Double.parseDouble(priceValue);
                        }
                    } catch (NumberFormatException e){
                        e.printStackTrace();
                    }

                    equipmentWeapon.rune = getNonNullString(equipmentWeapon.rune, cursor.getString(cursor.getColumnIndexOrThrow("runes")));
                    // identity and traits are assigned without getNonNullString, so a NULL column
                    // stores null rather than keeping any prior value.
                    equipmentWeapon.identity = cursor.getString(cursor.getColumnIndexOrThrow("identity"));
                    equipmentWeapon.traits = cursor.getString(cursor.getColumnIndexOrThrow("traits"));

                    try{
                        String potencyString = cursor.getString(cursor.getColumnIndexOrThrow("potency"));
                        if(potencyString != null){
                            // Example: potency "2" sets 2 and striking "1" sets 1, while a NULL in
                            // either leaves that field at its prior value.
                            equipmentWeapon.potency = Integer.parseInt(potencyString);
                        }
                    } catch (NumberFormatException e){
                        e.printStackTrace();
                    }

                    try{
                        String strikingString = cursor.getString(cursor.getColumnIndexOrThrow("striking"));
                        if(strikingString != null){
                            equipmentWeapon.striking = Integer.parseInt(strikingString);
                        }
                    } catch (NumberFormatException e){
                        e.printStackTrace();
                    }

                    try{
                        String action = cursor.getString(cursor.getColumnIndexOrThrow("action0"));
                        if(action != null){
                            equipmentWeapon.action0 = Integer.parseInt(action);
                        }
                    } catch (NumberFormatException e){
                        e.printStackTrace();
                    }
                    equipmentWeapon.action0desc = cursor.getString(cursor.getColumnIndexOrThrow("action0desc"));
                    try{
                        String action = cursor.getString(cursor.getColumnIndexOrThrow("action1"));
                        if(action != null){
                            equipmentWeapon.action1 = Integer.parseInt(action);
                        }
                    } catch (NumberFormatException e){
                        e.printStackTrace();
                    }
                    equipmentWeapon.action1desc = cursor.getString(cursor.getColumnIndexOrThrow("action1desc"));

                    equipmentWeapon.description = getNonNullString(equipmentWeapon.description,cursor.getString(cursor.getColumnIndexOrThrow("description")));
                    equipmentWeapon.src = getNonNullString(equipmentWeapon.src,cursor.getString(cursor.getColumnIndexOrThrow("src")));
                    equipmentWeapon.url = getNonNullString(equipmentWeapon.url,cursor.getString(cursor.getColumnIndexOrThrow("url")));

                    weaponHashMap.put(name,equipmentWeapon);

                } while (cursor.moveToNext());
            }
            } finally {
                cursor.close();
            }
        } catch (SQLiteMisuseException e){
            e.printStackTrace();
        }catch (IllegalStateException e){
            e.printStackTrace();
        }
        return weaponHashMap;
    }

    /**
     * Applies the getAllWeapons steps to armor. Base armor from items_armor and magic armor from
     * items_armor_magic are loaded, and each magic entry is linked through cloneValues to the base
     * entry named by its identity. The magic map is then merged over the base map, which is
     * returned. A magic entry without a matching base is logged and still merged.
     */
    public static HashMap<String,ArmorInformation> getAllArmor(SuperDataHandler superDataHandler){
        HashMap<String, ArmorInformation> baseArmor = getStandardArmor(superDataHandler);
        HashMap<String, ArmorInformation> magicArmor = getMagicArmor(superDataHandler);

        for(ArmorInformation magicArmour: magicArmor.values()){
            ArmorInformation baseArmour = baseArmor.get(magicArmour.identity);
            if(baseArmour != null){
                magicArmour.cloneValues(baseArmour);
            } else {
                Log.e("Pathbuilder 2e", "NULL PARENT WEAPON FOUND: " + magicArmour.name);
            }
        }
        // The merge happens after linking, so a magic armor whose name matches a base armor's name
        // replaces that base entry in the result.
        baseArmor.putAll(magicArmor);
        return baseArmor;
    }

    /**
     * Loads items_armor keyed by name. level, proficiency, acBonus, dexCap, checkPenalty,
     * speedPenalty and strength are parsed as integers and price as a double, while group, traits
     * and the text fields go through getNonNullString.
     */
    private static HashMap<String, ArmorInformation> getStandardArmor(SuperDataHandler superDataHandler){
        HashMap<String, ArmorInformation> armorInformationHashMap = new HashMap<>();

        try{
            String query = "SELECT * FROM " + "items_armor";
            SQLiteDatabase db = superDataHandler.getDB();
            Cursor cursor = db.rawQuery(query, null); //select all table
            try {
            if(cursor.moveToFirst()){
                do{
                    String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                    ArmorInformation armorInformation = new ArmorInformation(name);

                    armorInformation.uniqueIdentiier = name;

                    try{
                        String levelValue = cursor.getString(cursor.getColumnIndexOrThrow("level"));
                        if(levelValue != null){
                            armorInformation.itemLevel = Integer.parseInt(levelValue);
                        }
                    } catch (NumberFormatException e){
                        e.printStackTrace();
                    }

                    try{
                        String priceValue = cursor.getString(cursor.getColumnIndexOrThrow("price"));
                        if(priceValue != null){
                            armorInformation.price = Double.parseDouble(priceValue);
                        }
                    } catch (NumberFormatException e){
                        e.printStackTrace();
                    }

                    try{
                        String proficiencyString = cursor.getString(cursor.getColumnIndexOrThrow("proficiency"));
                        if(proficiencyString != null){
                            armorInformation.proficiencyType = Integer.parseInt(proficiencyString);
                        }
                    } catch (NumberFormatException e){
                        e.printStackTrace();
                    }

                    try{
                        String acBonus = cursor.getString(cursor.getColumnIndexOrThrow("acBonus"));
                        if(acBonus != null){
                            // Example: acBonus "4", dexCap "1" and checkPenalty "-2" give 4, 1 and
                            // -2, since parseInt accepts a leading minus sign.
                            armorInformation.acBonus = Integer.parseInt(acBonus);
                        }
                    } catch (NumberFormatException e){
                        e.printStackTrace();
                    }

                    try{
                        String dexCap = cursor.getString(cursor.getColumnIndexOrThrow("dexCap"));
                        if(dexCap != null){
                            armorInformation.dexCap = Integer.parseInt(dexCap);
                        }
                    } catch (NumberFormatException e){
                        e.printStackTrace();
                    }

                    try{
                        String checkPenaltyString = cursor.getString(cursor.getColumnIndexOrThrow("checkPenalty"));
                        if(checkPenaltyString != null){
                            armorInformation.checkPenalty = Integer.parseInt(checkPenaltyString);
                        }
                    } catch (NumberFormatException e){
                        e.printStackTrace();
                    }

                    try{
                        String speedPenaltyString = cursor.getString(cursor.getColumnIndexOrThrow("speedPenalty"));
                        if(speedPenaltyString != null){
                            armorInformation.speedPenalty = Integer.parseInt(speedPenaltyString);
                        }
                    } catch (NumberFormatException e){
                        e.printStackTrace();
                    }

                    try{
                        String strengthString = cursor.getString(cursor.getColumnIndexOrThrow("strength"));
                        if(strengthString != null){
                            armorInformation.strength = Integer.parseInt(strengthString);
                        }
                    } catch (NumberFormatException e){
                        e.printStackTrace();
                    }

                    armorInformation.bulk = getNonNullString(armorInformation.bulk, cursor.getString(cursor.getColumnIndexOrThrow("bulk")));
                    // The armorGroup column fills the group field, and armorTraits and traits are
                    // kept as two separate strings.
                    armorInformation.group = getNonNullString(armorInformation.group, cursor.getString(cursor.getColumnIndexOrThrow("armorGroup")));
                    armorInformation.armorTraits = getNonNullString(armorInformation.armorTraits, cursor.getString(cursor.getColumnIndexOrThrow("armorTraits")));
                    armorInformation.traits = getNonNullString(armorInformation.traits, cursor.getString(cursor.getColumnIndexOrThrow("traits")));

                    armorInformation.description = getNonNullString(armorInformation.description,cursor.getString(cursor.getColumnIndexOrThrow("description")));
                    armorInformation.src = getNonNullString(armorInformation.src,cursor.getString(cursor.getColumnIndexOrThrow("src")));
                    armorInformation.url = getNonNullString(armorInformation.url,cursor.getString(cursor.getColumnIndexOrThrow("url")));

                    armorInformationHashMap.put(name,armorInformation);

                } while (cursor.moveToNext());
            }
            } finally {
                cursor.close();
            }
        } catch (SQLiteMisuseException e){
            e.printStackTrace();
        }catch (IllegalStateException e){
            e.printStackTrace();
        }
        return armorInformationHashMap;
    }

    /**
     * Loads items_armor_magic keyed by name, reading potency, resilient, two actions with their
     * descriptions, identity, traits, rune and the text fields.
     */
    private static HashMap<String, ArmorInformation> getMagicArmor(SuperDataHandler superDataHandler){
        HashMap<String, ArmorInformation> armorInformationHashMap = new HashMap<>();

        try{
            String query = "SELECT * FROM " + "items_armor_magic";
            SQLiteDatabase db = superDataHandler.getDB();
            Cursor cursor = db.rawQuery(query, null); //select all table
            try {
            if(cursor.moveToFirst()){
                do{
                    String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                    ArmorInformation armorInformation = new ArmorInformation(name);

                    armorInformation.uniqueIdentiier = name;

                    try{
                        String levelValue = cursor.getString(cursor.getColumnIndexOrThrow("level"));
                        if(levelValue != null){
                            armorInformation.itemLevel = Integer.parseInt(levelValue);
                        }
                    } catch (NumberFormatException e){
                        e.printStackTrace();
                    }

                    try{
                        String priceValue = cursor.getString(cursor.getColumnIndexOrThrow("price"));
                        if(priceValue != null){
                            armorInformation.price = Double.parseDouble(priceValue);
                        }
                    } catch (NumberFormatException e){
                        e.printStackTrace();
                    }

                    try{
                        String potencyString = cursor.getString(cursor.getColumnIndexOrThrow("potency"));
                        if(potencyString != null){
                            armorInformation.potency = Integer.parseInt(potencyString);
                        }
                    } catch (NumberFormatException e){
                        e.printStackTrace();
                    }

                    try{
                        String resilientString = cursor.getString(cursor.getColumnIndexOrThrow("resilient"));
                        if(resilientString != null){
                            armorInformation.resilient = Integer.parseInt(resilientString);
                        }
                    } catch (NumberFormatException e){
                        e.printStackTrace();
                    }

                    try{
                        String action = cursor.getString(cursor.getColumnIndexOrThrow("action0"));
                        if(action != null){
                            armorInformation.action0 = Integer.parseInt(action);
                        }
                    } catch (NumberFormatException e){
                        e.printStackTrace();
                    }
                    try{
                        String action = cursor.getString(cursor.getColumnIndexOrThrow("action1"));
                        if(action != null){
                            armorInformation.action1 = Integer.parseInt(action);
                        }
                    } catch (NumberFormatException e){
                        e.printStackTrace();
                    }




                    // identity goes through getNonNullString here, unlike in getMagicWeapons, so a
                    // NULL keeps the field's existing value, and getAllArmor then uses that value
                    // for the base lookup.
                    armorInformation.identity = getNonNullString(armorInformation.identity, cursor.getString(cursor.getColumnIndexOrThrow("identity")));
                    armorInformation.traits = getNonNullString(armorInformation.traits, cursor.getString(cursor.getColumnIndexOrThrow("traits")));




                   // The action descriptions are assigned directly, so a NULL column stores null.
                   armorInformation.action0desc = cursor.getString(cursor.getColumnIndexOrThrow("action0desc"));
                   armorInformation.action1desc = cursor.getString(cursor.getColumnIndexOrThrow("action1desc"));
                   // The column read here is rune, singular, while the magic weapon table is read
                   // from runes.
                   armorInformation.rune = getNonNullString(armorInformation.rune, cursor.getString(cursor.getColumnIndexOrThrow("rune")));
                   armorInformation.description = getNonNullString(armorInformation.description,cursor.getString(cursor.getColumnIndexOrThrow("description")));
                   armorInformation.src = getNonNullString(armorInformation.src,cursor.getString(cursor.getColumnIndexOrThrow("src")));
                   armorInformation.url = getNonNullString(armorInformation.url,cursor.getString(cursor.getColumnIndexOrThrow("url")));

                    armorInformationHashMap.put(name,armorInformation);

                } while (cursor.moveToNext());
            }
            } finally {
                cursor.close();
            }
        } catch (SQLiteMisuseException e){
            e.printStackTrace();
        }catch (IllegalStateException e){
            e.printStackTrace();
        }
        return armorInformationHashMap;
    }

    /**
     * Loads items_shields into ShieldInformation objects keyed by name. level, speed, hardness, hp
     * and action0 are parsed as integers and price as a double, while ac stays a string. Shields
     * have no magic table in this loader and are returned exactly as read.
     */
    public static HashMap<String, ShieldInformation> getShields(SuperDataHandler superDataHandler){
        HashMap<String, ShieldInformation> shieldInformationHashMap = new HashMap<>();

        try{
            String query = "SELECT * FROM " + "items_shields";
            SQLiteDatabase db = superDataHandler.getDB();
            Cursor cursor = db.rawQuery(query, null); //select all table
            try {
            if(cursor.moveToFirst()){
                do{
                    String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                    ShieldInformation shieldInformation = new ShieldInformation(name);

                    shieldInformation.uniqueIdentiier = name;

                    try{
                        String levelValue = cursor.getString(cursor.getColumnIndexOrThrow("level"));
                        if(levelValue != null){
                            shieldInformation.itemLevel = Integer.parseInt(levelValue);
                        }
                    } catch (NumberFormatException e){
                        e.printStackTrace();
                    }

                    try{
                        String priceValue = cursor.getString(cursor.getColumnIndexOrThrow("price"));
                        if(priceValue != null){
                            shieldInformation.price = Double.parseDouble(priceValue);
                        }
                    } catch (NumberFormatException e){
                        e.printStackTrace();
                    }

                    try{
                        String speedString = cursor.getString(cursor.getColumnIndexOrThrow("speed"));
                        if(speedString != null){
                            // Example: speed "-5" stores -5, while NULL leaves the field
                            // unchanged.
                            shieldInformation.speed = Integer.parseInt(speedString);
                        }
                    } catch (NumberFormatException e){
                        e.printStackTrace();
                    }

                    try{
                        String hardnessString = cursor.getString(cursor.getColumnIndexOrThrow("hardness"));
                        if(hardnessString != null){
                            shieldInformation.hardness = Integer.parseInt(hardnessString);
                        }
                    } catch (NumberFormatException e){
                        e.printStackTrace();
                    }

                    try{
                        String hpString = cursor.getString(cursor.getColumnIndexOrThrow("hp"));
                        if(hpString != null){
                            // Example: hardness "5" and hp "20" set 5 and 20, and a non-numeric hp
                            // prints a trace without affecting hardness, because each value has
                            // its own try block.
                            shieldInformation.hp = Integer.parseInt(hpString);
                        }
                    } catch (NumberFormatException e){
                        e.printStackTrace();
                    }

                    try{
                        String action = cursor.getString(cursor.getColumnIndexOrThrow("action0"));
                        if(action != null){
                            shieldInformation.action0 = Integer.parseInt(action);
                        }
                    } catch (NumberFormatException e){
                        e.printStackTrace();
                    }

                    shieldInformation.traits = getNonNullString(shieldInformation.traits, cursor.getString(cursor.getColumnIndexOrThrow("traits")));
                    shieldInformation.hands = getNonNullString(shieldInformation.hands, cursor.getString(cursor.getColumnIndexOrThrow("hands")));
                    shieldInformation.bulk = getNonNullString(shieldInformation.bulk, cursor.getString(cursor.getColumnIndexOrThrow("bulk")));
                    shieldInformation.usage = getNonNullString(shieldInformation.usage, cursor.getString(cursor.getColumnIndexOrThrow("usage")));
                    // ac is kept as text through getNonNullString and is not parsed, unlike
                    // armor's acBonus.
                    shieldInformation.ac = getNonNullString(shieldInformation.ac, cursor.getString(cursor.getColumnIndexOrThrow("ac")));

                    // Only action0desc is read for shields, and it is assigned directly, so a NULL
                    // column stores null.
                    shieldInformation.action0desc = cursor.getString(cursor.getColumnIndexOrThrow("action0desc"));

                    shieldInformation.description = getNonNullString(shieldInformation.description,cursor.getString(cursor.getColumnIndexOrThrow("description")));
                    shieldInformation.src = getNonNullString(shieldInformation.src,cursor.getString(cursor.getColumnIndexOrThrow("src")));
                    shieldInformation.url = getNonNullString(shieldInformation.url,cursor.getString(cursor.getColumnIndexOrThrow("url")));

                    shieldInformationHashMap.put(name,shieldInformation);

                } while (cursor.moveToNext());
            }
            } finally {
                cursor.close();
            }
        } catch (SQLiteMisuseException e){
            e.printStackTrace();
        }catch (IllegalStateException e){
            e.printStackTrace();
        }
        return shieldInformationHashMap;
    }

    /**
     * Returns newValue unless it is null, in which case it returns value. This lets the loaders
     * write field = getNonNullString(field, column), so a NULL column leaves the field as it was.
     * Example: value "a" with newValue null gives "a", and value "a" with newValue "b" gives "b".
     */
    private static String getNonNullString(String value, String newValue){
        if(newValue != null){
            return newValue;
        } else {
            return value;
        }
    }
}

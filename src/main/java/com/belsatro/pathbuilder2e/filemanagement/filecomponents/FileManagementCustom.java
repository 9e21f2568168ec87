/*
 * Stores and loads user-made game content as encoded strings in a single SQL table named custom,
 * which has the columns id, type, timestamp and json, with an integer type code telling the kinds
 * of content apart. Save methods encode an object through BundleEncoderDecoder and then either
 * insert a new row or update the row whose id the object already carries. Typed readers select the
 * rows of one type code, decode each json string back into an object and copy the row id, and
 * sometimes the timestamp, onto it. Other methods list raw rows of every type, fetch or delete one
 * row by id, and compare timestamps.
 */
package com.belsatro.pathbuilder2e.filemanagement.filecomponents;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.belsatro.pathbuilder2e.backend.data.custom.CustomAncestryInformation;
import com.belsatro.pathbuilder2e.backend.data.custom.CustomBuff;
import com.belsatro.pathbuilder2e.backend.data.custom.CustomClassInformation;
import com.belsatro.pathbuilder2e.backend.data.custom.CustomPackStorageInfo;
import com.belsatro.pathbuilder2e.backend.data.custom.CustomSpecial;
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerEquipment;
import com.belsatro.pathbuilder2e.backend.data.managers.managerarmor.ArmorInformation;
import com.belsatro.pathbuilder2e.backend.data.managers.managerbackground.BackgroundInformation;
import com.belsatro.pathbuilder2e.backend.data.managers.managercopyright.CampaignInformation;
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.EquipmentInformation;
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.ShieldInformation;
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatInformation;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.AnimalCompanionInformation;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.FamiliarSpecific;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.eidolons.EidolonInformation;
import com.belsatro.pathbuilder2e.backend.data.managers.managerspells.SpellInformation;
import com.belsatro.pathbuilder2e.backend.data.managers.managerweapons.WeaponInformation;
import com.belsatro.pathbuilder2e.backend.export.BundleEncoderDecoder;
import com.belsatro.pathbuilder2e.backend.export.CustomFile;
import com.belsatro.pathbuilder2e.filemanagement.CombinedHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.zetetic.database.sqlcipher.SQLiteMisuseException;

/**
 * Has no fields, so the only state its static methods share is the database reached through the
 * CombinedHelper passed into each call. An object's databaseID of -1 means it has no row yet; any
 * other value is treated as the id of an existing row.
 */
public class FileManagementCustom {

    //////////////////////////////////////////////////////////////////////////////////////////////
    //  Begin Custom Background
    ////////////////////////////////////////////////////////////////////////////////////////////

    public static void saveCustomBackgroundNew(CombinedHelper helper, BackgroundInformation custom){
        // The object is encoded before the insert-or-update decision, so both paths store the same
        // string in the json column.
        String encoded = BundleEncoderDecoder.encodeBackgroundToString(custom);

        // A databaseID of -1 means the background has never been saved. Any other value is taken
        // as an existing row id and is not checked, so an id whose row was deleted makes the
        // update touch zero rows and nothing is written.
        if(custom.databaseID == -1){
            // The new row id is written back onto the object, so a second save of the same object
            // updates this row rather than inserting a duplicate. The cast to int assumes ids stay
            // within int range. If the insert returns -1, databaseID stays -1 and the next save
            // tries another insert.
            custom.databaseID = (int) insertCustomFile(helper, CustomFile.TYPE_CUSTOM_BACKGROUND, encoded);
        }
        else
            updateCustomFile(helper,encoded, custom.databaseID);

    }

    /**
     * Returns every stored background, decoded, with its row id and stored timestamp attached. The
     * result is never null: with no matching rows, or on an exception before the first row, it is
     * an empty list.
     */
    public static List<BackgroundInformation> getAllCustomBackgroundsNew(CombinedHelper helper) {
        List<BackgroundInformation> file_list = new ArrayList<>();
        Log.e("Pathbuilder 2e","getting new custom backgrounds ");
        try {
            // Type 6 is written here as a literal, while saveCustomBackgroundNew tags rows with
            // CustomFile.TYPE_CUSTOM_BACKGROUND. The two must keep the same value, or saved
            // backgrounds will not come back from this query.
            String sql = "SELECT  * FROM " + "custom" + " WHERE type=6";
            Cursor cursor = helper.getDB().rawQuery(sql, null);
            // moveToFirst returns false on an empty result, which skips the do-while loop, so the
            // loop body only runs when there is at least one row.
            if (cursor.moveToFirst()) {
                do {
                    int databaseID = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                    String timestamp = cursor.getString(cursor.getColumnIndexOrThrow("timestamp"));
                    String encoded = cursor.getString(cursor.getColumnIndexOrThrow("json"));
                    // The row id and timestamp are set after decoding, so they reflect the table
                    // row and not whatever the encoded string held. This is why a later save
                    // updates the right row.
                    BackgroundInformation customBg = BundleEncoderDecoder.decodeBackgroundFromString(encoded);
                    customBg.databaseID = databaseID;
                    customBg.timestamp = timestamp;
                    file_list.add(customBg);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        catch (SQLiteMisuseException ex){
            // With either caught exception the method still returns the list, holding only the
            // backgrounds decoded before the failure.
            ex.printStackTrace();
        }
        catch (IllegalStateException ex){
            ex.printStackTrace();
        }
        Log.e("Pathbuilder 2e","finished new custom backgrounds ");
        return  file_list;
    }


    //////////////////////////////////////////////////////////////////////////////////////////////
    //  Begin Custom Equipment
    ////////////////////////////////////////////////////////////////////////////////////////////
    public static void saveCustomEquipment(CombinedHelper helper, EquipmentInformation custom){
        // Custom equipment and custom scrolls use the same encoder and differ only in the type
        // code stored with the row, which decides which reader will return them.
        String encoded = BundleEncoderDecoder.encodeEquipmentInformationToString(custom);

        // Follows the same -1 rule as the other save methods: insert and remember the new id,
        // otherwise overwrite the json and timestamp of the row with that id.
        if(custom.databaseID == -1){
            custom.databaseID = (int) insertCustomFile(helper, CustomFile.TYPE_EQUIPMENT, encoded);
        }
        else
            updateCustomFile(helper,encoded, custom.databaseID);

    }

    /**
     * Stores an EquipmentInformation under the scroll type code rather than the equipment code, so
     * getAllCustomScrolls returns it and getAllCustomEquipment does not.
     */
    public static void saveCustomScroll(CombinedHelper helper, EquipmentInformation custom){
        String encoded = BundleEncoderDecoder.encodeEquipmentInformationToString(custom);

        if(custom.databaseID == -1){
            // Storing the returned id means a second save updates this scroll row instead of
            // creating another row.
            custom.databaseID = (int) insertCustomFile(helper, CustomFile.TYPE_CUSTOM_SCROLL, encoded);
        }
        else
            updateCustomFile(helper,encoded, custom.databaseID);

    }



    //////////////////////////////////////////////////////////////////////////////////////////////
    //  Begin Custom Buffs
    ////////////////////////////////////////////////////////////////////////////////////////////
    public static void saveCustomBuff(CombinedHelper helper, CustomBuff customBuff){
        // The encoded string is computed first. Then databaseID decides between a new row of the
        // buff type and an update of the existing row.
        String encoded = BundleEncoderDecoder.encodeCustomBuffToString(customBuff);

        if(customBuff.databaseID == -1) {
            customBuff.databaseID = (int) insertCustomFile(helper, CustomFile.TYPE_CUSTOM_BUFF, encoded);
        }
        else
            updateCustomFile(helper,encoded, customBuff.databaseID);
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    //  Begin Custom Armor
    ////////////////////////////////////////////////////////////////////////////////////////////
    public static void saveCustomArmor(CombinedHelper helper, ArmorInformation customArmor){
        // Armor follows the same insert-or-update rule as the other save methods, tagged with the
        // custom armor type code.
        String encoded = BundleEncoderDecoder.encodeArmorInfoToString(customArmor);

        if(customArmor.databaseID == -1) {
            customArmor.databaseID = (int) insertCustomFile(helper, CustomFile.TYPE_CUSTOM_ARMOR, encoded);
        }
        else
            updateCustomFile(helper,encoded, customArmor.databaseID);
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    //  Begin Save Custom Shield
    ////////////////////////////////////////////////////////////////////////////////////////////
    public static void saveCustomShield(CombinedHelper helper, ShieldInformation customShield){
        // Shields follow the same insert-or-update rule as the other save methods, tagged with the
        // custom shield type code.
        String encoded = BundleEncoderDecoder.encodeShieldInfoToString(customShield);

        if(customShield.databaseID == -1) {
            customShield.databaseID = (int) insertCustomFile(helper, CustomFile.TYPE_CUSTOM_SHIELD, encoded);
        }
        else
            updateCustomFile(helper,encoded, customShield.databaseID);
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    //  Begin Save Custom Weapon
    ////////////////////////////////////////////////////////////////////////////////////////////
    public static void saveCustomWeapon(CombinedHelper helper, WeaponInformation customWeapon){
        // Weapons follow the same insert-or-update rule as the other save methods, tagged with the
        // custom weapon type code.
        String encoded = BundleEncoderDecoder.encodeWeaponInfoToString(customWeapon);

        if(customWeapon.databaseID == -1) {
            customWeapon.databaseID = (int) insertCustomFile(helper, CustomFile.TYPE_CUSTOM_WEAPON, encoded);
        }
        else
            updateCustomFile(helper,encoded, customWeapon.databaseID);
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    //  Begin Custom Campaigns
    ////////////////////////////////////////////////////////////////////////////////////////////
    public static void saveCustomCampaign(CombinedHelper helper, CampaignInformation customCampaign){
        // Campaigns follow the same insert-or-update rule as the other save methods, tagged with
        // the custom campaign type code.
        String encoded = BundleEncoderDecoder.encodeCampaignInformationToString(customCampaign);

        if(customCampaign.databaseID == -1){
            customCampaign.databaseID = (int) insertCustomFile(helper, CustomFile.TYPE_CUSTOM_CAMPAIGN, encoded);
        }
        else
            updateCustomFile(helper,encoded, customCampaign.databaseID);
    }


    ////////////////////////////////////////////////////////////////////////////////////////////
    //    Custom misc query
    ///////////////////////////////////////////////////////////////////////////////////////////

    public static long insertCustomFile(CombinedHelper helper, int type, String encodedJSON){
        // Custom file storage
        ContentValues storeValues = new ContentValues();
        // The type is set only when a row is created. updateCustomFile never changes it, so a row
        // keeps the kind it was created with.
        storeValues.put("type", type);
        // The creation time comes from CombinedHelper.getDateTime(), and every later update
        // overwrites it, so the column holds the time of the last save.
        storeValues.put("timestamp", CombinedHelper.getDateTime());
        storeValues.put("json", encodedJSON);
        // Returns the id of the new row as reported by the database insert. Callers cast it to int
        // and keep it as the object's databaseID.
        return helper.getDB().insert("custom", null, storeValues);
    }
    public static int updateCustomFile(CombinedHelper helper, String json, int databaseID){
        // Custom file storage
        ContentValues storeValues = new ContentValues();
        // Only json and timestamp are put in the values, so an update leaves the id and type
        // columns as they were.
        storeValues.put("json", json);
        storeValues.put("timestamp", CombinedHelper.getDateTime());
        // Matches the row by binding the id as a string argument, and returns the count the
        // database reports for updated rows. The save methods ignore that count, so an update that
        // matches no row passes silently.
        return helper.getDB().update("custom", storeValues,"id = ?",new String[] { String.valueOf(databaseID)});
    }

    /**
     * Reads pack storage records, which use type 101, a code far outside the 0 to 16 range used by
     * the other readers. Each record gets its row id through setDatabaseID. No timestamp is copied
     * onto it.
     */
    public static ArrayList<CustomPackStorageInfo> getAllCustomPackStorageInfo(CombinedHelper helper){
        ArrayList<CustomPackStorageInfo> file_list = new ArrayList<>();
        try {
            String sql = "SELECT  * FROM " + "custom" + " WHERE type=101";
            Cursor cursor = helper.getDB().rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                do {
                    int databaseID = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                    String temp = cursor.getString(cursor.getColumnIndexOrThrow("timestamp"));

                    String packJSON =  cursor.getString(cursor.getColumnIndexOrThrow("json"));
                    // Each row's json is decoded on its own, so one row that decodes wrongly
                    // cannot corrupt the others already in the list, though a thrown exception
                    // ends the scan.
                    CustomPackStorageInfo customPack = BundleEncoderDecoder.decodeCustomStorageInfoFromString(packJSON);
                    customPack.setDatabaseID(databaseID);
                    file_list.add(customPack);

                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        catch (SQLiteMisuseException ex){
            ex.printStackTrace();
        }
        catch (IllegalStateException ex){
            ex.printStackTrace();
        }

        // Never null. Exceptions that are caught leave whatever packs were added before the
        // failure.
        return file_list;
    }

    /**
     * Loads rows of type 0, which must match the code saveCustomEquipment stores through
     * CustomFile.TYPE_EQUIPMENT. Scrolls live under their own type and are not included.
     */
    public static List<EquipmentInformation> getAllCustomEquipment(CombinedHelper helper) {
        List<EquipmentInformation> file_list = new ArrayList<>();
        try {
            String sql = "SELECT  * FROM " + "custom" + " WHERE type=0";
            Cursor cursor = helper.getDB().rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                do {
                    int databaseID = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                    String timestamp = cursor.getString(cursor.getColumnIndexOrThrow("timestamp"));

                    String equipJSON =  cursor.getString(cursor.getColumnIndexOrThrow("json"));
                    EquipmentInformation customEquip = BundleEncoderDecoder.decodeEquipmentInformationFromString(equipJSON);
                    customEquip.databaseID = databaseID;
                    customEquip.timestamp = timestamp;
                    // A null traits value is replaced with an empty string, so callers can work on
                    // the traits string without checking for null. Other null fields are left as
                    // decoded.
                    if(customEquip.traits == null)
                        customEquip.traits = "";
                    file_list.add(customEquip);

                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        catch (SQLiteMisuseException ex){
            ex.printStackTrace();
        }
        catch (IllegalStateException ex){
            ex.printStackTrace();
        }

        return  file_list;
    }

    /**
     * Loads rows of type 5, which must match the code saveCustomScroll stores. The items decode
     * with the same EquipmentInformation decoder as plain equipment.
     */
    public static List<EquipmentInformation> getAllCustomScrolls(CombinedHelper helper) {
        List<EquipmentInformation> file_list = new ArrayList<>();
        try {
            String sql = "SELECT  * FROM " + "custom" + " WHERE type=5";
            Cursor cursor = helper.getDB().rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                do {
                    int databaseID = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                    String timestamp = cursor.getString(cursor.getColumnIndexOrThrow("timestamp"));

                    String equipJSON =  cursor.getString(cursor.getColumnIndexOrThrow("json"));
                    EquipmentInformation customEquip = BundleEncoderDecoder.decodeEquipmentInformationFromString(equipJSON);

                    // The category is forced to scrolls after decoding, whatever the stored json
                    // says. A scroll saved with any other category still comes back grouped with
                    // scrolls.
                    customEquip.category = ManagerEquipment.EQUIPMENT_CATEGORY_SCROLLS;
                    customEquip.databaseID = databaseID;
                    customEquip.timestamp = timestamp;
                    if(customEquip.traits == null)
                        customEquip.traits = "";
                    file_list.add(customEquip);

                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        catch (SQLiteMisuseException ex){
            ex.printStackTrace();
        }
        catch (IllegalStateException ex){
            ex.printStackTrace();
        }

        return  file_list;
    }

    /**
     * Loads rows of type 2 as armor, with the row id, the timestamp and an empty string in place
     * of null traits.
     */
    public static List<ArmorInformation> getAllCustomArmor(CombinedHelper helper) {
        List<ArmorInformation> file_list = new ArrayList<>();
        try {
            String sql = "SELECT  * FROM " + "custom" + " WHERE type=2";
            Cursor cursor = helper.getDB().rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                do {
                    int databaseID = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                    String timestamp = cursor.getString(cursor.getColumnIndexOrThrow("timestamp"));

                    String equipJSON =  cursor.getString(cursor.getColumnIndexOrThrow("json"));
                    ArmorInformation customEquip = BundleEncoderDecoder.decodeCustomArmorFromString(equipJSON);
                    customEquip.databaseID = databaseID;
                    customEquip.timestamp = timestamp;
                    // A null traits value becomes an empty string, as it does in the equipment,
                    // scroll, weapon and shield readers.
                    if(customEquip.traits == null)
                        customEquip.traits = "";
                    file_list.add(customEquip);

                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        catch (SQLiteMisuseException ex){
            ex.printStackTrace();
        }
        catch (IllegalStateException ex){
            ex.printStackTrace();
        }

        return  file_list;
    }

    /**
     * Loads rows of type 3 as weapons and normalises two fields after decoding: traits and the
     * ranged type.
     */
    public static List<WeaponInformation> getAllCustomWeapons(CombinedHelper helper) {
        List<WeaponInformation> file_list = new ArrayList<>();
        try {
            String sql = "SELECT  * FROM " + "custom" + " WHERE type=3";
            Cursor cursor = helper.getDB().rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                do {
                    int databaseID = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                    String timestamp = cursor.getString(cursor.getColumnIndexOrThrow("timestamp"));

                    String weaponJSON =  cursor.getString(cursor.getColumnIndexOrThrow("json"));
                    WeaponInformation customWeap = BundleEncoderDecoder.decodeCustomWeaponFromString(weaponJSON);
                    customWeap.databaseID = databaseID;
                    customWeap.timestamp = timestamp;
                    if(customWeap.traits == null)
                        customWeap.traits = "";
                    // When the decoded ranged flag is true, rangedType is overwritten with
                    // RANGE_TYPE_RANGED. For example, a row with ranged true and any other stored
                    // rangedType comes back as ranged. When the flag is false, rangedType keeps
                    // its decoded value.
                    if(customWeap.ranged)
                        customWeap.rangedType = WeaponInformation.RANGE_TYPE_RANGED;
                    file_list.add(customWeap);

                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        catch (SQLiteMisuseException ex){
            ex.printStackTrace();
        }
        catch (IllegalStateException ex){
            ex.printStackTrace();
        }

        return  file_list;
    }

    /**
     * Loads rows of type 4 as shields and fills in defaults for two fields that may be missing
     * from the stored json.
     */
    public static List<ShieldInformation> getAllCustomShields(CombinedHelper helper) {
        List<ShieldInformation> file_list = new ArrayList<>();
        try {
            String sql = "SELECT  * FROM " + "custom" + " WHERE type=4";
            Cursor cursor = helper.getDB().rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                do {
                    int databaseID = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                    String timestamp = cursor.getString(cursor.getColumnIndexOrThrow("timestamp"));

                    String equipJSON =  cursor.getString(cursor.getColumnIndexOrThrow("json"));
                    ShieldInformation customEquip = BundleEncoderDecoder.decodeCustomShieldFromString(equipJSON);
                    customEquip.databaseID = databaseID;
                    customEquip.timestamp = timestamp;
                    if(customEquip.traits == null)
                        customEquip.traits = "";
                    // A shield whose ac came back null gets the string "2". A stored ac, including
                    // an empty string, is kept as it is.
                    if(customEquip.ac == null)
                        customEquip.ac = "2";
                    file_list.add(customEquip);

                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        catch (SQLiteMisuseException ex){
            ex.printStackTrace();
        }
        catch (IllegalStateException ex){
            ex.printStackTrace();
        }

        return  file_list;
    }

    /**
     * Loads rows of type 1 as buffs, attaching the row id and timestamp. No fields are defaulted
     * here.
     */
    public static List<CustomBuff> getAllCustomBuffs(CombinedHelper helper) {
        List<CustomBuff> file_list = new ArrayList<>();
        try {
            String sql = "SELECT  * FROM " + "custom" + " WHERE type=1";
            Cursor cursor = helper.getDB().rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                do {
                    int databaseID = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                    String timestamp = cursor.getString(cursor.getColumnIndexOrThrow("timestamp"));

                    String customJSON =  cursor.getString(cursor.getColumnIndexOrThrow("json"));
                    CustomBuff customBuff = BundleEncoderDecoder.decodeCustomBuffFromString(customJSON);
                    customBuff.databaseID = databaseID;
                    customBuff.timestamp = timestamp;
                    file_list.add(customBuff);

                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        catch (SQLiteMisuseException ex){
            ex.printStackTrace();
        }
        catch (IllegalStateException ex){
            ex.printStackTrace();
        }

        return  file_list;
    }

    /**
     * Loads rows of type 7 through the feat decoder, with the row id and timestamp attached.
     */
    public static List<FeatInformation> getAllCustomFeats(CombinedHelper helper) {
        List<FeatInformation> file_list = new ArrayList<>();
        try {
            String sql = "SELECT  * FROM " + "custom" + " WHERE type=7";
            Cursor cursor = helper.getDB().rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                do {
                    int databaseID = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                    String timestamp = cursor.getString(cursor.getColumnIndexOrThrow("timestamp"));

                    String featJSON =  cursor.getString(cursor.getColumnIndexOrThrow("json"));
                    FeatInformation customFeat = BundleEncoderDecoder.decodeFeatFromString(featJSON);
                    customFeat.timestamp = timestamp;
                    customFeat.databaseID = databaseID;
                    file_list.add(customFeat);

                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        catch (SQLiteMisuseException ex){
            ex.printStackTrace();
        }
        catch (IllegalStateException ex){
            ex.printStackTrace();
        }

        return  file_list;
    }


    /**
     * Heritages are stored under their own type 8 but decode as FeatInformation with the same
     * decoder as feats. Only the type code in the query keeps the two lists apart.
     */
    public static List<FeatInformation> getAllCustomHeritages(CombinedHelper helper) {
        List<FeatInformation> file_list = new ArrayList<>();
        try {
            String sql = "SELECT  * FROM " + "custom" + " WHERE type=8";
            Cursor cursor = helper.getDB().rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                do {
                    int databaseID = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                    String timestamp = cursor.getString(cursor.getColumnIndexOrThrow("timestamp"));

                    String heritageJSON =  cursor.getString(cursor.getColumnIndexOrThrow("json"));
                    FeatInformation customHeritage = BundleEncoderDecoder.decodeFeatFromString(heritageJSON);
                    customHeritage.databaseID = databaseID;
                    customHeritage.timestamp = timestamp;
                    file_list.add(customHeritage);

                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        catch (SQLiteMisuseException ex){
            ex.printStackTrace();
        }
        catch (IllegalStateException ex){
            ex.printStackTrace();
        }

        return  file_list;
    }

    /**
     * Loads rows of type 9 as spells, attaching the row id and timestamp after decoding.
     */
    public static List<SpellInformation> getAllCustomSpells(CombinedHelper helper) {
        List<SpellInformation> file_list = new ArrayList<>();
        try {
            String sql = "SELECT  * FROM " + "custom" + " WHERE type=9";
            Cursor cursor = helper.getDB().rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                do {
                    int databaseID = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                    String timestamp = cursor.getString(cursor.getColumnIndexOrThrow("timestamp"));

                    String spellJSON =  cursor.getString(cursor.getColumnIndexOrThrow("json"));
                    SpellInformation customSpell = BundleEncoderDecoder.decodeSpellFromString(spellJSON);
                    customSpell.databaseID = databaseID;
                    customSpell.timestamp = timestamp;
                    file_list.add(customSpell);

                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        catch (SQLiteMisuseException ex){
            ex.printStackTrace();
        }
        catch (IllegalStateException ex){
            ex.printStackTrace();
        }

        return  file_list;
    }

    /**
     * Loads rows of type 10 as specials, attaching the row id and timestamp after decoding.
     */
    public static List<CustomSpecial> getAllCustomSpecials(CombinedHelper helper) {
        List<CustomSpecial> file_list = new ArrayList<>();
        try {
            String sql = "SELECT  * FROM " + "custom" + " WHERE type=10";
            Cursor cursor = helper.getDB().rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                do {
                    int databaseID = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                    String timestamp = cursor.getString(cursor.getColumnIndexOrThrow("timestamp"));

                    String customJSON =  cursor.getString(cursor.getColumnIndexOrThrow("json"));
                    CustomSpecial customSpecial = BundleEncoderDecoder.decodeCustomSpecialFromString(customJSON);
                    customSpecial.databaseID = databaseID;
                    customSpecial.timestamp = timestamp;
                    file_list.add(customSpecial);

                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        catch (SQLiteMisuseException ex){
            ex.printStackTrace();
        }
        catch (IllegalStateException ex){
            ex.printStackTrace();
        }

        return  file_list;
    }

    /**
     * Loads rows of type 11 as campaigns. Only the row id is copied onto each object. The
     * timestamp is read into a local and not attached.
     */
    public static List<CampaignInformation> getAllCustomCampaigns(CombinedHelper helper) {
        List<CampaignInformation> file_list = new ArrayList<>();
        try {
            String sql = "SELECT  * FROM " + "custom" + " WHERE type=11";
            Cursor cursor = helper.getDB().rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                do {
                    int databaseID = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                    String temp2 = cursor.getString(cursor.getColumnIndexOrThrow("timestamp"));

                    String customJSON =  cursor.getString(cursor.getColumnIndexOrThrow("json"));
                    // The database id is assigned after decoding, so a save of this campaign
                    // through saveCustomCampaign updates this row.
                    CampaignInformation custom = BundleEncoderDecoder.decodeCampaignInformationFromString(customJSON);
                    custom.databaseID = databaseID;
                    file_list.add(custom);

                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        catch (SQLiteMisuseException ex){
            ex.printStackTrace();
        }
        catch (IllegalStateException ex){
            ex.printStackTrace();
        }

        return  file_list;
    }

    /**
     * Loads rows of type 12 as ancestries. The id is passed through setDatabaseID instead of a
     * field, and the timestamp is not attached.
     */
    public static List<CustomAncestryInformation> getAllCustomAncestries(CombinedHelper helper) {
        List<CustomAncestryInformation> file_list = new ArrayList<>();
        try {
            String sql = "SELECT  * FROM " + "custom" + " WHERE type=12";
            Cursor cursor = helper.getDB().rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                do {
                    int databaseID = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                    String temp2 = cursor.getString(cursor.getColumnIndexOrThrow("timestamp"));

                    String customJSON =  cursor.getString(cursor.getColumnIndexOrThrow("json"));
                    CustomAncestryInformation custom = BundleEncoderDecoder.decodeCustomAncestryFromString(customJSON);
                    custom.setDatabaseID(databaseID);
                    file_list.add(custom);

                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        catch (SQLiteMisuseException ex){
            ex.printStackTrace();
        }
        catch (IllegalStateException ex){
            ex.printStackTrace();
        }

        return  file_list;
    }

    /**
     * Loads rows of type 13 as animal companions, setting only the row id on each.
     */
    public static List<AnimalCompanionInformation> getAllCustomAnimals(CombinedHelper helper) {
        List<AnimalCompanionInformation> file_list = new ArrayList<>();
        try {
            String sql = "SELECT  * FROM " + "custom" + " WHERE type=13";
            Cursor cursor = helper.getDB().rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                do {
                    int databaseID = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                    String temp2 = cursor.getString(cursor.getColumnIndexOrThrow("timestamp"));

                    String customJSON =  cursor.getString(cursor.getColumnIndexOrThrow("json"));
                    AnimalCompanionInformation custom = BundleEncoderDecoder.decodeCustomAnimalCompanionFromString(customJSON);
                    custom.databaseID = databaseID;
                    file_list.add(custom);

                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        catch (SQLiteMisuseException ex){
            ex.printStackTrace();
        }
        catch (IllegalStateException ex){
            ex.printStackTrace();
        }

        return  file_list;
    }

    /**
     * Loads rows of type 14 as familiars, setting only the row id on each.
     */
    public static List<FamiliarSpecific> getAllCustomFamiliars(CombinedHelper helper) {
        List<FamiliarSpecific> file_list = new ArrayList<>();
        try {
            String sql = "SELECT  * FROM " + "custom" + " WHERE type=14";
            Cursor cursor = helper.getDB().rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                do {
                    int databaseID = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                    String temp2 = cursor.getString(cursor.getColumnIndexOrThrow("timestamp"));

                    String customJSON =  cursor.getString(cursor.getColumnIndexOrThrow("json"));
                    FamiliarSpecific custom = BundleEncoderDecoder.decodeCustomFamiliarFromString(customJSON);
                    custom.databaseID = databaseID;
                    file_list.add(custom);

                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        catch (SQLiteMisuseException ex){
            ex.printStackTrace();
        }
        catch (IllegalStateException ex){
            ex.printStackTrace();
        }

        return  file_list;
    }

    /**
     * Loads rows of type 16 as classes. The id goes through setDatabaseID and the timestamp is not
     * attached.
     */
    public static List<CustomClassInformation> getAllCustomClasses(CombinedHelper helper) {
        List<CustomClassInformation> file_list = new ArrayList<>();
        try {
            String sql = "SELECT  * FROM " + "custom" + " WHERE type=16";
            Cursor cursor = helper.getDB().rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                do {
                    int databaseID = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                    String temp2 = cursor.getString(cursor.getColumnIndexOrThrow("timestamp"));

                    String customJSON =  cursor.getString(cursor.getColumnIndexOrThrow("json"));
                    CustomClassInformation custom = BundleEncoderDecoder.decodeCustomClassFromString(customJSON);
                    custom.setDatabaseID(databaseID);
                    file_list.add(custom);

                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        catch (SQLiteMisuseException ex){
            ex.printStackTrace();
        }
        catch (IllegalStateException ex){
            ex.printStackTrace();
        }

        return  file_list;
    }

    /**
     * Loads rows of type 15 as eidolons, setting only the row id on each.
     */
    public static List<EidolonInformation> getAllCustomEidolons(CombinedHelper helper) {
        List<EidolonInformation> file_list = new ArrayList<>();
        try {
            String sql = "SELECT  * FROM " + "custom" + " WHERE type=15";
            Cursor cursor = helper.getDB().rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                do {
                    int databaseID = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                    String temp2 = cursor.getString(cursor.getColumnIndexOrThrow("timestamp"));

                    String customJSON =  cursor.getString(cursor.getColumnIndexOrThrow("json"));
                    EidolonInformation custom = BundleEncoderDecoder.decodeCustomEidolonFromString(customJSON);
                    custom.databaseID = databaseID;
                    file_list.add(custom);

                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        catch (SQLiteMisuseException ex){
            ex.printStackTrace();
        }
        catch (IllegalStateException ex){
            ex.printStackTrace();
        }

        return  file_list;
    }

    /**
     * Get all custom files of every type
     */
    public static List<CustomFile> getAllCustomFiles(CombinedHelper db) {
        // Rows come back without decoding. Each CustomFile keeps the type code and the raw json
        // string, so this list can cover every kind, including pack storage, in one pass.
        List<CustomFile> file_list = new ArrayList<>();
        try {
            // No WHERE clause, so every row in the table is returned, in whatever order the
            // database yields them.
            String sql = "SELECT  * FROM " + "custom";
            Cursor cursor = db.getDB().rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                do {
                    int databaseID = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                    int type =  cursor.getInt(cursor.getColumnIndexOrThrow("type"));
                    String timestamp = cursor.getString(cursor.getColumnIndexOrThrow("timestamp"));
                    String list =  cursor.getString(cursor.getColumnIndexOrThrow("json"));

                    // The constructor takes id, type, timestamp and json in that order, matching
                    // the order the columns were read.
                    CustomFile storage = new CustomFile (databaseID,type, timestamp, list);
                    file_list.add(storage);

                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        catch (SQLiteMisuseException ex){
            ex.printStackTrace();
        }
        catch (IllegalStateException ex){
            ex.printStackTrace();
        }

        return file_list;
    }


    /**
     * Delete single custom file in database
     * @param databaseID database id of the custom file; negative ids are ignored
     *
     */
    public static void deleteCustomFile(CombinedHelper helper, int databaseID){
        // Objects that were never saved carry -1, so a delete called on them does nothing instead
        // of sending a query.
        try {
            // Deletes by the bound id. An id with no row deletes nothing and does not raise an
            // error.
            if (databaseID > -1)
                helper.getDB().delete("custom", "id = ?", new String[]{String.valueOf(databaseID)});
        }
        catch (NullPointerException ex){
            ex.printStackTrace();
        }
    }

    /**
     * Get single custom file
     * @param databaseID database id of the custom file
     */
    public static CustomFile getCustomFile(CombinedHelper helper, int databaseID, String uniqueID){
        // Declared outside the try so that the finally block can close the cursor on every exit
        // path.
        Cursor cursor = null;
        try {
            // Asks for exactly one id, the primary key, so at most one row can match.
            cursor = helper.getDB().query("custom", new String[]{"id",
                            "type", "timestamp", "json"},"id=?",
                    new String[]{String.valueOf(databaseID)}, null, null, null, null);
            // The result of moveToFirst is not checked. With no matching row, the getInt below
            // fails on an empty cursor, and the IndexOutOfBoundsException handler turns that into
            // a null return.
            if (cursor != null)
                cursor.moveToFirst();

            // Builds the CustomFile from the raw row without decoding the json, in the same field
            // order getAllCustomFiles uses.
            CustomFile storage = new CustomFile(cursor.getInt(cursor.getColumnIndexOrThrow("id")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("type")),
                    cursor.getString(cursor.getColumnIndexOrThrow("timestamp")),
                    cursor.getString(cursor.getColumnIndexOrThrow("json")));

            cursor.close();

            // The uniqueID argument is not read from the table. It is attached to the result only
            // after the row is loaded.
            storage.setUniqueIdentifier(uniqueID);
            return storage;
        }
        catch (SQLiteMisuseException ex){
            ex.printStackTrace();
        }
        catch (IllegalStateException ex){
            ex.printStackTrace();
        }
        catch (NullPointerException ex){
            ex.printStackTrace();
        }
        catch (IndexOutOfBoundsException ex){
            // A cursor index exception thrown for a missing row lands here, so an unknown id
            // returns null instead of propagating.
            ex.printStackTrace();
        }
        finally {
            // Closes the cursor only if an earlier path has not already done so, which covers both
            // the normal return and every caught exception.
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        // Reached only after one of the caught exceptions, so callers must handle null for an
        // unknown id or a failed query.
        return null;
    }





    ////////////////////////////////////////////////////////////////////////////////////////////
    //    private helper methods
    ///////////////////////////////////////////////////////////////////////////////////////////

    // Helper method, checks to see if newTimestamp happened after old
    private static boolean createdAfter(SimpleDateFormat sdf, String newTimestamp, String old)
    {
        Date newTime;
        Date oldTime;
        try {
            // Both strings must match the pattern of the format passed in. A parse failure, or a
            // null string, throws and falls into the catch.
            newTime = sdf.parse(newTimestamp);
            oldTime = sdf.parse(old);
            // Strictly later only: two equal timestamps give false.
            return newTime.after(oldTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception during parsing or comparison is printed and the method returns false, so
        // unreadable input is reported as not later.
        return  false;
    }

    private static SimpleDateFormat getSimpleDataFormat(){
        // Returns a fresh instance on every call, so no SimpleDateFormat is shared. The pattern
        // has second precision and no time zone, so timestamps within the same second compare as
        // equal.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }
}

/*
 * Reads the traits table into a map from trait name to TraitWeapon. The cursor is closed in a
 * finally block, and SQLiteMisuseException and IllegalStateException are printed and swallowed, so
 * the rows read so far are returned.
 */
package com.belsatro.pathbuilder2e.dataloaders.sql.tableloaders;

import android.database.Cursor;

import com.belsatro.pathbuilder2e.backend.data.managers.managerweapons.TraitWeapon;
import com.belsatro.pathbuilder2e.dataloaders.MasterDataHandler;

import java.util.HashMap;

import net.zetetic.database.sqlcipher.SQLiteMisuseException;

public class SqlTraitlLoader {
    public static HashMap<String, TraitWeapon> getTraitWeapons(MasterDataHandler mdh) {
        HashMap<String, TraitWeapon> traitMap = new HashMap<>();

        try {
            Cursor cursor = mdh.getDB().rawQuery("SELECT * FROM traits", null);
            try {

            if (cursor.moveToFirst()) {
                do {
                    // Create a new TraitWeapon object on each loop
                    TraitWeapon traitWeapon = new TraitWeapon();

                    // The name is used only as the map key and is not stored on the object; a
                    // repeated name keeps the last row.
                    String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));

                    String type = cursor.getString(cursor.getColumnIndexOrThrow("type"));
                    // Any non-null type marks a weapon trait, whatever its text. A NULL type
                    // leaves weaponTrait at its constructed value.
                    if (type != null) {
                        traitWeapon.weaponTrait = true;
                    }

                    // Description and url are copied directly, so a NULL cell sets the field to
                    // null rather than keeping a default.
                    traitWeapon.description = cursor.getString(cursor.getColumnIndexOrThrow("description"));
                    traitWeapon.url = cursor.getString(cursor.getColumnIndexOrThrow("url"));

                    // Our key is the trait name
                    traitMap.put(name, traitWeapon);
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

        return traitMap;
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

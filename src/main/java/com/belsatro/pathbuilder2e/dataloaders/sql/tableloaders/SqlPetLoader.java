/*
 * Loads pet reference data from six tables: animal companions, their specializations and
 * advancements, familiar specifics, familiar abilities, and eidolons. Each public method runs its
 * own SELECT * query, walks the cursor building one object per row, closes the cursor in a finally
 * block, and returns a HashMap. The maps are keyed by name, except advancements, which are keyed
 * by their integer ref. Optional numeric columns are parsed inside their own catch blocks, so a
 * bad value prints a stack trace and leaves that field at its default instead of dropping the row.
 * The methods share no state and can be called in any order; two private helpers turn nullable
 * column text into ints and strings.
 */
package com.belsatro.pathbuilder2e.dataloaders.sql.tableloaders;

import android.database.Cursor;

import com.belsatro.pathbuilder2e.backend.data.managers.managerclasses.EncounterAction;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.AnimalAdvancement;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.AnimalAttack;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.AnimalCompanionInformation;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.AnimalSpecialization;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.FamiliarAbility;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.FamiliarSpecific;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.eidolons.EidolonInformation;
import com.belsatro.pathbuilder2e.dataloaders.MasterDataHandler;
import com.belsatro.pathbuilder2e.dataloaders.SuperDataHandler;

import java.util.HashMap;

import net.zetetic.database.sqlcipher.SQLiteMisuseException;

public class SqlPetLoader {

    /**
     * Loads all the Animal companions from SQL
     *
     * @param DH SQL DataHandler
     * @return Map of SQL Animal Companion data with Name as the Key
     */
    public static HashMap<String, AnimalCompanionInformation> getAnimalCompanions(SuperDataHandler DH) {
        // Rows with the same name overwrite each other, because the map key is the name. On
        // SQLiteMisuseException or IllegalStateException, the companions read so far are returned.
        HashMap<String, AnimalCompanionInformation> hashMap = new HashMap<>();
        AnimalCompanionInformation information;
        try {
            String compAnimalsSQL = "SELECT * FROM pets_animals";
            Cursor cursor = DH.getDB().rawQuery(compAnimalsSQL, null);
            try {
            if (cursor.moveToFirst()) {
                do {
                    information = new AnimalCompanionInformation();
                    information.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                    // The id is the name itself, so both identify the companion in the same way.
                    information.id = information.name;

                    // A null traits column becomes "" so later code gets a string.
                    information.traits = getNonNullString("", cursor.getString(cursor.getColumnIndexOrThrow("traits")));
                    information.description = cursor.getString(cursor.getColumnIndexOrThrow("description"));
                    // getIntIfNotNull gives 0 when size is null or not a number.
                    information.size = getIntIfNotNull(cursor, "size");
                    String lger = cursor.getString(cursor.getColumnIndexOrThrow("larger"));
                    // Any non-null value, whatever its text, sets larger; a null column leaves the
                    // field unchanged.
                    if (lger != null) {
                        information.larger = true;
                    }

                    // Attacks

                    AnimalAttack attack1 = new AnimalAttack();
                    // The first attack is added to the list even when melee1 is null, so every
                    // companion has at least one AnimalAttack entry.
                    attack1.name = cursor.getString(cursor.getColumnIndexOrThrow("melee1"));
                    try {
                        String action = cursor.getString(cursor.getColumnIndexOrThrow("melee1Action"));
                        // A null or non-numeric action leaves attack1.action at its default, and
                        // the same rule applies to damage below.
                        if (action != null) {
                            attack1.action = Integer.parseInt(action);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    try {
                        String dm = cursor.getString(cursor.getColumnIndexOrThrow("melee1Dam"));
                        if (dm != null) {
                            attack1.damage = Integer.parseInt(dm);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    attack1.type = cursor.getString(cursor.getColumnIndexOrThrow("melee1Type"));

                    information.listAnimalAttacks.add(attack1);
                    String att2 = cursor.getString(cursor.getColumnIndexOrThrow("melee2"));
                    // A second attack is created only when melee2 has a value, so a companion
                    // holds either one or two attacks.
                    if (att2 != null) {
                        AnimalAttack attack2 = new AnimalAttack();
                        attack2.name = att2;
                        try {
                            String action = cursor.getString(cursor.getColumnIndexOrThrow("melee2Action"));
                            if (action != null) {
                                attack2.action = Integer.parseInt(action);
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        try {
                            String dm = cursor.getString(cursor.getColumnIndexOrThrow("melee2Dam"));
                            if (dm != null) {
                                attack2.damage = Integer.parseInt(dm);
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        attack2.type = cursor.getString(cursor.getColumnIndexOrThrow("melee2Type"));

                        information.listAnimalAttacks.add(attack2);
                    }

                    // BASE
                    try {
                        // All seven parses share one try block, and Integer.parseInt(null) also
                        // throws NumberFormatException. The first null or bad value therefore
                        // skips the rest: if con fails, str and dex are set, while con, intel,
                        // wis, cha and hp keep their defaults. Indexes 0 to 5 follow the order
                        // str, dex, con, intel, wis, cha.
                        information.baseAbilities[0] = Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow("str")));
                        information.baseAbilities[1] = Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow("dex")));
                        information.baseAbilities[2] = Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow("con")));
                        information.baseAbilities[3] = Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow("intel")));
                        information.baseAbilities[4] = Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow("wis")));
                        information.baseAbilities[5] = Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow("cha")));
                        information.ancestryHP = Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow("hp")));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    information.skill = cursor.getString(cursor.getColumnIndexOrThrow("skill"));
                    information.senses = cursor.getString(cursor.getColumnIndexOrThrow("senses"));

                    try {
                        // Only the speed parse can throw here, because getIntIfNotNull catches its
                        // own errors. A bad speed skips the burrow, climb, swim and fly
                        // assignments and leaves them at their defaults.
                        information.speed = Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow("speed")));
                        information.burrow = getIntIfNotNull(cursor, "burrow");
                        information.climb = getIntIfNotNull(cursor, "climb");
                        information.swim = getIntIfNotNull(cursor, "swim");
                        information.fly = getIntIfNotNull(cursor, "fly");
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    information.special = cursor.getString(cursor.getColumnIndexOrThrow("special"));
                    information.support = cursor.getString(cursor.getColumnIndexOrThrow("support"));

                    // Adv Action

                    String name = cursor.getString(cursor.getColumnIndexOrThrow("advName"));
                    // The action count stays 1 when advAction is null or not a number.
                    int action = 1;
                    try {
                        action = Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow("advAction")));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    String traits = cursor.getString(cursor.getColumnIndexOrThrow("advTraits"));
                    // A null advTraits becomes "" before it is passed to EncounterAction.
                    if (traits == null) {
                        traits = "";
                    }
                    String description = cursor.getString(cursor.getColumnIndexOrThrow("advDesc"));
                    // The advanced action is tagged with the pets encounter-action category.
                    information.advancedAction = new EncounterAction(name, action, traits, description, EncounterAction.ENCOUNTER_ACTION_PETS);

                    information.src = cursor.getString(cursor.getColumnIndexOrThrow("src"));
                    information.url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
                    // A null url is replaced with a fixed fallback address.
                    if (information.url == null)
                    {
                        information.url = "https://2e.aonprd.com/AnimalCompanions.aspx";
                    }
                    // Copied after the fallback, so the advanced action always carries the same
                    // url as the companion, including the default.
                    information.advancedAction.url = information.url;

                    hashMap.put(information.name, information);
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

        return hashMap;
    }

    /**
     * Loads The Pet Specializations from SQL
     *
     * @param DH SQL DataHandler
     * @return Map of All Animal specializations with Name as the key
     */
    public static HashMap<String, AnimalSpecialization> getAnimalSpecializations(SuperDataHandler DH) {
        // Specializations are keyed by name, and a duplicate name replaces the earlier row.
        HashMap<String, AnimalSpecialization> hashMap = new HashMap<>();
        AnimalSpecialization information;
        try {
            String sql = "SELECT * FROM pets_animal_specializations";
            Cursor cursor = DH.getDB().rawQuery(sql, null);
            try {
            if (cursor.moveToFirst()) {
                do {
                    information = new AnimalSpecialization();
                    information.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                    information.description = cursor.getString(cursor.getColumnIndexOrThrow("description"));
                    information.src = cursor.getString(cursor.getColumnIndexOrThrow("src"));

                    String reqA = cursor.getString(cursor.getColumnIndexOrThrow("reqAdv"));
                    if (reqA != null) {
                        // Any exception while parsing reqAdv is printed, and the field keeps its
                        // default.
                        try {
                            information.reqAdv = Integer.parseInt(reqA);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    // NOT NULL Check
                    if (information.src == null) {
                        // A null src is replaced with a fixed source code, so src is never null in
                        // the result.
                        information.src = "CRB";
                    }
                    hashMap.put(information.name, information);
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

        return hashMap;
    }

    /**
     * Loads the pet Advancements from SQL
     *
     * @param DH SQL DataHandler
     * @return Map of AnimalAdvancements with Ref as key
     */
    public static HashMap<Integer, AnimalAdvancement> getAnimalAdvancements(SuperDataHandler DH) {
        // Advancements are keyed by the integer ref parsed from the ref column's text; a duplicate
        // ref replaces the earlier entry.
        HashMap<Integer, AnimalAdvancement> hashMap = new HashMap<>();
        AnimalAdvancement information;
        try {
            String sql = "SELECT * FROM pet_animal_advancements";
            Cursor cursor = DH.getDB().rawQuery(sql, null);
            try {
            if (cursor.moveToFirst()) {
                do {
                    information = new AnimalAdvancement();

                    information.ref = Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow("ref")));
                    information.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                    // A null traits column becomes "".
                    information.traits = getNonNullString("", cursor.getString(cursor.getColumnIndexOrThrow("traits")));
                    information.description = cursor.getString(cursor.getColumnIndexOrThrow("description"));
                    information.source = cursor.getString(cursor.getColumnIndexOrThrow("src"));
                    information.url = cursor.getString(cursor.getColumnIndexOrThrow("url"));

                    hashMap.put(information.ref, information);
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

        return hashMap;
    }

    /**
     * Loads the Familiar Specfics from SQL
     *
     * @param DH SQL DataHandler
     * @return Map of SQL familiar specific data with Name as the key
     */
    public static HashMap<String, FamiliarSpecific> getFamiliarSpecifics(MasterDataHandler DH) {
        // Familiar specifics are keyed by name, with id set to the same name.
        HashMap<String, FamiliarSpecific> hashMap = new HashMap<>();
        FamiliarSpecific information;
        try {
            String sql = "SELECT * FROM pets_familiar_specific";
            Cursor cursor = DH.getDB().rawQuery(sql, null);
            try {
            if (cursor.moveToFirst()) {
                do {
                    information = new FamiliarSpecific();

                    information.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                    information.id = information.name;
                    information.source = cursor.getString(cursor.getColumnIndexOrThrow("src"));
                    information.url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
                    information.traits = cursor.getString(cursor.getColumnIndexOrThrow("traits"));
                    // A null description becomes "", while src, url and traits are kept as read,
                    // nulls included.
                    information.description = getNonNullString("", cursor.getString(cursor.getColumnIndexOrThrow("description")));

                    try {
                        // A null or non-numeric req prints a stack trace and leaves req at its
                        // default.
                        information.req = Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow("req")));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    // Reads eight slot pairs, g0/gd0 through g7/gd7. A slot is added only when its
                    // name column is non-null; its description may still be null, so g3 set with
                    // gd3 null adds the ability with a null description. Every one of these
                    // sixteen columns must exist, or getColumnIndexOrThrow throws.
                    for (int i = 0; i < 8; i++) {
                        String gName = "g" + i;
                        String gDescr = "gd" + i;
                        String g = cursor.getString(cursor.getColumnIndexOrThrow(gName));
                        String grantedDescription = cursor.getString(cursor.getColumnIndexOrThrow(gDescr));
                        if (g != null) {
                            information.addGrantedAbility(g, grantedDescription);
                        }
                    }
                    String spel = cursor.getString(cursor.getColumnIndexOrThrow("special"));
                    // Null or empty special text adds nothing; "X&Y" appends X and then Y to
                    // listSpecial.
                    if (spel != null && spel.length() > 0) {
                        String[] s = spel.split("&");
                        for (String w : s) {
                            information.listSpecial.add(w);
                        }
                    }


                    hashMap.put(information.name, information);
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
        return hashMap;
    }

    /**
     * Loads the Familiar Abilities from SQL
     *
     * @param DH SQL DataHandler
     * @return Map of SQL familiar Ability data with Name as the key
     */
    public static HashMap<String, FamiliarAbility> getFamiliarAbilities(SuperDataHandler DH) {
        // Familiar abilities are keyed by name.
        HashMap<String, FamiliarAbility> hashMap = new HashMap<>();
        FamiliarAbility information;
        try {
            String sql = "SELECT * FROM pets_familiar_abilities";
            Cursor cursor = DH.getDB().rawQuery(sql, null);
            try {
            if (cursor.moveToFirst()) {
                do {
                    information = new FamiliarAbility();
                    information.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));

                    information.reqs = cursor.getString(cursor.getColumnIndexOrThrow("reqs"));
                    // A null reqs becomes "".
                    if (information.reqs == null) {
                        information.reqs = "";
                    }

                    String selectable = cursor.getString(cursor.getColumnIndexOrThrow("selectable"));
                    // A null selectable leaves the field at its default.
                    if (selectable != null) {
                        information.selectable = Integer.parseInt(selectable);
                    }
                    information.description = cursor.getString(cursor.getColumnIndexOrThrow("description"));
                    information.src = cursor.getString(cursor.getColumnIndexOrThrow("src"));
                    if (information.src == null) {
                        // A null src gets the same fixed source code used for specializations.
                        information.src = "CRB";
                    }

                    try {
                        // A null or non-numeric type prints a stack trace and keeps the default.
                        information.type = Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow("type")));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    hashMap.put(information.name, information);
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

        return hashMap;
    }

    /**
     * Loads the Eidolons from SQL
     *
     * @param DH SQL DataHandler
     * @return Map of SQL Eidolon data with Name as the key
     */
    public static HashMap<String, EidolonInformation> getEidolonInformation(MasterDataHandler DH) {
        // Eidolons are keyed by name, with id set to the same name.
        HashMap<String, EidolonInformation> hashMap = new HashMap<String, EidolonInformation>();
        EidolonInformation information;
        try {
            String sql = "SELECT * FROM pets_eidolons";
            Cursor cursor = DH.getDB().rawQuery(sql, null);
            try {
            if (cursor.moveToFirst()) {
                do {
                    information = new EidolonInformation();
                    information.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                    information.id = information.name;
                    // tradition becomes 0 when the column is null or not a number.
                    information.tradition = getIntIfNotNull(cursor, "tradition");
                    // Boolean.parseBoolean returns true only for "true" in any letter case; null
                    // and every other text give false.
                    information.canbeSmall = Boolean.parseBoolean(cursor.getString(cursor.getColumnIndexOrThrow("canbeSmall")));

                    // Traits
                    information.traits = getNonNullString("", cursor.getString(cursor.getColumnIndexOrThrow("traits")));

                    // Expects two skill names joined by &; the first two parts become skill1 and
                    // skill2.
                    String skills = cursor.getString(cursor.getColumnIndexOrThrow("skills"));
                    String[] s = skills.split("&");
                    information.skill1 = s[0];
                    information.skill2 = s[1];

                    information.type1 = cursor.getString(cursor.getColumnIndexOrThrow("type1"));
                    information.type2 = cursor.getString(cursor.getColumnIndexOrThrow("type2"));

                    // Each array column holds six &-separated integers. The loop fills position i
                    // of array1 and array2 together, so "16&14&12&10&10&8" puts 16 at index 0 and
                    // 8 at index 5.
                    String a1 = cursor.getString(cursor.getColumnIndexOrThrow("array1"));
                    String[] s1 = a1.split("&");
                    String a2 = cursor.getString(cursor.getColumnIndexOrThrow("array2"));
                    String[] s2 = a2.split("&");
                    for (int i = 0; i < 6; i++) {
                        information.array1.add(i, Integer.parseInt(s1[i]));
                        information.array2.add(i, Integer.parseInt(s2[i]));
                    }

                    // The ac, dexcap and speed columns fall back to 0 when null or not a number.
                    information.ac1 = getIntIfNotNull(cursor, "ac1");
                    information.ac2 = getIntIfNotNull(cursor, "ac2");

                    information.dexcap1 = getIntIfNotNull(cursor, "dexcap1");
                    information.dexcap2 = getIntIfNotNull(cursor, "dexcap2");

                    information.senses = cursor.getString(cursor.getColumnIndexOrThrow("senses"));
                    information.speed = getIntIfNotNull(cursor, "speed");

                    information.ability1 = cursor.getString(cursor.getColumnIndexOrThrow("ability1"));
                    information.ability2 = cursor.getString(cursor.getColumnIndexOrThrow("ability2"));
                    information.ability3 = cursor.getString(cursor.getColumnIndexOrThrow("ability3"));
                    hashMap.put(information.name, information);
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

        return hashMap;
    }

    /**
     * Returns the column as an int, or 0 when it is null or not numeric: "25" gives 25, while ""
     * or "x" gives 0 after a printed stack trace. The column must exist, since
     * getColumnIndexOrThrow throws IllegalArgumentException for an unknown name.
     */
    private static int getIntIfNotNull(Cursor cursor, String column) {

        String s = cursor.getString(cursor.getColumnIndexOrThrow(column));
        if (s != null) {
            try {
                return Integer.parseInt(s);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Returns info, or currentInfo when info is null; this file always passes "" as currentInfo,
     * so the result is never null.
     */
    private static String getNonNullString(String currentInfo, String info) {
        String retInfo = currentInfo;
        if (info != null) {
            retInfo = info;
        }
        return retInfo;
    }
}

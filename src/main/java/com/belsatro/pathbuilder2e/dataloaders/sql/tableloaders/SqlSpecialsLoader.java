/*
 * Reads game-rule rows from SQLite tables into in-memory model objects: sorcerer bloodlines,
 * cleric domains, alchemist research fields, thaumaturge implements, hellknight orders and a
 * generic "special" record used for many class and feature tables. Every loader sends a SELECT *
 * through the handler's getDB().rawQuery, walks the cursor from its first row, and fills one fresh
 * object per row. Some loaders key the objects by name in a HashMap; the two set loaders append to
 * the set's list and then call createHashMap on it. SQLiteMisuseException and
 * IllegalStateException are printed and swallowed, so a caller receives whatever rows were read
 * before the failure. getSpecialsHashMap picks its table through the static label-to-table map,
 * which the class initializer builds before any loader can run.
 */
package com.belsatro.pathbuilder2e.dataloaders.sql.tableloaders;

import android.database.Cursor;

import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.ResearchField;
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialInformation;
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.bloodlines.Bloodline;
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.domains.Domain;
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.domains.DomainSet;
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.hellknightorders.HellknightOrder;
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.hellknightorders.HellknightOrderSet;
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.thaumaturge.ThaumaturgeImplement;
import com.belsatro.pathbuilder2e.dataloaders.MasterDataHandler;
import com.belsatro.pathbuilder2e.dataloaders.SuperDataHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.zetetic.database.sqlcipher.SQLiteMisuseException;

/**
 * A stateless holder of static loaders; nothing here keeps state between calls except the constant
 * lookup map, so the loaders can be called in any order and as often as needed.
 */
public class SqlSpecialsLoader {

    /**
     * Builds a name-keyed map of bloodlines; an empty table or an early failure gives an empty or
     * partial map rather than null.
     */
    public static HashMap<String, Bloodline> getBloodlineSet(MasterDataHandler dataHandler) {
        HashMap<String,Bloodline> hashMap = new HashMap<>();
        String query = "SELECT * FROM spells_bloodlines";
        // Try-with-resources closes the cursor even when one of the catches below fires, so a
        // failed load leaks no cursor.
        try (Cursor cursor = dataHandler.getDB().rawQuery(query,null)) {
            // moveToFirst returns false on an empty result, which skips the do-while entirely; the
            // do-while form is needed so the first row is processed before moveNext is called.
            if (cursor.moveToFirst()) {
                do {
                    String temp;
                    Bloodline bloodline = new Bloodline();
                    bloodline.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                    // spellList is stored as text but held as an int: "3" becomes 3, a null column
                    // leaves the field at the value a new Bloodline starts with, and a non-numeric
                    // string prints a trace and leaves it unchanged without stopping the row.
                    try {
                        temp = cursor.getString(cursor.getColumnIndexOrThrow("spellList"));
                        if (temp != null) bloodline.spellList = Integer.parseInt(temp);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    bloodline.skill1 = cursor.getString(cursor.getColumnIndexOrThrow("skill1"));
                    bloodline.skill2 = cursor.getString(cursor.getColumnIndexOrThrow("skill2"));
                    bloodline.sCantrip = cursor.getString(cursor.getColumnIndexOrThrow("sCantrip"));
                    bloodline.s1st = cursor.getString(cursor.getColumnIndexOrThrow("s1st"));
                    bloodline.s2nd = cursor.getString(cursor.getColumnIndexOrThrow("s2nd"));
                    bloodline.s3rd = cursor.getString(cursor.getColumnIndexOrThrow("s3rd"));
                    bloodline.s4th = cursor.getString(cursor.getColumnIndexOrThrow("s4th"));
                    bloodline.s5th = cursor.getString(cursor.getColumnIndexOrThrow("s5th"));
                    bloodline.s6th = cursor.getString(cursor.getColumnIndexOrThrow("s6th"));
                    bloodline.s7th = cursor.getString(cursor.getColumnIndexOrThrow("s7th"));
                    bloodline.s8th = cursor.getString(cursor.getColumnIndexOrThrow("s8th"));
                    bloodline.s9th = cursor.getString(cursor.getColumnIndexOrThrow("s9th"));
                    bloodline.initialSpell = cursor.getString(cursor.getColumnIndexOrThrow("initialSpell"));
                    bloodline.advancedSpell = cursor.getString(cursor.getColumnIndexOrThrow("advancedSpell"));
                    bloodline.greaterSpell = cursor.getString(cursor.getColumnIndexOrThrow("greaterSpell"));
                    bloodline.bloodMagic = cursor.getString(cursor.getColumnIndexOrThrow("bloodMagic"));
                    bloodline.description = cursor.getString(cursor.getColumnIndexOrThrow("description"));
                    bloodline.src = cursor.getString(cursor.getColumnIndexOrThrow("src"));
                    bloodline.url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
                    // Keyed by name, so if two rows share a name the later row replaces the
                    // earlier one.
                    hashMap.put(bloodline.name, bloodline);
                } while (cursor.moveToNext());
            }
        } catch (SQLiteMisuseException e) {
            e.printStackTrace();
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
        return hashMap;
    }

    /**
     * Unlike the other loaders this one takes a SuperDataHandler, and it keeps domains as a list
     * in the order the cursor returns them instead of building a map directly.
     */
    public static DomainSet getDomainSet(SuperDataHandler dataHandler) {
        DomainSet domainSet = new DomainSet();
        String query = "SELECT * FROM spells_domain";
        try (Cursor cursor = dataHandler.getDB().rawQuery(query,null)) {
            if (cursor.moveToFirst()) {
                do {
                    Domain domain = new Domain();
                    domain.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                    domain.spell = cursor.getString(cursor.getColumnIndexOrThrow("spell"));
                    domain.advancedSpell = cursor.getString(cursor.getColumnIndexOrThrow("advancedSpell"));
                    // Duplicated names are not merged here; every row becomes its own list entry.
                    domainSet.list.add(domain);
                } while (cursor.moveToNext());
            }
        } catch (SQLiteMisuseException e) {
            e.printStackTrace();
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
        // createHashMap runs after the try block, so it also runs after a caught exception and
        // then works only from the domains added before the failure.
        domainSet.createHashMap();
        return domainSet;
    }

    /**
     * Builds research fields keyed by name from the alchemist table; every value is copied as text
     * with no parsing.
     */
    public static HashMap<String, ResearchField> getResearchFieldSet(MasterDataHandler masterDataHandler) {
        HashMap<String,ResearchField> hashMap = new HashMap<>();
        String query = "SELECT * FROM other_alchemist_research_fields";
        try (Cursor cursor = masterDataHandler.getDB().rawQuery(query,null)) {
            if (cursor.moveToFirst()) {
                do {
                    ResearchField researchField = new ResearchField();
                    researchField.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                    researchField.field = cursor.getString(cursor.getColumnIndexOrThrow("field"));
                    researchField.infusions = cursor.getString(cursor.getColumnIndexOrThrow("infusions"));
                    researchField.potency = cursor.getString(cursor.getColumnIndexOrThrow("potency"));
                    researchField.greaterField = cursor.getString(cursor.getColumnIndexOrThrow("greaterField"));
                    researchField.perfection = cursor.getString(cursor.getColumnIndexOrThrow("perfection"));
                    // id is copied from name, so the map key and the object's id always agree for
                    // every entry this method creates.
                    researchField.id = researchField.name;
                    hashMap.put(researchField.name,researchField);
                } while (cursor.moveToNext());
            }
        } catch (SQLiteMisuseException e) {
            e.printStackTrace();
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
        return hashMap;
    }

    /**
     * Builds thaumaturge implements keyed by id; the optional action block is read only for
     * implements that name an action.
     */
    public static HashMap<String, ThaumaturgeImplement> getThaumaturgeImplements(MasterDataHandler masterDataHandler) {
        HashMap<String,ThaumaturgeImplement> hashMap = new HashMap<>();
        String query = "SELECT * FROM other_thaumaturge_implements";
        // temp is reused across rows, but each row overwrites it with its own actionName before
        // testing it, so no value leaks from one row to the next.
        String temp;
        try (Cursor cursor = masterDataHandler.getDB().rawQuery(query,null)) {
            if (cursor.moveToFirst()) {
                do {
                    ThaumaturgeImplement implement = new ThaumaturgeImplement();
                    implement.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                    implement.id = implement.name;
                    implement.description = cursor.getString(cursor.getColumnIndexOrThrow("description"));
                    implement.initial = cursor.getString(cursor.getColumnIndexOrThrow("initial"));
                    // Action details are only read when the implement has a named action
                    temp = cursor.getString(cursor.getColumnIndexOrThrow("actionName"));
                    if (temp != null) {
                        implement.actionName = temp;
                        try {
                            temp = cursor.getString(cursor.getColumnIndexOrThrow("action"));
                            // The action text is parsed before traits and actionDesc are read, so
                            // one failure skips the rest: with action "2" all three fields are
                            // set, while a null or non-numeric action throws NumberFormatException
                            // and traits and actionDesc keep their initial values.
                            implement.action = Integer.parseInt(temp);
                            implement.traits = cursor.getString(cursor.getColumnIndexOrThrow("traits"));
                            implement.actionDesc = cursor.getString(cursor.getColumnIndexOrThrow("actionDesc"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    implement.adept = cursor.getString(cursor.getColumnIndexOrThrow("adept"));
                    implement.intensify = cursor.getString(cursor.getColumnIndexOrThrow("intensify"));
                    implement.paragon = cursor.getString(cursor.getColumnIndexOrThrow("paragon"));
                    implement.src = cursor.getString(cursor.getColumnIndexOrThrow("src"));
                    implement.url = cursor.getString(cursor.getColumnIndexOrThrow("url"));

                    // id was set to the name, so duplicate names overwrite earlier implements just
                    // as in the other name-keyed loaders.
                    hashMap.put(implement.id,implement);
                } while (cursor.moveToNext());
            }
        } catch (SQLiteMisuseException e) {
            e.printStackTrace();
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
        return hashMap;
    }

    /**
     * Builds the hellknight order set, parsing the lesser and greater action counts separately and
     * splitting the weapon column into a list.
     */
    public static HellknightOrderSet getHellKnightOrderSet(MasterDataHandler masterDataHandler) {
        HellknightOrderSet hellknightOrderSet = new HellknightOrderSet();
        String query = "SELECT * FROM other_hellknight_orders";
        String temp;
        try (Cursor cursor = masterDataHandler.getDB().rawQuery(query,null)) {
            if (cursor.moveToFirst()) {
                do {
                    HellknightOrder hellknightOrder = new HellknightOrder();

                    hellknightOrder.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));

                    hellknightOrder.lesserName = cursor.getString(cursor.getColumnIndexOrThrow("lesserName"));
                    // Each action count is parsed only when present; a null lesserAction or
                    // greaterAction leaves that field at its initial value, and a bad number
                    // prints a trace without affecting the other count.
                    temp = cursor.getString(cursor.getColumnIndexOrThrow("lesserAction"));
                    if (temp != null) {
                        try {
                            hellknightOrder.lesserAction = Integer.parseInt(temp);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    hellknightOrder.lesserTraits = cursor.getString(cursor.getColumnIndexOrThrow("lesserTraits"));
                    hellknightOrder.lesserDescription = cursor.getString(cursor.getColumnIndexOrThrow("lesserDescription"));

                    hellknightOrder.greaterName = cursor.getString(cursor.getColumnIndexOrThrow("greaterName"));
                    temp = cursor.getString(cursor.getColumnIndexOrThrow("greaterAction"));
                    if (temp != null) {
                        try {
                            hellknightOrder.greaterAction = Integer.parseInt(temp);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    hellknightOrder.greaterTraits = cursor.getString(cursor.getColumnIndexOrThrow("greaterTraits"));
                    hellknightOrder.greaterDescription = cursor.getString(cursor.getColumnIndexOrThrow("greaterDescription"));
                    hellknightOrder.description = cursor.getString(cursor.getColumnIndexOrThrow("description"));

                    temp = cursor.getString(cursor.getColumnIndexOrThrow("weapon"));
                    if (temp != null) {
                        // "&" separates weapon names, so "a&b" gives [a, b]; String.split drops
                        // trailing empty pieces, so "a&" gives [a]. Arrays.asList is fixed-size,
                        // so it is copied into an ArrayList that can grow or shrink later.
                        hellknightOrder.listWeapons = new ArrayList<>(Arrays.asList(temp.split("&")));
                    }
                    hellknightOrder.src = cursor.getString(cursor.getColumnIndexOrThrow("src"));
                    hellknightOrder.url = cursor.getString(cursor.getColumnIndexOrThrow("url"));

                    // Orders are appended in cursor order; the set's lookup is built only once the
                    // loop ends.
                    hellknightOrderSet.list.add(hellknightOrder);
                } while (cursor.moveToNext());
            }
        } catch (SQLiteMisuseException e) {
            e.printStackTrace();
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
        // Like getDomainSet, createHashMap runs even after a caught exception, over whatever
        // orders were added before it.
        hellknightOrderSet.createHashMap();
        return hellknightOrderSet;
    }

    /**
     * Maps the label a caller passes to getSpecialsHashMap onto the table that holds its rows;
     * keys must match exactly, including case, spaces and parentheses, as in "Witch Lessons
     * (Greater)".
     */
    public static final Map<String, String> HASHMAP_SPECIAL_RESOURCES;
    static {
        // Filled as a local mutable map and wrapped at the end, so the final static field is
        // assigned exactly once and is never visible half-built.
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("Fighter Class Specials", "specials_class_fighter");
        hashMap.put("Rogue Class Specials", "specials_class_rogue");
        hashMap.put("Rogue Rackets", "specials_class_rogue_rackets");
        hashMap.put("Champion Class Specials", "specials_class_champion");
        hashMap.put("Champion Reactions", "specials_class_champion_reactions");
        hashMap.put("Champion Causes", "specials_class_champion_causes");
        hashMap.put("Champion Tenets", "specials_class_champion_tenets");
        hashMap.put("Champion Divine Allies", "specials_class_champion_divine_ally");

        hashMap.put("Alchemist Class Specials", "specials_class_alchemist");
        hashMap.put("Alchemist Research Fields", "specials_class_alchemist_research_fields");
        hashMap.put("Bard Class Specials", "specials_class_bard");
        hashMap.put("Bard Muses", "specials_class_bard_muses");
        hashMap.put("Sorcerer Class Specials", "specials_class_sorcerer");
        hashMap.put("Cleric Class Specials", "specials_class_cleric");
        hashMap.put("Cleric Fonts", "specials_class_cleric_fonts");
        hashMap.put("Cleric Doctrines", "specials_class_cleric_doctrines");

        hashMap.put("Wizard Class Specials", "specials_class_wizard");
        hashMap.put("Wizard Theses", "specials_class_wizard_theses");
        hashMap.put("Wizard Arcane Schools", "specials_arcane_schools");
        hashMap.put("Ranger Class Specials", "specials_class_ranger");
        hashMap.put("Ranger Edges", "specials_class_ranger_edges");
        hashMap.put("Barbarian Class Specials", "specials_class_barbarian");
        hashMap.put("Barbarian Instincts", "specials_class_barbarian_instincts");
        hashMap.put("Barbarian Instinct Animals", "specials_class_barbarian_instinct_animal");
        hashMap.put("Barbarian Instinct Dragons", "specials_class_barbarian_instinct_dragon");
        hashMap.put("Druid Class Specials", "specials_class_druid");
        hashMap.put("Druid Orders", "specials_class_druid_orders");

        hashMap.put("Monk Class Specials", "specials_class_monk");
        hashMap.put("Investigator Class Specials", "specials_class_investigator");
        hashMap.put("Investigator Methodologies", "specials_class_investigator_methodologies");
        hashMap.put("Oracle Class Specials", "specials_class_oracle");
        hashMap.put("Oracle Mysteries", "specials_class_oracle_mysteries");
        hashMap.put("Swashbuckler Class Specials", "specials_class_swashbuckler");
        hashMap.put("SwashbucklerStyles", "specials_class_swashbuckler_styles");

        hashMap.put("Witch Class Specials", "specials_class_witch");
        hashMap.put("Witch Patrons", "specials_class_witch_patrons");
        hashMap.put("Witch Lessons", "specials_class_witch_lessons");
        hashMap.put("Witch Lessons (Greater)", "specials_class_witch_lessons_greater");
        hashMap.put("Witch Lessons (Major)", "specials_class_witch_lessons_major");
        hashMap.put("Magus Class Specials", "specials_class_magus");
        hashMap.put("Magus Hybrid Studies", "specials_class_magus_hybrids");

        hashMap.put("Summoner Class Specials","specials_class_summoner");
        hashMap.put("Summoner Eidolons","specials_class_summoner_eidolons");
        hashMap.put("Summoner Eidolon Abilities","specials_eidolon_abilities");
        hashMap.put("Archetype Cathartic Mage Specials", "specials_archetype_cathartic_magic");
        hashMap.put("Archetype Soulforger Specials", "specials_archetype_soulforger");

        hashMap.put("Weapon Groups", "specials_weapon_groups");
        hashMap.put("Domains", "specials_domains");
        hashMap.put("Universal", "specials_universal");
        hashMap.put("Actions", "specials_actions");

        hashMap.put("Inventor Class Specials", "specials_class_inventor");
        hashMap.put("Inventor Innovations", "specials_class_inventor_innovations");
        hashMap.put("Inventor Modifications - Armor", "specials_class_inventor_modifications_armor");
        hashMap.put("Inventor Modifications - Construct", "specials_class_inventor_modifications_construct");
        hashMap.put("Inventor Modifications - Weapon", "specials_class_inventor_modifications_weapon");
        hashMap.put("Inventor Offensive Boosts", "specials_class_inventor_offensive_boosts");
        hashMap.put("Automaton Ancestry Enhancements","specials_automaton_enhancements");

        hashMap.put("Gunslinger Class Specials","specials_class_gunslinger");
        hashMap.put("Gunslinger Deeds","specials_class_gunslinger_deeds");
        hashMap.put("Gunslinger Deed Actions","specials_class_gunslinger_deeds_actions");

        hashMap.put("Psychic Class Specials", "specials_class_psychic");
        hashMap.put("Psychic Actions", "specials_class_psychic_actions");
        hashMap.put("Psychic Conscious Minds", "specials_class_psychic_conscious");
        hashMap.put("Psychic Subconscious Minds", "specials_class_psychic_subconscious");

        hashMap.put("Thaumaturge Class Specials", "specials_class_thaumaturge");
        hashMap.put("Thaumaturge Implements", "specials_class_thaumaturge_implements");

        hashMap.put("Barbarian Instinct Elemental","specials_class_barbarian_instinct_elemental");

        hashMap.put("Kineticist Class Specials","specials_class_kineticist");
        hashMap.put("Kineticist Gates","specials_class_kineticist_gates");
        hashMap.put("Kineticist Gates Junctions","specials_class_kineticist_gate_junctions");
        hashMap.put("Kineticist Gates Thresholds","specials_class_kineticist_gate_thresholds");
        hashMap.put("Kineticist Impulse Junctions","specials_class_kineticist_impulse_junctions");

        // The unmodifiable view makes any put or remove through the public field throw
        // UnsupportedOperationException, so the label set seen by getSpecialsHashMap cannot change
        // at run time.
        HASHMAP_SPECIAL_RESOURCES = Collections.unmodifiableMap(hashMap);
    }

    /**
     * Loads the table mapped to type into a name-keyed map of SpecialInformation. Every mapped
     * table is read with the same column names, so each one needs name, level, actions, traits,
     * text_descrip, src and url columns.
     */
    public static HashMap<String, SpecialInformation> getSpecialsHashMap(SuperDataHandler dataHandler, String type) {
        // An unknown label returns a new empty map without touching the database, so callers
        // cannot tell an unknown label from an empty table.
        if(!HASHMAP_SPECIAL_RESOURCES.containsKey(type)) return new HashMap<>();
        String tableName = HASHMAP_SPECIAL_RESOURCES.get(type);
        HashMap<String, SpecialInformation> hashMap = new HashMap<>();
        // The table name concatenated here always comes from the constant map's values, never
        // directly from the caller's string.
        String query = "SELECT * FROM " + tableName;
        try (Cursor cursor = dataHandler.getDB().rawQuery(query,null)) {
            if (cursor.moveToFirst()) {
                do {
                    String temp;
                    SpecialInformation information = new SpecialInformation();

                    information.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                    try {
                        temp = cursor.getString(cursor.getColumnIndexOrThrow("level"));
                        // level "3" becomes 3; a null column leaves the field unset, and a
                        // non-numeric value prints a trace while the row still loads.
                        if (temp != null) information.level = Integer.parseInt(temp);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    try {
                        // The column is named actions but fills the action field; it is parsed
                        // independently of level, so a bad level does not prevent reading the
                        // action count.
                        temp = cursor.getString(cursor.getColumnIndexOrThrow("actions"));
                        if (temp != null) information.action = Integer.parseInt(temp);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // The traits column is stored in flags as raw text, unsplit.
                    information.flags = cursor.getString(cursor.getColumnIndexOrThrow("traits"));
                    // information is freshly built, so the previous value passed in is the
                    // constructor's initial value; a null column therefore keeps that value
                    // instead of writing null over it.
                    information.textDescription = getNonNullString(information.textDescription, cursor.getString(cursor.getColumnIndexOrThrow("text_descrip")));
                    information.src = getNonNullString(information.src, cursor.getString(cursor.getColumnIndexOrThrow("src")));
                    information.url = getNonNullString(information.url, cursor.getString(cursor.getColumnIndexOrThrow("url")));

                    // Duplicate names overwrite: the last row with a given name is the one
                    // returned.
                    hashMap.put(information.name, information);
                } while (cursor.moveToNext());
            }
        } catch (SQLiteMisuseException e) {
            e.printStackTrace();
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
        return hashMap;
    }

    // Keeps the previous value when the column is null
    private static String getNonNullString(String previousString, String newString) {
        // Only null counts as missing; any other string, whatever its content, replaces the
        // previous value.
        if(newString == null)
            return previousString;
        else
            return newString;
    }
}

/*
 * Builds the feat catalogue as a map from feat category to a map of feats keyed by id. The two
 * public loaders walk the category-to-table map from ManagerFeats, pass each table to
 * getFeatInformation, and store the result under its category. getFeatInformation reads every row
 * of one table into a FeatInformation, parsing the numeric columns and splitting the &-separated
 * requirement columns. After the tables are loaded, each loader derives a "Skill Feat" group from
 * the "General Feat" group, so that category must already be in the result. The loaders share no
 * state, and the two private helpers only convert column values.
 */
package com.belsatro.pathbuilder2e.dataloaders.sql.tableloaders;

import android.database.Cursor;
import android.util.Log;

import com.belsatro.pathbuilder2e.backend.data.managers.ManagerFeats;
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatInformation;
import com.belsatro.pathbuilder2e.dataloaders.MasterDataHandler;
import com.belsatro.pathbuilder2e.dataloaders.RemasterDataHandler;
import com.belsatro.pathbuilder2e.dataloaders.SuperDataHandler;

import java.util.HashMap;

import net.zetetic.database.sqlcipher.SQLiteMisuseException;

public class SqlFeatLoader {

    /**
     * Remastered variant: a table the handler reports as missing is skipped, so its category is
     * left out of the result instead of holding an empty map.
     */
    public static HashMap<String, HashMap<String, FeatInformation>> loadAllRemasteredFeats(RemasterDataHandler dh)
    {
        HashMap<String, HashMap<String, FeatInformation>> hashMapFeatsByCategory = new HashMap<>();

        for (String featCategory : ManagerFeats.Companion.getMapFeatGroupsToTables().keySet())
        {
            String table = ManagerFeats.Companion.getMapFeatGroupsToTables().get(featCategory);
            if (dh.isTableExists(table))
            {
                HashMap<String, FeatInformation> hmFeats = getFeatInformation(dh, featCategory, table);
                hashMapFeatsByCategory.put(featCategory, hmFeats);
            }
        }

        // Skill feats are the general feats carrying the Skill trait
        HashMap<String, FeatInformation> hashMapSkillFeats = new HashMap<>();

        // Relies on the loop above having stored a "General Feat" entry; the skill group is built
        // only from that category's feats.
        HashMap<String, FeatInformation> currHash = hashMapFeatsByCategory.get("General Feat");
        for (String feat : currHash.keySet())
        {
            FeatInformation info = currHash.get(feat);
            // String.contains is a substring test on the whole traits text, not a match against a
            // single trait, so any traits value that contains "Skill" anywhere qualifies.
            if (info.traits.contains("Skill"))
            {
                // The same FeatInformation object goes into both maps, so a change made through
                // either map shows in the other, and featGroup still names the general category.
                hashMapSkillFeats.put(feat, info);
            }
        }
        // Stored after the table loop, so it replaces any map that the loop put under "Skill
        // Feat".
        hashMapFeatsByCategory.put("Skill Feat", hashMapSkillFeats);

        return hashMapFeatsByCategory;
    }
    /**
     * Master variant: queries every mapped table without an existence check, and otherwise builds
     * the same two-level map and derived skill group as the remastered loader.
     */
    public static HashMap<String, HashMap<String, FeatInformation>> loadAllFeats(MasterDataHandler dh)
    {
        HashMap<String, HashMap<String, FeatInformation>> hashMapFeatsByCategory = new HashMap<>();

        for (String featCategory : ManagerFeats.Companion.getMapFeatGroupsToTables().keySet())
        {
            String table = ManagerFeats.Companion.getMapFeatGroupsToTables().get(featCategory);
            HashMap<String, FeatInformation> hmFeats = getFeatInformation(dh, featCategory, table);
            hashMapFeatsByCategory.put(featCategory, hmFeats);
        }

        // Skill feats are the general feats carrying the Skill trait
        HashMap<String, FeatInformation> hashMapSkillFeats = new HashMap<>();

        HashMap<String, FeatInformation> currHash = hashMapFeatsByCategory.get("General Feat");
        for (String feat : currHash.keySet())
        {
            FeatInformation info = currHash.get(feat);
            if (info.traits.contains("Skill"))
            {
                hashMapSkillFeats.put(feat, info);
            }
        }
        hashMapFeatsByCategory.put("Skill Feat", hashMapSkillFeats);

        return hashMapFeatsByCategory;
    }

    /**
     * Returns one FeatInformation per row, keyed by the id column; a later row with the same id
     * replaces the earlier one. Every feat gets catgory as its featGroup. If SQLiteMisuseException
     * or IllegalStateException is raised, the rows already collected are still returned, so the
     * map may be partial or empty.
     */
    public static HashMap<String, FeatInformation> getFeatInformation(SuperDataHandler dh, String catgory, String tableName)
    {
        HashMap<String, FeatInformation> hm = new HashMap<>();
        FeatInformation information;
        try {
            String feat_SQL = "SELECT * FROM " + tableName;
            Cursor cursor = dh.getDB().rawQuery(feat_SQL, null);
            try {

            // An empty table makes moveToFirst return false, and the method returns an empty map.
            if (cursor.moveToFirst()) {
                do {
                    String id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
                    information = new FeatInformation(id);
                    information.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                    information.featGroup = catgory;

                    try {
                        // A null level leaves the field at its constructor value; a non-numeric
                        // level prints the stack trace and leaves it the same way.
                        String level = cursor.getString(cursor.getColumnIndexOrThrow("level"));
                        if (level != null) {
                            information.level = Integer.parseInt(level);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    // Traits are stored as the raw column text, with no splitting.
                    information.traits = cursor.getString(cursor.getColumnIndexOrThrow("traits"));

                    try {
                        String actions = cursor.getString(cursor.getColumnIndexOrThrow("actions"));
                        if (actions != null) {
                            information.action = Integer.parseInt(actions);
                        }
                    } catch (NumberFormatException e) {
                        Log.e("Pathbuilder 2e", "ERROR IN " + information.name + " table " +tableName);
                        e.printStackTrace();
                    }

                    try {
                        String selectable = cursor.getString(cursor.getColumnIndexOrThrow("selectable"));
                        if (selectable != null) {
                            information.selectable = Integer.parseInt(selectable);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    // Format is name£score pairs joined by &, e.g. "A£14&B£12" gives {A=14, B=12};
                    // the map is created only when the column is non-null.
                    String req_abilities = cursor.getString(cursor.getColumnIndexOrThrow("req_abilities"));
                    if (req_abilities != null) {
                        information.hashMapRequiredAbilityScores = new HashMap<>();
                        String[] abilties = req_abilities.split("&");
                        for (String ability : abilties) {
                            // An entry with no £ yields a one-element array, so detail[1] throws
                            // ArrayIndexOutOfBoundsException; that entry is logged and skipped
                            // while the others are kept. Parts after a second £ are ignored.
                            String[] detail = ability.split("£");
                            try {
                                String abName = detail[0];
                                int abScore = Integer.parseInt(detail[1]);
                                information.hashMapRequiredAbilityScores.put(abName, abScore);
                            } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                                Log.w("Pathbuilder 2e", "ABILITY ERROR WITH FEAT " + information.name);
                                e.printStackTrace();
                            }
                        }
                    }

                    String prof1 = cursor.getString(cursor.getColumnIndexOrThrow("prof_trained"));
                    String prof2 = cursor.getString(cursor.getColumnIndexOrThrow("prof_expert"));
                    String prof3 = cursor.getString(cursor.getColumnIndexOrThrow("prof_master"));
                    String prof4 = cursor.getString(cursor.getColumnIndexOrThrow("prof_legendary"));
                    // Ranks 2, 4, 6 and 8 go with the trained, expert, master and legendary
                    // columns in ascending order, so a name listed in two columns ends up with the
                    // later, higher rank.
                    addFeatReqTraining(information, prof1, 2);
                    addFeatReqTraining(information, prof2, 4);
                    addFeatReqTraining(information, prof3, 6);
                    addFeatReqTraining(information, prof4, 8);


                    try {
                        String magic = cursor.getString(cursor.getColumnIndexOrThrow("prof_magic"));
                        if (magic != null) {
                            information.profMagic = Integer.parseInt(magic);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        Log.e("Pathbuilder 2e", "GROUP IS " + tableName +" " +information.name);
                    }

                    try {
                        String pet = cursor.getString(cursor.getColumnIndexOrThrow("pet"));
                        if (pet != null) {
                            information.pet = Integer.parseInt(pet);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    // Null leaves reqFeats unchanged; otherwise "X&Y" becomes the array [X, Y].
                    String req_feats = cursor.getString(cursor.getColumnIndexOrThrow("req_feats"));
                    if (req_feats != null)
                    {
                        information.reqFeats = req_feats.split("&");
                    }

                    String req_specials = cursor.getString(cursor.getColumnIndexOrThrow("req_specials"));
                    if (req_specials != null)
                    {
                        information.reqSpecials = req_specials.split("&");
                    }

                    // getNonNullString keeps the value the new object already holds whenever the
                    // column is null.
                    information.textDescription = getNonNullString(information.textDescription, cursor.getString(cursor.getColumnIndexOrThrow("text_descrip")));
                    information.src = getNonNullString(information.src, cursor.getString(cursor.getColumnIndexOrThrow("src")));
                    information.url = getNonNullString(information.url, cursor.getString(cursor.getColumnIndexOrThrow("url")));

                    hm.put(id, information);
                } while (cursor.moveToNext());
            }
            } finally {
                // Runs even when a row throws, so the cursor is closed on every path out of the
                // inner try.
                cursor.close();
            }
        } catch (SQLiteMisuseException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        return hm;
    }

    /**
     * Adds each &-separated name in proficiencies with the given rank, creating the map on first
     * use. A null proficiencies leaves the map untouched, so the map stays null if no rank column
     * is set.
     */
    private static void addFeatReqTraining(FeatInformation information, String proficiencies, int rank) {
        if (proficiencies != null)
        {
            if (information.hashMapRequiredProficiences == null )
            {
                information.hashMapRequiredProficiences = new HashMap<>();
            }
            // E.g. "X&Y" at rank 4 stores X=4 and Y=4; a name that is already present is
            // overwritten with the new rank.
            String [] splitIt = proficiencies.split("&");
            for ( String proficiency : splitIt)
            {
                information.hashMapRequiredProficiences.put(proficiency, rank);
            }
        }

    }

    /**
     * Returns info unless it is null, in which case it returns currentInfo; e.g. ("old", null)
     * gives "old" and ("old", "new") gives "new".
     */
    private static String getNonNullString(String currentInfo, String info) {
        String retInfo = currentInfo;
        if (info != null) {
            retInfo = info;
        }
        return retInfo;
    }
}

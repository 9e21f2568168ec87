package com.belsatro.pathbuilder2e;

import java.util.ArrayList;

/**
 * Front-end constants. The ability arrays share one index per ability (0 Strength to 5 Charisma),
 * the same order as the rules engine's ability references.
 */
public final class Constants {

    public static final String[] ARRAY_ABILITIES = {"Strength", "Dexterity", "Constitution", "Intelligence", "Wisdom", "Charisma"};

    public static final String[] ARRAY_ABILITIES_SHORT = {"Str", "Dex", "Con", "Int", "Wis", "Cha"};

    /**
     * Highest item level offered by the custom item editors.
     */
    private static final int MAX_ITEM_LEVEL = 25;

    private Constants() {
    }

    /**
     * Spinner labels for item levels 0 to 25. The editors store the spinner position as the item
     * level, so position n is level n.
     */
    public static ArrayList<String> getListItemLevels() {
        ArrayList<String> listItemLevels = new ArrayList<>();
        for (int level = 0; level <= MAX_ITEM_LEVEL; level++) {
            listItemLevels.add("Item Level: " + level);
        }
        return listItemLevels;
    }
}

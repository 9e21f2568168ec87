/*
 * Turns spell data into display text for a chosen casting level. Static helpers fill the {v1}–{v4}
 * placeholders in the description, range, target, area and duration from the spell's var1–var4
 * rules, and an instance method converts action markers into inline icons. getVarParsed computes
 * placeholder values from an increment per level (INC), per two levels (INC2), per three levels
 * (INC3), or a level#value table split by "~". Values that differ from the base go through
 * getHeightenedTags, which adds green bold markup only when coloring is requested and the level
 * differs. The icon drawables are sized once in the constructor and served to Html.fromHtml
 * through imageGetter.
 */
package com.belsatro.pathbuilder2e.navigation.views.fragmentspells;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;

import androidx.core.content.ContextCompat;

import com.belsatro.pathbuilder2e.GeneralUtils;
import com.belsatro.pathbuilder2e.MainActivity;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.BackendUtils;
import com.belsatro.pathbuilder2e.backend.data.managers.managerspells.SpellInformation;
import com.belsatro.pathbuilder2e.navigation.widgets.ULTagHandler;

public class SpellHeightener {

    private MainActivity mainActivity;
    private Drawable drawableOneAction;
    private Drawable drawableTwoActions;
    private Drawable drawableThreeActions;
    private Drawable drawableReaction;
    /**
     * A single static handler shared by every instance and passed to each Html.fromHtml call.
     */
    public static ULTagHandler tagHandler = new ULTagHandler();

    public SpellHeightener(MainActivity mainActivity)
    {
        this.mainActivity = mainActivity;
        // All icons are 20dp high; the widths are 20, 30 and 38dp for one, two and three actions.
        // Bounds are needed because the spanned text draws each drawable at its bounds.
        int pixelsHeight = GeneralUtils.getPixelFromDP(mainActivity.getResources(), 20);
        int pixelsWidth2A = GeneralUtils.getPixelFromDP(mainActivity.getResources(), 30);
        int pixelsWidth3A = GeneralUtils.getPixelFromDP(mainActivity.getResources(), 38);
        drawableOneAction = ContextCompat.getDrawable(mainActivity, R.drawable.action_single);
        drawableOneAction.setBounds(0, 0, pixelsHeight, pixelsHeight);
        drawableTwoActions = ContextCompat.getDrawable(mainActivity, R.drawable.action_double);
        drawableTwoActions.setBounds(0, 0, pixelsWidth2A, pixelsHeight);
        drawableThreeActions = ContextCompat.getDrawable(mainActivity, R.drawable.action_triple);
        drawableThreeActions.setBounds(0, 0, pixelsWidth3A, pixelsHeight);
        drawableReaction = ContextCompat.getDrawable(mainActivity, R.drawable.action_reaction);
        drawableReaction.setBounds(0, 0, pixelsHeight, pixelsHeight);
    }

    /**
     * Resolves the src names written by parseTextForActionSymbols to the pre-sized drawables; any
     * other name yields null.
     */
    private Html.ImageGetter imageGetter = new Html.ImageGetter() {
        public Drawable getDrawable(String source) {
            switch(source) {
                case("one-action"):
                    return drawableOneAction;
                case("two-actions"):
                    return drawableTwoActions;
                case("three-actions"):
                    return drawableThreeActions;
                case("reaction"):
                    return drawableReaction;
                    default:
                        return null;
            }
        }
    };


    /**
     * Example: "[two-actions] Strike" becomes "<img src='two-actions'/> Strike", which renders
     * with the 30x20dp icon. The whole text goes through Html, so other markup in it is also
     * applied.
     */
    public SpannableString parseTextForActionSymbols(String textIn) {
        textIn = textIn.replace("[one-action]", "<img src='one-action'/>");
        textIn = textIn.replace("[two-actions]", "<img src='two-actions'/>");
        textIn = textIn.replace("[three-actions]", "<img src='three-actions'/>");
        textIn = textIn.replace("[reaction]", "<img src='reaction'/>");

        //Make spannable string
        return new SpannableString(Html.fromHtml(textIn, imageGetter, tagHandler));
    }

    /**
     * For a non-ritual cast at its base level the plain description is used. Rituals and every
     * other level use descriptionHeightened. Placeholders are filled as a chain: {v2} is filled
     * only when var1 is set, {v3} only when var2 is also set, and so on. The auto-heightened note
     * is added only when var1 is set and the chosen level is above the base level.
     */
    public static String getHeightenedDescription(int selectedLevel, int playerAbilityMod, SpellInformation spellInformation, boolean isRituals) {
        //If level heightened is the same as base level don't heighten
        String textOut = "";
        if (spellInformation.level == selectedLevel && !isRituals){
            // A database-backed spell (ID above -1) with an empty description takes the heightened
            // text as is, without placeholder replacement.
            if (spellInformation.databaseID > -1 && spellInformation.description.length() == 0) //If empty, is database full cantrip
                textOut = spellInformation.descriptionHeightened;
            else
                textOut = spellInformation.description;
        }
        else {
            textOut = spellInformation.descriptionHeightened;
            if (spellInformation.var1 != null) {
                textOut = textOut.replace("{v1}", getVarParsed(spellInformation, spellInformation.var1, selectedLevel, playerAbilityMod, true));
                if (spellInformation.var2 != null) {
                    textOut = textOut.replace("{v2}", getVarParsed(spellInformation, spellInformation.var2, selectedLevel, playerAbilityMod, true));
                    if (spellInformation.var3 != null) {
                        textOut = textOut.replace("{v3}", getVarParsed(spellInformation, spellInformation.var3, selectedLevel, playerAbilityMod, true));
                        if (spellInformation.var4 != null) {
                            textOut = textOut.replace("{v4}", getVarParsed(spellInformation, spellInformation.var4, selectedLevel, playerAbilityMod, true));
                        }
                    }
                }
                if (selectedLevel > spellInformation.level) {
                    textOut = textOut + "<br><b>This spell has been auto-heightened</b>";
                }
            }
        }

        return textOut;
    }

    private static String getVarParsed(SpellInformation spellInformation, String varRaw, int selectedLevel, int playerAbilityMod, boolean makeColored) {
        String textOut = "";

        if (varRaw == null)
            return textOut;

        //Determine if it's an incremental
        if (varRaw.contains("INC ")) {
            //Strip away the increment marker
            try {
                varRaw = varRaw.replace("INC ", "");
                int baseValue = Integer.parseInt(varRaw.split("\\+")[0]);
                int heightenedValue = Integer.parseInt(varRaw.split("\\+")[1]);
                int levelDiff = selectedLevel - spellInformation.level;
                // Casting below the base level is clamped to the base value, which is then
                // returned as a plain number.
                if (levelDiff < 0)
                    levelDiff = 0;
                int finalRollValue = baseValue + (levelDiff * heightenedValue);
                if (finalRollValue == baseValue) {
                    return Integer.toString(finalRollValue);
                }
                else {
                    return getHeightenedTags(Integer.toString(baseValue), Integer.toString(finalRollValue), selectedLevel, spellInformation.level, makeColored);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if (varRaw.contains("INC2 ")) {
            //Strip away the increment marker
            try {
                varRaw = varRaw.replace("INC2 ", "");
                int baseValue = Integer.parseInt(varRaw.split("\\+")[0]);
                int heightenedValue = Integer.parseInt(varRaw.split("\\+")[1]);
                int levelDiff = selectedLevel - spellInformation.level;
                // One step per two levels: "INC2 1+1" on a level 1 spell cast at level 4 gives a
                // gap of 3, halved to 1.5, floored to 1, so the value is 2.
                double doubleLevelDiff = (double) levelDiff / 2;
                try {
                    levelDiff = (int) Math.floor(doubleLevelDiff);
                    if (levelDiff < 0)
                        levelDiff = 0;
                    int finalRollValue = baseValue + (levelDiff * heightenedValue);
                    if (finalRollValue == baseValue)
                        return Integer.toString(finalRollValue);
                    else {
                        return getHeightenedTags(Integer.toString(baseValue), Integer.toString(finalRollValue), selectedLevel, spellInformation.level, makeColored);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if (varRaw.contains("INC3 ")) {
            //Strip away the increment marker
            try {
                varRaw = varRaw.replace("INC3 ", "");
                int baseValue = Integer.parseInt(varRaw.split("\\+")[0]);
                int heightenedValue = Integer.parseInt(varRaw.split("\\+")[1]);
                int levelDiff = selectedLevel - spellInformation.level;
                // One step per three levels: a gap of 5 gives 1.67, floored to 1.
                double doubleLevelDiff = (double) levelDiff / 3;
                try {
                    levelDiff = (int) Math.floor(doubleLevelDiff);
                    if (levelDiff < 0)
                        levelDiff = 0;
                    int finalRollValue = baseValue + (levelDiff * heightenedValue);
                    if (finalRollValue == baseValue)
                        return Integer.toString(finalRollValue);
                    else {
                        return getHeightenedTags(Integer.toString(baseValue), Integer.toString(finalRollValue), selectedLevel, spellInformation.level, makeColored);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            // Entries are scanned in order and the last one whose level is at or below the chosen
            // level wins, so the table must ascend. Example: "1#30 feet~3#60 feet" at level 4
            // gives "60 feet". Below every entry's level the result stays "", and
            // getHeightenedTags returns "" for it. An entry that fails to parse is printed and
            // skipped.
            String[] textSplits = varRaw.split("~");
            for (String oneVar : textSplits) {
                try {
                    //Find the heightened value that is just below the selected level
                    int spellLevel = Integer.parseInt(oneVar.split("#")[0]);
                    if (selectedLevel >= spellLevel) {
                        textOut = oneVar.split("#")[1];
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            //Handle the +MOD tag to replace +MOD with the signed ability modifier
            textOut = textOut.replace("+MOD", BackendUtils.getSignedValue(playerAbilityMod));
            // "1" is the fallback base when the first entry has no value after '#'.
            String baseString = "1";
            try {
                baseString = textSplits[0].split("#")[1];
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (textOut.equals(baseString)) {
                return textOut;
            }
            return getHeightenedTags(baseString, textOut, selectedLevel, spellInformation.level, makeColored);
        }
        return textOut;
    }

    /**
     * These four getters call getAbstrastHeightened with coloring off, so the range, target, area
     * and duration values stay free of font markup.
     */
    public static String getHeightenedRange(SpellInformation spellInformation, int selectedLevel, int playerAbilityMod) {
        return getAbstrastHeightened(spellInformation, spellInformation.range, selectedLevel, playerAbilityMod);
    }

    public static String getHeightenedTarget(SpellInformation spellInformation, int selectedLevel, int playerAbilityMod) {
        return getAbstrastHeightened(spellInformation, spellInformation.target, selectedLevel, playerAbilityMod);
    }

    public static String getHeightenedArea(SpellInformation spellInformation, int selectedLevel, int playerAbilityMod) {
        return getAbstrastHeightened(spellInformation, spellInformation.area, selectedLevel, playerAbilityMod);
    }

    public static String getHeightenedDuration(SpellInformation spellInformation, int selectedLevel, int playerAbilityMod) {
        return getAbstrastHeightened(spellInformation, spellInformation.duration, selectedLevel, playerAbilityMod);
    }

    /**
     * Returns null for a null or empty field and the field unchanged when it has no '{'. Only the
     * first placeholder found, checked from {v1} to {v4}, is replaced; any later placeholder in
     * the same field is left in place.
     */
    private static String getAbstrastHeightened(SpellInformation spellInformation, String varIn, int selectedLevel, int playerAbilityMod) {

        if (varIn == null || varIn.length() == 0)
            return null;
        else if (!varIn.contains("{"))
            return varIn;
        else if (varIn.contains("{v1}")) {
            return varIn.replace("{v1}", getVarParsed(spellInformation, spellInformation.var1, selectedLevel, playerAbilityMod, false));
        }
        else if (varIn.contains("{v2}")) {
            return varIn.replace("{v2}", getVarParsed(spellInformation, spellInformation.var2, selectedLevel, playerAbilityMod, false));
        }
        else if (varIn.contains("{v3}")) {
            return varIn.replace("{v3}", getVarParsed(spellInformation, spellInformation.var3, selectedLevel, playerAbilityMod, false));
        }
        else if (varIn.contains("{v4}")) {
            return varIn.replace("{v4}", getVarParsed(spellInformation, spellInformation.var4, selectedLevel, playerAbilityMod, false));
        }
        else
            return varIn;
    }

    /**
     * An empty value stays empty. A value shown at the spell's own level, or with coloring off, is
     * returned plain; otherwise it is wrapped in green bold font for Html rendering.
     */
    private static String getHeightenedTags(String baseValue, String heightenedValue, int selectedLevel, int spellLevel, boolean makeColored) {
        if (heightenedValue.isEmpty()) {
            return "";
        }

        if (selectedLevel == spellLevel || !makeColored) {
            return heightenedValue;
        }
        else {
            return "<font color='#288a28'><b>" + heightenedValue + "</b></font>";
        }
    }
}

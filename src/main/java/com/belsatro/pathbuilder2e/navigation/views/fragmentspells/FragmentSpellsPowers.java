/*
 * Builds and refreshes a character's focus spell panel: a row of tappable focus point icons,
 * sections of powers grouped by spell proficiency and key ability, a trailing section for class
 * powers, and a list of amp feats. The constructor wires the click handlers once, against views
 * found in rootView. updatePowers rebuilds the powers and amps content from scratch on each call,
 * running setFocusPoints first and setAmps last. Focus point state lives in the character data
 * only as a spent count, and the icons are redrawn from max minus spent. As a result, tapping an
 * icon only adjusts that count and repaints.
 */
package com.belsatro.pathbuilder2e.navigation.views.fragmentspells;

import android.graphics.Typeface;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.belsatro.pathbuilder2e.GeneralUtils;
import com.belsatro.pathbuilder2e.MainActivity;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.BackendConstants;
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild;
import com.belsatro.pathbuilder2e.backend.data.CharacterData;
import com.belsatro.pathbuilder2e.backend.data.CharacterSnapshot;
import com.belsatro.pathbuilder2e.backend.data.DataControl;
import com.belsatro.pathbuilder2e.backend.data.dice.Dice;
import com.belsatro.pathbuilder2e.backend.data.dice.SpellDice;
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerSpells;
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatInformation;
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.BuffSet;
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.Proficiency;
import com.belsatro.pathbuilder2e.backend.data.managers.managerspells.AwardedPower;
import com.belsatro.pathbuilder2e.backend.data.managers.managerspells.SpellInformation;
import com.belsatro.pathbuilder2e.backend.data.reports.ReportAbilityScores;
import com.belsatro.pathbuilder2e.backend.export.HtmlFocusPowers;
import com.belsatro.pathbuilder2e.dice.RollTag;
import com.belsatro.pathbuilder2e.navigation.views.fragmentbuild.FragmentBuildSpecials;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Serves as the click listener for every power row built by getPowerLayout, so each row it is
 * attached to must contain a layout_detail child.
 */
public class FragmentSpellsPowers implements View.OnClickListener {

    private MainActivity mainActivity;
    private DataControl dataControl;
    private View rootView;
    private CharacterBuild characterBuild;
    /**
     * layoutParentAmps holds the amp rows and is cleared by setAmps. layoutAmps is the outer
     * wrapper, whose visibility follows whether any amp rows were added.
     */
    private LinearLayout layoutParentAmps;
    private LinearLayout layoutAmps;
    /**
     * Holds the three focus icons added in the constructor. setFocusPoints reads children 0 to 2
     * by index, so the first three children must be those icons.
     */
    private LinearLayout layoutFocusIconParent;

    public FragmentSpellsPowers(MainActivity mainActivity, View rootView) {
        this.mainActivity = mainActivity;
        dataControl = mainActivity.getDataControl();
        this.rootView = rootView;

        // The build is read from the activity once, and every later use goes through this field.
        characterBuild = mainActivity.characterBuild;

        layoutParentAmps = rootView.findViewById(R.id.layout_parent_amps);
        layoutAmps = rootView.findViewById(R.id.layout_amps);

        layoutFocusIconParent = rootView.findViewById(R.id.layout_focus_point_icons);

        // Each icon is 30dp square with a 5dp margin on every side, and all three icons share one
        // params object.
        int sizeDP = 30;
        int sizeDPMargin = 5;
        int size = GeneralUtils.getPixelFromDP(mainActivity.getResources(), sizeDP);
        int sizeMargin = GeneralUtils.getPixelFromDP(mainActivity.getResources(), sizeDPMargin);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.setMargins(sizeMargin, sizeMargin, sizeMargin, sizeMargin);

        // Three icons are always created whatever the character's maximum is, and setFocusPoints
        // hides those at or past the maximum.
        for (int i = 1; i <= 3; i++) {

            ImageView imageView = (ImageView) mainActivity.getLayoutInflater().inflate(R.layout.layout_spellcaster_spellslot_icon, null);
            imageView.setImageDrawable(mainActivity.getResources().getDrawable(R.drawable.icon_spellslot_off));
            imageView.setLayoutParams(params);
            layoutFocusIconParent.addView(imageView);

            // Zero-based position of this icon (0, 1 or 2), copied into a local so the anonymous
            // listener can capture it.
            int index = i - 1;

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int maxFP = dataControl.managerSpells.getMaxFocusPoints(characterBuild);
                    int spentSpellPoints = getCharacterData().getSpentSpellPoints();

                    // Icons before position available are lit. Tapping a dark icon (index >=
                    // available) lowers the spent count, and tapping a lit one raises it. Example:
                    // max 3 and spent 1 give available 2, so tapping index 2 makes spent 0 and
                    // tapping index 0 makes spent 2.
                    int available = maxFP - spentSpellPoints;
                    if (index >= available) {
                        // Turn on a FP
                        getCharacterData().adjustSpentSpellPoints(-1);
                    } else {
                        // Turn off a FP
                        getCharacterData().adjustSpentSpellPoints(+1);
                    }
                    // Repaints the icons from the new spent count before autoSave persists the
                    // change.
                    setFocusPoints();

                    mainActivity.autoSave();
                }
            });


        }


        // The HTML is built from the current build at click time, so it reflects whatever the
        // build holds when the button is pressed.
        LinearLayout printButton = rootView.findViewById(R.id.button_print_powers);
        printButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HtmlFocusPowers html = new HtmlFocusPowers(dataControl, characterBuild);
                String printedHtml = html.getHtml();
                GeneralUtils.printHtml(mainActivity, printedHtml);
            }
        });

        // hide/show powers
        TextView header = rootView.findViewById(R.id.header_focus_spells);
        // Both the powers list and the focus point row follow the powers list's current
        // visibility, so a single tap keeps the two in step.
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinearLayout layoutHolder = rootView.findViewById(R.id.layout_focus_points);
                LinearLayout layoutHolderPowers = rootView.findViewById(R.id.layout_parent_powers);
                if (layoutHolderPowers.getVisibility() == View.VISIBLE) {
                    layoutHolderPowers.setVisibility(View.GONE);
                    layoutHolder.setVisibility(View.GONE);
                } else {
                    layoutHolderPowers.setVisibility(View.VISIBLE);
                    layoutHolder.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Clears and rebuilds the powers area. Sorted awarded powers go through
     * addFocusSpellToHashMap, which fills a map keyed by proficiency index, then ability index,
     * plus a separate class power list. Each map bucket becomes a section with a header row
     * showing the DC, followed by its power rows. Class powers follow in a section without a
     * header.
     */
    public void updatePowers() {
        if (rootView == null) {
            return;
        }

        setFocusPoints();

        LinearLayout layoutPowers = rootView.findViewById(R.id.layout_parent_powers);
        // Clearing first keeps repeated calls from stacking duplicate sections.
        layoutPowers.removeAllViews();

        ReportAbilityScores rAS = characterBuild.getPlayReportAbilityScores(dataControl);
        ArrayList<AwardedPower> listAwardedPowers = ManagerSpells.getListSortedPowers(characterBuild);

        HashMap<Integer, HashMap<Integer, ArrayList<AwardedPower>>> hashMapPowers = new HashMap<>();
        ArrayList<AwardedPower> listClassPowers = new ArrayList<>();

        for (AwardedPower ap : listAwardedPowers) {
            dataControl.managerSpells.addFocusSpellToHashMap(characterBuild, ap, hashMapPowers, listClassPowers);
        }

        // Class values use class index 0. The class spell attack is the proficiency total at the
        // class mastery level, plus the key ability modifier, plus the spell attack buff. For
        // example, 5 + 4 + 1 gives +10. Unlike the per-section values below, no BuffSet bonuses
        // are added.
        int profClassIndex = 0;
        int proficiencyClass = dataControl.managerClasses.getClassMasteryLevel(characterBuild, profClassIndex);
        int abilityIndexClass = dataControl.managerClasses.getKeyAbilityRef(characterBuild, profClassIndex, false);
        int abilityModClass = GeneralUtils.getAbilityMod(rAS.abilityScoresBuffed[abilityIndexClass]);
        int spellAttackClass = Proficiency.getFinalProficiencyTotal(getCharacterData(), proficiencyClass, getCharacterData().getCharacterLevel());
        spellAttackClass += abilityModClass;
        spellAttackClass += dataControl.managerSpells.getSpellAttackBuff(characterBuild);

        // HashMap iteration order is unspecified, so sections are not guaranteed to appear in
        // proficiency or ability order.
        for (Integer keyProf : hashMapPowers.keySet()) {
            int proficiency = keyProf.intValue();
            for (Integer keyAbility : hashMapPowers.get(proficiency).keySet()) {
                int abilityIndex = keyAbility.intValue();

                // We now have a proficiency/ability section. Create it

                // Spell section holder..
                LinearLayout spellSectionHolder = (LinearLayout) mainActivity.getLayoutInflater().inflate(R.layout.layout_power_section, null);
                layoutPowers.addView(spellSectionHolder);

                LinearLayout.LayoutParams paramsMargins = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                // A 5dp top margin separates each proficiency section from the one above.
                int topMargin = 5;
                paramsMargins.setMargins(0, GeneralUtils.getPixelFromDP(mainActivity.getResources(), topMargin), 0, 0);
                spellSectionHolder.setLayoutParams(paramsMargins);


                LinearLayout layoutProficiency = (LinearLayout) mainActivity.getLayoutInflater().inflate(R.layout.layout_build_proficiency_linear, null);
                spellSectionHolder.addView(layoutProficiency);

                TextView textviewName = layoutProficiency.findViewById(R.id.textview_name);
                ImageView imageTraining = layoutProficiency.findViewById(R.id.imageview_training);
                TextView textviewAbility = layoutProficiency.findViewById(R.id.textview_ability);
                TextView textviewAbilityLabel = layoutProficiency.findViewById(R.id.textview_ability_label);
                TextView textviewProficiency = layoutProficiency.findViewById(R.id.textview_prof);
                TextView textviewItem = layoutProficiency.findViewById(R.id.textview_item);

                // Need to initialize all the values
                int level = getCharacterData().getCharacterLevel();

                // The proficiency key indexes ARRAY_SPELL_PROFICIENCIES. The resulting label both
                // looks up the build's Proficiency and prefixes the header text in non-remastered
                // builds.
                String label = Proficiency.ARRAY_SPELL_PROFICIENCIES[proficiency];
                Proficiency profData = characterBuild.getProficiency(label);
                int abilityMod = GeneralUtils.getAbilityMod(rAS.abilityScoresBuffed[abilityIndex]);
                // The training level drives both the training image and, through
                // getFinalProficiencyTotal, the displayed proficiency total.
                int training = dataControl.managerSpells.getSpellTrainingCheckingRemasteredAndInnate(characterBuild, profData, false);
                int finalProf = Proficiency.getFinalProficiencyTotal(getCharacterData(), training, level);

                // Collect the buffs for this item bonus
                BuffSet buffSet = new BuffSet(dataControl, characterBuild, profData);
                // The BuffSet is split in two. The buff of type 0 is shown in the item column, and
                // all other buffs are added into the DC and decide the header colour.
                int buffRegularBonus = buffSet.getTotalBuffExcludingItem();
                int buffItemBonus = buffSet.getTypedBuff(0);

                // Example: proficiency 5, ability modifier 4, type-0 buff 1 and other buffs 0 give
                // DC 20. The spell attack is then 20 - 10 plus the spell attack buff.
                int finalDC = 10 + finalProf + abilityMod + buffItemBonus + buffRegularBonus;
                int spellAttack = finalDC - 10 + dataControl.managerSpells.getSpellAttackBuff(characterBuild);

                String ability = BackendConstants.ARRAY_ABILITIES_SHORT[abilityIndex];

                imageTraining.setImageResource(GeneralUtils.getTrainingLevelImage(training, mainActivity));
                textviewProficiency.setText(Integer.toString(finalProf));
                textviewAbilityLabel.setText(ability);
                textviewAbility.setTextColor(mainActivity.getResources().getColor(R.color.standard_text));
                textviewAbility.setText(GeneralUtils.getSignedValue(abilityMod));
                textviewItem.setText(GeneralUtils.getSignedValue(buffItemBonus));
                // Produces "DC 20" in remastered builds, or the proficiency label followed by "DC
                // 20" otherwise.
                String text = "DC " + finalDC;
                if (!characterBuild.isRemastered()) {
                    text = label + " " + text;
                }
                textviewName.setText(text);
                // Colorize if buff
                if (buffRegularBonus > 0) {
                    textviewName.setTextColor(mainActivity.getResources().getColor(R.color.green));
                    textviewName.setTypeface(null, Typeface.BOLD);
                } else if (buffRegularBonus < 0) {
                    textviewName.setTextColor(mainActivity.getResources().getColor(R.color.red));
                    textviewName.setTypeface(null, Typeface.BOLD);
                } else {
                    textviewName.setTextColor(mainActivity.getResources().getColor(R.color.standard_text));
                    textviewName.setTypeface(null, Typeface.NORMAL);
                }


                // This section's ability modifier and spell attack feed the heightened
                // descriptions and roll buttons of each of its powers.
                ArrayList<AwardedPower> listPowers = hashMapPowers.get(proficiency).get(abilityIndex);
                addFocusSpellInCategory(spellSectionHolder, listPowers, abilityMod, spellAttack);

            }
        }

        // Add the class powers if there are any
        if (listClassPowers.size() > 0) {

            // The class power section has no proficiency header row, and it uses a bottom margin
            // where the other sections use a top margin.
            LinearLayout spellSectionHolder = (LinearLayout) mainActivity.getLayoutInflater().inflate(R.layout.layout_power_section, null);
            LinearLayout.LayoutParams paramsMargins = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            int bottomMargin = 5;
            paramsMargins.setMargins(0, 0, 0, GeneralUtils.getPixelFromDP(mainActivity.getResources(), bottomMargin));
            spellSectionHolder.setLayoutParams(paramsMargins);

            layoutPowers.addView(spellSectionHolder);

            addFocusSpellInCategory(spellSectionHolder, listClassPowers, abilityModClass, spellAttackClass);
        }

        // Amps are rebuilt after the powers, whenever the powers are refreshed.
        setAmps();
    }

    /**
     * Splits the powers into those whose spell type is "Focus" and all others, keeping listPowers
     * order within each group. Focus rows are added first, then a divider, then the rest. Powers
     * with no spell information are logged and skipped.
     */
    private void addFocusSpellInCategory(LinearLayout spellSectionHolder, ArrayList<AwardedPower> listPowers, int abilityMod, int spellAttack) {
        // First, get the spell information and separate them into focus or not
        List<SpellInformation> listSIFocus = new ArrayList<>();
        List<SpellInformation> listSINonFocus = new ArrayList<>();
        for (AwardedPower power : listPowers) {
            SpellInformation spellInformation = dataControl.managerSpells.getSpellInformation(characterBuild, power.name);
            if (spellInformation != null) {
                if (spellInformation.type.equals("Focus")) {
                    listSIFocus.add(spellInformation);
                } else {
                    listSINonFocus.add(spellInformation);
                }
            } else {
                Log.w("Pathbuilder 2e", "NULL POWER SPELL INFORMATION: " + power.name);
            }
        }

        // Now, let's put the powers in the layout holder.
        for (SpellInformation spellInformation : listSIFocus) {
            LinearLayout itemSpellLayout = getPowerLayout(spellInformation, spellAttack, abilityMod);
            spellSectionHolder.addView(itemSpellLayout);
        }

        // If there are other out of category spells, insert a divider
        if (!listSINonFocus.isEmpty()) {
            LinearLayout layoutDivider = (LinearLayout) mainActivity.getLayoutInflater().inflate(R.layout.layout_divider, null);
            LinearLayout.LayoutParams paramsMargins = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            int bottomMargin = 5;
            paramsMargins.setMargins(0, 0, 0, GeneralUtils.getPixelFromDP(mainActivity.getResources(), bottomMargin));
            layoutDivider.setLayoutParams(paramsMargins);
            spellSectionHolder.addView(layoutDivider);
        }

        for (SpellInformation spellInformation : listSINonFocus) {
            LinearLayout itemSpellLayout = getPowerLayout(spellInformation, spellAttack, abilityMod);
            spellSectionHolder.addView(itemSpellLayout);
        }
    }

    /**
     * Returns true when any awarded power's level is at or below the character level, and false
     * when none qualifies or the map is empty.
     */
    private boolean showFocusSpellsSection() {
        for (AwardedPower ap : characterBuild.hashMapAwardedPowers.values()) {
            int level = characterBuild.getCharacterData().getCharacterLevel();
            if (level >= ap.level) {
                return true;
            }
        }
        return false;
    }

    /**
     * Current points are max minus spent, clamped to 0..3 because only three icons exist. Icons at
     * index >= max are hidden, and visible icons below the current count are lit. Example: max 2
     * and spent 3 give -1, clamped to 0, so two dark icons show and the third is hidden.
     */
    public void setFocusPoints() {
        LinearLayout wrapper = rootView.findViewById(R.id.wrapper_focus_spells);

        int maxFocusPoints = dataControl.managerSpells.getMaxFocusPoints(characterBuild);
        int currentFocusPoints = maxFocusPoints - getCharacterData().getSpentSpellPoints();

        if (currentFocusPoints > 3) {
            currentFocusPoints = 3;
        }
        if (currentFocusPoints < 0) {
            currentFocusPoints = 0;
        }

        // Determine if focus spells section is needed
        if (showFocusSpellsSection()) {
            wrapper.setVisibility(View.VISIBLE);
        } else {
            wrapper.setVisibility(View.GONE);
        }

        // Go through all the FP icons
        for (int i = 0; i < 3; i++) {
            ImageView focusIcon = (ImageView) layoutFocusIconParent.getChildAt(i);
            if (i < maxFocusPoints) {
                focusIcon.setVisibility(View.VISIBLE);
                if (i >= currentFocusPoints) {
                    focusIcon.setImageDrawable(mainActivity.getResources().getDrawable(R.drawable.icon_spellslot_off));
                } else {
                    focusIcon.setImageDrawable(mainActivity.getResources().getDrawable(R.drawable.icon_spellslot));
                }
            } else {
                // Don't show
                focusIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Inflates one power row and fills in its name, type, level, description, roll buttons, action
     * symbol, cast line and traits. The detail area starts hidden, and the row's clicks go to this
     * class's onClick.
     */
    private LinearLayout getPowerLayout(SpellInformation spellInformation, int spellAttack, int abilityMod) {
        LinearLayout linGroup = (LinearLayout) mainActivity.getLayoutInflater().inflate(R.layout.layout_spells, null);
        linGroup.setBackground(null);

        LinearLayout.LayoutParams paramsMargins = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        int bottomMarginPadding = 5;
        paramsMargins.setMargins(0, 0, 0, GeneralUtils.getPixelFromDP(mainActivity.getResources(), bottomMarginPadding));
        linGroup.setLayoutParams(paramsMargins);
        // Grab display ref
        TextView textviewName = linGroup.findViewById(R.id.textview_name);
        TextView textviewType = linGroup.findViewById(R.id.textview_type);
        TextView textviewSpellLevel = linGroup.findViewById(R.id.textview_spell_level);
        LinearLayout layoutDetail = linGroup.findViewById(R.id.layout_detail);
        LinearLayout layoutActionHolder = linGroup.findViewById(R.id.layout_action_holder);
        ImageView imageAction = linGroup.findViewById(R.id.imageview_action);
        TextView textviewCast = linGroup.findViewById(R.id.textview_cast);
        FlexboxLayout flexTraits = linGroup.findViewById(R.id.flexbox_traits);
        TextView textviewDescription = linGroup.findViewById(R.id.textview_description);
        // End grab display ref

        textviewName.setText(spellInformation.name);
        String typeDisplay = spellInformation.type;

        int characterLevel = getCharacterData().getCharacterLevel();
        double charLevelDouble = (double) characterLevel;
        // heightenLevel is half the character level rounded up. For example, level 7 gives 4 and
        // level 1 gives 1.
        int heightenLevel = (int) Math.ceil(charLevelDouble / 2f);

        String levelDisplay = Integer.toString(spellInformation.level);

        // For types other than "Spell", once heightenLevel passes 1, the base level moves into the
        // type label and the level column shows heightenLevel. Example: a level 1 Focus spell at
        // character level 5 shows "Focus 1" and level 3.
        if (heightenLevel > 1 &&
                spellInformation.type != null &&
                !spellInformation.type.equals("Spell")) {
            typeDisplay += " " + spellInformation.level;
            levelDisplay = Integer.toString(heightenLevel);
        }

        // Heighten if necesary
        String description = SpellHeightener.getHeightenedDescription(heightenLevel, abilityMod, spellInformation, false);

        if (mainActivity.showRollers) {
            // Rollers
            FlexboxLayout flexboxRoller = linGroup.findViewById(R.id.flexbox_rollers);
            // The attack button appears when the lowercased traits contain "attack", and it rolls
            // 1d20 plus the section's spell attack.
            String displayTraits = spellInformation.traits.toLowerCase(Locale.ROOT);
            if (displayTraits.contains("attack")) {
                LinearLayout rollButton = GeneralUtils.getButtonRoll(mainActivity, "Spell Attack " + GeneralUtils.getSignedValue(spellAttack));
                RollTag rollTag = new RollTag(spellInformation.name + " Attack", new Dice(1, 20), spellAttack);
                rollButton.setTag(rollTag);
                flexboxRoller.addView(rollButton);
            }
            // One roll button is added per dice expression found in the heightened description,
            // using the section's ability modifier.
            List<SpellDice> listSpellDice = GeneralUtils.getListRollsFromSpell(description, abilityMod);
            for (SpellDice dice : listSpellDice) {
                String diceString = dice.getDiceAndFlatAsString();
                LinearLayout linButton = GeneralUtils.getButtonRoll(mainActivity, diceString);
                RollTag rollTag = new RollTag(spellInformation.name + " Roll", new SpellDice(diceString));
                linButton.setTag(rollTag);
                flexboxRoller.addView(linButton);
            }
        }

        if (!mainActivity.autoheighten) {
            description = spellInformation.description;
        }
        // handle action parsing if necessary
        if (spellInformation.description.contains("[one-action]") ||
                spellInformation.description.contains("[two-actions]") ||
                spellInformation.description.contains("[reaction]")) {
            textviewDescription.setText(mainActivity.spellHeightener.parseTextForActionSymbols(description));
        } else {
            textviewDescription.setText(Html.fromHtml(description, null, SpellHeightener.tagHandler));
        }
        // End description tricks


        textviewType.setText(typeDisplay);
        textviewSpellLevel.setText(levelDisplay);

        // Action
        GeneralUtils.setActionSymbol(mainActivity, imageAction, spellInformation.actions);
        textviewCast.setText(Html.fromHtml(spellInformation.cast));

        // The detail area starts collapsed, and onClick expands or collapses it on each tap of the
        // row.
        layoutDetail.setVisibility(View.GONE);
        // Traits
        if (spellInformation.traits != null) {
            GeneralUtils.addTraitsToFlexbox(flexTraits, mainActivity, spellInformation.traits);
        }

        layoutDetail.setVisibility(View.GONE);

        linGroup.setOnClickListener(this);

        return linGroup;
    }

    /**
     * Clears and refills the amp list. Rows are built only for builds with a "Psychic" or
     * "Archetype Psychic" caster entry, one for each selected feat in a snapshot at the current
     * level whose traits contain "Amp". The wrapper is then shown or hidden to match.
     */
    private void setAmps() {
        layoutParentAmps.removeAllViews();
        // If we have at least one Amp, let's show this section
        if (characterBuild.hashMapSpellCasters.containsKey("Psychic") ||
                characterBuild.hashMapSpellCasters.containsKey("Archetype Psychic")) {

            CharacterSnapshot characterSnapshot = new CharacterSnapshot(dataControl);
            // The snapshot is taken at the current character level, and its feat selection keys
            // are looked up as feat names below.
            characterSnapshot.createSnapshot(characterBuild, getCharacterData().getCharacterLevel());
            for (String key : characterSnapshot.hashMapFeatSelections.keySet()) {
                FeatInformation ampInformation = dataControl.managerFeats.getFeatInformation(key, characterBuild.isRemastered());
                if (ampInformation != null && ampInformation.traits != null) {
                    if (ampInformation.traits.contains("Amp")) {
                        LinearLayout linGroup = (LinearLayout) mainActivity.getLayoutInflater().inflate(R.layout.layout_specials, null);
                        LinearLayout.LayoutParams paramsMargins = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                        );
                        int bottomMarginPadding = 5;
                        paramsMargins.setMargins(0, 0, 0, GeneralUtils.getPixelFromDP(mainActivity.getResources(), bottomMarginPadding));
                        linGroup.setLayoutParams(paramsMargins);

                        // Add the listener to the LinearLayout
                        FragmentBuildSpecials.addDetailListener(linGroup);

                        TextView textviewDescription = linGroup.findViewById(R.id.textview_description);
                        TextView textviewName = linGroup.findViewById(R.id.textview_name);
                        textviewName.setText(Html.fromHtml(ampInformation.name));
                        textviewDescription.setText(Html.fromHtml(ampInformation.textDescription));
                        ImageView imageView = linGroup.findViewById(R.id.imageview_action);
                        GeneralUtils.setActionSymbol(mainActivity, imageView, ampInformation.action);

                        FlexboxLayout flexTraits = linGroup.findViewById(R.id.flexbox_traits);
                        if (ampInformation.traits != null) {
                            GeneralUtils.addTraitsToFlexbox(flexTraits, mainActivity, ampInformation.traits);
                        }
                        layoutParentAmps.addView(linGroup);
                    }
                }
            }
        }

        // The wrapper is hidden whenever no amp row was added, which includes every build without
        // a psychic caster entry, since the list was cleared at the top.
        if (layoutParentAmps.getChildCount() == 0) {
            layoutAmps.setVisibility(View.GONE);
        } else {
            layoutAmps.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        LinearLayout layoutDetail = v.findViewById(R.id.layout_detail);
        if (layoutDetail.getVisibility() == View.VISIBLE) {
            layoutDetail.setVisibility(View.GONE);
        } else {
            layoutDetail.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Always reads the character data through the current build reference.
     */
    private CharacterData getCharacterData() {
        return characterBuild.getCharacterData();
    }
}

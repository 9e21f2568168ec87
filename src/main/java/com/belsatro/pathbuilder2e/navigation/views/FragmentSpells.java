/*
 * Builds the character's spellcasting screen and keeps its slot and icon views in step with the
 * character data as spells are cast, set or restored. onCreateView inflates the layout, creates
 * the alchemy, powers, rituals and impulses helpers on the same root view, and calls updateAll,
 * which redraws every section and the class DC rows. setSpells rebuilds one card per spellcaster
 * through addCasterLayout, which fills four lookup maps with the rows and icon containers it
 * creates. castSpell, updateSpellButton and completeRest later find views only through those maps,
 * so they act only on views registered by the most recent rebuild. Resting clears the cast data
 * first and then redraws from the maps.
 */
package com.belsatro.pathbuilder2e.navigation.views;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.belsatro.pathbuilder2e.Constants;
import com.belsatro.pathbuilder2e.GeneralUtils;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerSpells;
import com.belsatro.pathbuilder2e.backend.data.managers.managermisc.GeneralIncreaseItem;
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.BuffSet;
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.Proficiency;
import com.belsatro.pathbuilder2e.backend.data.managers.managerspells.BlendedSpell;
import com.belsatro.pathbuilder2e.backend.data.managers.managerspells.SignatureSortableSpell;
import com.belsatro.pathbuilder2e.backend.data.managers.managerspells.SpellInformation;
import com.belsatro.pathbuilder2e.backend.data.reports.ReportAbilityScores;
import com.belsatro.pathbuilder2e.backend.data.spellcasting.BonusSpellSlot;
import com.belsatro.pathbuilder2e.backend.data.spellcasting.PlayerSpell;
import com.belsatro.pathbuilder2e.backend.data.spellcasting.SpellCaster;
import com.belsatro.pathbuilder2e.backend.export.HtmlSpellbook;
import com.belsatro.pathbuilder2e.navigation.FragmentTemplate;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogBonusSpellSlots;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogProficiencyBuffs;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogSpells;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogSpellsFlexibleCollection;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogSpellsSignatureDisplay;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogSpellsSummonerRepertoire;
import com.belsatro.pathbuilder2e.navigation.views.fragmentspells.FragmentSpellsAlchemy;
import com.belsatro.pathbuilder2e.navigation.views.fragmentspells.FragmentSpellsImpulses;
import com.belsatro.pathbuilder2e.navigation.views.fragmentspells.FragmentSpellsPowers;
import com.belsatro.pathbuilder2e.navigation.views.fragmentspells.FragmentSpellsRituals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Fragment for the spells tab. Besides redrawing itself, it exposes updateSpellButton and
 * completeRest so code outside it can refresh a single slot row or apply a rest without a full
 * rebuild.
 */
public class FragmentSpells extends FragmentTemplate {
    /**
     * Set in onCreateView; updateAll uses it as the sign that the view exists and does nothing
     * while it is null.
     */
    private View rootView;

    private LinearLayout layoutParent;
    /**
     * Maps a slot reference to its button row. updateSpellButton only repaints slots found here,
     * and setSpells clears it before each rebuild. Regular and bonus slots are both registered,
     * but signature spell rows are not.
     */
    private HashMap<String, LinearLayout> hashMapSpellSlotButtons = new HashMap<>();
    /**
     * Caster reference, then spell rank, to the container holding that rank's spontaneous slot
     * icons. castSpellSpontaneous and completeRest read from it, so a caster and rank pair must be
     * registered by addSpontaneousSpellCasterButtons before either is used on it.
     */
    private HashMap<String, HashMap<Integer, LinearLayout>> hashMapSponanetousIcons = new HashMap<>();
    /**
     * Maps a slot reference to its row, for castSpellPrepared to toggle the spent look and for
     * completeRest to reset every row.
     */
    private HashMap<String, LinearLayout> hashMapPreparedCastingRows = new HashMap<>();
    /**
     * Maps a spell rank to that rank's layout. Each caster overwrites the entries for its own
     * ranks, and the signature spell pass then reads back the rank layouts of the caster it is
     * building.
     */
    private HashMap<Integer, LinearLayout> hashMapSpellLevels = new HashMap<>();

    /**
     * Public so other screens can refresh the focus powers section directly. completeRest also
     * calls setFocusPoints on it.
     */
    public FragmentSpellsPowers fragmentSpellsPowers;
    public FragmentSpellsRituals fragmentSpellsRituals;
    public FragmentSpellsImpulses fragmentSpellsImpulses;

    private FragmentSpellsAlchemy fragmentSpellsAlchemy;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the fragment framework adds the returned view to the
        // container.
        rootView = inflater.inflate(R.layout.playfragment_spells, container, false);
        layoutParent = rootView.findViewById(R.id.layout_parent);

        // The four helpers are built before updateAll runs, because updateAll calls a method on
        // each of them. They all draw into the same root view.
        fragmentSpellsAlchemy = new FragmentSpellsAlchemy(getMainActivity(), rootView);
        fragmentSpellsPowers = new FragmentSpellsPowers(getMainActivity(), rootView);
        fragmentSpellsRituals = new FragmentSpellsRituals(getMainActivity(), rootView);
        fragmentSpellsImpulses = new FragmentSpellsImpulses(getMainActivity(), rootView);

        LinearLayout layoutRest = rootView.findViewById(R.id.button_rest);
        TextView textRest = (TextView) layoutRest.getChildAt(0);
        textRest.setText("Restore All Spell Slots");
        // The restore button only opens a confirmation; nothing is reset until the user accepts
        // it.
        layoutRest.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view1) {
                confirmRest();
            }
        });

        // Draws everything once the root view is set, so the first display already shows the
        // current character.
        updateAll();
        return rootView;
    }

    /**
     * Asks the user to confirm a rest. On yes, it clears the stored cast state through the
     * character data and then calls completeRest to repaint the views. The order matters, because
     * completeRest redraws the spontaneous icons as unused but does not reset their stored counts
     * itself.
     */
    private void confirmRest() {
        new AlertDialog.Builder(getActivity())
                .setTitle("Restore All Spell Slots")
                .setMessage("Really restore all your spell and formula slots?")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        getCharacterData().clearAllSpellsCast();
                        completeRest();
                    }
                })
                .setNegativeButton(android.R.string.no, null).show();
    }

    /**
     * Full redraw of the tab. It does nothing before onCreateView has run. The spellcaster cards
     * come first, then the alchemy, powers, rituals and impulses sections, then the class DC rows.
     */
    public void updateAll() {
        if (rootView != null) {
            setSpells();
            fragmentSpellsAlchemy.addAlchemy();
            fragmentSpellsPowers.updatePowers();
            fragmentSpellsRituals.updateRituals();
            fragmentSpellsImpulses.updateImpulseSpells();
            setClassDC();
        }
    }

    /**
     * Fills the class DC rows as 10 + proficiency + key ability modifier. For example, a
     * proficiency total of 7 and a buffed key score giving +4 show "DC 21". With no dual class,
     * the main row uses class index 0 and the dual row stays hidden. With a dual class, the dual
     * row is filled from index 2 and the main row from index 1.
     */
    private void setClassDC() {
        ReportAbilityScores reportAbilityScores = getCharacterBuild().getPlayReportAbilityScores(getDataControl());
        LinearLayout layoutDualClass = rootView.findViewById(R.id.layout_class_dc_dual);
        // Hidden up front so a character without a dual class never shows a stale dual row from an
        // earlier draw.
        layoutDualClass.setVisibility(View.GONE);
        int index = 0;
        if (getCharacterData().getDualClass() != null) {
            index = 1;
            int masteryLevel = getDataControl().managerClasses.getClassMasteryLevel(getCharacterBuild(), 2);
            int ref = getDataControl().managerClasses.getKeyAbilityRef(getCharacterBuild(), 2, false);
            // The mastery level is turned into a number using the character level, so the same
            // training gives a larger total at higher levels.
            int profModifier = Proficiency.getFinalProficiencyTotal(getCharacterData(), masteryLevel, getCharacterData().getCharacterLevel());
            int abilityModifier = GeneralUtils.getAbilityMod(reportAbilityScores.abilityScoresBuffed[ref]);
            int classDC = 10 + profModifier + abilityModifier;

            layoutDualClass.setVisibility(View.VISIBLE);
            TextView textAbilityName = layoutDualClass.findViewById(R.id.textview_name);
            ImageView imageTraining = layoutDualClass.findViewById(R.id.imageview_training);
            TextView textAbility = layoutDualClass.findViewById(R.id.textview_ability);
            TextView textAbilityName2 = layoutDualClass.findViewById(R.id.textview_ability_label);
            TextView textProf = layoutDualClass.findViewById(R.id.textview_prof);

            // The label starts as the class name. Champion appends "Spellcasting " and Monk
            // replaces the whole label with "Ki Spells ", giving for example "Champion
            // Spellcasting DC 19".
            String ability = getCharacterData().getDualClass() + " ";
            if (getCharacterData().getDualClass().equals("Champion")) {
                ability += "Spellcasting ";
            } else if (getCharacterData().getDualClass().equals("Monk")) {
                ability = "Ki Spells ";
            }
            textAbilityName.setText(ability + "DC " + Integer.toString(classDC));
            imageTraining.setImageResource(GeneralUtils.getTrainingLevelImage(masteryLevel, getMainActivity()));
            textAbilityName2.setText(Constants.ARRAY_ABILITIES_SHORT[ref]);
            textAbility.setText(GeneralUtils.getSignedValue(abilityModifier));
            textProf.setText(Integer.toString(profModifier));
        }

        // index is 0 here unless the dual class branch above set it to 1.
        int masteryLevel = getDataControl().managerClasses.getClassMasteryLevel(getCharacterBuild(), index);
        int ref = getDataControl().managerClasses.getKeyAbilityRef(getCharacterBuild(), index, false);
        int profModifier = Proficiency.getFinalProficiencyTotal(getCharacterData(), masteryLevel, getCharacterData().getCharacterLevel());
        int abilityModifier = GeneralUtils.getAbilityMod(reportAbilityScores.abilityScoresBuffed[ref]);
        int classDC = 10 + profModifier + abilityModifier;

        LinearLayout layoutClass = rootView.findViewById(R.id.layout_class_dc);
        TextView textAbilityName = layoutClass.findViewById(R.id.textview_name);
        ImageView imageTraining = layoutClass.findViewById(R.id.imageview_training);
        TextView textAbility = layoutClass.findViewById(R.id.textview_ability);
        TextView textAbilityName2 = layoutClass.findViewById(R.id.textview_ability_label);
        TextView textProf = layoutClass.findViewById(R.id.textview_prof);

        String ability = getCharacterData().getClassName() + " ";
        if (getCharacterData().getClassName().equals("Champion")) {
            ability += "Spellcasting ";
        } else if (getCharacterData().getClassName().equals("Monk")) {
            ability = "Ki Spells ";
        }
        textAbilityName.setText(ability + "DC " + Integer.toString(classDC));
        imageTraining.setImageResource(GeneralUtils.getTrainingLevelImage(masteryLevel, getMainActivity()));
        textAbilityName2.setText(Constants.ARRAY_ABILITIES_SHORT[ref]);
        textAbility.setText(GeneralUtils.getSignedValue(abilityModifier));
        textProf.setText(Integer.toString(profModifier));
    }

    /**
     * Fills one caster's proficiency row with a spell DC and a spell attack, and makes the row
     * open the buff breakdown dialog. The training level comes from ManagerSpells, which takes
     * remastered rules and innate casting into account. The ability modifier comes from the
     * caster's casting ability in the buffed scores. BuffSet gives the item bonus and the
     * remaining buffs separately. The DC sums all of these, and the attack is built from the same
     * parts plus the spell attack buffs.
     */
    private void setSpellProficiencies(SpellCaster spellCaster, LinearLayout layout, TextView textSpellAttack) {
        int majorSpellListIndex = spellCaster.getSpellList(getDataControl(), getCharacterBuild());
        // Index 6 is looked up as index 0, so such casters share that proficiency entry.
        if (majorSpellListIndex == 6) {
            majorSpellListIndex = 0;
        }
        String majorSpellList = Proficiency.ARRAY_SPELL_PROFICIENCIES[majorSpellListIndex];
        Proficiency majorProficiency = getCharacterBuild().getProficiency(majorSpellList);

        TextView textAbilityName = layout.findViewById(R.id.textview_name);
        ImageView imageTraining = layout.findViewById(R.id.imageview_training);
        TextView textAbility = layout.findViewById(R.id.textview_ability);
        TextView textAbilityName2 = layout.findViewById(R.id.textview_ability_label);
        TextView textProf = layout.findViewById(R.id.textview_prof);
        TextView textItem = layout.findViewById(R.id.textview_item);

        // This training level is used for the icon and the proficiency number. It is also the
        // baseline that spell attack overrides must beat further down.
        int uppermostLevel = getDataControl().managerSpells.getSpellTrainingCheckingRemasteredAndInnate(getCharacterBuild(), majorProficiency, spellCaster.innate);
        imageTraining.setImageResource(GeneralUtils.getTrainingLevelImage(uppermostLevel, getMainActivity()));

        int profModifier = Proficiency.getFinalProficiencyTotal(getCharacterData(), uppermostLevel, getCharacterData().getCharacterLevel());
        textProf.setText(Integer.toString(profModifier));

        textAbilityName2.setText(Constants.ARRAY_ABILITIES_SHORT[spellCaster.getCastingAbilityRef(getDataControl(), getCharacterBuild())]);

        ReportAbilityScores reportAbilityScores = getCharacterBuild().getPlayReportAbilityScores(getDataControl());
        int abilityModifier = GeneralUtils.getAbilityMod(reportAbilityScores.abilityScoresBuffed[spellCaster.getCastingAbilityRef(getDataControl(), getCharacterBuild())]);
        // The colour is reset on every draw because the row view can show earlier styling.
        textAbility.setTextColor(getMainActivity().getResources().getColor(R.color.standard_text));
        textAbility.setText(GeneralUtils.getSignedValue(abilityModifier));

        BuffSet buffSet = new BuffSet(getDataControl(), getCharacterBuild(), majorProficiency);
        // Buffs other than the item bonus, which is read separately on the next lines. Only this
        // total decides the green or red styling of the DC, so an item bonus alone leaves the DC
        // in the standard colour.
        int totalBuff = buffSet.getTotalBuffExcludingItem();

        int itemBuff = buffSet.getTypedBuff(0);
        textItem.setText(GeneralUtils.getSignedValue(itemBuff));

        // Example: proficiency 6, ability +4, item +1 and other buffs 0 give DC 21.
        int classDC = 10 + profModifier + abilityModifier + itemBuff + totalBuff;
        String textDisplay = "DC " + classDC;
        // Under non-remastered rules the DC is prefixed with the spell list's proficiency name.
        // Under remastered rules only "DC n" is shown.
        if (!getCharacterBuild().isRemastered()) {
            textDisplay = majorSpellList + " " + textDisplay;
        }
        textAbilityName.setText(textDisplay);

        if (totalBuff > 0) {
            textAbilityName.setTextColor(getMainActivity().getResources().getColor(R.color.green));
            textAbilityName.setTypeface(null, Typeface.BOLD);
        } else if (totalBuff < 0) {
            textAbilityName.setTextColor(getMainActivity().getResources().getColor(R.color.red));
            textAbilityName.setTypeface(null, Typeface.BOLD);
        } else {
            textAbilityName.setTextColor(getMainActivity().getResources().getColor(R.color.standard_text));
            textAbilityName.setTypeface(null, Typeface.NORMAL);
        }

        int spellAttackBuffs = getDataControl().managerSpells.getSpellAttackBuff(getCharacterBuild());

        // The attack is the DC without its base 10, plus attack-only buffs. With DC 21 and an
        // attack buff of +1, that gives +12.
        int classAttack = classDC - 10 + spellAttackBuffs;
        // Overrides apply only if they are already reached at the current character level and
        // their increase is higher than the normal training level. The highest one wins. Example:
        // training 2 with an override of 3 from level 7, at character level 7, rebuilds the attack
        // from level 3 proficiency plus the same ability, item and buff values.
        if (getCharacterBuild().hashMapSpellAttackOverrides.size() > 0) {
            int maxModifier = uppermostLevel;
            for (GeneralIncreaseItem increaseItem : getCharacterBuild().hashMapSpellAttackOverrides.values()) {
                if (increaseItem.level <= getCharacterData().getCharacterLevel()) {
                    if (increaseItem.increase > maxModifier) {
                        maxModifier = increaseItem.increase;
                    }
                }
            }
            if (maxModifier > uppermostLevel) {
                int spellAttackOverrideModifier = Proficiency.getFinalProficiencyTotal(getCharacterData(), maxModifier, getCharacterData().getCharacterLevel());
                classAttack = spellAttackOverrideModifier + abilityModifier + itemBuff + totalBuff + spellAttackBuffs;
            }
        }
        textSpellAttack.setText("Spell Attack " + GeneralUtils.getSignedValue(classAttack));

        // The attack colour follows the non-item buffs plus the attack-only buffs. For example, +2
        // and -2 cancel out and leave the standard style.
        int totalAttackBuffs = totalBuff + spellAttackBuffs;
        if (totalAttackBuffs > 0) {
            textSpellAttack.setTextColor(getMainActivity().getResources().getColor(R.color.green));
            textSpellAttack.setTypeface(null, Typeface.BOLD);
        } else if (totalAttackBuffs < 0) {
            textSpellAttack.setTextColor(getMainActivity().getResources().getColor(R.color.red));
            textSpellAttack.setTypeface(null, Typeface.BOLD);
        } else {
            textSpellAttack.setTextColor(getMainActivity().getResources().getColor(R.color.standard_text));
            textSpellAttack.setTypeface(null, Typeface.NORMAL);
        }

        // The dialog gets the proficiency name, item bonus and ability as they were at this draw.
        // The listener is replaced whenever the card is rebuilt.
        layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                DialogProficiencyBuffs dialogFragmentBuff = new DialogProficiencyBuffs();
                Bundle bundle = new Bundle();
                bundle.putString("argumentProficiencyName", majorSpellList);
                bundle.putInt("argumentItemBonus", itemBuff);
                bundle.putInt("argumentAbilityRef", spellCaster.getCastingAbilityRef(getDataControl(), getCharacterBuild()));
                bundle.putBoolean("argumentIsWeapon", false);
                bundle.putString("argumentPetReference", null);
                dialogFragmentBuff.setArguments(bundle);
                getMainActivity().openDialogFragment(dialogFragmentBuff, "dialogProficiencyBuffs");
            }
        });

    }

    /**
     * Rebuilds all caster cards from scratch. It empties the parent layout and the slot button
     * map, then adds a card for each caster whose required level the character has reached. The
     * staves entry is skipped in the loop and always added last, with no level check. Other
     * casters come in HashMap key order, which is not fixed.
     */
    private void setSpells() {
        layoutParent.removeAllViews();
        hashMapSpellSlotButtons.clear();

        for (String spellCasterRef : getCharacterBuild().hashMapSpellCasters.keySet()) {
            if (!spellCasterRef.equals("Other Spells (Staves etc)")) {
                SpellCaster spellCaster = getCharacterBuild().hashMapSpellCasters.get(spellCasterRef);
                // A key mapped to null is skipped rather than drawn.
                if (spellCaster == null) {
                    continue;
                }
                if (getCharacterData().getCharacterLevel() < spellCaster.level) {
                    continue;
                }
                addCasterLayout(spellCasterRef, spellCaster);
            }
        }

        if (getCharacterBuild().hashMapSpellCasters.containsKey("Other Spells (Staves etc)")) {
            SpellCaster spellCaster = getCharacterBuild().hashMapSpellCasters.get("Other Spells (Staves etc)");
            if (spellCaster != null) {
                addCasterLayout("Other Spells (Staves etc)", spellCaster);
            }
        }
    }

    /**
     * Builds one caster card. It adds the optional summoner or flexible button, the proficiency
     * row, a collapsible header, the bonus slot and print buttons, and one section per spell rank
     * from 0 up to the caster's highest rank. Each rank gets its slot rows, its bonus rows and,
     * for spontaneous or flexible casters, a row of slot icons. Signature spells found along the
     * way are then listed again under every rank they may be cast at.
     */
    private void addCasterLayout(final String spellCasterRef, final SpellCaster spellCaster) {
        final LinearLayout spellCasterLayout = (LinearLayout) getMainActivity().getLayoutInflater().inflate(R.layout.layout_spellcaster, null);
        // One button view serves two purposes. Summoners at character level 5 or higher get the
        // repertoire dialog. Otherwise flexible casters get the same button relabelled to open the
        // flexible collection dialog. A summoner below level 5 gets neither.
        if (spellCaster.isSummoner() && getCharacterData().getCharacterLevel() >= 5) {
            LinearLayout buttonSummonerRepertoire = spellCasterLayout.findViewById(R.id.button_summoner_repertoire);
            buttonSummonerRepertoire.setVisibility(View.VISIBLE);
            buttonSummonerRepertoire.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    DialogSpellsSummonerRepertoire dialog = new DialogSpellsSummonerRepertoire();
                    Bundle bundle = new Bundle();
                    bundle.putString("argumentCasterRef", spellCasterRef);
                    dialog.setArguments(bundle);
                    getMainActivity().openDialogFragment(dialog, "dialogSpellsSummonerRepertoire");
                }
            });
        } else if (spellCaster.flexibleCaster) {
            LinearLayout buttonFlexible = spellCasterLayout.findViewById(R.id.button_summoner_repertoire);
            buttonFlexible.setVisibility(View.VISIBLE);
            TextView textFlexible = (TextView) buttonFlexible.getChildAt(0);
            textFlexible.setText("Set Flexible Collection");

            buttonFlexible.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    DialogSpellsFlexibleCollection dialog = new DialogSpellsFlexibleCollection();
                    Bundle bundle = new Bundle();
                    bundle.putString("argumentCasterRef", spellCasterRef);
                    dialog.setArguments(bundle);
                    getMainActivity().openDialogFragment(dialog, "dialogSpellsFlexibleCollection");
                }
            });
        }

        LinearLayout layoutProficiencySpellcaster = spellCasterLayout.findViewById(R.id.layout_proficiency_spellcaster);
        // The staves entry, and casters marked to hide proficiencies, lose the whole proficiency
        // block. So no DC or attack is computed for them.
        if (spellCaster.casterName.equals("Other Spells (Staves etc)") || spellCaster.hideProficiencies) {
            LinearLayout layoutProficiencyHolder = spellCasterLayout.findViewById(R.id.layout_proficiency_holder);
            layoutProficiencyHolder.setVisibility(View.GONE);
        } else {
            setSpellProficiencies(spellCaster, layoutProficiencySpellcaster, (TextView) spellCasterLayout.findViewById(R.id.textview_spell_attack));
        }

        // Added before its contents are filled. The rows built below appear as they are attached.
        layoutParent.addView(spellCasterLayout);

        TextView spellCasterTextHeader = spellCasterLayout.findViewById(R.id.textview_header);
        // An override display name, when set, replaces the map key in the header. The key is still
        // used for every dialog and lookup.
        if (spellCaster.overrideDisplayName != null) {
            spellCasterTextHeader.setText(spellCaster.overrideDisplayName);
        } else {
            spellCasterTextHeader.setText(spellCasterRef);
        }

        // Tapping the header shows or hides the caster's detail section.
        spellCasterTextHeader.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                LinearLayout layoutCasterDetail = spellCasterLayout.findViewById(R.id.layout_caster_detail);
                if (layoutCasterDetail.getVisibility() == View.VISIBLE) {
                    layoutCasterDetail.setVisibility(View.GONE);
                } else {
                    layoutCasterDetail.setVisibility(View.VISIBLE);
                }
            }
        });

        LinearLayout layoutSpellParents = spellCasterLayout.findViewById(R.id.layout_spells_parent);
        LinearLayout.LayoutParams entryParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Shared by every rank layout of this caster, giving each a 5dp top gap.
        entryParams.setMargins(0, GeneralUtils.getPixelFromDP(getResources(), 5), 0, 0);

        LinearLayout buttonSetBonus = spellCasterLayout.findViewById(R.id.button_set_bonus_spells);
        if (spellCaster.hasBonusSlots) {
            buttonSetBonus.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    DialogBonusSpellSlots dialog = new DialogBonusSpellSlots();
                    Bundle bundle = new Bundle();
                    bundle.putString("argumentCasterRef", spellCasterRef);
                    dialog.setArguments(bundle);
                    getMainActivity().openDialogFragment(dialog, "dialogBonusSpellSlots");
                }
            });
        } else {
            buttonSetBonus.setVisibility(View.GONE);
        }

        LinearLayout buttonPrint = spellCasterLayout.findViewById(R.id.button_print);
        buttonPrint.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Spellbook casters are asked whether to print every spell in the book. Yes passes
                // true to HtmlSpellbook and No passes false. All other casters print straight away
                // with false.
                if (spellCaster.spellbookCaster) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle("Printing")
                            .setMessage("Include all spells in your spellbook?")
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    String text = new HtmlSpellbook(getDataControl(), getCharacterBuild(), spellCaster, true).getHtml();
                                    GeneralUtils.printHtml(getMainActivity(), text);
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    String text = new HtmlSpellbook(getDataControl(), getCharacterBuild(), spellCaster, false).getHtml();
                                    GeneralUtils.printHtml(getMainActivity(), text);
                                }
                            })
                            .show();

                } else {
                    String text = new HtmlSpellbook(getDataControl(), getCharacterBuild(), spellCaster, false).getHtml();
                    GeneralUtils.printHtml(getMainActivity(), text);
                }
            }
        });

        int maxSpellLevel = spellCaster.getMaxSpellLevel(getCharacterData().getCharacterLevel());

        ArrayList<SignatureSortableSpell> listSignatureSpells = new ArrayList<>();
        // Rank 0 holds cantrips. Every rank is inflated and registered in hashMapSpellLevels even
        // if it is hidden later, so the signature pass can find it.
        for (int spellLevel = 0; spellLevel <= maxSpellLevel; spellLevel++) {
            LinearLayout layoutSpellLevel = (LinearLayout) getMainActivity().getLayoutInflater().inflate(R.layout.layout_spellcaster_spelllevel, null);
            hashMapSpellLevels.put(spellLevel, layoutSpellLevel);

            layoutSpellLevel.setLayoutParams(entryParams);
            layoutSpellParents.addView(layoutSpellLevel);

            TextView spellCasterMiniTextHeader = layoutSpellLevel.findViewById(R.id.textview_spell_level);
            spellCasterMiniTextHeader.setText("Spell Rank " + Integer.toString(spellLevel));
            if (spellLevel == 0) {
                // Cantrips are shown at half the character level, rounded up. Level 7 gives
                // ceil(3.5) = 4, so the header reads "Cantrips (Heightened Rank 4)". Levels 1 and
                // 2 give 1 and keep the plain "Cantrips".
                int heightCalc = (int) Math.ceil(getCharacterData().getCharacterLevel() * 1.0 / 2.0);
                String cantripText = "Cantrips";
                if (heightCalc > 1) {
                    cantripText = "Cantrips (Heightened Rank " + heightCalc + ")";
                }
                spellCasterMiniTextHeader.setText(cantripText);
            }

            // Spontaneous and flexible casters get a row of slot icons on each rank above 0. The
            // signature cast buttons below depend on this, because they use these icons.
            if ((spellCaster.typeCaster == 0 || spellCaster.flexibleCaster) && spellLevel > 0) { //if not prepared OR spontaneous flexible caster
                addSpontaneousSpellCasterButtons(layoutSpellLevel, spellCaster, spellLevel, spellCasterRef);
            }

            LinearLayout layoutSpellLevelParent = layoutSpellLevel.findViewById(R.id.layout_spell_level_parent);
            // A result of -1 adds no slot rows, because the row loop runs zero times. For
            // visibility it counts as 0, before the bonus spells at this rank are added.
            int numSpellSlots = spellCaster.getSpellsRepetoire(getCharacterBuild(), getCharacterData().getCharacterLevel(), spellLevel);
            int numCasts = numSpellSlots;
            if (numCasts == -1) {
                numCasts = 0;
            }

            numCasts += spellCaster.getNumBonusSpellsAtSpellLevel(spellLevel);

            if (spellCaster.flexibleCaster) {
                Log.e("Pathbuilder 2e", "spelllevel " + spellLevel);
                Log.e("Pathbuilder 2e", "total spells " + numCasts);
                Log.e("Pathbuilder 2e", "spellslots " + numSpellSlots);
            }


            // Ranks with nothing to cast are hidden, with two exceptions. Summoners keep their top
            // two ranks; with a maximum of 5, empty ranks 0 to 3 are hidden and ranks 4 and 5
            // stay. Flexible casters keep every rank.
            if (numCasts < 1) {
                if (spellCaster.isSummoner()) {
                    if (spellLevel < maxSpellLevel - 1) {
                        layoutSpellLevel.setVisibility(View.GONE);
                    }
                } else if (!spellCaster.flexibleCaster) {
                    layoutSpellLevel.setVisibility(View.GONE);
                }
            }

            // One row per slot. The slot reference from getSpellSlotReference is the key shared by
            // the maps, the spent list, the player spell map and the dialogs.
            for (int i = 0; i < numSpellSlots; i++) {
                LinearLayout layoutButtonRow = (LinearLayout) getMainActivity().getLayoutInflater().inflate(R.layout.layout_spellcaster_button_row, null);
                layoutSpellLevelParent.addView(layoutButtonRow);

                final String spellSlotRef = spellCaster.getSpellSlotReference(spellLevel, i);

                final LinearLayout buttonCast = layoutButtonRow.findViewById(R.id.button_cast);
                // Cantrips and summoner slots get no cast button; only their spell can be set.
                if (spellLevel == 0 || spellCaster.isSummoner()) {
                    buttonCast.setVisibility(View.GONE);
                } else {
                    final int finalSpellLevelPrepared = spellLevel;
                    buttonCast.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            castSpell(spellCasterRef, spellCaster, finalSpellLevelPrepared, spellSlotRef, false);
                        }
                    });
                }

                LinearLayout buttonSetSpell = layoutButtonRow.findViewById(R.id.button_set_spell);
                hashMapSpellSlotButtons.put(spellSlotRef, layoutButtonRow);
                final int finalSpellLevel = spellLevel;
                buttonSetSpell.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        DialogSpells dialogSpells = new DialogSpells();
                        Bundle bundle = new Bundle();
                        bundle.putInt("argumentSpellLevel", finalSpellLevel);
                        bundle.putString("argumentCasterRef", spellCasterRef);
                        bundle.putString("argumentSpellSlotRef", spellSlotRef);
                        dialogSpells.setArguments(bundle);
                        getMainActivity().openDialogFragment(dialogSpells, "dialogSpells");
                    }
                });

                // Slots in the spent list are greyed on creation, so a rebuild keeps the cast
                // state stored in the character data.
                if (getCharacterData().getListSpentSpellSlots().contains(spellSlotRef)) {
                    TextView textCast = buttonCast.findViewById(R.id.textview_cast);
                    TextView textName = layoutButtonRow.findViewById(R.id.textview_spell_name);

                    buttonCast.setBackgroundResource(R.drawable.custom_button_background_off);
                    buttonSetSpell.setBackgroundResource(R.drawable.custom_button_background_off);
                    textCast.setTextColor(getResources().getColor(R.color.grey_2));
                    textName.setTextColor(getResources().getColor(R.color.grey_2));
                }

                hashMapPreparedCastingRows.put(spellSlotRef, layoutButtonRow);
                // Both maps are filled before updateSpellButton runs, because that method finds
                // the row through hashMapSpellSlotButtons.
                updateSpellButton(spellCaster, spellSlotRef, finalSpellLevel);

                // A slot becomes a signature candidate only if it has a spell assigned, the caster
                // calls it a signature spell at this rank, and the spell's information can be
                // found. Its original rank is kept for the rank pass below.
                if (getCharacterData().getHashMapPlayerSpells().containsKey(spellSlotRef)) {
                    PlayerSpell playerSpell = getCharacterData().getHashMapPlayerSpells().get(spellSlotRef);
                    if (playerSpell != null) {
                        if (spellCaster.isSignatureSpell(getDataControl(), getCharacterBuild(), spellSlotRef, finalSpellLevel)) {
                            SpellInformation spellInformation = getDataControl().managerSpells.getSpellInformation(getCharacterBuild(), playerSpell.spellName);
                            if (spellInformation != null) {
                                listSignatureSpells.add(new SignatureSortableSpell(spellSlotRef, playerSpell, spellInformation, spellLevel));
                            }
                        }
                    }
                }
            }


            final int finalSpellLevel = spellLevel;

            LinearLayout layoutBonusSpellSlot = layoutSpellLevel.findViewById(R.id.layout_bonus_spell);
            LinearLayout layoutSpellLevelBonusParent = layoutSpellLevel.findViewById(R.id.layout_spell_level_bonus_parent);

            // Bonus slots are fetched again for every rank and filtered to those at this rank that
            // are added as prepared and already available at the current character level.
            HashMap<String, BonusSpellSlot> hashMapBonusSlots = spellCaster.getHashMapBonusSpell(getDataControl(), getCharacterBuild());
            HashMap<String, ArrayList<LinearLayout>> hashMapHeaderRows = new HashMap<>();
            for (final String bonusSpellSlotRef : hashMapBonusSlots.keySet()) {
                BonusSpellSlot bonusSpellSlot = hashMapBonusSlots.get(bonusSpellSlotRef);
                if (bonusSpellSlot.spellLevel == finalSpellLevel && bonusSpellSlot.addPrepared) {
                    if (bonusSpellSlot.isAvailableAtCharacterLevel(getCharacterData().getCharacterLevel())) {
                        layoutBonusSpellSlot.setVisibility(View.VISIBLE);

                        LinearLayout layoutButtonRow = (LinearLayout) getMainActivity().getLayoutInflater().inflate(R.layout.layout_spellcaster_button_row, null);

                        String header = bonusSpellSlot.header;
                        // Slots without a header are grouped under "Bonus Spell". Rows are
                        // collected per header first, so each header label is written once above
                        // its rows.
                        if (header == null) {
                            header = "Bonus Spell";
                        }
                        if (!hashMapHeaderRows.containsKey(header)) {
                            hashMapHeaderRows.put(header, new ArrayList<LinearLayout>());
                        }
                        hashMapHeaderRows.get(header).add(layoutButtonRow);

                        final LinearLayout buttonCast = layoutButtonRow.findViewById(R.id.button_cast);
                        if (finalSpellLevel == 0) {
                            buttonCast.setVisibility(View.GONE);
                        } else {
                            // Passes bonus as true, so a flexible caster's bonus slot is toggled
                            // like a prepared slot rather than using the spontaneous icons.
                            buttonCast.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View view) {
                                    castSpell(spellCasterRef, spellCaster, finalSpellLevel, bonusSpellSlotRef, true);
                                }
                            });
                        }

                        LinearLayout buttonSetSpell = layoutButtonRow.findViewById(R.id.button_set_spell);
                        hashMapSpellSlotButtons.put(bonusSpellSlotRef, layoutButtonRow);
                        buttonSetSpell.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View view) {
                                DialogSpells dialogSpells = new DialogSpells();
                                Bundle bundle = new Bundle();
                                bundle.putInt("argumentSpellLevel", finalSpellLevel);
                                bundle.putString("argumentCasterRef", spellCasterRef);
                                bundle.putString("argumentSpellSlotRef", bonusSpellSlotRef);
                                bundle.putBoolean("argumentBonusSpellSlot", true);
                                dialogSpells.setArguments(bundle);
                                getMainActivity().openDialogFragment(dialogSpells, "dialogSpells");
                            }
                        });

                        // Unlike the regular rows above, the cast text is looked up from the whole
                        // row. The greying is the same.
                        if (getCharacterData().getListSpentSpellSlots().contains(bonusSpellSlotRef)) {
                            TextView textCast = layoutButtonRow.findViewById(R.id.textview_cast);
                            TextView textName = layoutButtonRow.findViewById(R.id.textview_spell_name);
                            buttonCast.setBackgroundResource(R.drawable.custom_button_background_off);
                            buttonSetSpell.setBackgroundResource(R.drawable.custom_button_background_off);
                            textCast.setTextColor(getResources().getColor(R.color.grey_2));
                            textName.setTextColor(getResources().getColor(R.color.grey_2));
                        }

                        hashMapPreparedCastingRows.put(bonusSpellSlotRef, layoutButtonRow);
                        updateSpellButton(spellCaster, bonusSpellSlotRef, finalSpellLevel);


                        if (getCharacterData().getHashMapPlayerSpells().containsKey(bonusSpellSlotRef)) {
                            PlayerSpell playerSpell = getCharacterData().getHashMapPlayerSpells().get(bonusSpellSlotRef);
                            if (playerSpell != null) {
                                if (spellCaster.isSignatureSpell(getDataControl(), getCharacterBuild(), bonusSpellSlotRef, finalSpellLevel)) {
                                    SpellInformation spellInformation = getDataControl().managerSpells.getSpellInformation(getCharacterBuild(), playerSpell.spellName);
                                    if (spellInformation != null) {
                                        listSignatureSpells.add(new SignatureSortableSpell(bonusSpellSlotRef, playerSpell, spellInformation, spellLevel));
                                    }
                                }
                            }
                        }

                    }
                }
            }

            // Headers follow HashMap order. Rows under a header keep the order in which the slots
            // were visited.
            for (String headerText : hashMapHeaderRows.keySet()) {
                TextView textSmall = (TextView) getMainActivity().getLayoutInflater().inflate(R.layout.text_view_small, null);
                textSmall.setText(headerText);

                layoutSpellLevelBonusParent.addView(textSmall);

                for (LinearLayout rowLayout : hashMapHeaderRows.get(headerText)) {
                    layoutSpellLevelBonusParent.addView(rowLayout);
                }
            }

            // This check counts the rows actually added. So a non-flexible rank with no slot rows
            // and no bonus rows is hidden here, even where the summoner check above left it
            // visible.
            if (layoutSpellLevelParent.getChildCount() == 0 && layoutSpellLevelBonusParent.getChildCount() == 0 && !spellCaster.flexibleCaster) {
                layoutSpellLevel.setVisibility(View.GONE);
            }
        }

        // list the signature spells under every spell rank they can be cast at
        if (listSignatureSpells.size() > 0) {
            // Signature spells are only relisted when the caster reaches at least rank 2. The pass
            // runs over ranks 1 to the maximum and skips cantrips.
            if (maxSpellLevel > 1) {
                for (int i = 1; i <= maxSpellLevel; i++) {
                    ArrayList<SignatureSortableSpell> signatureSpellLevel = new ArrayList<>();
                    for (SignatureSortableSpell signatureSpell : listSignatureSpells) {
                        if (signatureSpell.showSignatureSpellAtSpellLevel(getCharacterBuild(), i)) {
                            signatureSpellLevel.add(signatureSpell);
                        }
                    }
                    if (signatureSpellLevel.size() > 0) {
                        // The rank loop above has just stored this caster's layout for every rank
                        // up to maxSpellLevel, so the lookup finds this caster's own section.
                        if (hashMapSpellLevels.containsKey(i)) {
                            LinearLayout layoutSignatureSpells = hashMapSpellLevels.get(i).findViewById(R.id.layout_signature_spells);
                            TextView headerSignatureSpell = (TextView) getMainActivity().getLayoutInflater().inflate(R.layout.text_view_small, null);
                            headerSignatureSpell.setText(Html.fromHtml("Signature Spells &#9734;"));
                            layoutSignatureSpells.addView(headerSignatureSpell);

                            for (final SignatureSortableSpell signatureSortableSpell : signatureSpellLevel) {
                                LinearLayout layoutButtonRow = (LinearLayout) getMainActivity().getLayoutInflater().inflate(R.layout.layout_spellcaster_button_row, null);
                                layoutSignatureSpells.addView(layoutButtonRow);

                                final int finalSpellLevel1 = i;
                                LinearLayout buttonCast = layoutButtonRow.findViewById(R.id.button_cast);
                                // Casting a signature spell uses the spontaneous icon pool of the
                                // rank it is listed under, not the rank of its original slot. It
                                // therefore needs that caster and rank to be registered in
                                // hashMapSponanetousIcons.
                                buttonCast.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View view) {
                                        castSpellSpontaneous(spellCasterRef, finalSpellLevel1);
                                    }
                                });

                                LinearLayout buttonSet = layoutButtonRow.findViewById(R.id.button_set_spell);
                                // The set button opens a read-only signature display for the
                                // spell's unique ID, not the slot picker.
                                buttonSet.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View view) {
                                        DialogSpellsSignatureDisplay dialogSpells = new DialogSpellsSignatureDisplay();
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("argumentSpellLevel", finalSpellLevel1);
                                        bundle.putString("argumentCasterRef", spellCasterRef);
                                        bundle.putString("argumentSpellID", signatureSortableSpell.getSpellInformation().uniqueID);
                                        dialogSpells.setArguments(bundle);
                                        getMainActivity().openDialogFragment(dialogSpells, "dialogSpellsSignatureDisplay");
                                    }
                                });

                                TextView textName = layoutButtonRow.findViewById(R.id.textview_spell_name);
                                // Name and action symbol are worked out for the listed rank i
                                // using the original slot reference, so a heightened version can
                                // be shown. These rows are not registered in
                                // hashMapSpellSlotButtons, so updateSpellButton never refreshes
                                // them.
                                String displaySpell = spellCaster.getSpellSelectionDisplay(getDataControl(), getCharacterBuild(), signatureSortableSpell.getOriginalReference(), i);
                                textName.setText(Html.fromHtml(displaySpell));

                                final String currentSpellName = spellCaster.getSpellNameIgnoreHeighten(getCharacterBuild(), signatureSortableSpell.getOriginalReference(), i);
                                SpellInformation spellInformation = getDataControl().managerSpells.getSpellInformation(getCharacterBuild(), currentSpellName);

                                LinearLayout actionHolder = layoutButtonRow.findViewById(R.id.layout_action_holder);
                                if (spellInformation != null) {
                                    GeneralUtils.setActionSymbol(getMainActivity(), actionHolder, spellInformation.actions);
                                } else {
                                    // When no spell information is found, the fixed value -2 is
                                    // passed in place of an action count. updateSpellButton does
                                    // the same.
                                    GeneralUtils.setActionSymbol(getMainActivity(), actionHolder, -2);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Repaints one registered slot row's name, colour and action symbol. Unregistered references
     * are ignored. If the slot is blended, the row shows the rank it was blended to, loses its
     * cast button and stops there. Otherwise the display text goes through Html.fromHtml and turns
     * red when it is exactly "Not Selected".
     */
    public void updateSpellButton(SpellCaster spellCaster, String spellSlotRef, int spellLevel) {
        if (hashMapSpellSlotButtons.containsKey(spellSlotRef)) {
            LinearLayout buttonRow = hashMapSpellSlotButtons.get(spellSlotRef);
            TextView textName = buttonRow.findViewById(R.id.textview_spell_name);

            //check for blended:
            if (getCharacterData().hashMapSpellBlending.containsKey(spellCaster.casterName)) {
                BlendedSpell blendedSpell = ManagerSpells.isSlotBlended(getCharacterBuild(), spellCaster.casterName, spellSlotRef);
                if (blendedSpell != null) {
                    String displayText = "Blended to Spell Rank " + blendedSpell.getLevelTo();
                    textName.setText(displayText);
                    textName.setTextColor(getMainActivity().getResources().getColor(R.color.grey_2));

                    LinearLayout castButton = buttonRow.findViewById(R.id.button_cast);
                    castButton.setVisibility(View.GONE);

                    LinearLayout actionHolder = hashMapSpellSlotButtons.get(spellSlotRef).findViewById(R.id.layout_action_holder);
                    GeneralUtils.setActionSymbol(getMainActivity(), actionHolder, -2);
                    return;
                }
            }
            String displayText = spellCaster.getSpellSelectionDisplay(getDataControl(), getCharacterBuild(), spellSlotRef, spellLevel);
            textName.setText(Html.fromHtml(displayText));
            if (displayText.equals("Not Selected")) {
                textName.setTextColor(getResources().getColor(R.color.red));
            } else {
                textName.setTextColor(getResources().getColor(R.color.standard_text));
            }

            // The action symbol uses the spell name without heightening, so the lookup in
            // ManagerSpells finds the base spell entry.
            final String currentSpellName = spellCaster.getSpellNameIgnoreHeighten(getCharacterBuild(), spellSlotRef, spellLevel);
            SpellInformation spellInformation = getDataControl().managerSpells.getSpellInformation(getCharacterBuild(), currentSpellName);

            LinearLayout actionHolder = hashMapSpellSlotButtons.get(spellSlotRef).findViewById(R.id.layout_action_holder);
            if (spellInformation != null) {
                GeneralUtils.setActionSymbol(getMainActivity(), actionHolder, spellInformation.actions);
            } else {
                GeneralUtils.setActionSymbol(getMainActivity(), actionHolder, -2);
            }
        }
    }

    /**
     * Redraws a rank's spontaneous slot icons: one 30dp square icon per slot, with 5dp margins.
     * The last icons, as many as have been cast, are drawn off. Example: 3 slots with 1 cast gives
     * positions 0 and 1 on and position 2 off, because only 2 + 1 >= 3. Listeners are then
     * attached by setSpontanseousButtonsAfterManual, and the container is registered for later
     * casts and rests.
     */
    private void addSpontaneousSpellCasterButtons(LinearLayout layoutSpellLevel, SpellCaster spellCaster, int spellLevel, final String spellCasterRef) {
        LinearLayout layoutSignatureSpellSlotSpontaneousParent = layoutSpellLevel.findViewById(R.id.layout_spell_slot_spontaneous_parent);
        // Emptied first, so redrawing never stacks a second set of icons.
        layoutSignatureSpellSlotSpontaneousParent.removeAllViews();
        int rowHeight = GeneralUtils.getPixelFromDP(getResources(), 30);
        int margin = GeneralUtils.getPixelFromDP(getResources(), 5);
        LinearLayout.LayoutParams entryParams = new LinearLayout.LayoutParams(rowHeight, rowHeight);
        entryParams.setMargins(margin, margin, margin, margin);
        int numSpellsSpontanesouslyCasted = getCharacterData().getNumSpontaneousSpellsCast(spellCasterRef, spellLevel);
        int totalSpontaneousSpellsCasts = spellCaster.getSpontaneousSpellsMax(getCharacterData().getCharacterLevel(), spellLevel);

        for (int i = 0; i < totalSpontaneousSpellsCasts; i++) {
            ImageView imageSpellSlot = (ImageView) getMainActivity().getLayoutInflater().inflate(R.layout.layout_spellcaster_spellslot_icon, null);
            if (i + numSpellsSpontanesouslyCasted >= totalSpontaneousSpellsCasts) { //spell slot has been casted
                imageSpellSlot.setImageDrawable(getResources().getDrawable(R.drawable.icon_spellslot_off));
            }
            imageSpellSlot.setLayoutParams(entryParams);
            layoutSignatureSpellSlotSpontaneousParent.addView(imageSpellSlot);
        }
        setSpontanseousButtonsAfterManual(spellCasterRef, spellLevel, totalSpontaneousSpellsCasts, numSpellsSpontanesouslyCasted, layoutSignatureSpellSlotSpontaneousParent);

        if (!hashMapSponanetousIcons.containsKey(spellCasterRef)) {
            hashMapSponanetousIcons.put(spellCasterRef, new HashMap<Integer, LinearLayout>());
        }
        hashMapSponanetousIcons.get(spellCasterRef).put(spellLevel, layoutSignatureSpellSlotSpontaneousParent);
    }

    /**
     * Sends a cast to the right handler and saves afterwards. Spontaneous casters, and flexible
     * casters using a non-bonus slot, use up an icon at the rank. Everything else toggles the
     * slot's spent state.
     */
    private void castSpell(String spellCasterRef, SpellCaster spellCaster, int spellLevel, String spellSlotRef, Boolean bonus) {
        if (spellCaster.typeCaster == 0 || (spellCaster.flexibleCaster && !bonus)) { //spontenous
            castSpellSpontaneous(spellCasterRef, spellLevel);
        } else { //prepared
            castSpellPrepared(spellCasterRef, spellCaster, spellLevel, spellSlotRef);
        }
        getMainActivity().autoSave();
    }

    /**
     * Uses up one spontaneous slot at a rank. The number of icons in the container serves as the
     * maximum. When the stored cast count already equals it, a toast is shown and nothing changes.
     * Otherwise the count goes up by one and the icons are redrawn. Throws if no container is
     * registered for the caster and rank.
     */
    private void castSpellSpontaneous(final String spellCasterRef, final int spellLevel) {
        LinearLayout layoutSignatureSpellSlotSpontaneousParent = hashMapSponanetousIcons.get(spellCasterRef).get(spellLevel);
        int childCount = layoutSignatureSpellSlotSpontaneousParent.getChildCount();
        int numSpellsSpontanesouslyCasted = getCharacterData().getNumSpontaneousSpellsCast(spellCasterRef, spellLevel);
        if (numSpellsSpontanesouslyCasted == childCount) {
            //no spell slots left
            Toast.makeText(getContext(), "You don't have any spell slots left to cast with!", Toast.LENGTH_LONG).show();
        } else {
            getCharacterData().setNumSpontaneousSpellsCast(spellCasterRef, spellLevel, numSpellsSpontanesouslyCasted + 1);
            setSpontanseousButtonsAfterManual(spellCasterRef, spellLevel, childCount, numSpellsSpontanesouslyCasted + 1, layoutSignatureSpellSlotSpontaneousParent);
        }
    }

    /**
     * Sets every icon's image and click behaviour for the given cast count, with the same rule as
     * above: icon i is off when i + cast >= total. Tapping an off icon restores one slot and
     * tapping an on icon spends one, whichever icon it is. The listeners read the current count
     * from the character data when tapped, so they stay correct after other changes.
     */
    private void setSpontanseousButtonsAfterManual(final String spellCasterRef, final int spellLevel, final int totalSpontaneousSpellsCasts, int numSpellsSpontanesouslyCasted, final LinearLayout layoutSignatureSpellSlotSpontaneousParent) {
        for (int i = 0; i < totalSpontaneousSpellsCasts; i++) {
            ImageView imageSpellSlot = (ImageView) layoutSignatureSpellSlotSpontaneousParent.getChildAt(i);
            if (i + numSpellsSpontanesouslyCasted >= totalSpontaneousSpellsCasts) { //spell slot has been casted
                imageSpellSlot.setImageDrawable(getResources().getDrawable(R.drawable.icon_spellslot_off));
                imageSpellSlot.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        int numSpellsSpontanesouslyCasted = getCharacterData().getNumSpontaneousSpellsCast(spellCasterRef, spellLevel);
                        numSpellsSpontanesouslyCasted -= 1;
                        getCharacterData().setNumSpontaneousSpellsCast(spellCasterRef, spellLevel, numSpellsSpontanesouslyCasted);
                        setSpontanseousButtonsAfterManual(spellCasterRef, spellLevel, totalSpontaneousSpellsCasts, numSpellsSpontanesouslyCasted, layoutSignatureSpellSlotSpontaneousParent);
                    }
                });
            } else {
                imageSpellSlot.setImageDrawable(getResources().getDrawable(R.drawable.icon_spellslot));
                imageSpellSlot.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        int numSpellsSpontanesouslyCasted = getCharacterData().getNumSpontaneousSpellsCast(spellCasterRef, spellLevel);
                        numSpellsSpontanesouslyCasted += 1;
                        getCharacterData().setNumSpontaneousSpellsCast(spellCasterRef, spellLevel, numSpellsSpontanesouslyCasted);
                        setSpontanseousButtonsAfterManual(spellCasterRef, spellLevel, totalSpontaneousSpellsCasts, numSpellsSpontanesouslyCasted, layoutSignatureSpellSlotSpontaneousParent);
                    }
                });
            }
        }
    }

    /**
     * Toggles a prepared slot between spent and available. This changes both the spent list and
     * the row styling. Nothing happens if the row is not registered or no spell is assigned to the
     * slot.
     */
    private void castSpellPrepared(String spellCasterRef, SpellCaster spellCaster, int spellLevel, String spellSlotRef) {
        if (hashMapPreparedCastingRows.containsKey(spellSlotRef)) {
            if (getCharacterData().getHashMapPlayerSpells().containsKey(spellSlotRef)) {
                LinearLayout layoutButtonRow = hashMapPreparedCastingRows.get(spellSlotRef);

                LinearLayout buttonCast = layoutButtonRow.findViewById(R.id.button_cast);
                TextView textCast = buttonCast.findViewById(R.id.textview_cast);

                LinearLayout buttonSet = layoutButtonRow.findViewById(R.id.button_set_spell);
                TextView textSpellName = buttonSet.findViewById(R.id.textview_spell_name);

                if (getCharacterData().getListSpentSpellSlots().contains(spellSlotRef)) {
                    buttonCast.setBackgroundResource(R.drawable.custom_button_background);
                    buttonSet.setBackgroundResource(R.drawable.custom_button_background);
                    textCast.setTextColor(getResources().getColor(R.color.standard_text));
                    textSpellName.setTextColor(getResources().getColor(R.color.standard_text));
                    getCharacterData().getListSpentSpellSlots().remove(spellSlotRef);

                } else {
                    buttonCast.setBackgroundResource(R.drawable.custom_button_background_off);
                    buttonSet.setBackgroundResource(R.drawable.custom_button_background_off);
                    textCast.setTextColor(getResources().getColor(R.color.grey_2));
                    textSpellName.setTextColor(getResources().getColor(R.color.grey_2));
                    getCharacterData().getListSpentSpellSlots().add(spellSlotRef);
                }
            }
        }
    }

    /**
     * Repaints the screen after a rest and resets rest-based resources. Spontaneous icons are
     * redrawn as all unused; their stored counts are not changed here. Every prepared row gets the
     * available style, with unassigned slots named in red. It then resets infused reagents,
     * formula counts, spell points and focus points, and refreshes the alchemy section and other
     * screens.
     */
    public void completeRest() {
        for (String spellCasterRef : hashMapSponanetousIcons.keySet()) {
            for (int spellLevel : hashMapSponanetousIcons.get(spellCasterRef).keySet()) {
                LinearLayout layoutSignatureSpellSlotSpontaneousParent = hashMapSponanetousIcons.get(spellCasterRef).get(spellLevel);
                // Passing 0 cast with the container's child count as the total turns every icon
                // on.
                setSpontanseousButtonsAfterManual(spellCasterRef, spellLevel, layoutSignatureSpellSlotSpontaneousParent.getChildCount(), 0, layoutSignatureSpellSlotSpontaneousParent);
            }
        }

        for (String spellSlotRef : hashMapPreparedCastingRows.keySet()) {
            LinearLayout layoutButtonRow = hashMapPreparedCastingRows.get(spellSlotRef);
            LinearLayout buttonCast = layoutButtonRow.findViewById(R.id.button_cast);
            TextView textCast = layoutButtonRow.findViewById(R.id.textview_cast);

            LinearLayout buttonSet = layoutButtonRow.findViewById(R.id.button_set_spell);
            TextView textSpellName = layoutButtonRow.findViewById(R.id.textview_spell_name);

            buttonCast.setBackgroundResource(R.drawable.custom_button_background);
            buttonSet.setBackgroundResource(R.drawable.custom_button_background);
            textCast.setTextColor(getResources().getColor(R.color.standard_text));

            if (getCharacterData().getHashMapPlayerSpells().containsKey(spellSlotRef)) {
                textSpellName.setTextColor(getResources().getColor(R.color.standard_text));
            } else {
                textSpellName.setTextColor(getResources().getColor(R.color.red));
            }
        }

        getCharacterData().resetUsedInfusedReagents();

        // Each formula count in each caster's book is set to 0. The loop runs over a copy of the
        // key set while it writes the values.
        for (String composition : getCharacterData().getHashMapFormulaBookByCaster().keySet()) {
            HashMap<String, Integer> hashMapFormulas = getCharacterData().getHashMapFormulaBookByCaster().get(composition);
            List<String> listFormulaNames = new ArrayList<>();
            listFormulaNames.addAll(hashMapFormulas.keySet());
            for (String formula : listFormulaNames) {
                hashMapFormulas.put(formula, 0);
            }
        }

        // Redrawn after the formula counts are zeroed, so the alchemy section shows the restored
        // counts.
        fragmentSpellsAlchemy.addAlchemy();
        getMainActivity().getGuiUpdateControl().onBulkChanged(getCharacterBuild());

        // Spell points are zeroed before setFocusPoints redraws the focus display.
        getCharacterData().setSpentSpellPoints(0);
        fragmentSpellsPowers.setFocusPoints();
    }
}

/*
 * Shows and edits a character's defenses: saving throws, HP, armor class, worn armor, the shield,
 * conditions, custom buffs and damage resistances. onCreateView inflates the layout, picks an HP
 * control, wires the buttons and then calls updateAll, which refreshes each section from the
 * character data. Most buttons only open dialog fragments through the main activity. Stowing or
 * removing gear changes the character data, turns off the item's effects and then asks the GUI
 * update control to refresh every play fragment. Raising the shield is held in the shieldRaised
 * field and becomes proficiency bonuses on the four armor proficiencies.
 */
package com.belsatro.pathbuilder2e.navigation.views;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.google.android.flexbox.FlexboxLayout;
import com.belsatro.pathbuilder2e.GeneralUtils;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.Actions;
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerArmor;
import com.belsatro.pathbuilder2e.backend.data.managers.managerarmor.ArmorInformation;
import com.belsatro.pathbuilder2e.backend.data.managers.managerarmor.PlayerArmor;
import com.belsatro.pathbuilder2e.backend.data.managers.managerarmor.PlayerShield;
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.EquipmentInformation;
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.ShieldInformation;
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.BuffSet;
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.Proficiency;
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.SaveProficiency;
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.Resistance;
import com.belsatro.pathbuilder2e.navigation.FragmentTemplate;
import com.belsatro.pathbuilder2e.navigation.ProficiencyLayout;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogArmor;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogArmorMods;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogConditions;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogCustomBuff;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogEquipmentInformation;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogProficiencyBuffs;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogRunes;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogRunesArmor;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogRunesShield;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogShield;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogShieldDamage;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogUpgrade;
import com.belsatro.pathbuilder2e.navigation.views.fragmentdefense.FragmentDefenseHPStandard;
import com.belsatro.pathbuilder2e.navigation.views.fragmentdefense.FragmentDefenseStaminaHP;
import com.belsatro.pathbuilder2e.navigation.views.fragmentdefense.HPControlInterface;

/**
 * Every update method below looks up views under rootView, so they need onCreateView to have run
 * first.
 */
public class FragmentDefenses extends FragmentTemplate {

    /**
     * Raise Shield button; updateShieldViews hides it when no shield is worn, and
     * toggleRaiseShieldBonuses swaps its icon, so it must be assigned before either runs.
     */
    private LinearLayout buttonRaise;
    /**
     * True while the Raise Shield bonuses are applied. It is kept only in this field and is reset
     * to false by updateShieldViews when the shield is gone.
     */
    public boolean shieldRaised;
    /**
     * Set once by onCreateView. Only updateAll checks it for null; the other update methods
     * dereference it directly.
     */
    private View rootView;

    /**
     * Chosen by setHPLayout from the stamina setting. updateHP and setACTextViews create it lazily
     * if it is still null.
     */
    private HPControlInterface hpControlInterface;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the framework attaches the returned view to the container
        // itself.
        rootView = inflater.inflate(R.layout.playfragment_defenses, container, false);
        // Runs right after inflation because it fills layout_hp_parent inside rootView.
        setHPLayout();

        setPaidFeatures();

        // add condition button
        LinearLayout buttonAddConditions = rootView.findViewById(R.id.button_add_condition);
        ((TextView) buttonAddConditions.getChildAt(0)).setText("Add Condition");
        // Passes a null pet reference, the same null pet value that updateConditions uses for this
        // screen.
        buttonAddConditions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogConditions dialogConditions = new DialogConditions();
                Bundle args = new Bundle();
                args.putString("argumentPetRef", null);
                dialogConditions.setArguments(args);
                getMainActivity().openDialogFragment(dialogConditions, "dialogConditions");
            }
        });

        // Assigned before updateAll, because updateShieldViews dereferences buttonRaise.
        buttonRaise = rootView.findViewById(R.id.button_raise_shield);
        buttonRaise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bonuses are changed first so that onArmorChanged redraws with the new AC;
                // the other order would show the old values.
                toggleRaiseShieldBonuses();
                getMainActivity().getGuiUpdateControl().onArmorChanged(getCharacterBuild());
            }
        });

        // set buttons for armor
        addArmorButton();
        setShieldButton();

        // Fills every section once the buttons are wired.
        updateAll();

        return rootView;
    }

    /**
     * The label is always set, but the click target depends on the full-app flag: with it, the
     * button opens DialogCustomBuff with a null pet reference; without it, the button gets the
     * disabled background and opens DialogUpgrade instead.
     */
    public void setPaidFeatures() {
        LinearLayout buttonCustomBuffs = rootView.findViewById(R.id.button_add_custom_buff);
        ((TextView) buttonCustomBuffs.getChildAt(0)).setText("Add Custom Buff");
        if (getDataControl().isFullAppEnabled() == true) {
            buttonCustomBuffs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogCustomBuff dialogCustomBuff = new DialogCustomBuff();
                    Bundle args = new Bundle();
                    args.putString("argumentPetRef", null);
                    dialogCustomBuff.setArguments(args);
                    getMainActivity().openDialogFragment(dialogCustomBuff, "dialogCustomBuff");
                }
            });
        } else {
            // Only the background changes in the locked state; the button stays clickable so the
            // upgrade dialog can open.
            buttonCustomBuffs.setBackground(getMainActivity().getResources().getDrawable(R.drawable.custom_button_background_disabled));
            buttonCustomBuffs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUpgrade dialogUpgrade = new DialogUpgrade();
                    getMainActivity().openDialogFragment(dialogUpgrade, "dialogUpgrade");
                }
            });
        }
    }

    /**
     * Does nothing until onCreateView has set rootView. The sections are refreshed in a fixed
     * order: saves, HP, shield HP, armor and AC, shield details, conditions, custom buffs and
     * resistances.
     */
    public void updateAll() {
        if (rootView != null) {
            // update saves
            updateSaves();

            // update HP layout
            updateHP();

            // update shield HP layout
            updateShieldHP();

            // update player armor
            updatePlayerArmorTextViews();

            // update shields
            updateShieldViews();

            // update Conditions
            updateConditions();

            // update Custom buffs
            updateCustomBuffs();

            // update resistances
            updateResistances();
        }
    }

    // update resistances
    public void updateResistances() {
        // Joins the text of each resistance into one comma-separated line and hides the whole
        // block when there are none. For example, two resistances give "A, B", while an empty map
        // leaves the string empty and sets the layout to GONE.
        LinearLayout layoutResistances = rootView.findViewById(R.id.layout_resistances);
        String strResists = "";
        for (Resistance r : getCharacterBuild().hashMapResistances.values()) {
            // The separator is added only before the second and later items, so the line never
            // starts with a comma.
            if (strResists.length() > 0) {
                strResists += ", ";
            }
            // Each entry's text comes from managerClasses for the current build, so values can
            // change with the build and are recomputed on every refresh.
            strResists += getDataControl().managerClasses.getDamageResistance(getCharacterBuild(), r);
        }
        if (strResists.length() > 0) {
            layoutResistances.setVisibility(View.VISIBLE);
            TextView textViewResists = rootView.findViewById(R.id.textview_resistances);
            textViewResists.setText(strResists);
        } else {
            layoutResistances.setVisibility(View.GONE);
        }
    }

    // update Conditions
    public void updateConditions() {
        // pet is null
        LinearLayout layoutConditions = rootView.findViewById(R.id.layout_parent_conditions);
        // Building the condition rows is left to ConditionBuffViews; null marks that these are the
        // character's own conditions, as the comment above notes.
        ConditionBuffViews.updateConditions(getMainActivity(), null, getCharacterBuild(), getCharacterData(), layoutConditions);
    }

    // update Custom buffs
    public void updateCustomBuffs() {
        // pet is null
        LinearLayout layoutCustomBuffs = rootView.findViewById(R.id.layout_parent_custom_buffs);
        // Same delegation as updateConditions, but for custom buffs, again with a null pet.
        ConditionBuffViews.updateCustomBuffs(getMainActivity(), null, getCharacterBuild(), getCharacterData(), layoutCustomBuffs);
    }

    /**
     * The container is cleared first so that calling this again does not stack a second HP control
     * beside the first. Stamina mode gets FragmentDefenseStaminaHP and otherwise
     * FragmentDefenseHPStandard; setControls is then given the activity and the container.
     */
    public void setHPLayout() {
        LinearLayout layoutHP = rootView.findViewById(R.id.layout_hp_parent);
        layoutHP.removeAllViews();
        if (getCharacterData().isUseStamina() == true) {
            hpControlInterface = new FragmentDefenseStaminaHP();
        } else {
            hpControlInterface = new FragmentDefenseHPStandard();
        }
        hpControlInterface.setControls(getMainActivity(), layoutHP);

    }

    /**
     * Creates the HP control on first use, so this can be called even if setHPLayout was never
     * reached.
     */
    public void updateHP() {
        if (hpControlInterface == null) {
            setHPLayout();
        }
        hpControlInterface.updateHP();
    }

    /**
     * Draws the worn shield's remaining HP as a progress bar with an "HP x/y" label, and a tap on
     * the bar opens DialogShieldDamage. With no shield both views are hidden.
     */
    public void updateShieldHP() {
        ProgressBar progressBarShieldHP = rootView.findViewById(R.id.progress_bar_shield_hp);
        TextView textviewProgressBarHP = rootView.findViewById(R.id.textview_progress_bar_hp);

        if (getCharacterData().getPlayerShieldNew() == null) {
            textviewProgressBarHP.setVisibility(View.GONE);
            progressBarShieldHP.setVisibility(View.GONE);
        } else {
            PlayerShield shield = getCharacterData().getPlayerShieldNew();
            ShieldInformation shieldInformation = getDataControl().managerArmor.getWornShieldInformation(getCharacterBuild());
            // When no shield information is found for the worn shield, only the bar is hidden
            // here.
            if (shieldInformation == null || shield == null) {
                progressBarShieldHP.setVisibility(View.GONE);
            } else {
                progressBarShieldHP.setVisibility(View.VISIBLE);
                textviewProgressBarHP.setVisibility(View.VISIBLE);
                // The listener is set again on every refresh, replacing the previous one on the
                // same bar.
                progressBarShieldHP.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogShieldDamage dialogShieldDamage = new DialogShieldDamage();
                        getMainActivity().openDialogFragment(dialogShieldDamage, "dialogShieldDamage");
                    }
                });
                // The maximum is the shield's computed HP for this build, and the progress is that
                // HP minus the damage stored on the shield. For example, HP 20 with shieldDamage 6
                // gives max 20, progress 14 and the text "HP 14/20".
                int shieldHP = shieldInformation.getHp(getDataControl(), getCharacterBuild());
                int damageLeft = shieldHP - shield.shieldDamage;
                progressBarShieldHP.setMax(shieldHP);
                progressBarShieldHP.setProgress(damageLeft);
                textviewProgressBarHP.setText("HP " + damageLeft + "/" + shieldHP);
            }
        }
    }

    /**
     * Fills the Fortitude, Reflex and Will rows through ProficiencyLayout, passing the save name,
     * its layout and a fixed integer for each save.
     */
    public void updateSaves() {
        LinearLayout layoutSaveFort = rootView.findViewById(R.id.layout_fortitude);
        ProficiencyLayout.setProficiecyLayout(getMainActivity(), getCharacterBuild(), "Fortitude", layoutSaveFort, 2, null);
        LinearLayout layoutSaveReflex = rootView.findViewById(R.id.layout_reflex);
        ProficiencyLayout.setProficiecyLayout(getMainActivity(), getCharacterBuild(), "Reflex", layoutSaveReflex, 1, null);
        LinearLayout layoutSaveWill = rootView.findViewById(R.id.layout_will);
        ProficiencyLayout.setProficiecyLayout(getMainActivity(), getCharacterBuild(), "Will", layoutSaveWill, 4, null);
    }

    /**
     * Fills the armor views, then wires the four armor buttons: Set Armor, Options
     * (modifications), Runes and Stow.
     */
    private void addArmorButton() {
        LinearLayout layoutPlayerArmor = rootView.findViewById(R.id.layout_player_armor);
        updatePlayerArmorTextViews();

        // set armor button
        LinearLayout buttonSetArmor = layoutPlayerArmor.findViewById(R.id.button_set_armor);
        ((TextView) buttonSetArmor.getChildAt(0)).setText("Set Armor");
        // Opens the armor picker; the new armor is applied by that dialog, not here.
        buttonSetArmor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogArmor dialogArmor = new DialogArmor();
                getMainActivity().openDialogFragment(dialogArmor, "dialogArmor");
            }
        });

        // set armor mods button
        LinearLayout buttonSetModifications = layoutPlayerArmor.findViewById(R.id.button_set_mods);
        ((TextView) buttonSetModifications.getChildAt(0)).setText("Options");
        buttonSetModifications.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogArmorMods dialogArmorMods = new DialogArmorMods();
                getMainActivity().openDialogFragment(dialogArmorMods, "dialogArmorMods");
            }
        });

        // set armor runes button
        LinearLayout buttonSetRunes = layoutPlayerArmor.findViewById(R.id.button_set_runes);
        ((TextView) buttonSetRunes.getChildAt(0)).setText("Runes");
        // Opens the armor rune dialog of type TYPE_ARMOR.
        buttonSetRunes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogRunesArmor dialogArmorRunes = new DialogRunesArmor();
                Bundle args = new Bundle();
                args.putInt("argumentRuneType", DialogRunes.TYPE_ARMOR);
                // The remaining rune count is computed at click time from the currently worn
                // armor, so the dialog sees the current state and not the state when the button
                // was wired.
                int remainingRunes = getDataControl().managerEquipment.getRemainingRunesArmor(getCharacterBuild(), getCharacterData().getPlayerArmor());
                args.putInt("argumentRemainingRunes", remainingRunes);
                dialogArmorRunes.setArguments(args);
                getMainActivity().openDialogFragment(dialogArmorRunes, "dialogRunesArmor");
            }
        });

        // stow armor
        LinearLayout buttonStowArmor = layoutPlayerArmor.findViewById(R.id.button_set_stow);
        ((TextView) buttonStowArmor.getChildAt(0)).setText("Stow");
        // Stowing asks for confirmation; "no" just closes the dialog.
        buttonStowArmor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(getMainActivity())
                        .setMessage("Really stow this armor to the gear tab?")
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                            // The armor's effects are removed while playerArmor still refers to
                            // the worn item, because each removal step reads that object. Only
                            // then is the slot replaced.
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                // add armor to stowed gear
                                getCharacterData().getListStowedPlayerArmor().add(getCharacterData().getPlayerArmor());

                                // remove modifications
                                PlayerArmor playerArmor = getCharacterData().getPlayerArmor();
                                // mapInvModSel may be null when no investment modifications were
                                // selected. Otherwise each selected modification key is
                                // deactivated by passing false.
                                if (playerArmor.mapInvModSel != null) {
                                    for (String invMod : playerArmor.mapInvModSel.keySet()) {
                                        getDataControl().managerEquipment.activateInventorModifications(false, getCharacterBuild(), invMod, false);
                                    }
                                }

                                // remove bonus list
                                getDataControl().managerArmor.activateArmorEffects(getCharacterBuild(), false, playerArmor);

                                // remove resilient changes
                                int resilient = playerArmor.getItemResilient(getCharacterBuild());
                                // Only armor with a resilient value above 0 added a save bonus.
                                // That bonus is removed from each save proficiency, using the
                                // bonus type from ManagerArmor and the source name
                                // "itemBonusArmorPotency".
                                if (resilient > 0) {
                                    for (String profName : SaveProficiency.ARRAY_SAVE_PROFICIENCIES) {
                                        Proficiency p = getCharacterBuild().getProficiency(profName);
                                        p.removeBonus(ManagerArmor.Companion.getArmorResilientSaveBonusType(getCharacterBuild()), "itemBonusArmorPotency");
                                    }
                                }

                                // remove worn armor
                                getCharacterData().setPlayerArmor(new PlayerArmor());
                                // A refresh of all play fragments follows, since the AC and the
                                // saves shown elsewhere change too.
                                getMainActivity().getGuiUpdateControl().updateAllPlayFragments(getCharacterBuild());
                            }
                        })
                        .setNegativeButton(android.R.string.no, null).show();
            }
        });
    }

    /**
     * Recomputes AC and redraws the armor card: name, item level, proficiency, traits, property
     * runes, usage, description and modifications. AC is 10 plus the proficiency bonus, the
     * ability bonus, the armor item bonus and all non-item buffs.
     */
    public void updatePlayerArmorTextViews() {
        PlayerArmor playerArmor = getCharacterData().getPlayerArmor();
        ArmorInformation armorInformation = getDataControl().managerArmor.getWornArmorInformation(getCharacterBuild());

        LinearLayout layoutPlayerArmor = rootView.findViewById(R.id.layout_player_armor);

        LinearLayout layoutAC = layoutPlayerArmor.findViewById(R.id.layout_ac);
        TextView textviewProf = layoutAC.findViewById(R.id.textview_prof);

        TextView textviewArmorName = layoutPlayerArmor.findViewById(R.id.textview_name);
        String armorName = playerArmor.getArmorFullName(armorInformation, getCharacterBuild());
        textviewArmorName.setText(armorName);

        // set armor item level
        TextView textviewArmorItemLevel = layoutPlayerArmor.findViewById(R.id.textview_item_level);
        // The item level is shown only when it is above 0; otherwise the view is hidden.
        int armorItemLevel = playerArmor.getItemLevel(getDataControl(), getCharacterBuild());
        if (armorItemLevel > 0) {
            textviewArmorItemLevel.setVisibility(View.VISIBLE);
            textviewArmorItemLevel.setText(Integer.toString(armorItemLevel));
        } else {
            textviewArmorItemLevel.setVisibility(View.GONE);
        }

        // The name of the armor proficiency that covers the worn armor. It is used both to fetch
        // the Proficiency for the buffs and as the argument for the buff dialog.
        String proficiencyName = getDataControl().managerArmor.getArmorProficiencyType(getCharacterBuild(), playerArmor);
        Proficiency proficiency = getCharacterBuild().getProficiency(proficiencyName);
        // The training level depends on the character level, so AC changes when the level changes
        // even if the armor does not.
        int proficiencyLevel = getDataControl().managerArmor.getArmorTrainingLevel(getCharacterBuild(), playerArmor, getCharacterData().getCharacterLevel());

        // Turns the training level and character level into the numeric proficiency bonus that is
        // added to AC.
        int profBonus = Proficiency.getFinalProficiencyTotal(getCharacterData(), proficiencyLevel, getCharacterData().getCharacterLevel());
        int effectiveAB = getDataControl().managerArmor.getArmorAbilityBonus(getCharacterBuild());

        // BuffSet gathers the bonuses on this proficiency. The item bonus is taken out separately
        // so that it has its own column and is not counted twice in buff.
        BuffSet bonuses = new BuffSet(getDataControl(), getCharacterBuild(), proficiency);
        int itemBonus = bonuses.getArmorItemBonus(getDataControl(), getCharacterBuild());
        int buff = bonuses.getTotalBuffExcludingItem();

        // For example, proficiency 5, ability 3, item 1 and buff 2 give 5 + 10 + 3 + 1 + 2 = 21,
        // shown as "AC 21".
        int ac = profBonus + 10 + effectiveAB + itemBonus + buff;
        textviewProf.setTextColor(getMainActivity().getResources().getColor(R.color.standard_text));

        // getSignedValue gives the bonus with its sign, such as "+5".
        textviewProf.setText(GeneralUtils.getSignedValue(profBonus));

        // proficiency image
        ImageView imageviewProfImage = layoutAC.findViewById(R.id.imageview_training);
        // The training image comes from the same proficiencyLevel that fed profBonus, so the image
        // and the number always match.
        int imageResourceProf = GeneralUtils.getTrainingLevelImage(proficiencyLevel, getMainActivity());
        imageviewProfImage.setImageResource(imageResourceProf);

        (((TextView) layoutAC.findViewById(R.id.textview_ability_label))).setText("Dex");
        (((TextView) layoutAC.findViewById(R.id.textview_ability))).setText(GeneralUtils.getSignedValue(effectiveAB));
        (((TextView) layoutAC.findViewById(R.id.textview_item))).setText(GeneralUtils.getSignedValue(itemBonus));
        TextView textviewAC = layoutAC.findViewById(R.id.textview_name);
        (textviewAC).setText("AC " + Integer.toString(ac));

        // Only the non-item buff sets the color: a positive value is green and bold, a negative
        // value red and bold, and 0 normal. For example, buff -1 turns the AC label red even if
        // the item bonus is positive.
        if (buff > 0) {
            textviewAC.setTextColor(getMainActivity().getResources().getColor(R.color.green));
            textviewAC.setTypeface(null, Typeface.BOLD);
        } else if (buff < 0) {
            textviewAC.setTextColor(getMainActivity().getResources().getColor(R.color.red));
            textviewAC.setTypeface(null, Typeface.BOLD);
        } else {
            textviewAC.setTextColor(getMainActivity().getResources().getColor(R.color.standard_text));
            textviewAC.setTypeface(null, Typeface.NORMAL);
        }

        // set group / trait
        String traitsFull = getDataControl().managerArmor.getArmorTraits(playerArmor, armorInformation);
        if (armorInformation.traits.length() > 0) {
            if (traitsFull.length() > 0) {
                traitsFull += ", ";
            }
            traitsFull += armorInformation.traits;
        }
        FlexboxLayout flexboxTraits = (FlexboxLayout) layoutPlayerArmor.findViewById(R.id.flexbox_armor_traits);
        // Cleared before refilling so that repeated refreshes do not duplicate the trait chips.
        flexboxTraits.removeAllViews();
        GeneralUtils.addTraitsToFlexboxWithListener(flexboxTraits, getMainActivity(), traitsFull);


        // set property rune box buttons
        FlexboxLayout flexboxPropertyRunes = layoutPlayerArmor.findViewById(R.id.flexbox_propery_parent);
        // Cleared for the same reason; each property rune on the worn armor then gets one chip
        // with info and delete buttons.
        flexboxPropertyRunes.removeAllViews();
        for (String propertyRune : playerArmor.getListPropertyRunes()) {
            // set button
            LinearLayout propertyrRuneLayout = getPropertyRuneLayout(playerArmor, propertyRune);
            flexboxPropertyRunes.addView(propertyrRuneLayout);
        }

        TextView textviewMethod = layoutPlayerArmor.findViewById(R.id.textview_method);
        TextView textviewDescription = layoutPlayerArmor.findViewById(R.id.textview_description);
        // The usage line is shown only when the armor has a non-empty usage.
        if (armorInformation.usage.length() > 0) {
            textviewMethod.setText(armorInformation.usage);
            textviewMethod.setVisibility(View.VISIBLE);
        } else {
            textviewMethod.setVisibility(View.GONE);
        }
        String fullDesc = armorInformation.getFullDescription();

        // check special material, only sisterstone adds a reaction
        if (playerArmor.material != null) {
            // The material description must contain "reaction". split gives the text between its
            // first and second occurrence, and that text is appended after "[reaction". For
            // example, "x reaction y" gives "<br><br>[reaction y".
            if (playerArmor.material.contains("Sisterstone")) {
                String end = getDataControl().managerEquipment.getArmorMaterial(getCharacterData().isRemastered(), playerArmor.material).description.split("reaction")[1];
                fullDesc += "<br><br>[reaction" + end;
            }
        }
        if (fullDesc.length() > 0) {
            // Text containing "[" goes through the action-symbol parser. Any other text is
            // rendered as HTML, so the tags such as <br> added above depend on which branch runs.
            if (fullDesc.contains("[")) {
                textviewDescription.setText(getMainActivity().spellHeightener.parseTextForActionSymbols(fullDesc));
            } else {
                textviewDescription.setText(Html.fromHtml(fullDesc));
            }
            textviewDescription.setVisibility(View.VISIBLE);
        } else {
            textviewDescription.setVisibility(View.GONE);
        }

        // Copies the same AC and buff to textview_ac outside the armor card.
        setACTextViews(ac, buff);

        // clicklistener
        layoutAC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogProficiencyBuffs dialogProficiencyBuffs = new DialogProficiencyBuffs();
                Bundle args = new Bundle();
                args.putString("argumentProficiencyName", proficiencyName);
                args.putInt("argumentItemBonus", itemBonus);
                args.putInt("argumentAbilityRef", 1);
                args.putBoolean("argumentIsWeapon", false);
                args.putString("argumentPetReference", null);
                dialogProficiencyBuffs.setArguments(args);
                getMainActivity().openDialogFragment(dialogProficiencyBuffs, "dialogProficiencyBuffs");
            }
        });

        // update modifications
        LinearLayout layoutParentModifications = layoutPlayerArmor.findViewById(R.id.layout_parent_modifications);
        // Cleared so that old modification rows vanish when the armor changes or its modifications
        // are removed.
        layoutParentModifications.removeAllViews();

        // add modification layouts
        if (playerArmor.mapInvModSel != null) {
            // The LayoutMods view is added only when it produced at least one modification button,
            // so armor without usable modifications shows nothing here.
            LayoutMods layoutInvestMods = new LayoutMods(getMainActivity(), getDataControl(), getCharacterBuild(), 0, playerArmor);
            if (layoutInvestMods.hashMapModsToButtons.size() > 0) {
                layoutParentModifications.addView(layoutInvestMods.layoutMain);
            }
        }
    }

    /**
     * Writes the AC number to textview_ac and colors it by the sign of buff, just as on the armor
     * card but without changing the typeface. It also creates the HP control if it is still null.
     */
    private void setACTextViews(int ac, int buff) {
        if (hpControlInterface == null) {
            setHPLayout();
        }
        TextView textviewAC = rootView.findViewById(R.id.textview_ac);

        textviewAC.setText(Integer.toString(ac));

        // buff check
        if (buff > 0) {
            textviewAC.setTextColor(getMainActivity().getResources().getColor(R.color.green));
        } else if (buff < 0) {
            textviewAC.setTextColor(getMainActivity().getResources().getColor(R.color.red));
        } else {
            textviewAC.setTextColor(getMainActivity().getResources().getColor(R.color.standard_text));
        }
    }

    /**
     * Builds one chip for an armor property rune. Tapping the name opens an info dialog only when
     * equipment information is found for that name, using the build's remastered flag; otherwise
     * the tap does nothing. The X button removes the rune.
     */
    private LinearLayout getPropertyRuneLayout(PlayerArmor playerArmor, String propertyRune) {
        // set button
        LinearLayout layout = (LinearLayout) getMainActivity().getLayoutInflater().inflate(R.layout.layout_property_rune, null);

        LinearLayout button = layout.findViewById(R.id.button_rune);
        ((TextView) button.getChildAt(0)).setText(propertyRune);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lookup runs at click time, so a rune name that is not in the equipment data
                // simply gives no dialog.
                EquipmentInformation equipmentInformation = getMainActivity().getDataControl().managerEquipment.getEquipmentInformation(getCharacterBuild().isRemastered(), propertyRune);

                if (equipmentInformation != null) {
                    DialogEquipmentInformation dialogEquipmentInformation = new DialogEquipmentInformation();
                    Bundle args = new Bundle();
                    args.putString("argumentItemName", propertyRune);
                    args.putInt("argumentItemLevel", equipmentInformation.itemLevel);
                    args.putString("argumentItemDescription", equipmentInformation.getFullDescription());
                    args.putString("argumentItemTraits", equipmentInformation.traits);
                    args.putString("argumentItemDetails", DialogEquipmentInformation.getItemDetails(equipmentInformation));
                    dialogEquipmentInformation.setArguments(args);
                    getMainActivity().openDialogFragment(dialogEquipmentInformation, "dialogEquipmentInformation");
                }
            }
        });

        LinearLayout buttonDelete = layout.findViewById(R.id.button_delete_rune);
        ((TextView) buttonDelete.getChildAt(0)).setText("X");
        buttonDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //remove property rune
                playerArmor.getListPropertyRunes().remove(propertyRune);
                // Turns off the rune's effect on the build after it leaves the list.
                getDataControl().managerEquipment.activateArmorRune(getCharacterBuild(), false, propertyRune);
                // Only the armor card is redrawn, not the other play fragments.
                updatePlayerArmorTextViews();
            }
        });
        return layout;
    }

    /**
     * Shield version of getPropertyRuneLayout with the same info button. Its X button instead
     * looks up the current shield at click time, removes the rune from that shield's list and
     * redraws only the shield views; unlike the armor version, it makes no rune activation call.
     */
    private LinearLayout getPropertyRuneLayoutShield(PlayerShield playerShield, String propertyRune) {
        // set button
        LinearLayout layout = (LinearLayout) getMainActivity().getLayoutInflater().inflate(R.layout.layout_property_rune, null);

        LinearLayout button = layout.findViewById(R.id.button_rune);
        ((TextView) button.getChildAt(0)).setText(propertyRune);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EquipmentInformation equipmentInformation = getMainActivity().getDataControl().managerEquipment.getEquipmentInformation(getCharacterBuild().isRemastered(), propertyRune);

                if (equipmentInformation != null) {
                    DialogEquipmentInformation dialogEquipmentInformation = new DialogEquipmentInformation();
                    Bundle args = new Bundle();
                    args.putString("argumentItemName", propertyRune);
                    args.putInt("argumentItemLevel", equipmentInformation.itemLevel);
                    args.putString("argumentItemDescription", equipmentInformation.getFullDescription());
                    args.putString("argumentItemTraits", equipmentInformation.traits);
                    args.putString("argumentItemDetails", DialogEquipmentInformation.getItemDetails(equipmentInformation));
                    dialogEquipmentInformation.setArguments(args);
                    getMainActivity().openDialogFragment(dialogEquipmentInformation, "dialogEquipmentInformation");
                }
            }
        });

        LinearLayout buttonDelete = layout.findViewById(R.id.button_delete_rune);
        ((TextView) buttonDelete.getChildAt(0)).setText("X");
        buttonDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //remove property rune
                if (getCharacterData().getPlayerShieldNew() != null) {
                    getCharacterData().getPlayerShieldNew().getListPropertyRunes().remove(propertyRune);
                    updateShieldViews();
                }
            }
        });
        return layout;
    }

    /**
     * Wires the four shield buttons: Change, Remove, Stow and Runes.
     */
    private void setShieldButton() {
        LinearLayout layoutSetShiled = rootView.findViewById(R.id.button_set_shield);
        layoutSetShiled.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogShield dialogShield = new DialogShield();
                getMainActivity().openDialogFragment(dialogShield, "dialogShield");
            }
        });
        (((TextView) layoutSetShiled.getChildAt(0))).setText("Change");


        LinearLayout layoutRemove = rootView.findViewById(R.id.button_remove_shield);
        layoutRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remove does nothing when no shield is worn. Otherwise it turns off the shield
                // effects and then clears the slot; unlike Stow, it does not keep the shield in
                // the stowed list.
                if (getCharacterData().getPlayerShieldNew() != null) {
                    getDataControl().managerEquipment.activateShieldEffects(false, getCharacterBuild());
                    getCharacterData().setPlayerShieldNew(null);
                    getMainActivity().getGuiUpdateControl().updateAllPlayFragments(getCharacterBuild());
                }
            }
        });
        (((TextView) layoutRemove.getChildAt(0))).setText("Remove");


        LinearLayout layoutStow = rootView.findViewById(R.id.button_set_stow_shield);
        (((TextView) layoutStow.getChildAt(0))).setText("Stow");
        layoutStow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check comes before the confirmation, so with no shield no dialog opens.
                if (getCharacterData().getPlayerShieldNew() != null) {
                    new AlertDialog.Builder(getMainActivity())
                            .setMessage("Really stow this shield to the gear tab?")
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    // The shield is added to the stowed list before
                                    // setPlayerShieldNew(null); in the other order, null would be
                                    // stowed.
                                    getCharacterData().getListStowedPlayerShields().add(getCharacterData().getPlayerShieldNew());
                                    getDataControl().managerEquipment.activateShieldEffects(false, getCharacterBuild());
                                    getCharacterData().setPlayerShieldNew(null);
                                    getMainActivity().getGuiUpdateControl().updateAllPlayFragments(getCharacterBuild());
                                }
                            })
                            .setNegativeButton(android.R.string.no, null).show();
                }
            }
        });

        LinearLayout layoutShieldRunes = rootView.findViewById(R.id.button_shield_runes);
        (((TextView) layoutShieldRunes.getChildAt(0))).setText("Runes");
        layoutShieldRunes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogRunesShield dialogRunesShield = new DialogRunesShield();
                Bundle args = new Bundle();
                args.putInt("argumentRuneType", DialogRunes.TYPE_SHIELD);
                // Shields always get a remaining rune count of 1 here, while for armor the count
                // is computed from the worn armor.
                args.putInt("argumentRemainingRunes", 1);
                dialogRunesShield.setArguments(args);
                getMainActivity().openDialogFragment(dialogRunesShield, "dialogRunesShield");
            }
        });
    }

    /**
     * With no shield it shows "No Shield" and hides the details and the raise button. If the
     * shield was raised, the flag, the bonuses and the icon are reset, and every play fragment is
     * refreshed. With a shield it fills in AC, hardness, HP with BT, the description and the rune
     * chips.
     */
    public void updateShieldViews() {
        PlayerShield shield = getCharacterData().getPlayerShieldNew();

        LinearLayout layoutShieldDetails = rootView.findViewById(R.id.layout_shield_details);
        TextView textViewShieldName = rootView.findViewById(R.id.textview_shield_name);

        if (shield == null) {
            layoutShieldDetails.setVisibility(View.GONE);
            textViewShieldName.setText("No Shield");
            buttonRaise.setVisibility(View.GONE);

            // shieldRaised is set to false before the refresh call, so any further pass through
            // this method during that refresh skips this block.
            if (shieldRaised == true) {
                shieldRaised = false;
                setShieldBuffs(shieldRaised, 0);
                ImageView imageviewRaising = buttonRaise.findViewById(R.id.imageview);
                imageviewRaising.setBackground(getMainActivity().getResources().getDrawable(R.drawable.icon_raise_not));
                getMainActivity().getGuiUpdateControl().updateAllPlayFragments(getCharacterBuild());
            }
        } else {
            buttonRaise.setVisibility(View.VISIBLE);
            ShieldInformation shieldInformation = getDataControl().managerArmor.getWornShieldInformation(getCharacterBuild());
            // Returns early when no shield information is found, leaving the details layout in
            // whatever visibility it had before.
            if (shieldInformation == null) {
                return;
            }
            int startingshieldHP = shieldInformation.getHp(getDataControl(), getCharacterBuild());
            layoutShieldDetails.setVisibility(View.VISIBLE);

            textViewShieldName.setText(shieldInformation.name);

            TextView textviewShieldAC = layoutShieldDetails.findViewById(R.id.textview_shield_ac);
            // getAC gives a string, so the "+" is added as text; toggleRaiseShieldBonuses parses
            // the same value as an integer.
            textviewShieldAC.setText("+" + shieldInformation.getAC(getDataControl(), getCharacterBuild()));

            TextView textviewShieldHardness = layoutShieldDetails.findViewById(R.id.textview_shield_hard);
            textviewShieldHardness.setText(Integer.toString(shieldInformation.getHardness(getDataControl(), getCharacterBuild())));

            TextView textviewShieldHP = layoutShieldDetails.findViewById(R.id.textview_shield_hp);
            // BT is derived from the shield's computed HP, and both appear in one text as "HP
            // (BT)".
            int bt = shieldInformation.getBT(startingshieldHP);
            textviewShieldHP.setText(Integer.toString(startingshieldHP) + " (" + Integer.toString(bt) + ")");

            TextView textviewShieldDescription = layoutShieldDetails.findViewById(R.id.textview_shield_description);
            textviewShieldDescription.setText(Html.fromHtml(shieldInformation.getFullDescription()));

            // add property rune layouts
            FlexboxLayout flexboxPropertyRunes = layoutShieldDetails.findViewById(R.id.flexbox_propery_parent);
            flexboxPropertyRunes.removeAllViews();
            // The rune list is null-checked here before it is iterated.
            if (shield.getListPropertyRunes() != null) {
                for (String propertyRune : shield.getListPropertyRunes()) {
                    // set button
                    LinearLayout propertyrRuneLayout = getPropertyRuneLayoutShield(shield, propertyRune);
                    flexboxPropertyRunes.addView(propertyrRuneLayout);
                }
            }
        }
    }

    /**
     * Flips shieldRaised and the icon, then adds or removes the Raise Shield bonus equal to the
     * shield's AC. For example, AC "2" gives setShieldBuffs(true, 2) when raising. Without shield
     * information, or when parsing fails and the exception is printed, only the flag and the icon
     * change.
     */
    public void toggleRaiseShieldBonuses() {
        ImageView imageviewRaising = buttonRaise.findViewById(R.id.imageview);
        shieldRaised = !shieldRaised;
        if (shieldRaised) {
            imageviewRaising.setBackground(getMainActivity().getResources().getDrawable(R.drawable.icon_raise));
        } else {
            imageviewRaising.setBackground(getMainActivity().getResources().getDrawable(R.drawable.icon_raise_not));
        }

        ShieldInformation shieldInformation = getDataControl().managerArmor.getWornShieldInformation(getCharacterBuild());
        if (shieldInformation != null) {
            try {
                // getAC returns a string, so it is parsed here. A value that is not an integer
                // throws NumberFormatException, which the catch below handles.
                int shieldAC = Integer.parseInt(shieldInformation.getAC(getDataControl(), getCharacterBuild()));

                setShieldBuffs(shieldRaised, shieldAC);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // set buffs on every armor proficiency
    public void setShieldBuffs(boolean bonus, int acBuff) {
        Actions.addProficiencyBonus(bonus, getCharacterBuild(), 2, "Raise Shield ", "Unarmored", acBuff);
        Actions.addProficiencyBonus(bonus, getCharacterBuild(), 2, "Raise Shield ", "Light Armor", acBuff);
        Actions.addProficiencyBonus(bonus, getCharacterBuild(), 2, "Raise Shield ", "Medium Armor", acBuff);
        Actions.addProficiencyBonus(bonus, getCharacterBuild(), 2, "Raise Shield ", "Heavy Armor", acBuff);
    }
}

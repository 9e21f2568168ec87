/*
 * Presents a character-options dialog that reads the current settings from the character build,
 * its character data, the main activity and shared preferences into check boxes. It wires each box
 * so that a toggle writes back at once and triggers the related rebuild or redraw. onCreate does
 * all of the wiring. The two fields keep the landscape and proficiency-level boxes reachable from
 * the confirmation dialogs, whose cancel buttons reset them. Premium rule options are greyed out
 * and left without listeners unless the full app is enabled. accept recomputes ability scores,
 * refreshes the build and play views, autosaves and dismisses.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.managers.managerclasses.ABPHelper;
import com.belsatro.pathbuilder2e.backend.data.spellcasting.CasterOtherSpells;
import com.belsatro.pathbuilder2e.navigation.DialogTemplate;
import com.belsatro.pathbuilder2e.navigation.views.FragmentBuild;

public class DialogOptions extends DialogTemplate
{
    /**
     * Kept as a field so the landscape confirmation dialog's cancel handler can untick it after
     * onCreate has returned.
     */
    CheckBox checkBoxLandscape;
    /**
     * Kept as a field so the proficiency confirmation dialog's "no" handler can tick it again.
     */
    CheckBox checkBoxProficiencyLevel;

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container)
    {
        // Passing false to attachToRoot inflates the layout without adding it to the container,
        // and the inflated tree is returned as the dialog's root view.
        return inflater.inflate(R.layout.dialog_fragment_options, container, false);
    }

    @Override
    public void onCreate()
    {
        // For each option, the box is first set from the stored value and then given a listener
        // that writes the new state straight back. Doing it in that order means the initial
        // setChecked does not fire a listener.
        CheckBox checkBoxAutosave = rootView.findViewById(R.id.checkbox_autosave);
        checkBoxAutosave.setChecked(characterBuild.getCharacterData().isAutoSave());
        checkBoxAutosave.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                characterBuild.getCharacterData().setAutoSave(isChecked);
            }
        });

        CheckBox checkBoxHalfHeritages = rootView.findViewById(R.id.checkbox_half_heritages);
        LinearLayout layoutRemasterOptions = rootView.findViewById(R.id.layout_remaster_options);
        // Remastered builds get the group of "outdated" content options and lose the half-heritage
        // box. Other builds are the reverse: the remaster group is hidden and the half-heritage
        // option is wired.
        if(characterBuild.isRemastered())
        {
            CheckBox checkboxOutdated = rootView.findViewById(R.id.checkbox_allow_outdated);
            checkboxOutdated.setChecked(characterData.isShowOutdated());
            checkboxOutdated.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Reads the box itself rather than isChecked. Both hold the same value inside
                    // this callback.
                    characterData.setShowOutdated(checkboxOutdated.isChecked());
                }
            });

            CheckBox checkboxUpdatedSpells = rootView.findViewById(R.id.checkbox_use_updated_spells);
            checkboxUpdatedSpells.setChecked(characterData.isUseUpdatedSpells());
            checkboxUpdatedSpells.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    characterData.setUseUpdatedSpells(checkboxUpdatedSpells.isChecked());
                }
            });

            CheckBox checkboxOutdatedEquipment = rootView.findViewById(R.id.checkbox_allow_outdated_equipment);
            checkboxOutdatedEquipment.setChecked(characterData.isShowOutdatedEquipment());
            checkboxOutdatedEquipment.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    characterData.setShowOutdatedEquipment(checkboxOutdatedEquipment.isChecked());
                }
            });

            CheckBox checkboxOutdatedSpells = rootView.findViewById(R.id.checkbox_allow_outdated_spells);
            checkboxOutdatedSpells.setChecked(characterData.isShowOutdatedSpells());
            checkboxOutdatedSpells.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    characterData.setShowOutdatedSpells(checkboxOutdatedSpells.isChecked());
                }
            });
            // Half heritages are only offered for non-remastered builds, so the box is removed
            // from the layout here.
            checkBoxHalfHeritages.setVisibility(View.GONE);
        }
        else
        {
            layoutRemasterOptions.setVisibility(View.GONE);
            checkBoxHalfHeritages.setChecked(characterBuild.getCharacterData().isAllowHalfHeritages());
            checkBoxHalfHeritages.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    characterBuild.getCharacterData().setAllowHalfHeritages(isChecked);
                }
            });
        }

        CheckBox checkBoxLevelWarnings = rootView.findViewById(R.id.checkbox_level_warnings);
        checkBoxLevelWarnings.setChecked(characterBuild.getCharacterData().isShowLevelWarnings());
        checkBoxLevelWarnings.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                characterBuild.getCharacterData().setShowLevelWarnings(isChecked);
                // The build fragment may not exist yet, so its level warnings are only refreshed
                // when the navigation control returns one. The stored flag is saved either way.
                FragmentBuild fragmentBuild = mainActivity.getNavigationControl().getFragmentBuild();
                if(fragmentBuild != null)
                    fragmentBuild.updateLevelWarnings();
            }
        });

        CheckBox checkBoxSpellbookConfirmation = rootView.findViewById(R.id.checkbox_spellbook_confirmation);
        // Here the listener is attached before setChecked. If the stored value is true, the
        // initial setChecked fires it once and writes the same true back, which leaves the data
        // unchanged.
        checkBoxSpellbookConfirmation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                characterBuild.getCharacterData().setShowSpellbookConfirmation(isChecked);
            }
        });
        checkBoxSpellbookConfirmation.setChecked(characterBuild.getCharacterData().isShowSpellbookConfirmation());

        CheckBox checkBoxAdventurerKit = rootView.findViewById(R.id.checkbox_adventurer_kit);
        // Same order as the spellbook box: a stored true is written back once by the initial
        // setChecked call.
        checkBoxAdventurerKit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                characterBuild.getCharacterData().setSeparateAdventurersKit(isChecked);
            }
        });
        checkBoxAdventurerKit.setChecked(characterBuild.getCharacterData().isSeparateAdventurersKit());

        CheckBox checkBoxPurchaseMultiple = rootView.findViewById(R.id.checkbox_purchase_multiple);
        checkBoxPurchaseMultiple.setChecked(characterBuild.getCharacterData().isAllowMultiplePurchase());
        checkBoxPurchaseMultiple.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                characterBuild.getCharacterData().setAllowMultiplePurchase(isChecked);
            }
        });

        CheckBox checkBoxCasterOther = rootView.findViewById(R.id.checkbox_caster_other);
        checkBoxCasterOther.setChecked(characterBuild.getCharacterData().isOtherCaster());
        checkBoxCasterOther.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag and the spell-caster map are kept in step. Ticking puts a fresh
                // CasterOtherSpells under the fixed key, replacing any caster already stored
                // there. Unticking removes that key, and removing a key that is absent does
                // nothing.
                characterData.setOtherCaster(isChecked);
                if(isChecked)
                    characterBuild.hashMapSpellCasters.put("Other Spells (Staves etc)", new CasterOtherSpells());
                else
                    characterBuild.hashMapSpellCasters.remove("Other Spells (Staves etc)");
            }
        });

        CheckBox checkBoxAftermath = rootView.findViewById(R.id.checkbox_aftermath);
        checkBoxAftermath.setChecked(characterData.isShowAftermathFeats());
        checkBoxAftermath.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                characterBuild.getCharacterData().setShowAftermathFeats(isChecked);
            }
        });

        CheckBox checkBoxCursed = rootView.findViewById(R.id.checkbox_cursed);
        // Unlike the character options above, this setting lives in the GUI update control, not in
        // the character data. Toggling it also has the equipment manager add or remove the cursed
        // items.
        checkBoxCursed.setChecked(mainActivity.getGuiUpdateControl().showCursedEquipment());
        checkBoxCursed.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mainActivity.getGuiUpdateControl().setShowCursedEquipment(isChecked);
                dataControl.managerEquipment.addRemoveCursedEquipment(isChecked);
            }
        });

        CheckBox checkBoxAutoheighten = rootView.findViewById(R.id.checkbox_autoheighten);
        checkBoxAutoheighten.setChecked(mainActivity.autoheighten);
        checkBoxAutoheighten.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // This and the following device-wide settings are stored twice: in a field on the
                // main activity for immediate use, and in the "sharedPreferencesGeneral"
                // preferences file so they survive a restart. apply writes asynchronously.
                mainActivity.autoheighten = isChecked;
                SharedPreferences.Editor editor = mainActivity.getSharedPreferences("sharedPreferencesGeneral", Context.MODE_PRIVATE).edit();
                editor.putBoolean("preferenceAutoheighten", isChecked);
                editor.apply();
            }
        });

        CheckBox checkBoxFiltersOpen = rootView.findViewById(R.id.checkbox_filters_open);
        checkBoxFiltersOpen.setChecked(mainActivity.filtersOpen);
        checkBoxFiltersOpen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mainActivity.filtersOpen = isChecked;
                SharedPreferences.Editor editor = mainActivity.getSharedPreferences("sharedPreferencesGeneral", Context.MODE_PRIVATE).edit();
                editor.putBoolean("preferenceFiltersOpen", isChecked);
                editor.apply();
            }
        });

        final CheckBox checkBoxRoller = rootView.findViewById(R.id.checkbox_roller);
        final CheckBox checkBoxRollerSound = rootView.findViewById(R.id.checkbox_roller_sound);
        // Both roller boxes are set before either listener is attached, so the initial state fires
        // no callbacks.
        checkBoxRoller.setChecked(mainActivity.showRollers);
        checkBoxRollerSound.setChecked(mainActivity.playRollSound);
        checkBoxRoller.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mainActivity.showRollers = isChecked;
                SharedPreferences.Editor editor = mainActivity.getSharedPreferences("sharedPreferencesGeneral", Context.MODE_PRIVATE).edit();
                editor.putBoolean("preferenceShowRollers", isChecked);
                editor.apply();
                // Showing or hiding the dice rollers changes what the play screens draw, so every
                // play fragment is redrawn. The sound toggle below only changes a flag and needs
                // no redraw.
                mainActivity.getGuiUpdateControl().updateAllPlayFragments(characterBuild);
            }
        });
        checkBoxRollerSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mainActivity.playRollSound = isChecked;
                SharedPreferences.Editor editor = mainActivity.getSharedPreferences("sharedPreferencesGeneral", Context.MODE_PRIVATE).edit();
                editor.putBoolean("preferencePlayRollSound", isChecked);
                editor.apply();
            }
        });

        // These boxes are always loaded from the data. Whether they get listeners depends on the
        // full-app check below.
        final CheckBox checkBoxDualClass = rootView.findViewById(R.id.checkbox_dual_class);
        final CheckBox checkBoxFreeArchetype = rootView.findViewById(R.id.checkbox_free_archetype);
        final CheckBox checkBoxFreeArchetypeRestrictions = rootView.findViewById(R.id.checkbox_free_archetype_restrictions);
        CheckBox checkBoxFreeArchetypeAbilityReqs = rootView.findViewById(R.id.checkbox_free_archetype_ability_req);
        final CheckBox checkBoxStamina = rootView.findViewById(R.id.checkbox_stamina);
        final CheckBox checkBoxABP = rootView.findViewById(R.id.checkbox_abp);
        final CheckBox checkBoxAncestryParagon = rootView.findViewById(R.id.checkbox_ancestry_paragon);
        final CheckBox checkBoxGradual = rootView.findViewById(R.id.checkbox_gradual);
        checkBoxLandscape = rootView.findViewById(R.id.checkbox_landscape);
        checkBoxProficiencyLevel = rootView.findViewById(R.id.checkbox_proficiency_level);

        checkBoxProficiencyLevel.setChecked(characterData.isAddLevelToProficiency());
        // The dual-class box is ticked only when a dual class is set; otherwise it keeps the
        // layout's default state.
        if(characterBuild.getCharacterData().getDualClass() != null)
            checkBoxDualClass.setChecked(true);

        checkBoxFreeArchetype.setChecked(characterBuild.getCharacterData().isFreeArchetype());
        // The two free-archetype sub-options are made visible only when free archetype is on.
        // Otherwise they keep the visibility given by the layout until the free-archetype listener
        // changes it.
        if(characterBuild.getCharacterData().isFreeArchetype())
        {
            checkBoxFreeArchetypeRestrictions.setVisibility(View.VISIBLE);
            checkBoxFreeArchetypeAbilityReqs.setVisibility(View.VISIBLE);
        }
        checkBoxFreeArchetypeRestrictions.setChecked(characterData.isIgnoreFreeArcheRest());
        checkBoxFreeArchetypeAbilityReqs.setChecked(characterData.isIgnoreFreeArcheAbilityReq());
        checkBoxStamina.setChecked(characterData.isUseStamina());
        checkBoxABP.setChecked(characterData.isABP());
        checkBoxAncestryParagon.setChecked(characterData.isAncestryParagon());
        checkBoxGradual.setChecked(characterData.isGradualAbilityBoost());
        SharedPreferences sharedPreferences = mainActivity.getSharedPreferences("sharedPreferencesGeneral", Context.MODE_PRIVATE);
        // The landscape option is read from preferences rather than from the character data,
        // defaulting to false (portrait) when the key has never been written.
        boolean landscape = sharedPreferences.getBoolean("preferenceLandscapeMode", false);
        checkBoxLandscape.setChecked(landscape);

        // Without the full app, tapping the advanced-options area opens the upgrade dialog. Each
        // premium box is disabled, greyed and made unclickable, and gets no listener, so its
        // loaded state is shown but cannot be changed.
        if(!dataControl.isFullAppEnabled())
        {
            LinearLayout layButtonShowUpgrade = rootView.findViewById(R.id.layout_advanced_options);
            layButtonShowUpgrade.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    DialogUpgrade dialogUpgrade = new DialogUpgrade();
                    mainActivity.openDialogFragment(dialogUpgrade, "dialogUpgrade");
                }
            });

            checkBoxProficiencyLevel.setEnabled(false);
            checkBoxProficiencyLevel.setTextColor(getResources().getColor(R.color.grey_3));
            checkBoxProficiencyLevel.setClickable(false);

            checkBoxDualClass.setEnabled(false);
            checkBoxDualClass.setTextColor(getResources().getColor(R.color.grey_3));
            checkBoxDualClass.setClickable(false);

            checkBoxFreeArchetype.setEnabled(false);
            checkBoxFreeArchetype.setTextColor(getResources().getColor(R.color.grey_3));
            checkBoxFreeArchetype.setClickable(false);

            checkBoxStamina.setEnabled(false);
            checkBoxStamina.setTextColor(getResources().getColor(R.color.grey_3));
            checkBoxStamina.setClickable(false);

            checkBoxABP.setEnabled(false);
            checkBoxABP.setTextColor(getResources().getColor(R.color.grey_3));
            checkBoxABP.setClickable(false);

            checkBoxLandscape.setEnabled(false);
            checkBoxLandscape.setTextColor(getResources().getColor(R.color.grey_3));
            checkBoxLandscape.setClickable(false);

            checkBoxAncestryParagon.setEnabled(false);
            checkBoxAncestryParagon.setTextColor(getResources().getColor(R.color.grey_3));
            checkBoxAncestryParagon.setClickable(false);

            checkBoxGradual.setEnabled(false);
            checkBoxGradual.setTextColor(getResources().getColor(R.color.grey_3));
            checkBoxGradual.setClickable(false);
        }
        else
        {
            // Proficiency listener: turning the option on applies at once. Turning it off goes
            // through a confirmation dialog that may tick the box again.
            checkBoxProficiencyLevel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked)
                    {
                        characterData.setAddLevelToProficiency(true);
                        // Adding level to proficiency changes numbers shown on the play screens,
                        // so they are redrawn.
                        mainActivity.getGuiUpdateControl().updateAllPlayFragments(characterBuild);
                    }
                    else
                    {
                        checkProficiencyLevelChange();
                    }
                }
            });

            checkBoxDualClass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    // The direction of the toggle comes from whether a dual class already exists,
                    // not from isChecked. An existing dual class is removed by passing null;
                    // otherwise one is activated using the default from getDefaultDualClass.
                    if(characterData.getDualClass() != null)
                        dataControl.managerClasses.activateDualClass(characterBuild,null);
                    else
                    {
                        Log.e("Pathbuilder 2e", "activating new dual class");
                        dataControl.managerClasses.activateDualClass(characterBuild,getDefaultDualClass());
                    }
                }
            });
            checkBoxFreeArchetype.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The flag is saved before the feat manager adds or removes the free-archetype
                    // feats. The sub-options are then shown or hidden to match.
                    characterBuild.getCharacterData().setFreeArchetype(isChecked);
                    dataControl.managerFeats.addFreeArchetypeFeats(isChecked, characterBuild);
                    if(isChecked)
                    {
                        checkBoxFreeArchetypeRestrictions.setVisibility(View.VISIBLE);
                        checkBoxFreeArchetypeAbilityReqs.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        checkBoxFreeArchetypeRestrictions.setVisibility(View.GONE);
                        checkBoxFreeArchetypeAbilityReqs.setVisibility(View.GONE);
                    }
                }
            });
            checkBoxFreeArchetypeRestrictions.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The feat manager is updated first, and then the ignore-restrictions flag is
                    // stored. The ability-requirement box below follows the same order.
                    dataControl.managerFeats.setFreeArchetypeFeatsUnrestricted(isChecked, characterBuild);
                    characterBuild.getCharacterData().setIgnoreFreeArcheRest(isChecked);
                }
            });
            checkBoxFreeArchetypeAbilityReqs.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    dataControl.managerFeats.setFreeArchetypeFeatsNoAbilityCheck(isChecked, characterBuild);
                    characterBuild.getCharacterData().setIgnoreFreeArcheAbilityReq(isChecked);
                }
            });
            checkBoxStamina.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    characterBuild.getCharacterData().setUseStamina(isChecked);
                    // The defense fragment's HP layout is rebuilt so it shows or hides stamina to
                    // match the new flag.
                    mainActivity.getNavigationControl().getFragmentDefense().setHPLayout();
                }
            });
            checkBoxABP.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    characterBuild.getCharacterData().setABP(isChecked);
                    // The flag is stored before ABPHelper applies or removes automatic bonus
                    // progression. The box's current state passed here equals isChecked.
                    ABPHelper.activateABP(dataControl,characterBuild, checkBoxABP.isChecked());
                }
            });
            checkBoxAncestryParagon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    // Ancestry paragon changes the feat layout, so the feat manager applies it.
                    // The play views and the build view are then both redrawn.
                    characterData.setAncestryParagon(isChecked);
                    dataControl.managerFeats.applyAncestryParagon(characterBuild, isChecked);
                    mainActivity.getGuiUpdateControl().updateAllPlayFragments(characterBuild);
                    mainActivity.getGuiUpdateControl().updateBuildFragment(characterBuild);
                }
            });
            checkBoxGradual.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    // Every stored ability-boost choice for levels 2 through 20 is cleared before
                    // the mode flips. The boost levels are then recomputed for the new mode, so
                    // picks made under the old schedule are not carried over. Levels missing from
                    // the map are skipped.
                    for(int i = 2;i<=20;i++)
                        if(characterData.hashMapAbilityBoosts.containsKey(i))
                            characterData.hashMapAbilityBoosts.get(i).clear();

                    characterData.setGradualAbilityBoost(isChecked);
                    // After the boost levels are reset, ability scores are recomputed. Then the
                    // intelligence-based skill choices are re-checked for each level from 2 to 20,
                    // since the cleared boosts may have changed intelligence at those levels.
                    characterBuild.setBoostLevels();
                    characterBuild.setFreshPlayReportAbilityScores(dataControl);
                    for(int i = 2;i<=20;i++)
                        dataControl.managerProficiencies.checkIntelligenceBoostSkillChoices(characterBuild, i);
                    mainActivity.getGuiUpdateControl().updateAllPlayFragments(characterBuild);
                    mainActivity.getGuiUpdateControl().updateBuildFragment(characterBuild);
                }
            });
            // Landscape is only wired when the full app is enabled. Switching to landscape needs
            // confirmation; switching back to portrait applies directly through setScreen.
            checkBoxLandscape.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    // switching to landscape asks the player to confirm first
                    if(isChecked)
                        checkLandscapeModeChange(isChecked);
                    else
                        setScreen(isChecked);
                }
            });
        }


        LinearLayout layButtonRulebooks = rootView.findViewById(R.id.button_rulebooks);
        layButtonRulebooks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                DialogManageBooks dialogManageBooks = new DialogManageBooks();
                Bundle bundle = new Bundle();
                // The book manager is opened with argumentPureOGL false and a null campaign ID.
                bundle.putBoolean("argumentPureOGL", false);
                bundle.putString("argumentCampaignID", null);
                dialogManageBooks.setArguments(bundle);
                mainActivity.openDialogFragment(dialogManageBooks, "dialogManageBooks");
            }
        });
        LinearLayout layButtonFinished = rootView.findViewById(R.id.button_finished);
        layButtonFinished.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The finish button runs the same accept path as any other place that accepts this
                // dialog.
                accept();
            }
        });
    }

    /**
     * Asks for confirmation before landscape is applied. Continue calls setScreen with the value
     * passed in. Cancel unticks the box, which fires the landscape listener with false and so
     * calls setScreen(false). Because the stored preference is still false, setScreen then finds
     * no change and does nothing.
     */
    private void checkLandscapeModeChange(boolean isChecked)
    {
        new AlertDialog.Builder(mainActivity)
                .setMessage("Landscape mode is not recommended, but may give a better experience for certain devices such as chromebooks. The app will restart if you continue.")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton("Continue", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        setScreen(isChecked);
                    }
                }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int whichButton)
            {
                checkBoxLandscape.setChecked(false);
            }
        }).show();
    }

    private void showClassArchetypeInfo()
    {
        // Shows a fixed explanation of class archetypes through the main activity's information
        // alert.
        mainActivity.showInformationAlert("Class archetypes are different from normal archetypes, and make fundamental changes to the static features of your class. Normal archetype dedication feats can be found in by changing the drop down at the top of the class feat dialog.");
    }

    /**
     * Stores the orientation preference and requests the matching orientation, but only when the
     * value differs from what is stored. For example, stored false with landscape true writes true
     * and requests landscape, while stored false with landscape false does nothing.
     */
    private void setScreen(boolean landscape)
    {
        SharedPreferences sharedPreferences = mainActivity.getSharedPreferences("sharedPreferencesGeneral", Context.MODE_PRIVATE);
        boolean oldLandscape = sharedPreferences.getBoolean("preferenceLandscapeMode", false);

        if(landscape != oldLandscape)
        {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("preferenceLandscapeMode", landscape);
            // commit writes synchronously, so the new preference is on disk before the orientation
            // request that follows.
            editor.commit();
            if(landscape)
                mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            else
                mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Confirms turning off level-to-proficiency. "Yes" stores false and redraws the play screens.
     * "No" ticks the box again, which fires its listener with true, and that stores true
     * (unchanged) and redraws as well.
     */
    private void checkProficiencyLevelChange()
    {
        new AlertDialog.Builder(mainActivity)
                .setMessage("Not adding level to proficiency is an optional GMG rule that will substantially change your character's power level. Proceed?")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        characterData.setAddLevelToProficiency(false);
                        mainActivity.getGuiUpdateControl().updateAllPlayFragments(characterBuild);
                    }
                }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int whichButton)
            {
                checkBoxProficiencyLevel.setChecked(true);
            }
        }).show();
    }

    /**
     * Picks a second class different from the current one. A character whose class name equals
     * "Fighter" gets "Alchemist"; every other class gets "Fighter".
     */
    private String getDefaultDualClass()
    {
        if(characterData.getClassName().equals("Fighter"))
            return "Alchemist";
        else
            return "Fighter";
    }

    /**
     * Ability scores are recomputed first so the build and play views refreshed next show current
     * values. The autosave then runs before the dialog is dismissed.
     */
    public void accept()
    {
        characterBuild.setFreshPlayReportAbilityScores(dataControl);
        mainActivity.getGuiUpdateControl().updateBuildFragment(characterBuild);
        mainActivity.getGuiUpdateControl().updateAllPlayFragments(characterBuild);
        mainActivity.autoSave();
        dismiss();
    }
}

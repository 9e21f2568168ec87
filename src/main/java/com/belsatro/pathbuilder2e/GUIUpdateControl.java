/*
 * Passes change notifications from the character-building backend to whichever Android screens
 * currently exist, so that each kind of edit redraws only the views it affects. Nearly every
 * handler first checks that MainActivity has finished loading and has a navigation control. It
 * then fetches each fragment from that control and skips any that is null. Levels whose
 * build-screen feat views need redrawing collect in a shared queue, which is drained once a build
 * fragment is available. Broad edits such as class, ancestry, background or a fresh load fan out
 * into per-level feat and ability refreshes followed by one play-screen redraw. The class also
 * gives the backend logging, alerts, random ids, one stored preference and autosave.
 */
package com.belsatro.pathbuilder2e;

import android.content.Context;
import android.util.Log;

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild;
import com.belsatro.pathbuilder2e.backend.data.GUIUpdateControlInterface;
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerProficiencies;
import com.belsatro.pathbuilder2e.backend.data.managers.managerclasses.ConditionInformation;
import com.belsatro.pathbuilder2e.backend.data.managers.managerweapons.PlayerWeapon;
import com.belsatro.pathbuilder2e.backend.interfaces.AdditionalInfoReturn;
import com.belsatro.pathbuilder2e.navigation.views.FragmentAbout;
import com.belsatro.pathbuilder2e.navigation.views.FragmentBuild;
import com.belsatro.pathbuilder2e.navigation.views.FragmentDefenses;
import com.belsatro.pathbuilder2e.navigation.views.FragmentFeats;
import com.belsatro.pathbuilder2e.navigation.views.FragmentGear;
import com.belsatro.pathbuilder2e.navigation.views.FragmentOffense;
import com.belsatro.pathbuilder2e.navigation.views.FragmentPets;
import com.belsatro.pathbuilder2e.navigation.views.FragmentSkills;
import com.belsatro.pathbuilder2e.navigation.views.FragmentSpells;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Implements the backend's GUI callback interface on top of MainActivity. Apart from the pending
 * refresh queue, it keeps no state of its own.
 */
public class GUIUpdateControl implements GUIUpdateControlInterface {

    /**
     * Supplies the loading flag, the navigation control that owns the fragments, the data
     * managers, the preferences and the current character build.
     */
    private MainActivity mainActivity;

    /**
     * Build-screen levels still waiting for a feat redraw. The contains check before every add
     * keeps out duplicates. The list is emptied only after a build fragment has drawn those
     * levels. It is public, so code outside this class can also change it.
     */
    public List<Integer>listExtraFeatRefresh = new ArrayList<>();

    public GUIUpdateControl(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    /**
     * The play screens are redrawn first, under their own guard. The build screen's level warnings
     * are updated only once loading is complete and a build fragment exists.
     */
    @Override
    public void onLevelChanged(CharacterBuild characterBuild) {
        updateAllPlayFragments(characterBuild);

        if (mainActivity.finishedLoading && mainActivity.getNavigationControl() != null) {
            FragmentBuild fragmentBuild = mainActivity.getNavigationControl().getFragmentBuild();

            if (fragmentBuild != null) {
                fragmentBuild.updateLevelWarnings();
            }
        }
    }

    /**
     * Replays all per-level refreshes after a character is loaded. Passing false for charLevel
     * stops each feat and ability call from redrawing the play screens, so the single call at the
     * end redraws them once.
     */
    @Override
    public void updateAfterLoad(CharacterBuild characterBuild) {
        if (mainActivity.finishedLoading && mainActivity.getNavigationControl() != null) {
            // Covers levels 1 to 20. Each call queues its level and tries to drain the queue, so
            // without a build fragment all twenty levels stay queued.
            for (int i = 1; i <= 20; i++) {
                onFeatChanged(characterBuild, i, false);
            }
            // Ability-driven eligibility and skill-choice counts are refreshed here for level 1
            // only.
            onAbilityScoresChanged(characterBuild, 1, false);

            FragmentBuild fragmentBuild = mainActivity.getNavigationControl().getFragmentBuild();
            if (fragmentBuild != null) {
                fragmentBuild.updateAll();
            }

            // The portrait and the HP layout are set only in this method. Ordinary edits reach
            // these fragments through updateAll instead.
            FragmentAbout fragmentAbout = mainActivity.getNavigationControl().getFragmentPlay();
            if (fragmentAbout != null) {
                fragmentAbout.setPortrait();
            }
            FragmentDefenses fragmentDefenses = mainActivity.getNavigationControl().getFragmentDefense();
            if (fragmentDefenses != null) {
                fragmentDefenses.setHPLayout();
            }
        }
        // Sits outside the loading guard. updateAllPlayFragments repeats the same check, so before
        // loading completes this call does nothing.
        updateAllPlayFragments(characterBuild);
    }


    /**
     * Calls updateAll on each play-side fragment that currently exists: about, defenses, offense,
     * gear, skills, spells, pets and feats. Any fragment that has not been created yet is skipped.
     */
    @Override
    public void updateAllPlayFragments(CharacterBuild characterBuild) {
        if (mainActivity.finishedLoading && mainActivity.getNavigationControl() != null) {
            FragmentAbout fragmentAbout = mainActivity.getNavigationControl().getFragmentPlay();
            if (fragmentAbout != null) {
                fragmentAbout.updateAll();
            }

            FragmentDefenses fragmentDefenses = mainActivity.getNavigationControl().getFragmentDefense();
            if (fragmentDefenses != null) {
                fragmentDefenses.updateAll();
            }

            FragmentOffense fragmentOffense = mainActivity.getNavigationControl().getFragmentAttacks();
            if (fragmentOffense != null) {
                fragmentOffense.updateAll();
            }

            FragmentGear fragmentGear = mainActivity.getNavigationControl().getFragmentGear();
            if (fragmentGear != null) {
                fragmentGear.updateAll();
            }
            FragmentSkills fragmentSkills = mainActivity.getNavigationControl().getFragmentSkills();
            if (fragmentSkills != null) {
                fragmentSkills.updateAll();
            }
            FragmentSpells fragmentSpells = mainActivity.getNavigationControl().getFragmentSpells();
            if (fragmentSpells != null) {
                fragmentSpells.updateAll();
            }
            FragmentPets fragmentPets = mainActivity.getNavigationControl().getFragmentPets();
            if (fragmentPets != null) {
                fragmentPets.updateAll();
            }

            FragmentFeats fragmentFeats = mainActivity.getNavigationControl().getFragmentFeats();
            if (fragmentFeats != null) {
                fragmentFeats.updateAll();
            }
        }
    }

    /**
     * Only the gear screen's bulk display is refreshed.
     */
    @Override
    public void onBulkChanged(CharacterBuild characterBuild) {
        if (mainActivity.finishedLoading && mainActivity.getNavigationControl() != null) {
            FragmentGear fragmentGear = mainActivity.getNavigationControl().getFragmentGear();
            if (fragmentGear != null) {
                fragmentGear.updateBulk();
            }
        }
    }

    /**
     * A null pet means the condition belongs to the character. In that case conditionInformation
     * must be non-null, because its condition is looked up in the condition-effects map. A
     * condition found in that map triggers a full play redraw. Any other condition redraws only
     * the defenses condition list. A pet's condition redraws just that pet.
     */
    @Override
    public void onConditionChanged(CharacterBuild characterBuild, String pet, ConditionInformation conditionInformation) {
        if (mainActivity.finishedLoading && mainActivity.getNavigationControl() != null) {
            if (pet == null) {
                if (mainActivity.getDataControl().managerClasses.conditionEffects.hashMapConditionEffects.containsKey(conditionInformation.condition)) {
                    updateAllPlayFragments(characterBuild);
                } else {
                    FragmentDefenses fragmentDefenses = mainActivity.getNavigationControl().getFragmentDefense();
                    if (fragmentDefenses != null) {
                        fragmentDefenses.updateConditions();
                    }
                }
            } else {
                FragmentPets fragmentPets = mainActivity.getNavigationControl().getFragmentPets();
                if (fragmentPets != null) {
                    fragmentPets.updatePet(pet);
                }
            }
        }
    }

    /**
     * A class change touches every level. All twenty feat levels and the level-1 ability checks
     * are refreshed without play redraws, then the play screens are redrawn once, then the class
     * buttons. The loops run even before loading finishes, and onFeatChanged still reads the level
     * from mainActivity.characterBuild, so that build must not be null.
     */
    @Override
    public void onClassChanged(CharacterBuild characterBuild) {
        for (int i = 1; i <= 20; i++) {
            onFeatChanged(characterBuild, i, false);
        }
        onAbilityScoresChanged(characterBuild, 1, false);
        updateAllPlayFragments(characterBuild);

        if (mainActivity.finishedLoading && mainActivity.getNavigationControl() != null) {
            FragmentBuild fragmentBuild = mainActivity.getNavigationControl().getFragmentBuild();
            if (fragmentBuild != null) {
                fragmentBuild.updateClassButton();
                fragmentBuild.setClassSkillChoiceButton();
                fragmentBuild.updateDualClassButton();
                // Remaining skill choices are counted from level 2, because the
                // onAbilityScoresChanged call above already updated level 1.
                for (int i = 2; i <= 20; i++) {
                    fragmentBuild.updateSkillChoicesRemaining(i);

                }
            }
        }
    }

    /**
     * Level-1 ability checks come first. Then every level from 1 to 20 is queued for a free feat
     * and special redraw, before the background button and play screens are updated.
     */
    @Override
    public void onBackgroundChange(CharacterBuild characterBuild) {
        onAbilityScoresChanged(characterBuild, 1, false);
        onFreeFeatsOrSpecialsChanged(characterBuild, 1, false);

        if (mainActivity.finishedLoading && mainActivity.getNavigationControl() != null) {
            FragmentBuild fragmentBuild = mainActivity.getNavigationControl().getFragmentBuild();
            if (fragmentBuild != null) {
                fragmentBuild.updateBackgroundButton();
            }
        }

        updateAllPlayFragments(characterBuild);
    }

    /**
     * Only the levels listed in the current ancestry template get feat refreshes. That template is
     * read for mainActivity.characterBuild, not for the build passed in.
     */
    @Override
    public void onAncestryChanged(CharacterBuild characterBuild) {
        //Get ancestry build template
        int[] ancestryFeatLevels = mainActivity.getDataControl().managerAncestry.getCurrentAncestryTemplate(mainActivity.characterBuild).ancestryFeatLevels;
        for (int ancestryFeatLevel : ancestryFeatLevels) {
            onFeatChanged(characterBuild, ancestryFeatLevel, false);
        }

        if (mainActivity.finishedLoading && mainActivity.getNavigationControl() != null) {
            FragmentBuild fragmentBuild = mainActivity.getNavigationControl().getFragmentBuild();
            if (fragmentBuild != null) {
                fragmentBuild.updateAncestryButton();
            }
        }

        onAbilityScoresChanged(characterBuild, 1, false);

        updateAllPlayFragments(characterBuild);
    }

    @Override
    public void onWeaponProficiencyChanged(CharacterBuild characterBuild, int level) {
        if (mainActivity.finishedLoading && mainActivity.getNavigationControl() != null) {
            // Weapons are redrawn only when the changed level is at or below the current character
            // level. Higher levels leave the offense screen untouched.
            if (level <= mainActivity.characterBuild.getCharacterData().getCharacterLevel()) {
                FragmentOffense fragmentOffense = mainActivity.getNavigationControl().getFragmentAttacks();
                if (fragmentOffense != null) {
                    fragmentOffense.updateAllWeapons();
                }
            }
        }

    }

    /**
     * Queues every level from levelFrom to 20 before the loading check, so levels queued during
     * loading survive until a later refresh. Example: levelFrom 5 adds 5 through 20, skipping any
     * already present. A levelFrom above 20 queues nothing.
     */
    @Override
    public void onFreeFeatsOrSpecialsChanged(CharacterBuild characterBuild, int levelFrom, boolean charLevel){
        for(int level = levelFrom; level <= 20; level++) {
            if (!listExtraFeatRefresh.contains(level)) {
                listExtraFeatRefresh.add(level);
            }
        }

        if (mainActivity.finishedLoading && mainActivity.getNavigationControl() != null) {
            if(characterBuild!= null) {
                // Runs before refreshExtraFeats, so the feat views drawn next reflect any lore
                // changes it makes.
                ManagerProficiencies.checkBardicLoreTypeChanges(characterBuild);
            }

            refreshExtraFeats();

            // The play screens are redrawn only when the caller asks (charLevel true) and the
            // first changed level is already reached. Example: at character level 4, levelFrom 3
            // redraws them but levelFrom 6 does not.
            if(levelFrom <= mainActivity.characterBuild.getCharacterData().getCharacterLevel() && charLevel) {
                updateAllPlayFragments(characterBuild);
            }
        }
    }

    /**
     * Unlike onFreeFeatsOrSpecialsChanged, this method queues the level only after loading has
     * finished.
     */
    @Override
    public void onFeatChanged(CharacterBuild characterBuild, int level, boolean charLevel) {

        if (mainActivity.finishedLoading && mainActivity.getNavigationControl() != null) {
            if (!listExtraFeatRefresh.contains(level)) {
                listExtraFeatRefresh.add(level);
            }

            refreshExtraFeats();
        }
        // Sits outside the loading guard. The comparison is evaluated before charLevel, so
        // mainActivity.characterBuild is read even when charLevel is false.
        if (level <= mainActivity.characterBuild.getCharacterData().getCharacterLevel()&& charLevel) {
            updateAllPlayFragments(characterBuild);
        }
    }

    /**
     * For each queued level, in insertion order, redraws feats, then free feats and specials, then
     * eligibility, then trained-only skills. Example: a queue of [5, 3] draws level 5 and then
     * level 3. The list is iterated directly, so these fragment calls must not add to it, or
     * ArrayList's iterator throws ConcurrentModificationException. Without a build fragment the
     * queue is kept for the next attempt.
     */
    private void refreshExtraFeats() {
        if (mainActivity.finishedLoading && mainActivity.getNavigationControl() != null) {

            if (mainActivity.getNavigationControl() != null) {
                FragmentBuild fragmentBuild = mainActivity.getNavigationControl().getFragmentBuild();
                if (fragmentBuild != null) {
                    for (int extraFeat : listExtraFeatRefresh) {
                        fragmentBuild.setFeats(extraFeat);
                        fragmentBuild.updateFreeFeatsAndSpecials(extraFeat);
                        fragmentBuild.checkFeatEligibility(extraFeat);
                        fragmentBuild.setTrainedOnlySkills(extraFeat);
                    }
                    listExtraFeatRefresh.clear();
                }
            }
        }
    }

    /**
     * The build screen recounts remaining skill choices from this level onward and redraws
     * trained-only skills for this level alone. The skills screen is redrawn only if the character
     * has reached the level.
     */
    @Override
    public void onSkillProficiencyChange(CharacterBuild characterBuild, int level) {
        if (mainActivity.finishedLoading && mainActivity.getNavigationControl() != null) {
            if(characterBuild!= null) {
                // Lore checks run before the skill choices are recounted, so the counts reflect
                // their result.
                ManagerProficiencies.checkBardicLoreTypeChanges(characterBuild);
            }

            FragmentBuild fragmentBuild = mainActivity.getNavigationControl().getFragmentBuild();

            if (fragmentBuild != null) {
                fragmentBuild.updateAllSkillChoicesRemainingStartingFrom(level);
                fragmentBuild.setTrainedOnlySkills(level);
            }

            if (level <= mainActivity.characterBuild.getCharacterData().getCharacterLevel()) {
                FragmentSkills fragmentSkills = mainActivity.getNavigationControl().getFragmentSkills();
                if (fragmentSkills != null) {
                    fragmentSkills.updateAll();
                }
            }
        }
    }

    /**
     * Redraws the whole build screen, because the queue-based per-level refresh is not used for
     * lore.
     */
    @Override
    public void onLoreAdded(CharacterBuild characterBuild, int level) {
        if (mainActivity.finishedLoading && mainActivity.getNavigationControl() != null) {
            FragmentBuild fragmentBuild = mainActivity.getNavigationControl().getFragmentBuild();
            if (fragmentBuild != null) {
                fragmentBuild.updateAll();
            }
            if (level <= mainActivity.characterBuild.getCharacterData().getCharacterLevel()) {
                FragmentSkills fragmentSkills = mainActivity.getNavigationControl().getFragmentSkills();
                if (fragmentSkills != null) {
                    fragmentSkills.updateAll();
                }
            }
        }
    }

    /**
     * Armor changes take the full play redraw.
     */
    @Override
    public void onArmorChanged(CharacterBuild characterBuild) {
        updateAllPlayFragments(characterBuild);
    }

    /**
     * A null weapon redraws every weapon. Otherwise only that weapon's view is redrawn. Bulk and
     * money buttons on the gear screen follow.
     */
    @Override
    public void onWeaponAdded(CharacterBuild characterBuild, PlayerWeapon playerWeapon) {
        if (mainActivity.finishedLoading) {
            if (mainActivity.getNavigationControl() != null) {
                FragmentOffense fragmentOffense = mainActivity.getNavigationControl().getFragmentAttacks();
                if (fragmentOffense != null) {
                    if (playerWeapon == null) {
                        fragmentOffense.updateAllWeapons();
                    } else {
                        fragmentOffense.updatePlayerWeapon(playerWeapon);
                    }
                }

                FragmentGear fragmentGear = mainActivity.getNavigationControl().getFragmentGear();
                if (fragmentGear != null) {
                    fragmentGear.updateBulk();
                    fragmentGear.updateMoneyButtons();
                }
            }
        }
        // Sits outside the loading check and applies its own guard, so it does nothing before
        // loading.
        onBulkChanged(characterBuild);
    }

    /**
     * A shield change redraws the skills screen, the shield, armor text and shield HP views on
     * defenses, and the gear money buttons. Bulk is updated afterwards through onBulkChanged.
     */
    @Override
    public void onShieldChanged(CharacterBuild characterBuild) {
        if (mainActivity.finishedLoading && mainActivity.getNavigationControl() != null) {
            FragmentSkills fragmentSkills = mainActivity.getNavigationControl().getFragmentSkills();
            if (fragmentSkills != null) {
                fragmentSkills.updateAll();
            }

            FragmentDefenses fragmentDefenses = mainActivity.getNavigationControl().getFragmentDefense();
            if (fragmentDefenses != null) {
                fragmentDefenses.updateShieldViews();
                fragmentDefenses.updatePlayerArmorTextViews();
                fragmentDefenses.updateShieldHP();
            }

            FragmentGear fragmentGear = mainActivity.getNavigationControl().getFragmentGear();
            if (fragmentGear != null) {
                fragmentGear.updateMoneyButtons();
            }
        }

        onBulkChanged(characterBuild);
    }

    /**
     * Only the speed display on the about screen changes.
     */
    @Override
    public void onSpeedChanged(CharacterBuild characterBuild) {
        if (mainActivity.finishedLoading && mainActivity.getNavigationControl() != null) {
            FragmentAbout fragmentAbout = mainActivity.getNavigationControl().getFragmentPlay();
            if (fragmentAbout != null) {
                fragmentAbout.setSpeed();
            }
        }
    }

    /**
     * Updates eligibility and remaining skill choices for the single given level. The optional
     * play redraw uses mainActivity.characterBuild rather than the argument, and it happens only
     * when charLevel is true and the level has been reached.
     */
    @Override
    public void onAbilityScoresChanged(CharacterBuild characterBuild, int level, boolean charLevel) {
        if (mainActivity.finishedLoading && mainActivity.getNavigationControl() != null) {
            FragmentBuild fragmentBuild = mainActivity.getNavigationControl().getFragmentBuild();
            if (fragmentBuild != null) {
                fragmentBuild.checkFeatEligibility(level);
                fragmentBuild.updateSkillChoicesRemaining(level);
            }
            if (level <= mainActivity.characterBuild.getCharacterData().getCharacterLevel() && charLevel) {
                updateAllPlayFragments(mainActivity.characterBuild);
            }
        }
    }

    /**
     * Trained-only skills are redrawn for that level. The spells screen follows through
     * updateSpells, which applies its own guard.
     */
    @Override
    public void onIntelligenceChanged(CharacterBuild characterBuild, int level) {
        if (mainActivity.finishedLoading && mainActivity.getNavigationControl() != null) {
            FragmentBuild fragmentBuild = mainActivity.getNavigationControl().getFragmentBuild();
            if (fragmentBuild != null) {
                fragmentBuild.setTrainedOnlySkills(level);
            }
        }

        updateSpells(characterBuild);
    }

    @Override
    public void updateSpells(CharacterBuild characterBuild) {
        if (mainActivity.finishedLoading && mainActivity.getNavigationControl() != null) {
            FragmentSpells fragmentSpells = mainActivity.getNavigationControl().getFragmentSpells();
            if (fragmentSpells != null) {
                fragmentSpells.updateAll();
            }
        }
    }

    /**
     * Redraws one feat's text on the build screen, identified by feat and type, and rebuilds the
     * whole feats screen.
     */
    @Override
    public void updateFeatText(CharacterBuild characterBuild, int feat, String type) {
        if (mainActivity.finishedLoading && mainActivity.getNavigationControl() != null) {
            FragmentBuild fragmentBuild = mainActivity.getNavigationControl().getFragmentBuild();
            if (fragmentBuild != null) {
                fragmentBuild.updateFeatText(feat, type);
            }

            FragmentFeats fragmentFeats = mainActivity.getNavigationControl().getFragmentFeats();
            if (fragmentFeats != null) {
                fragmentFeats.updateAll();
            }
        }
    }

    /**
     * Redraws trained-only skills for each listed level. An empty list does nothing, and a null
     * list throws when the loop starts.
     */
    @Override
    public void setTrainedOnlySkills(CharacterBuild characterBuild, List<Integer> levels) {
        if (mainActivity.finishedLoading && mainActivity.getNavigationControl() != null) {
            FragmentBuild fragmentBuild = mainActivity.getNavigationControl().getFragmentBuild();
            if (fragmentBuild != null) {
                for (Integer level : levels) {
                    fragmentBuild.setTrainedOnlySkills(level);
                }
            }
        }
    }

    /**
     * Returns true once the request has been handed to MainActivity, which reports back through
     * additionalInfoReturn. Returns false before loading completes, when nothing is requested.
     */
    @Override
    public boolean getAdditionalInfo(CharacterBuild characterBuild, String id, String type,AdditionalInfoReturn additionalInfoReturn) {
        if (mainActivity.finishedLoading && mainActivity.getNavigationControl() != null) {
            Log.e("Pathbuilder 2e", "REQIESTING ADDITIONAL INFO ");
            mainActivity.getAdditionalInfo(id, type, additionalInfoReturn, true);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only queues the level and draws nothing, whatever the loading state. The level is drawn by
     * the next refreshExtraFeats or cleared by updateBuildFragment.
     */
    @Override
    public void addExtraFeatRefreshLevel(CharacterBuild characterBuild, int level) {
        if (!listExtraFeatRefresh.contains(level)) {
            listExtraFeatRefresh.add(level);
        }
    }

    /**
     * Reports the activity's flag regardless of which build is passed.
     */
    @Override
    public boolean finishedLoading(CharacterBuild characterBuild) {
        return mainActivity.finishedLoading;
    }

    @Override
    public void showInformationAlert(CharacterBuild characterBuild, String message) {
        mainActivity.showInformationAlert(message);
    }

    /**
     * Errors and warnings both use the same log tag.
     */
    @Override
    public void logError(CharacterBuild characterBuild, String error) {
        Log.e("Pathbuilder 2e", error);
    }

    @Override
    public void logWarning(CharacterBuild characterBuild, String warn) {
        Log.w("Pathbuilder 2e", warn);
    }

    /**
     * The id is not used. The whole pets screen is redrawn rather than one pet.
     */
    @Override
    public void onPetChanged(CharacterBuild characterBuild,String id) {
        if (mainActivity.finishedLoading && mainActivity.getNavigationControl() != null) {
            FragmentPets fragmentPets = mainActivity.getNavigationControl().getFragmentPets();
            if (fragmentPets != null) {
                Log.e("Pathbuilder 2e", "GUI UPDATE ONP ET CHANGED CALLED");
                fragmentPets.updateAll();
            }
        }
    }

    /**
     * Redraws the named pet and the gear money buttons.
     */
    @Override
    public void onPetEquipmentChanged(CharacterBuild characterBuild,String id) {
        if (mainActivity.finishedLoading && mainActivity.getNavigationControl() != null) {
            FragmentPets fragmentPets = mainActivity.getNavigationControl().getFragmentPets();
            if (fragmentPets != null) {
                fragmentPets.updatePet(id);
            }
            FragmentGear fragmentGear = mainActivity.getNavigationControl().getFragmentGear();
            if (fragmentGear != null) {
                fragmentGear.updateMoneyButtons();
            }
        }
    }

    /**
     * Any familiar ability change takes the full play redraw.
     */
    @Override
    public void onFamiliarAbilityChanged(CharacterBuild characterBuild, String name) {
        updateAllPlayFragments(characterBuild);
    }

    /**
     * As with conditions, a null pet means a character buff, which redraws every play screen.
     * Otherwise only that pet is redrawn.
     */
    @Override
    public void onCustomBuffChanged(CharacterBuild characterBuild, String pet) {
        if (mainActivity.finishedLoading && mainActivity.getNavigationControl() != null) {
            if(pet == null) {
                updateAllPlayFragments(characterBuild);
            } else {
                FragmentPets fragmentPets = mainActivity.getNavigationControl().getFragmentPets();
                if (fragmentPets != null) {
                    fragmentPets.updatePet(pet);
                }
            }
        }
    }
    /**
     * Full rebuild of the build screen. After updateAll, it runs the same four per-level steps as
     * refreshExtraFeats for levels 1 to 20. That covers every level, so the queue is then cleared.
     * Without a build fragment the queue is left unchanged.
     */
    @Override
    public void updateBuildFragment(CharacterBuild characterBuild) {
        if (mainActivity.finishedLoading && mainActivity.getNavigationControl() != null) {
            if(characterBuild != null) {
                ManagerProficiencies.checkBardicLoreTypeChanges(characterBuild);
            }

            FragmentBuild fragmentBuild = mainActivity.getNavigationControl().getFragmentBuild();
            if (fragmentBuild != null) {
                fragmentBuild.updateAll();
                for (int i =1; i <= 20; i++) {
                    fragmentBuild.setFeats(i);
                    fragmentBuild.updateFreeFeatsAndSpecials(i);
                    fragmentBuild.checkFeatEligibility(i);
                    fragmentBuild.setTrainedOnlySkills(i);
                }
                listExtraFeatRefresh.clear();
            }
        }
    }

    @Override
    public void updateGearFragment(CharacterBuild characterBuild) {
        if (mainActivity.finishedLoading && mainActivity.getNavigationControl() != null) {
            FragmentGear fragmentGear = mainActivity.getNavigationControl().getFragmentGear();
            if (fragmentGear != null) {
                fragmentGear.updateAll();
            }
        }
    }

    /**
     * Generates a new random UUID on every call rather than returning a stored device identifier.
     */
    @Override
    public String getPlatformUUID() {
        return UUID.randomUUID().toString();
    }

    /**
     * Stored as preferenceShowCursed in the private general preferences file that
     * showCursedEquipment reads.
     */
    @Override
    public void setShowCursedEquipment(boolean value) {
        // The write is applied asynchronously.
        mainActivity.getSharedPreferences("sharedPreferencesGeneral", Context.MODE_PRIVATE).edit().putBoolean("preferenceShowCursed",  value).apply();
    }

    @Override
    public boolean showCursedEquipment() {
        // Defaults to true when no value has been stored yet.
        return mainActivity.getSharedPreferences("sharedPreferencesGeneral", Context.MODE_PRIVATE).getBoolean("preferenceShowCursed",  true);
    }

    /**
     * Saves whatever MainActivity currently holds. The build argument is not passed on.
     */
    @Override
    public void requestAutosave(CharacterBuild characterBuild) {
        mainActivity.autoSave();
    }
}

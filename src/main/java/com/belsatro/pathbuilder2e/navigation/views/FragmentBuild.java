/*
 * Shows a character's build as one inflated block per level from 1 to 20, stacked in a parent
 * layout, under top-of-screen buttons for name, class, dual class, ancestry, background, starting
 * boosts, starting skills and class skills. Each button opens an editor through the main activity.
 * onCreateView inflates the root, prepares the per-level feat maps, adds all twenty level blocks,
 * draws trained-only skill buttons, checks feat prerequisites and then refreshes every counter
 * through updateAll. Level blocks are found again through hashMapLayoutLevels. Feat buttons and
 * their choices are found through two twenty-slot arrays indexed by level minus one, so the public
 * update methods can redraw single pieces after character data changes. Counters show how many
 * picks are left, switch to a tick icon at zero, and several of them turn red when the count goes
 * negative.
 */
package com.belsatro.pathbuilder2e.navigation.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.flexbox.FlexboxLayout;
import com.belsatro.pathbuilder2e.GeneralUtils;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.BackendConstants;
import com.belsatro.pathbuilder2e.backend.data.CharacterSnapshot;
import com.belsatro.pathbuilder2e.backend.data.classes.ClassTemplate;
import com.belsatro.pathbuilder2e.backend.data.classes.DualClass;
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice;
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatInformation;
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.SortableFeatChoice;
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.TrainedOnlySkillChoice;
import com.belsatro.pathbuilder2e.backend.interfaces.AdditionalInfoReturn;
import com.belsatro.pathbuilder2e.navigation.FragmentTemplate;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogAncestry;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogBackground;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogBoostsLevel;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogBoostsStart;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogClass;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogClassSkills;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogFeats;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogLevel;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogSkills;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogTrainedOnlySkills;
import com.belsatro.pathbuilder2e.navigation.views.fragmentbuild.FragmentBuildSpecials;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class FragmentBuild extends FragmentTemplate {
    /**
     * Stays null until onCreateView runs. updateAll and setAbilityBoostsRemaining check it, so
     * calling them earlier does nothing instead of failing on view lookups.
     */
    private View rootView;
    private LinearLayout layoutParent;
    /**
     * Maps each level from 1 to 20 to its inflated block. Every per-level update method looks the
     * level up here and does nothing when it is absent. setCustomSkillIncreaseWarning is the one
     * exception: it also logs an error.
     */
    private HashMap<Integer, LinearLayout> hashMapLayoutLevels = new HashMap<>();
    /**
     * Slot i holds the feat buttons of level i+1, keyed by feat reference. addFeatButton fills it
     * and setFeats clears it. The slots stay null until onCreateView creates the maps, so that
     * method must run before anything indexes this array.
     */
    @SuppressWarnings("unchecked")
    private HashMap<String, LinearLayout>[] hashMapFeatButtons = new HashMap[20];
    /**
     * Parallel to hashMapFeatButtons, with the same keys. It holds the FeatChoice each button
     * stands for, and checkFeatEligibility walks it to decide which feats to validate.
     */
    @SuppressWarnings("unchecked")
    private HashMap<String, FeatChoice>[] hashMapFeatChoices =new HashMap[20];

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework attaches the returned view itself.
        // Adding it here as well would give the view two parents.
        rootView = inflater.inflate(R.layout.playfragment_character,
                container, false);

        // The maps must exist before addLevel runs, because setFeats clears them and addFeatButton
        // puts into them for every level.
        for (int i = 0; i < 20; i++) {
            hashMapFeatButtons[i] = new HashMap<>();
            hashMapFeatChoices[i] = new HashMap<>();
        }

        LinearLayout buttonBoosts = rootView.findViewById(R.id.button_boosts);

        // Opens the starting-boost editor. The number shown on this button comes from
        // setAbilityBoostsRemaining, which counts the level 1 boosts against a fixed four.
        buttonBoosts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogBoostsStart dialog = new DialogBoostsStart();
                getMainActivity().openDialogFragment(dialog, "dialogBoostsStart");
            }
        });

        LinearLayout buttonSkills = rootView.findViewById(R.id.button_skills);

        buttonSkills.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogSkills dialog = new DialogSkills();

                Bundle args = new Bundle();
                // Passes level 1 and the starting-skill allowance from the proficiency manager.
                // setSkillChoicesRemaining compares the saved selections against this same number.
                args.putInt("argumentLevel", 1);
                args.putInt("argumentNumSkills", getDataControl().managerProficiencies.getNumStartingSkills(getCharacterBuild()));
                dialog.setArguments(args);

                getMainActivity().openDialogFragment(dialog, "dialogSkills");
            }
        });

        // Resetting the map and emptying the parent lets a repeated onCreateView start from
        // nothing, instead of appending a second set of twenty level blocks.
        hashMapLayoutLevels = new HashMap<>();
        layoutParent = rootView.findViewById(R.id.layout_parent);
        layoutParent.removeAllViews();

        // The level blocks are built first because setTrainedOnlySkills, checkFeatEligibility and
        // updateLevelWarnings all find their views through hashMapLayoutLevels and the feat maps
        // that addLevel fills.
        for (int i = 1; i <= 20; i++) {
            addLevel(i);
        }

        for (int i = 1; i <= 20; i++) {
            setTrainedOnlySkills(i);
        }

        // A start level of 1 walks every level up to 20, so each selected feat's prerequisites are
        // checked once after the buttons exist.
        checkFeatEligibility(1);

        //Hide level warnings if setting is turned off.
        updateLevelWarnings();

        updateAll();

        // The top-bar title belongs to the activity's layout, not this fragment's root, so it is
        // looked up on the activity. setNameLevel writes its text; tapping it opens the level
        // editor.
        TextView textViewLevel = getMainActivity().findViewById(R.id.textview_topbar_name);
        textViewLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogLevel dialog = new DialogLevel();
                getMainActivity().openDialogFragment(dialog, "dialogLevel");
            }
        });

        return rootView;
    }

    /**
     * Refreshes the top buttons and every per-level counter, plus custom increase notes. It does
     * not rebuild feat buttons, trained-only skill buttons or level warnings; setFeats,
     * setTrainedOnlySkills and updateLevelWarnings handle those.
     */
    public void updateAll() {
        if (rootView != null) {
            updateName();
            updateClassButton();
            updateDualClassButton();
            updateAncestryButton();
            updateBackgroundButton();
            setAbilityBoostsRemaining();
            setSkillChoicesRemaining();
            setClassSkillChoiceButton();

            // For level 1, updateSkillChoicesRemaining hands off to setSkillChoicesRemaining, so
            // the starting-skills button is refreshed twice per call.
            for (int i = 1; i <= 20; i++) {
                updateSkillChoicesRemaining(i);
                updateBoostsRemaining(i);
                setCustomAbilityIncreases(i);
                setCustomSkillIncreaseWarning(i);
            }
        }
    }

    /**
     * Hides the icon and shows the stored name. The listener is set again on every call, replacing
     * the old one. Its callback saves the typed text and calls this method again, which also
     * rewrites the toolbar title through setNameLevel.
     */
    public void updateName() {
        LinearLayout buttonClass = rootView.findViewById(R.id.button_set_name);
        ImageView imageViewIcon = buttonClass.findViewById(R.id.button_icon);
        imageViewIcon.setVisibility(View.GONE);
        TextView textViewHeader = buttonClass.findViewById(R.id.textview_header);
        textViewHeader.setText("Character Name");
        TextView textViewSelection = buttonClass.findViewById(R.id.text_view_selection);
        textViewSelection.setText(getCharacterData().getCharacterName());

        buttonClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdditionalInfoReturn stringReturn = new AdditionalInfoReturn() {
                    @Override
                    public void additionalInfo(String stringInput) {
                        getCharacterData().setCharacterName(stringInput);
                        updateName();
                    }
                };

                // The current name pre-fills the input, so confirming without edits stores the
                // same value.
                String defaultString = getCharacterData().getCharacterName();
                getMainActivity().getAdditionalInfo("Set Character Name", defaultString, stringReturn, true);
            }
        });
        setNameLevel();
    }

    public void updateBackgroundButton() {
        LinearLayout buttonClass = rootView.findViewById(R.id.button_background);
        ImageView imageViewIcon = buttonClass.findViewById(R.id.button_icon);
        imageViewIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_background));
        TextView textViewHeader = buttonClass.findViewById(R.id.textview_header);
        textViewHeader.setText("Background");
        TextView textViewSelection = buttonClass.findViewById(R.id.text_view_selection);
        // The returned background's name is read directly, so the manager must return an object
        // here even before a background has been chosen.
        textViewSelection.setText(getDataControl().managerBackgrounds.getCurrentBackground(getCharacterBuild()).name);

        buttonClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogBackground dialog = new DialogBackground();
                getMainActivity().openDialogFragment(dialog, "dialogBackground");
            }
        });
    }

    public void updateAncestryButton() {
        LinearLayout buttonClass = rootView.findViewById(R.id.button_ancestry);
        ImageView imageViewIcon = buttonClass.findViewById(R.id.button_icon);
        imageViewIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_ancestry));
        TextView textViewHeader = buttonClass.findViewById(R.id.textview_header);
        textViewHeader.setText("Ancestry");
        TextView textViewSelection = buttonClass.findViewById(R.id.text_view_selection);
        // The display name depends on both the remastered flag and the stored ancestry, so
        // changing either one needs this method to be called again.
        textViewSelection.setText(getDataControl().managerAncestry.getAncestryName(getCharacterData().isRemastered(), getCharacterData().getAncestry()));

        buttonClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogAncestry dialog = new DialogAncestry();
                getMainActivity().openDialogFragment(dialog, "dialogAncestry");
            }
        });
    }

    public void updateClassButton() {
        LinearLayout buttonClass = rootView.findViewById(R.id.button_class);
        ImageView imageViewIcon = buttonClass.findViewById(R.id.button_icon);
        imageViewIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_class));
        TextView textViewHeader = buttonClass.findViewById(R.id.textview_header);
        textViewHeader.setText("Class");
        TextView textViewSelection = buttonClass.findViewById(R.id.text_view_selection);
        textViewSelection.setText(getDataControl().managerClasses.getClassDisplayName(getCharacterData()));

        buttonClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogClass dialogClass = new DialogClass();

                Bundle args = new Bundle();
                // argumentDualClass false makes the class dialog edit the primary class. The
                // dual-class button below sends the same dialog with true.
                args.putBoolean("argumentFrontpage", false);
                args.putBoolean("argumentDualClass", false);
                dialogClass.setArguments(args);

                getMainActivity().openDialogFragment(dialogClass, "dialogClass");
            }
        });
        // A class change alters the toolbar title text, so the title is rebuilt here as well as
        // from updateName.
        setNameLevel();
    }

    public void updateDualClassButton() {
        LinearLayout buttonDualClass = rootView.findViewById(R.id.button_dual_class);

        // With no dual class stored, the button is only hidden. Its old listener stays attached
        // but cannot be tapped while the view is GONE.
        if (getCharacterData().getDualClass() == null) {
            buttonDualClass.setVisibility(View.GONE);
        } else {
            buttonDualClass.setVisibility(View.VISIBLE);
            ImageView imageViewIcon = buttonDualClass.findViewById(R.id.button_icon);
            imageViewIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_class));
            TextView textViewHeader = buttonDualClass.findViewById(R.id.textview_header);
            textViewHeader.setText("Dual Class");
            TextView textViewSelection = buttonDualClass.findViewById(R.id.text_view_selection);
            textViewSelection.setText(getDataControl().managerClasses.getDualClassDisplayName(getCharacterData()));

            buttonDualClass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogClass dialogClass = new DialogClass();

                    Bundle args = new Bundle();
                    args.putBoolean("argumentFrontpage", false);
                    args.putBoolean("argumentDualClass", true);
                    dialogClass.setArguments(args);

                    getMainActivity().openDialogFragment(dialogClass, "dialogClass");
                }
            });
        }
    }

    /**
     * Writes the title as name, then class and level in parentheses, with the dual class after a
     * slash when present. For example, name Ari, classes Fighter and Wizard, level 3 gives "Ari
     * (Fighter/Wizard 3)".
     */
    private void setNameLevel() {
        TextView textViewToolbar = getMainActivity().findViewById(R.id.textview_topbar_name);
        String name = getMainActivity().getDataControl().managerClasses.getClassDisplayName(getCharacterData());

        if (getCharacterData().getDualClass() != null) {
            name += "/" + getMainActivity().getDataControl().managerClasses.getDualClassDisplayName(getCharacterData());
        }

        textViewToolbar.setText(getCharacterData().getCharacterName() + " (" + name + " " +
                Integer.toString(getCharacterData().getCharacterLevel()) + ")");

        getMainActivity().setDotConnected();
    }

    public void setAbilityBoostsRemaining() {
        if (rootView != null) {
            LinearLayout buttonBoosts = rootView.findViewById(R.id.button_boosts);
            TextView textViewRemaining = buttonBoosts.findViewById(R.id.textview_remaining);
            ImageView imageViewBoosts = buttonBoosts.findViewById(R.id.imageview_boosts);
            // Starting boosts are fixed at four. For example, three chosen leaves "1". Unlike the
            // per-level counters, no text colour is set here, so a negative count keeps whatever
            // colour the view already has.
            int numRemaining = 4 - getCharacterData().getListAbilityBoosts(1).size();

            if (numRemaining == 0) {
                imageViewBoosts.setImageResource(R.drawable.icon_cog_tick);
                textViewRemaining.setVisibility(View.GONE);
            } else {
                textViewRemaining.setText(Integer.toString(numRemaining));
                imageViewBoosts.setImageResource(R.drawable.icon_cog);
                textViewRemaining.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * When the setting is on, the warning appears only on levels above the current character
     * level. At level 5, for example, levels 6 through 20 show it and levels 1 through 5 hide it.
     * When the setting is off, every warning is hidden.
     */
    public void updateLevelWarnings() {
        for (int i = 1; i <= 20; i++) {
            LinearLayout layoutLevel = hashMapLayoutLevels.get(i);
            if (layoutLevel != null) {
                TextView textView = layoutLevel.findViewById(R.id.textview_level_warning);
                if (getCharacterData().isShowLevelWarnings()) {
                    if (i > getCharacterData().getCharacterLevel()) {
                        textView.setVisibility(View.VISIBLE);
                    } else {
                        textView.setVisibility(View.GONE);
                    }
                } else {
                    textView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Starting skills picked are the entries stored under the "standardSelection" key; a missing
     * key counts as zero. For example, 3 available with 1 set shows "2", and 3 available with 4
     * set shows "-1" in red.
     */
    private void setSkillChoicesRemaining() {
        LinearLayout buttonSkills = rootView.findViewById(R.id.button_skills);
        int numAvailable = getDataControl().managerProficiencies.getNumStartingSkills(getCharacterBuild());
        int numSet = 0;
        if (getCharacterData().getHashMapTrainedOnlySkillChoices().containsKey("standardSelection")) {
            numSet = getCharacterData().getHashMapTrainedOnlySkillChoices().get("standardSelection").size();
        }

        TextView textViewRemaining = buttonSkills.findViewById(R.id.textview_remaining);
        ImageView imageViewBoosts = buttonSkills.findViewById(R.id.imageview_boosts);
        int remaining = numAvailable - numSet;
        if (remaining == 0) {
            imageViewBoosts.setImageResource(R.drawable.icon_cog_tick);
            textViewRemaining.setVisibility(View.GONE);
        } else {
            textViewRemaining.setText(Integer.toString(remaining));
            imageViewBoosts.setImageResource(R.drawable.icon_cog);

            textViewRemaining.setVisibility(View.VISIBLE);

            if (remaining < 0) {
                textViewRemaining.setTextColor(getResources().getColor(R.color.red));
            } else {
                textViewRemaining.setTextColor(getResources().getColor(R.color.standard_text));
            }
        }
    }

    /**
     * For each class, it builds the list of skills the class-skill dialog may offer. A free choice
     * lists every skill for which skillProficiencyExists is true; otherwise the template's fixed
     * list is used. The secondary-class button is hidden first and is shown again only by the
     * dual-class branch.
     */
    public void setClassSkillChoiceButton() {
        //First I need to determine if there's any class skill choices, if not, just hide the button

        LinearLayout buttonClassSkills = rootView.findViewById(R.id.button_class_skills);
        LinearLayout buttonDualClassSkills = rootView.findViewById(R.id.button_dual_class_skills);
        buttonDualClassSkills.setVisibility(View.GONE);
        if (getCharacterData().getDualClass() == null) {
            ClassTemplate template = getCharacterBuild().getClassTemplate(getDataControl());

            // The button is hidden only when the class has neither a fixed list of options nor a
            // free choice.
            if (template.listClassChoiceSkillTraining.isEmpty() && !template.classFreeChoiceSkillTraining) {
                buttonClassSkills.setVisibility(View.GONE);
            } else {
                buttonClassSkills.setVisibility(View.VISIBLE);

                ArrayList<String> listItems = new ArrayList<>();
                if (template.classFreeChoiceSkillTraining) {
                    String[] skills = getDataControl().managerProficiencies.getAllSkillsAsArray(getCharacterBuild());

                    for (String skill : skills) {
                        if (getCharacterBuild().skillProficiencyExists(skill)) {
                            listItems.add(skill);
                        }
                    }
                } else {
                    listItems.addAll(template.listClassChoiceSkillTraining);
                }

                setClassSkillButton(buttonClassSkills, getCharacterData().getClassName(), false, listItems, getCharacterData().getClassOptionalTrainedSkill());
            }
        } else { //DUAL CLASS CODE
            try {
                // The template is cast to DualClass when a dual class is stored. Any exception in
                // this branch, a failed cast included, is printed and skipped. The secondary
                // button then stays GONE from the earlier line, and the main button keeps its
                // previous visibility.
                DualClass template = (DualClass) getCharacterBuild().getClassTemplate(getDataControl());

                if (template.getMainClassListClassChoiceSkillTraining().isEmpty() && !template.getMainClassFreeChoiceSkillTraining()) {
                    buttonClassSkills.setVisibility(View.GONE);
                } else {
                    buttonClassSkills.setVisibility(View.VISIBLE);

                    ArrayList<String> listItems = new ArrayList<>();
                    if (template.getMainClassFreeChoiceSkillTraining()) {
                        String[] skills = getDataControl().managerProficiencies.getAllSkillsAsArray(getCharacterBuild());

                        for (String skill : skills) {
                            if (getCharacterBuild().skillProficiencyExists(skill)) {
                                listItems.add(skill);
                            }
                        }
                    } else {
                        listItems.addAll(template.getMainClassListClassChoiceSkillTraining());
                    }

                    // The main class uses getClassName and getClassOptionalTrainedSkill. The
                    // secondary call below uses getDualClass and getClassDualOptionalTrainedSkill,
                    // with dualClass true, so the dialog writes to the matching field.
                    setClassSkillButton(buttonClassSkills, getCharacterData().getClassName(), false, listItems, getCharacterData().getClassOptionalTrainedSkill());
                }

                if (template.getSecondaryClassListClassChoiceSkillTraining().isEmpty() && !template.getSecondaryClassFreeChoiceSkillTraining()) {
                    buttonDualClassSkills.setVisibility(View.GONE);
                } else {
                    buttonDualClassSkills.setVisibility(View.VISIBLE);

                    ArrayList<String> listItems = new ArrayList<>();
                    if (template.getSecondaryClassFreeChoiceSkillTraining()) {
                        String[] skills = getDataControl().managerProficiencies.getAllSkillsAsArray(getCharacterBuild());

                        for (String skill : skills) {
                            if (getCharacterBuild().skillProficiencyExists(skill)) {
                                listItems.add(skill);
                            }
                        }
                    } else {
                        listItems.addAll(template.getSecondaryClassListClassChoiceSkillTraining());
                    }

                    setClassSkillButton(buttonDualClassSkills, getCharacterData().getDualClass(), true, listItems, getCharacterData().getClassDualOptionalTrainedSkill());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The button's first child must be a TextView because it is cast without a check. The classes
     * "Cleric" and "Champion" are labelled "Deity Skill"; all others are labelled "Class Skill".
     */
    private void setClassSkillButton(LinearLayout buttonClassSkills, String className, final boolean dualClass, final ArrayList<String> listItems, String trainedSkill) {
        TextView textView = (TextView) buttonClassSkills.getChildAt(0);
        if (className.equals("Cleric") || className.equals("Champion")) {
            textView.setText("Deity Skill");
        } else {
            textView.setText("Class Skill");
        }
        TextView textViewRemaining = buttonClassSkills.findViewById(R.id.textview_remaining);
        ImageView imageViewBoosts = buttonClassSkills.findViewById(R.id.imageview_boosts);

        // Each class offers exactly one such skill, so the counter is either a tick, when a skill
        // is stored, or the fixed text "1".
        if (trainedSkill != null) {
            imageViewBoosts.setImageResource(R.drawable.icon_cog_tick);
            textViewRemaining.setVisibility(View.GONE);
        } else {
            textViewRemaining.setText("1");
            imageViewBoosts.setImageResource(R.drawable.icon_cog);

            textViewRemaining.setVisibility(View.VISIBLE);
        }


        buttonClassSkills.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogClassSkills dialog = new DialogClassSkills();

                Bundle args = new Bundle();
                // The list captured here is the one computed during this refresh. If proficiencies
                // change later, the dialog keeps offering the old list until
                // setClassSkillChoiceButton runs again.
                args.putBoolean(DialogClassSkills.ARGUMENT_DUAL_CLASS, dualClass);
                args.putStringArrayList(DialogClassSkills.ARGUMENT_LIST, listItems);
                dialog.setArguments(args);

                getMainActivity().openDialogFragment(dialog, "dialogClassSkills");
            }
        });
    }

    /**
     * Inflates one level block with no parent and appends it to layoutParent. Because onCreateView
     * calls this from 1 upward, blocks appear in level order from top to bottom. Level 1 hides its
     * header because the top buttons already cover that level.
     */
    private void addLevel(int level) {
        @SuppressLint("InflateParams")
        LinearLayout layoutLevel = (LinearLayout) getMainActivity().getLayoutInflater().inflate(R.layout.playfragment_build_level, null);
        // The block is registered before the helper calls below, because each of them returns
        // early when the level is missing from hashMapLayoutLevels.
        hashMapLayoutLevels.put(level, layoutLevel);
        TextView textViewHeader = layoutLevel.findViewById(R.id.textview_header);
        if (level > 1) {
            textViewHeader.setText("Level " + level);
        } else {
            textViewHeader.setVisibility(View.GONE);
        }

        setFeats(level);

        updateSkillChoicesRemaining(level);

        updateFreeFeatsAndSpecials(level);

        updateBoostsRemaining(level);

        // The block is filled while still detached and added to the screen only at the end.
        layoutParent.addView(layoutLevel);
    }

    /**
     * Refreshes free feats and specials from the given level through 20 inclusive. A choice at one
     * level can change what later levels show.
     */
    public void updateFreeFeatsAndSpecialsFrom(int level) {
        for (int i = level; i <= 20; i++) {
            updateFreeFeatsAndSpecials(i);
        }
    }

    public void updateFreeFeatsAndSpecials(int level) {
        if (hashMapLayoutLevels.containsKey(level)) {
            LinearLayout levelView = hashMapLayoutLevels.get(level);
            LinearLayout buttonLayoutParent = levelView.findViewById(R.id.layout_parent_options);
            LinearLayout freeLayoutParent = levelView.findViewById(R.id.layout_parent_free);

            // The free-items container and the options container of this level are handed to
            // FragmentBuildSpecials, which fills them for the given level.
            FragmentBuildSpecials.updateFreeFeatsAndSpecials(getMainActivity(), freeLayoutParent, buttonLayoutParent, level);
        }
    }

    /**
     * Rebuilds a level's feat buttons from scratch. It empties the container and both map slots so
     * references no longer offered do not linger, and collects the non-null choices with their
     * headers. It then sorts them by priority, ascending, and adds each top-level button at indent
     * 0, followed by its descendants.
     */
    public void setFeats(int level) {
        if (hashMapLayoutLevels.containsKey(level)) {
            LinearLayout levelView = hashMapLayoutLevels.get(level);
            LinearLayout layoutParentFeats = levelView.findViewById(R.id.layout_parent_feats);
            layoutParentFeats.removeAllViews();
            hashMapFeatButtons[level - 1].clear();
            hashMapFeatChoices[level - 1].clear();

            List<SortableFeatChoice> sortedFeats = new ArrayList<>();

            for (String featRef : getCharacterBuild().getFeatChoicesAtLevel(level).keySet()) {
                FeatChoice featChoice = getCharacterBuild().getFeatChoicesAtLevel(level).get(featRef);

                //Feat choices at a level may be null, so skip those.
                if (featChoice != null) {
                    sortedFeats.add(new SortableFeatChoice(featRef, featChoice, featChoice.getHeader(getDataControl(), getCharacterBuild(), featRef)));
                }
            }

            // Collections.sort is stable, so choices with equal priority keep the order in which
            // they were collected from the key set.
            Collections.sort(sortedFeats, new Comparator<SortableFeatChoice>() {
                @Override
                public int compare(SortableFeatChoice o1, SortableFeatChoice o2) {
                    return Integer.compare(o1.getPriority(), o2.getPriority());
                }
            });

            for (SortableFeatChoice sortableFeatChoice : sortedFeats) {
                addFeatButton(layoutParentFeats, level, 0, sortableFeatChoice.getFeatChoice(), sortableFeatChoice.getReference(), sortableFeatChoice.getHeader());

                // Children are added right after their parent's button, so every subtree stays
                // grouped under its root in the container.
                addChildFeatChoice(layoutParentFeats, level, sortableFeatChoice.getFeatChoice(), 0);
            }
        }
    }

    /**
     * Walks each level from startLevel to 20 and validates every selected feat registered at that
     * level. A feat is checked only when its choice belongs to that same level and does not ignore
     * prerequisites. The check sets or clears the error text on the feat's button. Callers pass
     * the lowest level whose change could affect prerequisites from there on.
     */
    public void checkFeatEligibility(int startLevel) {
        for (int level = startLevel; level <= 20; level++) {
            if (hashMapFeatChoices[level - 1] != null) {
                CharacterSnapshot snapshot = null;
                for (String featRef : hashMapFeatChoices[level - 1].keySet()) {
                    FeatChoice featChoice = hashMapFeatChoices[level - 1].get(featRef);
                    // A choice registered in this slot is checked only when its own level field
                    // equals the slot's level. Any other choice found here is skipped.
                    if (featChoice.level == level) {
                        if (!featChoice.ignorePrerequisites) {
                            if (getCharacterData().getHashMapFeatSelections().containsKey(featRef)) {
                                // The snapshot is built lazily, at most once per level, and shared
                                // by every selected feat at that level. Levels without any
                                // selected, checked feat never build one.
                                if (snapshot == null) {
                                    snapshot = new CharacterSnapshot(getDataControl());
                                    snapshot.createSnapshot(getCharacterBuild(), level);
                                }

                                String featName = getCharacterData().getHashMapFeatSelections().get(featRef);
                                // The stored name is resolved against the remastered or standard
                                // feat data, depending on the build's flag.
                                FeatInformation featInformation = getDataControl().managerFeats.getFeatInformation(featName, getCharacterBuild().isRemastered());

                                if (featInformation == null) {
                                    //Unknown feat: only log it instead of crashing.
                                    Log.w("Pathbuilder 2e", "FEAT WAS NULL FOR " + featName);
                                } else {
                                    // Both maps are filled together in addFeatButton, so the
                                    // button lookup normally succeeds. When it fails, only a
                                    // warning is logged and no error text is touched.
                                    if (hashMapFeatButtons[level - 1].containsKey(featRef)) {
                                        boolean isDedication = getDataControl().managerFeats.isLegalDedication(getCharacterBuild(), snapshot, featRef, featChoice, level);
                                        TextView textViewError = hashMapFeatButtons[level - 1].get(featRef).findViewById(R.id.text_view_selection_error);
                                        // The dedication result is computed first and passed in,
                                        // so the prerequisite check can apply its dedication rules
                                        // with the same snapshot and level.
                                        if (!getDataControl().managerFeats.featPrereq.abstractCheck(getCharacterBuild(), snapshot, featChoice, featRef, level, featName, featInformation, isDedication)) {
                                            textViewError.setVisibility(View.VISIBLE);
                                            textViewError.setText("Prerequisites not met or taken too many times!");
                                        } else {
                                            textViewError.setVisibility(View.GONE);
                                        }
                                    } else {
                                        Log.w("Pathbuilder 2e", "FEAT WAS NULL FOR " + featName);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds buttons depth-first: each child comes right after its parent and is followed by its own
     * children, one indent step deeper. Null children are skipped together with their whole
     * subtree, and children keep their map order without any priority sort.
     */
    private void addChildFeatChoice(LinearLayout layoutParentFeats, int level, FeatChoice featChoice, int currentRecursionLevel) {
        for (String childReference : featChoice.hashMapChildFeatChoices.keySet()) {
            FeatChoice childFeatChoice = featChoice.hashMapChildFeatChoices.get(childReference);

            if (childFeatChoice != null) {
                int childRecursionLevel = currentRecursionLevel + 1;
                addFeatButton(layoutParentFeats, level, childRecursionLevel, childFeatChoice, childReference, childFeatChoice.getHeader(getDataControl(), getCharacterBuild(), childReference));

                addChildFeatChoice(layoutParentFeats, level, childFeatChoice, childRecursionLevel);
            }
        }
    }

    /**
     * Registers the button and its choice under the reference before building the view. A
     * reference repeated at the same level overwrites both entries, so only the later button is
     * reached by updateFeatText and checkFeatEligibility.
     */
    private void addFeatButton(LinearLayout layoutParentFeats, final int level, int recursionCount, final FeatChoice featChoice, final String reference, final String header) {
        @SuppressLint("InflateParams")
        final LinearLayout buttonLayout = (LinearLayout) getMainActivity().getLayoutInflater().inflate(R.layout.button_standard, null);
        hashMapFeatButtons[level - 1].put(reference, buttonLayout);
        hashMapFeatChoices[level - 1].put(reference, featChoice);

        ImageView imageViewIcon = buttonLayout.findViewById(R.id.button_icon);

        imageViewIcon.setImageDrawable(GeneralUtils.getImageResource(featChoice.featType, getMainActivity().getResources()));

        layoutParentFeats.addView(buttonLayout);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Indent grows by 30 dp per depth, converted to pixels. Depth 0 gets no margin, and depth
        // 2 gets a 60 dp left margin.
        layoutParams.setMargins(GeneralUtils.getPixelFromDP(getMainActivity().getResources(), recursionCount * 30), 0, 0, 0);
        buttonLayout.setLayoutParams(layoutParams);

        TextView textViewHeader = buttonLayout.findViewById(R.id.textview_header);
        textViewHeader.setText(header);

        buttonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The feat dialog opens here only when the helper returns true. When it returns
                // false, the helper has shown an advisory, and that advisory opens the same dialog
                // on confirmation.
                if (openFeatDedicationsWarning(featChoice, level, reference)) {
                    DialogFeats dialog = new DialogFeats();

                    Bundle args = new Bundle();
                    args.putInt("argumentLevel", level);
                    args.putString("argumentFeatRef", reference);
                    dialog.setArguments(args);

                    getMainActivity().openDialogFragment(dialog, "dialogFeats");
                }
            }
        });

        // The selection text is filled immediately, so a new button never shows blank before its
        // first refresh.
        updateFeatText(level, reference);
    }

    /**
     * Returns false only for a choice of type "Class Feat" while "preferenceShowFeatInfo4" is
     * true, which is its default when never stored. Confirming stores false, so later taps skip
     * the advisory, and then opens the feat dialog with the same arguments. With no negative
     * button, dismissing opens nothing and keeps the preference, so the advisory returns on the
     * next tap.
     */
    private boolean openFeatDedicationsWarning(final FeatChoice featChoice, final int level, final String reference) {
        if (featChoice.featType.equals("Class Feat")) {
            final SharedPreferences sharedPreferencesGeneral = getMainActivity().getSharedPreferences("sharedPreferencesGeneral", Context.MODE_PRIVATE);
            if (sharedPreferencesGeneral.getBoolean("preferenceShowFeatInfo4", true)) {
                new AlertDialog.Builder(getMainActivity())
                        .setMessage(getResources().getString(R.string.feat_advisory))
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                SharedPreferences.Editor editor = sharedPreferencesGeneral.edit();
                                editor.putBoolean("preferenceShowFeatInfo4", false);
                                editor.apply();

                                DialogFeats dialog1 = new DialogFeats();

                                Bundle args = new Bundle();
                                args.putInt("argumentLevel", level);
                                args.putString("argumentFeatRef", reference);
                                dialog1.setArguments(args);

                                getMainActivity().openDialogFragment(dialog1, "dialogFeats");
                            }
                        })
                        .show();

                return false;
            }
        }

        return true;
    }

    /**
     * Shows the selected feat's name, followed by any extra selection in parentheses; for example,
     * an extra selection "Fire" gives "Name (Fire)". A selected name with no feat data leaves the
     * text unchanged, and an unselected feat shows "Not Selected" in red. A reference with no
     * button is ignored, and any exception is printed rather than thrown.
     */
    public void updateFeatText(int level, String reference) {
        try {
            if (hashMapFeatButtons[level - 1].containsKey(reference)) {
                LinearLayout buttonLayout = hashMapFeatButtons[level - 1].get(reference);
                TextView textViewSelection = buttonLayout.findViewById(R.id.text_view_selection);

                if (getCharacterData().getHashMapFeatSelections().containsKey(reference)) {
                    String featName = getCharacterData().getHashMapFeatSelections().get(reference);
                    FeatInformation featInformation = getDataControl().managerFeats.getFeatInformation(featName, getCharacterBuild().isRemastered());
                    if (featInformation != null) {
                        String displayName = featInformation.name;
                        if (getCharacterData().getHashMapFeatExtraSelections().containsKey(reference)) {
                            displayName += " (" + getCharacterData().getHashMapFeatExtraSelections().get(reference) + ")";
                        }
                        textViewSelection.setText(displayName);
                        textViewSelection.setTextColor(getResources().getColor(R.color.standard_text));

                        ImageView imageViewAction = buttonLayout.findViewById(R.id.imageview_action);
                        // Action values above -2 get the action symbol. Anything at or below -2
                        // hides the image.
                        if (featInformation.action > -2) {
                            GeneralUtils.setActionSymbol(getMainActivity(), imageViewAction, featInformation.action);
                            imageViewAction.setVisibility(View.VISIBLE);
                        } else {
                            imageViewAction.setVisibility(View.GONE);
                        }
                    }
                } else {
                    textViewSelection.setText("Not Selected");
                    textViewSelection.setTextColor(getResources().getColor(R.color.red));

                    ImageView imageViewAction = buttonLayout.findViewById(R.id.imageview_action);
                    imageViewAction.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes the skill counters from the given level through 20 inclusive, since selections at
     * one level can shift the counts at later levels.
     */
    public void updateAllSkillChoicesRemainingStartingFrom(int level) {
        for (int i = level; i <= 20; i++) {
            updateSkillChoicesRemaining(i);
        }
    }

    /**
     * Level 1 is delegated to the starting-skills button. For other levels, the proficiency
     * manager supplies the increases granted and the increases used. The row appears when either
     * is positive, so a level that grants none but has picks still shows them. For example, 1
     * granted and 2 used shows "-1" in red.
     */
    public void updateSkillChoicesRemaining(int level) {
        if (!hashMapLayoutLevels.containsKey(level)) {
            return;
        }

        // First level is handled by the starting skills button.
        if (level == 1) {
            setSkillChoicesRemaining();
            return;
        }

        int xGetSkillIncreases = getDataControl().managerProficiencies.getTotalSkillIncreasesAtLevel(getCharacterBuild(), level);
        int xSkillChoicesUsed = getDataControl().managerProficiencies.getUsedSkillIncreasesAtLevel(getCharacterBuild(), level);

        LinearLayout layoutLevel = hashMapLayoutLevels.get(level);
        LinearLayout layoutSkillTraining = layoutLevel.findViewById(R.id.layout_skill_training);

        if (xGetSkillIncreases > 0 || xSkillChoicesUsed > 0) {
            layoutSkillTraining.setVisibility(View.VISIBLE);
            TextView textViewName = layoutSkillTraining.findViewById(R.id.textview_skill_training);
            textViewName.setText("Skill Increase");
            layoutSkillTraining.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogSkills dialog = new DialogSkills();

                    Bundle args = new Bundle();
                    args.putInt("argumentLevel", level);
                    // The listener captures this refresh's level and increase count. Each call
                    // replaces the listener, so the dialog receives the current numbers as long as
                    // this method runs after changes.
                    args.putInt("argumentNumSkills", xGetSkillIncreases);
                    dialog.setArguments(args);

                    getMainActivity().openDialogFragment(dialog, "dialogSkills");
                }
            });

            //ICONS AND SETTINGS
            TextView textViewRemaining = layoutSkillTraining.findViewById(R.id.textview_remaining);
            ImageView imageViewBoosts = layoutSkillTraining.findViewById(R.id.imageview_boosts);

            int remaining = xGetSkillIncreases - xSkillChoicesUsed;
            if (remaining == 0) {
                imageViewBoosts.setImageResource(R.drawable.icon_cog_tick);
                textViewRemaining.setVisibility(View.GONE);
            } else {
                textViewRemaining.setVisibility(View.VISIBLE);
                textViewRemaining.setText(Integer.toString(remaining));
                imageViewBoosts.setImageResource(R.drawable.icon_cog);

                if (remaining < 0) {
                    textViewRemaining.setTextColor(getMainActivity().getResources().getColor(R.color.red));
                } else {
                    textViewRemaining.setTextColor(getMainActivity().getResources().getColor(R.color.standard_text));
                }
            }
        } else {
            layoutSkillTraining.setVisibility(View.GONE);
        }
    }

    /**
     * The boost row appears only at levels listed in listBoostLevels. Each such level grants four
     * boosts, or one when gradual boosts are on. For example, with gradual boosts and 2 chosen,
     * the counter shows "-1" in red; with four granted and 4 chosen, it shows a tick.
     */
    public void updateBoostsRemaining(int level) {
        if (hashMapLayoutLevels.containsKey(level)) {
            LinearLayout layoutLevel = hashMapLayoutLevels.get(level);
            LinearLayout layoutAbilityBoost = layoutLevel.findViewById(R.id.layout_ability_boost);
            if (getCharacterBuild().listBoostLevels.contains(level)) {
                layoutAbilityBoost.setVisibility(View.VISIBLE);
                TextView textViewRemaining = layoutAbilityBoost.findViewById(R.id.textview_remaining);
                ImageView imageViewBoosts = layoutAbilityBoost.findViewById(R.id.imageview_boosts);
                int numGet = 4;
                if (getCharacterData().isGradualAbilityBoost()) {
                    numGet = 1;
                }
                int numRemaining = numGet - getCharacterData().getListAbilityBoosts(level).size();

                if (numRemaining == 0) {
                    imageViewBoosts.setImageResource(R.drawable.icon_cog_tick);
                    textViewRemaining.setVisibility(View.GONE);
                } else {
                    textViewRemaining.setText(Integer.toString(numRemaining));
                    imageViewBoosts.setImageResource(R.drawable.icon_cog);
                    textViewRemaining.setVisibility(View.VISIBLE);
                    if (numRemaining < 0) {
                        textViewRemaining.setTextColor(getMainActivity().getResources().getColor(R.color.red));
                    } else {
                        textViewRemaining.setTextColor(getMainActivity().getResources().getColor(R.color.standard_text));
                    }
                }

                layoutAbilityBoost.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogBoostsLevel dialog = new DialogBoostsLevel();

                        Bundle args = new Bundle();
                        // Only the level is passed; the dialog works out the boosts for that level
                        // itself.
                        args.putInt("argumentLevel", level);
                        dialog.setArguments(args);

                        getMainActivity().openDialogFragment(dialog, "dialogSkills");
                    }
                });
            } else {
                // Levels that grant no boost hide the row. Any listener from an earlier refresh
                // stays attached but cannot be tapped.
                layoutAbilityBoost.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds a note from a six-entry array of custom ability changes. Each non-zero entry i adds
     * ARRAY_ABILITIES_SHORT[i], a space and its signed value, and the parts are joined by single
     * spaces. An all-zero array hides the note.
     */
    public void setCustomAbilityIncreases(int level) {
        if (hashMapLayoutLevels.containsKey(level)) {
            LinearLayout layoutLevel = hashMapLayoutLevels.get(level);
            TextView textViewCustomAbility = layoutLevel.findViewById(R.id.textview_custom_ability);

            if (getCharacterData().getHashMapCustomAbilityIncreases().containsKey(level)) {
                int[] abilityChoices = getCharacterData().getHashMapCustomAbilityIncreases().get(level);

                // A key mapped to null returns without touching visibility, so the note keeps its
                // previous state. The array must hold at least six entries, because indexes 0 to 5
                // are read.
                if (abilityChoices == null) {
                    return;
                }

                String finalString = "";
                for (int i = 0; i < 6; i++) {
                    if (abilityChoices[i] != 0) {
                        if (finalString.length() > 0) {
                            finalString += " ";
                        }

                        finalString += BackendConstants.ARRAY_ABILITIES_SHORT[i] + " " + GeneralUtils.getSignedValue(abilityChoices[i]);
                    }
                }

                if (finalString.length() > 0) {
                    textViewCustomAbility.setText("Custom Ability Increase: " + finalString);
                    textViewCustomAbility.setVisibility(View.VISIBLE);
                } else {
                    textViewCustomAbility.setVisibility(View.GONE);
                }
            } else {
                textViewCustomAbility.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows a custom skill increase note when the stored count for this level is non-zero; a count
     * of 2, for example, reads "2 Custom Skill Increase(s)". A zero or missing count hides the
     * note, and a level with no block only logs an error.
     */
    private void setCustomSkillIncreaseWarning(int level) {
        if (hashMapLayoutLevels.containsKey(level)) {
            LinearLayout layoutLevel = hashMapLayoutLevels.get(level);
            TextView textViewCustomSkillIncrease = layoutLevel.findViewById(R.id.textview_custom_skill_increase);

            if (getCharacterData().getHashMapCustomSkillIncreases().containsKey(level)) {
                int numIncreases = getCharacterData().getHashMapCustomSkillIncreases().get(level);
                if (numIncreases != 0) {
                    String string = numIncreases + " Custom Skill Increase(s)";
                    textViewCustomSkillIncrease.setText(string);
                    textViewCustomSkillIncrease.setVisibility(View.VISIBLE);
                } else {
                    textViewCustomSkillIncrease.setVisibility(View.GONE);
                }
            } else {
                textViewCustomSkillIncrease.setVisibility(View.GONE);
            }
        } else {
            Log.e("Pathbuilder 2e", "NO FOUND LAYOUT LEVEL");
        }
    }

    /**
     * Rebuilds a level's trained-only skill buttons. The flexbox is emptied first; then each
     * choice defined on the build, apart from the "standardSelection" key that the starting-skills
     * button covers, gets a button when its level matches. Choice definitions come from the build,
     * while picks are counted from the character data under the same reference.
     */
    public void setTrainedOnlySkills(int level) {
        if (hashMapLayoutLevels.containsKey(level)) {
            LinearLayout levelLayout = hashMapLayoutLevels.get(level);
            FlexboxLayout flexboxLayout = levelLayout.findViewById(R.id.flowlayout_trained_skills);
            flexboxLayout.removeAllViews();

            for (final String reference : getCharacterBuild().hashMapTrainedOnlySkillChoices.keySet()) {
                if (!reference.equals("standardSelection")) {
                    final TrainedOnlySkillChoice skillChoice = getCharacterBuild().hashMapTrainedOnlySkillChoices.get(reference);
                    if (skillChoice.level == level) {
                        LinearLayout buttonLayout = (LinearLayout) getMainActivity().getLayoutInflater().inflate(R.layout.button_skills, null);

                        TextView textViewHeader = buttonLayout.findViewById(R.id.textview_skill_training);
                        textViewHeader.setText(skillChoice.title);
                        // Every skill button gets a fixed width of 100 dp, converted to pixels, so
                        // the flexbox can wrap several of them across rows.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(GeneralUtils.getPixelFromDP(getMainActivity().getResources(), 100), LinearLayout.LayoutParams.MATCH_PARENT);
                        buttonLayout.setLayoutParams(layoutParams);

                        flexboxLayout.addView(buttonLayout);

                        buttonLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DialogTrainedOnlySkills dialog = new DialogTrainedOnlySkills();

                                Bundle args = new Bundle();
                                // The dialog receives the level and the choice's reference, which
                                // it uses to look up the definition and the stored picks.
                                args.putInt("argumentLevel", level);
                                args.putString("argumentSkillSelectionRef", reference);
                                dialog.setArguments(args);

                                getMainActivity().openDialogFragment(dialog, "dialogTrainedOnlySkills");
                            }
                        });

                        int numSet = 0;
                        if (getCharacterData().getHashMapTrainedOnlySkillChoices().containsKey(reference)) {
                            numSet = getCharacterData().getHashMapTrainedOnlySkillChoices().get(reference).size();
                        }
                        // The count of picks left is the choice's numChoices minus the entries
                        // stored under this reference. For example, 2 allowed with none stored
                        // shows "2", and 2 allowed with 3 stored shows "-1" in red.
                        int remaining = skillChoice.numChoices - numSet;
                        TextView textViewRemaining = buttonLayout.findViewById(R.id.textview_remaining);
                        ImageView imageViewBoosts = buttonLayout.findViewById(R.id.imageview_boosts);
                        if (remaining == 0) {
                            imageViewBoosts.setImageResource(R.drawable.icon_cog_tick);
                            textViewRemaining.setVisibility(View.GONE);
                        } else {
                            textViewRemaining.setText(Integer.toString(remaining));
                            imageViewBoosts.setImageResource(R.drawable.icon_cog);

                            textViewRemaining.setVisibility(View.VISIBLE);

                            if (remaining < 0) {
                                textViewRemaining.setTextColor(getMainActivity().getResources().getColor(R.color.red));
                            } else {
                                textViewRemaining.setTextColor(getMainActivity().getResources().getColor(R.color.standard_text));
                            }
                        }
                    }
                }
            }
        }
    }
}

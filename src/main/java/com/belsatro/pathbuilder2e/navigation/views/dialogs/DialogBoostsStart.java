/*
 * Dialog where the user picks a character's level-1 ability boosts from ancestry, background,
 * class and a pool of four free boosts, with an optional manual score override. onCreate builds
 * each section from the stored character data and wires spinners, buttons and checkboxes; their
 * listeners write each choice back to characterData and then call setAbilityScores, which
 * recomputes a report and refreshes the score and modifier labels. The ancestry and background
 * legality checks only show or hide error text, and accept does not consult them. The free-boost
 * counter `remaining` is shared by onCreate, the checkbox listeners and setBoostsRemaining, and is
 * kept in step with the stored level-1 boost list.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.belsatro.pathbuilder2e.Constants;
import com.belsatro.pathbuilder2e.GeneralUtils;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.ancestries.AncestryTemplate;
import com.belsatro.pathbuilder2e.backend.data.classes.ClassTemplate;
import com.belsatro.pathbuilder2e.backend.data.managers.managerbackground.BackgroundInformation;
import com.belsatro.pathbuilder2e.backend.data.reports.ReportAbilityScores;
import com.belsatro.pathbuilder2e.navigation.DialogTemplate;
import com.belsatro.pathbuilder2e.navigation.views.FragmentBuild;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DialogBoostsStart extends DialogTemplate {

    /**
     * Labels for the dual-class key ability spinner; "None" sits at position 0, so a spinner
     * position minus one gives the ability ref, and None maps to -1.
     */
    private static String[] ARRAY_DUAL_CLASS_BOOST = new String[]{"None", "Strength", "Dexterity", "Constitution", "Intelligence", "Wisdom", "Charisma"};

    /**
     * Filled by setCheckBoxes in ability-ref order (0 Strength through 5 Charisma);
     * setBoostsRemaining iterates this array, so it must be filled first.
     */
    private CheckBox[] checkBoxes = new CheckBox[6];

    /**
     * Both maps are written by getLegalAncestryBoosts and translate between ancestry spinner
     * positions and ability refs, because abilities the ancestry already boosts are left out of
     * the spinner list and positions then stop matching refs.
     */
    private HashMap<Integer, Integer> hashMapAncestrySpinnerToAbilityRef = new HashMap<>(); // Spinner Position : Ability Ref
    private HashMap<Integer, Integer> hashMapAncestryAbilityRefToSpinner = new HashMap<>(); // Ability Ref : Spinner Position

    /**
     * Free boosts still unchosen out of four; onCreate recomputes it from the stored list, so with
     * three stored boosts it starts at 1.
     */
    private int remaining = 4;

    @Override
    public View getRootView(LayoutInflater layoutInflater, ViewGroup container) {
        // Inflated without attaching to the container; DialogTemplate is expected to attach it.
        return layoutInflater.inflate(R.layout.dialog_fragment_boosts_start, container, false);
    }

    @Override
    public void onCreate() {

        // Derives the counter from saved data rather than trusting the field default, so reopening
        // the dialog keeps the count consistent with boosts already chosen.
        remaining = 4 - characterBuild.getCharacterData().getListAbilityBoosts(1).size();
        // The optional flaw is cleared every time the dialog opens.
        characterBuild.getCharacterData().setOptionalFlaw(null);
        // The section builders run before setAbilityScores because they can write defaults into
        // characterData (ancestry picks, the single class key ability) that the score report
        // reads.
        updateAncestryButton();
        updateBackgroundButton();
        updateClassButton();
        // setCheckBoxes must precede setBoostsRemaining, which walks the checkbox array and would
        // find null entries otherwise.
        setCheckBoxes();
        setBoostsRemaining();
        setAbilityScores();
        // Runs after updateAncestryButton so the check sees the default picks that method may have
        // stored.
        checkAncestryBoostsLegal();

        setOverrideControls();

        ((LinearLayout) rootView.findViewById(R.id.button_finished)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                accept();
            }
        });
    }

    /**
     * Shows the override panel when overrides already exist; toggling the checkbox creates a
     * default override array or drops it, then refreshes the edit texts.
     */
    private void setOverrideControls() {

        final LinearLayout layoutOverride = ((LinearLayout) rootView.findViewById(R.id.layout_override));
        CheckBox checkBoxOverride = (CheckBox) rootView.findViewById(R.id.checkbox_override);

        if (characterData.getAbilityScoreOverrides() != null) {
            checkBoxOverride.setChecked(true);
            layoutOverride.setVisibility(View.VISIBLE);
        }
        checkBoxOverride.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                // The array is replaced only when the stored state disagrees with the checkbox, so
                // re-checking an already-overridden character keeps its entered values.
                if (!b && characterData.getAbilityScoreOverrides() != null) {
                    characterData.setAbilityScoreOverrides(null);
                } else if (b && characterData.getAbilityScoreOverrides() == null) {
                    // A fresh override starts every ability at 10.
                    characterData.setAbilityScoreOverrides(new int[]{10, 10, 10, 10, 10, 10});
                }

                if (b) {
                    layoutOverride.setVisibility(View.VISIBLE);
                } else {
                    layoutOverride.setVisibility(View.GONE);
                }

                setOverrideEditTexts();
            }
        });
        setOverrideEditTexts();
    }

    /**
     * Mirrors the override array into the six edit texts in ability-ref order, or blanks them when
     * no override is stored; edits are parsed back into the array by index.
     */
    private void setOverrideEditTexts() {

        EditText[] editTexts = new EditText[]{
                (EditText) rootView.findViewById(R.id.edittext_str),
                (EditText) rootView.findViewById(R.id.edittext_dex),
                (EditText) rootView.findViewById(R.id.edittext_con),
                (EditText) rootView.findViewById(R.id.edittext_int),
                (EditText) rootView.findViewById(R.id.edittext_wis),
                (EditText) rootView.findViewById(R.id.edittext_cha)
        };

        if (characterData.getAbilityScoreOverrides() == null) {
            for (int i = 0; i < 6; i++) {
                editTexts[i].setText("");
            }
        } else {
            for (int i = 0; i < 6; i++) {
                editTexts[i].setText(Integer.toString(characterData.getAbilityScoreOverrides()[i]));

                // Copied to a final local so the anonymous watcher can capture the ability
                // position.
                final int index = i;
                editTexts[i].addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        try {
                            // Empty or non-numeric text throws NumberFormatException, which is
                            // caught and leaves the previous score in the array; if the overrides
                            // have been set to null, the resulting exception is caught the same
                            // way.
                            int newEntry = Integer.parseInt(editable.toString());
                            characterData.getAbilityScoreOverrides()[index] = newEntry;
                            // Recomputes the displayed scores after each valid keystroke, for
                            // example typing "14" updates after "1" and again after "14".
                            setAbilityScores();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * Rebuilds the background section: a limited-choice spinner is always added, a free-choice
     * spinner only when the background has at least one free boost, and a third spinner in a
     * separate extra layout when it has two or more.
     */
    public void updateBackgroundButton() {

        LinearLayout flexBackground = ((LinearLayout) rootView.findViewById(R.id.layout_background));
        // Clears earlier spinners so repeated calls do not stack duplicates in this container.
        flexBackground.removeAllViews();

        final BackgroundInformation backgroundInformation = dataControl.managerBackgrounds.getCurrentBackground(characterBuild);

        {
            LinearLayout layoutBackgroundBoost = ((LinearLayout) mainActivity.getLayoutInflater().inflate(R.layout.layout_boost_free, null));
            flexBackground.addView(layoutBackgroundBoost);

            Spinner spinner = (Spinner) layoutBackgroundBoost.findViewById(R.id.spinner_free_boost);
            ArrayAdapter backgroundLimitedAdapter = new ArrayAdapter(mainActivity,
                    R.layout.list_item_standard, backgroundInformation.getLimitedAbilitySelection());
            spinner.setAdapter(backgroundLimitedAdapter);

            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                    // The limited list holds only the background's allowed abilities, so the
                    // position is translated to an ability ref; work is done only on a real
                    // change, which also makes the listener call triggered by the setSelection
                    // below harmless.
                    int selectedAbilityRef = backgroundInformation.getAbilityRefOfSelection(position);
                    if (selectedAbilityRef != characterData.getBackgroundBoostLimitedSelection()) {
                        characterData.setBackgroundBoostLimitedSelection(selectedAbilityRef);
                        checkBackgroundBoostsLegal();
                        setAbilityScores();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                    // Default
                }
            });
            // Restores the stored limited pick by converting its ability ref back to a spinner
            // position.
            spinner.setSelection(backgroundInformation.getSpinnerRefOfAbility(characterData.getBackgroundBoostLimitedSelection()));
        }

        LinearLayout layoutBackgroundBoost;

        layoutBackgroundBoost = ((LinearLayout) mainActivity.getLayoutInflater().inflate(R.layout.layout_boost_free, null));

        {
            // This spinner lists every ability in ref order, so the position itself is stored as
            // the ability ref.
            if (backgroundInformation.numFreeBoosts > 0) {
                flexBackground.addView(layoutBackgroundBoost);
                Spinner spinner = (Spinner) layoutBackgroundBoost.findViewById(R.id.spinner_free_boost);
                ArrayAdapter arrayAdapter = new ArrayAdapter(mainActivity,
                        R.layout.list_item_standard, Constants.ARRAY_ABILITIES);
                spinner.setAdapter(arrayAdapter);
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        if (i != characterData.getGetBackgroundBoostFreeSelection()) {
                            characterData.setGetBackgroundBoostFreeSelection(i);
                            checkBackgroundBoostsLegal();
                            setAbilityScores();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                        // Default
                    }
                });
                spinner.setSelection(characterData.getGetBackgroundBoostFreeSelection());
            }
        }

        {
            // The second free boost goes into a separate layout that is made visible only here.
            if (backgroundInformation.numFreeBoosts > 1) {
                LinearLayout layoutFreeBoost = (LinearLayout) rootView.findViewById(R.id.layout_background_extra);
                layoutFreeBoost.setVisibility(View.VISIBLE);
                layoutBackgroundBoost = ((LinearLayout) mainActivity.getLayoutInflater().inflate(R.layout.layout_boost_free, null));
                layoutFreeBoost.addView(layoutBackgroundBoost);
                Spinner spinner = (Spinner) layoutBackgroundBoost.findViewById(R.id.spinner_free_boost);
                ArrayAdapter arrayAdapter = new ArrayAdapter(mainActivity,
                        R.layout.list_item_standard, Constants.ARRAY_ABILITIES);
                spinner.setAdapter(arrayAdapter);
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        if (i != characterData.getBackgroundBoostThirdSelection()) {
                            characterData.setBackgroundBoostThirdSelection(i);
                            checkBackgroundBoostsLegal();
                            setAbilityScores();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                        // Default
                    }
                });
                spinner.setSelection(characterData.getBackgroundBoostThirdSelection());
            }
        }
    }

    /**
     * Shows or hides the background error text; selections are kept either way.
     */
    private void checkBackgroundBoostsLegal() {
        TextView textViewError = ((TextView) rootView.findViewById(R.id.text_view_error_background));
        if (hasDuplicateBackgroundAbility()) {
            textViewError.setVisibility(View.VISIBLE);
        } else {
            textViewError.setVisibility(View.GONE);
        }
    }

    /**
     * Reports whether background boosts repeat an ability. With one free boost only free and
     * limited are compared; with two, all three go into a set, e.g. free 0, limited 3, third 0
     * gives set {0,3} of size 2, fewer than 3, so true. With no free boosts it is always false.
     */
    private boolean hasDuplicateBackgroundAbility() {

        BackgroundInformation backgroundInformation = dataControl.managerBackgrounds.getCurrentBackground(characterBuild);

        if (characterData.getGetBackgroundBoostFreeSelection() == characterData.getBackgroundBoostLimitedSelection()
                && backgroundInformation.numFreeBoosts > 0) {
            return true;
        }

        if (backgroundInformation.numFreeBoosts > 1) {
            List<Integer> listToFilter = new ArrayList<>();
            listToFilter.add(characterData.getGetBackgroundBoostFreeSelection());
            listToFilter.add(characterData.getBackgroundBoostLimitedSelection());
            listToFilter.add(characterData.getBackgroundBoostThirdSelection());
            Set<Integer> set = new HashSet<>(listToFilter);
            if (set.size() < listToFilter.size()) {
                return true;
            }
        }

        return false;
    }

    private void checkAncestryBoostsLegal() {

        TextView textViewError = ((TextView) rootView.findViewById(R.id.text_view_error_ancestry));
        if (hasIllegalAncestryAndFlaw()) {
            textViewError.setVisibility(View.VISIBLE);
        } else {
            textViewError.setVisibility(View.GONE);
        }
    }

    /**
     * Simulates the ancestry's effect on a base of 10: +2 for each stored free pick and, in
     * standard mode, +2 for each fixed boost and -2 for each flaw. A score of 6 or less, or 14 or
     * more, counts as illegal, so legal results are 8, 10 or 12.
     */
    private boolean hasIllegalAncestryAndFlaw() {
        int[] abilityScores = new int[6];

        // Two free picks on Strength give 10 + 4 = 14, which is illegal; a free pick on an ability
        // the ancestry already boosts does the same.
        for (int i : characterData.getHashMapAncestryFreeBoostSelections().values()) {
            abilityScores[i] += 2;
        }

        // In alternative mode the template's fixed boosts and flaws are ignored and only the free
        // picks count.
        if (!characterData.isFreeAbilitySelection()) {
            AncestryTemplate currentAncestryTemplate = dataControl.managerAncestry.getCurrentAncestryTemplate(characterBuild);

            for (int i : currentAncestryTemplate.abilityBoosts) {
                abilityScores[i] += 2;
            }

            for (int i : currentAncestryTemplate.abilityFlaws) {
                abilityScores[i] -= 2;
            }
        }

        for (int i = 0; i < 6; i++) {
            abilityScores[i] += 10;
            // If any of the scores are illegal, return true
            if (abilityScores[i] <= 6 || abilityScores[i] >= 14)
                return true;
        }

        return false;
    }

    /**
     * Rebuilds the ancestry section. A mode toggle appears only when the template does not have
     * exactly two free boosts; then one spinner is added per free boost (two in alternative mode),
     * followed, in standard mode, by labels for fixed boosts and flaws.
     */
    public void updateAncestryButton() {

        final LinearLayout flexAncestryL = ((LinearLayout) rootView.findViewById(R.id.layout_ancestry_1));
        final LinearLayout flexAncestryR = ((LinearLayout) rootView.findViewById(R.id.layout_ancestry_2));
        TextView textViewVoluntaryFlaw = ((TextView) rootView.findViewById(R.id.text_view_voluntary_flaws));
        flexAncestryL.removeAllViews();
        flexAncestryR.removeAllViews();

        AncestryTemplate currentAncestryTemplate = dataControl.managerAncestry.getCurrentAncestryTemplate(characterBuild);

        if (currentAncestryTemplate.numFreeBoosts != 2) {
            LinearLayout buttonFreeAbility = ((LinearLayout) rootView.findViewById(R.id.button_free_ability));
            buttonFreeAbility.setVisibility(View.VISIBLE);

            // The button's first child is its label text.
            final TextView textView = (TextView) buttonFreeAbility.getChildAt(0);
            if (characterData.isFreeAbilitySelection()) {
                textView.setText("Alternative Ability Selection");
            } else {
                textView.setText("Standard Ability Selection");
            }

            buttonFreeAbility.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Flipping the mode clears all picks, because positions and refs from the
                    // other mode's list would not be valid in the new one.
                    characterData.setFreeAbilitySelection(!characterData.isFreeAbilitySelection());

                    characterData.getHashMapAncestryFreeBoostSelections().clear();

                    if (characterData.isFreeAbilitySelection()) {
                        textView.setText("Alternative Ability Boosts");

                        // Alternative mode starts with picks on refs 0 and 1 so both spinners hold
                        // distinct values.
                        characterData.getHashMapAncestryFreeBoostSelections().put(0, 0);
                        characterData.getHashMapAncestryFreeBoostSelections().put(1, 1);

                        textViewVoluntaryFlaw.setVisibility(View.VISIBLE);

                    } else {
                        textView.setText("Standard Ability Boosts");
                        textViewVoluntaryFlaw.setVisibility(View.GONE);
                    }
                    // The section is rebuilt for the new mode, which also reapplies the button
                    // label from the mode check above.
                    updateAncestryButton();
                    checkAncestryBoostsLegal();
                    setAbilityScores();
                }
            });
        }

        // The template's free boost count decides how many spinners appear, unless alternative
        // mode forces two.
        int numBoosts = currentAncestryTemplate.numFreeBoosts;

        if (characterBuild.getCharacterData().isFreeAbilitySelection()) {
            numBoosts = 2;
        }

        // Counts items placed; every spinner goes to the left column, and fixed boosts and flaws
        // go left only while fewer than two items are placed. With one spinner, one fixed boost
        // and one flaw, the flaw lands on the right.
        int layoutNum = 0;

        for (int i = 0; i < numBoosts; i++) {

            LinearLayout layoutBoostFree = (LinearLayout) mainActivity.getLayoutInflater().inflate(R.layout.layout_boost_free, null);

            flexAncestryL.addView(layoutBoostFree);
            layoutNum++;

            final int index = i;

            Spinner spinnerBoost = (Spinner) layoutBoostFree.findViewById(R.id.spinner_free_boost);
            // Each spinner gets a fresh legal list, which also rewrites the shared position/ref
            // maps used by the listener below.
            spinnerBoost.setAdapter(new ArrayAdapter(mainActivity, R.layout.list_item_standard, getLegalAncestryBoosts()));
            // A stored ref missing from the legal list makes the map lookup return null; unboxing
            // it throws NullPointerException, which is caught and leaves the spinner at position
            // 0.
            if (characterData.getHashMapAncestryFreeBoostSelections().containsKey(i)) {
                try {
                    int abilityRef = characterData.getHashMapAncestryFreeBoostSelections().get(i);
                    spinnerBoost.setSelection(hashMapAncestryAbilityRefToSpinner.get(abilityRef));
                } catch (IndexOutOfBoundsException ioob) {
                    ioob.printStackTrace();
                } catch (NullPointerException npe) {
                    npe.printStackTrace();
                }
            } else {
                // A spinner with no stored pick is given the ability ref equal to its index.
                characterData.getHashMapAncestryFreeBoostSelections().put(i, i);
            }
            spinnerBoost.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Positions are translated through the shared map; a pick is stored only when
                    // the slot is empty or the ref differs, then legality and scores are
                    // refreshed.
                    if (hashMapAncestrySpinnerToAbilityRef.containsKey(i)) {
                        int abilityRef = hashMapAncestrySpinnerToAbilityRef.get(i);
                        if (!characterData.getHashMapAncestryFreeBoostSelections().containsKey(index)
                                ||
                                abilityRef != characterData.getHashMapAncestryFreeBoostSelections().get(index)) {
                            characterData.getHashMapAncestryFreeBoostSelections().put(index, abilityRef);
                            checkAncestryBoostsLegal();
                            setAbilityScores();
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                    // Default
                }
            });
        }
        // Fixed boosts and flaws are shown only in standard mode.
        if (!characterData.isFreeAbilitySelection()) {
            for (int i = 0; i < currentAncestryTemplate.abilityBoosts.length; i++) {
                LinearLayout layoutBoostSet = (LinearLayout) mainActivity.getLayoutInflater().inflate(R.layout.layout_boost_set, null);
                ((TextView) layoutBoostSet.findViewById(R.id.textview_boost)).setText(Constants.ARRAY_ABILITIES[currentAncestryTemplate.abilityBoosts[i]]);

                if (layoutNum < 2) {
                    flexAncestryL.addView(layoutBoostSet);
                } else {
                    flexAncestryR.addView(layoutBoostSet);
                }
                layoutNum++;
            }
            int i = 0;
            while (i < currentAncestryTemplate.abilityFlaws.length) {

                LinearLayout layoutFlawSet = (LinearLayout) mainActivity.getLayoutInflater().inflate(R.layout.layout_flaw_set, null);
                ((TextView) layoutFlawSet.findViewById(R.id.textview_flaw)).setText(Constants.ARRAY_ABILITIES[currentAncestryTemplate.abilityFlaws[i]]);

                if (layoutNum < 2) {
                    flexAncestryL.addView(layoutFlawSet);
                } else {
                    flexAncestryR.addView(layoutFlawSet);
                }
                layoutNum++;

                i++;
            }
        }
    }

    /**
     * Lists ability names in ref order, skipping abilities the ancestry already boosts in standard
     * mode, and records both directions of the position/ref mapping. With a fixed Dexterity boost,
     * the list is Strength, Constitution, Intelligence, Wisdom, Charisma, and position 1 maps to
     * ref 2.
     */
    private ArrayList<String> getLegalAncestryBoosts() {

        int placeHolder = 0;
        ArrayList<String> finalList = new ArrayList<>();

        for (int abilityRef = 0; abilityRef < 6; abilityRef++) {
            boolean legal = true;

            if (!characterData.isFreeAbilitySelection()) {
                AncestryTemplate currentAncestryTemplate = dataControl.managerAncestry.getCurrentAncestryTemplate(characterBuild);

                int[] illegalBoosts = currentAncestryTemplate.abilityBoosts;

                for (int i : illegalBoosts) {
                    if (i == abilityRef) {
                        // Logs a warning for each excluded ability.
                        Log.w("Pathbuilder 2e", "ILLEGAL FOR " + abilityRef);
                        legal = false;
                    }
                }
            }

            if (legal) {
                hashMapAncestrySpinnerToAbilityRef.put(placeHolder, abilityRef);
                hashMapAncestryAbilityRefToSpinner.put(abilityRef, placeHolder);
                finalList.add(Constants.ARRAY_ABILITIES[abilityRef]);
                placeHolder++;
            }
        }

        return finalList;
    }

    /**
     * Rebuilds the class section: a single key ability is shown as a fixed label and stored, while
     * several produce a spinner. A dual-class character also gets a second spinner for the
     * dual-class key ability.
     */
    public void updateClassButton() {

        LinearLayout flexClass = (LinearLayout) rootView.findViewById(R.id.flex_class);
        flexClass.removeAllViews();

        final ClassTemplate classTemplate = characterBuild.getClassTemplate(dataControl);
        LinearLayout layoutClassBoost;

        if (classTemplate.getKeyAbility().length == 1) {

            layoutClassBoost = (LinearLayout) mainActivity.getLayoutInflater().inflate(R.layout.layout_boost_set, null);
            ((TextView) layoutClassBoost.findViewById(R.id.textview_boost)).setText(Constants.ARRAY_ABILITIES[classTemplate.getKeyAbility()[0]]);
            flexClass.addView(layoutClassBoost);
            // Storing it on each rebuild keeps the character's key ability equal to the class's
            // only option.
            characterData.setClassKeyAbility(classTemplate.getKeyAbility()[0]);

        } else {

            layoutClassBoost = (LinearLayout) mainActivity.getLayoutInflater().inflate(R.layout.layout_boost_free, null);
            flexClass.addView(layoutClassBoost);

            Spinner spinner = (Spinner) layoutClassBoost.findViewById(R.id.spinner_free_boost);
            spinner.setAdapter(new ArrayAdapter(mainActivity, R.layout.list_item_standard, classTemplate.getKeyAbilitieString()));
            // Selection is set before the listener is attached, restoring the stored key ability
            // at its position in the class's list.
            spinner.setSelection(getSpinnerPositionForKeyAbility(classTemplate));
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // The spinner position is mapped to an ability ref by the class template, and
                    // the ref is written only when it changes.
                    int abilityRefOfSelection = classTemplate.getAbilityRefOfSelection(i);
                    if (abilityRefOfSelection != characterData.getClassKeyAbility()) {
                        characterData.setClassKeyAbility(abilityRefOfSelection);
                        setAbilityScores();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                    // Default
                }
            });
        }

        if (characterData.getDualClass() != null) {

            layoutClassBoost = (LinearLayout) mainActivity.getLayoutInflater().inflate(R.layout.layout_boost_free, null);
            flexClass.addView(layoutClassBoost);

            Spinner spinner = (Spinner) layoutClassBoost.findViewById(R.id.spinner_free_boost);
            spinner.setAdapter(new ArrayAdapter(mainActivity, R.layout.list_item_standard, ARRAY_DUAL_CLASS_BOOST));
            // A stored ref r appears at position r + 1, so ref 4 shows at position 5 and -1 shows
            // as None.
            spinner.setSelection(characterData.getDualClassKeyAbility() + 1);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Shifting back by one turns "None" into -1.
                    int abilityRef = i - 1;
                    if (abilityRef != characterData.getDualClassKeyAbility()) {
                        characterData.setDualClassKeyAbility(abilityRef);
                        setAbilityScores();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                    // Default
                }
            });
        }
    }

    /**
     * Returns the index of the stored key ability within the class's key ability array, or 0 when
     * it is not among them.
     */
    private int getSpinnerPositionForKeyAbility(ClassTemplate classTemplate) {

        for (int i = 0; i < classTemplate.getKeyAbility().length; i++) {
            if (characterData.getClassKeyAbility() == classTemplate.getKeyAbility()[i])
                return i;
        }

        return 0;
    }

    private void setCheckBoxes() {
        checkBoxes[0] = (CheckBox) rootView.findViewById(R.id.checkbox_str);
        checkBoxes[1] = (CheckBox) rootView.findViewById(R.id.checkbox_dex);
        checkBoxes[2] = (CheckBox) rootView.findViewById(R.id.checkbox_con);
        checkBoxes[3] = (CheckBox) rootView.findViewById(R.id.checkbox_int);
        checkBoxes[4] = (CheckBox) rootView.findViewById(R.id.checkbox_wis);
        checkBoxes[5] = (CheckBox) rootView.findViewById(R.id.checkbox_cha);

        for (int i = 0; i < 6; i++) {
            // Boxed so that List.remove below removes this ability by value; with a primitive int
            // it would remove by index instead.
            final Integer abilityRef = new Integer(i);

            checkBoxes[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // onClick runs after the box toggles, so isChecked is the new state; each
                    // check consumes one of the four boosts and each uncheck returns one.
                    if (checkBoxes[abilityRef].isChecked()) {
                        remaining--;
                        characterData.getListAbilityBoosts(1).add(abilityRef);
                    } else {
                        remaining++;
                        characterData.getListAbilityBoosts(1).remove(abilityRef);
                    }
                    setBoostsRemaining();
                    setAbilityScores();
                }
            });

            // setChecked does not fire the click listener, so restoring saved boxes here does not
            // change the remaining count.
            if (characterData.getListAbilityBoosts(1).contains(abilityRef)) {
                checkBoxes[i].setChecked(true);
            }
        }
    }

    /**
     * Shows the remaining count, or a tick icon at zero. At zero, unchecked boxes are disabled,
     * which caps the pool at four, while checked ones stay enabled so a boost can still be
     * removed. The build fragment's counter is refreshed when that fragment exists.
     */
    private void setBoostsRemaining() {
        TextView textViewBoostsRemaining = ((TextView) rootView.findViewById(R.id.textview_boosts_remaining));
        ImageView imageViewBoostsRemaining = ((ImageView) rootView.findViewById(R.id.imageview_boosts));

        if (remaining == 0) {
            imageViewBoostsRemaining.setImageResource(R.drawable.icon_cog_tick);
            textViewBoostsRemaining.setVisibility(View.GONE);
        } else {
            textViewBoostsRemaining.setText(Integer.toString(remaining));
            imageViewBoostsRemaining.setImageResource(R.drawable.icon_cog);
            textViewBoostsRemaining.setVisibility(View.VISIBLE);
        }

        if (remaining == 0) {
            for (CheckBox checkBox : checkBoxes) {
                if (!checkBox.isChecked()) {
                    checkBox.setEnabled(false);
                }
            }
        } else {
            for (CheckBox checkBox : checkBoxes) {
                checkBox.setEnabled(true);
            }
        }

        FragmentBuild fragmentBuild = mainActivity.getNavigationControl().getFragmentBuild();
        if (fragmentBuild != null) {
            fragmentBuild.setAbilityBoostsRemaining();
        }
    }

    public void setAbilityScores() {
        // Updates the character build's level-1 ability report before a new report is read below.
        characterBuild.updateReportAbilityScores(dataControl, 1);

        TextView[] textViewsAbility = {
                (TextView) rootView.findViewById(R.id.text_view_strength),
                (TextView) rootView.findViewById(R.id.text_view_dexterity),
                (TextView) rootView.findViewById(R.id.text_view_constitution),
                (TextView) rootView.findViewById(R.id.text_view_intelligence),
                (TextView) rootView.findViewById(R.id.text_view_wisdom),
                (TextView) rootView.findViewById(R.id.text_view_charisma),
        };

        TextView[] textViewsAbilitymod = {
                (TextView) rootView.findViewById(R.id.text_view_str_mod),
                (TextView) rootView.findViewById(R.id.text_view_dex_mod),
                (TextView) rootView.findViewById(R.id.text_view_con_mod),
                (TextView) rootView.findViewById(R.id.text_view_int_mod),
                (TextView) rootView.findViewById(R.id.text_view_wis_mod),
                (TextView) rootView.findViewById(R.id.text_view_cha_mod),
        };

        // The displayed scores come from a new level-1 report built from the current character
        // data.
        ReportAbilityScores reportAbilityScores = new ReportAbilityScores(dataControl, characterBuild, 1);
        int[] abilityScores = reportAbilityScores.abilityScores;

        for (int i = 0; i < abilityScores.length; i++) {

            // In remastered builds the score text is hidden for even scores; an odd score, e.g.
            // 13, shows the partial-upgrade string in large text. Otherwise the numeric score is
            // shown.
            if (characterBuild.isRemastered()) {
                if (abilityScores[i] % 2 != 0) {
                    textViewsAbility[i].setVisibility(View.VISIBLE);
                    textViewsAbility[i].setText(mainActivity.getResources().getString(R.string.partial_upgrade));
                    textViewsAbility[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.large_text_size));
                } else {
                    textViewsAbility[i].setVisibility(View.INVISIBLE);
                }
            } else {
                textViewsAbility[i].setVisibility(View.VISIBLE);
                textViewsAbility[i].setText(Integer.toString(abilityScores[i]));
            }
            // The modifier label is set for every ability in both modes, as a signed value.
            String abilityMod = GeneralUtils.getSignedValue(GeneralUtils.getAbilityMod(abilityScores[i]));
            textViewsAbilitymod[i].setText(abilityMod);
        }
    }

    /**
     * Saves, notifies the GUI update control of level-1 ability changes, refreshes the build
     * fragment's boost counter if present, and closes; saving runs before dismissal, while the
     * dialog's state is still available.
     */
    public void accept() {

        mainActivity.autoSave();

        mainActivity.getGuiUpdateControl().onAbilityScoresChanged(characterBuild, 1, true);

        FragmentBuild fragmentBuild = mainActivity.getNavigationControl().getFragmentBuild();
        if (fragmentBuild != null) {
            fragmentBuild.setAbilityBoostsRemaining();
        }

        dismiss();
    }
}

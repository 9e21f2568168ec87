/*
 * Runs a dialog for creating or editing a custom background. The user enters a name, description,
 * lore, extra feat detail, source and traits, picks a skill feat and a skill from spinners, and
 * ticks exactly two of six ability checkboxes. onCreate wires the views, then fills the feat list
 * with level-1 skill feats sorted by name, followed by a "No Skill Feat" entry. setExisting then
 * loads the stored background or starts a new one. Changes to lore, feat, skill and checkboxes
 * redraw the preview text. accept validates the input, writes it into backgroundInformation, saves
 * it to file, registers it with the background manager and rebuilds any open "dialogBackground"
 * fragment; confirmDelete does the reverse.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.belsatro.pathbuilder2e.Constants;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.BackendUtils;
import com.belsatro.pathbuilder2e.backend.data.CharacterSnapshot;
import com.belsatro.pathbuilder2e.backend.data.managers.managerbackground.BackgroundInformation;
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatInformation;
import com.belsatro.pathbuilder2e.filemanagement.filecomponents.FileManagementCustom;
import com.belsatro.pathbuilder2e.navigation.DialogTemplate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class DialogCustomBackground extends DialogTemplate {

    /**
     * Used as the id and name of the last feat spinner entry; the selection listener and the
     * preview compare the selected entry's id against it to mean "no free feat".
     */
    private static String FEAT_NONE = "No Skill Feat";

    private TextView textviewBackground;
    private EditText editTextTitle;
    private EditText editTextDescription;
    private EditText editTextLore;
    private EditText editTextFeatExtra;
    private EditText editTextSrc;
    private EditText editTextTraits;
    private Spinner spinnerFeat;
    private Spinner spinnerSkill;
    private LinearLayout buttonDelete;

    /**
     * Background being edited; setExisting or setNewBackground assigns it during onCreate, and the
     * spinner listeners and accept write into it.
     */
    private BackgroundInformation backgroundInformation;
    /**
     * Chosen ability indices stored as strings "0" to "5", in the order they were ticked; accept
     * copies the first two into boost_ref_1 and boost_ref_2, and the preview is drawn only when
     * the size is exactly two.
     */
    private List<String> listAbilityBoosts = new ArrayList<>();
    /**
     * Boosts still to pick. Ticking a box decrements it and unticking increments it; accept
     * refuses to save unless it is 0.
     */
    private int remaining = 2;
    /**
     * Indexed strength, dexterity, constitution, intelligence, wisdom, charisma, matching the
     * index strings kept in listAbilityBoosts.
     */
    private CheckBox[] checkBoxes = new CheckBox[6];

    /**
     * Backs the feat spinner, so a spinner position is an index into this list; the "no feat"
     * entry is always last.
     */
    private List<FeatInformation> listFeatInformation = new ArrayList<>();

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup viewGroup) {
        return inflater.inflate(R.layout.dialog_fragment_background_custom, viewGroup, false);
    }

    @Override
    public void onCreate() {

        // A null id, or one the manager cannot find, makes setExisting start a new background.
        String customID = getArguments().getString("argumentCustomID");

        editTextTitle = rootView.findViewById(R.id.edittext_background_name);
        editTextDescription = rootView.findViewById(R.id.edittext_background_description);
        editTextLore = rootView.findViewById(R.id.edittext_background_lore);
        editTextFeatExtra = rootView.findViewById(R.id.edittext_background_feat_extra);
        editTextSrc = rootView.findViewById(R.id.edittext_background_src);
        editTextTraits = rootView.findViewById(R.id.edittext_background_traits);
        // The spinner is the first child of the wrapping LinearLayout, not the view with that id.
        spinnerFeat = (Spinner) ((LinearLayout) rootView.findViewById(R.id.spinner_background_feat)).getChildAt(0);
        spinnerSkill = (Spinner) ((LinearLayout) rootView.findViewById(R.id.spinner_skill)).getChildAt(0);

        // Defaults for a new background; setExisting overwrites both when a stored background is
        // loaded.
        editTextTraits.setText("3rd Party");
        editTextSrc.setText("Custom");

        // The lore text appears in the preview sentence, so the preview is rebuilt after every
        // edit.
        editTextLore.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setTextviewBackground();
            }
        });

        textviewBackground = rootView.findViewById(R.id.textview_background);

        // Setup options for feat
        CharacterSnapshot snapshot = new CharacterSnapshot(dataControl);
        snapshot.createSnapshot(characterBuild, 1);

        HashMap<String, FeatInformation> mapTemp = dataControl.managerFeats.getFeatsOfType(characterBuild, snapshot,
                "Skill Feat", false, null, 1, 1);
        listFeatInformation.addAll(mapTemp.values());

        // Sort
        Collections.sort(listFeatInformation, new Comparator<FeatInformation>() {
            @Override
            public int compare(FeatInformation lhs, FeatInformation rhs) {
                return lhs.name.compareTo(rhs.name);
            }
        });

        FeatInformation noFeatInformation = new FeatInformation(FEAT_NONE);
        noFeatInformation.name = FEAT_NONE;
        listFeatInformation.add(noFeatInformation);

        CustomBackgroundSpinnerAdapter featsAdapter = new CustomBackgroundSpinnerAdapter(getActivity(), R.layout.list_item_standard, listFeatInformation);
        spinnerFeat.setAdapter(featsAdapter);

        // Maps the chosen position to freeFeatID; the "no feat" entry stores null instead of an
        // id.
        spinnerFeat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Log.e("Pathbuilder 2e", "SELECTED FEAT ID: " + listFeatInformation.get(arg2).id);
                if (!listFeatInformation.get(arg2).id.equals(FEAT_NONE)) {
                    backgroundInformation.freeFeatID = listFeatInformation.get(arg2).id;
                } else {
                    backgroundInformation.freeFeatID = null;
                }
                setTextviewBackground();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // Setup options for skill
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.list_item_standard,
                dataControl.managerProficiencies.getAllSkillsAsArray(characterBuild));
        spinnerSkill.setAdapter(spinnerArrayAdapter);

        spinnerSkill.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                // Exceptions from the skill lookup or preview are printed and ignored, leaving the
                // previous skill in place.
                try {
                    backgroundInformation.skill = dataControl.managerProficiencies.getAllSkillsAsArray(characterBuild)[arg2];
                    setTextviewBackground();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });

        // setNewBackground hides this button, so delete is only offered for a stored background.
        buttonDelete = rootView.findViewById(R.id.button_delete);
        buttonDelete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                confirmDelete();
            }
        });

        LinearLayout buttonAccept = rootView.findViewById(R.id.button_finished);
        buttonAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accept();
            }
        });

        LinearLayout buttonCancel = rootView.findViewById(R.id.button_cancel);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });

        // Must run before setExisting, which ticks boxes through the checkBoxes array.
        setCheckBoxes();
        TextView[] textViewBoostAbilities = {
                (TextView) rootView.findViewById(R.id.text_view_strength),
                (TextView) rootView.findViewById(R.id.text_view_dexterity),
                (TextView) rootView.findViewById(R.id.text_view_constitution),
                (TextView) rootView.findViewById(R.id.text_view_intelligence),
                (TextView) rootView.findViewById(R.id.text_view_wisdom),
                (TextView) rootView.findViewById(R.id.text_view_charisma)};
        TextView[] textViewBoostAbilitiesMod = {
                (TextView) rootView.findViewById(R.id.text_view_str_mod),
                (TextView) rootView.findViewById(R.id.text_view_dex_mod),
                (TextView) rootView.findViewById(R.id.text_view_con_mod),
                (TextView) rootView.findViewById(R.id.text_view_int_mod),
                (TextView) rootView.findViewById(R.id.text_view_wis_mod),
                (TextView) rootView.findViewById(R.id.text_view_cha_mod)};
        // The ability labels and modifier views in the shared layout are hidden; only the
        // checkboxes are used here.
        for (int i = 0; i < 6; i++) {
            textViewBoostAbilities[i].setVisibility(View.GONE);
            textViewBoostAbilitiesMod[i].setVisibility(View.GONE);
        }

        // Order matters: setExisting may set remaining to 0, setBoostsRemaining then disables the
        // unticked boxes, and the preview is drawn last with the loaded values.
        setExisting(customID);
        setBoostsRemaining();
        setTextviewBackground();
    }

    /**
     * Loads the background for the build's remastered setting and copies its fields into the
     * views. setChecked does not fire the click listeners, so the two boost indices are added to
     * listAbilityBoosts by hand and remaining is set to 0 directly. The stored boost refs must
     * parse to 0 to 5 to index checkBoxes.
     */
    private void setExisting(String id) {
        if (id != null) {

            BackgroundInformation information = dataControl.managerBackgrounds.getBackground(characterBuild.isRemastered(), id);

            // Assigned even when the lookup returns null; setNewBackground then replaces it.
            this.backgroundInformation = information;
            if (information != null) {
                editTextTitle.setText(backgroundInformation.name);
                editTextDescription.setText(backgroundInformation.description);
                editTextLore.setText(backgroundInformation.lore);
                editTextFeatExtra.setText(backgroundInformation.freeFeatDetail);

                if (backgroundInformation.freeFeatID != null) {
                    FeatInformation featInformation = dataControl.managerFeats.getFeatInformation(backgroundInformation.freeFeatID, characterBuild.isRemastered());
                    int featInt = listFeatInformation.indexOf(featInformation);
                    spinnerFeat.setSelection(featInt);
                } else {
                    // No stored free feat selects the last entry, the "no feat" choice.
                    int index = listFeatInformation.size() - 1;
                    Log.e("Pathbuilder 2e", "INDEX IS " + index);
                    spinnerFeat.setSelection(index);
                }

                int skillIndex = Arrays.asList(dataControl.managerProficiencies.getAllSkillsAsArray(characterBuild)).indexOf(backgroundInformation.skill);
                // A skill not in the current skill array leaves the spinner at its default
                // position.
                if (skillIndex >= 0) spinnerSkill.setSelection(skillIndex);

                listAbilityBoosts.add(backgroundInformation.boost_ref_1);
                listAbilityBoosts.add(backgroundInformation.boost_ref_2);
                editTextTraits.setText(backgroundInformation.traits);
                editTextSrc.setText(backgroundInformation.src);

                remaining = 0;
                checkBoxes[Integer.parseInt(backgroundInformation.boost_ref_1)].setChecked(true);
                checkBoxes[Integer.parseInt(backgroundInformation.boost_ref_2)].setChecked(true);
            } else {
                setNewBackground();
            }
        } else {
            setNewBackground();
        }
    }

    /**
     * Gives a new background a new platform UUID and a free feat equal to entry 0, matching the
     * spinner's initial position.
     */
    private void setNewBackground() {
        backgroundInformation = new BackgroundInformation();
        backgroundInformation.freeFeatID = listFeatInformation.get(0).id;
        backgroundInformation.id = mainActivity.getGuiUpdateControl().getPlatformUUID();
        
        buttonDelete.setVisibility(View.GONE);
    }

    /**
     * Saving requires a non-empty name and remaining == 0. Description, lore and feat detail are
     * copied only when non-empty, so clearing one of them keeps the previous value. The boosts are
     * taken in tick order.
     */
    public void accept() {

        // Check data is enough
        String name = editTextTitle.getText().toString();
        String description = editTextDescription.getText().toString();
        String lore = editTextLore.getText().toString();
        String freeFeatDetail = editTextFeatExtra.getText().toString();

        if (name.length() == 0) {
            Toast.makeText(getActivity(), "Please add a background name", Toast.LENGTH_LONG).show();
            return;
        }

        if (remaining != 0) {
            Toast.makeText(getActivity(), "Please select background boost choices", Toast.LENGTH_LONG).show();
            return;
        }

        // Traits are reformatted by BackendUtils before storage.
        backgroundInformation.traits = BackendUtils.formatCustomTraitsAndAdd3rdParty(editTextTraits.getText().toString());
        String src = editTextSrc.getText().toString();
        if (src.length() == 0) {
            backgroundInformation.src = "Custom";
        } else {
            backgroundInformation.src = src;
        }

        // Upper-cases only the first character, e.g. "dwarf smith" becomes "Dwarf smith"; the
        // length check above guarantees substring(0, 1) exists.
        backgroundInformation.name = name.substring(0, 1).toUpperCase() + name.substring(1);
        if (description.length() > 0) backgroundInformation.description = description;
        if (lore.length() > 0) backgroundInformation.lore = lore;
        if (freeFeatDetail.length() > 0) backgroundInformation.freeFeatDetail = freeFeatDetail;

        backgroundInformation.boost_ref_1 = listAbilityBoosts.get(0);
        backgroundInformation.boost_ref_2 = listAbilityBoosts.get(1);

        // Save the custom background and register it
        FileManagementCustom.saveCustomBackgroundNew(mainActivity.combinedHelper, backgroundInformation);
        dataControl.managerBackgrounds.addRemoveCustomBackground(true, backgroundInformation);

        // Rebuilds the background picker, if it is open, so it lists the saved background.
        DialogBackground dialogBackground = (DialogBackground) mainActivity.getSupportFragmentManager().findFragmentByTag("dialogBackground");
        if (dialogBackground != null) dialogBackground.onCreate();

        dismiss();
    }

    /**
     * Binds the six checkboxes. Each click updates remaining and listAbilityBoosts, then refreshes
     * the counter, the lock state and the preview. abilityRef is captured per iteration so each
     * listener knows its own index.
     */
    private void setCheckBoxes() {
        checkBoxes[0] = (CheckBox) rootView.findViewById(R.id.checkbox_str);
        checkBoxes[1] = (CheckBox) rootView.findViewById(R.id.checkbox_dex);
        checkBoxes[2] = (CheckBox) rootView.findViewById(R.id.checkbox_con);
        checkBoxes[3] = (CheckBox) rootView.findViewById(R.id.checkbox_int);
        checkBoxes[4] = (CheckBox) rootView.findViewById(R.id.checkbox_wis);
        checkBoxes[5] = (CheckBox) rootView.findViewById(R.id.checkbox_cha);

        for (int i = 0; i < 6; i++) {
            final Integer abilityRef = new Integer(i);
            checkBoxes[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (checkBoxes[abilityRef].isChecked()) {
                        remaining--;
                        listAbilityBoosts.add(Integer.toString(abilityRef));
                    } else {
                        remaining++;
                        // Removes by value: the argument is a String, so List.remove(Object)
                        // deletes the matching entry rather than an element at a position.
                        listAbilityBoosts.remove(Integer.toString(abilityRef));
                    }
                    setBoostsRemaining();
                    setTextviewBackground();
                }
            });
        }

    }

    /**
     * Shows the remaining count, or a tick icon when it is 0. At 0, every unticked box is disabled
     * so a third boost cannot be picked. For example, ticking STR then WIS brings remaining to 0
     * and disables the other four; unticking WIS brings it back to 1 and re-enables all six.
     */
    private void setBoostsRemaining() {

        TextView textViewBoosts = (TextView) rootView.findViewById(R.id.textview_boosts_remaining);
        ImageView imageViewBoosts = (ImageView) rootView.findViewById(R.id.imageview_boosts);

        if (remaining == 0) {
            imageViewBoosts.setImageResource(R.drawable.icon_cog_tick);
            textViewBoosts.setVisibility(View.GONE);
        } else {
            textViewBoosts.setText(Integer.toString(remaining));
            imageViewBoosts.setImageResource(R.drawable.icon_cog);
            textViewBoosts.setVisibility(View.VISIBLE);
        }

        // Lock checkboxes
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
    }

    /**
     * Builds the preview sentence from the two boosts, the skill, the lore text and the selected
     * feat. For example, the list ["0","4"] names Constants.ARRAY_ABILITIES[0] and [4]. With fewer
     * or more than two boosts, the preview is cleared.
     */
    private void setTextviewBackground() {

        if (listAbilityBoosts.size() != 2) {
            textviewBackground.setText("");
            return;
        }

        int abilityBoostString = Integer.parseInt(listAbilityBoosts.get(0));
        int abilityBoostFree = Integer.parseInt(listAbilityBoosts.get(1));

        String abilityRef1 = Constants.ARRAY_ABILITIES[abilityBoostString];
        String abilityRef2 = Constants.ARRAY_ABILITIES[abilityBoostFree];

        String text = "Choose two ability boosts. One must be to " + abilityRef1 + " or " + abilityRef2 + ", and the other is a free ability boost.\n\n";

        String skillImprovement = backgroundInformation.skill;
        String loreSkill = editTextLore.getText().toString();

        text += "You're trained in the " + skillImprovement + " skill and the " + loreSkill + " Lore skill.";

        // Failures from the position lookup are caught, and the text is shown without the feat
        // sentence.
        if (listFeatInformation.size() > spinnerFeat.getSelectedItemPosition()) {
            try {
                FeatInformation featInformation = listFeatInformation.get(spinnerFeat.getSelectedItemPosition());

                if (!featInformation.id.equals(FEAT_NONE)) {
                    String featName = featInformation.name;
                    String extra = editTextFeatExtra.getText().toString();
                    // The detail suffix is only added when extra feat detail has been entered.
                    if (extra.length() > 0) {
                        featName += " (" + extra + ")";
                    }
                    text += "You gain the " + featName + " skill feat.";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        textviewBackground.setText(text);
    }

    /**
     * Asks for confirmation. "Yes" unregisters the background, deletes its file by databaseID,
     * rebuilds the open background picker and closes this dialog; "No" only closes the alert.
     */
    private void confirmDelete() {
        new AlertDialog.Builder(mainActivity)
                .setMessage("Really delete this background for all characters?")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dataControl.managerBackgrounds.addRemoveCustomBackground(false, backgroundInformation);
                        FileManagementCustom.deleteCustomFile(mainActivity.combinedHelper, backgroundInformation.databaseID);

                        DialogBackground dialogBackground = (DialogBackground) mainActivity.getSupportFragmentManager().findFragmentByTag("dialogBackground");
                        if (dialogBackground != null) dialogBackground.onCreate();

                        dismiss();
                    }
                })
                .setNegativeButton(android.R.string.no, null).show();
    }

    /**
     * Shows each FeatInformation by its name in the list_item_standard layout, for both the closed
     * spinner and its dropdown.
     */
    private class CustomBackgroundSpinnerAdapter extends ArrayAdapter<FeatInformation> {
        LayoutInflater inflaterReal;

        public CustomBackgroundSpinnerAdapter(Activity context, int textViewResourceId, List<FeatInformation> objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return rowview(convertView, position);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return rowview(convertView, position);
        }

        /**
         * Inflates a row only when no recycled view is supplied, and caches its TextView in a
         * holder stored as the view tag, so reused rows skip findViewById.
         */
        private View rowview(View convertView, int position) {

            FeatInformation rowItem = getItem(position);

            viewHolder holder;
            View rowview = convertView;
            if (rowview == null) {
                holder = new viewHolder();

                inflaterReal = (LayoutInflater) getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowview = inflaterReal.inflate(R.layout.list_item_standard, null, false);
                holder.txtTitle = (TextView) rowview.findViewById(R.id.textview);
                rowview.setTag(holder);
            } else {
                holder = (viewHolder) rowview.getTag();
            }

            holder.txtTitle.setText(rowItem.name);

            return rowview;
        }

        private class viewHolder {
            TextView txtTitle;
        }
    }

}

/*
 * Builds the dialog for choosing which spell fills one spell slot of one caster, then saves the
 * choice into the character's slot map. onCreate reads the caster and slot from the arguments,
 * works out the spell attack value and effective rank, and hands them to a ListViewAdapterSpells
 * that holds the filter state and the current selection. Spinners, the search box and the
 * known-only check box each push their value into that adapter, which rebuilds its list. Accept,
 * delete, signature and blend buttons then change the character data, autosave, refresh the spells
 * view and dismiss.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs;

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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.belsatro.pathbuilder2e.Constants;
import com.belsatro.pathbuilder2e.GeneralUtils;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerSpecials;
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerSpells;
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.BuffSet;
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.Proficiency;
import com.belsatro.pathbuilder2e.backend.data.managers.managerspells.BlendedSpell;
import com.belsatro.pathbuilder2e.backend.data.reports.ReportAbilityScores;
import com.belsatro.pathbuilder2e.backend.data.spellcasting.PlayerSpell;
import com.belsatro.pathbuilder2e.backend.data.spellcasting.SpellCaster;
import com.belsatro.pathbuilder2e.navigation.DialogTemplate;
import com.belsatro.pathbuilder2e.navigation.views.FragmentSpells;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.adapters.ListViewAdapterSpells;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DialogSpells extends DialogTemplate {

    /**
     * Argument key exposed for callers building this dialog's bundle; onCreate reads its own
     * arguments under the other literal keys.
     */
    public static final String ARGUMENT_CANTRIP = "argumentCantrip";

    /**
     * Rank of the slot being filled; 0 marks a cantrip slot and is replaced by a derived rank in
     * onCreate before the adapter is built.
     */
    private int spellLevel = 0;
    /**
     * Key into characterBuild.hashMapSpellCasters, read from the arguments and used once to look
     * up spellCaster.
     */
    private String caster;
    /**
     * Key of this slot in the character's player spell map; every save, delete, blend and
     * signature path reads or writes under this key.
     */
    private String spellSlotReference;
    /**
     * Null until the lookup in onCreate; the dialog dismisses itself when the lookup fails, so
     * later handlers see a non-null caster.
     */
    private SpellCaster spellCaster;
    private boolean bonusSpellSlot;
    /**
     * Only found and shown when the signature conditions near the end of onCreate hold, so it
     * stays null for other casters.
     */
    private LinearLayout buttonSignature;

    private EditText editTextSearch;
    private ListView listView;
    private ListViewAdapterSpells listViewAdapterSpells;
    /**
     * Names shown in the spell list spinner, in spinner order; a spinner position is an index into
     * this list, not a spell list number, so getSpinnerIndexOfSpellList translates between them.
     */
    private List<String> listSpellLists = new ArrayList<String>();

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_fragment_spells, container, false);
    }

    @Override
    public void onCreate() {
        // All four values come from the arguments bundle, so the caller must fill these keys
        // before showing the dialog.
        spellLevel = getArguments().getInt("argumentSpellLevel");
        caster = getArguments().getString("argumentCasterRef");
        spellSlotReference = getArguments().getString("argumentSpellSlotRef");
        bonusSpellSlot = getArguments().getBoolean("argumentBonusSpellSlot");

        //setViews
        final Spinner spinnerHeighten = (Spinner) rootView.findViewById(R.id.spinner_heighten);
        Spinner spinnerSchool = (Spinner) rootView.findViewById(R.id.spinner_school);
        final Spinner spinnerSpellList = (Spinner) rootView.findViewById(R.id.spinner_spell_list);
        final Spinner spinnerActions = (Spinner) rootView.findViewById(R.id.spinner_actions);

        //get reports
        spellCaster = characterBuild.hashMapSpellCasters.get(caster);
        // An unknown caster reference ends setup here, before any view is wired or any adapter
        // exists.
        if(spellCaster == null){
            dismiss();
            return;
        }

        ReportAbilityScores playReportAbilityScores = characterBuild.getPlayReportAbilityScores(dataControl);
        // The buffed ability score at the caster's casting ability index is turned into a
        // modifier; this value goes to the adapter as spellCastingMod.
        int spellCastingMod = GeneralUtils.getAbilityMod(playReportAbilityScores.abilityScoresBuffed[spellCaster.getCastingAbilityRef(dataControl, characterBuild)]);

        //get existing spell
        PlayerSpell existingPlayerSpell = null;
        // A slot with no saved spell leaves existingPlayerSpell null, which later decides whether
        // spinners restore a saved choice or take defaults.
        if (characterData.getHashMapPlayerSpells().containsKey(spellSlotReference)) {
            existingPlayerSpell = characterData.getHashMapPlayerSpells().get(spellSlotReference);
        }

        int effectiveSpellLevel = spellLevel;
        // Cantrip slots use half the character level rounded up, for example character level 7
        // gives ceil(3.5) = 4 and level 8 gives 4.
        if (effectiveSpellLevel == 0) {
            effectiveSpellLevel = (int) Math.ceil((double) characterData.getCharacterLevel() / 2);
        }

        //spell proficiency - the nonstandard list (6) uses the first spell proficiency
        int spellProfIndex;
        int spellProfSpellList = spellCaster.getSpellList(dataControl, characterBuild);
        if (spellProfSpellList == 6) {
            spellProfIndex = 0;
        } else {
            spellProfIndex = spellProfSpellList;
        }

        String spellProfRef = Proficiency.ARRAY_SPELL_PROFICIENCIES[spellProfIndex];

        int characterLevel = characterData.getCharacterLevel();

        Proficiency proficiency = characterBuild.getProficiency(spellProfRef);
        // The training rank is looked up through the manager with the caster's innate flag, and
        // then turned into a total bonus for the current character level.
        int currentSpellProfTraining = dataControl.managerSpells.getSpellTrainingCheckingRemasteredAndInnate(characterBuild, proficiency, spellCaster.innate);

        int bonusToSpells = Proficiency.getFinalProficiencyTotal(characterData, currentSpellProfTraining, characterLevel);

        int castingAbilityRef = spellCaster.getCastingAbilityRef(dataControl, characterBuild);
        String castingAbiltyText = Constants.ARRAY_ABILITIES_SHORT[castingAbilityRef];
        int castingAbiltyScore = playReportAbilityScores.abilityScoresBuffed[castingAbilityRef];
        int castingAbilityMod = GeneralUtils.getAbilityMod(castingAbiltyScore);

        // Worked value: a proficiency total of 5 and modifier 3 give 5 + 10 + 3 = 18; a non-item
        // buff total of 1 and typed buff 0 give 19; an attack buff of 0 and the final minus 10
        // leave 9. The 10 added and taken away cancel, so the result is proficiency plus modifier
        // plus the three buff terms.
        int bonusToSpellsStringRevealInt = bonusToSpells;
        bonusToSpellsStringRevealInt = bonusToSpellsStringRevealInt + 10 + castingAbilityMod;
        BuffSet buffs = new BuffSet(dataControl, characterBuild, proficiency);
        bonusToSpellsStringRevealInt += buffs.getTotalBuffExcludingItem();
        bonusToSpellsStringRevealInt += buffs.getTypedBuff(0);

        bonusToSpellsStringRevealInt = bonusToSpellsStringRevealInt + dataControl.managerSpells.getSpellAttackBuff(characterBuild) - 10;

        //setup listview
        listView = (ListView) rootView.findViewById(R.id.listview);
        // The adapter receives every value computed above and owns the filter state (list, school,
        // heighten, actions, search, known-only) and currentSelection; all controls below work by
        // changing that state.
        listViewAdapterSpells = new ListViewAdapterSpells(mainActivity, spellCaster, spellLevel, existingPlayerSpell, bonusSpellSlot, spellSlotReference, spellCastingMod, effectiveSpellLevel,bonusToSpellsStringRevealInt);
        // Row clicks go to the adapter so it can update currentSelection; setSelection at the end
        // of onCreate replays the same path for a saved spell.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapter, View v, int position, long arg3) {
                listViewAdapterSpells.onItemSelected(v, position);
            }
        });
        listView.setAdapter(listViewAdapterSpells);

        //setup heighten
        if (!spellCaster.casterName.equals("Cleric Font") && spellLevel >= 2) {
            if (spellLevel == 1) {
                List<String> listHeighten = new ArrayList<String>();
                listHeighten.add("Rank " + spellLevel);
                spinnerHeighten.setAdapter(new ArrayAdapter<String>(mainActivity, R.layout.list_item_small_white, listHeighten));
            } else {
                // Position 0 is the base rank and position n means heighten by n; for rank 4 the
                // loop runs i = 3, 2, 1 and adds "+1", "+2", "+3 Heighten", four entries in all.
                List<String> listHeighten = new ArrayList<String>();
                listHeighten.add("Rank " + spellLevel);
                for (int i = spellLevel - 1; i > 0; i--) {
                    listHeighten.add("+" + (spellLevel - i) + " Heighten");
                }

                spinnerHeighten.setAdapter(new ArrayAdapter<String>(mainActivity, R.layout.list_item_small_white, listHeighten));
                spinnerHeighten.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                        // The spinner position is passed straight through as the heighten amount,
                        // and a position equal to the adapter's current value skips the refresh.
                        if (pos != listViewAdapterSpells.heighten) {
                            listViewAdapterSpells.setHeightenAndRefresh(pos);
                        }
                    }

                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            }
        } else {
            spinnerHeighten.setVisibility(View.INVISIBLE);
        }

        // Remastered builds have no school filter, so the spinner is removed from layout rather
        // than just hidden.
        if(characterBuild.isRemastered()){
            spinnerSchool.setVisibility(View.GONE);
        } else {
            final String[] schools = new String[]{"All Schools", "Abjuration", "Conjuration", "Divination", "Enchantment", "Evocation", "Illusion", "Necromancy", "Transmutation"};
            spinnerSchool.setAdapter(new ArrayAdapter<String>(mainActivity, R.layout.list_item_small_white, schools));
            spinnerSchool.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                    // Position 0 clears the filter only when one is set, so the initial selection
                    // event Android sends for position 0 does not rebuild the list; any filter
                    // change also drops the current selection.
                    if (pos == 0 && listViewAdapterSpells.school != null) {
                        listViewAdapterSpells.school = null;
                        listViewAdapterSpells.currentSelection = null;
                        listViewAdapterSpells.setListItems();
                    } else if (pos > 0) {
                        listViewAdapterSpells.school = schools[pos];
                        listViewAdapterSpells.currentSelection = null;
                        listViewAdapterSpells.setListItems();
                    }
                }

                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }

        // These four are always present and in this order, so their spinner positions are 0 to 3;
        // optional lists are appended after them.
        listSpellLists.add("Arcane");
        listSpellLists.add("Divine");
        listSpellLists.add("Occult");
        listSpellLists.add("Primal");

        // List number 6 is the nonstandard list, matching the proficiency choice above.
        if (spellCaster.getSpellList(dataControl, characterBuild) == 6) {
            listSpellLists.add("Nonstandard");
        }

        if (spellCaster.isWitch()) {
            listSpellLists.add("Witch");
        }

        if (characterBuild.listElementalistClasses.contains(spellCaster.casterName)) {
            listSpellLists.add("Elementalist");
        }

        spinnerSpellList.setAdapter(new ArrayAdapter<String>(mainActivity, R.layout.list_item_small_white, listSpellLists));
        if (characterBuild.listElementalistClasses.contains(spellCaster.casterName)) {
            // Elementalist casters restore a saved spell's heighten and list, and new slots start
            // on the Elementalist entry.
            if(existingPlayerSpell != null) {
                spinnerHeighten.setSelection(existingPlayerSpell.getHeighten(characterBuild));
                //case for all other elementalist spell lists
                if (existingPlayerSpell.spellList == 5) {
                    spinnerSpellList.setSelection(listSpellLists.indexOf("Elementalist"));
                } else {
                    // Other saved list numbers are used directly as spinner positions, guarded so
                    // a number past the end of the list is ignored and the spinner keeps its
                    // position.
                    if (existingPlayerSpell.spellList < listSpellLists.size()) {
                        spinnerSpellList.setSelection(existingPlayerSpell.spellList);
                    }
                }
            } else {
                spinnerSpellList.setSelection(listSpellLists.indexOf("Elementalist"));
            }
        } else if (spellCaster.isWitch()) {
            // Witch casters follow the same pattern, with new slots defaulting to the Witch entry.
            if(existingPlayerSpell != null) {
                spinnerHeighten.setSelection(existingPlayerSpell.getHeighten(characterBuild));
                if (existingPlayerSpell.spellList < listSpellLists.size()) {
                    spinnerSpellList.setSelection(existingPlayerSpell.spellList);
                }
            } else {
                spinnerSpellList.setSelection(listSpellLists.indexOf("Witch"));
            }
        } else {
            if(existingPlayerSpell != null) {
                spinnerHeighten.setSelection(existingPlayerSpell.getHeighten(characterBuild));
                // Here the saved list number is translated to a position by name, falling back to
                // position 0 when no name matches.
                spinnerSpellList.setSelection(getSpinnerIndexOfSpellList(existingPlayerSpell.spellList));
            } else {
                // New slots default to the caster's own list; a list number with no list name
                // leaves the spinner at position 0.
                if (spellCaster.getSpellList(dataControl, characterBuild) < ManagerSpells.ARRAY_SPELL_LISTS.length) {
                    spinnerSpellList.setSelection(getSpinnerIndexOfSpellList(spellCaster.getSpellList(dataControl, characterBuild)));
                }
            }
        }

        // The listener is attached after the initial setSelection calls; it maps the shown name
        // back to a list number and refreshes only when the number differs from the adapter's.
        spinnerSpellList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                String spellListName = spinnerSpellList.getSelectedItem().toString();
                // The selected name must be a key of HASHMAP_SPELLLIST_NAME_TO_INT, since the
                // lookup result is unboxed to an int.
                int selection = ManagerSpells.HASHMAP_SPELLLIST_NAME_TO_INT.get(spellListName);
                if (selection != listViewAdapterSpells.spellList) {
                    listViewAdapterSpells.setSpellListAndRefresh(selection);
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        final CheckBox switchViewKnownSpells = (CheckBox) rootView.findViewById(R.id.switch_known_spells_only);
        // Casters who know all spells have nothing to filter, so the check box is removed;
        // otherwise each toggle refilters the list.
        if (spellCaster.knowsAllSpells) {
            switchViewKnownSpells.setVisibility(View.GONE);
        } else {
            switchViewKnownSpells.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    listViewAdapterSpells.setKnownOnlyAndRefresh(isChecked);
                }
            });
        }

        // Delete empties the slot through clearSpellSelection, which also saves and closes the
        // dialog.
        LinearLayout buttonDelete = (LinearLayout) rootView.findViewById(R.id.button_delete);
        buttonDelete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                clearSpellSelection();
            }
        });

        // The selected position is passed as the action filter, so the adapter must read 0 as no
        // filter and 1 to 5 in this array's order.
        final String[] arrayActionsNames = new String[]{"All Actions", "1 Action", "2 Actions", "3 Actions", "Free", "Reaction"};
        spinnerActions.setAdapter(new ArrayAdapter<String>(mainActivity, R.layout.list_item_small_white, arrayActionsNames));
        spinnerActions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                listViewAdapterSpells.setActionFilter(pos);
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        Spinner spinnerSearch = (Spinner) rootView.findViewById(R.id.spinner_search);
        String[] options = new String[]{"Names", "Traits", "Other"};
        spinnerSearch.setAdapter(new ArrayAdapter<String>(mainActivity, R.layout.list_item_small_white, options));
        // Changing the search mode reruns the search with the text already typed; editTextSearch
        // is assigned further down but before any selection event can run this.
        spinnerSearch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                String text = editTextSearch.getText().toString();
                listViewAdapterSpells.searchContent(text, pos);
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        editTextSearch = (EditText) rootView.findViewById(R.id.edittext_search);
        // Search runs after every edit, using the mode currently chosen in spinnerSearch.
        editTextSearch.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                listViewAdapterSpells.searchContent(s.toString(), spinnerSearch.getSelectedItemPosition());
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        LinearLayout buttonAccept = (LinearLayout) rootView.findViewById(R.id.button_finished);
        // accept does nothing while no spell is selected, so the dialog stays open.
        buttonAccept.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                accept();
            }
        });

        LinearLayout buttonCancel = (LinearLayout) rootView.findViewById(R.id.button_cancel);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });

        //PRD
        LinearLayout buttonPRD = (LinearLayout) rootView.findViewById(R.id.button_prd);
        // Opens the web page of the selected spell; any failure is printed and otherwise ignored
        // so the dialog stays usable.
        buttonPRD.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    if (listViewAdapterSpells.currentSelection != null) {
                        mainActivity.openBrowser(listViewAdapterSpells.currentSelection.url);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        //set signature spell
        if ((spellCaster.typeCaster == 0 && spellLevel > 0)
                || (spellCaster.flexibleCaster && characterData.getCharacterLevel() >= 3)) {

            buttonSignature = (LinearLayout) rootView.findViewById(R.id.button_signature_spell);
            buttonSignature.setVisibility(View.VISIBLE);
            TextView buttonText = (TextView) buttonSignature.getChildAt(0);

            if (spellCaster.isSignatureSpell(dataControl, characterBuild, spellSlotReference, spellLevel)) {
                buttonText.setText("Remove Signature Spell");
                // Both signature actions go on to accept, so the selected spell is also saved to
                // the slot when one is selected.
                buttonSignature.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        clearSignatureSpell();
                        accept();
                    }
                });
            } else {
                buttonText.setText("Set Signature Spell");
                buttonSignature.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        setSignatureSpell();
                        accept();
                    }
                });
            }
        }

        // Both calls run last because they need the adapter and views set up above, and
        // setSelection needs the adapter's list to be filled.
        setSpellBlendingControls();

        setSelection();
    }

    /**
     * Shows blend buttons only when the character has the Spell Blending special at the current
     * level and the slot rank is 1 to 8.
     */
    private void setSpellBlendingControls() {
        //check for spell blending feat selection
        if(ManagerSpecials.hasSpecialByLevel(characterBuild,"Spell Blending",characterData.getCharacterLevel()) && spellLevel > 0 && spellLevel < 9) {
            LinearLayout layoutBlending = (LinearLayout) rootView.findViewById(R.id.layout_blending);
            layoutBlending.setVisibility(View.VISIBLE);

            LinearLayout button_blend_1 = layoutBlending.findViewById(R.id.button_blend_1);
            TextView text1 = (TextView) button_blend_1.getChildAt(0);
            // Button 1 targets one rank higher; from rank 8 it targets 9.
            int targetLevel = spellLevel + 1;
            text1.setText("Blend to Level " + targetLevel);

            // Order matters: any earlier blend of this slot is cleared, the new blend is recorded,
            // the slot's own spell is removed, the data is saved, blended spells are rebuilt for
            // this caster and the spells view is redrawn before closing.
            button_blend_1.setOnClickListener(new View.OnClickListener() {
                                                  public void onClick(View v) {
                                                      dataControl.managerSpells.clearPossiblyBlendedSpellAndRecalcutateBlending(characterBuild, spellCaster, spellSlotReference);
                                                      dataControl.managerSpells.addBlendedSpell(characterData, spellCaster, new BlendedSpell(spellSlotReference, spellLevel, targetLevel));
                                                      characterBuild.getCharacterData().getHashMapPlayerSpells().remove(spellSlotReference);
                                                      mainActivity.autoSave();
                                                      dataControl.managerSpells.setBlendedSpells(characterBuild,spellCaster);
                                                      mainActivity.getGuiUpdateControl().updateSpells(characterBuild);
                                                      dismiss();
                                                  }
                                              }
            );


            LinearLayout button_blend_2 = layoutBlending.findViewById(R.id.button_blend_2);
            // Button 2 targets two ranks higher, so it is hidden at rank 8 to keep the target at
            // most 9; for rank 6 it reads "Blend to Level 8".
            if (spellLevel < 8) {
                TextView text2 = (TextView) button_blend_2.getChildAt(0);
                int targetLevel2 = spellLevel + 2;
                text2.setText("Blend to Level " + targetLevel2);

                button_blend_2.setOnClickListener(new View.OnClickListener() {
                                                      public void onClick(View v) {
                                                          dataControl.managerSpells.clearPossiblyBlendedSpellAndRecalcutateBlending(characterBuild, spellCaster, spellSlotReference);
                                                          dataControl.managerSpells.addBlendedSpell(characterData, spellCaster, new BlendedSpell(spellSlotReference, spellLevel, targetLevel2));
                                                          characterBuild.getCharacterData().getHashMapPlayerSpells().remove(spellSlotReference);
                                                          mainActivity.autoSave();
                                                          dataControl.managerSpells.setBlendedSpells(characterBuild,spellCaster);
                                                          mainActivity.getGuiUpdateControl().updateSpells(characterBuild);
                                                          dismiss();
                                                      }
                                                  }
                );
            } else {
                button_blend_2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Finds the spinner position for a spell list number: each name mapped to that number is
     * searched for in listSpellLists. For example, if the number maps to "Occult", position 2 is
     * returned. When no name maps to the number, or the name is not in the spinner, the result is
     * 0 and the first entry is selected.
     */
    private int getSpinnerIndexOfSpellList(int spellListInt) {
        for (String spellListName : ManagerSpells.HASHMAP_SPELLLIST_NAME_TO_INT.keySet()) {
            if (ManagerSpells.HASHMAP_SPELLLIST_NAME_TO_INT.get(spellListName) == spellListInt) {
                for (int i = 0; i < listSpellLists.size(); i++) {
                    if (listSpellLists.get(i).equals(spellListName)) {
                        return i;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Clears any blend of this slot before removing its spell, so blending is recalculated without
     * it; the spells fragment is refreshed only when it currently exists.
     */
    private void clearSpellSelection() {
        dataControl.managerSpells.clearPossiblyBlendedSpellAndRecalcutateBlending(characterBuild, spellCaster, spellSlotReference);
        characterBuild.getCharacterData().getHashMapPlayerSpells().remove(spellSlotReference);
        mainActivity.autoSave();
        FragmentSpells fragment = mainActivity.getNavigationControl().getFragmentSpells();
        if (fragment != null) {
            fragment.updateAll();
        }
        dismiss();
    }

    /**
     * Does nothing without a selected spell. Signature spells are stored as caster name to rank to
     * list of spell IDs, with the nested map and list created on first use.
     */
    private void setSignatureSpell() {
        if(listViewAdapterSpells.currentSelection != null) {
            if (!characterData.getHashMapSignatureSpellsMultiple().containsKey(spellCaster.casterName)) {
                characterData.getHashMapSignatureSpellsMultiple().put(spellCaster.casterName, new HashMap<>());
            }
            if (!characterData.getHashMapSignatureSpellsMultiple().get(spellCaster.casterName).containsKey(spellLevel)) {
                characterData.getHashMapSignatureSpellsMultiple().get(spellCaster.casterName).put(spellLevel, new ArrayList<>());
            }
            // Without the multiple signature spells ability the rank's list is emptied first, so
            // it holds only the new spell; otherwise the spell is added to the others.
            if (!ManagerSpells.hasMultipleSignatureSpellsAtLevel(dataControl, characterBuild, characterData.getCharacterLevel(), spellCaster)) {
                characterData.getHashMapSignatureSpellsMultiple().get(spellCaster.casterName).get(spellLevel).clear();
            }
            // The contains check keeps the same spell ID from being listed twice.
            if (!characterData.getHashMapSignatureSpellsMultiple().get(spellCaster.casterName).get(spellLevel).contains(listViewAdapterSpells.currentSelection.uniqueID)) {
                characterData.getHashMapSignatureSpellsMultiple().get(spellCaster.casterName).get(spellLevel).add(listViewAdapterSpells.currentSelection.uniqueID);
            }
        }
    }

    /**
     * Removes the slot's saved spell from this caster's signature list at this rank by its
     * spellName; a missing caster or rank entry leaves the map unchanged.
     */
    private void clearSignatureSpell() {
        if (characterData.getHashMapPlayerSpells().containsKey(spellSlotReference)) {
            PlayerSpell existingSpell = characterData.getHashMapPlayerSpells().get(spellSlotReference);
            if (existingSpell != null) {
                if (characterData.getHashMapSignatureSpellsMultiple().containsKey(spellCaster.casterName)) {
                    if (characterData.getHashMapSignatureSpellsMultiple().get(spellCaster.casterName).containsKey(spellLevel)) {
                        characterData.getHashMapSignatureSpellsMultiple().get(spellCaster.casterName).get(spellLevel).remove(existingSpell.spellName);
                    }
                }
            } else {
                // A slot key mapped to null is logged with the slot reference and nothing else
                // happens.
                Log.e("Pathbuilder 2e", "PLAYER SPELL NULL FOR " + spellSlotReference);
            }
        }
    }

    /**
     * Restores a saved choice: scrolls to the adapter's selected item, marks it checked and fires
     * a click on a freshly built row view, which reaches the adapter through the item click
     * listener.
     */
    public void setSelection() {
        if (listViewAdapterSpells.currentSelection != null) {
            int position = listViewAdapterSpells.getPositionOfItem(listViewAdapterSpells.currentSelection);
            listView.requestFocusFromTouch();
            listView.setSelection(position);
            listView.setItemChecked(position, true);
            listView.performItemClick(listView.getAdapter().getView(position, null, null), position, listView.getAdapter().getItemId(position));
        }
    }

    public void accept() {
        if (listViewAdapterSpells.currentSelection != null) {
            // A spellbook caster who does not know every spell must confirm choosing a spell
            // missing from the book; all other casters save at once.
            if(spellCaster.spellbookCaster && !spellCaster.knowsAllSpells && !ManagerSpells.knowsSpell(characterBuild,spellCaster,listViewAdapterSpells.currentSelection.uniqueID)){
                openSpellbookDialog();
                return;
            }
            addSpellAndDismiss();
        }
    }

    private void openSpellbookDialog() {
        // Only the positive button saves; the negative one just closes the alert and leaves this
        // dialog open.
        new AlertDialog.Builder(mainActivity)
                .setTitle("Spell Not Known")
                .setMessage(listViewAdapterSpells.currentSelection.name + getWarningMessage())

                // Specifying a listener allows you to take an action before dismissing the dialog.
                // The dialog is automatically dismissed when a dialog button is clicked.
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        addSpellAndDismiss();
                    }
                })

                // A null listener allows the button to dismiss the dialog and take no further action.
                .setNegativeButton(android.R.string.no, null)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    /**
     * The message is appended to the spell name, and witches are pointed at their familiar instead
     * of a spellbook.
     */
    private String getWarningMessage(){
        if(spellCaster.isWitch()){
            return " isn't known by your familiar.  Click on the familiar icon next to the spell to add it.  Select this spell anyway?";
        } else {
            return " isn't in your spellbook.  Click on the book icon next to the spell to add it.  Select this spell anyway?";
        }
    }

    /**
     * Stores the adapter's current list, spell ID and heighten under this slot key, replacing any
     * earlier spell there; any blend of the slot is cleared first so blending and the saved spell
     * don't both apply.
     */
    private void addSpellAndDismiss(){
        dataControl.managerSpells.clearPossiblyBlendedSpellAndRecalcutateBlending(characterBuild, spellCaster, spellSlotReference);
        PlayerSpell playerSpellToAdd = new PlayerSpell(listViewAdapterSpells.spellList, listViewAdapterSpells.currentSelection.uniqueID, listViewAdapterSpells.heighten);
        characterBuild.getCharacterData().getHashMapPlayerSpells().put(spellSlotReference, playerSpellToAdd);
        mainActivity.autoSave();
        FragmentSpells fragment = mainActivity.getNavigationControl().getFragmentSpells();
        if(fragment != null){
            fragment.updateAll();
        }
        dismiss();
    }
}

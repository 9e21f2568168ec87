/*
 * Builds and drives an editor row for one CustomEffect. The constructor inflates the layout, fills
 * the spinners' adapters, copies the saved effect into the widgets, attaches listeners and then
 * shows only the controls the chosen effect type uses. The effect type is picked by display name
 * and turned into a numeric code through CustomEffect.mapEffectNamesToTypes. That code decides
 * which boxed spinners, checkboxes and text fields are visible, and how getCustomEffect packs the
 * widgets back into the effect. The fields bonusType, bonusAmount and proficiencyName mean
 * different things for different effect types, so setExisting and getCustomEffect must decode and
 * encode them the same way.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs.customlayouts;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.belsatro.pathbuilder2e.GeneralUtils;
import com.belsatro.pathbuilder2e.MainActivity;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.BackendConstants;
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild;
import com.belsatro.pathbuilder2e.backend.data.DataControl;
import com.belsatro.pathbuilder2e.backend.data.custom.CustomEffect;
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerSpells;
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.Proficiency;
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.Resistance;
import com.belsatro.pathbuilder2e.backend.data.managers.managerspells.SpellInformation;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.adapters.SpellInformationAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class CustomEffectLayout extends CustomLayout {

    /**
     * Negative bonusType arguments add extra apply-effect entries in setArrayAdapters: CUSTOM_BUFF
     * adds both the max Dex cap and spell attack entries, and CUSTOM_FEAT adds only spell attack.
     * Any negative value also lets setExisting restore the saved bonus-type choice.
     */
    public static final int CUSTOM_BUFF = -2;
    public static final int CUSTOM_FEAT = -3;

    /**
     * Bonus amounts run from -50 to +50, so spinner position = amount + 50; for example +3 is
     * position 53 and -50 is position 0.
     */
    private static final int AMOUNT_CAP = 50;

    private MainActivity mainActivity;

    private DataControl dataControl;

    private CharacterBuild characterBuild;

    private CustomEffect customEffect;

    /**
     * Built in setArrayAdapters; effect types 0 and 11 save the selected entry's text as
     * proficiencyName, and setExisting looks that text up here again.
     */
    private ArrayList<String> listAllProficiencies;
    private LinearLayout layoutDamageTraits;

    private LinearLayout layoutSpells;
    private LinearLayout layoutFocus;

    /**
     * Skip the first selection callback of the spell list and rank spinners, which arrives when
     * their adapters and first selections are laid out; without this the spell adapter built in
     * setArrayAdapters, and the spell chosen in setExisting, would be replaced at once.
     */
    private boolean ignoreFirstSpellList = true;
    private boolean ignoreFirstSpellLevel = true;

    private Spinner spinnerApplyEffect;
    private ArrayList<String> listApplyEffect = new ArrayList<>();

    private Spinner spinnerProficiencyName;
    private Spinner spinnerBonusType;
    private Spinner spinnerBonusAmount;

    private EditText editTextDamageTraits;
    private EditText editTextDamageExcludeTraits;

    private Spinner spinnerTrainingLevel;

    private Spinner spinnerSpells;
    private ArrayList<SpellInformation> listSpells = new ArrayList<>();
    private SpellInformationAdapter spellInformationAdapter;

    private Spinner spinnerFocusSpells;

    /**
     * Stays empty until the focus effect type is first restored or shown, then filled by
     * setFocusSpellSpinners.
     */
    private ArrayList<SpellInformation> listFocusSpells = new ArrayList<>();
    private SpellInformationAdapter focusSpellInformationAdapter;

    private Spinner spinnerSpellLevel;
    private Spinner spinnerSpellList;
    /**
     * Current spell list and rank positions. Both listeners query getListSpellsAtLevel with the
     * pair, so changing one spinner keeps the other's stored value.
     */
    private int spellList = 0;
    private int spellLevel = 0;

    private CheckBox checkboxAddSpellPoint;

    private Spinner spinnerResistance;
    private CheckBox checkBoxHalfLevel;
    private CheckBox checkBoxFullLevel;

    private ArrayList<String> listResistance = new ArrayList<>();

    /**
     * Bonus-type mode from the constructor. A value of 0 hides the bonus-type spinner and drops
     * the weapon damage, HP and temporary HP entries; getCustomEffect then skips the bonus-type
     * spinner. A negative value makes setExisting restore the saved bonus type.
     */
    private int overrideBonusType = -1;
    private List<String> listBonusTypes = new ArrayList<>();

    /**
     * Widget lookups must come before setArrayAdapters, which fills those spinners; adapters must
     * exist before setExisting selects positions in them; setSpinnerVisibility runs last, from the
     * saved effect type. A null customEffect is replaced by a new one. getCustomEffect writes into
     * whichever object is held here, so a passed-in effect is edited in place.
     */
    public CustomEffectLayout(final MainActivity mainActivity, int bonusType, CustomEffect customEffect) {
        super();

        overrideBonusType = bonusType;
        this.mainActivity = mainActivity;
        dataControl = mainActivity.getDataControl();
        characterBuild = mainActivity.characterBuild;
        Log.e("Pathbuilder 2e", "IN CONSTRUCTOR BONUS TYPE IS " + overrideBonusType);

        if (customEffect != null) {
            this.customEffect = customEffect;
        } else {
            this.customEffect = new CustomEffect();
        }

        setLayout((LinearLayout) mainActivity.getLayoutInflater().inflate(R.layout.layout_custom_effect, null));

        layoutDamageTraits = (LinearLayout) layout.findViewById(R.id.layout_damage_traits);
        editTextDamageTraits = (EditText) layout.findViewById(R.id.edittext_damage_traits);
        editTextDamageExcludeTraits = (EditText) layout.findViewById(R.id.edittext_exclude_damage_traits);

        layoutSpells = (LinearLayout) layout.findViewById(R.id.layout_add_spell);
        layoutFocus = (LinearLayout) layout.findViewById(R.id.layout_add_focus);

        // each boxed spinner is the first child of its wrapping layout
        spinnerSpells = (Spinner) ((LinearLayout) layout.findViewById(R.id.spinner_spells)).getChildAt(0);
        spinnerSpellLevel = (Spinner) ((LinearLayout) layout.findViewById(R.id.spinner_spell_level)).getChildAt(0);
        spinnerSpellList = (Spinner) ((LinearLayout) layout.findViewById(R.id.spinner_spell_list_custom)).getChildAt(0);

        spinnerFocusSpells = (Spinner) ((LinearLayout) layout.findViewById(R.id.spinner_focus_spell)).getChildAt(0);

        spinnerTrainingLevel = (Spinner) ((LinearLayout) layout.findViewById(R.id.spinner_training_level)).getChildAt(0);

        checkboxAddSpellPoint = (CheckBox) layout.findViewById(R.id.checkbox_add_focus);

        spinnerResistance = (Spinner) ((LinearLayout) layout.findViewById(R.id.spinner_resistance)).getChildAt(0);
        checkBoxHalfLevel = (CheckBox) layout.findViewById(R.id.checkbox_half_level);
        checkBoxFullLevel = (CheckBox) layout.findViewById(R.id.checkbox_full_level);

        spinnerApplyEffect = (Spinner) ((LinearLayout) layout.findViewById(R.id.spinner_apply_effect))
                .getChildAt(0);
        spinnerProficiencyName = (Spinner) ((LinearLayout) layout.findViewById(R.id.spinner_proficiency_name))
                .getChildAt(0);
        spinnerBonusType = (Spinner) ((LinearLayout) layout.findViewById(R.id.spinner_bonus_type))
                .getChildAt(0);
        spinnerBonusAmount = (Spinner) ((LinearLayout) layout.findViewById(R.id.spinner_bonus_amount))
                .getChildAt(0);

        setArrayAdapters(overrideBonusType);
        setExisting();
        addListeners();
        setSpinnerVisibility(this.customEffect.effectType);
        layout.findViewById(R.id.button_delete_effect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomEffectLayout.this.onDelete();
            }
        });
    }

    /**
     * Copies the held effect into the widgets and decodes the shared fields by effect type. Type 9
     * reads bonusType as the spell list position and bonusAmount as the rank. Type 10 treats any
     * positive bonusAmount as a checked focus point box. Type 11 reads bonusAmount as twice the
     * training position. Type 12 reads bonusType 1 or 2 as the half-level or full-level box.
     */
    private void setExisting() {
        spinnerApplyEffect.setSelection(CustomEffect.getIndexForSpinner(listApplyEffect, customEffect.effectType));
        // Only in negative modes: the saved code becomes a name through
        // BackendConstants.ARRAY_BONUS_TYPES, and that name is then found in listBonusTypes,
        // because the spinner order is not the code order.
        if (overrideBonusType < 0) {
            String arrayBonus = BackendConstants.ARRAY_BONUS_TYPES[customEffect.bonusType];
            spinnerBonusType.setSelection(listBonusTypes.indexOf(arrayBonus));
        }
        spinnerBonusAmount.setSelection(customEffect.bonusAmount + AMOUNT_CAP);
        if (customEffect.effectType == 0) {
            // The linear search falls back to position 0 when the saved name is not in the list.
            int index = 0;
            for (int i = 0; i < listAllProficiencies.size(); i++) {
                if (customEffect.proficiencyName.equals(listAllProficiencies.get(i))) {
                    index = i;
                    break;
                }
            }
            spinnerProficiencyName.setSelection(index);
        } else if (customEffect.effectType == 9) {
            spellList = customEffect.bonusType;
            spellLevel = customEffect.bonusAmount;

            SpellInformation spellInformation = dataControl.managerSpells.getSpellInformation(characterBuild, customEffect.proficiencyName);
            if (spellInformation != null) {
                Log.e("Pathbuilder 2e", spellInformation.name);
                spinnerSpellLevel.setSelection(spellLevel);
                spinnerSpellList.setSelection(spellList);
                Log.e("Pathbuilder 2e", spellInformation.name);
                spinnerSpells.setSelection(listSpells.indexOf(spellInformation));
            }
        } else if (customEffect.effectType == 10) {
            // Focus spells load lazily, so they must be loaded here before the adapter can give
            // the saved spell's index.
            if (listFocusSpells.isEmpty()) {
                setFocusSpellSpinners(mainActivity);
            }
            SpellInformation spellInformation = dataControl.managerSpells.getSpellInformation(characterBuild, customEffect.proficiencyName);
            if (spellInformation != null) {
                spinnerFocusSpells.setSelection(focusSpellInformationAdapter.getIndex(spellInformation.uniqueID));
            }
            checkboxAddSpellPoint.setChecked(customEffect.bonusAmount > 0);
        } else if (customEffect.effectType == 11) {
            spinnerProficiencyName.setSelection(listAllProficiencies.indexOf(customEffect.proficiencyName));
            // Training positions map to even bonusAmount values; a saved 4 selects position 2,
            // matching the doubling in getCustomEffect.
            spinnerTrainingLevel.setSelection(customEffect.bonusAmount / 2);
        } else if (customEffect.effectType == 4) {
            editTextDamageTraits.setText(customEffect.getDamageWeaponTraits());
            editTextDamageExcludeTraits.setText(customEffect.getExcludeDamageWeaponTraits());
        } else if (customEffect.effectType == 12) {
            // The resistance is saved as its capitalized display string, so indexOf on the
            // capitalized list finds it directly.
            spinnerResistance.setSelection(listResistance.indexOf(customEffect.proficiencyName));
            checkBoxHalfLevel.setChecked(customEffect.bonusType == 1);
            checkBoxFullLevel.setChecked(customEffect.bonusType == 2);
        }
    }

    /**
     * Hides every optional control, then reveals only those the effect type uses; a type not
     * listed in the switch leaves them all hidden.
     */
    private void setSpinnerVisibility(int effectType) {
        setBoxedSpinnerVisibility(spinnerProficiencyName, false);
        setBoxedSpinnerVisibility(spinnerTrainingLevel, false);
        setBoxedSpinnerVisibility(spinnerBonusType, false);
        setBoxedSpinnerVisibility(spinnerBonusAmount, false);
        setBoxedSpinnerVisibility(spinnerFocusSpells, false);
        setBoxedSpinnerVisibility(spinnerSpellList, false);
        setBoxedSpinnerVisibility(spinnerSpellLevel, false);
        setBoxedSpinnerVisibility(spinnerSpells, false);
        layoutDamageTraits.setVisibility(View.GONE);
        layoutSpells.setVisibility(View.GONE);
        layoutFocus.setVisibility(View.GONE);
        setBoxedSpinnerVisibility(spinnerResistance, false);
        checkBoxFullLevel.setVisibility(View.GONE);
        checkBoxHalfLevel.setVisibility(View.GONE);

        switch (effectType) {
            case 11:
                setBoxedSpinnerVisibility(spinnerProficiencyName, true);
                setBoxedSpinnerVisibility(spinnerTrainingLevel, true);
                break;
            case 0:
                setBoxedSpinnerVisibility(spinnerBonusAmount, true);
                setBoxedSpinnerVisibility(spinnerProficiencyName, true);
                setBonusTypeVisibilityIfAppropriate(true);
                break;
            case 1:
            case 2:
            case 3:
            case 8:
                setBoxedSpinnerVisibility(spinnerBonusAmount, true);
                setBonusTypeVisibilityIfAppropriate(true);
                break;
            case 4:
                layoutDamageTraits.setVisibility(View.VISIBLE);
                setBoxedSpinnerVisibility(spinnerBonusAmount, true);
                setBonusTypeVisibilityIfAppropriate(true);
                break;
            case 5:
            case 6:
            case 7:
                setBoxedSpinnerVisibility(spinnerBonusAmount, true);
                break;
            case 9:
                setBoxedSpinnerVisibility(spinnerSpellList, true);
                setBoxedSpinnerVisibility(spinnerSpellLevel, true);
                setBoxedSpinnerVisibility(spinnerSpells, true);
                layoutSpells.setVisibility(View.VISIBLE);
                break;
            case 10:
                // The focus list is filled the first time type 10 is shown, unless setExisting
                // already filled it.
                if (listFocusSpells.isEmpty()) {
                    setFocusSpellSpinners(mainActivity);
                }
                setBoxedSpinnerVisibility(spinnerFocusSpells, true);
                checkboxAddSpellPoint.setVisibility(View.VISIBLE);
                layoutFocus.setVisibility(View.VISIBLE);
                break;
            case 12:
                setBoxedSpinnerVisibility(spinnerResistance, true);
                checkBoxFullLevel.setVisibility(View.VISIBLE);
                checkBoxHalfLevel.setVisibility(View.VISIBLE);
                // For a resistance, a checked level box replaces the fixed amount, so the amount
                // spinner shows only when neither box is checked.
                setBoxedSpinnerVisibility(spinnerBonusAmount, !checkBoxFullLevel.isChecked() &&
                        !checkBoxHalfLevel.isChecked());
                break;
        }
    }

    /**
     * With overrideBonusType 0 the bonus-type spinner stays hidden, which matches getCustomEffect
     * not reading it in that mode.
     */
    private void setBonusTypeVisibilityIfAppropriate(boolean visibility) {
        if (overrideBonusType != 0) {
            setBoxedSpinnerVisibility(spinnerBonusType, visibility);
        }
    }

    /**
     * Replaces the focus list and its adapter. Callers run this only while the list is empty, so
     * if the manager returns an empty list, it is fetched again on the next call.
     */
    private void setFocusSpellSpinners(MainActivity mainActivity) {
        listFocusSpells = dataControl.managerSpells.getAllFocusSpells();
        focusSpellInformationAdapter = new SpellInformationAdapter(mainActivity, listFocusSpells);
        spinnerFocusSpells.setAdapter(focusSpellInformationAdapter);
    }

    /**
     * Run by the delete button's click listener, set in the constructor.
     */
    public abstract void onDelete();

    private void addListeners() {
        // Works out the effect type again from the selected name, using 0 when the map lacks it,
        // and refreshes visibility; the held effect does not change until getCustomEffect runs.
        spinnerApplyEffect.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String name = spinnerApplyEffect.getSelectedItem().toString();
                int effectType = 0;
                if (CustomEffect.mapEffectNamesToTypes.containsKey(name)) {
                    effectType = CustomEffect.mapEffectNamesToTypes.get(name);
                }
                setSpinnerVisibility(effectType);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinnerSpellList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (ignoreFirstSpellList) {
                    ignoreFirstSpellList = false;
                    return;
                }
                Log.e("Pathbuilder 2e", "spinner spell list firing");
                // Stores the new list position, then rebuilds the spell choices for that list and
                // the current rank; setting the new adapter also resets the spell selection.
                spellList = spinnerSpellList.getSelectedItemPosition();
                listSpells = dataControl.managerSpells.getListSpellsAtLevel(characterBuild, spellList, spellLevel);
                spellInformationAdapter = new SpellInformationAdapter(mainActivity, listSpells);
                spinnerSpells.setAdapter(spellInformationAdapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinnerSpellLevel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (ignoreFirstSpellLevel) {
                    ignoreFirstSpellLevel = false;
                    return;
                }
                // The position is also the rank (0 for cantrips, 1 to 9 for ranks), and it is
                // paired with the stored list position for the query.
                spellLevel = spinnerSpellLevel.getSelectedItemPosition();
                listSpells = dataControl.managerSpells.getListSpellsAtLevel(characterBuild, spellList, spellLevel);
                spellInformationAdapter = new SpellInformationAdapter(mainActivity, listSpells);
                spinnerSpells.setAdapter(spellInformationAdapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Fills the choice spinners. The apply-effect entries depend on the mode, so their positions
     * differ between modes, and effect types are matched by name. For example, mode 0 gives 8
     * entries, CUSTOM_FEAT gives 12 and CUSTOM_BUFF gives 13.
     */
    private void setArrayAdapters(int bonusType) {
        listApplyEffect.add("Proficiency Bonus");
        listApplyEffect.add("Speed Bonus");
        listApplyEffect.add("AC Bonus");
        listApplyEffect.add("Weapon To Hit Bonus");
        if (overrideBonusType != 0) {
            listApplyEffect.add("Weapon Damage Bonus");
            listApplyEffect.add("HP Bonus");
            listApplyEffect.add("Add Temporary HP");
        }
        if (bonusType == CUSTOM_BUFF) {
            listApplyEffect.add("Add Max Dex Armor Cap");
            listApplyEffect.add("Add Spell Attack Bonus");
        } else if (bonusType == CUSTOM_FEAT) {
            listApplyEffect.add("Add Spell Attack Bonus");
        }

        listApplyEffect.add("Add Innate Spell");
        listApplyEffect.add("Add Focus Spell");
        listApplyEffect.add("Set Proficiency");
        listApplyEffect.add("Add Resistance");

        ArrayAdapter<String> adapterApplyEffect = new ArrayAdapter<>(mainActivity,
                R.layout.list_item_standard, listApplyEffect);
        spinnerApplyEffect.setAdapter(adapterApplyEffect);

        // The display order differs from the saved codes: getCustomEffect maps Status to 1,
        // Circumstance to 2, Item to 0 and Untyped to 3.
        listBonusTypes.add("Status Bonus");
        listBonusTypes.add("Circumstance Bonus");
        listBonusTypes.add("Untyped Bonus");
        listBonusTypes.add("Item Bonus");

        ArrayAdapter<String> adapterBonusType = new ArrayAdapter<>(mainActivity,
                R.layout.list_item_standard, listBonusTypes);
        spinnerBonusType.setAdapter(adapterBonusType);

        ArrayList<String> listBonusAmounts = new ArrayList<>();
        // Makes 101 entries, -50 through +50, each formatted by GeneralUtils.getSignedValue, so
        // that position minus 50 is the amount.
        for (int i = -AMOUNT_CAP; i <= AMOUNT_CAP; i++) {
            listBonusAmounts.add(GeneralUtils.getSignedValue(i));
        }
        ArrayAdapter<String> adapterBonusAmount = new ArrayAdapter<>(mainActivity,
                R.layout.list_item_standard, listBonusAmounts);
        spinnerBonusAmount.setAdapter(adapterBonusAmount);

        listAllProficiencies = dataControl.managerProficiencies.getAllSkillsAsArrayList(characterBuild);
        // Only the skills are sorted; the saves, armor, weapon and tradition names are added after
        // the sort, in fixed order.
        Collections.sort(listAllProficiencies);
        listAllProficiencies.add("Fortitude");
        listAllProficiencies.add("Reflex");
        listAllProficiencies.add("Will");
        listAllProficiencies.add("Perception");

        listAllProficiencies.add("Light Armor");
        listAllProficiencies.add("Medium Armor");
        listAllProficiencies.add("Heavy Armor");
        listAllProficiencies.add("Unarmored");
        listAllProficiencies.add("Barding");

        listAllProficiencies.add("Simple Weapons");
        listAllProficiencies.add("Martial Weapons");
        listAllProficiencies.add("Advanced Weapons");
        listAllProficiencies.add("Unarmed Attacks");

        listAllProficiencies.add("Arcane");
        listAllProficiencies.add("Divine");
        listAllProficiencies.add("Occult");
        listAllProficiencies.add("Primal");

        ArrayAdapter<String> adapterProfName = new ArrayAdapter<>(mainActivity,
                R.layout.list_item_standard, listAllProficiencies);
        spinnerProficiencyName.setAdapter(adapterProfName);

        ArrayAdapter<String> adapterTrainingLevel = new ArrayAdapter<>(mainActivity,
                R.layout.list_item_standard, Proficiency.ARRAY_TRAINING_NAMES);
        spinnerTrainingLevel.setAdapter(adapterTrainingLevel);

        // For a saved innate spell, the initial spell choices come from its list and rank, read the
        // same way as in setExisting; otherwise they match the spinners' first positions.
        spellList = customEffect.effectType == 9 ? customEffect.bonusType : 0;
        spellLevel = customEffect.effectType == 9 ? customEffect.bonusAmount : 0;
        // This is the list setExisting searches for the saved innate spell.
        listSpells = dataControl.managerSpells.getListSpellsAtLevel(characterBuild, spellList, spellLevel);
        spellInformationAdapter = new SpellInformationAdapter(mainActivity, listSpells);
        spinnerSpells.setAdapter(spellInformationAdapter);

        ArrayList<String> listSpellLevels = new ArrayList<>();
        listSpellLevels.add("Cantrips");
        // Ten entries, so a position equals the spell rank: 0 for cantrips and 9 for rank 9.
        for (int i = 1; i < 10; i++) {
            listSpellLevels.add("Spell Rank " + i);
        }
        ArrayAdapter<String> adapterSpellLevel = new ArrayAdapter<>(mainActivity,
                R.layout.list_item_standard, listSpellLevels);
        spinnerSpellLevel.setAdapter(adapterSpellLevel);

        ArrayAdapter<String> adapterSpellList = new ArrayAdapter<>(mainActivity,
                R.layout.list_item_standard, ManagerSpells.ARRAY_SPELL_LISTS);
        spinnerSpellList.setAdapter(adapterSpellList);

        // Names are capitalized before sorting, and this capitalized text is what getCustomEffect
        // saves.
        for (String damageType : Resistance.Companion.getDAMAGE_TYPES_ALL()) {
            listResistance.add(GeneralUtils.capitalizeSafely(damageType));
        }
        Collections.sort(listResistance);

        ArrayAdapter<String> adapterResistances = new ArrayAdapter<>(mainActivity,
                R.layout.list_item_standard, listResistance);
        spinnerResistance.setAdapter(adapterResistances);

        // The two level boxes exclude each other. Checking half while full is checked first
        // unchecks full, whose listener shows the amount spinner; this branch then hides it again,
        // so it ends hidden. Calling setChecked(false) on a box that is already unchecked fires no
        // callback.
        checkBoxHalfLevel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkBoxFullLevel.setChecked(false);
                    setBoxedSpinnerVisibility(spinnerBonusAmount, false);
                } else {
                    setBoxedSpinnerVisibility(spinnerBonusAmount, true);
                }
            }
        });
        // Mirrors the half-level listener, with the roles of the two boxes swapped.
        checkBoxFullLevel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkBoxHalfLevel.setChecked(false);
                    setBoxedSpinnerVisibility(spinnerBonusAmount, false);
                } else {
                    setBoxedSpinnerVisibility(spinnerBonusAmount, true);
                }
            }
        });

    }

    /**
     * Writes the widgets back into the held effect and returns it. If the selected name is not in
     * the map, effectType keeps its previous value. bonusType is reset and rebuilt, and
     * bonusAmount is decoded from the position, so position 47 gives -3. Types 9, 10 and 11 then
     * overwrite these fields with their own encodings and return early, which skips the
     * damage-trait step.
     */
    public CustomEffect getCustomEffect() {
        String name = spinnerApplyEffect.getSelectedItem().toString();
        if (CustomEffect.mapEffectNamesToTypes.containsKey(name)) {
            customEffect.effectType = CustomEffect.mapEffectNamesToTypes.get(name);
        }

        customEffect.bonusType = 0;
        // Types 5 and 6 save bonusType 3, the same code as Untyped, without reading the spinner.
        if (customEffect.effectType == 5 || customEffect.effectType == 6) {
            customEffect.bonusType = 3;
        } else if (overrideBonusType != 0) {
            name = spinnerBonusType.getSelectedItem().toString();
            if (name.equals("Status Bonus")) {
                customEffect.bonusType = 1;
            } else if (name.equals("Circumstance Bonus")) {
                customEffect.bonusType = 2;
            } else if (name.equals("Item Bonus")) {
                customEffect.bonusType = 0;
            } else {
                customEffect.bonusType = 3;
            }
        }

        customEffect.bonusAmount = spinnerBonusAmount.getSelectedItemPosition() - AMOUNT_CAP;

        // A resistance reuses bonusType for level scaling: 1 means half level, 2 means full level,
        // and 0 means the fixed bonusAmount.
        if (customEffect.effectType == 12) {
            customEffect.proficiencyName = spinnerResistance.getSelectedItem().toString();
            if (checkBoxHalfLevel.isChecked()) {
                customEffect.bonusType = 1;
            } else if (checkBoxFullLevel.isChecked()) {
                customEffect.bonusType = 2;
            } else {
                customEffect.bonusType = 0;
            }
        } else if (customEffect.effectType == 11) {
            customEffect.proficiencyName = spinnerProficiencyName.getSelectedItem().toString();
            // For example, training position 3 is saved as 6, which setExisting halves back to 3.
            customEffect.bonusAmount = spinnerTrainingLevel.getSelectedItemPosition() * 2;
            return this.customEffect;
        } else if (customEffect.effectType == 9) {
            customEffect.proficiencyName = ((SpellInformation) spinnerSpells.getSelectedItem()).uniqueID;
            // The spell list position and rank replace the bonus fields, in the same encoding
            // setExisting reads.
            customEffect.bonusType = spinnerSpellList.getSelectedItemPosition();
            customEffect.bonusAmount = spinnerSpellLevel.getSelectedItemPosition();
            return this.customEffect;
        } else if (customEffect.effectType == 10) {
            customEffect.proficiencyName = ((SpellInformation) spinnerFocusSpells.getSelectedItem()).uniqueID;
            // bonusAmount acts as a flag here: 1 when the focus point box is checked, otherwise 0.
            customEffect.bonusAmount = 0;
            if (checkboxAddSpellPoint.isChecked()) {
                customEffect.bonusAmount = 1;
            }
            return this.customEffect;
        } else if (customEffect.effectType == 0) {
            customEffect.proficiencyName = spinnerProficiencyName.getSelectedItem().toString();
        }

        // Only type 4 carries trait filters; each list comes back null when its field is empty.
        if (customEffect.effectType == 4) {
            customEffect.listDamTraits = getlistDamageTraits();
            customEffect.listExcludeDamTraits = getlistExcludeDamageTraits();
        }

        return this.customEffect;
    }

    /**
     * Splits the comma-separated text and trims each entry, so "fire, cold " gives [fire, cold].
     * Empty text returns null, and text made only of commas splits into no entries, so the isEmpty
     * check returns null for it too.
     */
    private List<String> getlistDamageTraits() {
        String damageString = editTextDamageTraits.getText().toString();
        if (damageString.length() == 0) {
            return null;
        }
        List<String> list = new ArrayList<>();
        String[] splits = damageString.split(",");
        for (String split : splits) {
            list.add(split.trim());
        }
        if (list.isEmpty()) {
            return null;
        }
        return list;
    }

    /**
     * Parses the exclusion field the same way getlistDamageTraits parses the include field.
     */
    private List<String> getlistExcludeDamageTraits() {
        String damageString = editTextDamageExcludeTraits.getText().toString();
        if (damageString.length() == 0) {
            return null;
        }
        List<String> list = new ArrayList<>();
        String[] splits = damageString.split(",");
        for (String split : splits) {
            list.add(split.trim());
        }
        if (list.isEmpty()) {
            return null;
        }
        return list;
    }

    /**
     * Toggles the spinner's wrapping LinearLayout, so the box and its spinner appear or disappear
     * together. A null spinner or a parent that is not a LinearLayout throws inside the try; the
     * exception is printed and the visibility stays as it was.
     */
    private void setBoxedSpinnerVisibility(Spinner spinner, boolean visibility) {
        try {
            LinearLayout linearLayout = (LinearLayout) spinner.getParent();
            if (visibility) {
                linearLayout.setVisibility(View.VISIBLE);
            } else {
                linearLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

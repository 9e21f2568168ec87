/*
 * Shows the character's offense page: perception and initiative at the top, then one card per
 * unstowed weapon. Each card holds the attack total and its parts, damage, traits, property runes,
 * modifications and precision-damage toggles. Cards are inflated once in addWeaponLayout and kept
 * in hashMapWeaponLayouts keyed by weapon. This lets updatePlayerWeapon refresh, add or drop a
 * single card, while updateAllWeapons rebuilds every card from the character's weapon list. Most
 * button handlers either open a dialog, sharing the chosen weapon through the main activity's
 * playerWeapon field, or change the weapon and then ask the activity's GUI update control to
 * refresh. The static helpers turn an AttackDice into the HTML damage text and into the
 * critical-hit and multiple-attack strings shown in toasts.
 */
package com.belsatro.pathbuilder2e.navigation.views;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.flexbox.FlexboxLayout;
import com.belsatro.pathbuilder2e.Constants;
import com.belsatro.pathbuilder2e.GeneralUtils;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.BackendUtils;
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild;
import com.belsatro.pathbuilder2e.backend.data.DataControl;
import com.belsatro.pathbuilder2e.backend.data.dice.AttackDice;
import com.belsatro.pathbuilder2e.backend.data.dice.Dice;
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.EquipmentInformation;
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.PrecisionDamage;
import com.belsatro.pathbuilder2e.backend.data.managers.managerweapons.PlayerWeapon;
import com.belsatro.pathbuilder2e.backend.data.managers.managerweapons.WeaponInformation;
import com.belsatro.pathbuilder2e.backend.data.reports.ReportAbilityScores;
import com.belsatro.pathbuilder2e.navigation.FragmentTemplate;
import com.belsatro.pathbuilder2e.navigation.ProficiencyLayout;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogActions;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogEquipmentInformation;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogProficiencyBuffs;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogRunes;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogRunesWeapons;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogWeapon;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogWeaponInfo;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogWeaponMods;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

public class FragmentOffense extends FragmentTemplate {

    /**
     * Root of the inflated page; it stays null until onCreateView runs, and updateAll checks it
     * before touching any view.
     */
    private View rootView;
    /**
     * Container holding one card per displayed weapon; its children are meant to match the values
     * of hashMapWeaponLayouts.
     */
    private LinearLayout layoutParentWeapons;
    /**
     * Lets later refreshes reach a weapon's card directly, without searching the view tree.
     * Entries are added in addWeaponLayout and dropped on a stow refresh, on delete and on a full
     * rebuild, keeping the map in step with the children of layoutParentWeapons.
     */
    private HashMap<PlayerWeapon, LinearLayout> hashMapWeaponLayouts = new HashMap<>();

    /**
     * Inflates the page, labels its two fixed buttons and fills all content through updateAll
     * before returning, which works because rootView has just been set.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.playfragment_attacks, container, false);
        layoutParentWeapons = rootView.findViewById(R.id.layout_parent_weapons);

        LinearLayout buttonAddWeapon = rootView.findViewById(R.id.button_add_weapon);
        // Each of these buttons is a LinearLayout whose first child is its label TextView, so
        // getChildAt(0) depends on that layout shape.
        TextView buttonAddWeaponText = (TextView) buttonAddWeapon.getChildAt(0);
        buttonAddWeaponText.setText("Add Weapon");

        buttonAddWeapon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open dialog to add a new weapon
                getMainActivity().playerWeapon = null;
                DialogWeapon dialogWeapon = new DialogWeapon();
                getMainActivity().openDialogFragment(dialogWeapon, "dialogWeapon");
            }
        });

        LinearLayout buttonActions = rootView.findViewById(R.id.button_actions);
        TextView buttonActionsText = (TextView) buttonActions.getChildAt(0);
        buttonActionsText.setText("View Actions");

        buttonActions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogActions dialogActions = new DialogActions();
                getMainActivity().openDialogFragment(dialogActions, "dialogActions");
            }
        });

        // Content is filled before the view is returned, so the first frame already shows the
        // character's current values.
        updateAll();
        return rootView;
    }

    /**
     * Callers may ask for a refresh before the view exists. The null check matters because
     * updatePerception and updateAllWeapons both use rootView or layoutParentWeapons without
     * checking.
     */
    public void updateAll() {
        if(rootView != null) {
            updatePerception();
            updateAllWeapons();
        }
    }

    /**
     * Draws the perception row through ProficiencyLayout and shows the initiative line only when
     * the class bonus is positive. A bonus of zero or below hides the line, and a bonus of 2 reads
     * "Initiative Bonus " followed by getSignedValue(2).
     */
    public void updatePerception() {
        LinearLayout layoutPerception = rootView.findViewById(R.id.layout_perception);
        ProficiencyLayout.setProficiecyLayout(getMainActivity(), getCharacterBuild(), "Perception", layoutPerception, 4, null);

        TextView textViewInitiative = rootView.findViewById(R.id.textview_initiative);
        int initiativeBonus = getDataControl().managerClasses.getInitiaitveBonus(getCharacterBuild());
        if(initiativeBonus > 0) {
            textViewInitiative.setVisibility(View.VISIBLE);
            textViewInitiative.setText("Initiative Bonus " + GeneralUtils.getSignedValue(initiativeBonus));
        } else {
            textViewInitiative.setVisibility(View.GONE);
        }

    }


    /**
     * Brings one weapon's card in line with its stowed flag. A mapped stowed weapon loses its card
     * and map entry, and a mapped unstowed weapon is refreshed in place. An unmapped unstowed
     * weapon gets a new card, and an unmapped stowed weapon is ignored.
     */
    public void updatePlayerWeapon(PlayerWeapon playerWeapon) {
        if(hashMapWeaponLayouts.containsKey(playerWeapon)) {
            if(playerWeapon.stowed) {
                // An exception during removal is only printed, so the caller carries on; if
                // removeView throws, the map entry also stays.
                try {
                    layoutParentWeapons.removeView(hashMapWeaponLayouts.get(playerWeapon));
                    hashMapWeaponLayouts.remove(playerWeapon);
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            } else {
                updatePlayerWeaponTextViews(playerWeapon);
            }
        } else {
            if(!playerWeapon.stowed) {
                addWeaponLayout(playerWeapon);
            }
        }
    }

    /**
     * Both the map and the container are emptied first. Each unstowed weapon then goes through the
     * add branch of updatePlayerWeapon, so the card order follows the order of
     * getListPlayerWeapons.
     */
    public void updateAllWeapons() {
        hashMapWeaponLayouts.clear();
        layoutParentWeapons.removeAllViews();
        ArrayList<PlayerWeapon> listPlayerWeapons = getCharacterData().getListPlayerWeapons();
        for(PlayerWeapon playerWeapon : listPlayerWeapons) {
            if(!playerWeapon.stowed) {
                updatePlayerWeapon(playerWeapon);
            }
        }
    }

    /** Refreshes the values shown in the layout of the given weapon.
     * Returns early if no weapon information can be found for the weapon.
     * */
    private void updatePlayerWeaponTextViews(PlayerWeapon playerWeapon) {
        // Buffed ability scores feed the ability column. The weapon's data is looked up by name
        // for the character's isRemastered setting, and a missing entry leaves the card untouched.
        ReportAbilityScores reportAbilityScores = getCharacterBuild().getPlayReportAbilityScores(getDataControl());
        WeaponInformation weaponInformation = getDataControl().managerWeapons.getWeaponInformation(getCharacterBuild().isRemastered(), playerWeapon.weaponName);
        if(weaponInformation == null) {
            return;
        }

        // Every number on the card comes from this one AttackDice. It is final so the click
        // listeners below can capture it, which means a toast or dialog shows the values from the
        // latest refresh.
        final AttackDice attackDice = playerWeapon.getAttackDice(getDataControl(), getCharacterBuild(), weaponInformation);

        // The card must already be in the map. addWeaponLayout stores it before calling
        // updatePlayerWeapon, which is what makes this lookup find it on a new card.
        LinearLayout layoutWeapon = hashMapWeaponLayouts.get(playerWeapon);
        TextView textViewName = layoutWeapon.findViewById(R.id.textview_weapon_name);
        textViewName.setText(playerWeapon.getWeaponFullName(weaponInformation, getCharacterBuild()));

        TextView textViewItemLevel = layoutWeapon.findViewById(R.id.textview_item_level);
        int weaponItemLevel = playerWeapon.getWeaponItemLevel(getDataControl(), getCharacterBuild());
        // An item level of 0 or below hides the level badge instead of showing a zero.
        if(weaponItemLevel > 0) {
            textViewItemLevel.setVisibility(View.VISIBLE);
            textViewItemLevel.setText(Integer.toString(weaponItemLevel));
        } else {
            textViewItemLevel.setVisibility(View.GONE);
        }

        ImageView imageD20 = layoutWeapon.findViewById(R.id.image_d20);
        // Listeners are set again on each refresh, replacing the previous ones, so they always use
        // the newest attackDice.
        imageD20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getMainActivity(), getAttackMAPString(getDataControl(), getCharacterBuild(), attackDice), Toast.LENGTH_LONG).show();
            }
        });

        TextView textViewTraining = layoutWeapon.findViewById(R.id.textview_prof);
        textViewTraining.setText(GeneralUtils.getSignedValue(attackDice.getFinalProficiency()));

        ImageView imageViewTraining = layoutWeapon.findViewById(R.id.imageview_training);
        int image = GeneralUtils.getTrainingLevelImage(attackDice.getTrainingLevel(), getMainActivity());
        imageViewTraining.setImageResource(image);

        TextView textViewAbilityLabel = layoutWeapon.findViewById(R.id.textview_ability_label);
        // getAttackAbilityRef is used as an index into ARRAY_ABILITIES_SHORT, so it must lie
        // within that array's bounds.
        textViewAbilityLabel.setText(Constants.ARRAY_ABILITIES_SHORT[playerWeapon.getAttackAbilityRef()]);

        TextView textViewAbility = layoutWeapon.findViewById(R.id.textview_ability);
        int abilityBonus = playerWeapon.getAbilityBonus(reportAbilityScores.abilityScoresBuffed);
        textViewAbility.setText(GeneralUtils.getSignedValue(abilityBonus));

        TextView textViewItemBonus = layoutWeapon.findViewById(R.id.textview_item);
        textViewItemBonus.setText(GeneralUtils.getSignedValue(attackDice.getItemBonusTotal()));

        // With an attack override, the armor, training icon, ability, proficiency and item parts
        // of the breakdown are hidden, leaving only the total.
        if(playerWeapon.attackOverride != null) {
            View layoutArmor = layoutWeapon.findViewById(R.id.layout_armor);
            layoutArmor.setVisibility(View.GONE);
            ImageView proficiencyImage = layoutWeapon.findViewById(R.id.imageview_training);
            proficiencyImage.setVisibility(View.GONE);
            View layoutAbility = layoutWeapon.findViewById(R.id.layout_ability);
            layoutAbility.setVisibility(View.GONE);
            View layoutProficiency = layoutWeapon.findViewById(R.id.layout_prof);
            layoutProficiency.setVisibility(View.GONE);
            View layoutItem = layoutWeapon.findViewById(R.id.layout_item);
            layoutItem.setVisibility(View.GONE);
        }

        // The total is colored by the sign of the summed attack buffs: green above zero, red below
        // and standard text at zero, with bold marking any nonzero buff. A total of 9 with a buff
        // sum of 1 shows getSignedValue(9) in bold green.
        TextView textViewAttackBonus = layoutWeapon.findViewById(R.id.textview_name);
        textViewAttackBonus.setText(GeneralUtils.getSignedValue(attackDice.getAttackTotal()));
        if(attackDice.getTotalAttackBuff() > 0) {
            textViewAttackBonus.setTextColor(getMainActivity().getResources().getColor(R.color.green));
            textViewAttackBonus.setTypeface(null, Typeface.BOLD);
        } else if(attackDice.getTotalAttackBuff() < 0) {
            textViewAttackBonus.setTextColor(getMainActivity().getResources().getColor(R.color.red));
            textViewAttackBonus.setTypeface(null, Typeface.BOLD);
        } else {
            textViewAttackBonus.setTextColor(getMainActivity().getResources().getColor(R.color.standard_text));
            textViewAttackBonus.setTypeface(null, Typeface.NORMAL);
        }

        /** ---ATTACK AND DAMAGES-- */
        LinearLayout layoutProficiencyBonus = layoutWeapon.findViewById(R.id.layout_weapon_proficiency);
        // Opens the buff dialog for this weapon's proficiency type, passing the item bonus, the
        // attack ability index, the weapon flag and a null pet reference.
        layoutProficiencyBonus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogProficiencyBuffs dialogProficiencyBuffs = new DialogProficiencyBuffs();
                Bundle argumentBundle = new Bundle();
                argumentBundle.putString("argumentProficiencyName", attackDice.getWeaponType());
                argumentBundle.putInt("argumentItemBonus", attackDice.getItemBonusTotal());
                argumentBundle.putInt("argumentAbilityRef", playerWeapon.getAttackAbilityRef());
                argumentBundle.putBoolean("argumentIsWeapon", true);
                argumentBundle.putString("argumentPetReference", null);
                dialogProficiencyBuffs.setArguments(argumentBundle);
                getMainActivity().openDialogFragment(dialogProficiencyBuffs, "dialogProficiencyBuffs");
            }
        });

        ImageView imageViewWeaponDice = layoutWeapon.findViewById(R.id.imageview_dice);
        // The die icon is hidden when the weapon data lists no damage, or when getDiceIcon returns
        // -1 for a die size. Otherwise the icon shows the die, and tapping it shows the critical
        // damage toast.
        if(weaponInformation.damage == 0) {
            imageViewWeaponDice.setVisibility(View.GONE);
        } else {
            int diceIcon = GeneralUtils.getDiceIcon(attackDice.diceSize);
            if(diceIcon == -1) {
                imageViewWeaponDice.setVisibility(View.GONE);
            } else {
                imageViewWeaponDice.setVisibility(View.VISIBLE);
                imageViewWeaponDice.setImageResource(diceIcon);
                imageViewWeaponDice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(getMainActivity(), getCriticalDamageToastString(attackDice), Toast.LENGTH_LONG).show();
                    }
                });
            }
        }

        ImageView image2hDice = layoutWeapon.findViewById(R.id.imageview_2h);
        // The two-hand icon appears only when the current traits include a two-hand trait, and its
        // image follows use2H.
        if(playerWeapon.has2hTrait(attackDice.getTraits())) {
            image2hDice.setVisibility(View.VISIBLE);
            if(playerWeapon.use2H) {
                image2hDice.setImageResource(R.drawable.icon_2h_on);
            } else {
                image2hDice.setImageResource(R.drawable.icon_2h_off);
            }
        } else {
            image2hDice.setVisibility(View.GONE);
        }

        TextView textViewDamageBonus = layoutWeapon.findViewById(R.id.textview_damage);
        // getDamageString returns HTML with small colored type labels, so Html.fromHtml is needed
        // to render it. The coloring by buff sign matches the attack total.
        textViewDamageBonus.setText(Html.fromHtml(getDamageString(attackDice)));
        if(attackDice.getTotalDamageBuff() > 0) {
            textViewDamageBonus.setTextColor(getMainActivity().getResources().getColor(R.color.green));
            textViewDamageBonus.setTypeface(null, Typeface.BOLD);
        } else if(attackDice.getTotalDamageBuff() < 0) {
            textViewDamageBonus.setTextColor(getMainActivity().getResources().getColor(R.color.red));
            textViewDamageBonus.setTypeface(null, Typeface.BOLD);
        } else {
            textViewDamageBonus.setTextColor(getMainActivity().getResources().getColor(R.color.standard_text));
            textViewDamageBonus.setTypeface(null, Typeface.NORMAL);
        }

        FlexboxLayout flexboxTraits = layoutWeapon.findViewById(R.id.flexbox_weapon_traits);
        // The trait, rune, modification and precision containers are emptied before they are
        // refilled, because this method runs on every refresh and would otherwise stack duplicate
        // rows.
        flexboxTraits.removeAllViews();
        GeneralUtils.addTraitsToFlexboxWithListener(flexboxTraits, getMainActivity(), attackDice.getTraits());

        /** ---RUNES--- */
        FlexboxLayout flexboxPropertyParent = layoutWeapon.findViewById(R.id.flexbox_propery_parent);
        flexboxPropertyParent.removeAllViews();
        // Each property rune on the weapon becomes its own chip built by getPropertyRuneLayout.
        ArrayList<String> listRunes = playerWeapon.getListPropertyRunes();
        for(String propertyRune : listRunes) {
            LinearLayout runeLayout = getPropertyRuneLayout(playerWeapon, propertyRune);
            flexboxPropertyParent.addView(runeLayout);
        }

        /** ---METHOD-- */
        TextView textViewMethod = layoutWeapon.findViewById(R.id.textview_method);
        TextView textViewDescription = layoutWeapon.findViewById(R.id.textview_description);
        // The usage line is shown only when the usage text is not empty.
        if(weaponInformation.usage.length() > 0) {
            textViewMethod.setText(weaponInformation.usage);
            textViewMethod.setVisibility(View.VISIBLE);
        } else {
            textViewMethod.setVisibility(View.GONE);
        }

        /** DESCRIPTION */
        String fullDescription = weaponInformation.getFullDescription();
        // The description needs both non-empty text and a non-null identity; otherwise it is
        // hidden.
        if(fullDescription.length() > 0 && weaponInformation.identity != null) {
            textViewDescription.setText(Html.fromHtml(fullDescription));
            textViewDescription.setVisibility(View.VISIBLE);
        } else {
            textViewDescription.setVisibility(View.GONE);
        }

        // CLEAR MODIFICATIONS
        LinearLayout layoutModifications = layoutWeapon.findViewById(R.id.layout_parent_modifications);
        layoutModifications.removeAllViews();
        // Modifications are rebuilt only when the weapon has a selection map. The LayoutMods view
        // is attached only when it produced at least one button, so an empty selection leaves the
        // section blank.
        if(playerWeapon.mapInvModSel != null) {
            // Re-add the permanent modifications to the layout
            LayoutMods layoutMods = new LayoutMods(getMainActivity(), getDataControl(), getCharacterBuild(),
                    1, playerWeapon);
            if(layoutMods.hashMapModsToButtons.size() > 0) {
                layoutModifications.addView(layoutMods.layoutMain);
            }
        }

        /** PRECISION DAMAGE */
        LinearLayout layoutPrecisionBonus = layoutWeapon.findViewById(R.id.layout_parent_precision);
        layoutPrecisionBonus.removeAllViews();

        // Each precision-damage track of the character can give up to two rows. One is a dice
        // checkbox, shown when the track has dice at the current level. The other is a flat
        // checkbox, shown when the flat bonus at that level is nonzero. Both rows of a track share
        // one key in listEnabledPrecisionKeys, so toggling either one enables or disables the
        // whole track.
        HashMap<String, PrecisionDamage> hashMapSneakAttackTracks = getCharacterBuild().hashMapSneakAttackTracks;
        Set<String> setKeys = hashMapSneakAttackTracks.keySet();
        for(final String precisionKey : setKeys) {
            final PrecisionDamage precisionDamage = hashMapSneakAttackTracks.get(precisionKey);
            Dice dice = precisionDamage.getDiceAtLevel(getCharacterData().getCharacterLevel());
            if(dice != null) {
                CheckBox checkBoxPrecision = (CheckBox) getMainActivity().getLayoutInflater().inflate(R.layout.check_box_small_text, null);
                checkBoxPrecision.setText(precisionDamage.getPrecisionType() + ": " + dice.getDiceAsString());
                layoutPrecisionBonus.addView(checkBoxPrecision);
                // The saved state is restored before the listener is attached, so checking the box
                // here does not fire a change and start another refresh.
                if(playerWeapon.listEnabledPrecisionKeys.contains(precisionKey)) {
                    checkBoxPrecision.setChecked(true);
                }
                checkBoxPrecision.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if(isChecked) {
                            // The contains check keeps a key from being added twice, and
                            // unchecking removes it; the weapon is then reported through
                            // onWeaponAdded.
                            if(!playerWeapon.listEnabledPrecisionKeys.contains(precisionKey)) {
                                playerWeapon.listEnabledPrecisionKeys.add(precisionKey);
                            }
                        } else {
                            playerWeapon.listEnabledPrecisionKeys.remove(precisionKey);
                        }
                        getMainActivity().getGuiUpdateControl().onWeaponAdded(getCharacterBuild(), playerWeapon);
                    }
                });
            }

            // This check runs independently of the dice check above, so a track with dice and a
            // flat bonus of 0 adds only the dice row.
            int flatBonus = precisionDamage.getFlatBonusAtLevel(getCharacterData().getCharacterLevel());
            if(flatBonus != 0) {
                CheckBox checkBoxPrecisionFlat = (CheckBox) getMainActivity().getLayoutInflater().inflate(R.layout.check_box_small_text, null);
                checkBoxPrecisionFlat.setText(precisionDamage.getPrecisionType() + ": " + flatBonus);
                layoutPrecisionBonus.addView(checkBoxPrecisionFlat);
                if(playerWeapon.listEnabledPrecisionKeys.contains(precisionKey)) {
                    checkBoxPrecisionFlat.setChecked(true);
                }
                checkBoxPrecisionFlat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if(isChecked) {
                            // Same add-once and remove logic as the dice row, on the same key.
                            if(!playerWeapon.listEnabledPrecisionKeys.contains(precisionKey)) {
                                playerWeapon.listEnabledPrecisionKeys.add(precisionKey);
                            }
                        } else {
                            playerWeapon.listEnabledPrecisionKeys.remove(precisionKey);
                        }
                        getMainActivity().getGuiUpdateControl().onWeaponAdded(getCharacterBuild(), playerWeapon);
                    }
                });
            }
        }
    }

    /**
     * Builds a chip for one property rune. Tapping the name opens item details when equipment data
     * exists for that name, and tapping X removes the rune from the weapon.
     */
    private LinearLayout getPropertyRuneLayout(PlayerWeapon playerWeapon, String propertRune) {
        LinearLayout layoutRune = (LinearLayout) getMainActivity().getLayoutInflater().inflate(R.layout.layout_property_rune, null);
        LinearLayout buttonRune = layoutRune.findViewById(R.id.button_rune);
        TextView textViewRune = (TextView) buttonRune.getChildAt(0);
        textViewRune.setText(propertRune);

        buttonRune.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A rune name with no equipment data for the current isRemastered setting makes
                // the tap do nothing.
                EquipmentInformation equipmentInformation = getMainActivity().getDataControl().managerEquipment.getEquipmentInformation(getCharacterBuild().isRemastered(), propertRune);
                if(equipmentInformation != null) {
                    // Open equipment popup
                    DialogEquipmentInformation dialogEquipmentInformation = new DialogEquipmentInformation();
                    Bundle argumentBundle = new Bundle();
                    argumentBundle.putString("argumentItemName", propertRune);
                    argumentBundle.putInt("argumentItemLevel", equipmentInformation.itemLevel);
                    argumentBundle.putString("argumentItemDescription", equipmentInformation.getFullDescription());
                    argumentBundle.putString("argumentItemTraits", equipmentInformation.traits);
                    argumentBundle.putString("argumentItemDetails", DialogEquipmentInformation.getItemDetails(equipmentInformation));
                    dialogEquipmentInformation.setArguments(argumentBundle);
                    getMainActivity().openDialogFragment(dialogEquipmentInformation, "dialogEquipmentInformation");
                }
            }
        });

        LinearLayout deleteRuneButton = layoutRune.findViewById(R.id.button_delete_rune);
        TextView textViewXLabel = (TextView) deleteRuneButton.getChildAt(0);
        textViewXLabel.setText("X");

        deleteRuneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rune is deactivated through the weapon manager before it leaves the weapon's
                // rune list. The card is then refreshed through updatePlayerWeapon and the
                // character is auto-saved.
                getDataControl().managerWeapons.activateWeaponRune(false, getCharacterBuild(), playerWeapon, propertRune);
                playerWeapon.getListPropertyRunes().remove(propertRune);
                updatePlayerWeapon(playerWeapon);
                getMainActivity().autoSave();
            }
        });
        return layoutRune;
    }

    /**
     * Inflates a card with full width and a 5dp top margin, then registers it in the map. It fills
     * the card through updatePlayerWeapon, wires its buttons and appends it to the container last.
     * The map entry must exist before updatePlayerWeapon runs; otherwise that call would see an
     * unmapped weapon and call addWeaponLayout again.
     */
    private void addWeaponLayout(PlayerWeapon playerWeapon) {
        /* The layout is kept in the map so its values can be updated directly later */
        final LinearLayout layoutPlayerWeapon = (LinearLayout) getMainActivity().getLayoutInflater().inflate(R.layout.layout_player_weapon, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, GeneralUtils.getPixelFromDP(getResources(), 5), 0, 0);
        layoutPlayerWeapon.setLayoutParams(layoutParams);
        hashMapWeaponLayouts.put(playerWeapon, layoutPlayerWeapon);
        updatePlayerWeapon(playerWeapon);

        LinearLayout buttonRoll = layoutPlayerWeapon.findViewById(R.id.button_roll);
        buttonRoll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the dice roller and then sets up an attack roll for this weapon.
                getMainActivity().showDiceRoller(true);
                getMainActivity().setUpAttackRoll(playerWeapon);
            }
        });

        LinearLayout buttonSetMods = layoutPlayerWeapon.findViewById(R.id.button_set_mods);
        TextView buttonModsText = (TextView) buttonSetMods.getChildAt(0);
        buttonModsText.setText("Options");

        buttonSetMods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The weapon reaches the dialog only through the activity's shared playerWeapon
                // field, so the field is set just before the dialog opens; the Runes and Info
                // buttons do the same.
                getMainActivity().playerWeapon = playerWeapon;
                DialogWeaponMods dialogWeaponMods = new DialogWeaponMods();
                getMainActivity().openDialogFragment(dialogWeaponMods, "dialogWeaponMods");
            }
        });

        LinearLayout buttonSetRunes = layoutPlayerWeapon.findViewById(R.id.button_set_runes);
        TextView buttonRunesText = (TextView) buttonSetRunes.getChildAt(0);
        buttonRunesText.setText("Runes");

        buttonSetRunes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMainActivity().playerWeapon = playerWeapon;
                DialogRunesWeapons dialogRunesWeapons = new DialogRunesWeapons();
                Bundle argumentBundle = new Bundle();
                argumentBundle.putInt("argumentRuneType", DialogRunes.TYPE_WEAPON);
                // Along with the weapon rune type, the dialog gets the count of remaining weapon
                // runes, which the equipment manager computes for this character and weapon.
                argumentBundle.putInt("argumentRemainingRunes",
                        getDataControl().managerEquipment.getRemainingRunesWeapons(getCharacterBuild(), playerWeapon));
                dialogRunesWeapons.setArguments(argumentBundle);
                getMainActivity().openDialogFragment(dialogRunesWeapons, "dialogRunesWeapons");
            }
        });

        LinearLayout buttonCritInfo = layoutPlayerWeapon.findViewById(R.id.button_crit_info);
        TextView buttonCritText = (TextView) buttonCritInfo.getChildAt(0);
        buttonCritText.setText("Info");

        buttonCritInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMainActivity().playerWeapon = playerWeapon;
                DialogWeaponInfo dialogWeaponInfo = new DialogWeaponInfo();
                getMainActivity().openDialogFragment(dialogWeaponInfo, "dialogWeaponInfo");
            }
        });

        LinearLayout buttonSetStow = layoutPlayerWeapon.findViewById(R.id.button_set_stow);
        TextView buttonStowText = (TextView) buttonSetStow.getChildAt(0);
        buttonStowText.setText("Stow");

        buttonSetStow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation first; the negative button has no listener, so cancelling
                // changes nothing.
                new AlertDialog.Builder(getMainActivity())
                        .setMessage("Really stow this weapon to the gear tab?")
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Stowing sets the flag, turns off each selected permanent
                                // modification, deactivates the weapon and then refreshes all play
                                // fragments. This handler removes no view itself;
                                // updatePlayerWeapon drops the card and its map entry once it sees
                                // the flag on a mapped weapon.
                                playerWeapon.stowed = true;
                            /* Deactivate the inventor permanent modifications of this weapon */
                                if(playerWeapon.mapInvModSel != null) {
                                    Set<String> setPermMods = playerWeapon.mapInvModSel.keySet();
                                    for(String nameMod : setPermMods) {
                                        getDataControl().managerEquipment.activateInventorModifications(false, getCharacterBuild(), nameMod, false);
                                    }
                                }

                                getDataControl().managerWeapons.activatePlayerWeapon(false, getCharacterBuild(), playerWeapon);
                                getMainActivity().getGuiUpdateControl().updateAllPlayFragments(getCharacterBuild());
                            }})
                        .setNegativeButton(android.R.string.no, null).show();
            }
        });


        LinearLayout buttonDelete = layoutPlayerWeapon.findViewById(R.id.button_delete_weapon);
        TextView buttonDeleteText = (TextView) buttonDelete.getChildAt(0);
        buttonDeleteText.setText("X");

        buttonDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(getMainActivity())
                        .setMessage("Really delete weapon selection?")
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // The weapon is deactivated while it is still in the character's
                                // list. After that, its card, its map entry and its list entry are
                                // removed, and all play fragments refresh.
                                getDataControl().managerWeapons.activatePlayerWeapon(false, getCharacterBuild(), playerWeapon);
                                layoutParentWeapons.removeView(layoutPlayerWeapon);
                                hashMapWeaponLayouts.remove(playerWeapon);
                                getCharacterData().getListPlayerWeapons().remove(playerWeapon);
                                getMainActivity().getGuiUpdateControl().updateAllPlayFragments(getCharacterBuild());
                            }})
                        .setNegativeButton(android.R.string.no, null).show();
            }
        });

        ImageView button2h = layoutPlayerWeapon.findViewById(R.id.imageview_2h);
        button2h.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle two-handed use
                playerWeapon.use2H = !playerWeapon.use2H;
                if(playerWeapon.use2H) {
                    button2h.setImageResource(R.drawable.icon_2h_on);
                } else {
                    button2h.setImageResource(R.drawable.icon_2h_off);
                }
                updatePlayerWeaponTextViews(playerWeapon);
            }
        });
        // The card is attached only after it has been filled and all its listeners are set.
        layoutParentWeapons.addView(layoutPlayerWeapon);
    }

    /**
     * Builds the HTML damage text. A dice size of 0 gives Special, a size of 1 means numDice is a
     * flat number, and any other size gives numDice "d" diceSize. Then come the signed flat bonus
     * and the main type label, one " +" dice term per extra die, and one signed term per extra
     * flat damage, each with its own type label. Extras appear in HashMap iteration order, which
     * is not fixed. Example: 2 dice of size 6, flat bonus 4 and type "fire" give 2d6, then
     * getSignedValue(4), then a span reading Fire.
     */
    public static String getDamageString(AttackDice attackDice) {
        String damageString;
        if(attackDice.diceSize == 0) {
            damageString = "Special";
        } else if(attackDice.diceSize == 1) {
            // Flat number
            damageString = Integer.toString(attackDice.numDice);
        } else {
            damageString = attackDice.numDice + "d" + attackDice.diceSize;
        }

        if(attackDice.getFlatBonus() != 0) {
            damageString += GeneralUtils.getSignedValue(attackDice.getFlatBonus());
        }

        damageString += getTypeSpan(attackDice.damageType);

        HashMap<String, ArrayList<Dice>> hashMapExtraDamages = attackDice.getMapExtraDice();
        Set<String> extraDamageSet = hashMapExtraDamages.keySet();
        for(String key : extraDamageSet) {
            ArrayList<Dice> listDice = hashMapExtraDamages.get(key);
            for(Dice dice : listDice) {
                damageString += " +" + dice.getDiceAsString() + getTypeSpan(key);
            }
        }

        HashMap<String, Integer> hashMapExtraFlatDamages = attackDice.getMapExtraDamages();
        Set<String> flatDamageSet = hashMapExtraFlatDamages.keySet();
        for(String key : flatDamageSet) {
            int damageValue = hashMapExtraFlatDamages.get(key);
            damageString += " " + GeneralUtils.getSignedValue(damageValue) + getTypeSpan(key);
        }
        return damageString;
    }

    /**
     * Wraps a type label in superscript and doubly shrunk text. The color is chosen by the
     * lowercased type: fire, cold, acid, electricity and precision each have their own color, and
     * every other type shares one default. "FIRE" therefore matches the fire case, and its text
     * reads Fire.
     */
    public static String getTypeSpan(String type) {
        String typeLabel = type.toLowerCase();
        String span;
        switch (typeLabel) {
            case "fire":
                span = "<sup><small><small><font color='#a83e11'>";
                break;
            case "cold":
                span = "<sup><small><small><font color='#1c6478'>";
                break;
            case "acid":
                span = "<sup><small><small><font color='#295917'>";
                break;
            case "electricity":
                span = "<sup><small><small><font color='#181854'>";
                break;
            case "precision":
                span = "<sup><small><small><font color='#bf9319'>";
                break;
            default:
                span = "<sup><small><small><font color='#606060'>";
        }
        span += replaceCommonTypes(type) + "</font></small></small></sup>";
        return span;
    }

    /**
     * Empty input is returned unchanged, and a single character is uppercased. Longer text gets an
     * uppercase first letter and a lowercase rest, so "piercing" and "PIERCING" both become
     * Piercing.
     */
    private static String replaceCommonTypes(String type) {
        if(type.length() == 0) {
            return type;
        } else if(type.length() == 1) {
            return type.toUpperCase(Locale.ROOT);
        } else {
            switch(type) {
                case "B":
                    return "Bludgeoning";
                case "P":
                    return "Piercing";
                case "S":
                    return "Slashing";
                default:
                    return type.substring(0, 1).toUpperCase() + type.substring(1).toLowerCase();
            }
        }
    }


    /**
     * Plain text for the critical toast, prefixed "CRITICAL 2x:". It uses the same three dice-size
     * cases as getDamageString but takes the die from getCritDiceSize. Types are shown in
     * brackets, and extras follow in map iteration order. Fatal adds one more crit-size die of the
     * main type. A deadly bonus adds extra dice of the deadly size, as many as numDice minus one.
     */
    private static String getCriticalDamageToastString(AttackDice attackDice) {
        String damageString;
        if(attackDice.diceSize == 0) {
            damageString = "CRITICAL 2x:Special";
        } else if(attackDice.diceSize == 1) {
            damageString = "CRITICAL 2x:" + attackDice.numDice;
        } else {
            damageString = "CRITICAL 2x:" + (attackDice.numDice) +"d" + attackDice.getCritDiceSize();
        }
        if(attackDice.getFlatBonus() != 0) {
            damageString += BackendUtils.getSignedValue(attackDice.getFlatBonus());
        }
        damageString += " (" + attackDice.damageType + ")";
        HashMap<String, ArrayList<Dice>> hashMapExtraDamages = attackDice.getMapExtraDice();
        Set<String> extraDamageSet = hashMapExtraDamages.keySet();
        for(String key : extraDamageSet) {
            ArrayList<Dice> listDice = hashMapExtraDamages.get(key);
            for(Dice dice : listDice) {
                damageString += " " + dice.getDiceAsString() + " (" +key + ")";
            }
        }

        HashMap<String, Integer> hashMapExtraFlatDamages = attackDice.getMapExtraDamages();
        Set<String> flatDamageSet = hashMapExtraFlatDamages.keySet();
        for(String key : flatDamageSet) {
            int damageValue = hashMapExtraFlatDamages.get(key);
            damageString += " +" + damageValue + " (" +key + ")";
        }

        if(attackDice.getFatal()) {
            damageString += " plus 1d" + attackDice.getCritDiceSize() + " (" + attackDice.damageType + ")";
        }

        if(attackDice.getDeadlyBonus() != null) {
            // numDice minus one, floored at 1: three dice give 2, so the text reads "plus 2d" and
            // the deadly size, while a single die gives 1 instead of 0.
            int originalDicCount = attackDice.numDice -1;
            if(originalDicCount < 1) {
                originalDicCount = 1;
            }
            damageString += " plus " + originalDicCount + "d" + attackDice.getDeadlyBonus() + " (" + attackDice.damageType + ")";
        }
        return damageString;
    }

    /**
     * Lists three attack totals separated by slashes: the full total, then the total minus the
     * weapon's penalty once, then minus it twice. A total of 10 and a penalty of 5 give the signed
     * values of 10, 5 and 0.
     */
    private String getAttackMAPString(DataControl dataControl, CharacterBuild characterBuild, AttackDice attackDice) {
        int weaponMap = attackDice.getWeaponMap(characterBuild, false);
        return "MULTIPLE ATTACK: " + GeneralUtils.getSignedValue(attackDice.getAttackTotal())
        + " / " + BackendUtils.getSignedValue(attackDice.getAttackTotal() - weaponMap)
        + " / " + BackendUtils.getSignedValue(attackDice.getAttackTotal() - (weaponMap*2));
    }
}

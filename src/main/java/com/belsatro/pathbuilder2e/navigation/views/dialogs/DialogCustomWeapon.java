/*
 * Builds an edit dialog for one custom weapon and writes the result to the weapon manager and to
 * storage. onCreate either starts from a copy of the stored weapon whose ID came in the arguments,
 * or from a fresh weapon with a random ID. It then builds one input widget per field, and each
 * widget copies its value into weaponInformation only when its setData runs. accept runs every
 * registered setData in insertion order, then stores, saves and refreshes. Cancel only dismisses,
 * so setData never runs and typed values are never applied.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belsatro.pathbuilder2e.Constants;
import com.belsatro.pathbuilder2e.GeneralUtils;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.BackendConstants;
import com.belsatro.pathbuilder2e.backend.BackendUtils;
import com.belsatro.pathbuilder2e.backend.data.custom.CustomEffect;
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.Resistance;
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialInformation;
import com.belsatro.pathbuilder2e.backend.data.managers.managerweapons.WeaponInformation;
import com.belsatro.pathbuilder2e.filemanagement.filecomponents.FileManagementCustom;
import com.belsatro.pathbuilder2e.navigation.DialogTemplate;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.customlayouts.CustomActionLayout;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.customlayouts.CustomBulkLayout;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.customlayouts.CustomCheckBoxLayout;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.customlayouts.CustomEditTextLayout;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.customlayouts.CustomEditTextLayoutNumericDecimal;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.customlayouts.CustomEffectLayout;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.customlayouts.CustomLayout;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.customlayouts.CustomSpinner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class DialogCustomWeapon extends DialogTemplate {

    /**
     * Vertical container holding the details block, the action widget and every effect widget;
     * effect widgets are removed from it again when deleted.
     */
    private LinearLayout layoutParent;
    /**
     * Working weapon that all setData overrides write into; accept and deleteWeapon both pass this
     * object to the weapon manager.
     */
    private WeaponInformation weaponInformation;
    /**
     * ID read from the arguments; null means a new weapon is being created, and it is also the
     * gate that lets deleteWeapon do anything.
     */
    private String preexistingUUID;
    /**
     * Every widget added through addViewToParent, in the order added; accept calls setData over it
     * in that order, and deleted effect widgets are taken out so they are not re-saved.
     */
    private final List<CustomLayout> listCustomLayouts;

    /**
     * Pixel sizes of 10 dp and 5 dp, set in onCreate before getLayoutArmorDetails runs, because
     * that method reads marginBottom5.
     */
    private int marginBottom10;
    private int marginBottom5;

    public DialogCustomWeapon() {
        listCustomLayouts = new ArrayList<>();
    }

    @Override
    public View getRootView(LayoutInflater inflater,
                                   ViewGroup container) {
        return inflater.inflate(R.layout.dialog_fragment_custom, container, false);
    }

    @Override
    public void onCreate() {
        // A missing argument gives null, which selects the new-weapon branch below.
        preexistingUUID = getArguments().getString("argumentCustomID");

        // Defaults for a new weapon; for an existing weapon this object is replaced at the else
        // branch, so the "3rd Party" trait only seeds new weapons.
        weaponInformation = new WeaponInformation("Unnamed Weapon");
        weaponInformation.weaponTraits = "3rd Party";
        if(preexistingUUID!=null) {
            WeaponInformation information = dataControl.managerWeapons.getWeaponInformation(false, preexistingUUID);
            // If the ID no longer resolves to a weapon, the dialog closes and returns before any
            // view is built or any listener is set.
            if(information==null) {
                dismiss();
                return;
            } else {
                // Edits go into a new WeaponInformation built from the stored one rather than into
                // the stored object itself.
                weaponInformation = new WeaponInformation(information);
            }
        } else {
            // New weapons get a random UUID string so accept can store them under a fresh
            // identifier.
            weaponInformation.uniqueIdentiier = UUID.randomUUID().toString();
        }

        TextView text = rootView.findViewById(R.id.textview_header);
        text.setText("Custom Weapon");

        layoutParent = rootView.findViewById(R.id.layout_parent);
        marginBottom10 = GeneralUtils.getPixelFromDP(mainActivity.getResources(), 10);
        marginBottom5 = GeneralUtils.getPixelFromDP(mainActivity.getResources(), 5);

        // weapon details
        LinearLayout layoutArmorDetails = getLayoutArmorDetails();
        // Full width, height wrapping its content, with a 10 dp gap below.
        LinearLayout.LayoutParams  layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout. LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, marginBottom10);
        layoutArmorDetails.setLayoutParams(layoutParams);
        layoutParent.addView(layoutArmorDetails);

        // weapon action and effects
        CustomActionLayout customAction = new CustomActionLayout(mainActivity, weaponInformation.action0, weaponInformation.action0desc) {
            @Override
            public void setData() {
                weaponInformation.action0 = getAction();

                if(weaponInformation.action0 > -2) {
                    weaponInformation.action0desc = getDescription();
                } else {
                    weaponInformation.action0desc = null;
                }
            }
        };
        addViewToParent(customAction, layoutParent, marginBottom10);
        LinearLayout layoutAddButton = rootView.findViewById(R.id.button_add_custom);
        // The add button's first child is assumed to be its label TextView; the cast fails if the
        // layout puts another view there.
        TextView textAddButton = (TextView)(layoutAddButton.getChildAt(0));
        textAddButton.setText("Add Effect");
        layoutAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing null asks CustomEffectLayout for a blank effect.
                addCustomEffect(null);
            }
        });

        // Each stored effect gets its own widget, appended below the action widget in list order.
        if(weaponInformation.listCustomEffects!=null) {
            for (CustomEffect customEffect : weaponInformation.listCustomEffects) {
                addCustomEffect(customEffect);
            }
        }

        LinearLayout btnClear = rootView.findViewById(R.id.button_delete);
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteWeapon();
            }
        });

        LinearLayout btnOk = rootView.findViewById(R.id.button_finished);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accept();
            }
        });
        LinearLayout btnCancel = rootView.findViewById(R.id.button_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rootView.findViewById(R.id.button_prd).setVisibility(View.GONE);
    }

    /**
     * Adding the view and registering the widget belong together: a widget shown but not
     * registered would never have its setData called, and its field would not be saved.
     */
    private void addViewToParent(CustomLayout subLayout, ViewGroup parent, int margin) {
        parent.addView(subLayout.getLayout(margin));
        listCustomLayouts.add(subLayout);
    }

    /**
     * Builds one effect widget. onDelete drops the effect from the weapon's list, removes the view
     * and unregisters the widget, so accept will not add it back. setData first removes and then
     * re-adds the effect, so an effect already in the list is not duplicated but moves to the end,
     * and the list ends up in widget order.
     */
    private void addCustomEffect(CustomEffect customEffect) {
        CustomEffectLayout customEffectLayout = new CustomEffectLayout(mainActivity, 0, customEffect) {
            @Override
            public void onDelete() {
                if(weaponInformation.listCustomEffects!=null) {
                    weaponInformation.listCustomEffects.remove(getCustomEffect());
                }
                layoutParent.removeView(layout);
                listCustomLayouts.remove(this);
            }

            @Override
            public void setData() {
                CustomEffect customEffect = getCustomEffect();
                if(weaponInformation.listCustomEffects==null) {
                    weaponInformation.listCustomEffects = new ArrayList<>();
                }
                weaponInformation.listCustomEffects.remove(customEffect);
                weaponInformation.listCustomEffects.add(customEffect);
            }
        };
        addViewToParent(customEffectLayout, layoutParent, marginBottom10);
    }


    /**
     * Builds the details block inside a blank inflated LinearLayout, with a 5 dp gap under each
     * field; every field widget is registered in listCustomLayouts as it is created.
     */
    private LinearLayout getLayoutArmorDetails() {
        LinearLayout invisibleLayout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.layout_custom_blank, null);

        CustomEditTextLayout customName = new CustomEditTextLayout(mainActivity, "Weapon Name", weaponInformation.name) {
            @Override
            public void setData() {
                weaponInformation.name = getText();
            }
        };
        addViewToParent(customName, invisibleLayout, marginBottom5);

        ArrayList<String> itemLevels = Constants.getListItemLevels();
        // The spinner position is written straight back as the item level, so position and level
        // are the same number; levels above 30 are clamped first so they fit the list.
        if(weaponInformation.itemLevel > 30) {
            weaponInformation.itemLevel = 30;
        }
        CustomSpinner customItemLevel = new CustomSpinner(mainActivity, weaponInformation.itemLevel, itemLevels) {
            @Override
            public void setData() {
                weaponInformation.itemLevel = getPosition();
            }
        };
        addViewToParent(customItemLevel, invisibleLayout, marginBottom5);

        List<String> proficiencyNames = new ArrayList<>();
        proficiencyNames.add("Proficiency: Simple Weapons");
        proficiencyNames.add("Proficiency: Martial Weapons");
        proficiencyNames.add("Proficiency: Advanced Weapons");
        proficiencyNames.add("Proficiency: Unarmed Attacks");
        // Position maps directly to proficiencyType: 0 simple, 1 martial, 2 advanced, 3 unarmed.
        CustomSpinner customProficiency = new CustomSpinner(mainActivity, weaponInformation.proficiencyType, proficiencyNames) {
            @Override
            public void setData() {
                weaponInformation.proficiencyType = getPosition();
            }
        };
        addViewToParent(customProficiency, invisibleLayout, marginBottom5);

        CustomEditTextLayout customTraits = new CustomEditTextLayout(mainActivity, "Weapon Traits (Comma separated)", weaponInformation.weaponTraits) {
            @Override
            public void setData() {
                weaponInformation.weaponTraits = getText();
            }
        };
        addViewToParent(customTraits, invisibleLayout, marginBottom5);

        CustomEditTextLayoutNumericDecimal customPrice = new CustomEditTextLayoutNumericDecimal(mainActivity, "Price (in gp)", weaponInformation.price) {
            @Override
            public void setData() {
                Log.e("Pathbuilder 2e", "EDITTEXT PRICE: " +getText());
                // Any text that does not parse, including an empty field, sets the price to 0 and
                // shows a toast; for example, "12.5" gives 12.5 and "abc" gives 0.
                try {
                    weaponInformation.price = Double.parseDouble(getText());
                    Log.e("Pathbuilder 2e", "INPUTTED PRICE: " +weaponInformation.price);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    weaponInformation.price = 0;
                    Toast.makeText(DialogCustomWeapon.this.getContext(), "Unable to parse price.", Toast.LENGTH_LONG).show();
                }
            }
        };
        addViewToParent(customPrice, invisibleLayout, marginBottom5);

        CustomBulkLayout customBulk = new CustomBulkLayout(mainActivity, weaponInformation.bulk) {
            @Override
            public void setData() {
                weaponInformation.bulk = getBulk();
            }
        };
        addViewToParent(customBulk, invisibleLayout, marginBottom5);

        CustomCheckBoxLayout customIsRanged = new CustomCheckBoxLayout(mainActivity, "Ranged Weapon?", weaponInformation.rangedType==1) {
            @Override
            public void setData() {
                // Unchecking resets rangedType to 0 only when it was 1, so any other value is
                // kept; for example, a rangedType of 2 stays 2 while the box is unchecked.
                if(isChecked()) {
                    weaponInformation.rangedType = 1;
                } else if(weaponInformation.rangedType == 1) {
                    weaponInformation.rangedType = 0;
                }
            }
        };
        addViewToParent(customIsRanged, invisibleLayout, marginBottom5);


        // DAMAGE DICE
        List<String> customDice = new ArrayList<>();
        customDice.add("Damage Dice: d3");
        customDice.add("Damage Dice: d4");
        customDice.add("Damage Dice: d6");
        customDice.add("Damage Dice: d8");
        customDice.add("Damage Dice: d10");
        customDice.add("Damage Dice: d12");
        int indexCurrentDice = 0;
        // Maps the stored damage key to its label through DAMAGE_DICE_NAMES and then to that
        // label's position in the spinner list; any exception falls back to position 0.
        try {
            String currentDie = BackendConstants.DAMAGE_DICE_NAMES.get(weaponInformation.damage);
            indexCurrentDice = customDice.indexOf(currentDie);
        } catch (Exception e) {
            e.printStackTrace();
            indexCurrentDice = 0;
        }
        CustomSpinner customCustomDice = new CustomSpinner(mainActivity, indexCurrentDice, customDice) {
            @Override
            public void setData() {
                // Reverse lookup: the first key whose label equals the chosen text becomes damage;
                // if no label matches, damage is left unchanged.
                String chosenDie = customDice.get(getPosition());
                for(int i : BackendConstants.DAMAGE_DICE_NAMES.keySet()) {
                    if(chosenDie.equals(BackendConstants.DAMAGE_DICE_NAMES.get(i))) {
                        weaponInformation.damage = i;
                        break;
                    }
                }
            }
        };
        addViewToParent(customCustomDice, invisibleLayout, marginBottom5);


        // WEAPON DAMAGE TYPES
        List<String> types = new ArrayList<>();
        types.add("B");
        types.add("P");
        types.add("S");

        String[] nonPhysicalDamageTypes = Resistance.Companion.getDAMAGE_TYPES_NON_PHYSICAL();
        for(String s : nonPhysicalDamageTypes) {
            types.add(s);
        }
        int damageType = 0;
        try { damageType = types.contains(weaponInformation.damageType)? types.indexOf(weaponInformation.damageType) : 0; } catch (Exception e) {
            e.printStackTrace();
            damageType = 0;
        }
        CustomSpinner custom2DamageTypes = new CustomSpinner(mainActivity, damageType, types) {
            @Override
            public void setData() {
                weaponInformation.damageType = types.get(getPosition());
            }
        };
        addViewToParent(custom2DamageTypes, invisibleLayout, marginBottom5);



        // WEAPON GROUPS
        List<String> groups = new ArrayList<>();
        // Group names come from the values of the "Weapon Groups" specials map, so their order
        // follows that map's iteration order.
        Map<String, SpecialInformation> hashMapGroups = dataControl.managerSpecials.getSpecials(characterBuild, "Weapon Groups");
        for(SpecialInformation specialInformation : hashMapGroups.values()) {
            groups.add(specialInformation.name);
        }
        int indexCurrentGroup = 0;
        try { indexCurrentGroup = groups.indexOf(weaponInformation.group); } catch (Exception e) {
            e.printStackTrace();
            indexCurrentGroup = 0;
        }
        CustomSpinner customGroupTypes = new CustomSpinner(mainActivity, indexCurrentGroup, groups) {
            @Override
            public void setData() {
                // Stores the shown group name rather than the position.
                weaponInformation.group = getText();
            }
        };
        addViewToParent(customGroupTypes, invisibleLayout, marginBottom5);


        // WEAPON HANDS
        List<String> handsList = new ArrayList<>();
        handsList.add("1");
        handsList.add("1+");
        handsList.add("2");
        int indexHands = 0;
        try { indexHands = handsList.indexOf(weaponInformation.hands); } catch (Exception e) {
            e.printStackTrace();
            indexHands = 0;
        }
        CustomSpinner customHands = new CustomSpinner(mainActivity, indexHands, handsList) {
            @Override
            public void setData() {
                // Stores the hands text, one of "1", "1+" or "2", rather than the position.
                weaponInformation.hands = getText();
            }
        };
        addViewToParent(customHands, invisibleLayout, marginBottom5);


        CustomEditTextLayout customRange = new CustomEditTextLayout(mainActivity, "Range (leave blank for none)", weaponInformation.range) {
            @Override
            public void setData() {
                weaponInformation.range = getText();
            }
        };
        addViewToParent(customRange, invisibleLayout, marginBottom5);

        CustomEditTextLayout customReload = new CustomEditTextLayout(mainActivity, "Reload (leave blank for none)", weaponInformation.reload) {
            @Override
            public void setData() {
                weaponInformation.reload = getText();
            }
        };
        addViewToParent(customReload, invisibleLayout, marginBottom5);


        CustomEditTextLayout armorDescription = new CustomEditTextLayout(mainActivity, "Description", weaponInformation.description) {
            @Override
            public void setData() {
                weaponInformation.description = getText();
            }
        };
        addViewToParent(armorDescription, invisibleLayout, marginBottom5);

        CustomEditTextLayout customSource = new CustomEditTextLayout(mainActivity, "Source", weaponInformation.src) {
            @Override
            public void setData() {
                String text = getText();
                // An empty source is saved as "Custom".
                if(text.length()==0) {
                    text = "Custom";
                }
                weaponInformation.src = text;
            }
        };
        addViewToParent(customSource, invisibleLayout, marginBottom5);

        return invisibleLayout;
    }

    /**
     * Works only for a weapon that already existed, after a yes in the confirmation. Weapon
     * effects are turned off, the weapon is removed from the character and pets, passed to
     * addCustomWeapon with false and its custom file deleted, and only then are effects turned
     * back on. No setData runs here, so any typed edits are ignored.
     */
    private void deleteWeapon() {
        if(preexistingUUID!=null) {
            AlertDialog.Builder confirming = new AlertDialog.Builder(mainActivity)
                    .setMessage("Really delete this weapon from your database?")
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int i) {
                            dataControl.managerWeapons.activateAllWeaponEffects(false, characterBuild);
                            dataControl.managerWeapons.removeWeaponFromCharacterAndPets(characterBuild, preexistingUUID);
                            dataControl.managerWeapons.addCustomWeapon(false, weaponInformation);
                            mainActivity.combinedHelper.deleteCustomFile(weaponInformation.databaseID);
                            dataControl.managerWeapons.activateAllWeaponEffects(true, characterBuild);
                            mainActivity.getGuiUpdateControl().onWeaponAdded(characterBuild, null);
                            // An open weapon-picker dialog, found by its tag, is refreshed so it
                            // shows the change.
                            DialogWeapon dialogWeapon = (DialogWeapon)mainActivity.getSupportFragmentManager().findFragmentByTag("dialogWeapon");
                            if(dialogWeapon!=null) {
                                dialogWeapon.refreshAfterCustomWeapon();
                            }
                            dismiss();
                        }
                    })
                    .setNegativeButton(android.R.string.no, null);
            confirming.show();
        }
    }


/**
 * Applies every widget's value in registration order, normalises the traits, and stores the weapon
 * between turning all weapon effects off for the build and back on, the same bracket deleteWeapon
 * uses.
 */
public void accept() {
    for(CustomLayout customLayout : listCustomLayouts) {
        customLayout.setData();
    }

    weaponInformation.weaponTraits = BackendUtils.formatCustomTraitsAndAdd3rdParty(weaponInformation.weaponTraits);

    dataControl.managerWeapons.activateAllWeaponEffects(false, characterBuild);

    dataControl.managerWeapons.addCustomWeapon(true, weaponInformation);

    if(weaponInformation.listCustomEffects!=null) {
        for(CustomEffect customEffect : weaponInformation.listCustomEffects) {
            // Each effect's reference is mapped to the weapon's name; a reference already in the
            // map has its name overwritten.
            dataControl.hashMapBuffIDsToNames.put(customEffect.getReference(dataControl), weaponInformation.name);
        }
    }


    // Persists the weapon through the database helper after the in-memory manager has been
    // updated.
    FileManagementCustom.saveCustomWeapon(mainActivity.combinedHelper, weaponInformation);

    dataControl.managerWeapons.activateAllWeaponEffects(true, characterBuild);

    mainActivity.getGuiUpdateControl().onWeaponAdded(characterBuild, null);
    DialogWeapon dialogWeapon = (DialogWeapon)mainActivity.getSupportFragmentManager().findFragmentByTag("dialogWeapon");
    if(dialogWeapon!=null) {
        dialogWeapon.refreshAfterCustomWeapon();
    }

    dismiss();
}
}

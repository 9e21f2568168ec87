/*
 * Creates a new custom armor or edits a stored one in a dialog, and saves it only when the user
 * confirms. onCreate takes an optional custom ID argument: with an ID it edits an object built
 * from the stored armor, without one it starts a blank armor with a random UUID. Each input is an
 * anonymous CustomLayout whose setData writes its value into armorInformation, and every such
 * layout is tracked in listCustomLayouts. Typing changes nothing in the data; accept runs every
 * setData, then registers, saves and refreshes the armor. deleteArmor acts only on an existing
 * armor, after a confirmation prompt.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.belsatro.pathbuilder2e.Constants;
import com.belsatro.pathbuilder2e.GeneralUtils;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.BackendUtils;
import com.belsatro.pathbuilder2e.backend.data.custom.CustomEffect;
import com.belsatro.pathbuilder2e.backend.data.managers.managerarmor.ArmorInformation;
import com.belsatro.pathbuilder2e.filemanagement.filecomponents.FileManagementCustom;
import com.belsatro.pathbuilder2e.navigation.DialogTemplate;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.customlayouts.CustomActionLayout;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.customlayouts.CustomBulkLayout;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.customlayouts.CustomEditTextLayout;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.customlayouts.CustomEditTextLayoutNumeric;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.customlayouts.CustomEditTextLayoutNumericDecimal;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.customlayouts.CustomEffectLayout;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.customlayouts.CustomLayout;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.customlayouts.CustomSpinner;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class DialogCustomArmor extends DialogTemplate {

    /**
     * Holds the details block, the action row and every effect row; effect rows remove their own
     * view from here when deleted.
     */
    private LinearLayout layoutParent;
    /**
     * Every layout whose setData must run in accept, in the order the layouts were added. Effect
     * rows remove themselves on delete so they are not written back.
     */
    private List<CustomLayout> listCustomLayouts = new ArrayList<>();
    /**
     * Null when creating a new armor. deleteArmor checks it, and both refresh calls in accept
     * receive it.
     */
    private String preexistingUUID;
    /**
     * Working object that every setData writes into; accept registers and saves it.
     */
    private ArmorInformation armorInformation;
    /**
     * Pixel sizes for 10 dp and 5 dp, set in onCreate before any row is built, because
     * addViewToParent passes them as base margins.
     */
    private int marginBottom10;
    private int marginBottom5;

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_fragment_custom, container, false);
    }

    @Override
    public void onCreate() {
        // A missing argument gives null, which selects the new-armor path below.
        preexistingUUID = getArguments().getString("argumentCustomID");
        // Defaults for a new armor; the edit path replaces this object.
        armorInformation = new ArmorInformation("Unnamed Armor");
        armorInformation.armorTraits = "3rd Party";

        if(preexistingUUID != null){
            // If the stored armor is not found, the dialog dismisses and returns before any view
            // or listener is set up.
            ArmorInformation aInfo = dataControl.managerArmor.getArmorInformation(false, preexistingUUID);
            if(aInfo == null){
                dismiss();
                return;
            }
            // Edits go to a new object built from the stored one; fields change only when accept
            // runs setData.
            armorInformation = new ArmorInformation(aInfo);
        } else {
            // Only a new armor gets a fresh identifier here; preexistingUUID stays null for it.
            armorInformation.uniqueIdentiier = UUID.randomUUID().toString();
        }

        ((TextView)rootView.findViewById(R.id.textview_header)).setText("Custom Armor");

        layoutParent = rootView.findViewById(R.id.layout_parent);
        marginBottom10 = GeneralUtils.getPixelFromDP(mainActivity.getResources(), 10);
        marginBottom5 = GeneralUtils.getPixelFromDP(mainActivity.getResources(), 5);

        // The details block gets a 10 dp bottom margin that separates it from the action row.
        LinearLayout layoutArmorDetails = getLayoutArmorDetails();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0,0,0,marginBottom10);

        layoutArmorDetails.setLayoutParams(params);
        layoutParent.addView(layoutArmorDetails);

        // setData keeps the action description only when action0 is greater than -2. For example,
        // an action value of -2 stores a null description.
        CustomLayout actions = new CustomActionLayout(mainActivity, armorInformation.action0, armorInformation.action0desc) {
            @Override
            public void setData() {
                armorInformation.action0 = getAction();
                if(armorInformation.action0 > -2){
                    armorInformation.action0desc = getDescription();
                } else {
                    armorInformation.action0desc = null;
                }
            }
        };
        addViewToParent(actions, layoutParent, marginBottom10);

        LinearLayout buttonAdd = rootView.findViewById(R.id.button_add_custom);
        ((TextView)buttonAdd.getChildAt(0)).setText("Add Effect");

        // Each click appends an empty effect row; nothing reaches listCustomEffects until accept.
        buttonAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCustomEffect(null);
            }
        });

        // Builds one row per existing effect, in list order, so accept later writes them back in
        // the same order.
        if(armorInformation.listCustomEffects != null) {
            for (CustomEffect cE : armorInformation.listCustomEffects) {
                addCustomEffect(cE);
            }
        }

        // For a new armor the click does nothing, because deleteArmor returns when preexistingUUID
        // is null.
        LinearLayout buttonDelete = rootView.findViewById(R.id.button_delete);
        buttonDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteArmor();
            }
        });

        LinearLayout buttonFinished = rootView.findViewById(R.id.button_finished);
        buttonFinished.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accept();
            }
        });

        // Cancel runs no setData, so no edits are written to armorInformation or saved.
        LinearLayout buttonCancel = rootView.findViewById(R.id.button_cancel);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        View view = rootView.findViewById(R.id.button_prd);
        view.setVisibility(View.GONE);
    }

    /**
     * Registering here is what makes accept call the layout's setData, so the order of calls fixes
     * the order in which fields are written.
     */
    private void addViewToParent(CustomLayout cL, LinearLayout parent, int baseMargin){
        parent.addView(cL.getLayout(baseMargin));
        listCustomLayouts.add(cL);
    }

    private void addCustomEffect(CustomEffect customEffect){
        // With a null effect the row starts empty; getCustomEffect then supplies the effect object
        // that setData and onDelete use.
        CustomEffectLayout cEL = new CustomEffectLayout(mainActivity, 0, customEffect) {
            @Override
            public void onDelete() {
                // Removing the row from listCustomLayouts stops accept from adding the deleted
                // effect back to the list.
                if(armorInformation.listCustomEffects != null) {
                    armorInformation.listCustomEffects.remove(getCustomEffect());
                }
                layoutParent.removeView(layout);
                listCustomLayouts.remove(this);
            }

            @Override
            public void setData() {
                CustomEffect customEffect = getCustomEffect();
                if(armorInformation.listCustomEffects == null){
                    armorInformation.listCustomEffects = new ArrayList<>();
                }
                // Remove-then-add prevents a duplicate when the row edits an effect already in the
                // list, but moves that effect to the end. With [A, B], setData for A gives [B, A],
                // and then B gives [A, B], so the original order is restored.
                armorInformation.listCustomEffects.remove(customEffect);
                armorInformation.listCustomEffects.add(customEffect);
            }
        };
        addViewToParent(cEL, layoutParent, marginBottom10);
    }


    private LinearLayout getLayoutArmorDetails(){
        // The layout is inflated with no parent; onCreate sets its layout params and attaches it.
        LinearLayout mainLayout = (LinearLayout) (getActivity()).getLayoutInflater().inflate(R.layout.layout_custom_blank, null);

        CustomEditTextLayout cName = new CustomEditTextLayout(mainActivity, "Armor Name", armorInformation.name) {
            @Override
            public void setData() {
                armorInformation.name = getText();
            }
        };
        addViewToParent(cName, mainLayout, marginBottom5);

        // The spinner position index is stored directly as itemLevel.
        List<String> items = Constants.getListItemLevels();
        CustomSpinner cItemLevel = new CustomSpinner(mainActivity, armorInformation.itemLevel, items) {
            @Override
            public void setData() {
                armorInformation.itemLevel = getPosition();
            }
        };
        addViewToParent(cItemLevel, mainLayout, marginBottom5);

        // The stored proficiencyType is the index in this list (0 for Light through 4 for
        // Barding), so reordering these entries changes what saved values mean.
        List<String> proficiencies = new ArrayList<String>();
        proficiencies.add("Proficiency: Light Armor");
        proficiencies.add("Proficiency: Medium Armor");
        proficiencies.add("Proficiency: Heavy Armor");
        proficiencies.add("Proficiency: Unarmored");
        proficiencies.add("Proficiency: Barding");
        CustomSpinner cProficiency = new CustomSpinner(mainActivity, armorInformation.proficiencyType, proficiencies) {
            @Override
            public void setData() {
                armorInformation.proficiencyType = getPosition();
            }
        };
        addViewToParent(cProficiency, mainLayout, marginBottom5);

        // The raw text is stored here; accept then passes it through
        // formatCustomTraitsAndAdd3rdParty.
        CustomEditTextLayout cTraits = new CustomEditTextLayout(mainActivity, "Armor Traits (Comma separated)", armorInformation.armorTraits) {
            @Override
            public void setData() {
                armorInformation.armorTraits = getText();
            }
        };
        addViewToParent(cTraits, mainLayout, marginBottom5);

        // parseDouble throws on empty or invalid text, so both fall back to 0.0 and show a toast.
        // For example, "12.5" stores 12.5 and "abc" stores 0.0.
        CustomEditTextLayoutNumericDecimal cPrice = new CustomEditTextLayoutNumericDecimal(mainActivity, "Price (in gp)", armorInformation.price) {
            @Override
            public void setData() {
                String x = getText();

                Log.e("Pathbuilder 2e", "EDITTEXT PRICE: " + x);
                try {
                    armorInformation.price = Double.parseDouble(getText());
                    Log.e("Pathbuilder 2e", "INPUTTED PRICE: " + armorInformation.price);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    armorInformation.price = 0.0;
                    Toast.makeText(DialogCustomArmor.this.getContext(), "Unable to parse price.", Toast.LENGTH_LONG).show();
                }
            }
        };
        addViewToParent(cPrice, mainLayout, marginBottom5);

        CustomBulkLayout cBulk = new CustomBulkLayout(mainActivity, armorInformation.bulk) {
            @Override
            public void setData() {
                armorInformation.bulk = getBulk();
            }
        };
        addViewToParent(cBulk, mainLayout, marginBottom5);

        // Empty text also throws in parseInt, so a blank AC Bonus becomes 0 and shows a toast,
        // unlike the optional fields below.
        CustomEditTextLayoutNumeric cACBonus = new CustomEditTextLayoutNumeric(mainActivity, "AC Bonus", armorInformation.acBonus) {
            @Override
            public void setData() {
                try {
                    armorInformation.acBonus = Integer.parseInt(getText());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    armorInformation.acBonus = 0;
                    Toast.makeText(DialogCustomArmor.this.getContext(), "Unable to parse AC Bonus.", Toast.LENGTH_LONG).show();
                }
            }
        };
        addViewToParent(cACBonus, mainLayout, marginBottom5);

        // Blank text stores null without a toast; only text that fails to parse shows a toast, and
        // it also stores null.
        CustomEditTextLayoutNumeric cDexCap = new CustomEditTextLayoutNumeric(mainActivity, "Dex Cap", armorInformation.dexCap) {
            @Override
            public void setData() {
                try {
                    String val = getText();
                    if(val.length() == 0){
                        armorInformation.dexCap = null;
                    } else {
                        armorInformation.dexCap = Integer.parseInt(val);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    armorInformation.dexCap = null;
                    Toast.makeText(DialogCustomArmor.this.getContext(), "Unable to parse Dex Cap.", Toast.LENGTH_LONG).show();
                }
            }
        };
        addViewToParent(cDexCap, mainLayout, marginBottom5);

        // Stored as an absolute value, so "-2" and "2" both give 2. Blank or unparsable text
        // stores null.
        CustomEditTextLayoutNumeric cChkPenalty = new CustomEditTextLayoutNumeric(mainActivity, "Check Penalty", armorInformation.checkPenalty) {
            @Override
            public void setData() {
                try {
                    String val = getText();
                    if(val.length() == 0){
                        armorInformation.checkPenalty = null;
                    } else {
                        armorInformation.checkPenalty = Math.abs(Integer.parseInt(val));
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    armorInformation.checkPenalty = null;
                    Toast.makeText(DialogCustomArmor.this.getContext(), "Unable to parse Check Penalty.", Toast.LENGTH_LONG).show();
                }
            }
        };
        addViewToParent(cChkPenalty, mainLayout, marginBottom5);

        // Same handling as Check Penalty: the absolute value is stored, and blank or invalid text
        // becomes null.
        CustomEditTextLayoutNumeric cSpeedPenalty = new CustomEditTextLayoutNumeric(mainActivity, "Speed Penalty", armorInformation.speedPenalty) {
            @Override
            public void setData() {
                try {
                    String val = getText();
                    if(val.length() == 0){
                        armorInformation.speedPenalty = null;
                    } else {
                        armorInformation.speedPenalty = Math.abs(Integer.parseInt(val));
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    armorInformation.speedPenalty = null;
                    Toast.makeText(DialogCustomArmor.this.getContext(), "Unable to parse Speed Penalty.", Toast.LENGTH_LONG).show();
                }
            }
        };
        addViewToParent(cSpeedPenalty, mainLayout, marginBottom5);

        // Unlike the penalties, a blank or invalid Strength stores 0, not null.
        CustomEditTextLayoutNumeric cStrength = new CustomEditTextLayoutNumeric(mainActivity, "Strength", armorInformation.strength) {
            @Override
            public void setData() {
                try {
                    String val = getText();
                    if(val.length() == 0){
                        armorInformation.strength = 0;
                    } else {
                        armorInformation.strength = Integer.parseInt(val);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    armorInformation.strength = 0;
                    Toast.makeText(DialogCustomArmor.this.getContext(), "Unable to parse Strength.", Toast.LENGTH_LONG).show();
                }
            }
        };
        addViewToParent(cStrength, mainLayout, marginBottom5);


        CustomEditTextLayout cDescription = new CustomEditTextLayout(mainActivity, "Description", armorInformation.description) {
            @Override
            public void setData() {
                armorInformation.description = getText();
            }
        };
        addViewToParent(cDescription, mainLayout, marginBottom5);

        Log.e("Pathbuilder 2e", "ADDFING VIEW SOURCE IS " + armorInformation.src);
        CustomEditTextLayout cSrc = new CustomEditTextLayout(mainActivity, "Source", armorInformation.src) {
            @Override
            public void setData() {
                String src = getText();
                // An empty source is replaced with "Custom", so src is never stored as an empty
                // string.
                if(src.length() == 0){
                    src = "Custom";
                }
                armorInformation.src = src;
                Log.e("Pathbuilder 2e", "SETTING ARMORINFO SRC TO " + armorInformation.src);
            }
        };
        addViewToParent(cSrc, mainLayout, marginBottom5);

        return mainLayout;
    }

    /**
     * No confirmation is shown for a new armor, because it has no stored record to delete.
     */
    private void deleteArmor(){
        if(preexistingUUID != null){
            new AlertDialog.Builder(mainActivity)
                    .setMessage("Really delete this armor from your database?")
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Unlike accept, this refresh passes true as its last argument, and
                            // the custom armor is then removed by calling addRemoveCustomArmor
                            // with false.
                            dataControl.managerArmor.refreshArmorInCharacterAndPets(false, characterBuild, preexistingUUID, true);
                            dataControl.managerArmor.addRemoveCustomArmor(false, armorInformation);
                            mainActivity.getGuiUpdateControl().onArmorChanged(characterBuild);

                            // The armor list dialog is refreshed only if it is open under the tag
                            // "dialogArmor".
                            DialogArmor dArmor = (DialogArmor)mainActivity.getSupportFragmentManager().findFragmentByTag("dialogArmor");
                            if(dArmor != null){
                                dArmor.refreshAfterCustomArmor();
                            }

                            dismiss();
                        }
                    })
                    .setNegativeButton(android.R.string.no, null).show();
        }
    }

    /**
     * setData failures only show toasts and store fallback values, so accept always goes on to
     * save.
     */
    public void accept(){
        for(CustomLayout cL : listCustomLayouts){
            cL.setData();
        }

        // Runs after all setData calls, so it formats the trait text the user just entered.
        armorInformation.armorTraits = BackendUtils.formatCustomTraitsAndAdd3rdParty(armorInformation.armorTraits);

        // Order matters: refresh with false using the old ID, register the armor, save it through
        // FileManagementCustom, then refresh with true, so characters and pets are refreshed
        // around the stored change.
        dataControl.managerArmor.refreshArmorInCharacterAndPets(false, characterBuild, preexistingUUID, false);
        dataControl.managerArmor.addRemoveCustomArmor(true, armorInformation);
        FileManagementCustom.saveCustomArmor(mainActivity.combinedHelper, armorInformation);
        dataControl.managerArmor.refreshArmorInCharacterAndPets(true, characterBuild, preexistingUUID, false);

        if(armorInformation.listCustomEffects != null){
            for(CustomEffect cE : armorInformation.listCustomEffects){
                // Each effect's reference maps to the armor name. Effects with the same reference
                // overwrite each other, and a renamed armor replaces earlier names for these keys.
                dataControl.hashMapBuffIDsToNames.put(cE.getReference(dataControl), armorInformation.name);
            }
        }

        // The GUI update and the armor list refresh run after saving, so they see the stored
        // armor.
        mainActivity.getGuiUpdateControl().onArmorChanged(characterBuild);
        DialogArmor dArmor = (DialogArmor)mainActivity.getSupportFragmentManager().findFragmentByTag("dialogArmor");
        if(dArmor != null){
            dArmor.refreshAfterCustomArmor();
        }
        dismiss();
    }

}

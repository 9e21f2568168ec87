/*
 * Builds or edits a custom scroll equipment entry from a spell chosen by rank and name, and saves
 * it to the equipment manager and custom file storage. onCreate either copies an existing entry
 * named by the "argumentCustomID" argument or starts a new one with scroll defaults, then wires
 * the two spinners. A rank change refills the spell list and rebuilds the form, and a spell change
 * renames the scroll and rebuilds the form. Each form row is registered in listCustomLayouts.
 * accept later pushes every row's value into equipmentInformation before saving, so spellLevel,
 * spellInformation and equipmentInformation are the shared state all steps read.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.belsatro.pathbuilder2e.Constants;
import com.belsatro.pathbuilder2e.GeneralUtils;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.custom.CustomEffect;
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.EquipmentInformation;
import com.belsatro.pathbuilder2e.backend.data.managers.managerspells.SpellInformation;
import com.belsatro.pathbuilder2e.filemanagement.filecomponents.FileManagementCustom;
import com.belsatro.pathbuilder2e.navigation.DialogTemplate;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.adapters.SpellInformationAdapter;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.customlayouts.CustomBulkLayout;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.customlayouts.CustomEditTextLayout;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.customlayouts.CustomEditTextLayoutNumericDecimal;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.customlayouts.CustomLayout;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.customlayouts.CustomSpinner;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.customlayouts.CustomTextViewLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

public class DialogCustomScroll extends DialogTemplate
{
    /**
     * Every row added through addViewToParent; accept calls setData on each one to copy its value
     * into equipmentInformation.
     */
    private List<CustomLayout> listCustomLayouts;
    private LinearLayout layoutParent;
    /**
     * Pixel values for 10dp and 5dp bottom margins, computed in onCreate before any layout is
     * built.
     */
    private int marginBottom10;
    private int marginBottom5;
    /**
     * Null when creating a new scroll; otherwise the identifier of the stored equipment being
     * edited, which also enables deletion.
     */
    private String preexistingUUID;

    private SpellInformation spellInformation;
    private EquipmentInformation equipmentInformation;
    private Spinner spinnerSpellLevel;
    private Spinner spinnerSpellName;

    private SpellInformationAdapter adapterSpellName;
    private List<SpellInformation> listAllSpells;
    private List<String> listSpellLevels;
    /**
     * One-based spell rank, equal to the rank spinner position plus one.
     */
    private int spellLevel;

    public DialogCustomScroll()
    {
        super();
        listCustomLayouts = new ArrayList<>();
        // Starts at 1 to match the rank spinner's first entry.
        spellLevel = 1;
        listAllSpells = new ArrayList<>();
    }

    @Override
    public View getRootView(LayoutInflater myInflater, ViewGroup container)
    {
        return myInflater.inflate(R.layout.dialog_fragment_custom_spell_item, container, false);
    }

    @Override
    public void onCreate()
    {
        // A missing argument leaves this null, which selects the new-scroll path below.
        preexistingUUID = getArguments().getString("argumentCustomID");
        // Placeholder entry; it is replaced when an existing entry is found, and its name is
        // overwritten once a spell is chosen.
        equipmentInformation = new EquipmentInformation("Unnamed Scroll", 11);

        if (preexistingUUID != null)
        {
            EquipmentInformation equipmentToDuplicate = dataControl.managerEquipment.getEquipmentInformation(false, preexistingUUID);

            if (equipmentToDuplicate == null)
            {
                // No matching stored entry, so the dialog closes before any views are wired.
                dismiss();
                return;
            }
            equipmentInformation = new EquipmentInformation(equipmentToDuplicate);
        }
        else
        {
            // New scrolls get a random UUID as their identifier plus light bulk and the base
            // scroll traits.
            equipmentInformation.uniqueIdentiier = UUID.randomUUID().toString();
            equipmentInformation.bulk = "L";
            equipmentInformation.traits = "Consumable, Magical, Scroll";
        }

        listSpellLevels = new ArrayList<>();

        // Ten labels, so position 0 shows "Spell Rank 1" and position 9 shows "Spell Rank 10".
        for (int i = 0; i < 10; i++)
            listSpellLevels.add("Spell Rank " + (i + 1));

        // Each spinner is the first child of a wrapper LinearLayout, not the view with that ID.
        spinnerSpellLevel = (Spinner) ((LinearLayout)rootView.findViewById(R.id.spinner_spell_level)).getChildAt(0);
        spinnerSpellName = (Spinner) ((LinearLayout)rootView.findViewById(R.id.spinner_spell_name)).getChildAt(0);
        ArrayAdapter<String> adapterTemp = new ArrayAdapter<>(mainActivity, R.layout.list_item_standard, listSpellLevels);

        spinnerSpellLevel.setAdapter(adapterTemp);
        spinnerSpellLevel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // For example, position 2 gives rank 3. The list is refilled in place, which is
                // the same object the name adapter holds, so notifyDataSetChanged is enough. The
                // name selection is reset and the form rebuilt so price and item level follow the
                // new rank.
                spellLevel = position + 1;
                setListAllSpells();
                adapterSpellName.notifyDataSetChanged();
                spinnerSpellName.setSelection(0);
                updateLayout();
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Fills the list before the adapter is built so the name spinner has items and
        // getSelectedItem below is not null.
        setListAllSpells();

        adapterSpellName = new SpellInformationAdapter(mainActivity, listAllSpells);

        spinnerSpellName.setAdapter(adapterSpellName);
        spinnerSpellName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                spellInformation = (SpellInformation) spinnerSpellName.getSelectedItem();
                if (spellInformation != null)
                {
                    // Renames the scroll and rebuilds the form, which replaces any values typed
                    // into the previous rows.
                    equipmentInformation.name = "Scroll of " + spellInformation.name;
                    updateLayout();
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        TextView headerTextView = rootView.findViewById(R.id.textview_header);

        headerTextView.setText("Custom Scroll");
        layoutParent = rootView.findViewById(R.id.layout_parent);
        marginBottom10 = GeneralUtils.getPixelFromDP(mainActivity.getResources(), 10);
        marginBottom5 = GeneralUtils.getPixelFromDP(mainActivity.getResources(), 5);

        // Resolves the spell through managerSpells using the selected item's string form; if that
        // lookup returns null, no form is built here.
        spellInformation = dataControl.managerSpells.getSpellInformation(characterBuild, spinnerSpellName.getSelectedItem().toString());

        if (spellInformation != null)
        {
            equipmentInformation.name = "Scroll of " + spellInformation.name;
            updateLayout();
        }

        LinearLayout buttonNew = rootView.findViewById(R.id.button_add_custom);

        // Adding another entry and the reference button are not offered in this dialog.
        buttonNew.setVisibility(View.GONE);
        // Delete only does anything when an existing entry is being edited.
        rootView.findViewById(R.id.button_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogCustomScroll.this.deleteEquipment();
            }
        });
        rootView.findViewById(R.id.button_finished).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogCustomScroll.this.accept();
            }
        });
        rootView.findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogCustomScroll.this.dismiss();
            }
        });
        rootView.findViewById(R.id.button_prd).setVisibility(View.GONE);
    }

    private void updateLayout()
    {
        // Builds a fresh set of rows, then swaps out any previous form so only one set of rows is
        // on screen.
        LinearLayout layoutItems = getLayoutEquipmentDetails();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        layoutParams.setMargins(0, 0, 0, marginBottom10);
        layoutItems.setLayoutParams(layoutParams);

        if (layoutParent.getChildCount() > 0)
            layoutParent.removeAllViews();

        layoutParent.addView(layoutItems);
    }

    private void setListAllSpells()
    {
        // Clears and refills the existing list instance because the name adapter keeps a reference
        // to it.
        listAllSpells.clear();
        Log.e("Pathbuilder 2e", "SPELL Rank " + spellLevel);
        List<SpellInformation> listSpellsAtRank = dataControl.managerSpells.getAllSpellsAtSpellRankForBrowsing(characterBuild.isRemastered(), spellLevel);

        for (SpellInformation loopSpell : listSpellsAtRank)
        {
            // Keeps only entries whose level equals the current rank and whose type is exactly
            // "Spell".
            if (loopSpell.level != spellLevel || !loopSpell.type.equals("Spell"))
                continue;
            listAllSpells.add(loopSpell);
        }
        // Sorts by String.compareTo on names, which is case-sensitive, so uppercase letters sort
        // before lowercase.
        Collections.sort(listAllSpells, new Comparator<SpellInformation>() {
            @Override
            public int compare(SpellInformation one, SpellInformation two) {
                return one.name.compareTo(two.name);
            }
        });
        // Defaults to the first spell alphabetically; an empty filtered list makes get(0) throw
        // IndexOutOfBoundsException.
        spellInformation = listAllSpells.get(0);

        equipmentInformation.name = "Scroll of " + spellInformation.name;
    }

    private void addViewToParent(CustomLayout customLayout, LinearLayout layoutParent, int marginBottom)
    {
        // Adds the row's view with the given bottom margin and registers the row so accept can
        // later read it back.
        layoutParent.addView(customLayout.getLayout(marginBottom));
        listCustomLayouts.add(customLayout);
    }

    private LinearLayout getLayoutEquipmentDetails()
    {
        // Six rows are built in a fixed order. Each anonymous subclass's setData writes its row
        // back into a field of equipmentInformation when accept runs.
        LinearLayout layoutItems = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.layout_custom_blank, null);

        addViewToParent(new CustomEditTextLayout(mainActivity, "Scroll Name",
                        equipmentInformation.name)      {   public void setData()     {DialogCustomScroll.this.equipmentInformation.name = getText();}},
                layoutItems, marginBottom5);

        ArrayList<String> listItemLevels = Constants.getListItemLevels();

        // Starts at the item level derived from the rank. setData stores the selected spinner
        // position itself as itemLevel.
        addViewToParent(new CustomSpinner(mainActivity, getScrollItemLevel(), listItemLevels)
                    {   public void setData()   {DialogCustomScroll.this.equipmentInformation.itemLevel = getPosition();}},
                layoutItems, marginBottom5);

        // setData writes getTraits() instead of the row's text, so saved traits are rebuilt from
        // the spell held when accept runs.
        addViewToParent(new CustomTextViewLayout(mainActivity, "Traits (Comma separated)", getTraits())
                    {   public void setData()   {DialogCustomScroll.this.equipmentInformation.traits = DialogCustomScroll.this.getTraits();}},
                layoutItems, marginBottom5);

        // Starts at the rank-based price. Unparseable input such as "abc" stores 0 and shows a
        // toast instead of aborting accept.
        addViewToParent(new CustomEditTextLayoutNumericDecimal(mainActivity, "Price (in gp)",
                    getScrollPrice())   {public void setData()
                    {   Log.e("Pathbuilder 2e", "EDITTEXT PRICE: " + getText());
                        try
                        {
                            DialogCustomScroll.this.equipmentInformation.price = Double.parseDouble(getText());
                            Log.e("Pathbuilder 2e", "INPUTTED PRICE: " + DialogCustomScroll.this.equipmentInformation.price);
                        }
                        catch (NumberFormatException e)
                        {
                            e.printStackTrace();
                            DialogCustomScroll.this.equipmentInformation.price = 0;
                            Toast.makeText(DialogCustomScroll.this.getContext(), "Unable to parse price.", Toast.LENGTH_LONG).show();
                        }


                    }}, layoutItems, marginBottom5);

        // setData stores whatever bulk the bulk row reports.
        addViewToParent(new CustomBulkLayout(mainActivity, equipmentInformation.bulk)   { public void setData()     {DialogCustomScroll.this.equipmentInformation.bulk = getBulk();}},
                layoutItems, marginBottom5);

        // Prefills with the spell's plain description without traits; setData stores the row's
        // text, including any edits.
        addViewToParent(new CustomTextViewLayout(mainActivity, "Description", spellInformation.getTextOnlyDescriptionNoTraits())
                    {  public void setData()    {DialogCustomScroll.this.equipmentInformation.description = getText();}},
                layoutItems, marginBottom5);

        return layoutItems;
    }

    private double getScrollPrice()
    {
        // Maps rank to gp price; rank 3 returns 30.0, and any rank outside 1 to 10 falls through
        // to 0.
        switch (spellLevel)
        {
            case 1:
                return 4.0;
            case 2:
                return 12.0;
            case 3:
                return 30.0;
            case 4:
                return 70.0;
            case 5:
                return 150.0;
            case 6:
                return 300.0;
            case 7:
                return 600.0;
            case 8:
                return 1300.0;
            case 9:
                return 3000.0;
            case 10:
                return 8000.0;
        }
        return 0;
    }

    private int getScrollItemLevel()
    {
        // Rank r in 1 to 10 gives item level 2r − 1; for example, rank 4 gives 7. Any other rank
        // returns 0.
        switch (spellLevel)
        {
            case 1:
                return 1;
            case 2:
                return 3;
            case 3:
                return 5;
            case 4:
                return 7;
            case 5:
                return 9;
            case 6:
                return 11;
            case 7:
                return 13;
            case 8:
                return 15;
            case 9:
                return 17;
            case 10:
                return 19;
        }
        return 0;
    }

    private String getTraits()
    {
        // Prefixes the base scroll traits to the spell's own traits; an empty spell traits string
        // leaves a trailing ", ".
        return "Consumable, Magical, Scroll, " + spellInformation.traits;
    }

    private void deleteEquipment()
    {
        if (preexistingUUID != null)
        {
            // Asks for confirmation first; choosing no closes the prompt and changes nothing.
            new AlertDialog.Builder(mainActivity)
                    .setMessage("Really delete this equipment from your database?")
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // Runs the character and pet refresh for this identifier before the
                            // entry is removed from the manager, then deletes its stored file by
                            // databaseID.
                            dataControl.managerEquipment.refreshEquipmentInCharacterAndPets(false, characterBuild, preexistingUUID, true);
                            dataControl.managerEquipment.addRemoveCustomEquipment(false, equipmentInformation, true);
                            mainActivity.combinedHelper.deleteCustomFile(equipmentInformation.databaseID);
                            mainActivity.getGuiUpdateControl().updateAllPlayFragments(characterBuild);

                            // The equipment list dialog is looked up by tag and refreshed only if
                            // it is currently open.
                            DialogEquipment dialogEquipment = (DialogEquipment) mainActivity.getSupportFragmentManager().findFragmentByTag("dialogEquipment");

                            if (dialogEquipment != null)
                                dialogEquipment.refreshAfterCustomScroll();
                            DialogCustomScroll.this.dismiss();
                        }
                    })
                    .setNegativeButton(android.R.string.no, null)
                    .show();
        }
    }

    public void accept()
    {
        // Rows are applied in the order they were registered, so equipmentInformation holds the
        // form's values before anything is saved.
        for (CustomLayout customLayout : listCustomLayouts)
            customLayout.setData();

        // The scroll takes its source from the chosen spell.
        if (spellInformation != null && equipmentInformation != null)
            equipmentInformation.src = spellInformation.src;

        // Runs one refresh for this identifier, which is null for a new scroll, before adding the
        // entry. A second refresh with the first flag true runs after saving. The manager update
        // and file save happen between the two refreshes.
        dataControl.managerEquipment.refreshEquipmentInCharacterAndPets(false, characterBuild, preexistingUUID, false);
        dataControl.managerEquipment.addRemoveCustomEquipment(true, equipmentInformation, true);
        FileManagementCustom.saveCustomScroll(mainActivity.combinedHelper, equipmentInformation);

        // Maps each custom effect's reference to the scroll's name in hashMapBuffIDsToNames; a
        // null effect list skips this step.
        if (equipmentInformation.listCustomEffects != null)
        {
            for (CustomEffect customEffect : equipmentInformation.listCustomEffects)
                dataControl.hashMapBuffIDsToNames.put(customEffect.getReference(dataControl), equipmentInformation.name);
        }

        dataControl.managerEquipment.refreshEquipmentInCharacterAndPets(true, characterBuild, preexistingUUID, false);

        Log.e("Pathbuilder 2e", "DESCRIPTION: " + equipmentInformation.description);

        // Refreshes the play screens and any open equipment dialog before closing, so both show
        // the saved scroll.
        mainActivity.getGuiUpdateControl().updateAllPlayFragments(characterBuild);
        DialogEquipment dialogEquipment = (DialogEquipment) mainActivity.getSupportFragmentManager().findFragmentByTag("dialogEquipment");

        if (dialogEquipment != null)
            dialogEquipment.refreshAfterCustomScroll();
        this.dismiss();
    }
}

/*
 * Builds a dialog for creating or editing a custom buff: onCreate loads an existing buff by the ID
 * argument or starts a new one with a random UUID, then fills the layout with name and description
 * fields and one editable row per effect. Every editable row is a CustomLayout kept in
 * listCustomLayouts, and nothing reaches the buff until accept() calls setData() on each of them
 * in order. accept() then saves the buff, records effect names, stores it in the shared buff map
 * and refreshes the character. deleteCustomBuff() removes a stored buff after confirmation, and
 * both paths close the dialog when done.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.belsatro.pathbuilder2e.GeneralUtils;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.custom.CustomBuff;
import com.belsatro.pathbuilder2e.backend.data.custom.CustomEffect;
import com.belsatro.pathbuilder2e.filemanagement.filecomponents.FileManagementCustom;
import com.belsatro.pathbuilder2e.navigation.DialogTemplate;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.customlayouts.CustomEditTextLayout;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.customlayouts.CustomEffectLayout;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.customlayouts.CustomLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class DialogCreateCustomBuff extends DialogTemplate
{
    /**
     * Every field and effect row added through addViewToParent, in display order; accept() walks
     * it to copy UI values into customBuff, so a row must leave this list when it is deleted.
     */
    private List<CustomLayout> listCustomLayouts = new ArrayList<>();
    private LinearLayout layoutParent;
    private int marginBottom10, marginBottom5;
    /**
     * Null when the dialog was opened for a new buff; it also decides whether the delete button
     * does anything.
     */
    private String preexistingUUID;
    private CustomBuff customBuff;

    @Override
    public View getRootView(LayoutInflater layoutInflater, ViewGroup container)
    {
        return layoutInflater.inflate(R.layout.dialog_fragment_custom,container,false);
    }

    @Override
    public void onCreate()
    {
        preexistingUUID = getArguments().getString("argumentCustomID");
        customBuff = new CustomBuff("Unnamed Buff");

        // With an ID that is in the buff map, edits go to a CustomBuff built from the stored
        // entry; without an ID, the new buff gets a random UUID as its map key.
        if (preexistingUUID != null)
        {
            if (dataControl.managerClasses.customBuffSet.hashMap.containsKey(preexistingUUID))
                customBuff = new CustomBuff(dataControl.managerClasses.customBuffSet.hashMap.get(preexistingUUID));
        }
        else
            customBuff.uniqueIdentifier = UUID.randomUUID().toString();

        TextView textview_header = rootView.findViewById(R.id.textview_header);
        textview_header.setText("Custom Buff");
        layoutParent = rootView.findViewById(R.id.layout_parent);

        // Pixel values for 10dp and 5dp bottom margins, computed before the detail and effect
        // layouts are built because both use them.
        marginBottom10 = GeneralUtils.getPixelFromDP(mainActivity.getResources(),10);
        marginBottom5 = GeneralUtils.getPixelFromDP(mainActivity.getResources(),5);

        LinearLayout layoutBuffDetails = getLayoutBuffDetails();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        params.setMargins(0, 0, 0, marginBottom10);
        layoutBuffDetails.setLayoutParams(params);
        layoutParent.addView(layoutBuffDetails);

        LinearLayout buttonAdd = rootView.findViewById(R.id.button_add_custom);
        ((TextView)buttonAdd.getChildAt(0)).setText("Add Effect");

        buttonAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCustomEffect(null);
            }
        });

        // Existing effects get a row each and pass the effect in, so the row starts filled; the
        // add button instead passes null for a blank effect.
        if (customBuff.listCustomEffects != null)
        {
            for (CustomEffect customEffect : customBuff.listCustomEffects)
                addCustomEffect(customEffect);
        }

        LinearLayout button_delete = rootView.findViewById(R.id.button_delete);
        button_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteCustomBuff();
            }
        });

        LinearLayout button_accept = rootView.findViewById(R.id.button_finished);
        button_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accept();
            }
        });

        LinearLayout button_cancel = rootView.findViewById(R.id.button_cancel);
        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The shared custom layout has a button_prd that this dialog hides.
        rootView.findViewById(R.id.button_prd).setVisibility(View.GONE);
    }

    /**
     * Adds the view and registers the layout together, so every visible row is also one that
     * accept() will read.
     */
    private void addViewToParent(CustomLayout customLayout, LinearLayout layoutParent, int margin)
    {
        layoutParent.addView(customLayout.getLayout(margin));
        listCustomLayouts.add(customLayout);
    }

    /**
     * Builds one effect row whose callbacks write straight into customBuff.listCustomEffects,
     * creating that list on first use.
     */
    private void addCustomEffect(CustomEffect customEffect)
    {
        CustomEffectLayout customEffectLayout = new CustomEffectLayout(mainActivity,LinearLayout.LayoutParams.WRAP_CONTENT,customEffect)
        {
            @Override
            public void onDelete()
            {
                // Drops the effect from the buff, the view and listCustomLayouts; left in
                // listCustomLayouts, accept() would call setData() and add the effect back.
                if (customBuff.listCustomEffects != null)
                    customBuff.listCustomEffects.remove(getCustomEffect());

                layoutParent.removeView(layout);
                listCustomLayouts.remove(this);
            }

            @Override
            public void setData()
            {
                CustomEffect effect = getCustomEffect();

                if (customBuff.listCustomEffects == null)
                    customBuff.listCustomEffects = new ArrayList<>();

                // Remove-then-add keeps an effect listed once and moves it to the end, so after
                // accept() the list follows row order: with A and B listed and a new C, the three
                // calls give [B,A], then [A,B], then [A,B,C], as long as each row returns an
                // effect equal to its listed one.
                customBuff.listCustomEffects.remove(effect);
                customBuff.listCustomEffects.add(effect);
            }
        };

        addViewToParent(customEffectLayout,layoutParent, marginBottom10);
    }

    /**
     * Builds the top block holding the name and description fields; both start from customBuff's
     * current values and write back only when setData() runs.
     */
    private LinearLayout getLayoutBuffDetails()
    {
        LinearLayout layoutBuffDetails = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.layout_custom_blank, null);

        CustomEditTextLayout editTextBuffName = new CustomEditTextLayout(mainActivity,"Buff Name",customBuff.name)
        {
            @Override
            public void setData()
            {
                customBuff.name = getText();
            }
        };
        addViewToParent(editTextBuffName, layoutBuffDetails,marginBottom5);

        CustomEditTextLayout editTextItemBulk = new CustomEditTextLayout(mainActivity,"Description",customBuff.description)
        {
            @Override
            public void setData()
            {
                customBuff.description = getText();
            }
        };
        addViewToParent(editTextItemBulk, layoutBuffDetails,marginBottom5);

        return layoutBuffDetails;
    }

    private void deleteCustomBuff()
    {
        // A buff that was never saved has no ID, so delete does nothing for it.
        if (preexistingUUID != null)
        {
            new AlertDialog.Builder(mainActivity)
                    .setMessage("Really delete this buff from your database?")
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // The refresh runs while the map still holds the buff; only then are
                            // the map entry and the stored file for databaseID removed.
                            dataControl.managerClasses.refreshCustomBuffToCharacterAndPets(false,characterBuild,preexistingUUID, true);
                            dataControl.managerClasses.customBuffSet.hashMap.remove(preexistingUUID);
                            mainActivity.combinedHelper.deleteCustomFile(customBuff.databaseID);

                            mainActivity.getGuiUpdateControl().onCustomBuffChanged(characterBuild,null);
                            // If the buff list dialog is open under this tag, it reloads so the
                            // deleted buff disappears from it.
                            DialogCustomBuff dialogCustomBuff = (DialogCustomBuff) mainActivity.getSupportFragmentManager().findFragmentByTag("dialogCustomBuff");
                            if (dialogCustomBuff != null)
                                dialogCustomBuff.refreshAfterCustomBuffCreation();
                            dismiss();
                        }
                    })
                    .setNegativeButton(android.R.string.no, null).show();
        }
    }

    public void accept()
    {
        // Copies all field and effect values into customBuff first, since every step below reads
        // from it.
        for (CustomLayout customLayout : listCustomLayouts)
            customLayout.setData();

        // Refresh is called with false before the map entry is replaced and with true after it;
        // keep the put between the two calls.
        dataControl.managerClasses.refreshCustomBuffToCharacterAndPets(false,characterBuild,preexistingUUID, false);

        FileManagementCustom.saveCustomBuff(mainActivity.combinedHelper,customBuff);
        if (customBuff.listCustomEffects != null)
        {
            for (CustomEffect customEffect : customBuff.listCustomEffects)
            {
                // Each effect's reference is mapped to the buff name, so a renamed buff overwrites
                // the earlier names on the next accept.
                dataControl.hashMapBuffIDsToNames.put(customEffect.getReference(dataControl),customBuff.name);
            }
        }

        // Putting under uniqueIdentifier replaces an entry with the same key, or adds a new one.
        dataControl.managerClasses.customBuffSet.hashMap.put(customBuff.uniqueIdentifier,customBuff);

        dataControl.managerClasses.refreshCustomBuffToCharacterAndPets(true,characterBuild,preexistingUUID, false);

        mainActivity.getGuiUpdateControl().onCustomBuffChanged(characterBuild,null);
        Log.e("Pathbuilder 2e","SAVED DESCRIPTION: " + customBuff.name);
        DialogCustomBuff dialogCustomBuff = (DialogCustomBuff) mainActivity.getSupportFragmentManager().findFragmentByTag("dialogCustomBuff");
        if (dialogCustomBuff != null)
            dialogCustomBuff.refreshAfterCustomBuffCreation();
        dismiss();
    }
}

/*
 * Drives the rituals section of a spells screen: the constructor wires the add and print buttons
 * found in the given root view, and updateRituals rebuilds the ritual rows from the character's
 * ritual list, looking each one up in the spell manager's ritual map. Each row is inflated from
 * the shared spell layout with its action and type views hidden, and a remove button is placed in
 * its collapsible detail area. Tapping a row toggles that area through this class's onClick.
 * Removing a ritual asks for confirmation, drops it from the character data, autosaves and then
 * rebuilds the list. All character data is read through the build reference taken at construction.
 */
package com.belsatro.pathbuilder2e.navigation.views.fragmentspells;

import android.content.DialogInterface;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.flexbox.FlexboxLayout;
import com.belsatro.pathbuilder2e.GeneralUtils;
import com.belsatro.pathbuilder2e.MainActivity;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild;
import com.belsatro.pathbuilder2e.backend.data.CharacterData;
import com.belsatro.pathbuilder2e.backend.data.DataControl;
import com.belsatro.pathbuilder2e.backend.data.managers.managerspells.RitualInformation;
import com.belsatro.pathbuilder2e.backend.data.spellcasting.PlayerSpell;
import com.belsatro.pathbuilder2e.backend.export.HtmlRituals;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogRituals;

public class FragmentSpellsRituals implements View.OnClickListener{

    private MainActivity mainActivity;
    private DataControl dataControl;
    private View rootView;
    private CharacterBuild characterBuild;

    public FragmentSpellsRituals(final MainActivity mainActivity, View rootView) {
        this.mainActivity = mainActivity;
        dataControl = mainActivity.getDataControl();
        this.rootView = rootView;
        this.characterBuild = mainActivity.characterBuild;

        LinearLayout layoutButtonAdd = rootView.findViewById(R.id.button_add_ritual);
        // The button layout's first child must be a TextView, because its label is set here in
        // code rather than in the layout.
        TextView textViewAdd = (TextView) layoutButtonAdd.getChildAt(0);
        textViewAdd.setText("Add Ritual");
        // Opens the ritual picker dialog under the tag "dialogRituals"; this class does not
        // refresh the list itself when that dialog closes.
        layoutButtonAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Open the add ritual dialog
                mainActivity.openDialogFragment(new DialogRituals(), "dialogRituals");
            }
        });

        LinearLayout layoutButtonPrint = rootView.findViewById(R.id.button_print_ritual);
        TextView textViewPrint = (TextView) layoutButtonPrint.getChildAt(0);
        textViewPrint.setText("Print");
        layoutButtonPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The HTML is built from the current build on every tap, so the printout reflects
                // the rituals as they stand at that moment.
                String html = new HtmlRituals(dataControl, characterBuild).getHtml();
                GeneralUtils.printHtml(mainActivity, html);
            }
        });
    }

    /**
     * Does nothing while rootView is null. A ritual whose name has no entry in hashMapRituals
     * stays in the character data but gets no row.
     */
    public void updateRituals() {
        if (rootView != null) {
            LinearLayout layoutRituals = rootView.findViewById(R.id.layout_parent_rituals);
            // Clearing first lets this method be called repeatedly, for example after a removal,
            // without duplicating rows.
            layoutRituals.removeAllViews();
            for (PlayerSpell ritualCast : getCharacterData().getListRituals()) {
                RitualInformation ritualInfo = dataControl.managerSpells.hashMapRituals.get(ritualCast.spellName);
                if (ritualInfo != null) {
                    LinearLayout layoutTemp = getRitualLayout(ritualCast, ritualInfo);
                    layoutRituals.addView(layoutTemp);
                }
            }


            // The container is hidden when no row was added, which also covers the case where
            // every saved ritual failed its lookup.
            if (layoutRituals.getChildCount() == 0) {
                layoutRituals.setVisibility(LinearLayout.GONE);
            }
            else {
                layoutRituals.setVisibility(LinearLayout.VISIBLE);
            }
        }
    }

    private LinearLayout getRitualLayout(final PlayerSpell playerSpell, final RitualInformation ritualInformation) {
        // Inflated without a parent, so the layout params are set explicitly below: full width,
        // wrapped height and a 5dp bottom gap between rows.
        LinearLayout layoutHolder = (LinearLayout) mainActivity.getLayoutInflater().inflate(R.layout.layout_spells, null);
        layoutHolder.setBackground(null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, GeneralUtils.getPixelFromDP(mainActivity.getResources(), 5));
        layoutHolder.setLayoutParams(layoutParams);

        TextView textViewName = layoutHolder.findViewById(R.id.textview_name);
        TextView textViewType = layoutHolder.findViewById(R.id.textview_type);
        TextView textViewSpellLevel = layoutHolder.findViewById(R.id.textview_spell_level);

        LinearLayout layoutDetail = layoutHolder.findViewById(R.id.layout_detail);
        LinearLayout layoutActionHolder = layoutHolder.findViewById(R.id.layout_action_holder);
        ImageView imageViewAction = layoutHolder.findViewById(R.id.imageview_action);
        TextView textViewCastAction = layoutHolder.findViewById(R.id.textview_cast);

        FlexboxLayout layoutTraits = layoutHolder.findViewById(R.id.flexbox_traits);
        TextView textViewDescription = layoutHolder.findViewById(R.id.textview_description);

        textViewName.setText(ritualInformation.name);
        // Ritual rows show no cast actions or type, so these views are hidden and take no space.
        layoutActionHolder.setVisibility(View.GONE); //Make actions GONE
        textViewCastAction.setVisibility(View.GONE); //Make actions GONE
        textViewType.setVisibility(View.GONE);

        // The stored description is parsed as HTML, so its markup renders as formatting.
        textViewDescription.setText(Html.fromHtml(ritualInformation.description));
        textViewSpellLevel.setText(Integer.toString(ritualInformation.level));

        // The detail area starts collapsed; onClick below opens and closes it.
        layoutDetail.setVisibility(View.GONE);
        GeneralUtils.addTraitsToFlexbox(layoutTraits, mainActivity, ritualInformation.traits);

        layoutDetail.setVisibility(View.GONE);

        LinearLayout layoutRemove = (LinearLayout) mainActivity.getLayoutInflater().inflate(R.layout.button_single_small, null);
        ((TextView) layoutRemove.getChildAt(0)).setText("Remove Ritual");

        layoutRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(mainActivity)
                        .setTitle("Remove Ritual")
                        .setMessage("Really remove " + ritualInformation.name + " from your known rituals?")
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                try {
                                    // Removes the PlayerSpell captured for this row, then saves
                                    // and rebuilds every row. Any exception is only printed, and
                                    // the dialog still closes.
                                    getCharacterData().getListRituals().remove(playerSpell);
                                    mainActivity.autoSave();
                                    updateRituals();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }})
                        .setNegativeButton(android.R.string.no, null).show();
            }
        });

        layoutDetail.addView(layoutRemove);

        // All rows share this class as their listener; onClick finds the detail area inside
        // whichever row was tapped.
        layoutHolder.setOnClickListener(this);
        return layoutHolder;
    }

    @Override
    public void onClick(View v) {
        // v is the tapped row holder, so this lookup finds that row's own detail area and not
        // another row's.
        LinearLayout layoutDetail = v.findViewById(R.id.layout_detail);

        if (layoutDetail.getVisibility() == LinearLayout.VISIBLE) {
            layoutDetail.setVisibility(LinearLayout.GONE);
        }
        else {
            layoutDetail.setVisibility(LinearLayout.VISIBLE);
        }
    }

    private CharacterData getCharacterData() {
        return characterBuild.getCharacterData();
    }
}

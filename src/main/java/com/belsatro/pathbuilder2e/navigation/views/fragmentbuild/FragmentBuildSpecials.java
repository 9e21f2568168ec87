/*
 * Builds the cards for one character level's specials and free feats. updateFreeFeatsAndSpecials
 * clears both target layouts and then adds specials ahead of free feats. setSpecials splits the
 * level's specials into those with no choice and those needing a choice. addSpecials groups each
 * list so child specials render indented right after their layout parent. addSpecialLayoutAction
 * inflates each card and sends it to the plain layout or the choices layout; choice cards get
 * selection buttons from addSpecialChoice, which recurses into the chosen option's own choices.
 * All data is read from mainActivity.characterBuild on each call.
 */
package com.belsatro.pathbuilder2e.navigation.views.fragmentbuild;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.belsatro.pathbuilder2e.GeneralUtils;
import com.belsatro.pathbuilder2e.MainActivity;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild;
import com.belsatro.pathbuilder2e.backend.data.CharacterData;
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatInformation;
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FreeFeat;
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialInformation;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogSpecials;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class FragmentBuildSpecials {

    /**
     * Clears the previous cards first, so repeated calls for a level don't stack duplicate views.
     * The choices layout starts hidden and only becomes visible if addSpecialLayoutAction adds a
     * card with choices to it.
     */
    public static void updateFreeFeatsAndSpecials(final MainActivity mainActivity, LinearLayout layoutSpecials, LinearLayout layoutChoices, int level) {

        layoutSpecials.removeAllViews();
        layoutChoices.removeAllViews();
        layoutChoices.setVisibility(View.GONE);

        setSpecials(mainActivity, level, layoutSpecials, layoutChoices);
        addFreeFeats(mainActivity, layoutSpecials, layoutChoices, level);

    }

    /**
     * Makes a tap on the card toggle its R.id.layout_detail between VISIBLE and GONE. The detail
     * view is looked up once and captured by the listener, so the layout passed in must already
     * contain it.
     */
    public static void addDetailListener(LinearLayout layout) {
        final LinearLayout layoutDetail = (LinearLayout) layout.findViewById(R.id.layout_detail);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(layoutDetail.getVisibility() == View.VISIBLE ) {
                    layoutDetail.setVisibility(View.GONE);
                } else {
                    layoutDetail.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private static void addFreeFeats(MainActivity mainActivity, LinearLayout layoutSpecials, LinearLayout layoutChoices, int level) {
        CharacterBuild characterBuild = mainActivity.characterBuild;

        // Each free feat granted at this level becomes one card; its feat data is looked up by
        // featID together with the build's remastered flag.
        for (FreeFeat freeFeat : characterBuild.getListFreeFeatsAtLevel(level)) {
            // Inflated with a null root, so the layout params are set by hand: full width with a 5
            // dp bottom margin.
            LinearLayout layoutSpecial = (LinearLayout) mainActivity.getLayoutInflater().inflate(R.layout.layout_specials, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, GeneralUtils.getPixelFromDP(mainActivity.getResources(), 5));
            layoutSpecial.setLayoutParams(layoutParams);
            addDetailListener(layoutSpecial);
            TextView textViewName = (TextView) layoutSpecial.findViewById(R.id.textview_name);
            ImageView imageViewAction = (ImageView) layoutSpecial.findViewById(R.id.imageview_action);
            LinearLayout layoutDetail = (LinearLayout) layoutSpecial.findViewById(R.id.layout_detail);
            TextView textViewDescription = (TextView) layoutSpecial.findViewById(R.id.textview_description);

            FeatInformation featInformation = mainActivity.getDataControl().managerFeats.getFeatInformation(freeFeat.featID, characterBuild.isRemastered());

            // For example, a feat named Toughness with extraInformation "Fighter" is shown as
            // "Free Feat: Toughness (Fighter)"; with null extraInformation the parenthesis part is
            // left off.
            String name = "Free Feat: " + featInformation.name;
            if (freeFeat.extraInformation != null) {
                name += " (" + freeFeat.extraInformation + ")";
            }

            textViewName.setText(name);

            FlexboxLayout flexboxLayout = (FlexboxLayout) layoutSpecial.findViewById(R.id.flexbox_traits);
            // Cleared before traits are added, so a feat with null traits shows an empty trait
            // row.
            flexboxLayout.removeAllViews();
            if (featInformation.traits != null) {
                GeneralUtils.addTraitsToFlexbox(flexboxLayout, mainActivity, featInformation.traits);
            }

            textViewDescription.setText(Html.fromHtml(featInformation.textDescription));
            GeneralUtils.setActionSymbol(mainActivity, imageViewAction, featInformation.action);
            layoutSpecials.addView(layoutSpecial);
        }
    }

    private static void setSpecials(MainActivity mainActivity, int level, LinearLayout layoutSpecials, LinearLayout layoutChoices) {
        CharacterBuild characterBuild = mainActivity.characterBuild;
        ArrayList<String> listSpecialsNoChoice = new ArrayList<>();
        ArrayList<String> listSpecialsChoice = new ArrayList<>();

        // level is 1-based while the array is 0-based, so level 1 reads index 0; a level of 0
        // would index -1 and throw.
        for (String specialInformationRef : characterBuild.hashMapSpecialInformation[level - 1].keySet()) {
            SpecialInformation specialInformation = characterBuild.hashMapSpecialInformation[level - 1].get(specialInformationRef);
            // Specials whose choice map is null are dropped here and never shown. An empty map
            // means the special needs no selection, and a non-empty map means it needs one.
            if(specialInformation.hashMapSpecialChoices != null) {
                if(specialInformation.hashMapSpecialChoices.isEmpty()) {
                    listSpecialsNoChoice.add(specialInformationRef);
                } else {
                    listSpecialsChoice.add(specialInformationRef);
                }
            }
        }

        // Sorting by reference string gives a stable order regardless of hash map iteration, and
        // all no-choice specials are added before the choice specials.
        Collections.sort(listSpecialsNoChoice);
        Collections.sort(listSpecialsChoice);

        addSpecials(mainActivity, listSpecialsNoChoice, level, layoutSpecials, layoutChoices);
        addSpecials(mainActivity, listSpecialsChoice, level, layoutSpecials, layoutChoices);
    }

    private static void addSpecials(MainActivity mainActivity, ArrayList<String> listSpecials, int level, LinearLayout layoutSpecials, LinearLayout layoutSpecialsChoice) {
        CharacterBuild characterBuild = mainActivity.characterBuild;
        // A LinkedHashMap keeps the sorted order of the list for both top-level specials and each
        // parent's children.
        HashMap<String, SpecialInformation> hashMapSpecialInformation = new LinkedHashMap<>();
        HashMap<String, HashMap<String, SpecialInformation>> hashMapSpecialInformationChildren = new HashMap<>();

        for (String specialInformationRef : listSpecials) {
            SpecialInformation specialInformation = characterBuild.hashMapSpecialInformation[level - 1].get(specialInformationRef);

            // A special with no layout parent is top-level. Any other special is filed under its
            // parentSpecialIDForLayout, to be drawn beneath that parent.
            if (specialInformation.parentSpecialIDForLayout == null) {
                hashMapSpecialInformation.put(specialInformationRef, specialInformation);
            } else {
                if (!hashMapSpecialInformationChildren.containsKey(specialInformation.parentSpecialIDForLayout)) {
                    hashMapSpecialInformationChildren.put(specialInformation.parentSpecialIDForLayout, new LinkedHashMap<String, SpecialInformation>());
                }
                hashMapSpecialInformationChildren.get(specialInformation.parentSpecialIDForLayout).put(specialInformationRef, specialInformation);
            }
        }

        // A child group is drawn only right after a top-level special from this same list whose
        // reference equals its parent ID. A group with no such parent here produces no views.
        for (String specialInformationRef : hashMapSpecialInformation.keySet()) {
            addSpecialLayoutAction(mainActivity, specialInformationRef, hashMapSpecialInformation.get(specialInformationRef), level, layoutSpecials, layoutSpecialsChoice, 0);
            if (hashMapSpecialInformationChildren.containsKey(specialInformationRef)) {
                HashMap<String, SpecialInformation> childMap = hashMapSpecialInformationChildren.get(specialInformationRef);
                for (String childRef : childMap.keySet()) {
                    // Children get a 30 dp left indent, which also switches addSpecialLayoutAction
                    // into child mode.
                    addSpecialLayoutAction(mainActivity, childRef, childMap.get(childRef), level, layoutSpecials, layoutSpecialsChoice, 30);
                }
            }
        }
    }

    /**
     * Builds one card. With indent 0 the card is a collapsible top-level entry. With any other
     * indent it is a child that always shows only its description.
     */
    private static void addSpecialLayoutAction(MainActivity mainActivity, String specialInformationRef, SpecialInformation specialInformation, int level, LinearLayout layoutSpecials, LinearLayout layoutSpecialsChoice, int indent) {
        LinearLayout layoutSpecial = (LinearLayout) mainActivity.getLayoutInflater().inflate(R.layout.layout_specials, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The left margin is the indent converted from dp, and the bottom gap is 5 dp.
        layoutParams.setMargins(GeneralUtils.getPixelFromDP(mainActivity.getResources(), indent), 0, 0, GeneralUtils.getPixelFromDP(mainActivity.getResources(), 5));
        layoutSpecial.setLayoutParams(layoutParams);
        TextView textViewName = (TextView) layoutSpecial.findViewById(R.id.textview_name);
        ImageView imageViewAction = (ImageView) layoutSpecial.findViewById(R.id.imageview_action);

        // indented child specials only show their description, not their own header or toggle
        if (indent != 0) {
            LinearLayout layoutTop = (LinearLayout) layoutSpecial.findViewById(R.id.layout_specials_top);
            LinearLayout layoutDetail = (LinearLayout) layoutSpecial.findViewById(R.id.layout_detail);
            layoutTop.setVisibility(View.GONE);
            layoutDetail.setVisibility(View.VISIBLE);
        } else {
            addDetailListener(layoutSpecial);
        }

        TextView textViewDescription = (TextView) layoutSpecial.findViewById(R.id.textview_description);

        String name = "";
        if (specialInformation.name != null) {
            name = specialInformation.name;
        }

        // Capitalises the first letter, so "darkvision" becomes "Darkvision". For an empty name,
        // substring(0, 1) throws StringIndexOutOfBoundsException; it is caught and logged, and the
        // name stays empty.
        try {
            name = name.substring(0, 1).toUpperCase() + name.substring(1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        textViewName.setText(name);
        // The description is parsed as HTML, so markup in textDescription is rendered rather than
        // shown literally.
        textViewDescription.setText(Html.fromHtml(specialInformation.textDescription));

        FlexboxLayout flexboxLayout = (FlexboxLayout) layoutSpecial.findViewById(R.id.flexbox_traits);
        flexboxLayout.removeAllViews();
        if(specialInformation.flags != null) {
            GeneralUtils.addTraitsToFlexbox(flexboxLayout, mainActivity, specialInformation.flags);
        }
        GeneralUtils.setActionSymbol(mainActivity, imageViewAction, specialInformation.action);

        // The choice map is non-null here because setSpecials filtered out null maps. Cards
        // needing a selection get their buttons first, then go into the choices layout, which is
        // then made visible.
        if (specialInformation.hashMapSpecialChoices.isEmpty()) {
            layoutSpecials.addView(layoutSpecial);
        } else {
            addSpecialChoice(mainActivity, specialInformation, level, specialInformationRef, layoutSpecial, 0);
            layoutSpecialsChoice.addView(layoutSpecial);
            layoutSpecialsChoice.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds one button per choice key inside the card's R.id.layout_parent and shows the saved
     * selection, or "Not Selected" in red. When a selection resolves, the method calls itself with
     * the selected option and its reference at indent + 20, so nested choice buttons land in the
     * same card at 20, then 40 dp, and so on.
     */
    private static void addSpecialChoice(final MainActivity mainActivity, SpecialInformation specialInformation, final int level, final String specialInformationRef, LinearLayout layoutSpecial, int indent) {
        CharacterData characterData = mainActivity.characterBuild.getCharacterData();

        for (String specialChoiceRef : specialInformation.hashMapSpecialChoices.keySet()) {
            final LinearLayout button = (LinearLayout) mainActivity.getLayoutInflater().inflate(R.layout.button_standard, null);
            // At indent 0 the button keeps the default params from an inflate with a null root.
            // Nested buttons get a left margin in dp, but their top margin of 5 is in raw pixels.
            if (indent > 0) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(GeneralUtils.getPixelFromDP(mainActivity.getResources(), indent), 5, 0, 0);
                button.setLayoutParams(layoutParams);
            }

            ImageView imageView = (ImageView) button.findViewById(R.id.button_icon);
            imageView.setVisibility(View.GONE);

            LinearLayout layoutTemp = (LinearLayout) layoutSpecial.findViewById(R.id.layout_parent);
            layoutTemp.addView(button);

            TextView textViewHeader = (TextView) button.findViewById(R.id.textview_header);
            textViewHeader.setText(specialChoiceRef);
            final TextView textViewSelection = (TextView) button.findViewById(R.id.text_view_selection);
            // Copied into a final local so the anonymous click listener can capture the current
            // key.
            final String finalSpecialChoiceRef = specialChoiceRef;
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is told which choice to edit through three arguments: the level,
                    // the owning special's reference and the choice key.
                    DialogSpecials dialogSpecials = new DialogSpecials();
                    Bundle args = new Bundle();
                    args.putInt("argumentLevel", level);
                    Log.e("Pathbuilder 2e", "OPENING BUTTON SPECIALINFORMATIONREF " + specialInformationRef);
                    Log.e("Pathbuilder 2e", "OPENING BUTTON SPECIALCHOICEREF " + finalSpecialChoiceRef);
                    args.putString("argumentSpecialInformationRef", specialInformationRef);
                    args.putString("argumentSpecialChoiceRef", finalSpecialChoiceRef);
                    dialogSpecials.setArguments(args);
                    mainActivity.openDialogFragment(dialogSpecials, "dialogSpecials");
                }
            });

            // The saved selection is looked up by special reference plus choice key. In nested
            // calls the special reference is the selected parent option's reference.
            String specialSelectionRef = characterData.getSpecialSelection(specialInformationRef, specialChoiceRef);
            if (specialSelectionRef != null) {
                // The stored reference is resolved through getHashMapSpecialChoices with the
                // build. If no option matches it, the button shows "Not Selected", the same as
                // when nothing was saved.
                SpecialInformation specialSelectionObject = specialInformation.getHashMapSpecialChoices(mainActivity.characterBuild, specialChoiceRef).get(specialSelectionRef);
                if (specialSelectionObject != null) {
                    String name = "";
                    if (specialSelectionObject.name != null) {
                        name = specialSelectionObject.name;
                    }

                    // An empty name is checked explicitly here, because substring(0, 1) would
                    // throw on it.
                    if (name.isEmpty()) {
                        textViewSelection.setText(name);
                    } else {
                        textViewSelection.setText(name.substring(0, 1).toUpperCase() + name.substring(1));
                    }
                    textViewSelection.setTextColor(mainActivity.getResources().getColor(R.color.standard_text));
                    // nested choices of the selected option are listed below, further indented
                    addSpecialChoice(mainActivity, specialSelectionObject, level, specialSelectionRef, layoutSpecial, indent + 20);
                } else {
                    textViewSelection.setText("Not Selected");
                    textViewSelection.setTextColor(mainActivity.getResources().getColor(R.color.red));
                }
            } else {
                textViewSelection.setText("Not Selected");
                textViewSelection.setTextColor(mainActivity.getResources().getColor(R.color.red));
            }
        }
    }

}

/*
 * Creates a new familiar or edits an existing one, chosen by whether a pet reference argument is
 * passed. A missing reference makes onCreate generate a random UUID key and add a "Familiar" pet
 * under it immediately. A specific-familiar spinner appears only when the owner has enough
 * familiar abilities for the cheapest specific familiar and the pet is not a simple pet. Spinner
 * changes are applied to the build at once through managerPets, and setFamiliarDetails renders the
 * chosen familiar's description, specials and granted abilities. Nickname and the swimmer checkbox
 * are written to the pet only when accept runs.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.belsatro.pathbuilder2e.GeneralUtils;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.custom.CustomSpecial;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.FamiliarSpecific;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.GrantedAbility;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.PetCharacterBuild;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.PetData;
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialInformation;
import com.belsatro.pathbuilder2e.navigation.DialogTemplate;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.adapters.FamiliarAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

public class DialogPetFamiliar extends DialogTemplate {

    /**
     * Bundle key for the pet's key in hashMapPetCharacterBuilds; when it is absent, a new familiar
     * is created.
     */
    public static final String ARGUMENT_PET_REFERENCE = "argumentPetReference";
    private String petReference;

    private EditText editTextNickname;
    private CheckBox checkBoxSwimmer;

    private PetData petData;
    private PetCharacterBuild petCharacterBuild;

    private LinearLayout layoutFamiliarDetails;

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_fragment_pet_familiar, container, false);
    }

    @Override
    public void onCreate(){
        petReference = getArguments().getString(ARGUMENT_PET_REFERENCE);
        if(petReference==null){
            // The new pet is stored in the build before the user accepts, so it already exists
            // under this key while the dialog is open.
            petReference = UUID.randomUUID().toString();
            dataControl.managerPets.addNewPet(characterBuild, "Familiar", petReference, 1);
            petCharacterBuild = characterBuild.hashMapPetCharacterBuilds.get(petReference);
            petData = (PetData) petCharacterBuild.getCharacterData();
        } else {
            petCharacterBuild = characterBuild.hashMapPetCharacterBuilds.get(petReference);
            petData = petCharacterBuild.getPetData();
        }

        layoutFamiliarDetails = rootView.findViewById(R.id.layout_familiar_details);

        editTextNickname = rootView.findViewById(R.id.edittext_nickname);
        editTextNickname.setText(petData.getNickname());

        checkBoxSwimmer = rootView.findViewById(R.id.checkbox_swimmer);
        // The swimmer checkbox is bound to the pet's switchA flag, both when it is loaded here and
        // when it is saved in accept.
        checkBoxSwimmer.setChecked(petData.isSwitchA());

        LinearLayout spinnerLayout = rootView.findViewById(R.id.spinner_specific);

        // For example, if the specific familiars require 3 and 5 abilities, getMinReq gives 3 and
        // an owner with 2 abilities gets no spinner. A simple pet never gets one.
        if(PetCharacterBuild.getNumAFamiliarAbilities(characterBuild) < getMinReq() || petData.isSimplePet()) {
            spinnerLayout.setVisibility(View.GONE);
        } else {
            List<FamiliarSpecific> listFamiliars = new ArrayList<>();
            // Only specific familiars whose ability requirement the owner meets are offered.
            for(FamiliarSpecific familiarSpecific : dataControl.managerPets.hashMapSpecificFamiliars.values()){
                if(dataControl.managerPets.isSpecificFamiliarLegal(characterBuild, familiarSpecific.req)){
                    listFamiliars.add(familiarSpecific);
                }
            }
            Collections.sort(listFamiliars, new Comparator<FamiliarSpecific>() {
                public int compare(FamiliarSpecific o1, FamiliarSpecific o2) {
                    return o1.name.compareTo(o2.name);
                }
            });

            FamiliarSpecific familiarSpecific = new FamiliarSpecific();
            familiarSpecific.name = "Generic Familiar";
            // The placeholder is inserted after sorting so it always sits at index 0. The listener
            // below treats position 0 as having no specific familiar, and the placeholder's id is
            // never read.
            listFamiliars.add(0, familiarSpecific);

            Spinner spinnerFamiliar = (Spinner) spinnerLayout.getChildAt(0);
            final FamiliarAdapter familiarAdapter = new FamiliarAdapter(mainActivity, listFamiliars);
            spinnerFamiliar.setAdapter(familiarAdapter);
            // A saved specific familiar is preselected by its id, and its details are shown
            // straight away.
            if(petData.getFamiliarSpecific()!=null){
                spinnerFamiliar.setSelection(familiarAdapter.getIndex(petData.getFamiliarSpecific()));
                layoutFamiliarDetails.setVisibility(View.VISIBLE);
                setFamiliarDetails();
            } else {
                layoutFamiliarDetails.setVisibility(View.GONE);
            }
            spinnerFamiliar.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The old familiar is always cleared before the new one is set. The callback a
                    // Spinner sends after layout for the preselected item therefore clears and
                    // reapplies the same familiar.
                    dataControl.managerPets.clearOldFamiliar(characterBuild, petCharacterBuild);
                    if(position==0){
                        dataControl.managerPets.setSpecificFamiliar(characterBuild, petCharacterBuild, null);
                        layoutFamiliarDetails.setVisibility(View.GONE);
                    } else {
                        dataControl.managerPets.setSpecificFamiliar(characterBuild, petCharacterBuild, familiarAdapter.getFamiliarInformation(position).id);
                        layoutFamiliarDetails.setVisibility(View.VISIBLE);
                        setFamiliarDetails();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }

        LinearLayout buttonAccept = rootView.findViewById(R.id.button_finished);
        buttonAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accept();
            }
        });
    }

    /**
     * Reads the chosen id from petData rather than from the spinner, so it must run after
     * setSpecificFamiliar has stored it. Each section is emptied with removeAllViews before being
     * filled, so repeated calls replace entries rather than adding to them.
     */
    private void setFamiliarDetails(){
        if(petData.getFamiliarSpecific()==null){
            return;
        }
        FamiliarSpecific familiarSpecific = dataControl.managerPets.hashMapSpecificFamiliars.get(petData.getFamiliarSpecific());
        if(familiarSpecific!=null){
            String description = "" + familiarSpecific.description;
            description += "<br><br>Required Abilities: " + familiarSpecific.req;
            TextView textviewDescription = rootView.findViewById(R.id.textview_description);
            textviewDescription.setText(Html.fromHtml(description));

            LinearLayout layoutSpecials = rootView.findViewById(R.id.layout_specials);
            layoutSpecials.removeAllViews();

            for(String specialID : familiarSpecific.listSpecial){
                // Specials are looked up in the "Universal" set; IDs not found there are skipped
                // silently.
                SpecialInformation specialInformation = dataControl.managerSpecials.getSpecials(characterBuild, "Universal").get(specialID);
                if(specialInformation!=null){
                    RelativeLayout layoutSpecial = (RelativeLayout) mainActivity.getLayoutInflater().inflate(R.layout.layout_action, null);
                    layoutSpecials.addView(layoutSpecial);

                    TextView textViewName = layoutSpecial.findViewById(R.id.textview_name);
                    ImageView imageViewAction = layoutSpecial.findViewById(R.id.imageview_action);
                    FlexboxLayout flexboxLayout = layoutSpecial.findViewById(R.id.flexbox_traits);
                    TextView textviewDescription2 = layoutSpecial.findViewById(R.id.textview_description);

                    textViewName.setText(specialInformation.name);
                    GeneralUtils.setActionSymbol(mainActivity, imageViewAction, specialInformation.action);
                    // Traits are added only when flags is set; custom specials pass their traits
                    // without such a check.
                    if(specialInformation.flags!=null) {
                        GeneralUtils.addTraitsToFlexbox(flexboxLayout, mainActivity, specialInformation.flags);
                    }
                    textviewDescription2.setText(Html.fromHtml(specialInformation.textDescription));
                }
            }
            for(CustomSpecial customSpecial : familiarSpecific.listCustomSpecials){
                RelativeLayout layoutAction = (RelativeLayout) mainActivity.getLayoutInflater().inflate(R.layout.listview_item_multiuse_actions, null);
                layoutSpecials.addView(layoutAction);

                TextView textViewName = layoutAction.findViewById(R.id.textview_name);
                ImageView imageViewAction = layoutAction.findViewById(R.id.imageview_action);
                FlexboxLayout flexboxLayout2 = layoutAction.findViewById(R.id.flexbox_traits);
                TextView textViewDescription = layoutAction.findViewById(R.id.textview_description);

                textViewName.setText(customSpecial.name);
                GeneralUtils.setActionSymbol(mainActivity, imageViewAction, customSpecial.actions);
                GeneralUtils.addTraitsToFlexbox(flexboxLayout2, mainActivity, customSpecial.traits);
                textViewDescription.setText(Html.fromHtml(customSpecial.description));
            }

            LinearLayout layoutGranted = rootView.findViewById(R.id.layout_awarded);
            layoutGranted.removeAllViews();
            if(familiarSpecific.listGranted.size() > 0){
                for(GrantedAbility grantedAbility : familiarSpecific.listGranted){
                    TextView textViewEntry = (TextView) mainActivity.getLayoutInflater().inflate(R.layout.text_view_small, null);
                    layoutGranted.addView(textViewEntry);
                    textViewEntry.setText(""+grantedAbility.getGrantedAbilityDisplayDetails());
                }
            }
        } else {
            // An id with no matching entry in hashMapSpecificFamiliars is only logged, and the
            // detail views keep their previous contents.
            Log.e("Pathbuilder 2e" ,"NULL FAMILIAR "+petData.getFamiliarSpecific());
        }
    }

    /**
     * Returns the smallest ability requirement among all specific familiars. It returns 100 when
     * there are none, which in practice keeps the spinner hidden.
     */
    private int getMinReq(){
        int minReq = 100;
        for(FamiliarSpecific familiarSpecific : dataControl.managerPets.hashMapSpecificFamiliars.values()){
            if(familiarSpecific.req < minReq){
                minReq = familiarSpecific.req;
            }
        }
        return minReq;
    }

    private void accept(){
        String nickname = editTextNickname.getText().toString();
        // An empty nickname is saved as "Unnamed". Text made only of spaces is not empty and is
        // kept as typed.
        if(nickname.length()==0){
            nickname = "Unnamed";
        }
        petData.setNickname(nickname);
        petData.setSwitchA(checkBoxSwimmer.isChecked());
        // Observers are notified under this pet's own key, which may be the UUID generated in
        // onCreate.
        mainActivity.getGuiUpdateControl().onPetChanged(characterBuild, petReference);
        mainActivity.autoSave();
        dismiss();
    }
}

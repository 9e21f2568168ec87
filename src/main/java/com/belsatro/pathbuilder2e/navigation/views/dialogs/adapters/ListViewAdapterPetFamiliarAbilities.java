/*
 * Lists familiar abilities by name, with those the pet qualifies for first and the rest after
 * them, shown in red. Names come from getAllFamiliarAbilities and are split by
 * getListEligibleFamiliarAbilities. Each row looks its ability up by name and the remaster setting
 * when drawn. Unlike the other adapters, selection here only records a name and opens no panel.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs.adapters;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belsatro.pathbuilder2e.MainActivity;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.FamiliarAbility;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.PetCharacterBuild;
import com.belsatro.pathbuilder2e.navigation.ListViewAdapterTemplate;

import java.util.ArrayList;

public class ListViewAdapterPetFamiliarAbilities extends ListViewAdapterTemplate {

    /**
     * Kept so getView can colour each row by eligibility.
     */
    private ArrayList<String> listEligible;

    public ListViewAdapterPetFamiliarAbilities(MainActivity parentActivity, CharacterBuild characterBuild, PetCharacterBuild petCharacterBuild,
                                               String petName, String currentSelection){
        super(parentActivity);

        this.currentSelection = currentSelection;

        ArrayList<String> listAll = parentActivity.getDataControl().managerPets.getAllFamiliarAbilities(characterBuild);

        listEligible = parentActivity.getDataControl().managerPets.getListEligibleFamiliarAbilities(characterBuild, petCharacterBuild, petName, listAll);

        ArrayList<String> listIneligible = new ArrayList<>();
        // A single pass keeps the manager's order within each group. For example, all [A, B, C]
        // with eligible [B] give [B, A, C].
        for (String search : listAll){
            if (listEligible.contains(search)){
                listItems.add(search);
            } else {
                listIneligible.add(search);
            }
        }

        listItems.addAll(listIneligible);

        // The selection is passed to the template's setter once listItems holds every name.
        setCurrentSelection(currentSelection);

    }

    /**
     * Only the selected name changes; nothing on screen is updated here.
     */
    public void onItemSelected(View v, int position){


        if (listItems.size() > position){
            currentSelection = listItems.get(position);
        }

    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = this.mainActivity.getLayoutInflater();
        ViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_pet_familiar_ability, null);

            holder = new ViewHolder();

            holder.textviewTitle = convertView.findViewById(R.id.textview_title);
            holder.textviewReqs = convertView.findViewById(R.id.textview_reqs);
            holder.textviewDescription = convertView.findViewById(R.id.textview_description);

            convertView.setTag(holder);

        }
        else {

            holder = (ViewHolder) convertView.getTag();
        }

        if (listItems.size() > position){

            String abilityName = listItems.get(position);
            // The lookup's result is used without a null check, so every name in listItems must
            // resolve to an ability for the current remaster setting.
            FamiliarAbility ability = mainActivity.getDataControl().managerPets.getFamiliarAbility(getCharacterData().isRemastered(), abilityName);

            // Main text displayed - name of ability
            holder.textviewTitle.setText(ability.getAdjustedName());
            holder.textviewDescription.setText(Html.fromHtml(ability.description));

            // An empty requirements string hides that line, so a recycled row does not show
            // another ability's requirements.
            if (ability.reqs.length() > 0){
                holder.textviewReqs.setVisibility(View.VISIBLE);
                holder.textviewReqs.setText(Html.fromHtml("<b>Requirements</b> " + ability.reqs));
            } else {
                holder.textviewReqs.setVisibility(View.GONE);
            }

            // All three texts are recoloured on every bind, so a recycled row never keeps red from
            // an ineligible ability.
            if (listEligible.contains(abilityName)){
                holder.textviewTitle.setTextColor(mainActivity.getResources().getColor(R.color.standard_text));
                holder.textviewDescription.setTextColor(mainActivity.getResources().getColor(R.color.standard_text));
                holder.textviewReqs.setTextColor(mainActivity.getResources().getColor(R.color.standard_text));
            } else {
                holder.textviewTitle.setTextColor(mainActivity.getResources().getColor(R.color.red));
                holder.textviewDescription.setTextColor(mainActivity.getResources().getColor(R.color.red));
                holder.textviewReqs.setTextColor(mainActivity.getResources().getColor(R.color.red));
            }

        }

        return convertView;
    }

    private class ViewHolder {
        TextView textviewTitle;
        TextView textviewReqs;
        TextView textviewDescription;
    }

}

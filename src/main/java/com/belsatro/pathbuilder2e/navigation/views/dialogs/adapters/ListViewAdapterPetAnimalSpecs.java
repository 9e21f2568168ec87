/*
 * Lists animal specializations with those the pet may take first, followed by the rest, whose
 * names are drawn in red. All enabled specializations are filtered by getListEligibleSpecs for the
 * given type and pet data. The legal list is kept so getView can colour each name. Selection and
 * the expandable detail panel work as in the other pet adapters: getView opens a panel only for
 * the selected instance, unless onItemSelected has recorded that the user collapsed it.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsatro.pathbuilder2e.MainActivity;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild;
import com.belsatro.pathbuilder2e.backend.data.DataControl;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.AnimalSpecialization;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.PetCharacterBuild;

import java.util.ArrayList;
import java.util.List;

public class ListViewAdapterPetAnimalSpecs extends BaseAdapter {

	public MainActivity mainActivity;
	public ArrayList<AnimalSpecialization> listItems = new ArrayList<>();
	public AnimalSpecialization currentSelection;
	/**
	 * Used by getView to choose each name's colour.
	 */
	private List<AnimalSpecialization> listLegal;
	private boolean detailHidden = false;


	public ListViewAdapterPetAnimalSpecs(String type, MainActivity parentActivity,
                                   CharacterBuild characterData, PetCharacterBuild petCharacterBuild, AnimalSpecialization currentSelection) {

        this.mainActivity = parentActivity;
        this.currentSelection = currentSelection;

        List<AnimalSpecialization> listPetAll = new ArrayList<>(getDataControl().managerPets.getListEnabledSpecializations(characterData));
        listLegal = getDataControl().managerPets.getListEligibleSpecs(type, petCharacterBuild.getPetData(), listPetAll);
        // Legal entries go first, in the order the eligibility check returned them. For example,
        // all specializations [A, B, C, D] with legal [C, A] give [C, A, B, D], with B and D shown
        // in red.
        listItems.addAll(listLegal);

        List<AnimalSpecialization> listIllegal = new ArrayList<>();

        // Membership is tested with contains, so it depends on how AnimalSpecialization defines
        // equality.
        for (AnimalSpecialization specialization : listPetAll){
            if (!listLegal.contains(specialization)) {
                listItems.add(specialization);
            }
        }

    }

	private DataControl getDataControl(){
		return mainActivity.getDataControl();
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return listItems.get(position);
	}

	@Override
	public long getItemId(int position) {
	
		// Every row reports id 0.
		return 0;
	}
	
	/**
	 * Returns 0 for an item not in the list, so the first row is the fallback.
	 */
	public int getPositionOfItem(AnimalSpecialization selectedItem){
		if (listItems.contains(selectedItem)){
			return listItems.indexOf(selectedItem);
		}
		return 0;
	}

    /**
     * The tapped row's panel is flipped and its new state is stored in detailHidden, so a
     * collapsed selection stays collapsed when rows are redrawn.
     */
    public void onItemSelected(View v, int position){

        ViewHolder holder = (ViewHolder) v.getTag();

        if (holder.layoutDetail.getVisibility() == View.VISIBLE){
            holder.layoutDetail.setVisibility(View.GONE);
        } else {
            holder.layoutDetail.setVisibility(View.VISIBLE);
        }

        if (listItems.size() > position){
            currentSelection = listItems.get(position);
            detailHidden = holder.layoutDetail.getVisibility() != View.VISIBLE;
        }

    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		LayoutInflater inflater = this.mainActivity.getLayoutInflater();
		ViewHolder holder;
		
		if (convertView == null) {
            // Inflate a particular layout
			convertView = inflater.inflate(R.layout.listitem_pet_animal_spec, null);

            // configure view holder
			holder = new ViewHolder();
			holder.textViewName = (TextView) convertView.findViewById(R.id.textview_name);
			holder.layoutDetail = (LinearLayout) convertView.findViewById(R.id.layout_detail);
			holder.textViewCopyright = (TextView) convertView.findViewById(R.id.textview_copyright);
			holder.textViewDescription = (TextView) convertView.findViewById(R.id.textview_description);

			convertView.setTag(holder);
        }
		else {

			holder = (ViewHolder) convertView.getTag();
		}

        // Positions past the end are left unbound.
        if (listItems.size() > position){
            AnimalSpecialization advancement = listItems.get(position);

            // Main text displayed - name of specialization
            holder.textViewName.setText(advancement.name);
            holder.textViewDescription.setText(advancement.description);
            holder.textViewCopyright.setText(getDataControl().managerCopyright.getCopyrightDetails(advancement.src));

            // Determine what information to show based on what item is selected
            if (currentSelection == advancement && !detailHidden) {
                holder.layoutDetail.setVisibility(View.VISIBLE);
            } else {
                holder.layoutDetail.setVisibility(View.GONE);
            }

            // Each row's colour is set on every bind, because a recycled row could still hold red
            // text from an illegal entry.
            if (listLegal.contains(advancement)){
                holder.textViewName.setTextColor(mainActivity.getResources().getColor(R.color.standard_text));
            } else {
                holder.textViewName.setTextColor(mainActivity.getResources().getColor(R.color.red));
            }

        }
		
		return convertView;
	}

    private class ViewHolder {
        TextView textViewName;
        LinearLayout layoutDetail;
        TextView textViewCopyright;
        TextView textViewDescription;
    }

}

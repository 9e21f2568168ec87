package com.belsatro.pathbuilder2e.navigation.views.dialogs.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.belsatro.pathbuilder2e.GeneralUtils;
import com.belsatro.pathbuilder2e.MainActivity;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild;
import com.belsatro.pathbuilder2e.backend.data.DataControl;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.AnimalAdvancement;

import java.util.ArrayList;

public class ListViewAdapterPetAnimalAdvancements extends BaseAdapter {

	public MainActivity mainActivity;
	public ArrayList<AnimalAdvancement> listItems = new ArrayList<>();
	public AnimalAdvancement currentSelection;
	private boolean detailHidden = false;


	public ListViewAdapterPetAnimalAdvancements(MainActivity parentActivity, CharacterBuild characterData, AnimalAdvancement currentSelection) {

        this.mainActivity = parentActivity;
        this.currentSelection = currentSelection;

        // Copied into a new ArrayList, so the adapter's list is separate from the one the manager
        // returned.
        listItems = new ArrayList<>(getDataControl().managerPets.getListEnabledAdvancements(characterData));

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
	
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}
	
	/**
	 * An item that is not in the list, null included, maps to position 0, so callers fall back to
	 * the first row. A duplicate maps to its first occurrence.
	 */
	public int getPositionOfItem(AnimalAdvancement selectedItem){
		if (listItems.contains(selectedItem)){
			return listItems.indexOf(selectedItem);
		}
		return 0;
	}

    /**
     * The panel of the tapped view is flipped first; detailHidden then copies its new state so
     * that redrawn rows keep it closed or open.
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
			convertView = inflater.inflate(R.layout.listitem_pet_animal_advancement, null);

            // configure view holder
			holder = new ViewHolder();
			holder.textViewName = (TextView) convertView.findViewById(R.id.textview_name);
			holder.flexboxLayoutTraits = convertView.findViewById(R.id.flexbox_traits);
			holder.layoutDetail = (LinearLayout) convertView.findViewById(R.id.layout_detail);
			holder.textViewCopyright = (TextView) convertView.findViewById(R.id.textview_copyright);
			holder.textViewDescription = (TextView) convertView.findViewById(R.id.textview_description);

			convertView.setTag(holder);


        }
		else {

			holder = (ViewHolder) convertView.getTag();
		}

        // Positions past the end of the list leave the row unbound rather than throwing.
        if (listItems.size() > position){
            AnimalAdvancement advancement = listItems.get(position);

            // Main text displayed - name of advancement
            holder.textViewName.setText(advancement.name);
            holder.textViewDescription.setText(advancement.description);
            holder.textViewCopyright.setText(getDataControl().managerCopyright.getCopyrightDetails(advancement.source));

            // Recycled rows keep the old chips, so they are cleared before the new traits are
            // added.
            holder.flexboxLayoutTraits.removeAllViews();
            if (advancement.traits != null) {
                GeneralUtils.addTraitsToFlexbox(holder.flexboxLayoutTraits,
                        mainActivity, advancement.traits);
            }

            // Determine what information to show based on what item is selected
            if (currentSelection == advancement && !detailHidden) {
                // The check uses ==, so currentSelection must be the very instance held in
                // listItems, not merely an equal one.
                holder.layoutDetail.setVisibility(View.VISIBLE);
            } else {
                holder.layoutDetail.setVisibility(View.GONE);
            }

        }
		
		return convertView;
	}

    private class ViewHolder {
        TextView textViewName;
        FlexboxLayout flexboxLayoutTraits;
        LinearLayout layoutDetail;
        TextView textViewCopyright;
        TextView textViewDescription;
    }

}

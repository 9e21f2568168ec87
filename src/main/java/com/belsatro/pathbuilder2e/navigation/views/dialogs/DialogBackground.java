/*
 * Shows a dialog for choosing a character background, with a category menu, four filter spinners
 * and a list of backgrounds. onCreate builds the menu, gathers the free feats that the backgrounds
 * grant for the feat spinner, then wires the list adapter, spinners and buttons, and finally
 * re-selects the current choice. Every filter and menu change is passed to
 * ListViewAdapterBackgrounds, which holds the current selection. accept applies that selection to
 * the build only when it differs from the stored background.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.managers.managerbackground.BackgroundInformation;
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatInformation;
import com.belsatro.pathbuilder2e.navigation.DialogTemplate;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.adapters.ListViewAdapterBackgrounds;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.dialogextras.DialogMenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DialogBackground extends DialogTemplate {
	//Widgets;
	private Spinner spinnerFeats;
	/**
	 * Each spinner starts on an "All" entry at position 0; setFiltered treats any higher position
	 * as an active filter.
	 */
	private Spinner spinnerAbiltiies;
	private Spinner spinnerRarity;
	private Spinner spinnerSkills;
	private ListViewAdapterBackgrounds listViewAdapterBackgrounds;
	/**
	 * buttonCustom is shown only while the Custom menu item is active; layoutFilters follows the
	 * menu's filter toggle.
	 */
	private LinearLayout layoutFilters,buttonCustom;
	private ListView listView;
	/**
	 * Label and id of the sentinel feat row at the top of the feat spinner; matching it clears the
	 * feat filter.
	 */
	private static String FEAT_NONE="All Feats";
	private DialogMenu dialogMenu;
	@Override
	public View getRootView(LayoutInflater inflater,ViewGroup container){
		return inflater.inflate(R.layout.dialog_fragment_background, container, false);
	}
	@Override
	public void onCreate(){
		layoutFilters = (LinearLayout)rootView.findViewById(R.id.layout_filters);
		// The current background's category sets both the menu item shown first and the adapter's
		// starting category.
		int currentCategory=dataControl.managerBackgrounds.getCurrentBackground(characterBuild).category;
		LinearLayout layoutHolder=(LinearLayout)rootView.findViewById(R.id.layout_menu_holder);
		String [] menuItems={"General","Regional","Campaign","Custom","All"};
		dialogMenu=new DialogMenu(mainActivity, menuItems, currentCategory, true){
			@Override
			public void onMenuItemClicked(int selection) {
				// Switching category drops the current selection before refiltering.
				listViewAdapterBackgrounds.currentSelection=null;
	    		listViewAdapterBackgrounds.filterBackgrounds(selection);
				// Index 3 is "Custom" in menuItems, the only category where custom backgrounds can
				// be added.
				if (selection==3){
					buttonCustom.setVisibility(View.VISIBLE);
				} else {
					buttonCustom.setVisibility(View.GONE);
				}
			}
			@Override
			public void onFilterClicked(boolean open) {
				if (open){
					layoutFilters.setVisibility(View.VISIBLE);
				}else{
					layoutFilters.setVisibility(View.GONE);
				}
			}
		};
		layoutHolder.addView(dialogMenu.layout);


		// Filters open already when the activity last left them open.
		if (mainActivity.filtersOpen){
			layoutFilters.setVisibility(View.VISIBLE);
		}

	    //Get info to build the Feat Filter Spinner;
		List<String> feats=new ArrayList<>();
		List<FeatInformation>listFeats=new ArrayList<>();

		// Collects each distinct free feat id once across all backgrounds for the build's
		// remastered setting; the list lookup makes this quadratic in the number of backgrounds.
		for (BackgroundInformation background:dataControl.managerBackgrounds.getMapBackgroundsForIteration(characterBuild.isRemastered()).values()){
			if (!feats.contains(background.freeFeatID)){
				feats.add(background.freeFeatID);
			}
		}
		for (String string: feats){
			FeatInformation feat=dataControl.managerFeats.getFeatInformation(string,characterBuild.isRemastered());
			// Ids with no matching feat information are left out of the spinner.
			if (feat!=null){
				listFeats.add(feat);
			}
		}
		Collections.sort(listFeats,new Comparator<FeatInformation>(){
			@Override
			public int compare(FeatInformation arg0, FeatInformation arg1) {
				return arg0.name.compareTo(arg1.name);
			}
			
		});
		//Zero Scenario;
		FeatInformation noFeat=new FeatInformation(FEAT_NONE);
		noFeat.name=FEAT_NONE;
		listFeats.add(0,noFeat);
	    //List View
	    listView=(ListView) rootView.findViewById(R.id.listview);
	    listViewAdapterBackgrounds = new ListViewAdapterBackgrounds(mainActivity,currentCategory);
	    // A row tap hands the row view and position to the adapter, which records the selection.
	    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        @Override
	        public void onItemClick(AdapterView<?> parent, View view, int position,
	                long id) {
	        	listViewAdapterBackgrounds.onItemSelected(view, position);
	        }
	    });
	    listView.setAdapter(listViewAdapterBackgrounds);
	    //Spinners
	    //RARITY;
	    spinnerRarity = (Spinner) rootView.findViewById(R.id.spinner_rarity);
	    String[] rarities={"All Rarities","Common","Uncommon","Rare"};
		ArrayAdapter<String> rarityAdapter= new ArrayAdapter<>(mainActivity,R.layout.list_item_small_white,rarities);
		spinnerRarity.setAdapter(rarityAdapter);
		spinnerRarity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			// Starts at 0, so the spinner's initial callback at position 0 does not clear the
			// selection; only an actual change of rarity does.
			private int lastRarity=0;
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				if (arg2!=lastRarity){
					listViewAdapterBackgrounds.currentSelection=null;
				}
				lastRarity=arg2;
				listViewAdapterBackgrounds.filterRarity(arg2);
				setFiltered();
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}});
		//Add Backgrounds Button;
		buttonCustom=(LinearLayout)rootView.findViewById(R.id.button_custom);
		// Without the full app the button still responds but looks disabled, and a click opens the
		// upgrade dialog.
		if (!dataControl.isFullAppEnabled()){
			buttonCustom.setBackground(getResources().getDrawable(R.drawable.custom_button_background_disabled));
		}
		((TextView)buttonCustom.findViewById(R.id.textview)).setText("Add Custom Background");
		buttonCustom.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				openCustomBackgroundIfEnabled();
			}
		});
		//Feats;
	    spinnerFeats = (Spinner) rootView.findViewById(R.id.spinner_feat);
	    SpinnerAdapterFeatFilter featAdapter= new SpinnerAdapterFeatFilter(mainActivity,R.layout.list_item_small_white,listFeats);
		spinnerFeats.setAdapter(featAdapter);
		spinnerFeats.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				// listFeats backs the spinner adapter, so arg2 indexes the same list; the sentinel
				// row clears the filter and any other row filters by feat id.
				if (listFeats.get(arg2).id.equals(FEAT_NONE)){
					listViewAdapterBackgrounds.filterFeat(null);
				}else{
					listViewAdapterBackgrounds.filterFeat(listFeats.get(arg2).id);
				}
				setFiltered();
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}});
		//Abilities;
		spinnerAbiltiies=(Spinner) rootView.findViewById(R.id.spinner_ability);
	    String[] abilities={"All Abilities","Strength","Dexterity","Constitution","Intelligence","Wisdom","Charisma"};
		ArrayAdapter<String> abilitiesAdapter= new ArrayAdapter<>(mainActivity,R.layout.list_item_small_white,abilities);
		spinnerAbiltiies.setAdapter(abilitiesAdapter);
		spinnerAbiltiies.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				// Abilities are passed as zero-based indexes in string form, e.g. position 1
				// (Strength) becomes "0" and position 6 (Charisma) becomes "5".
				if (arg2==0){
					listViewAdapterBackgrounds.filterAbility(null);
				}else{
					listViewAdapterBackgrounds.filterAbility(Integer.toString(arg2-1));
				}
				setFiltered();
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}});
		//Skills;
		spinnerSkills=(Spinner) rootView.findViewById(R.id.spinner_skill);
		final String[] skills={"All skills","Acrobatics","Arcana","Athletics","Crafting","Deception","Diplomacy","Intimidation","Medicine","Nature","Occultism","Performance","Religion","Society","Stealth","Survival","Thievery"};
		ArrayAdapter<String> skillsAdapter= new ArrayAdapter<>(mainActivity,R.layout.list_item_small_white,skills);
		spinnerSkills.setAdapter(skillsAdapter);
		spinnerSkills.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				// Skills are filtered by their display name, e.g. position 3 passes "Athletics".
				if (arg2==0){
					listViewAdapterBackgrounds.filterSkill(null);
				}else{
					listViewAdapterBackgrounds.filterSkill(skills[arg2]);
				}
				setFiltered();
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}});
		//Close button;
		LinearLayout buttonFinished=(LinearLayout) rootView.findViewById(R.id.button_finished);
		buttonFinished.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View arg0) {
	            accept();
	        }
	    });
		LinearLayout buttonCancel=(LinearLayout) rootView.findViewById(R.id.button_cancel);
		buttonCancel.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View arg0) {
	            dismiss();
	        }
	    });
		// Opens the selected background's url; nothing happens with no selection, and exceptions
		// are only printed.
		LinearLayout buttonPRD=(LinearLayout) rootView.findViewById(R.id.button_prd);
		buttonPRD.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					if (listViewAdapterBackgrounds.currentSelection!=null){
						mainActivity.openBrowser(listViewAdapterBackgrounds.currentSelection.url);
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		});
	    //Set Selection;
	    setSelection(listView,listViewAdapterBackgrounds);
	}
	/**
	 * With the full app, opens the custom-background dialog with a null custom ID argument;
	 * otherwise opens the upgrade dialog instead.
	 */
	private void openCustomBackgroundIfEnabled(){
		if (dataControl.isFullAppEnabled()){
			DialogCustomBackground dialogBackground=new DialogCustomBackground();
			Bundle b = new Bundle();
			b.putString("argumentCustomID", null);
			dialogBackground.setArguments(b);
			mainActivity.openDialogFragment(dialogBackground,"dialogBackgroundCustom");
		}else {
			DialogUpgrade dialogUpgrade=new DialogUpgrade();
			mainActivity.openDialogFragment(dialogUpgrade, "dialogUpgrade");
		}
	}
	/**
	 * With no selection the dialog just closes; the placeholder id below is refused with a toast
	 * and the dialog stays open.
	 */
	public void accept(){
		if (listViewAdapterBackgrounds.currentSelection!=null){
			if (listViewAdapterBackgrounds.currentSelection.id.equals("BACKGROUD_Raised by Faith [PlaceHolder]")){
				Toast.makeText(mainActivity,"Raised by Faith is not available in Pathbuilder 2e",Toast.LENGTH_LONG).show();
				return;
			}
			// finishedLoading is false while the background is activated and set true again before
			// the ability report, GUI update and autosave run.
			if (!sameAsOldSelection()){
				mainActivity.finishedLoading=false;
				dataControl.managerBackgrounds.activateNewBackground(characterBuild,listViewAdapterBackgrounds.currentSelection);
				mainActivity.finishedLoading=true;
				characterBuild.setFreshPlayReportAbilityScores(dataControl);
				mainActivity.getGuiUpdateControl().onBackgroundChange(characterBuild);
				mainActivity.autoSave();
			}
		}
	    dismiss();
	}

	/**
	 * Compares the character's stored background id with the selected id; callers must ensure a
	 * selection exists.
	 */
	private boolean sameAsOldSelection(){
		if (characterData.getBackground().equals(listViewAdapterBackgrounds.currentSelection.id)){
			return true;
		}
		return false;
	}
	/**
	 * Feat spinner adapter that shows each FeatInformation by name, using the same row builder for
	 * the closed spinner and its drop-down.
	 */
	private class SpinnerAdapterFeatFilter extends ArrayAdapter<FeatInformation>{
		LayoutInflater flater;


		public SpinnerAdapterFeatFilter(Activity context, int resourceId,
										List<FeatInformation> list){
			super(context,resourceId,list);
		}

		private class ViewHolder{
			TextView txtTitle;
		}

		@Override
		public View getView(int position,View convertView,ViewGroup parent){
			View rowView=convertView;
			rowView=rowview(rowView, position);
			return  rowView;
		}

		/**
		 * Inflates list_item_small_white once per new row and caches its TextView in a ViewHolder
		 * tag, so recycled rows only get new text.
		 */
		private View rowview(View convertView ,int position){
			FeatInformation rowItem = getItem(position);
			ViewHolder holder;
			View rowview = convertView;
			if (rowview==null) {
				holder = new ViewHolder();
				flater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				rowview = flater.inflate(R.layout.list_item_small_white, null, false);
				holder.txtTitle = (TextView) rowview.findViewById(R.id.textview);
				rowview.setTag(holder);
			} else {
				holder=(ViewHolder) rowview.getTag();
			}
			holder.txtTitle.setText(rowItem.name);
			return rowview;
		}
		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			View rowView=convertView;
			rowView=rowview(rowView, position);
			return  rowView;
		}
	}
	/**
	 * Looks up the adapter's current selection, then focuses, scrolls to and checks that row.
	 * performItemClick routes through the item click listener, so the adapter re-records the
	 * selection exactly as a user tap would.
	 */
	public void setSelection(ListView listView,ListViewAdapterBackgrounds adapter){
		int position=adapter.getPositionOfItem(adapter.currentSelection);
		listView.requestFocusFromTouch();
		listView.setSelection(position);
		listView.setItemChecked(position,true);
		listView.performItemClick(listView.getAdapter().getView(position,null, null),position,listView.getAdapter().getItemId(position));
	}
	/**
	 * The menu shows the filtered state if any one of the four spinners is away from its "All"
	 * entry.
	 */
	private void setFiltered(){
		boolean filtered=false;
		if (spinnerAbiltiies.getSelectedItemPosition()>0 || spinnerRarity.getSelectedItemPosition()>0 || spinnerFeats.getSelectedItemPosition()>0 || spinnerSkills.getSelectedItemPosition()>0){
			filtered=true;
		}
		dialogMenu.setFiltered(filtered);
	}
}

package com.belsatro.pathbuilder2e.navigation.views.dialogs.adapters;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.belsatro.pathbuilder2e.GeneralUtils;
import com.belsatro.pathbuilder2e.MainActivity;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.BackendUtils;
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerCopyright;
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.ShieldInformation;
import com.belsatro.pathbuilder2e.navigation.ListViewAdapterTemplate;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogCustomShields;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class ListViewAdapterShields extends ListViewAdapterTemplate
{
	/**
	 * Selectors for setCustomType: REQ_STANDARD keeps shields with databaseID -1, and REQ_CUSTOM
	 * keeps shields with databaseID of 0 or more.
	 */
	public static final int REQ_STANDARD = 0;
	public static final int REQ_CUSTOM = 1;
	
	/**
	 * Shields keyed by uniqueIdentiier, loaded once in the constructor; listItems holds keys into
	 * this map.
	 */
	private HashMap<String, ShieldInformation> hashMapShields;
	
	private int customType = REQ_STANDARD;
	/**
	 * 0 sorts by item level and any other value sorts by name; see the comparator in sortList.
	 */
	private int currentSortType = 0;
	
	
	public ListViewAdapterShields(MainActivity mainActivity) 
	{
		super(mainActivity);
		hashMapShields = getDataControl().managerEquipment.getHashMapShields(mainActivity.characterBuild.isRemastered());
		
		sortList();
	}
	
    /**
     * Both setters rebuild the list at once, so the new mode or order applies right away and the
     * selection resets to the first row.
     */
    public void setSortType(int sortType)
    {
    	currentSortType = sortType;
    	sortList();
    }
    
    public void setCustomType(int customType)
    {
    	this.customType = customType;
    	sortList();
    }
    
    public void sortList()
    {
    	// Rebuilds listItems from the full map on every call, so filters never stack.
    	listItems.clear();
    	
    	ArrayList<ShieldInformation> listTemp = new ArrayList<>();
    	for(String uniqueID : hashMapShields.keySet())
    	{
    		ShieldInformation shieldInformation = hashMapShields.get(uniqueID);
    		// If a check throws for one shield, only that shield is left out and the loop goes on
    		// with the rest.
    		try
    		{
           		if(checkReqCustom(shieldInformation) == true && BackendUtils.remasterCheck(mainActivity.characterBuild, shieldInformation) == true && ManagerCopyright.isEnabled(getCharacterData(), shieldInformation.src) == true)
        		{
        			listTemp.add(shieldInformation);
        		}
    		}
    		catch(Exception e)
    		{
    			e.printStackTrace();
    		}
    	}
    	
    	// Example for level order: levels 2 and 5 give 2 - 5 = -3, so the level 2 shield comes
    	// first. Collections.sort is stable, so shields with equal keys keep the map's iteration
    	// order, which HashMap does not fix.
    	Collections.sort(listTemp, new Comparator<ShieldInformation>()
		{
			@Override
			public int compare(ShieldInformation p0, ShieldInformation p1) 
			{
				if(currentSortType == 0)
				{
					return p0.itemLevel - p1.itemLevel;
				}
				else
				{
					return p0.name.compareTo(p1.name);
				}
			}
		});
    	
    	for(ShieldInformation shieldInformation : listTemp)
    	{
    		listItems.add(shieldInformation.uniqueIdentiier);
    	}
    	
    	notifyDataSetChanged();
    	
    	// After every rebuild the first row becomes the selection; an empty result leaves the
    	// selection as it was.
    	if(listItems.size() > 0)
    	{
    		setCurrentSelection(listItems.get(0));
    	}
    }
    
    /**
     * Any customType other than the two constants matches no shield, and a databaseID below -1
     * passes neither filter.
     */
    private boolean checkReqCustom(ShieldInformation shieldInformation)
    {
    	if(customType == REQ_STANDARD)
    	{
    		if(shieldInformation.databaseID == -1)
    			return true;
    	}
    	else if(customType == REQ_CUSTOM)
    	{
    		if(shieldInformation.databaseID > -1)
    		{
    			Log.e("Pathbuilder 2e", "RETURNING TRUE FOR " + shieldInformation.name);
    			return true;
    		}
    	}
    	
    	return false;
    }
    
    public void onItemSelected(View view, int i) 
    {
    	ViewHolder viewHolderWeapon = (ViewHolder) view.getTag();
    	
    	// An out-of-range index keeps the previous selection, and the tapped row's detail toggles
    	// for that value.
    	if(listItems.size() > i)
    	{
    		currentSelection = listItems.get(i);
    	}
    	
		// Selections equal to "No Shield" or "Unarmored" never toggle the detail area.
		if(currentSelection.equals("No Shield") == false && currentSelection.equals("Unarmored") == false)
		{
	    	if(viewHolderWeapon.layoutDetail.getVisibility() == View.VISIBLE)
	    		viewHolderWeapon.layoutDetail.setVisibility(View.GONE);
	    	else
	    		viewHolderWeapon.layoutDetail.setVisibility(View.VISIBLE);
		}
	}

    
	@Override
	public View getView(int i, View view, ViewGroup viewGroup)
	{
		final LayoutInflater inflater = mainActivity.getLayoutInflater();
		ViewHolder viewHolder;
		
		// A null view means there is no row to reuse, so a new row is inflated and its subviews
		// are looked up once into a ViewHolder stored in the tag.
		if(view == null)
		{
			view = inflater.inflate(R.layout.listview_item_shields, null);
			
			viewHolder = new ViewHolder();
			viewHolder.textViewName = (TextView) view.findViewById(R.id.textview_name);
			viewHolder.flexboxLayoutTraits = (FlexboxLayout) view.findViewById(R.id.flexbox_traits);
			viewHolder.textViewPrice = (TextView) view.findViewById(R.id.textview_price);
			viewHolder.textViewItemLevel = (TextView) view.findViewById(R.id.textview_item_level);
			viewHolder.textViewBulk = (TextView) view.findViewById(R.id.textview_bulk);
			viewHolder.textViewShieldDetails = (TextView) view.findViewById(R.id.textview_shield_details);
			viewHolder.textViewMethod = (TextView) view.findViewById(R.id.textview_method);
			viewHolder.textViewDescription = (TextView) view.findViewById(R.id.textview_description);
			viewHolder.textViewCopyright = (TextView) view.findViewById(R.id.textview_copyright);
			viewHolder.buttonCustom = (LinearLayout) view.findViewById(R.id.button_custom);
	    	viewHolder.layoutDetail = (LinearLayout) view.findViewById(R.id.layout_detail);

			view.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) view.getTag();
		}
		
		if(listItems.size() > i)
		{
			String uniqueID = listItems.get(i);
			ShieldInformation shieldInformation = hashMapShields.get(uniqueID);
			
			// Visibility is reset on every bind so a recycled row does not keep another shield's
			// expanded state.
			if(uniqueID.equals(currentSelection))
				viewHolder.layoutDetail.setVisibility(View.VISIBLE);
			else
				viewHolder.layoutDetail.setVisibility(View.GONE);
			
			// A key with no map entry returns here, with only the detail visibility updated.
			if(shieldInformation == null)
				return view;
			
			// The flexbox is cleared first because a recycled row still holds the previous
			// shield's trait views.
			viewHolder.flexboxLayoutTraits.removeAllViews();
			
			if(shieldInformation.traits != null)
				GeneralUtils.addTraitsToFlexbox(viewHolder.flexboxLayoutTraits, mainActivity, shieldInformation.traits);
			
			viewHolder.textViewName.setText(shieldInformation.name);
			viewHolder.textViewPrice.setText("PRICE: " + GeneralUtils.getPriceString(shieldInformation.price));
			
			GeneralUtils.setItemLevelBox(mainActivity, viewHolder.textViewItemLevel, shieldInformation.itemLevel, shieldInformation.traits);
			
			viewHolder.textViewBulk.setText("BULK: " + shieldInformation.bulk);
			
			// Integer division, so 20 HP shows as 20 (10) and 15 HP shows as 15 (7).
			int hpBT = shieldInformation.hp / 2;
			String shieldDetails = "<b>AC</b> +" + shieldInformation.ac;
			shieldDetails += " <b>Hardness</b> " + Integer.toString(shieldInformation.hardness) + " <b>HP (BT)</b> " + Integer.toString(shieldInformation.hp) + " (" + Integer.toString(hpBT) + ")";
			if(shieldInformation.speed != 0)
				shieldDetails += " <b>Speed Penalty</b> " + shieldInformation.speed;
			viewHolder.textViewShieldDetails.setText(Html.fromHtml(shieldDetails));
			
			if(shieldInformation.usage.length() > 0)
			{
				viewHolder.textViewMethod.setText(shieldInformation.usage);
				viewHolder.textViewMethod.setVisibility(View.VISIBLE);
			}
			else
			{
				viewHolder.textViewMethod.setVisibility(View.GONE);
			}
			
			String description = shieldInformation.getFullDescription();
			if(description.length() > 0)
			{
				viewHolder.textViewDescription.setText(Html.fromHtml(description));
				viewHolder.textViewDescription.setVisibility(View.VISIBLE);
			}
			else
			{
				viewHolder.textViewDescription.setVisibility(View.GONE);
			}
			
			// Only custom shields show the edit button, and the listener is replaced on each bind
			// so it always opens the shield now in the row.
			if(shieldInformation.databaseID > -1)
			{
				viewHolder.buttonCustom.setVisibility(View.VISIBLE);
				viewHolder.buttonCustom.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view) 
					{
						DialogCustomShields dialogCustomShields = new DialogCustomShields();
						
						Bundle bundle = new Bundle();
						// The dialog receives the shield's key under "argumentCustomID".
						bundle.putString("argumentCustomID", shieldInformation.uniqueIdentiier);
						dialogCustomShields.setArguments(bundle);
						
						mainActivity.openDialogFragment(dialogCustomShields, "dialogCustomShields");
					}
				});
			}
			else
			{
				viewHolder.buttonCustom.setVisibility(View.GONE);
			}
			
			viewHolder.textViewCopyright.setText(getDataControl().managerCopyright.getCopyrightDetails(shieldInformation.src));
		}
		
		return view;
	}
	
	/**
	 * Cached subview lookups for one row, stored in the row's tag.
	 */
	private class ViewHolder
	{
		FlexboxLayout flexboxLayoutTraits;
		TextView textViewName;
    	TextView textViewPrice;
    	TextView textViewItemLevel;
		TextView textViewBulk;
		TextView textViewShieldDetails;
		TextView textViewActivation;
		TextView textViewMethod;
		TextView textViewDescription;
		
		TextView textViewCopyright;
		LinearLayout buttonCustom;
    	LinearLayout layoutDetail;
	}
}

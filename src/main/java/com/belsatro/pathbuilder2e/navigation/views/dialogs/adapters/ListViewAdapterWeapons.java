/*
 * Shows the weapons from the data manager's map as a filterable list of rows, using the
 * character's remastered setting. The constructor caches each weapon's training level by map key,
 * then builds the list. Each filter setter stores one criterion and calls setList, which rereads
 * the map, keeps only keys that pass every check, sorts them and refreshes the view. getView binds
 * a row from the key at its position. onItemSelected, together with currentSelection and
 * detailHidden, decides which single row shows its detail panel. A weapon that enters the map
 * after construction has no cached level, so it counts as not proficient.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs.adapters;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.google.android.flexbox.FlexboxLayout;
import com.belsatro.pathbuilder2e.GeneralUtils;
import com.belsatro.pathbuilder2e.MainActivity;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerCopyright;
import com.belsatro.pathbuilder2e.backend.data.managers.managerweapons.WeaponInformation;
import com.belsatro.pathbuilder2e.navigation.ListViewAdapterTemplate;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogCustomWeapon;

import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

/**
 * Holds weapon map keys in the template's listItems and looks each one up in hashMapWeapons at
 * bind time.
 */
public class ListViewAdapterWeapons extends ListViewAdapterTemplate
{
	/**
	 * Ranged filter values. Each non-zero value minus one is compared with rangedType, so MELEE
	 * (1) keeps rangedType 0 and RANGED (2) keeps rangedType 1.
	 */
	private static final int REQ_RANGED_ALL = 0;
	private static final int REQ_RANGED_MELEE = 1;
	private static final int REQ_RANGED_RANGED = 2;

	/**
	 * Rarity filter values, matched in checkReqCommon as lowercase substrings of weaponTraits.
	 */
	private static final int REQ_COMMON_ALL = 0;
	private static final int REQ_COMMON_COMMON = 1;
	private static final int REQ_COMMON_UNCOMMON = 2;
	private static final int REQ_COMMON_RARE = 3;

	/**
	 * Proficiency category filter values. In checkReqProf, SIMPLE to UNARMED (1 to 4) keep
	 * proficiencyType 0 to 3, one less than the filter value.
	 */
	private static final int REQ_PROF_ALL = 0;
	private static final int REQ_PROF_SIMPLE = 1;
	private static final int REQ_PROF_MARTIAL = 2;
	private static final int REQ_PROF_EXOTIC = 3;
	private static final int REQ_PROF_UNARMED = 4;
	private static final int REQ_PROF_PROFICIENT = 5;

	/**
	 * Public so callers can pass one of these to filterByBasic; each value selects one branch in
	 * checkReqBasic, and the default 0 shows proficient weapons.
	 */
	public static final int REQ_BASIC_PROFICIENT = 0;
	public static final int REQ_BASIC_BASIC = 1;
	public static final int REQ_BASIC_MAGIC = 2;
	public static final int REQ_BASIC_CUSTOM = 3;

	/**
	 * The int filters start at 0, which means all ranged types, all rarities, all categories, and
	 * the proficient view.
	 */
	private int currentProficiencyFilter = 0;
	private int currentRangedFilter = 0;
	private int currentCommonFilter = 0;
	private int currentBasicFilter = 0;
	/**
	 * A null String or Integer filter means that criterion is off.
	 */
	private String currentGroupFilter;
	private String currentTraitFilter1;
	private String currentTraitFilter2;
	private String currentHandsFilter;
	private Integer currentDiceSizeFilter;
	/**
	 * True when the user toggled the selected row's detail shut, so later rebinds keep it shut.
	 */
	private boolean detailHidden = false;

	/**
	 * Replaced on every setList. getView resolves keys from listItems against this map, so both
	 * must come from the same rebuild.
	 */
	private HashMap<String, WeaponInformation> hashMapWeapons;
	/**
	 * Training level per weapon map key, filled only in the constructor.
	 */
	private HashMap<String, Integer> hashmapWeaponProficiencies = new HashMap<>();

	public ListViewAdapterWeapons(MainActivity activity, String filter)
	{
		super(activity);

		boolean isRemastered = activity.characterBuild.isRemastered();
		hashMapWeapons = activity.getDataControl().managerWeapons.getHashMapWeaponsForIteration(isRemastered);
		for (String key : hashMapWeapons.keySet())
		{
			// getView and checkReqBasic look entries up by uniqueIdentiier, or by name when that
			// is null, so a level is found only when that value equals the map key.
			hashmapWeaponProficiencies.put(key, getDataControl().managerWeapons.getWeaponTrainingLevel(
					activity.characterBuild, key, getCharacterData().getCharacterLevel()));
		}

		setList();
	}

	/**
	 * The String and Integer filters rebuild on every call, even when the value is unchanged; pass
	 * null to clear one.
	 */
	public void filterByGroup(String groupName)
	{
		currentGroupFilter = groupName;
		setList();
	}

	public void filterByTraits1(String traitName)
	{
		currentTraitFilter1 = traitName;
		setList();
	}

	public void filterByTraits2(String traitName)
	{
		currentTraitFilter2 = traitName;
		setList();
	}

	public void filterByHands(String handValue)
	{
		currentHandsFilter = handValue;
		setList();
	}

	public void filterByDiceSize(Integer size)
	{
		currentDiceSizeFilter = size;
		setList();
	}

	/**
	 * The int filters for proficiency, ranged and rarity rebuild only when the value actually
	 * changes.
	 */
	public void filterByProficiency(int reqType)
	{
		if (reqType != currentProficiencyFilter)
		{
			currentProficiencyFilter = reqType;
			setList();
		}
	}

	public void filterByRanged(int reqType)
	{
		if (reqType != currentRangedFilter)
		{
			currentRangedFilter = reqType;
			setList();
		}
	}

	public void filterByCommon(int reqType)
	{
		if (reqType != currentCommonFilter)
		{
			currentCommonFilter = reqType;
			setList();
		}
	}

	/**
	 * Always rebuilds. The value REQ_BASIC_MAGIC also widens the ranged check in checkReqRanged.
	 */
	public void filterByBasic(int reqCheck)
	{
		currentBasicFilter = reqCheck;
		setList();
	}

	private void setList()
	{
		// Clearing the selection here means any filter change collapses the open row.
		listItems.clear();
		currentSelection = null;
		// Read again, as the remastered map is a copy: a custom weapon made since then shows too.
		hashMapWeapons = getDataControl().managerWeapons.getHashMapWeaponsForIteration(getCharacterData().isRemastered());

		Set<String> setKeys = hashMapWeapons.keySet();
		for (String key : setKeys)
		{
			WeaponInformation item = hashMapWeapons.get(key);

			if (checkReqRanged(item) && checkReqProf(item) && checkReqCommon(item) && checkReqBasic(item)
					&& checkReqGroup(item) && checkReqTraits1(item) && checkReqTraits2(item) && checkReqHands(item)
					&& checkReqDiceSize(item) && ManagerCopyright.isEnabled(getCharacterData(), item.src))
			{
				listItems.add(key);
			}
		}
		// Sorts keys in String order, which is case-sensitive, so uppercase letters sort before
		// lowercase ones.
		Collections.sort(listItems);
		notifyDataSetChanged();
	}

	private boolean checkReqRanged(WeaponInformation item)
	{
		boolean isValid = false;

		// Example: filter RANGED (2) keeps only rangedType 1. Filter ALL keeps rangedType below 4,
		// or every type while the basic filter is MAGIC.
		if (currentRangedFilter == REQ_RANGED_ALL)
		{
			if (currentBasicFilter == REQ_BASIC_MAGIC)
			{
				isValid = true;
			}
			// unfiltered lists leave out ranged types 4 and above unless magic weapons are shown
			else if (item.rangedType < 4)
			{
				isValid = true;
			}
		}
		else if ((currentRangedFilter - 1) == item.rangedType)
		{
			isValid = true;
		}

		return isValid;
	}

	private boolean checkReqProf(WeaponInformation item)
	{
		boolean isValid = false;

		// Example: filter MARTIAL (2) keeps only weapons whose proficiencyType is 1.
		if (currentProficiencyFilter == REQ_PROF_ALL)
		{
			isValid = true;
		}
		else if (currentProficiencyFilter == REQ_PROF_SIMPLE && item.proficiencyType == 0)
		{
			isValid = true;
		}
		else if (currentProficiencyFilter == REQ_PROF_MARTIAL && item.proficiencyType == 1)
		{
			isValid = true;
		}
		else if (currentProficiencyFilter == REQ_PROF_EXOTIC && item.proficiencyType == 2)
		{
			isValid = true;
		}
		else if (currentProficiencyFilter == REQ_PROF_UNARMED && item.proficiencyType == 3)
		{
			isValid = true;
		}

		return isValid;
	}

	private boolean checkReqCommon(WeaponInformation item)
	{
		boolean isValid = false;

		// Lowercases weaponTraits before matching. Example: traits "Uncommon, Finesse" fail COMMON
		// and pass UNCOMMON. COMMON needs neither "uncommon" nor "rare" to appear anywhere.
		if (currentCommonFilter == REQ_COMMON_ALL)
		{
			isValid = true;
		}
		else if (currentCommonFilter == REQ_COMMON_COMMON && !item.weaponTraits.toLowerCase()
				.contains("uncommon") && !item.weaponTraits.toLowerCase()
				.contains("rare"))
		{
			isValid = true;
		}
		else if (currentCommonFilter == REQ_COMMON_RARE && item.weaponTraits.toLowerCase()
				.contains("rare"))
		{
			isValid = true;
		}
		else if (currentCommonFilter == REQ_COMMON_UNCOMMON && item.weaponTraits.toLowerCase()
				.contains("uncommon"))
		{
			isValid = true;
		}

		return isValid;
	}

	private boolean checkReqBasic(WeaponInformation item)
	{
		boolean isValid = false;

		// A databaseID of -1 marks a non-custom weapon, and a non-null identity marks a magic one.
		// PROFICIENT keeps any non-magic weapon whose cached level is above 0, custom ones
		// included. BASIC and MAGIC split the non-custom weapons by identity. CUSTOM keeps
		// databaseID 0 or more.
		if (currentBasicFilter == REQ_BASIC_PROFICIENT
				&& isProficient(item.uniqueIdentiier != null ? item.uniqueIdentiier : item.name, item)
				&& item.identity == null)
		{
			isValid = true;
		}
		else if (currentBasicFilter == REQ_BASIC_BASIC && item.databaseID == -1 && item.identity == null)
		{
			isValid = true;
		}
		else if (currentBasicFilter == REQ_BASIC_MAGIC && item.databaseID == -1 && item.identity != null)
		{
			isValid = true;
		}
		else if (currentBasicFilter == REQ_BASIC_CUSTOM && item.databaseID > -1)
		{
			isValid = true;
		}

		return isValid;
	}

	private boolean checkReqGroup(WeaponInformation item)
	{
		boolean isValid = false;

		if (currentGroupFilter == null)
		{
			isValid = true;
		}
		else if (item.group != null && item.group.toLowerCase().equals(currentGroupFilter))
		{
			isValid = true;
		}

		return isValid;
	}

	private boolean checkReqTraits1(WeaponInformation item)
	{
		boolean isValid = false;

		if (currentTraitFilter1 == null)
		{
			isValid = true;
		}
		else if (item.weaponTraits != null && item.weaponTraits.contains(currentTraitFilter1))
		{
			isValid = true;
		}

		return isValid;
	}

	private boolean checkReqTraits2(WeaponInformation item)
	{
		boolean isValid = false;

		if (currentTraitFilter2 == null)
		{
			isValid = true;
		}
		else if (item.weaponTraits != null && item.weaponTraits.contains(currentTraitFilter2))
		{
			isValid = true;
		}

		return isValid;
	}

	private boolean checkReqHands(WeaponInformation item)
	{
		boolean isValid = false;

		if (currentHandsFilter == null)
		{
			isValid = true;
		}
		else if (item.hands != null && item.hands.equals(currentHandsFilter))
		{
			isValid = true;
		}

		return isValid;
	}

	private boolean checkReqDiceSize(WeaponInformation item)
	{
		boolean isValid = false;

		if (currentDiceSizeFilter == null)
		{
			isValid = true;
		}
		else if (item.damage == currentDiceSizeFilter)
		{
			isValid = true;
		}

		return isValid;
	}

	/**
	 * Flips the tapped row's detail at once. The rebind that follows then shows detail only for
	 * currentSelection, unless this toggle hid it. A position past the end leaves the selection
	 * unchanged.
	 */
	public void onItemSelected(View view, int position)
	{
		// The tag is the ViewHolder that getView stored, so the view must be one this adapter
		// built.
		ViewHolder viewHolder = (ViewHolder) view.getTag();

		// The toggle runs on the tapped view before the bounds check, so it happens even when the
		// position is out of range.
		if (viewHolder.layoutDetail.getVisibility() == View.VISIBLE)
		{
			viewHolder.layoutDetail.setVisibility(View.GONE);
		}
		else
		{
			viewHolder.layoutDetail.setVisibility(View.VISIBLE);
		}

		if (listItems.size() > position)
		{
			currentSelection = listItems.get(position);
			// Records the new state so the rebind below keeps a just-closed row closed instead of
			// reopening it.
			detailHidden = viewHolder.layoutDetail.getVisibility() != View.VISIBLE;
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = convertView;
		LayoutInflater inflater = mainActivity.getLayoutInflater();
		ViewHolder holder;

		// Views are inflated without a parent. The holder is kept in the tag so recycled views
		// skip findViewById.
		if (view == null)
		{
			view = inflater.inflate(R.layout.listview_item_weapons, null);
			holder = new ViewHolder();

			holder.layoutMain = view.findViewById(R.id.layout_main);
			holder.textViewName = view.findViewById(R.id.textview_name);
			holder.textViewItemLevel = view.findViewById(R.id.textview_item_level);
			holder.imageViewTraining = view.findViewById(R.id.imageview_training);
			holder.textViewCopyright = view.findViewById(R.id.textview_copyright);
			holder.layoutDetail = view.findViewById(R.id.layout_detail);
			holder.flexboxLayoutWeaponTraits = view.findViewById(R.id.flexbox_weapon_traits);
			holder.flexboxLayoutTraits = view.findViewById(R.id.flexbox_traits);
			holder.textViewDescription = view.findViewById(R.id.textview_description);
			holder.layoutMagic = view.findViewById(R.id.layout_magic_weapon);
			holder.buttonCustom = view.findViewById(R.id.button_custom);
			view.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) view.getTag();
		}

		if (listItems.size() > position)
		{
			String key = listItems.get(position);

			WeaponInformation weaponInformation = hashMapWeapons.get(key);
			// The row title is the name followed by the damage string in parentheses.
			holder.textViewName.setText(weaponInformation.name + " (" + weaponInformation.getDamageString() + ")");
			String nameKey = weaponInformation.uniqueIdentiier;
			// Uses the same lookup key as checkReqBasic: uniqueIdentiier, or name when that is
			// null.
			if (nameKey == null)
			{
				nameKey = weaponInformation.name;
			}

			if (hashmapWeaponProficiencies.containsKey(nameKey))
			{
				int trainingLevel = hashmapWeaponProficiencies.get(nameKey);

				int imageValue;
				// Even levels map to icons: 2 trained, 4 expert, 6 master, 8 legendary. Any other
				// value, 0 included, shows untrained. Example: level 6 gives icon_master.
				switch (trainingLevel)
				{
					case 8:
						imageValue = R.drawable.icon_legendary;
						break;
					case 6:
						imageValue = R.drawable.icon_master;
						break;
					case 4:
						imageValue = R.drawable.icon_expert;
						break;
					case 2:
						imageValue = R.drawable.icon_trained;
						break;
					default:
						imageValue = R.drawable.icon_untrained;
						break;
				}

				holder.imageViewTraining.setImageDrawable(
						ResourcesCompat.getDrawable(mainActivity.getResources(), imageValue, null));
			}

			// The flexboxes are cleared first because recycled rows still hold the previous
			// weapon's trait views.
			holder.flexboxLayoutWeaponTraits.removeAllViews();
			// Concatenates weaponTraits and then traits with no separator, and passes the result
			// to setItemLevelBox along with the item level.
			String moreInfoString = "";
			if (weaponInformation.weaponTraits != null)
			{
				GeneralUtils.addTraitsToFlexbox(holder.flexboxLayoutWeaponTraits, mainActivity,
						weaponInformation.weaponTraits);
				moreInfoString += weaponInformation.weaponTraits;
			}

			if (weaponInformation.identity != null)
			{
				holder.layoutMagic.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.layoutMagic.setVisibility(View.GONE);
			}

			holder.flexboxLayoutTraits.removeAllViews();
			if (weaponInformation.traits != null)
			{
				GeneralUtils.addTraitsToFlexbox(holder.flexboxLayoutTraits, mainActivity, weaponInformation.traits);
				moreInfoString += weaponInformation.traits;
			}

			GeneralUtils.setItemLevelBox(mainActivity, holder.textViewItemLevel,
					weaponInformation.itemLevel, moreInfoString);

			String additionalInformation = weaponInformation.getFullWeaponDetails();

			// Clearing the text as well as hiding the view stops a recycled row from keeping the
			// previous weapon's description.
			if (additionalInformation.length() > 0)
			{
				holder.textViewDescription.setText(Html.fromHtml(additionalInformation));
				holder.textViewDescription.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.textViewDescription.setText(null);
				holder.textViewDescription.setVisibility(View.GONE);
			}

			// Only the selected key shows its detail and the highlighted background. Every other
			// row is reset, which undoes a toggle that onItemSelected left on a recycled view.
			if (key.equals(currentSelection))
			{
				holder.layoutDetail.setVisibility(detailHidden ? View.GONE : View.VISIBLE);
				holder.layoutMain.setBackgroundResource(R.drawable.rounded_rectangle_white_solid);
			}
			else
			{
				holder.layoutDetail.setVisibility(View.GONE);
				holder.layoutMain.setBackgroundResource(0);
			}

			// A databaseID of 0 or more marks a custom weapon. The listener is set on each bind,
			// so it captures this row's weapon.
			if (weaponInformation.databaseID > -1)
			{
				holder.buttonCustom.setVisibility(View.VISIBLE);
				holder.buttonCustom.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						DialogCustomWeapon dialogCustomWeapon = new DialogCustomWeapon();

						Bundle bundle = new Bundle();
						// The dialog receives the custom weapon's uniqueIdentiier under this
						// argument key.
						bundle.putString("argumentCustomID", weaponInformation.uniqueIdentiier);
						dialogCustomWeapon.setArguments(bundle);

						mainActivity.openDialogFragment(dialogCustomWeapon, "dialogCustomWeapon");
					}
				});
			}
			else
			{
				holder.buttonCustom.setVisibility(View.GONE);
			}

			holder.textViewCopyright.setText(getDataControl().managerCopyright
					.getCopyrightDetails(weaponInformation.src));
		}

		return view;
	}

	/**
	 * Looks up the cached level by weapon map key. A missing key, or a level of 0, counts as not
	 * proficient.
	 */
	private boolean isProficient(String weaponName, WeaponInformation weaponInformation)
	{
		boolean isProficient = false;
		if (hashmapWeaponProficiencies.containsKey(weaponName))
		{
			if (hashmapWeaponProficiencies.get(weaponName) > 0)
			{
				isProficient = true;
			}
		}
		return isProficient;
	}

	/**
	 * Caches one row's views. getView stores it in the view tag, and onItemSelected reads it back.
	 */
	private class ViewHolder
	{
		RelativeLayout layoutMain;
		ImageView imageViewTraining;
		TextView textViewName;
		TextView textViewItemLevel;
		TextView textViewDescription;
		TextView textViewCopyright;
		FlexboxLayout flexboxLayoutWeaponTraits;
		FlexboxLayout flexboxLayoutTraits;
		LinearLayout layoutMagic;
		LinearLayout layoutDetail;
		LinearLayout buttonCustom;
	}
}

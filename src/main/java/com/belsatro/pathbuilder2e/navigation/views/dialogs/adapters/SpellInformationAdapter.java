/*
 * Shows a list of spells by name, both in the closed view and in the dropdown rows. The list is
 * held by reference and can be swapped with setListFolders. getIndex maps a uniqueID to a position
 * and getSpellInformation maps a position to a spell; each falls back to the first entry when no
 * match exists.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belsatro.pathbuilder2e.MainActivity;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.managers.managerspells.SpellInformation;

import java.util.List;

public class SpellInformationAdapter extends BaseAdapter
{
	private MainActivity mainActivity;
	/**
	 * Public and held by reference, so callers' changes to the list appear on the next bind.
	 */
	public List<SpellInformation> listSpells;

	public SpellInformationAdapter(MainActivity activity, List<SpellInformation> items)
	{
		mainActivity = activity;
		listSpells = items;
	}

	/**
	 * Only swaps the reference; it does not call notifyDataSetChanged.
	 */
	public void setListFolders(List<SpellInformation> listSpells)
	{
		this.listSpells = listSpells;
	}

	@Override
	public View getDropDownView(int position, View view, ViewGroup parent)
	{
		ViewHolder holder;

		if (view == null)
		{
			LayoutInflater mInflater = LayoutInflater.from(mainActivity);
			view = mInflater.inflate(R.layout.list_item_standard, null);

			holder = new ViewHolder();

			holder.textView = view.findViewById(R.id.textview);

			view.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) view.getTag();
		}

		// An out-of-range position leaves the row's previous text in place.
		if (listSpells.size() > position)
		{
			SpellInformation item = listSpells.get(position);
			holder.textView.setText(item.name);
		}

		return view;
	}

	@Override
	public int getCount()
	{
		return listSpells.size();
	}

	@Override
	public Object getItem(int arg0)
	{
		return listSpells.get(arg0);
	}

	public SpellInformation getSpellInformation(int position)
	{
		// When the position is past the end, returns the first spell instead.
		if (listSpells.size() > position)
		{
			return listSpells.get(position);
		}

		return listSpells.get(0);
	}

	@Override
	public long getItemId(int arg0)
	{
		// Every item reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		DisplayHolder holder;

		if (view == null)
		{
			LayoutInflater mInflater = LayoutInflater.from(mainActivity);
			view = mInflater.inflate(R.layout.list_item_standard, null);

			holder = new DisplayHolder();

			holder.textView = view.findViewById(R.id.textview);

			view.setTag(holder);
		}
		else
		{
			holder = (DisplayHolder) view.getTag();
		}

		// Unlike getDropDownView, there is no bounds check here.
		SpellInformation item = listSpells.get(position);
		holder.textView.setText(item.name);

		return view;
	}

	public int getIndex(String uniqueID)
	{
		// Linear search. Returns 0 when no spell matches, which looks the same as a match at the
		// first position.
		for (int i = 0; i < listSpells.size(); i++)
		{
			SpellInformation information = listSpells.get(i);

			if (information.uniqueID.equals(uniqueID))
			{
				return i;
			}
		}

		return 0;
	}

	/**
	 * Separate holder types are used for the closed view and the dropdown rows.
	 */
	private static class DisplayHolder
	{
		private TextView textView;
	}

	private static class ViewHolder
	{
		private TextView textView;
	}
}

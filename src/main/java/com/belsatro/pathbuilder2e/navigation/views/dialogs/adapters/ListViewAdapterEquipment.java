/*
 * Runs an equipment picker list: it keeps the full equipment map for one category and rebuilds
 * listItems from it when the category, search or sort type changes. sortList is the single rebuild
 * path. It drops entries whose source is disabled, that fail the search or that the build excludes
 * as outdated, sorts the rest, clears currentSelection and notifies the list. onItemSelected
 * handles taps: it toggles the tapped row's details and tracks chosen identifiers, keeping one or
 * many depending on the multiple-purchase setting. getView binds rows, expands the current
 * selection and offers edit or delete actions for stored custom entries.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs.adapters;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.flexbox.FlexboxLayout;
import com.belsatro.pathbuilder2e.GeneralUtils;
import com.belsatro.pathbuilder2e.MainActivity;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.BackendUtils;
import com.belsatro.pathbuilder2e.backend.data.CharacterData;
import com.belsatro.pathbuilder2e.backend.data.DataControl;
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerCopyright;
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.EquipmentInformation;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogCustomEquipment;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogEquipment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class ListViewAdapterEquipment extends BaseAdapter {

    /**
     * Every entry of the current category for the character's remastered setting; listItems is the
     * filtered and sorted subset of it that the list shows.
     */
    private HashMap<String, EquipmentInformation> hashMapEquipment;

    /**
     * Sort mode: 0 orders by name, and any other value orders by item level and then by name.
     */
    private int currentSortType = 0;
    public int category = 0;
    private int searchType = 0;
    /**
     * Kept lowercased, and meetsSearch lowercases the searched text as well, so matching ignores
     * case.
     */
    private String searchField = "";
    /**
     * True when the last search text was empty, which lets every entry pass the search filter.
     */
    private boolean searchOff = true;

    public static final int SEARCH_TYPE_NAMES = 0;
    public static final int SEARCH_TYPE_TRAITS = 1;
    public static final int SEARCH_TYPE_OTHER = 2;

    /**
     * Row whose details are expanded; getView compares rows to it with equals for the detail panel
     * and by reference for the highlighted background.
     */
    public EquipmentInformation currentSelection;

    public MainActivity mainActivity;

    public ArrayList<EquipmentInformation> listItems = new ArrayList<>();
    /**
     * Holds the uniqueIdentiier strings of chosen rows; without multiple purchase it holds at most
     * one.
     */
    public List<String> listSelectedItems = new ArrayList<>();

    public ListViewAdapterEquipment(MainActivity mainActivity, int category) {
        super();

        // mainActivity must be set before setCategory, which reaches the data control and the
        // character build through it.
        this.mainActivity = mainActivity;
        this.category = category;

        setCategory(category);
    }

    public void setCategory(int category) {
        this.category = category;

        // The map is replaced and then re-sorted with the stored sort type, so the sort mode
        // carries over to the new category.
        hashMapEquipment = mainActivity.getDataControl().managerEquipment.getEquipmentByCategory(mainActivity.characterBuild.isRemastered(), category);

        sortList(currentSortType);
    }

    public void searchContent(String search, int searchType) {
        // A null search is treated as empty, which turns the search filter off.
        if (search == null) {
            search = "";
        }

        if (search.length() == 0) {
            searchOff = true;
        } else {
            searchOff = false;
        }

        // The list is rebuilt only when the lowercased text or the search type changes; the same
        // text typed in another case causes no rebuild.
        if (searchField.equals(search.toLowerCase()) == false || this.searchType != searchType) {
            searchField =  search.toLowerCase();
            this.searchType = searchType;
            sortList(currentSortType);
        }
    }

    /**
     * Every rebuild clears currentSelection, so an expanded row collapses after any search, sort
     * or category change, while listSelectedItems is left as it was.
     */
    public void sortList(int sortType) {
        currentSortType = sortType;

        listItems.clear();

        ArrayList<EquipmentInformation> listSorted = new ArrayList<>();

        for (EquipmentInformation equipmentInformation : hashMapEquipment.values()) {
            if (!ManagerCopyright.isEnabled(getCharacterData(), equipmentInformation.src)) {
                continue;
            }

            if (!meetsSearch(equipmentInformation)) {
                continue;
            }

            if (!BackendUtils.allowOutdatedEquipment(mainActivity.characterBuild, equipmentInformation.src)) {
                continue;
            }

            listSorted.add(equipmentInformation);
        }

        // Example with any sort type other than 0: items B, C and A at levels 3, 1 and 1 come out
        // as A, C, B, because level decides first and name breaks the tie.
        Collections.sort(listSorted, new Comparator<EquipmentInformation>() {
            @Override
            public int compare(EquipmentInformation lhs, EquipmentInformation rhs) {
                if (currentSortType == 0) {
                    return lhs.name.compareTo(rhs.name);
                } else {
                    int returnValue = lhs.itemLevel - rhs.itemLevel;

                    if (returnValue != 0) {
                        return returnValue;
                    }

                    return lhs.name.compareTo(rhs.name);
                }
            }
        });
        for (EquipmentInformation equipmentInformation : listSorted) {
            listItems.add(equipmentInformation);
        }

        setCurrentSelection(null);

        notifyDataSetChanged();
    }

    private boolean meetsSearch(EquipmentInformation equipmentInformation) {
        // A search type other than the three constants leaves meetsSearch false, so that search
        // hides every entry.
        if (searchOff || searchField.length() == 0) {
            return true;
        }

        boolean meetsSearch = false;

        switch (searchType) {
            case SEARCH_TYPE_NAMES:
                meetsSearch = equipmentInformation.name.toLowerCase().contains(searchField);
                break;
            case SEARCH_TYPE_TRAITS:
                meetsSearch = equipmentInformation.traits.toLowerCase().contains(searchField);
                break;
            case SEARCH_TYPE_OTHER:
                meetsSearch = equipmentInformation.getFullDescription().toLowerCase().contains(searchField);
                break;
        }

        return meetsSearch;
    }

    @Override
    public int getCount() {
        return listItems.size();
    }

    @Override
    public Object getItem(final int position) {
        return listItems.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return 0;
    }

    /**
     * An item that is not in listItems also gives 0, the same value as the first row.
     */
    public int getPositionOfItem(EquipmentInformation equipmentInformation) {
        if (listItems.contains(equipmentInformation) == true) {
            return listItems.indexOf(equipmentInformation);
        }

        return 0;
    }

    public DataControl getDataControl() {
        return mainActivity.getDataControl();
    }

    public CharacterData getCharacterData() {
        return mainActivity.characterBuild.getCharacterData();
    }

    public void setCurrentSelection(EquipmentInformation equipmentInformation) {
        this.currentSelection = equipmentInformation;
    }

    public void onItemSelected(View view, int position) {
        // The tapped row's detail panel and checkbox are toggled together before the bounds check,
        // so the view changes even when position is past the end of listItems.
        ViewHolder viewHolder = (ViewHolder) view.getTag();

        if (viewHolder.layoutDetail.getVisibility() == View.VISIBLE) {
            viewHolder.layoutDetail.setVisibility(View.GONE);
            viewHolder.checkBoxBuy.setChecked(false);
        } else {
            viewHolder.layoutDetail.setVisibility(View.VISIBLE);
            viewHolder.checkBoxBuy.setChecked(true);
        }

        if (position >= listItems.size()) {
            return;
        }

        EquipmentInformation equipmentInformation = listItems.get(position);

        currentSelection = equipmentInformation;

        if (equipmentInformation == null) return;

        // With multiple purchase, a tap adds or removes the row's identifier and leaves
        // currentSelection on the tapped item, without notifying the list.
        if (getCharacterData().isAllowMultiplePurchase()) {
            // allow multiples

            if (listSelectedItems.contains(currentSelection.uniqueIdentiier)) {
                listSelectedItems.remove(currentSelection.uniqueIdentiier);
            } else {
                listSelectedItems.add(currentSelection.uniqueIdentiier);
            }

        } else {
            // Otherwise only one row can be chosen: tapping the chosen row removes its identifier
            // and clears currentSelection, and tapping another row replaces the list's only entry.
            // notifyDataSetChanged then redraws the detail panel and background of every row.
            if (listSelectedItems.contains(currentSelection.uniqueIdentiier)) {
                listSelectedItems.remove(currentSelection.uniqueIdentiier);

                currentSelection = null;
            } else {
                listSelectedItems.clear();

                listSelectedItems.add(currentSelection.uniqueIdentiier);
            }

            notifyDataSetChanged();
        }
    }

    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ViewHolder holder;
        final View itemView;

        LayoutInflater layoutInflater = mainActivity.getLayoutInflater();
        if (convertView == null) {
            itemView = layoutInflater.inflate(R.layout.listview_item_equipment_multibuy, null);

            holder = new ViewHolder();

            holder.textViewName = (TextView) itemView.findViewById(R.id.textview_name);
            holder.flexboxLayoutTraits = (FlexboxLayout) itemView.findViewById(R.id.flexbox_traits);
            holder.textViewPrice = (TextView) itemView.findViewById(R.id.textview_price);
            holder.textViewItemLevel = (TextView) itemView.findViewById(R.id.textview_item_level);
            holder.textViewBulk = (TextView) itemView.findViewById(R.id.textview_bulk);
            holder.textViewHands = (TextView) itemView.findViewById(R.id.textview_hands);
            holder.textViewCopyright = (TextView) itemView.findViewById(R.id.textview_copyright);
            holder.textViewMethod = (TextView) itemView.findViewById(R.id.textview_method);
            holder.textViewDescription = (TextView) itemView.findViewById(R.id.textview_description);
            holder.buttonCustom = (LinearLayout) itemView.findViewById(R.id.button_custom);

            holder.layoutMain = (LinearLayout) itemView.findViewById(R.id.layout_main);
            holder.layoutDetail = (LinearLayout) itemView.findViewById(R.id.layout_detail);

            holder.checkBoxBuy = (CheckBox)itemView.findViewById(R.id.checkbox_buy);

            itemView.setTag(holder);
        } else {
            itemView = convertView;
            holder = (ViewHolder) itemView.getTag();
        }

        // A position past the end returns the recycled view unchanged.
        if (position >= listItems.size()) {
            return itemView;
        }

        final EquipmentInformation equipmentInformation = listItems.get(position);
        if (equipmentInformation.equals(currentSelection)) {
            // item selected, show details
            holder.layoutDetail.setVisibility(View.VISIBLE);
        } else {
            holder.layoutDetail.setVisibility(View.GONE);
        }

        if (equipmentInformation == null) return itemView;

        String traits = equipmentInformation.traits;
        // The outdated trait, if any, is appended here, and the combined string feeds both the
        // trait chips and the item level box.
        traits += BackendUtils.getOutDatedTraitIfOutdated(mainActivity.characterBuild, equipmentInformation.src);

        // Old chips are removed first because a recycled row still holds the previous item's
        // traits.
        holder.flexboxLayoutTraits.removeAllViews();
        GeneralUtils.addTraitsToFlexbox(holder.flexboxLayoutTraits, mainActivity, traits);

        holder.textViewName.setText(equipmentInformation.name);

        holder.textViewPrice.setText("PRICE: " + GeneralUtils.getPriceString(equipmentInformation.price));
        GeneralUtils.setItemLevelBox(mainActivity, holder.textViewItemLevel, equipmentInformation.itemLevel, traits);

        // bulk/hands
        holder.textViewBulk.setText("BULK: " + equipmentInformation.bulk);
        if (equipmentInformation.hands.length() > 0) {
            holder.textViewHands.setText("HANDS: " + equipmentInformation.hands);
            holder.textViewHands.setVisibility(View.VISIBLE);
        } else {
            holder.textViewHands.setVisibility(View.GONE);
        }

        if (equipmentInformation.usage.length() > 0) {
            holder.textViewMethod.setText(equipmentInformation.usage);
            holder.textViewMethod.setVisibility(View.VISIBLE);
        } else {
            holder.textViewMethod.setVisibility(View.GONE);
        }

        String description = equipmentInformation.getFullDescription();
        if (description.length() > 0) {
            holder.textViewDescription.setText(Html.fromHtml(description));
            holder.textViewDescription.setVisibility(View.VISIBLE);
        } else {
            holder.textViewDescription.setVisibility(View.GONE);
        }

        // The checkbox is checked exactly when this row's identifier is in listSelectedItems.
        if (getCharacterData().isAllowMultiplePurchase()) {
            holder.checkBoxBuy.setVisibility(View.VISIBLE);

            if (listSelectedItems.contains(equipmentInformation.uniqueIdentiier)) {
                holder.checkBoxBuy.setChecked(true);
            } else {
                holder.checkBoxBuy.setChecked(false);
            }
        }

        if (isCurrentSelection(equipmentInformation)) {
            holder.layoutMain.setBackground(mainActivity.getResources().getDrawable(R.drawable.rounded_rectangle_white_solid));
        } else {
            holder.layoutMain.setBackground(null);
        }

        // A databaseID above -1 marks an entry with a stored custom record. Category 8 rows get an
        // edit button that opens DialogCustomEquipment with the identifier under
        // "argumentCustomID". Category 11 rows get a delete button that asks for confirmation
        // first.
        if (equipmentInformation.databaseID > -1) {
            holder.buttonCustom.setVisibility(View.VISIBLE);

            TextView textView = (TextView) holder.buttonCustom.getChildAt(0);

            if (equipmentInformation.category == 8) {
                textView.setText("Edit Custom Equipment");

                // The listener is set on each bind so it captures this row's item and not the item
                // the recycled view showed last.
                holder.buttonCustom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogCustomEquipment dialogCustomEquipment = new DialogCustomEquipment();

                        Bundle bundle = new Bundle();

                        bundle.putString("argumentCustomID", equipmentInformation.uniqueIdentiier);

                        dialogCustomEquipment.setArguments(bundle);

                        mainActivity.openDialogFragment(dialogCustomEquipment, "dialogCustomEquipment");
                    }
                });
            } else if (equipmentInformation.category == 11) {
                textView.setText("Delete from Database");

                holder.buttonCustom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkDeleteCustomScroll(equipmentInformation);
                    }
                });
            }
        } else {
            holder.buttonCustom.setVisibility(View.GONE);
        }

        // copyright
        holder.textViewCopyright.setText(getDataControl().managerCopyright.getCopyrightDetails(equipmentInformation.src));

        return itemView;
    }

    // delete custom scroll
    private void checkDeleteCustomScroll(EquipmentInformation equipmentInformation) {
        // On confirmation, removes the entry's references from the character and its pets, removes
        // it from the equipment manager and deletes its stored file by databaseID. It then
        // refreshes the play fragments and any open equipment dialog and notifies this list.
        // Choosing no only closes the alert.
        String message = "Really delete this scroll from your database?";

        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity)
                .setMessage(message)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getDataControl().managerEquipment.refreshEquipmentInCharacterAndPets(false, mainActivity.characterBuild, equipmentInformation.uniqueIdentiier, true);
                        getDataControl().managerEquipment.addRemoveCustomEquipment(false, equipmentInformation, true);

                        mainActivity.combinedHelper.deleteCustomFile(equipmentInformation.databaseID);

                        // update play fragments
                        mainActivity.getGuiUpdateControl().updateAllPlayFragments(mainActivity.characterBuild);

                        // update dialog
                        DialogEquipment dialogEquipment = (DialogEquipment) mainActivity.getSupportFragmentManager().findFragmentByTag("dialogEquipment");

                        // The equipment dialog is looked up by its fragment tag and is refreshed
                        // only when the fragment manager still holds one under that tag.
                        if (dialogEquipment != null) {
                            dialogEquipment.refreshAfterCustomScroll();
                        }

                        notifyDataSetChanged();

                    }
                })
                .setNegativeButton(android.R.string.no, null);

        AlertDialog alert = builder.create();

        alert.show();
    }

    private boolean isCurrentSelection(EquipmentInformation equipmentInformation) {
        // Compares by reference, unlike the equals check getView uses for the detail panel.
        if (currentSelection != null && currentSelection == equipmentInformation) {
            return true;
        }

        return  false;
    }

    /**
     * Child views found once when a row is inflated and reused through the view's tag.
     */
    private class ViewHolder {
        TextView textViewName;

        FlexboxLayout flexboxLayoutTraits;
        TextView textViewPrice;
        TextView textViewItemLevel;
        TextView textViewBulk;
        TextView textViewHands;

        TextView textViewMethod;
        TextView textViewDescription;
        TextView textViewActivation;

        LinearLayout buttonCustom;
        TextView textViewCopyright;

        LinearLayout layoutMain;
        LinearLayout layoutDetail;

        CheckBox checkBoxBuy;
    }
}

/*
 * Lets the user pick or clear the feat for one feat slot, which is identified by a level and a
 * feat reference passed as arguments. onCreate looks up the slot's FeatChoice and gathers
 * candidate feats into a map by one of four rules. It then picks a starting category from the
 * traits of the feat already chosen and hands everything to ListViewAdapterFeats, which holds the
 * current selection, category, rarity, order and search state. The rarity and order spinners, the
 * DialogMenu category headers and the search field all forward to that adapter, and setFiltered
 * keeps the menu's filter indicator in step. Finished applies the adapter's selection through
 * managerFeats and Delete removes the stored selection; both refresh the GUI and autosave when
 * something changed, then dismiss.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.Toast;

import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.CharacterSnapshot;
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice;
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatInformation;
import com.belsatro.pathbuilder2e.navigation.DialogTemplate;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.adapters.ListViewAdapterFeats;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.dialogextras.DialogMenu;

import java.util.HashMap;
import java.util.List;

public class DialogFeats extends DialogTemplate {

    /**
     * Labels for the order spinner; the chosen index is what setOrderType receives and what is
     * stored as preferenceFeatListOrder, so index 0 is alphabetical.
     */
    private static final String[] orders = {"A, B, C..", "1, 2, 3.."};

    private static final String[] heritageCats =
            {"Common Heritages","Versatile Heritages", "All Heritages"};

    private ListView listView;

    private Spinner spinnerRarity;
    private Spinner spinnerOrder;

    private DialogMenu dialogMenu;
    private EditText editTextSearch;
    private ListViewAdapterFeats listViewAdapterFeats;
    private LinearLayout layoutFilters;

    private String featRef;
    private FeatChoice featChoice;

    private int level=1;

    /**
     * Each spinner treats its first onItemSelected call as the initial selection reported after
     * setup and only sets its flag. Only later changes refilter, reorder or save the preference.
     */
    private boolean booleanSpinnerOrderUnlocked =false;
    private boolean booleanSpinnerRarityUnlocked =false;


    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container)
    {
        return  inflater.inflate(R.layout.dialog_fragment_feats, container,false);
    }

    @Override
    public void onCreate()
    {

        level=getArguments().getInt("argumentLevel");
        featRef=getArguments().getString("argumentFeatRef");

        int catOrig=0;

        // The general preference file both supplies and stores the feat list order.
        SharedPreferences sharedPreferences=mainActivity.getSharedPreferences("sharedPreferencesGeneral", Context.MODE_PRIVATE);

        // getFeatChoice returns null when the build has no choice for this level and reference.
        featChoice=characterBuild.getFeatChoice(level,featRef);

        if(featChoice ==null)
        {
            // Shows the unmatched reference and closes; returning here leaves every view below
            // unwired.
            Toast.makeText(mainActivity, "FEAT CHOICE "+featRef, Toast.LENGTH_LONG).show();
            dismiss();
            return;
        }

        // Snapshot of the build at this slot's level, used both by the feat queries and by the
        // adapter.
        CharacterSnapshot characterSnapshot=new CharacterSnapshot(dataControl);
        characterSnapshot.createSnapshot(characterBuild,level);

        editTextSearch=(EditText)rootView.findViewById(R.id.edittext_search);

        HashMap<String, FeatInformation> hashMapFeatsFound =new HashMap<>();

        List<String> listFeatIDs= featChoice.getListFeatIDs(dataControl,characterBuild,featRef);

        // Candidates come from exactly one rule, in this priority. The first is the choice's
        // explicit ID list. Next, for combined class slots, come the feats of the class and of any
        // dual class. Otherwise the query uses featType for featRef, and the maxLevel cap is
        // passed only when it is not 20.
        if(listFeatIDs.size()>0)
        {
            hashMapFeatsFound.putAll
                    (dataControl.managerFeats.getFeatsFromList
                            (characterBuild,listFeatIDs));
        }
        else if(featChoice.combinedClass)
        {
            //Get Allowed choices for class.
            String string=characterData.getClassName() + " Feat";
            // For a class named X the query key is "X Feat". A dual class adds its own results,
            // and because putAll overwrites, a key found in both results keeps the dual-class
            // value.
            hashMapFeatsFound.putAll
                    (dataControl.managerFeats.getFeatsOfType
                            (characterBuild,characterSnapshot,featChoice.featType,true,string,level, featChoice.maxLevel));

            if(characterData.getDualClass()!=null)
            {
                string=characterData.getDualClass()+ " Feat";
                hashMapFeatsFound.putAll
                        (dataControl.managerFeats.getFeatsOfType
                                (characterBuild,characterSnapshot,featChoice.featType,true,string,level, featChoice.maxLevel));
            }
        }
        else if(featChoice.maxLevel ==20)
        {
            //normal
            hashMapFeatsFound.putAll
                    (dataControl.managerFeats.getFeatsOfType
                            (characterBuild,characterSnapshot,featChoice.featType,true,featRef,level));

        }
        else
        {
            //normal
            hashMapFeatsFound.putAll
                    (dataControl.managerFeats.getFeatsOfType
                            (characterBuild,characterSnapshot,featChoice.featType,true,featRef,level, featChoice.maxLevel));

        }

        /*
        Pick the starting category from the traits of the currently selected feat
        */
        if(mainActivity.characterBuild.getCharacterData().getHashMapFeatSelections().containsKey(featRef))
        {
            String selectedFeatRef=mainActivity.characterBuild.getCharacterData().getHashMapFeatSelections().get(featRef);
            // Only a currently selected feat that is among the candidates found above affects the
            // start category; in every other case catOrig stays 0.
            FeatInformation featInformation=hashMapFeatsFound.get(selectedFeatRef);
            if(featInformation!=null)
            {
                if(featInformation.traits!=null)
                {
                    // Worked examples against the category names set below. An Archetype Feat with
                    // Dedication starts at 0, Dedication Feats, and one with only Archetype starts
                    // at 1. A Class Feat with Dedication starts at 1, Dedication, and one with
                    // only Archetype at 2, Archetype. A Heritage with Rare starts at 2, Rare, even
                    // when it is also Uncommon. A General Feat with Skill starts at 1, Skill.
                    // Skill Feat slots always start at 0.
                    if (featChoice.featType.equals("Archetype Feat"))
                    {
                        if(featInformation.traits.contains("Dedication"))
                        {
                            catOrig=0;
                        }
                        else if(featInformation.traits.contains("Archetype"))
                        {
                            catOrig=1;
                            if(featInformation.traits.contains("Dedication"))
                            {
                                catOrig=0;
                            }
                        }
                    }
                    else if (featChoice.featType.equals("Class Feat"))
                    {
                        if(featInformation.traits.contains("Dedication"))
                        {
                            catOrig=1;
                        }
                        else if(featInformation.traits.contains("Archetype"))
                        {
                            catOrig=2;
                            if(featInformation.traits.contains("Dedication"))
                            {
                                catOrig=1;
                            }
                        }
                    }
                    else if (featChoice.featType.equals("Heritage"))
                    {
                        if(featInformation.traits.contains("Rare"))
                        {
                            catOrig=2;
                        }
                        else if(featInformation.traits.contains("Uncommon"))
                        {
                            catOrig=1;
                        }
                    }
                    else if (featChoice.featType.equals("General Feat"))
                    {
                        if(featInformation.traits.contains("Skill"))
                        {
                            catOrig=1;
                        }
                    }
                }
            }
        }

        layoutFilters=(LinearLayout)rootView.findViewById(R.id.layout_filters);

        // Saved order index, 0 when never stored; it seeds both the adapter and the order spinner,
        // so the list opens in the order last chosen.
        int order=sharedPreferences.getInt("preferenceFeatListOrder", 0);
        listView=(ListView)rootView.findViewById(R.id.listview);
        // The adapter receives the candidates, the slot, the start category and the order; all
        // later filtering, sorting, searching and the current selection live in it.
        listViewAdapterFeats =new ListViewAdapterFeats(mainActivity,characterBuild,characterSnapshot, hashMapFeatsFound,level,featRef, featChoice.featType, catOrig, order);

        listView.setAdapter(listViewAdapterFeats);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
            {
                // A tap updates the adapter's currentSelection; setSelection below replays a click
                // through this same listener.
                listViewAdapterFeats.onItemSelected(view,pos);
            }
        });

        TableRow tableRowSpinnerOrder =(TableRow)rootView.findViewById(R.id.tablerow_category_order);
        // Heritage and Class Archetype lists hide the order row.
        if(featChoice.featType.equals("Heritage"))
        {
            tableRowSpinnerOrder.setVisibility(View.GONE);
        }
        else if(featChoice.featType.equals("Class Archetype"))
        {
            tableRowSpinnerOrder.setVisibility(View.GONE);
        }



        spinnerRarity =(Spinner)rootView.findViewById(R.id.spinner_rarity);
        String[] rarities={"All Rarities","Common","Uncommon", "Rare"};
        ArrayAdapter<String> dataAdapterRarity=new ArrayAdapter<String>(mainActivity,R.layout.list_item_small_white,rarities);
        spinnerRarity.setAdapter(dataAdapterRarity);


        spinnerRarity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(booleanSpinnerRarityUnlocked)
                {
                    // A rarity change clears the current selection before filtering, since the
                    // selected feat may drop out of the list, and the menu's filter indicator is
                    // then refreshed.
                    listViewAdapterFeats.currentSelection=null;
                    listViewAdapterFeats.filterRarity(position);
                    setFiltered();
                }
                else
                {
                    booleanSpinnerRarityUnlocked =true;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        spinnerOrder =(Spinner)rootView.findViewById(R.id.spinner_order);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mainActivity,R.layout.list_item_small_white,orders);
        spinnerOrder.setAdapter(adapter);
        spinnerOrder.setSelection(order);
        spinnerOrder.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(booleanSpinnerOrderUnlocked)
                {
                    // After reordering, setSelection re-selects the current feat at its new
                    // position before the list redraws. The new index is saved with apply, which
                    // writes in the background.
                    listViewAdapterFeats.setOrderType(position);
                    setSelection(listView, listViewAdapterFeats);
                    listViewAdapterFeats.notifyDataSetChanged();
                    SharedPreferences.Editor editor=sharedPreferences.edit();
                    editor.putInt("preferenceFeatListOrder", position);
                    editor.apply();
                }
                else
                {
                    booleanSpinnerOrderUnlocked =true;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Category names shown by DialogMenu; their indexes are the ones that catOrig and
        // setCategory use. Feat types not matched below get the single Menu entry.
        String[] listCategories={"Menu"};

        if(featChoice.featType.equals("Class Archetype"))
        {
            String[] names={"Class Archetype"};
            listCategories=names;
            // The rarity spinner is hidden for Class Archetype and, below, for Heritage, whose
            // categories are already named by rarity.
            spinnerRarity.setVisibility(View.GONE);
        }
        else if(featChoice.featType.equals("Heritage"))
        {
            String[] names={"Common", "Uncommon","Rare","All Heritages"};
            listCategories=names;
            spinnerRarity.setVisibility(View.GONE);
        }
        else if(featChoice.featType.equals("Class Feat"))
        {
            String[] names={"Class","Dedication","Archetype","All Feats"};
            listCategories=names;
        }
        else if(featChoice.featType.equals("Ancestry Feat"))
        {
            String[] names={"Ancestry Feats"};
            listCategories=names;
        }
        else if(featChoice.featType.equals("Skill Feat"))
        {
            String[] names={"Skill", "Archetype"};
            listCategories=names;
        }
        else if(featChoice.featType.equals("General Feat"))
        {
            String[] names={"General", "Skill", "Archetype", "All"};
            listCategories=names;
        }
        else if(featChoice.featType.equals("Archetype Feat"))
        {
            String[] names={"Dedication Feats", "Archetype Class Feats"};
            listCategories=names;
        }

        LinearLayout linearLayoutListHeaders=(LinearLayout)rootView.findViewById(R.id.layout_menu_holder);
        // DialogMenu is subclassed inline: catOrig picks the first highlighted header, and the two
        // overrides route header and filter clicks back into this dialog.
        dialogMenu=
                new DialogMenu(mainActivity,listCategories,catOrig, true)
                {
                    //Called when listview header gets clicked
                    @Override
                    public void onMenuItemClicked(int newCatagory)
                    {
                        // Switching category drops the current selection before the adapter
                        // changes which feats are listed.
                        listViewAdapterFeats.currentSelection=null;
                        listViewAdapterFeats.setCategory(newCatagory);
                    }

                    //Called when the filter button gets pressed.
                    @Override
                    public void onFilterClicked(boolean open)
                    {
                        if(open)
                        {
                            layoutFilters.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            layoutFilters.setVisibility(View.GONE);
                        }
                    }
                };

        LinearLayout layoutMenu=dialogMenu.layout;
        linearLayoutListHeaders.addView(layoutMenu);

        // Filters start open when the activity's filtersOpen flag is set; otherwise the layout's
        // own visibility stays.
        if(mainActivity.filtersOpen)
        {
            layoutFilters.setVisibility(View.VISIBLE);
        }

        LinearLayout buttonDelete=(LinearLayout)rootView.findViewById(R.id.button_delete);
        buttonDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearFeatSelection();
            }
        });
        LinearLayout buttonFinished=(LinearLayout)rootView.findViewById(R.id.button_finished);
        buttonFinished.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accept();
            }
        });

        LinearLayout cancel=(LinearLayout)rootView.findViewById(R.id.button_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        LinearLayout buttonPrd=(LinearLayout)rootView.findViewById(R.id.button_prd);
        buttonPrd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the current feat's url in the browser. Nothing happens without a
                // selection, and any exception while opening is caught and printed.
                try {
                    if(listViewAdapterFeats.currentSelection!=null)
                    {
                        String url=listViewAdapterFeats.currentSelection.url;
                        mainActivity.openBrowser(url);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });


        Spinner spinnerSearch=(Spinner)rootView.findViewById(R.id.spinner_search);

        String[] searchTypes={"Names", "Traits", "Other"};
        ArrayAdapter<String> dataAdapterSearch=new ArrayAdapter<String>(mainActivity,R.layout.list_item_small_white,searchTypes);
        spinnerSearch.setAdapter(dataAdapterSearch);
        spinnerSearch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Changing the search mode reruns the search on the current text; positions 0 to 2
                // are Names, Traits and Other.
                String content=editTextSearch.getText().toString();
                listViewAdapterFeats.searchContent(content,position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override
            public void afterTextChanged(Editable s) {
                //search here
                listViewAdapterFeats.searchContent(s.toString(),spinnerSearch.getSelectedItemPosition());

                // The indicator is updated after each text change, because a non-empty search
                // counts as filtered.
                setFiltered();
            }
        });

        // Highlights the adapter's current selection, if it has one, once every view is wired.
        setSelection(listView, listViewAdapterFeats);
    }


    private void clearFeatSelection()
    {
        // Acts only when the slot has a stored selection.
        if(characterData.getHashMapFeatSelections().containsKey(featRef))
        {
            // finishedLoading is held false while the feat is deactivated and its entry removed,
            // then set back to true before the GUI update. deactivateFeat runs while the selection
            // entry still exists.
            mainActivity.finishedLoading=false;
            dataControl.managerFeats.deactivateFeat
                    (characterBuild,level, featChoice,featRef);
            characterData.getHashMapFeatSelections().remove(featRef);
            mainActivity.finishedLoading=true;
            mainActivity.getGuiUpdateControl().onFeatChanged(characterBuild,level, true);
            mainActivity.autoSave();
        }
        // The dialog closes even when the slot had no selection.
        dismiss();
    }

    /**
     * Scrolls to, checks and clicks the adapter's current selection. performItemClick builds a
     * fresh row view and goes through the list's click listener, so the adapter's onItemSelected
     * runs as it does for a tap. Does nothing when no feat is selected.
     */
    public void setSelection(ListView listView, ListViewAdapterFeats listViewAdapterFeats)
    {
        if (listViewAdapterFeats.currentSelection != null)
        {
            int item=listViewAdapterFeats.getPositionOfItem(listViewAdapterFeats.currentSelection);

            listView.requestFocusFromTouch();
            listView.setSelection(item);
            listView.setItemChecked(item, true);
            listView.performItemClick(
                    listView.getAdapter().getView(item, null, null),
                    item,
                    listView.getAdapter().getItemId(item));

        }
    }

    /**
     * Pressing Finished with a selection replaces the slot's feat in one managerFeats call,
     * refreshes the GUI from this level and autosaves; with no selection it only closes.
     */
    public void accept() {
        if(listViewAdapterFeats.currentSelection!=null)
        {
            dataControl.managerFeats.deactivateExistingAndActivateNewFeat
                    (characterBuild,level, featRef, listViewAdapterFeats.currentSelection);
            mainActivity.getGuiUpdateControl().onFeatChanged(characterBuild,level,true);
            mainActivity.autoSave();
        }
        dismiss();
    }

    private boolean sameAsOldSelection()
    {
        return characterData.getHashMapFeatSelections().containsKey(featRef) &&
                characterData.getHashMapFeatSelections().get(featRef).equals(listViewAdapterFeats.currentSelection.id);
    }

    /**
     * Marks the menu as filtered when the adapter's search text is non-empty or a rarity other
     * than All Rarities is chosen; category and order do not count. For example, an empty search
     * with Uncommon gives true.
     */
    private void setFiltered()
    {
        boolean filtered=
                listViewAdapterFeats.searchField.length()>0 ||
                spinnerRarity.getSelectedItemPosition()>0;
        dialogMenu.setFiltered(filtered);
    }
}

/*
 * Shows the spells a caster may pick for one spell slot as a filterable, name-sorted Android list,
 * with an expandable detail area per row. The constructor and every setter rebuild listItems
 * through setListItems, which takes the spells at level spellLevel minus heighten (from a bonus
 * slot when one applies) and keeps only those passing the known, search, action and school
 * filters. getView renders each row from listItems and shows the detail area only for
 * currentSelection. Because setListItems resets currentSelection to null, any selection must be
 * set again after a refresh, as the constructor does.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs.adapters;

import android.content.DialogInterface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.flexbox.FlexboxLayout;
import com.belsatro.pathbuilder2e.GeneralUtils;
import com.belsatro.pathbuilder2e.MainActivity;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.BackendUtils;
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild;
import com.belsatro.pathbuilder2e.backend.data.DataControl;
import com.belsatro.pathbuilder2e.backend.data.dice.Dice;
import com.belsatro.pathbuilder2e.backend.data.dice.SpellDice;
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerSpells;
import com.belsatro.pathbuilder2e.backend.data.managers.managerspells.SpellInformation;
import com.belsatro.pathbuilder2e.backend.data.spellcasting.BonusSpellSlot;
import com.belsatro.pathbuilder2e.backend.data.spellcasting.PlayerSpell;
import com.belsatro.pathbuilder2e.backend.data.spellcasting.SpellCaster;
import com.belsatro.pathbuilder2e.dice.RollTag;
import com.belsatro.pathbuilder2e.navigation.views.fragmentspells.SpellHeightener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class ListViewAdapterSpells extends BaseAdapter {
    /**
     * The activity supplies the layout inflater, the current character build, the data managers
     * and the display settings read in getView.
     */
    public MainActivity mainActivity;
    /**
     * Filtered and sorted rows; cleared and refilled by setListItems, and read by getCount,
     * getItem and getView.
     */
    public List<SpellInformation> listItems = new ArrayList<>();
    /**
     * Row whose detail area is expanded; getView matches it by reference, and setListItems resets
     * it to null.
     */
    public SpellInformation currentSelection;
    /**
     * Subtracted from spellLevel to choose which spell level is listed.
     */
    public int heighten = 0;
    public int spellList = 0;
    /**
     * When not null, only spells whose traits text contains this exact substring are kept.
     */
    public String school = null;
    private boolean knownOnly = false;
    private int searchType = SEARCH_TYPE_NAMES;
    private String searchField = "";
    /**
     * True while no search text is active; lets searchContent skip repeated empty searches.
     */
    private boolean searchOff = true;
    /**
     * One of the ACTION_POSITION values.
     */
    private int actionFilter = ACTION_POSITION_ALL;
    public  int spellLevel;
    private SpellCaster spellCaster;
    private boolean isBonusSpellSlot;
    private String spellSlotReference;
    /**
     * Passed to the heightened-description builder and to dice parsing in getView.
     */
    private int spellCastingMod;
    private int adjustedSpellLevel;
    private int spellAttack;


    /**
     * Filter positions in the same order as the labels All, 1 Action, 2 Actions, 3 Actions, Free,
     * Reaction.
     */
    private static final int ACTION_POSITION_ALL = 0;
    private static final int ACTION_POSITION_1 = 1;
    private static final int ACTION_POSITION_2 = 2;
    private static final int ACTION_POSITION_3 = 3;
    private static final int ACTION_POSITION_FREE = 4;
    private static final int ACTION_POSITION_REACTION = 5;

    public static final int SEARCH_TYPE_NAMES = 0;
    public static final int SEARCH_TYPE_TRAITS = 1;
    public static final int SEARCH_TYPE_OTHER = 2;
    /**
     * Takes the spell list from the caster, but a preselected spell replaces it and sets heighten,
     * so the first listing already holds that spell's list and level.
     */
    public ListViewAdapterSpells(MainActivity mainActivity, SpellCaster spellCaster, int spellLevel, PlayerSpell selectedSpell, boolean isBonusSpellSlot, String spellSlotReference, int spellCastingMod, int adjustedSpellLevel, int spellAttack) {
        super();
        this.mainActivity = mainActivity;
        this.spellCaster = spellCaster;
        this.spellList = spellCaster.getSpellList(getDataControl(), getCharacterBuild());
        this.isBonusSpellSlot = isBonusSpellSlot;
        this.spellSlotReference = spellSlotReference;
        this.spellCastingMod = spellCastingMod;
        this.spellLevel = spellLevel;
        this.adjustedSpellLevel = adjustedSpellLevel;
        this.spellAttack = spellAttack;
        if (selectedSpell != null) {
            this.spellList = selectedSpell.spellList;
            heighten = selectedSpell.getHeighten(getCharacterBuild());
        }
        // The list must be built before the preselected spell is looked up, since
        // setCurrentSelection checks membership in listItems.
        setListItems();
        if (selectedSpell != null) {
            // A NullPointerException during the lookup is printed and leaves no selection.
            try {
                if (getDataControl().managerSpells.spellExists(getCharacterBuild(), selectedSpell.spellName)) {
                    setCurrentSelection(getDataControl().managerSpells.getSpellInformation(getCharacterBuild(), selectedSpell.spellName));
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Changing heighten shifts the listed level; for example spellLevel 5 with heighten 2 lists
     * level-3 spells.
     */
    public void setHeightenAndRefresh(int heighten) {
        this.heighten = heighten;
        setListItems();
    }

    public void setSpellListAndRefresh(int spellList) {
        this.spellList = spellList;
        setListItems();
    }

    public void setKnownOnlyAndRefresh(boolean knownOnly) {
        this.knownOnly = knownOnly;
        setListItems();
    }

    /**
     * Rebuilds only when the position really changes.
     */
    public void setActionFilter(int actionFilterPosition) {
        if (actionFilter != actionFilterPosition) {
            actionFilter = actionFilterPosition;
            setListItems();
        }
    }

    /**
     * Null counts as empty. An empty search while searching is already off returns at once;
     * otherwise the text is lowercased and the list rebuilds only if text or type changed, so
     * "Fire" then "FIRE" with the same type rebuild once.
     */
    public void searchContent(String searchField, int searchType) {
        if (searchField == null) {
            searchField = "";
        }
        if (searchField.length() == 0 && searchOff) {
            return;
        }
        // A new empty search turns searching off but still rebuilds below if the stored text
        // differed, so clearing the box shows all spells again.
        if (searchField.length() == 0) {
            searchOff = true;
        } else {
            searchOff = false;
        }
        if (!this.searchField.equals(searchField.toLowerCase()) || this.searchType != searchType) {
            this.searchField = searchField.toLowerCase();
            this.searchType = searchType;
            setListItems();
        }
    }

    /**
     * Rebuilds listItems from scratch and notifies the view; the selection is dropped and must be
     * restored by the caller if needed.
     */
    public void setListItems() {
        listItems.clear();
        currentSelection = null;

        List<SpellInformation> listSpellsAtLevel;
        // A bonus slot supplies its own spell list only when the caster's bonus map has this
        // reference; otherwise, or when the slot returns null, the general list for the level is
        // used.
        if (isBonusSpellSlot && spellCaster.getHashMapBonusSpell(getDataControl(), getCharacterBuild()).containsKey(spellSlotReference)) {
            BonusSpellSlot bonusSpellSlot = spellCaster.getHashMapBonusSpell(getDataControl(), getCharacterBuild()).get(spellSlotReference);
            listSpellsAtLevel = bonusSpellSlot.getListSpellsAtLevel(spellList, spellLevel - heighten);
            if (listSpellsAtLevel == null) {
                listSpellsAtLevel = getDataControl().managerSpells.getListSpellsAtLevel(mainActivity.characterBuild, spellList, spellLevel - heighten);
            }
        } else {
            listSpellsAtLevel = getDataControl().managerSpells.getListSpellsAtLevel(mainActivity.characterBuild, spellList, spellLevel - heighten);
        }
        // Filters are tested in order known, search, action, school; a spell is added only if all
        // pass, and knowsSpell is queried only in known-only mode.
        if (knownOnly) {
            for (SpellInformation spellInformation : listSpellsAtLevel) {
                if (ManagerSpells.knowsSpell(getCharacterBuild(), spellCaster, spellInformation.uniqueID)) {
                    if (meetsSearch(spellInformation)) {
                        if (meetsActionFilter(spellInformation)) {
                            if (meetsSchoolFilter(spellInformation)) {
                                listItems.add(spellInformation);
                            }
                        }
                    }
                }
            }
        } else {
            for (SpellInformation spellInformation : listSpellsAtLevel) {
                if (meetsSearch(spellInformation)) {
                    if (meetsActionFilter(spellInformation)) {
                        if (meetsSchoolFilter(spellInformation)) {
                            listItems.add(spellInformation);
                        }
                    }
                }
            }
        }
        // Sorting uses String.compareTo on names, so the order is case-sensitive with uppercase
        // before lowercase.
        Collections.sort(listItems, new Comparator<SpellInformation>() {
            @Override
            public int compare(SpellInformation lhs, SpellInformation rhs) {
                return lhs.name.compareTo(rhs.name);
            }
        });


        notifyDataSetChanged();
    }

    /**
     * Case-sensitive substring test on the traits text.
     */
    private boolean meetsSchoolFilter(SpellInformation spellInformation) {
        if (school == null) {
            return true;
        }
        if (spellInformation.traits.contains(school)) {
            return true;
        }
        return false;
    }

    // action values: -1 free, 0 reaction, 4 also passes the 1, 2 and 3 action filters
    private boolean meetsActionFilter(SpellInformation spellInformation) {
        String[] listItems = {"All", "1 Action", "2 Actions", "3 Actions", "Free", "Reaction"};
        switch (actionFilter) {
            case ACTION_POSITION_1:
                // A spell with value 4 passes each numbered filter, for example both 1 Action and
                // 3 Actions.
                if (spellInformation.actions != 1 && spellInformation.actions != 4) {
                    return false;
                }
                break;
            case ACTION_POSITION_2:
                if (spellInformation.actions != 2 && spellInformation.actions != 4) {
                    return false;
                }
                break;
            case ACTION_POSITION_3:
                if (spellInformation.actions != 3 && spellInformation.actions != 4) {
                    return false;
                }
                break;
            case ACTION_POSITION_FREE:
                if (spellInformation.actions != -1) {
                    return false;
                }
                break;
            case ACTION_POSITION_REACTION:
                if (spellInformation.actions != 0) {
                    return false;
                }
                break;
            // The All position and any unknown value let every spell through.
            default:
                return true;
        }
        return true;
    }

    /**
     * Outdated spells are dropped first, even with no search, unless the character settings show
     * them.
     */
    private boolean meetsSearch(SpellInformation spellInformation) {
        if (spellInformation.traits.contains("Outdated")) {
            if (!getCharacterBuild().getCharacterData().isShowOutdatedSpells()) {
                return false;
            }
        }
        if (searchOff || this.searchField.length() == 0) {
            return true;
        }
        // searchField is already lowercase, so each branch lowercases the spell text for a
        // case-insensitive substring match; an unknown search type matches nothing.
        switch (searchType) {
            case SEARCH_TYPE_NAMES:
                return spellInformation.name.toLowerCase().contains(this.searchField);
            case SEARCH_TYPE_TRAITS:
                return spellInformation.traits.toLowerCase().contains(this.searchField);
            case SEARCH_TYPE_OTHER:
                return spellInformation.description.toLowerCase().contains(this.searchField);
        }
        return false;
    }

    /**
     * Guards against a position beyond the list. The visibility toggle is immediate, but
     * notifyDataSetChanged then makes getView redraw rows, showing the detail only for the row
     * equal to currentSelection.
     */
    public void onItemSelected(View view, int position) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        if (listItems.size() > position) {
            currentSelection = listItems.get(position);
            if (viewHolder.layoutDetail.getVisibility() == View.VISIBLE) {
                viewHolder.layoutDetail.setVisibility(View.GONE);
            } else {
                viewHolder.layoutDetail.setVisibility(View.VISIBLE);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Reuses convertView and its tagged ViewHolder when given, otherwise inflates a row and caches
     * its child views in a new holder.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;
        LayoutInflater inflater = mainActivity.getLayoutInflater();
        if (convertView == null) {
            view = inflater.inflate(R.layout.listview_item_spells, null);

            viewHolder = new ViewHolder();
            viewHolder.textViewName = view.findViewById(R.id.textview_name);
            viewHolder.textViewType = view.findViewById(R.id.textview_type);
            viewHolder.textViewSpellLevel = view.findViewById(R.id.textview_spell_level);
            viewHolder.imageViewAction = view.findViewById(R.id.imageview_action);
            viewHolder.textViewCast = view.findViewById(R.id.textview_cast);
            viewHolder.layoutDetail = view.findViewById(R.id.layout_detail);
            viewHolder.layoutActionHolder = view.findViewById(R.id.layout_action_holder);
            viewHolder.flexboxLayoutTraits = view.findViewById(R.id.flexbox_traits);
            viewHolder.textViewDescription = view.findViewById(R.id.textview_description);
            viewHolder.imageViewKnown = view.findViewById(R.id.imageview_known);
            viewHolder.layoutSpellSelection = view.findViewById(R.id.layout_main);
            viewHolder.textViewSource = view.findViewById(R.id.textview_source);
            viewHolder.flexboxLayoutRollers = view.findViewById(R.id.flexbox_rollers);

            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Rows past the list end or with a null item are returned without refreshing their
        // contents.
        if (listItems.size() > position) {
            SpellInformation spellInformation = listItems.get(position);

            if (spellInformation == null) {
                return view;
            }

            // The displayed name comes from the spell manager with heighten and spellLevel, not
            // straight from spellInformation.name.
            viewHolder.textViewName.setText(getDataControl().managerSpells.getSpellName(getCharacterBuild(), spellInformation.uniqueID, heighten, spellLevel));

            // The heightened description is built every time because the roll buttons below are
            // parsed from it even when autoheighten is off.
            String description = SpellHeightener.getHeightenedDescription(adjustedSpellLevel, spellCastingMod, spellInformation, false);

            // Recycled rows keep old buttons, so the container is emptied before new ones are
            // added.
            viewHolder.flexboxLayoutRollers.removeAllViews();
            if (mainActivity.showRollers) {
                // Traits are lowercased, so any case of "attack" adds a d20 roll with spellAttack
                // as the bonus.
                if (spellInformation.traits.toLowerCase(Locale.ROOT).contains("attack")) {
                    LinearLayout buttonRollSpellAttack = GeneralUtils.getButtonRoll(mainActivity, "Spell Attack " + GeneralUtils.getSignedValue(spellAttack));
                    RollTag rollTag = new RollTag(spellInformation.name + " Attack", new Dice(1, 20), spellAttack);
                    buttonRollSpellAttack.setTag(rollTag);
                    viewHolder.flexboxLayoutRollers.addView(buttonRollSpellAttack);
                }
                // Each dice expression found in the description becomes a button whose tag
                // rebuilds the dice from its own text.
                ArrayList<SpellDice> listRolls = GeneralUtils.getListRollsFromSpell(description, spellCastingMod);
                for (SpellDice spellDice : listRolls) {
                    String rollName = spellDice.getDiceAndFlatAsString();
                    LinearLayout buttonRoll = GeneralUtils.getButtonRoll(mainActivity, rollName);
                    RollTag rollTag = new RollTag(spellInformation.name + " Roll", new SpellDice(rollName));
                    buttonRoll.setTag(rollTag);
                    viewHolder.flexboxLayoutRollers.addView(buttonRoll);
                }
            }

            String textDescription;
            if (mainActivity.autoheighten) {
                textDescription = description;
            } else {
                textDescription = spellInformation.description;
            }
            // The bracket test runs on the raw description; bracketed text goes through the
            // action-symbol parser, anything else is rendered as HTML with the heightener's tag
            // handler.
            if (spellInformation.description.contains("[")) {
                viewHolder.textViewDescription.setText(mainActivity.spellHeightener.parseTextForActionSymbols(textDescription));
            } else {
                viewHolder.textViewDescription.setText(Html.fromHtml(textDescription, null, SpellHeightener.tagHandler));
            }

            viewHolder.textViewType.setText(spellInformation.type);
            // The outdated marker is appended to the traits so it appears in both the level box
            // and the trait chips.
            String traitsAndOutdated = spellInformation.traits + BackendUtils.getOutDatedTraitIfOutdated(getCharacterBuild(), spellInformation.src);
            GeneralUtils.setItemLevelBox(mainActivity, viewHolder.textViewSpellLevel, spellInformation.level, traitsAndOutdated, getCharacterBuild().isRemastered(), spellInformation.src);
            GeneralUtils.setActionSymbol(mainActivity, viewHolder.layoutActionHolder, spellInformation.actions);
            // Empty or null cast text hides the cast line instead of leaving a blank gap.
            if (spellInformation.cast == null || spellInformation.cast.isEmpty()) {
                viewHolder.textViewCast.setVisibility(View.GONE);
            } else {
                viewHolder.textViewCast.setVisibility(View.VISIBLE);
                viewHolder.textViewCast.setText(Html.fromHtml(spellInformation.cast));
            }

            viewHolder.layoutDetail.setVisibility(View.GONE);

            // Cleared for the same recycling reason as the roller container.
            viewHolder.flexboxLayoutTraits.removeAllViews();
            if (traitsAndOutdated != null) {
                GeneralUtils.addTraitsToFlexbox(viewHolder.flexboxLayoutTraits, mainActivity, traitsAndOutdated);
            }

            // Casters who know all spells get no known toggle; otherwise the icon shows and flips
            // known state on click.
            if (spellCaster.knowsAllSpells) {
                viewHolder.imageViewKnown.setVisibility(View.GONE);
            } else {
                setKnown(viewHolder, spellInformation);
                viewHolder.imageViewKnown.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Known state is re-read at click time, so the listener picks add or
                        // remove from the build's current data, not from when the row was drawn.
                        if (ManagerSpells.knowsSpell(getCharacterBuild(), spellCaster, spellInformation.uniqueID)) {
                            if (mainActivity.characterBuild.getCharacterData().isShowSpellbookConfirmation()) {
                                openRemoveSpellConfirmation(viewHolder, spellInformation);
                            } else {
                                ManagerSpells.removeSpell(getCharacterBuild(), spellCaster, spellInformation.uniqueID);
                                setKnown(viewHolder, spellInformation);
                            }
                        } else {
                            if (mainActivity.characterBuild.getCharacterData().isShowSpellbookConfirmation()) {
                                openAddSpellConfirmation(viewHolder, spellInformation);
                            } else {
                                ManagerSpells.addSpell(getCharacterBuild(), spellCaster, spellInformation.uniqueID);
                                setKnown(viewHolder, spellInformation);
                            }
                        }
                    }
                });
            }
            String source = getDataControl().managerCopyright.getCopyrightDetails(spellInformation.src);
            viewHolder.textViewSource.setText(source);

            // Reference equality, so only the same SpellInformation object as currentSelection
            // expands and gets the highlighted background; all other rows collapse and clear it.
            if (currentSelection != null && spellInformation == currentSelection) {
                viewHolder.layoutDetail.setVisibility(View.VISIBLE);
                viewHolder.layoutSpellSelection.setBackgroundResource(R.drawable.rounded_rectangle_white_solid);
            } else {
                viewHolder.layoutDetail.setVisibility(View.GONE);
                viewHolder.layoutSpellSelection.setBackgroundResource(0);
            }
        }
        return view;
    }

    private CharacterBuild getCharacterBuild() {
        return mainActivity.characterBuild;
    }

    /**
     * Adds the spell only on the positive button, then refreshes that row's icon; the negative
     * button just closes the dialog.
     */
    private void openAddSpellConfirmation(ViewHolder viewHolder, SpellInformation focus) {
        new AlertDialog.Builder(mainActivity)
                .setTitle("Add Known Spell")
                .setMessage("Add " + focus.name + " to your known spells?")
                .setIcon(android.R.drawable.ic_dialog_alert)
                // Specifying a listener allows you to take an action before dismissing the dialog.
                // The dialog is automatically dismissed when a dialog button is clicked.
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ManagerSpells.addSpell(getCharacterBuild(), spellCaster, focus.uniqueID);
                        setKnown(viewHolder, focus);
                    }
                })
                // A null listener allows the button to dismiss the dialog and take no further action.
                .setNegativeButton(android.R.string.no, null)
                .show();
    }

    /**
     * Mirror of openAddSpellConfirmation, removing the spell on confirmation.
     */
    private void openRemoveSpellConfirmation(ViewHolder viewHolder, SpellInformation focus) {
        new AlertDialog.Builder(mainActivity)
                .setTitle("Remove Known Spell")
                .setMessage("Remove " + focus.name + " from your known spells?")
                .setIcon(android.R.drawable.ic_dialog_alert)
                // Specifying a listener allows you to take an action before dismissing the dialog.
                // The dialog is automatically dismissed when a dialog button is clicked.
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ManagerSpells.removeSpell(getCharacterBuild(), spellCaster, focus.uniqueID);
                        setKnown(viewHolder, focus);
                    }
                })
                // A null listener allows the button to dismiss the dialog and take no further action.
                .setNegativeButton(android.R.string.no, null)
                .show();
    }

    /**
     * Witch and Archetype Witch casters use their own pair of icons; all others use the default
     * pair, each chosen by whether the spell is currently known.
     */
    private void setKnown(ViewHolder viewHolder, SpellInformation spellInformation) {
        if (spellCaster.casterName.equals("Witch") || spellCaster.casterName.equals("Archetype Witch")) {
            if (ManagerSpells.knowsSpell(getCharacterBuild(), spellCaster, spellInformation.uniqueID)) {
                viewHolder.imageViewKnown.setImageResource(R.drawable.icon_known_witch);
            } else {
                viewHolder.imageViewKnown.setImageResource(R.drawable.icon_known_witch_off);
            }

        } else {
            if (ManagerSpells.knowsSpell(getCharacterBuild(), spellCaster, spellInformation.uniqueID)) {
                viewHolder.imageViewKnown.setImageResource(R.drawable.icon_known);
            } else {
                viewHolder.imageViewKnown.setImageResource(R.drawable.icon_known_off);
            }
        }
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
        return 0;
    }

    /**
     * Returns 0 for a spell not in the list, the same value as for the first row.
     */
    public int getPositionOfItem(SpellInformation selectedSpell) {
        if (listItems.contains(selectedSpell)) {
            return listItems.indexOf(selectedSpell);
        } else {
            return 0;
        }
    }

    private class ViewHolder {
        TextView textViewName;
        TextView textViewDescription;
        TextView textViewType;
        TextView textViewSpellLevel;
        ImageView imageViewAction;
        TextView textViewCast;
        RelativeLayout layoutDetail;
        LinearLayout layoutActionHolder;
        FlexboxLayout flexboxLayoutTraits;
        ImageView imageViewKnown;
        RelativeLayout layoutSpellSelection;
        TextView textViewSource;
        FlexboxLayout flexboxLayoutRollers;

    }

    public DataControl getDataControl() {
        return mainActivity.getDataControl();
    }

    /**
     * A spell absent from listItems is replaced by the first row; if the list is empty the given
     * value is kept even though no row shows it.
     */
    public void setCurrentSelection(SpellInformation currentSelection) {
        this.currentSelection = currentSelection;
        if (!listItems.contains(currentSelection)) {
            if (listItems.size() > 0) {
                this.currentSelection = listItems.get(0);
            }
        }
    }
}

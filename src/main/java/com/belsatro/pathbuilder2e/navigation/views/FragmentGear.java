/*
 * Builds and keeps current the gear screen: loose equipment, containers and their contents, stowed
 * weapons, armor and shields, formulas, the four coin counts and the bulk totals. onCreateView
 * inflates the layout, wires the top buttons and calls updateAll. updateAll rebuilds the equipment
 * rows first, which refills hashMapEquipmentContainerBulks, then runs updateBulk, which reads that
 * map to fill each container's bulk line. Row handlers change the character's data objects in
 * place. They then either refresh bulk locally or ask the main activity's GUI update control to
 * refresh every play fragment, and most of them call autoSave afterwards. Every update method
 * except updateAll dereferences rootView without a check, so they need onCreateView to have run.
 */
package com.belsatro.pathbuilder2e.navigation.views;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.managers.managerarmor.PlayerArmor;
import com.belsatro.pathbuilder2e.backend.data.managers.managerarmor.PlayerShield;
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.BulkReport;
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.EquipmentContainer;
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.EquipmentInformation;
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.PlayerEquipment;
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.PlayerItem;
import com.belsatro.pathbuilder2e.backend.data.managers.managerweapons.PlayerWeapon;
import com.belsatro.pathbuilder2e.navigation.FragmentTemplate;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogCurrency;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogEquipment;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogEquipmentContainer;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogEquipmentFormula;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogEquipmentInformation;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogEquipmentMoveContainer;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.dialogextras.ContainerDialogReturnInterface;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Fragment for the gear tab; all data comes through the FragmentTemplate accessors
 * getCharacterData, getCharacterBuild and getDataControl, and dialogs open through
 * getMainActivity.
 */
public class FragmentGear extends FragmentTemplate
{
  // Views
  private View rootView;
  
  // Updatable text components.
  private HashMap<TextView, String> hashMapEquipmentContainerBulks = new HashMap<>();

  // _________________________ OnCreateView ___________________________
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // attachToRoot is false because the fragment system attaches the returned view itself.
    rootView = inflater.inflate(R.layout.playfragment_gear, container, false);

    LinearLayout addEquipmentLayout = rootView.findViewById(R.id.button_add_equipment);
    ((TextView)addEquipmentLayout.getChildAt(0)).setText("Add Gear");
    addEquipmentLayout.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View view) {
      DialogEquipment dialog = new DialogEquipment();
      getMainActivity().openDialogFragment(dialog, "dialogEquipment");
    }});

    LinearLayout addEquipmentContainerLayout = rootView.findViewById(R.id.button_add_container);
    ((TextView)addEquipmentContainerLayout.getChildAt(0)).setText("Add Container");
    addEquipmentContainerLayout.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View view) {
      DialogEquipmentContainer dialog = new DialogEquipmentContainer();
      Bundle bundle = new Bundle();
      // Passes a null container name, where the per-container Edit Container button passes an
      // existing container ID, so the same dialog class serves both the add and the edit buttons.
      bundle.putString("argumentContainerName", null);
      dialog.setArguments(bundle);
      getMainActivity().openDialogFragment(dialog, "dialogEquipmentContainer");
    }});

    LinearLayout addFormulaLayout = rootView.findViewById(R.id.button_add_formula);
    ((TextView)addFormulaLayout.getChildAt(0)).setText("Add Formula");
    addFormulaLayout.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View view) {
      DialogEquipmentFormula dialog = new DialogEquipmentFormula();
      getMainActivity().openDialogFragment(dialog, "dialogEquipmentFormula");
    }});

    LinearLayout simplifyCoinsLayout = rootView.findViewById(R.id.button_simplify);
    ((TextView)simplifyCoinsLayout.getChildAt(0)).setText("Simplify Coins");
    simplifyCoinsLayout.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View view) {
      // Calls deductCost with a cost of zero, so any change to the coin fields comes from that
      // method's own handling of them; setMoneyButtons then redisplays all four counts, and
      // autoSave persists the result.
      getDataControl().managerEquipment.deductCost(getCharacterBuild(), 0.0);
      setMoneyButtons();
      getMainActivity().autoSave();
    }});

    // rootView was assigned just above, so the null guard in updateAll passes and the whole screen
    // is built on creation.
    updateAll();

    return rootView;
  }

  /**
   * Refreshes only the four coin numbers; unlike setMoneyButtons, it leaves the click listeners
   * untouched.
   */
  public void updateMoneyButtons()
  {
    TextView textviewPP = rootView.findViewById(R.id.textview_pp);
    textviewPP.setText(Integer.toString(getCharacterData().getPlatinum()));
    TextView textviewGP = rootView.findViewById(R.id.textview_gp);
    textviewGP.setText(Integer.toString(getCharacterData().getGold()));
    TextView textviewSP = rootView.findViewById(R.id.textview_sp);
    textviewSP.setText(Integer.toString(getCharacterData().getSilver()));
    TextView textviewCP = rootView.findViewById(R.id.textview_cp);
    textviewCP.setText(Integer.toString(getCharacterData().getCopper()));
  }

  /**
   * Binds each coin box to a DialogCurrency. The argumentCurrencyType value pairs with the getter
   * shown beside it: 3 with platinum, 2 with gold, 1 with silver, 0 with copper.
   * setOnClickListener replaces any earlier listener, so calling this repeatedly does not stack
   * handlers.
   */
  public void setMoneyButtons()
  {
    TextView textviewPP = rootView.findViewById(R.id.textview_pp);
    RelativeLayout layoutPP = rootView.findViewById(R.id.layout_pp);
    layoutPP.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View view) {
      DialogCurrency dialog = new DialogCurrency();
      Bundle bundle = new Bundle();
      bundle.putInt("argumentCurrencyType", 3);
      dialog.setArguments(bundle);
      getMainActivity().openDialogFragment(dialog, "dialogCurrency");
    }});
    textviewPP.setText(Integer.toString(getCharacterData().getPlatinum()));

    TextView textviewGP = rootView.findViewById(R.id.textview_gp);
    RelativeLayout layoutGP = rootView.findViewById(R.id.layout_gp);
    layoutGP.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View view) {
      DialogCurrency dialog = new DialogCurrency();
      Bundle bundle = new Bundle();
      bundle.putInt("argumentCurrencyType", 2);
      dialog.setArguments(bundle);
      getMainActivity().openDialogFragment(dialog, "dialogCurrency");
    }});
    textviewGP.setText(Integer.toString(getCharacterData().getGold()));

    TextView textviewSP = rootView.findViewById(R.id.textview_sp);
    RelativeLayout layoutSP = rootView.findViewById(R.id.layout_sp);
    layoutSP.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View view) {
      DialogCurrency dialog = new DialogCurrency();
      Bundle bundle = new Bundle();
      bundle.putInt("argumentCurrencyType", 1);
      dialog.setArguments(bundle);
      getMainActivity().openDialogFragment(dialog, "dialogCurrency");
    }});
    textviewSP.setText(Integer.toString(getCharacterData().getSilver()));

    TextView textviewCP = rootView.findViewById(R.id.textview_cp);
    RelativeLayout layoutCP = rootView.findViewById(R.id.layout_cp);
    layoutCP.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View view) {
      DialogCurrency dialog = new DialogCurrency();
      Bundle bundle = new Bundle();
      bundle.putInt("argumentCurrencyType", 0);
      dialog.setArguments(bundle);
      getMainActivity().openDialogFragment(dialog, "dialogCurrency");
    }});
    textviewCP.setText(Integer.toString(getCharacterData().getCopper()));
  }

  // _________________________________________________
  // __________________ Update All ___________________
  public void updateAll()
  {
    // Returns without doing anything when the view has not been inflated yet, because every update
    // method below uses rootView unguarded.
    if(rootView != null)
    {
      // Order matters: updateEquipment registers the container bulk views that updateBulk then
      // fills, so swapping these two calls would leave new container rows without bulk text.
      updateEquipment();
      updateBulk();
      setMoneyButtons();
      updateFormula();
    }
  }
  
  // ___________________________________________________
  // __________________ Update Bulk ____________________
  public void updateBulk()
  {
    TextView textviewPlayBulkEncumbered = rootView.findViewById(R.id.textview_encumbered_bulk);
    // The encumbered threshold is getMaxBulk with argument 5, rounded half-up to a whole number;
    // for example 7.5 shows as 8.
    textviewPlayBulkEncumbered.setText("Encumbered: " +  new BigDecimal(getDataControl().managerEquipment.getMaxBulk(getCharacterBuild(), 5)).setScale(0, RoundingMode.HALF_UP).toPlainString());
  
    TextView textviewPlayBulkMaximum = rootView.findViewById(R.id.textview_max_bulk);
    // The maximum is getMaxBulk with argument 10. The rounded value is kept because the over-limit
    // check below compares against it rather than against the raw figure.
    BigDecimal bdMaxDecimal = new BigDecimal(getDataControl().managerEquipment.getMaxBulk(getCharacterBuild(), 10));
    BigDecimal bdMaxRounded = bdMaxDecimal.setScale(0, RoundingMode.HALF_UP);
    textviewPlayBulkMaximum.setText("Maximum: " +  bdMaxRounded.toPlainString());
  
    TextView textviewPlayBulkCurrent = rootView.findViewById(R.id.textview_current_bulk);
    BulkReport bulkReport = getDataControl().managerEquipment.getCurrentBulk(getCharacterBuild());
    // Current bulk is floored for display, so 12.9 shows as 12.
    double currentBulk = Math.floor(bulkReport.currentBulk);
  
    textviewPlayBulkCurrent.setText("Current Bulk: " +  (int) currentBulk);
  
    // Red flag if we are over maximum bulk.
  
    BigDecimal bdcurrentBulkDecimal = new BigDecimal(bulkReport.currentBulk);
    // Current bulk is floored while the maximum is rounded half-up, and both sides are whole
    // numbers. For example, current 10.9 becomes 10 against a maximum of 10.5 that becomes 11, so
    // the text is not red. Current 11.2 becomes 11 against a maximum of 10.4 that becomes 10, so
    // the text turns red.
    BigDecimal bdcurrentBulkRounded = bdcurrentBulkDecimal.setScale(0, RoundingMode.FLOOR);
  
    // Strictly greater only, so a current bulk equal to the maximum keeps the standard colour.
    if(bdcurrentBulkRounded.compareTo(bdMaxRounded) > 0)
    {
      textviewPlayBulkCurrent.setTextColor(getResources().getColor(R.color.red));
    }
    else
    {
      textviewPlayBulkCurrent.setTextColor(getResources().getColor(R.color.standard_text));
    }

    // Views whose container ID is no longer among the character's containers are skipped and keep
    // their old text.
    for(TextView textView : hashMapEquipmentContainerBulks.keySet())
    {
      String containerID = hashMapEquipmentContainerBulks.get(textView);
      if(getCharacterData().getHashMapEquipmentContainers().containsKey(containerID))
      {
        // With no entry in the bulk report, the line is blanked. If there is an entry but either
        // value is null, the text is left unchanged.
        if(bulkReport.hashMapActualBulkByContainerID.containsKey(containerID))
        {
          Double actualbulk = bulkReport.hashMapActualBulkByContainerID.get(containerID);
          Double alteredbulk = bulkReport.hashMapAlteredBulkByContainerID.get(containerID);
          if(actualbulk != null && alteredbulk != null)
          {
            double actualbulkFloored = Math.floor(actualbulk);
            double alteredbulkFloored = Math.floor(alteredbulk);
            // Both figures are floored; for example, actual 3.7 and altered 1.2 display as "Bulk:
            // 3 (1)".
            textView.setText("Bulk: " + (int) actualbulkFloored + " (" + (int) alteredbulkFloored + ")");
          }
        }
        else { textView.setText(""); }
      }
    }
  }

  // _________________________ Update Equipment ___________________________
  public void updateEquipment()
  {
    // Splits the equipment list: a null inContainerID means the item belongs in the main
    // inventory, and any other value groups it under that container ID for the container pass
    // further down.
    HashMap<String, List<PlayerEquipment>> hashMapEquipmentByContainerID = new HashMap<>();
  
    List<PlayerEquipment> listNonContainerEquipment = new ArrayList<>();
  
    for(PlayerEquipment playerEquipment : getCharacterData().getListPlayerEquipment())
    {
      if(playerEquipment.inContainerID == null)
      {
        listNonContainerEquipment.add(playerEquipment);
      }
      else
      {
        if(!hashMapEquipmentByContainerID.containsKey(playerEquipment.inContainerID))
        {
          hashMapEquipmentByContainerID.put(playerEquipment.inContainerID, new ArrayList<>());
        }
        hashMapEquipmentByContainerID.get(playerEquipment.inContainerID).add(playerEquipment);
      }
    }

    final LinearLayout layoutParent = rootView.findViewById(R.id.layout_parent_equipment);
    
    // Hidden while it is rebuilt and shown again at the end only if it gained children, so an
    // empty main inventory stays collapsed and a non-empty one is reopened on every rebuild.
    layoutParent.setVisibility(View.GONE);
    layoutParent.removeAllViews();

    final LinearLayout layoutParentContainers = rootView.findViewById(R.id.layout_parent_equipment_containers);
    // Container views and the bulk-view map are cleared together, so the map never points at views
    // that are no longer displayed.
    layoutParentContainers.removeAllViews();
    hashMapEquipmentContainerBulks.clear();
  
    TextView textviewMainInventory = rootView.findViewById(R.id.button_main_inventory);
    // The toggle listener is rebound on every rebuild; it captures the final layoutParent
    // reference from this call.
    textviewMainInventory.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View view) {
      if(layoutParent.getVisibility() == View.VISIBLE) { layoutParent.setVisibility(View.GONE); }
      else { layoutParent.setVisibility(View.VISIBLE); }
    }});
  
    // Comparator for sorting equipment names in alphabetical order.

    Collections.sort(listNonContainerEquipment, new Comparator<PlayerEquipment>() {public int compare(PlayerEquipment left, PlayerEquipment right) {
      // String.compareTo orders by character code, so it is case-sensitive: "Zither" sorts before
      // "abacus". Display names are recomputed on every comparison.
      return left.getDisplayName(getDataControl(), getCharacterBuild()).compareTo(right.getDisplayName(getDataControl(), getCharacterBuild()));
    }});
  
    for(PlayerEquipment playerEquipment : listNonContainerEquipment)
    {
      // Check for null just in case equipment was deleted.
      EquipmentInformation equipmentInformation = getDataControl().managerEquipment.getEquipmentInformation(getCharacterBuild().isRemastered(), playerEquipment.name);
      // Skipping entries with no information is required, not just defensive: getLayoutEquipment
      // dereferences the looked-up information without a null check.
      if(equipmentInformation != null) { layoutParent.addView(getLayoutEquipment(playerEquipment)); }
    }

    // Containers - Containers are always set first and added to parent layout.
    HashMap<String, LinearLayout> hashmapContainerIDToLayout = new HashMap<>();
    // Containers appear in HashMap key order, which is unspecified, so their on-screen order can
    // differ from the order they were created in.
    for(String containerID : getCharacterData().getHashMapEquipmentContainers().keySet())
    {
      EquipmentContainer equipmentContainer = getCharacterData().getHashMapEquipmentContainers().get(containerID);
      // A null container value is replaced with a new EquipmentContainer and written back into the
      // character data, so rendering can modify that map.
      if(equipmentContainer == null)
      {
        equipmentContainer = new EquipmentContainer();
        getCharacterData().getHashMapEquipmentContainers().put(containerID, equipmentContainer);
      }
      
      // Inflating with a null parent means the root element's layout_ attributes are not applied
      // until addView gives it default parameters.
      LinearLayout layoutEquipmentContainer = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_equipment_container, null);
      
      TextView textviewPlayContainerBulk = layoutEquipmentContainer.findViewById(R.id.textview_container_bulk);
      hashMapEquipmentContainerBulks.put(textviewPlayContainerBulk, containerID);
      
      final LinearLayout layoutParentForContaineredEquipment = layoutEquipmentContainer.findViewById(R.id.layout_parent_equipment);
      
      TextView textviewContainerName = layoutEquipmentContainer.findViewById(R.id.button_container_name);
      textviewContainerName.setText(equipmentContainer.containerName);
      textviewContainerName.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View view) {
        if(layoutParentForContaineredEquipment.getVisibility() == View.VISIBLE) { layoutParentForContaineredEquipment.setVisibility(View.GONE); }
        else { layoutParentForContaineredEquipment.setVisibility(View.VISIBLE); }
      }});
  
      LinearLayout editContainerLayout = layoutEquipmentContainer.findViewById(R.id.button_edit_container);
      ((TextView)editContainerLayout.getChildAt(0)).setText("Edit Container");
      editContainerLayout.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View view) {
        DialogEquipmentContainer dialog = new DialogEquipmentContainer();
        Bundle bundle = new Bundle();
        // containerID is a fresh variable on each pass of the enhanced for loop, so each Edit
        // button opens the dialog for its own container.
        bundle.putString("argumentContainerName", containerID);
        dialog.setArguments(bundle);
        getMainActivity().openDialogFragment(dialog, "dialogEquipmentContainer");
      }});
      
      // Keyed by container ID, this map lets the contained equipment and stowed items below be
      // placed inside the matching container's list.
      hashmapContainerIDToLayout.put(containerID, layoutParentForContaineredEquipment);
  
      layoutParentContainers.addView(layoutEquipmentContainer);
    }

    // Runs only after every container layout exists, so the lookup below finds a target for any ID
    // that belongs to an existing container.
    for(String containerID : hashMapEquipmentByContainerID.keySet())
    {
      List<PlayerEquipment> listContainedEquipment = hashMapEquipmentByContainerID.get(containerID);
  
      Collections.sort(listContainedEquipment, new Comparator<PlayerEquipment>() {public int compare(PlayerEquipment left, PlayerEquipment right) {
        return left.getDisplayName(getDataControl(), getCharacterBuild()).compareTo(right.getDisplayName(getDataControl(), getCharacterBuild()));
      }});
      
      for(PlayerEquipment playerEquipment : listContainedEquipment)
      {
        try
        {
          EquipmentInformation equipmentInformation = getDataControl().managerEquipment.getEquipmentInformation(getCharacterBuild().isRemastered(), playerEquipment.name);
          if(equipmentInformation != null)
          {
            LinearLayout layoutEquipment = getLayoutEquipment(playerEquipment);
            // If the item's container ID has no layout, get returns null. The resulting exception
            // is caught and printed below, and that item is left off the screen.
            hashmapContainerIDToLayout.get(containerID).addView(layoutEquipment);
          }
        }
        catch (Exception e) {e.printStackTrace();}
      }
    }
  
    // Only weapons flagged as stowed are listed. A stowed weapon goes into its container when the
    // ID maps to a rendered container; otherwise, including when that container no longer exists,
    // it falls back to the main inventory.
    for(PlayerWeapon playerWeapon : getCharacterData().getListPlayerWeapons())
    {
      LinearLayout layoutStowedItem = getLayoutStowedItem(playerWeapon);
  
      if(playerWeapon.stowed)
      {
        if(playerWeapon.inContainerID != null && hashmapContainerIDToLayout.containsKey(playerWeapon.inContainerID))
        {
          hashmapContainerIDToLayout.get(playerWeapon.inContainerID).addView(layoutStowedItem);
        }
        else { layoutParent.addView(layoutStowedItem); }
      }
    }
  
    // Armor and shields come from lists the getters already limit to stowed items, so no stowed
    // check is made here; placement follows the same container-or-main rule as weapons.
    List<PlayerArmor> listPlayerArmors = getCharacterData().getListStowedPlayerArmor();
    for(PlayerArmor playerArmor : listPlayerArmors)
    {
      LinearLayout layoutStowedItem = getLayoutStowedItem(playerArmor);

      if(playerArmor.inContainerID != null && hashmapContainerIDToLayout.containsKey(playerArmor.inContainerID))
      {
        hashmapContainerIDToLayout.get(playerArmor.inContainerID).addView(layoutStowedItem);
      }
      else { layoutParent.addView(layoutStowedItem); }
    }

    List<PlayerShield> listPlayerShields = getCharacterData().getListStowedPlayerShields();
    for(PlayerShield playerShield : listPlayerShields)
    {
      LinearLayout layoutStowedItem = getLayoutStowedItem(playerShield);

      if(playerShield.inContainerID != null && hashmapContainerIDToLayout.containsKey(playerShield.inContainerID))
      {
        hashmapContainerIDToLayout.get(playerShield.inContainerID).addView(layoutStowedItem);
      }
      else { layoutParent.addView(layoutStowedItem); }
    }

    // Reveals the main inventory only when it holds at least one row; see the hide at the start of
    // this method.
    if(layoutParent.getChildCount() > 0) { layoutParent.setVisibility(View.VISIBLE); }
  }

  /**
   * Precondition: the item's equipment information must be found, because its name, traits and
   * level are read without a null check. Both callers in this class check it before calling.
   */
  private LinearLayout getLayoutEquipment(final PlayerEquipment playerEquipment)
  {
    LinearLayout layoutEquipment = (LinearLayout) getMainActivity().getLayoutInflater().inflate(R.layout.layout_equipment, null);

    final EquipmentInformation equipmentInformation = getDataControl().managerEquipment.getEquipmentInformation(getCharacterBuild().isRemastered(), playerEquipment.name);

    // Textview Name
    TextView textviewName = layoutEquipment.findViewById(R.id.textview_name);
    textviewName.setText(equipmentInformation.name);

    LinearLayout layoutContainer = layoutEquipment.findViewById(R.id.button_equipment_container);
    layoutContainer.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View view) {
      // Stores a callback on the main activity before the move dialog opens; its two methods write
      // the returned container ID and bulk override directly onto this item. Assigning the field
      // replaces any callback left by an earlier row.
      getMainActivity().containerDialogReturnInterface = new ContainerDialogReturnInterface()
      {
        public void setString(String returnString) { playerEquipment.inContainerID = returnString; }
        public void setBulkOverride(String returnString) { playerEquipment.bulkOverride = returnString; }
      };

      DialogEquipmentMoveContainer moveDialog = new DialogEquipmentMoveContainer();
      Bundle bundle = new Bundle();
      bundle.putString("argumentPlayerItemBulkOverride", playerEquipment.bulkOverride);
      moveDialog.setArguments(bundle);
      getMainActivity().openDialogFragment(moveDialog, "dialogEquipmentMoveContainer");
    }});
    
    // If applicable show a checkbox for invested.
    CheckBox checkboxInvest = layoutEquipment.findViewById(R.id.checkbox_invest);

    // A case-insensitive substring test, so a traits string such as "Magical, Invested" shows the
    // checkbox.
    if(equipmentInformation.traits.toLowerCase().contains("invested"))
    {
      checkboxInvest.setVisibility(View.VISIBLE);
      // The checked state is set before the listener is attached, so restoring the saved value
      // does not fire the bonus logic.
      checkboxInvest.setChecked(playerEquipment.invested);

      checkboxInvest.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        public void onCheckedChanged(CompoundButton buttonView, boolean checked)
        {
          // Stores the flag and saves, then applies or removes the item's bonus. Ability scores
          // are recomputed afterwards so that the refresh of every play fragment shows the changed
          // values.
          playerEquipment.invested = checked;
          getMainActivity().autoSave();
          if(checked) { getDataControl().managerEquipment.applyEquipmentBonus(getCharacterBuild(), playerEquipment); }
          else { getDataControl().managerEquipment.removeEquipmentBonus(getCharacterBuild(), playerEquipment); }
          getCharacterBuild().setFreshPlayReportAbilityScores(getDataControl());
          getMainActivity().getGuiUpdateControl().updateAllPlayFragments(getCharacterBuild());
        }
      });
    }

    // Info Button (Shows all equipment stats)
    LinearLayout layoutInfoButton = layoutEquipment.findViewById(R.id.button_info);
    ((TextView)layoutInfoButton.getChildAt(0)).setText("Info");
    layoutInfoButton.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View view) {
      DialogEquipmentInformation dialog = new DialogEquipmentInformation();
      Bundle bundle = new Bundle();
      bundle.putString("argumentItemName", playerEquipment.getDisplayName(getDataControl(), getCharacterBuild()));
      bundle.putInt("argumentItemLevel", playerEquipment.getItemLevel(getDataControl(), getCharacterBuild()));
      bundle.putString("argumentItemDescription", playerEquipment.getDescription(getDataControl(), getCharacterBuild()));
      bundle.putString("argumentItemTraits", playerEquipment.getTraits(getDataControl(), getCharacterBuild()));
      bundle.putString("argumentItemDetails", DialogEquipmentInformation.getItemDetails(equipmentInformation));
      dialog.setArguments(bundle);
      getMainActivity().openDialogFragment(dialog, "dialogEquipmentInformation");
    }});

    // Item Level
    TextView textviewItemLevel = layoutEquipment.findViewById(R.id.textview_item_level);
    // A level of 0 hides the level view instead of showing "0".
    if(equipmentInformation.itemLevel != 0) { textviewItemLevel.setText(Integer.toString(equipmentInformation.itemLevel)); }
    else { textviewItemLevel.setVisibility(View.GONE); }

    // Quantity
    final TextView textviewQuantity = layoutEquipment.findViewById(R.id.textview_quantity);
    textviewQuantity.setText(Integer.toString(playerEquipment.quantity));
    
    LinearLayout layoutRemove = layoutEquipment.findViewById(R.id.button_less);
    ((TextView)layoutRemove.getChildAt(0)).setText("-");
    layoutRemove.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View view) {
      // Above 1 the count drops in place and only bulk is refreshed, without a full rebuild. At 1
      // the user is asked to confirm removal instead, so this button never sets the quantity to 0.
      if(playerEquipment.quantity > 1)
      {
        playerEquipment.quantity--;
        textviewQuantity.setText(Integer.toString(playerEquipment.quantity));
        updateBulk();
        getMainActivity().autoSave();
      }
      else
      {
        // Dialog asking if you are sure you want to delete.
        new AlertDialog.Builder(getMainActivity())
                .setMessage("Really remove item from your equipment?")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
                {
                  public void onClick(DialogInterface dialog, int which)
                  {
                    // The item is removed from the list and its bonus withdrawn; the full refresh
                    // that follows rebuilds this fragment too, which drops this row.
                    getCharacterData().getListPlayerEquipment().remove(playerEquipment);
                    getDataControl().managerEquipment.removeEquipmentBonus(getCharacterBuild(), playerEquipment);
                    getMainActivity().getGuiUpdateControl().updateAllPlayFragments(getCharacterBuild());
                    getMainActivity().autoSave();
                  }
                })
                .setNegativeButton(android.R.string.no, null)
                .show();
      }
    }});
    
    LinearLayout layoutAdd = layoutEquipment.findViewById(R.id.button_more);
    ((TextView)layoutAdd.getChildAt(0)).setText("+");
    layoutAdd.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View view) {
      // The increment only touches this row and the bulk figures; there is no upper limit in this
      // handler.
      playerEquipment.quantity++;
      textviewQuantity.setText(Integer.toString(playerEquipment.quantity));
      updateBulk();
      getMainActivity().autoSave();
    }});

    return layoutEquipment;
  }

  /**
   * Builds a row for a stowed weapon, armor or shield through the shared PlayerItem type. It
   * reuses the equipment row layout but counts with amount instead of quantity, and it swaps the
   * invest checkbox for a Restore button.
   */
  private LinearLayout getLayoutStowedItem(final PlayerItem playerItem)
  {
    LinearLayout layoutEquipment = (LinearLayout) getMainActivity().getLayoutInflater().inflate(R.layout.layout_equipment, null);

    // Textview Name
    TextView textviewName = layoutEquipment.findViewById(R.id.textview_name);
    textviewName.setText(playerItem.getDisplayName(getDataControl(), getCharacterBuild()) + " (Stowed)");

    LinearLayout layoutContainer = layoutEquipment.findViewById(R.id.button_equipment_container);
    layoutContainer.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View view) {
      getMainActivity().containerDialogReturnInterface = new ContainerDialogReturnInterface()
      {
        public void setString(String returnString) { playerItem.inContainerID = returnString; }
        public void setBulkOverride(String returnString) { playerItem.bulkOverride = returnString; }
      };

      DialogEquipmentMoveContainer moveDialog = new DialogEquipmentMoveContainer();
      Bundle bundle = new Bundle();
      bundle.putString("argumentPlayerItemBulkOverride", playerItem.bulkOverride);
      moveDialog.setArguments(bundle);
      getMainActivity().openDialogFragment(moveDialog, "dialogEquipmentMoveContainer");
    }});

    // Check box for stowed equipment (None)
    CheckBox checkboxInvest = layoutEquipment.findViewById(R.id.checkbox_invest);
    // Stowed items never show the invest checkbox, whatever their traits.
    checkboxInvest.setVisibility(View.GONE);

    LinearLayout layoutRestore = layoutEquipment.findViewById(R.id.button_item_restore);
    layoutRestore.setVisibility(View.VISIBLE);
    ((TextView)layoutRestore.getChildAt(0)).setText("Restore");

    layoutRestore.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View view) {
      // Restoring clears both the stowed flag and the container before calling restoreItem, then
      // refreshes every play fragment. If canRestore refuses, the item is unchanged and its own
      // error message is shown in a toast.
      if(playerItem.canRestore(getDataControl(), getCharacterBuild()))
      {
        playerItem.stowed = false;
        playerItem.inContainerID = null;
        playerItem.restoreItem(getDataControl(), getCharacterBuild());
        getMainActivity().getGuiUpdateControl().updateAllPlayFragments(getCharacterBuild());
      }
      else { Toast.makeText(getMainActivity(), playerItem.getRestoreErrorMessage(), Toast.LENGTH_LONG).show(); }
    }});

    // Info Button (Shows all equipment stats)
    LinearLayout layoutInfoButton = layoutEquipment.findViewById(R.id.button_info);
    ((TextView)layoutInfoButton.getChildAt(0)).setText("Info");
    layoutInfoButton.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View view) {
      DialogEquipmentInformation dialog = new DialogEquipmentInformation();
      Bundle bundle = new Bundle();
      bundle.putString("argumentItemName", playerItem.getDisplayName(getDataControl(), getCharacterBuild()));
      bundle.putInt("argumentItemLevel", playerItem.getItemLevel(getDataControl(), getCharacterBuild()));
      bundle.putString("argumentItemDescription", playerItem.getDescription(getDataControl(), getCharacterBuild()));
      bundle.putString("argumentItemTraits", playerItem.getTraits(getDataControl(), getCharacterBuild()));
      // Unlike equipment rows, the details text comes from the item's base equipment, fetched
      // through getBasePlayerEquipment.
      bundle.putString("argumentItemDetails", DialogEquipmentInformation.getItemDetails(playerItem.getBasePlayerEquipment(getDataControl(), getCharacterBuild())));
      dialog.setArguments(bundle);
      getMainActivity().openDialogFragment(dialog, "dialogEquipmentInformation");
    }});

    // Item Level
    TextView textviewItemLevel = layoutEquipment.findViewById(R.id.textview_item_level);
    // Level comes from the item's own getter rather than from an equipment information lookup; 0
    // hides the view, as for equipment.
    int itemLevel = playerItem.getItemLevel(getDataControl(), getCharacterBuild());
    if(itemLevel != 0) { textviewItemLevel.setText(Integer.toString(itemLevel)); }
    else { textviewItemLevel.setVisibility(View.GONE); }

    // Quantity
    final TextView textviewQuantity = layoutEquipment.findViewById(R.id.textview_quantity);
    textviewQuantity.setText(Integer.toString(playerItem.amount));

    LinearLayout layoutRemove = layoutEquipment.findViewById(R.id.button_less);
    ((TextView)layoutRemove.getChildAt(0)).setText("-");
    layoutRemove.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View view) {
      // Same floor-at-1 rule as equipment rows: above 1 the amount drops in place, and at 1
      // removal needs confirmation.
      if(playerItem.amount > 1)
      {
        playerItem.amount--;
        textviewQuantity.setText(Integer.toString(playerItem.amount));
        updateBulk();
      }
      else
      {
        // Dialog asking if you are sure you want to delete.
        new AlertDialog.Builder(getMainActivity())
                .setMessage("Really remove item from your equipment?")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
                {
                  public void onClick(DialogInterface dialog, int which)
                  {
                    // removeItem runs first; ability scores are then recomputed for the current
                    // character level so that the refreshed fragments reflect the removal.
                    playerItem.removeItem(getDataControl(), getCharacterBuild());
                    getCharacterBuild().updateReportAbilityScores(getDataControl(), getCharacterData().getCharacterLevel());
                    getMainActivity().getGuiUpdateControl().updateAllPlayFragments(getCharacterBuild());
                    getMainActivity().autoSave();
                  }
                })
                .setNegativeButton(android.R.string.no, null)
                .show();
      }
      // Runs after either branch. In the confirmation branch it runs as soon as the dialog is
      // shown, before the user answers, and a confirmed removal saves again.
      getMainActivity().autoSave();
    }});

    LinearLayout layoutAdd = layoutEquipment.findViewById(R.id.button_more);
    ((TextView)layoutAdd.getChildAt(0)).setText("+");
    layoutAdd.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View view) {
      playerItem.amount++;
      textviewQuantity.setText(Integer.toString(playerItem.amount));
      updateBulk();
      getMainActivity().autoSave();
    }});

    return layoutEquipment;
  }

  /**
   * Clears the old formula rows before the empty check, so an emptied list leaves no stale rows
   * behind its hidden section; otherwise it adds one row per formula in list order.
   */
  private void updateFormula()
  {
    LinearLayout layoutFormula = rootView.findViewById(R.id.layout_formula);
    LinearLayout layoutParentFormula = rootView.findViewById(R.id.layout_parent_formula);
    layoutParentFormula.removeAllViews();

    if(!getCharacterData().getListPlayerFormula().isEmpty()) { layoutFormula.setVisibility(View.VISIBLE); }
    else { layoutFormula.setVisibility(View.GONE); return; }
  
    for(final PlayerEquipment playerEquipment : getCharacterData().getListPlayerFormula())
    {
      layoutParentFormula.addView(getLayoutFormula(playerEquipment));
    }
  }

  /**
   * If the formula's equipment information is missing, the name, level and Info button keep their
   * layout defaults, but Remove is still wired, so such a formula can still be deleted.
   */
  private LinearLayout getLayoutFormula(final PlayerEquipment playerEquipment)
  {
    LinearLayout layoutFormula = (LinearLayout) getMainActivity().getLayoutInflater().inflate(R.layout.layout_equipment_formula, null);

    // Check for null just in case equipment was deleted.
    final EquipmentInformation equipmentInformation = getDataControl().managerEquipment.getEquipmentInformation(getCharacterBuild().isRemastered(), playerEquipment.name);
    if(equipmentInformation != null)
    {
      // Textview Name
      TextView textviewName = layoutFormula.findViewById(R.id.textview_name);
      textviewName.setText(equipmentInformation.name + " (Formula)");

      // Item Level
      TextView textviewItemLevel = layoutFormula.findViewById(R.id.textview_item_level);
      if(equipmentInformation.itemLevel != 0) { textviewItemLevel.setText(Integer.toString(equipmentInformation.itemLevel)); }
      else { textviewItemLevel.setVisibility(View.GONE); }
        
      // Info Button (Shows all equipment stats)
      LinearLayout layoutInfoButton = layoutFormula.findViewById(R.id.button_info);
      ((TextView)layoutInfoButton.getChildAt(0)).setText("Info");
      layoutInfoButton.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View view) {
        DialogEquipmentInformation dialog = new DialogEquipmentInformation();
        Bundle bundle = new Bundle();
        bundle.putString("argumentItemName", playerEquipment.getDisplayName(getDataControl(), getCharacterBuild()));
        bundle.putInt("argumentItemLevel", playerEquipment.getItemLevel(getDataControl(), getCharacterBuild()));
        bundle.putString("argumentItemDescription", playerEquipment.getDescription(getDataControl(), getCharacterBuild()));
        bundle.putString("argumentItemTraits", playerEquipment.getTraits(getDataControl(), getCharacterBuild()));
        bundle.putString("argumentItemDetails", DialogEquipmentInformation.getItemDetails(equipmentInformation));
        dialog.setArguments(bundle);
        getMainActivity().openDialogFragment(dialog, "dialogEquipmentInformation");
      }});
    }

    // Buttons
    LinearLayout layoutRemove = layoutFormula.findViewById(R.id.button_remove);
    ((TextView)layoutRemove.getChildAt(0)).setText("Remove");
    layoutRemove.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View view) {
      // Dialog asking if you are sure you want to delete.
      new AlertDialog.Builder(getMainActivity())
              .setMessage("Really remove item from your formula list?")
              .setIcon(android.R.drawable.ic_dialog_alert)
              .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
              {
                public void onClick(DialogInterface dialog, int which)
                {
                  getCharacterData().getListPlayerFormula().remove(playerEquipment);
                  // Only the gear fragment is refreshed here, unlike the equipment handlers, which
                  // refresh every play fragment.
                  getMainActivity().getGuiUpdateControl().updateGearFragment(getCharacterBuild());
                  getMainActivity().autoSave();
                }
              })
              .setNegativeButton(android.R.string.no, null)
              .show();
    }});
  
    return layoutFormula;
  }
}

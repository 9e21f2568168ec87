/*
 * Dialog for changing hit points. Subclasses load maxHP, damageTaken and temporaryHP in
 * setInitialValues and store them in acceptChange. A wheel previews an adjustment from -100 to
 * +100, while the Damage, Temp HP and Heal buttons ask for a number and apply it at once. Every
 * change except Temp HP goes through adjustLocalHP, which spends temporary HP before damage, caps
 * damage and refreshes the totals on screen. In the base class, only Temp HP and Cancel dismiss
 * the dialog.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs.dialogextras;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.interfaces.AdditionalInfoReturn;
import com.belsatro.pathbuilder2e.navigation.DialogTemplate;
import com.belsatro.pathbuilder2e.navigation.widgets.WheelView;

import java.util.ArrayList;
import java.util.List;

public abstract class HPControl extends DialogTemplate {

    public static final String TEMP_HP_SOURCE_MANUAL = "Manual Temp HP";

    protected TextView textViewNewHP, textViewTemp;
    /**
     * True while the wheel is below zero. Together with atZero it stops the highlight colour being
     * reset on every tick.
     */
    protected boolean negative;
    protected int maxHP;
    /**
     * The last wheel adjustment applied, from -100 to 100.
     */
    protected int currentAdjustment;
    /**
     * Current HP is always shown as maxHP + temporaryHP - damageTaken.
     */
    protected int damageTaken;
    protected int temporaryHP;
    /**
     * When true, damage may go past maxHP plus temporary HP, so current HP can fall below zero.
     * The default false floors it at zero.
     */
    protected boolean stamina = false;

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_fragment_hp, container, false);
    }

    public abstract void setInitialValues();
    public abstract void acceptChange();

    @Override
    public void onCreate() {
        // Must run first, because the views below display the values it loads.
        setInitialValues();

        // Hide the PRD button
        ((LinearLayout) rootView.findViewById(R.id.button_prd)).setVisibility(View.GONE);
        textViewNewHP = rootView.findViewById(R.id.textview_new_hp);
        setHealWheel();
        setManualButtons();
        ((TextView) rootView.findViewById(R.id.textview_max_hp)).setText(
                Integer.toString(maxHP));
        ((TextView) rootView.findViewById(R.id.textview_current_hp)).setText(
                Integer.toString(maxHP + temporaryHP - damageTaken));
        textViewTemp = rootView.findViewById(R.id.textview_temporary_hp);
        textViewTemp.setText(Integer.toString(temporaryHP));

        LinearLayout finishedButton = rootView.findViewById(R.id.button_finished);
        finishedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves the fields as adjustLocalHP left them, since a wheel pick is applied as
                // soon as it is selected.
                acceptChange();
            }
        });
        LinearLayout cancelButton = rootView.findViewById(R.id.button_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Fills the new-HP and temp-HP views from the loaded values, before any adjustment.
        setTextViews();
    }

    private void setManualButtons() {
        LinearLayout takeDamageButton = rootView.findViewById(R.id.button_take_damage);
        ((TextView) takeDamageButton.getChildAt(0)).setText("Damage");
        takeDamageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdditionalInfoReturn additionalInfoReturn = new AdditionalInfoReturn(){
                    @Override
                    public void additionalInfo(String textReturned) {
                        try {
                            int amount = Integer.parseInt(textReturned);
                            // The sign is dropped, so "-7" and "7" both deal 7 damage. Text that
                            // is not a number shows a toast and changes nothing.
                            amount = Math.abs(amount);
                            adjustLocalHP(-amount);
                            // Stores the damage at once without needing Finished, and the dialog
                            // stays open.
                            acceptChange();
                        } catch (Exception e){
                            Toast.makeText(mainActivity, "Unable to parse damage!", Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    }
                };
                mainActivity.getAdditionalInfoNumeric("Set Damage Amount", "0", additionalInfoReturn);
            }
        });

        LinearLayout tempHPButton = rootView.findViewById(R.id.button_temp_hp);
        ((TextView) tempHPButton.getChildAt(0)).setText("Temp HP");
        tempHPButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdditionalInfoReturn additionalInfoReturn = new AdditionalInfoReturn(){
                    @Override
                    public void additionalInfo(String textReturned) {
                        try {
                            int amount = Integer.parseInt(textReturned);
                            // Replaces temp HP rather than adding to it and skips adjustLocalHP.
                            // It then stores, saves and closes the dialog.
                            temporaryHP = Math.abs(amount);
                            acceptChange();
                            mainActivity.autoSave();
                            dismiss();
                        } catch (Exception e){
                            Toast.makeText(mainActivity, "Unable to parse temporary hp!", Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    }
                };
                mainActivity.getAdditionalInfoNumeric("Set Temporary HP", "0", additionalInfoReturn);
            }
        });
        LinearLayout healButton = rootView.findViewById(R.id.button_heal);
        ((TextView) healButton.getChildAt(0)).setText("Heal");
        healButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdditionalInfoReturn additionalInfoReturn = new AdditionalInfoReturn(){


                    @Override
                    public void additionalInfo(String textReturned) {
                        try {
                            int amount = Integer.parseInt(textReturned);
                            amount = Math.abs(amount);
                            // A heal lowers damage only and leaves temp HP alone. It is stored at
                            // once and the dialog stays open.
                            adjustLocalHP(amount);
                            acceptChange();
                        } catch (Exception e){
                            Toast.makeText(mainActivity, "Unable to parse heal!", Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    }
                };
                mainActivity.getAdditionalInfoNumeric("Enter Heal Amount", "0", additionalInfoReturn);
            }
        });
    }

    private void setHealWheel() {
        WheelView wheelView = rootView.findViewById(R.id.wheelview);

        // Set the wheel
        List<String> listItems = new ArrayList<>();
        // Items run from "-150" to "149", 300 entries in all, so index i stands for i - 150.
        int n = -150;
        while (n < 150) {
            listItems.add(Integer.toString(n));
            n++;
        }
        wheelView.setItems(listItems);
        // Only indexes 50 to 250 can be chosen, which limits the wheel to -100 to +100. Index 150
        // is zero.
        wheelView.setMaxSelectableIndex(250);
        wheelView.setMinSelectableIndex(50);
        wheelView.selectIndex(150);


        wheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onWheelItemSelected(WheelView wheelView, int index) {
                Log.w("Pathbuilder 2e", "SELECTED: " + index);
                // Reloads the stored values first, so each pick replaces the previous preview
                // instead of adding to it. Moving to +5 and then +8 heals 8, not 13.
                setInitialValues();
                // For example, index 140 gives -10, which is applied as 10 damage.
                int adjustment = index - 150;
                adjustLocalHP(adjustment);
                currentAdjustment = adjustment;
            }

            // Starts true because the wheel opens at index 150.
            private boolean atZero = true;

            @Override
            public void onWheelItemChanged(WheelView wheelView, int index) {
                // negative and atZero track the colour on show, so the highlight only changes when
                // the wheel reaches, leaves or crosses zero.
                if (index < 150 && (!negative || atZero)) {
                    negative = true;
                    atZero = false;
                    wheelView.setHighlightColor(getResources().getColor(R.color.red));
                } else if (index > 150 && (negative || atZero)) {
                    negative = false;
                    atZero = false;
                    wheelView.setHighlightColor(getResources().getColor(R.color.green));
                } else if (index == 150) {
                    atZero = true;
                    wheelView.setHighlightColor(getResources().getColor(R.color.grey_1));
                }
            }
        });

    }

    /**
     * A positive amount heals by lowering damageTaken, stopping at zero. Zero or a negative amount
     * is taken from temporaryHP first, and any overflow becomes damage. For example, temp 5 hit by
     * -8 leaves temp at -3, so damage rises by 3 and temp becomes 0.
     */
    private void adjustLocalHP(int amount) {

        if (amount > 0) {
            damageTaken -= amount;
            if (damageTaken < 0)
                damageTaken = 0;
        } else {
            temporaryHP += amount;
            if (temporaryHP < 0) {
                damageTaken += Math.abs(temporaryHP);
                temporaryHP = 0;
            }
        }

        // Unless stamina is set, damage is capped so HP stops at zero. For example, max 20, damage
        // 18 and a hit of 10 give 28, which is capped to 20, so HP is 0.
        if (!stamina && damageTaken > (maxHP + temporaryHP))
            damageTaken = maxHP + temporaryHP;

        setTextViews();
    }

    private void setTextViews() {
        // For example, max 20, temp 4 and damage 6 give 18.
        int newHP = maxHP + temporaryHP - damageTaken;
        textViewNewHP.setText(Integer.toString(newHP));
        textViewTemp.setText(Integer.toString(temporaryHP));
    }
}

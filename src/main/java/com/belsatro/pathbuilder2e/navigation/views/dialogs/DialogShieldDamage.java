/*
 * Lets the user adjust the equipped shield's hit points. onCreate dismisses the dialog when there
 * is no shield or the shield is not in the map. Otherwise it shows max HP, break threshold and
 * hardness, and sets up a wheel whose selectable range gives changes from -100 to +100. Each wheel
 * selection updates adjustHP, and setTextViews previews the new HP clamped between 0 and max.
 * acceptChange turns the change into stored damage, clamps it, refreshes the defenses fragment and
 * autosaves.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.managers.managerarmor.PlayerShield;
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.ShieldInformation;
import com.belsatro.pathbuilder2e.navigation.DialogTemplate;
import com.belsatro.pathbuilder2e.navigation.widgets.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DialogShieldDamage extends DialogTemplate {
        private PlayerShield         playerShield;
        private ShieldInformation    shieldInformation;
        /**
         * The chosen change in hit points: negative values deal damage and positive values repair
         * it. It stays 0 until the wheel reports a selection.
         */
        private int                  adjustHP;
        private TextView             textViewNewHP;
        private boolean              negative;

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_fragment_shield_damage, container, false);
    }

    @Override
    public void onCreate() {
        // Nothing below can work without a shield, so the dialog closes at once.
        if (characterBuild.getCharacterData().getPlayerShieldNew() == null) { dismiss(); return;}
        playerShield = characterBuild.getCharacterData().getPlayerShieldNew();
        HashMap<String, ShieldInformation> shieldHash = dataControl.managerEquipment.getHashMapShields(characterData.isRemastered());
        shieldInformation = shieldHash.get(playerShield.shieldName);
        if (shieldInformation==null) { dismiss(); return;}
        LinearLayout buttonPRD = rootView.findViewById(R.id.button_prd);
        buttonPRD.setVisibility(View.GONE);
        textViewNewHP                     = rootView.findViewById(R.id.textview_new_hp);

        // Wheel items run from -150 to 149; index 150 is a change of zero
        WheelView wheelView = rootView.findViewById(R.id.wheelview);
        List<String>wheelViewItems = new ArrayList<>();
        for (int i=-150;i<150;i++){
            wheelViewItems.add( Integer.toString(i));
        }
        wheelView.setItems(wheelViewItems);
        // Indexes 50 to 250 map to changes of -100 to +100, because the value shown at index i is
        // i - 150.
        wheelView.setMaxSelectableIndex(250);
        wheelView.setMinSelectableIndex(50);
        wheelView.selectIndex(150);
        wheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onWheelItemSelected(WheelView parent, int position) {
                Log.w("Pathbuilder 2e","SELECTED: "+position);
                // For example, position 140 gives adjustHP = -10, and position 165 gives +15.
                adjustHP = position-150;
                setTextViews();
            }

            @Override
            public void onWheelItemChanged(WheelView parent, int position) {
                // negative remembers the current sign of the change, and the highlight is
                // recoloured to match it on each change.
                if (position<150){
                    negative = true;
                    parent.setHighlightColor(getResources().getColor(R.color.red));
                } else if (position>150){
                    negative = false;
                    parent.setHighlightColor(getResources().getColor(R.color.green));
                } else if (position==150){
                    parent.setHighlightColor(getResources().getColor(R.color.grey_1));
                }
            }
        });

        // The break threshold is worked out from this same max HP value.
        int hp= shieldInformation.getHp(dataControl,characterBuild);
        TextView  textViewMaxHp = rootView.findViewById(R.id.textview_max_hp);
        textViewMaxHp.setText(Integer.toString(hp));
        TextView  textViewBT = rootView.findViewById(R.id.textview_bt);
        textViewBT.setText(Integer.toString(shieldInformation.getBT(hp)));
        TextView  textViewShieldHardness = rootView.findViewById(R.id.textview_shield_hard);
        textViewShieldHardness.setText("Shield Hardness: "+Integer.toString(shieldInformation.getHardness(dataControl,characterBuild)));

        LinearLayout buttonFinished = rootView.findViewById(R.id.button_finished);
        buttonFinished.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                acceptChange();
            }
        });

        LinearLayout buttonCancel = rootView.findViewById(R.id.button_cancel);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        setTextViews();
    }

    private void setTextViews(){
        int hp=shieldInformation.getHp(dataControl,characterBuild);
        // For example, with max 20 and damage 5: a change of -10 shows 5, a change of -20 gives -5
        // and shows 0, and a change of +10 gives 25 and shows 20.
        int newHP = hp-playerShield.shieldDamage+adjustHP;
        if (newHP < 0) {
            newHP = 0;
        } else if (newHP>hp){
            newHP = hp;
        }
        textViewNewHP.setText(Integer.toString(newHP));
    }

    private void acceptChange(){
             try {
                 // Stored damage is the old damage minus the change. With damage 5, a change of
                 // -10 gives 15 and a change of +10 gives -5, which is clamped to 0. Damage above
                 // max HP is clamped to max HP, so the shield ends at 0 HP.
                 int shieldDamage = playerShield.shieldDamage- adjustHP;
                 Log.e("Pathbuilder 2e","SHIELD DAMAGE: "+shieldDamage);
                 if (shieldInformation.getHp(dataControl,characterBuild)-shieldDamage<0){
                     shieldDamage = shieldInformation.getHp(dataControl,characterBuild);
                 } else if (shieldDamage<0){
                     shieldDamage = 0;
                 }
                 playerShield.shieldDamage=shieldDamage;
                 // Refreshes the shield HP shown on the defenses screen before the autosave.
                 mainActivity.getNavigationControl().getFragmentDefense().updateShieldHP();
                 mainActivity.autoSave();
                 dismiss();
             } catch (NumberFormatException e){
                 Toast.makeText(getContext(),"Error parsing number",Toast.LENGTH_LONG).show();

             }

    }

}

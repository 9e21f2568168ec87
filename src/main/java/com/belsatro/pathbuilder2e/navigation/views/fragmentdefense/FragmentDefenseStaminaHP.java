/*
 * Shows HP, stamina and resolve for the stamina rules, as an HPControlInterface implementation.
 * setControls stores the activity, inflates the layout, and wires the dialog buttons, the resolve
 * spinner and the two restore buttons. updateHP rebuilds the spinner items and refreshes every bar
 * and label, and it needs setControls to have run first. Every change a user makes is written to
 * CharacterData and followed by mainActivity.autoSave().
 */
package com.belsatro.pathbuilder2e.navigation.views.fragmentdefense;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.belsatro.pathbuilder2e.MainActivity;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild;
import com.belsatro.pathbuilder2e.backend.data.CharacterData;
import com.belsatro.pathbuilder2e.backend.data.DataControl;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogHP;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogStamina;

import java.util.ArrayList;

public class FragmentDefenseStaminaHP implements HPControlInterface {
    private DataControl dataControl;
    private MainActivity mainActivity;
    private LinearLayout layoutStamina;

    /**
     * Holds the spinner items "0" to max resolve in ascending order. It is rebuilt on each
     * updateHP.
     */
    private ArrayList<String> listResolve = new ArrayList<>();
    private Spinner spinnerResolve;
    /**
     * Set by a touch, so onItemSelected can tell a user pick from the setSelection call in
     * updateHP; only user picks are saved.
     */
    private boolean spinnerResolveTouched = false;

    @Override
    public void setControls(final MainActivity mainActivity, LinearLayout layout) {
        this.mainActivity = mainActivity;
        this.dataControl = mainActivity.getDataControl();

        layoutStamina = (LinearLayout) mainActivity.getLayoutInflater().inflate(R.layout.layout_stamina_hp, null);
        layout.addView(layoutStamina);

        RelativeLayout buttonHP = (RelativeLayout) layoutStamina.findViewById(R.id.button_hp);
        RelativeLayout buttonStamina = (RelativeLayout) layoutStamina.findViewById(R.id.button_stamina);

        buttonHP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHP dialogHP = new DialogHP();
                mainActivity.openDialogFragment(dialogHP, "dialogHP");
            }
        });

        buttonStamina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogStamina dialogStamina = new DialogStamina();
                mainActivity.openDialogFragment(dialogStamina, "dialogStamina");
            }
        });

        LinearLayout layoutResolve = (LinearLayout) layoutStamina.findViewById(R.id.spinner_resolve);
        // The spinner is taken as the first child of the wrapper layout.
        spinnerResolve = (Spinner) layoutResolve.getChildAt(0);
        spinnerResolve.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                spinnerResolveTouched = true;
                // Returning false leaves the touch unconsumed, so the spinner still opens
                // normally.
                return false;
            }
        });

        spinnerResolve.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // only user selections are saved; the spinner shows remaining resolve, so spent counts from the end
                if (spinnerResolveTouched) {
                    // For example, with max resolve 3 the list has 4 items. Position 3 ("3"
                    // remaining) saves 0 spent, and position 0 saves 3 spent.
                    int selectedSpent = listResolve.size() - 1 - position;
                    if (selectedSpent > -1) {
                        getCharacterData().setSpentResolve(selectedSpent);
                        mainActivity.autoSave();
                    }
                }

                // Cleared after every selection, so a later programmatic selection isn't treated
                // as a user choice.
                spinnerResolveTouched = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        LinearLayout buttonRestoreStamina = (LinearLayout) layoutStamina.findViewById(R.id.button_restore_stamina);
        TextView textViewRestoreStamina = (TextView) buttonRestoreStamina.getChildAt(0);
        textViewRestoreStamina.setText("Use Resolve");
        buttonRestoreStamina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Spends one resolve only while some remains. It clears stamina damage and leaves
                // HP damage unchanged. At max resolve the tap does nothing.
                int maxResolve = dataControl.managerClasses.getMaxResolve(getCharacterBuild());
                int spentResolve = getCharacterData().getSpentResolve();

                if (spentResolve < maxResolve) {
                    spentResolve++;
                    getCharacterData().setStaminaDamage(0);
                    getCharacterData().setSpentResolve(spentResolve);
                    updateHP();
                    mainActivity.autoSave();
                }

            }
        });

        LinearLayout buttonRestoreAll = (LinearLayout) layoutStamina.findViewById(R.id.button_restore_all);
        TextView textViewRestoreAll = (TextView) buttonRestoreAll.getChildAt(0);
        textViewRestoreAll.setText("Restore All");
        buttonRestoreAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears stamina damage, HP damage and spent resolve together, then refreshes the
                // view and saves.
                getCharacterData().setStaminaDamage(0);
                getCharacterData().setDamageTaken(0);
                getCharacterData().setSpentResolve(0);
                updateHP();
                mainActivity.autoSave();
            }
        });
    }

    @Override
    public void updateHP() {
        // A new adapter is built each time, so a change in max resolve from the build is picked
        // up.
        listResolve.clear();
        int maxResolve = dataControl.managerClasses.getMaxResolve(getCharacterBuild());
        for (int i = 0; i <= maxResolve; i++) {
            listResolve.add(Integer.toString(i));
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(mainActivity, R.layout.list_item_standard, listResolve);
        spinnerResolve.setAdapter(dataAdapter);

        // If max resolve has dropped below the saved spent value, spent is clamped to the new max
        // in CharacterData; this step does not call autoSave.
        if (getCharacterData().getSpentResolve() > maxResolve) {
            getCharacterData().setSpentResolve(maxResolve);
        }

        // Maps spent resolve to the remaining-resolve index. For example, with max 3 and 1 spent,
        // index 2 selects "2". A negative spent value would give an index past the end, and the
        // selection is then skipped.
        int selected = listResolve.size() - 1 - getCharacterData().getSpentResolve();
        if (selected < listResolve.size()) {
            spinnerResolve.setSelection(selected);
        }

        // The HP bars follow the same two-bar scheme as the standard HP view. The stamina bar has
        // maximum maxStamina and shows the remainder, so maxStamina 10 with 4 stamina damage reads
        // "Stamina 6/10".
        int maxHP = dataControl.managerClasses.getMaxHP(getCharacterBuild());
        int maxStamina = dataControl.managerClasses.getMaxStamina(getCharacterBuild());
        int tempHP = getCharacterData().getTemporaryHP();

        ProgressBar progressBarCurrentHP = (ProgressBar) layoutStamina.findViewById(R.id.progress_bar_current_hp);
        progressBarCurrentHP.setMax(maxHP + tempHP);
        progressBarCurrentHP.setProgress(maxHP - getCharacterData().getDamageTaken());

        ProgressBar progressBarTemporaryHP = (ProgressBar) layoutStamina.findViewById(R.id.progress_bar_temporary_hp);
        progressBarTemporaryHP.setMax(maxHP + tempHP);
        progressBarTemporaryHP.setProgress((maxHP + tempHP) - getCharacterData().getDamageTaken());

        ProgressBar progressBarStamina = (ProgressBar) layoutStamina.findViewById(R.id.progress_bar_stamina);
        progressBarStamina.setMax(maxStamina);
        progressBarStamina.setProgress(maxStamina - getCharacterData().getStaminaDamage());

        TextView textViewHP = (TextView) layoutStamina.findViewById(R.id.textview_hp);
        textViewHP.setText("HP " + (maxHP + tempHP - getCharacterData().getDamageTaken()) + "/" + (maxHP + tempHP));

        TextView textViewStamina = (TextView) layoutStamina.findViewById(R.id.textview_stamina);
        textViewStamina.setText("Stamina " + (maxStamina - getCharacterData().getStaminaDamage()) + "/" + maxStamina);
    }

    private CharacterBuild getCharacterBuild() {
        return mainActivity.characterBuild;
    }

    private CharacterData getCharacterData() {
        return getCharacterBuild().getCharacterData();
    }
}

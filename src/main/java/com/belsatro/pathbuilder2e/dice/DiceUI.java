/*
 * Drives the dice tray: it builds a list of single dice, sends them to a JavaScript dice roller in
 * a web view, and turns the values sent back into a result entry at the top of the results list.
 * The setUp methods and the button listeners fill listDiceToRoll and choose rollName, rollBonus,
 * criticalMultiplier and the current mode. createRoll then turns that list into a roll string and
 * colour arrays for the web view. onRollCompletion reads the returned values against the same list
 * by index, so the list must not change between the two calls. rollsEnabled blocks new rolls from
 * the moment a roll is sent until its results arrive or Reset is pressed.
 */
package com.belsatro.pathbuilder2e.dice;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.belsatro.pathbuilder2e.GeneralUtils;
import com.belsatro.pathbuilder2e.MainActivity;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.BackendConstants;
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild;
import com.belsatro.pathbuilder2e.backend.data.DataControl;
import com.belsatro.pathbuilder2e.backend.data.dice.AttackDice;
import com.belsatro.pathbuilder2e.backend.data.dice.Dice;
import com.belsatro.pathbuilder2e.backend.data.dice.SpellDice;
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerSpecials;
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatPrereq;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.PetCharacterBuild;
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.BuffSet;
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.PrecisionDamage;
import com.belsatro.pathbuilder2e.backend.data.managers.managerweapons.PlayerWeapon;
import com.belsatro.pathbuilder2e.backend.data.managers.managerweapons.WeaponInformation;
import com.belsatro.pathbuilder2e.export.connect.JavaScriptInterface;
import com.belsatro.pathbuilder2e.navigation.views.FragmentOffense;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogSpells;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogSpellsSignatureDisplay;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class DiceUI {

    /**
     * Placeholder summary shown in free mode and when a d20 setup yields an empty dice string.
     */
    private static String DICE_NONE = "Select dice using the buttons at the top";

    private MainActivity mainActivity;
    /**
     * Shown in the result headline. isDamageRoll also compares it against fixed strings, so damage
     * rolls depend on the exact text set by the damage and crit buttons.
     */
    private String rollName = "Free Roll";
    private MediaPlayer mediaPlayer;
    /**
     * Flat value added to the total of non-damage rolls, meaning attack, d20 and spell rolls.
     * Damage rolls take their flat value from attackDice instead.
     */
    private int rollBonus = 0;
    private PlayerWeapon playerWeapon;
    /**
     * Set to 1 by the damage button and to 2 by the crit button. onRollCompletion uses it to
     * double the normal dice and flat amounts and to switch to the critical total formula.
     */
    private int criticalMultiplier = 1;
    /**
     * Chooses what Reset rebuilds and whether the attack/damage/crit row is visible. The free dice
     * buttons do not change it.
     */
    private ROLLMODE currentRollMode = ROLLMODE.MODE_D20;
    /**
     * Set false when a roll is sent and true again by onRollCompletion or Reset. Every roll button
     * listener checks it, so a second roll cannot start while one is in flight.
     */
    private boolean rollsEnabled = true;

    //Widgets for dice roller
    //Dice Selector Widgets
    private LinearLayout layoutRoller;
    private WebView webViewRoller;
    private LinearLayout layoutWebViewHolder;
    private TextView textViewTitle;
    private LinearLayout buttonReset;
    private TextView textViewDiceSummary;
    private LinearLayout layoutAttack;
    private Button buttonDamage;
    private Button buttonCrit;
    private LinearLayout layoutPrecision;
    //Widgets for dice list
    private ListView listViewResults;
    private ListViewAdapterDiceResults adapter;

    /**
     * The only die sizes with a button, and the only base die sizes the damage and crit buttons
     * accept.
     */
    private int[] diceSizes = new int[]{4, 6, 8, 10, 12, 20};
    private HashMap<Integer, Button> hashMapDiceButtons = new HashMap<>();
    /**
     * Recomputed by getDiceRollString as the sum of numDice over the list.
     */
    private int totalDice = 0;
    /**
     * One entry per physical die, in the order sent to the web view. onRollCompletion pairs
     * results[i] with entry i.
     */
    private List<Dice> listDiceToRoll = new ArrayList<>();
    /**
     * Default attack used until setUpAttackRoll or setUpPetAttackRoll replaces it, so the damage
     * buttons always have dice to read.
     */
    private AttackDice attackDice = new AttackDice("Unarmed Attacks", 0, 0, 1, 6, 0, new BuffSet(), 1, 8, "");
    private SpellDice spellDice = new SpellDice("1d6");
    /**
     * Multiple attack penalty step. The second attack button shows the total minus map, and the
     * third shows the total minus twice map.
     */
    private int map = 5;

    private List<String> listResults = new ArrayList<>();
    private Gson gson = new GsonBuilder().create();

    private Button[] buttonAttacks = new Button[3];

    /**
     * Only MODE_ATTACK shows the attack layout. The other modes differ only in what Reset
     * rebuilds.
     */
    private enum ROLLMODE {MODE_D20, MODE_ATTACK, MODE_FREE, MODE_SPELL};

    /**
     * Prepares the roll sound, finds and wires every tray widget, sizes and loads the roller web
     * view, and attaches the results list adapter. It expects the activity layout to already
     * contain the roller and results views.
     */
    public DiceUI(MainActivity mainActivity) {

        this.mainActivity = mainActivity;

        // The raw resource is read through its asset descriptor using its offset and length. The
        // descriptor is closed in finally whether or not prepare succeeds. An IOException is only
        // printed, and construction goes on.
        AssetFileDescriptor afd = mainActivity.getResources().openRawResourceFd(R.raw.dice);
        FileDescriptor fd = afd.getFileDescriptor();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(fd, afd.getStartOffset(), afd.getLength());
            mediaPlayer.setLooping(false);
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                afd.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        //Build dice UI
        layoutRoller = (LinearLayout) mainActivity.findViewById(R.id.layout_roller);

        webViewRoller = (WebView) layoutRoller.findViewById(R.id.webview_roller);
        layoutWebViewHolder = (LinearLayout) layoutRoller.findViewById(R.id.layout_webview_holder);
        textViewTitle = (TextView) layoutRoller.findViewById(R.id.textview_title);
        buttonReset = (LinearLayout) layoutRoller.findViewById(R.id.button_reset);
        textViewDiceSummary = (TextView) layoutRoller.findViewById(R.id.textview_dice_summary);

        layoutAttack = (LinearLayout) layoutRoller.findViewById(R.id.layout_attack);
        buttonAttacks[0] = (Button) layoutRoller.findViewById(R.id.button_attack_0);
        buttonAttacks[1] = (Button) layoutRoller.findViewById(R.id.button_attack_1);
        buttonAttacks[2] = (Button) layoutRoller.findViewById(R.id.button_attack_2);
        // ref is copied into a final local so each anonymous listener keeps its own index, 0 to 2.
        for (int i = 0; i < 3; i++) {
            final int ref = i;
            buttonAttacks[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rollsEnabled) {
                        resetDiceMaps();
                        enableRollButtons(false);
                        rollName = "Attack Roll";
                        // Each later attack subtracts one more map step. For example, with attack
                        // total 12 and map 5, the buttons give bonuses of 12, 7 and 2. The bonus
                        // is added in onRollCompletion because an Attack Roll is not a damage
                        // roll.
                        rollBonus = attackDice.getAttackTotal() - (ref * map);
                        addInDice(1, 20, "Untyped Bonus", false);
                        createRoll();
                    }
                }
            });
        }

        buttonDamage = (Button) layoutRoller.findViewById(R.id.button_damage);
        buttonDamage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rollsEnabled) {
                    // Weapons whose base die size has no button are ignored here. rollsEnabled
                    // stays true, so nothing is locked.
                    if (acceptableDiceSize(attackDice.diceSize)) {
                        criticalMultiplier = 1;
                        resetDiceMaps();
                        rollName = "Damage Roll";
                        // The base dice are added first, then the extra dice per damage type. None
                        // are marked as extra crit dice, so a critical doubles all of them.
                        addInDice(attackDice.numDice, attackDice.diceSize, attackDice.damageType, false);
                        enableRollButtons(false);
                        for (String type : attackDice.getMapExtraDice().keySet()) {
                            for (Dice d : attackDice.getMapExtraDice().get(type)) {
                                addInDice(d.numDice, d.diceSize, type, false);
                            }
                        }
                        createRoll();
                    }
                }
            }
        });

        buttonCrit = (Button) layoutRoller.findViewById(R.id.button_crit);
        buttonCrit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rollsEnabled) {
                    if (acceptableDiceSize(attackDice.diceSize)) {
                        criticalMultiplier = 2;
                        resetDiceMaps();
                        rollName = "Critical Roll";
                        // Criticals roll the base dice at the crit die size, which may differ from
                        // the normal size for fatal weapons.
                        addInDice(attackDice.numDice, attackDice.getCritDiceSize(), attackDice.damageType, false);
                        if (attackDice.getFatal()) {
                            // The fatal die, plus a second one with Fatal Bullet, is marked
                            // extraCritDice. onRollCompletion adds it once after doubling instead
                            // of doubling it.
                            addInDice(1, attackDice.getCritDiceSize(), attackDice.damageType, true);
                            if (attackDice.getFatalBullet()) {
                                addInDice(1, attackDice.getCritDiceSize(), attackDice.damageType, true);
                            }
                        }
                        if (attackDice.getDeadlyBonus() != null) {
                            // Deadly adds one die fewer than the weapon's dice, with a minimum of
                            // one. For example, 3 base dice give 2 deadly dice, and 1 base die
                            // still gives 1.
                            int numDie = attackDice.numDice - 1;
                            if (numDie < 1) {
                                numDie = 1;
                            }
                            addInDice(numDie, attackDice.getDeadlyBonus(), attackDice.damageType, true);
                        }
                        enableRollButtons(false);
                        // Extra damage dice are added unmarked, so the critical formula doubles
                        // them with the base dice.
                        for (String type : attackDice.getMapExtraDice().keySet()) {
                            for (Dice d : attackDice.getMapExtraDice().get(type)) {
                                addInDice(d.numDice, d.diceSize, type, false);
                            }
                        }
                        createRoll();
                    }
                }
            }
        });

        layoutPrecision = (LinearLayout) layoutRoller.findViewById(R.id.layout_precision);

        //Reset size of webview.
        Display display = mainActivity.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        float scale = mainActivity.getResources().getDisplayMetrics().density;
        float dpHeight = metrics.heightPixels / scale;
        final int scaledWidth = Math.round(metrics.widthPixels / scale - 10);
        final int scaledHeight = Math.round(dpHeight * 0.3f);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) webViewRoller.getLayoutParams();
        layoutParams.topMargin = GeneralUtils.getPxFromDP(mainActivity, 7);
        layoutParams.width = GeneralUtils.getPxFromDP(mainActivity, (scaledWidth - 4));
        layoutParams.height = GeneralUtils.getPxFromDP(mainActivity, (scaledHeight - 4));
        webViewRoller.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams iparams = (RelativeLayout.LayoutParams) layoutWebViewHolder.getLayoutParams();
        iparams.width = GeneralUtils.getPxFromDP(mainActivity, scaledWidth);
        iparams.height = GeneralUtils.getPxFromDP(mainActivity, scaledHeight);
        layoutWebViewHolder.setLayoutParams(iparams);

        webViewRoller.setBackgroundColor(0x00FFFFFF);
        webViewRoller.getSettings().setJavaScriptEnabled(true);
        // The roller script only exists after the page loads, so initialisation and the first d20
        // roll are sent from onPageFinished. They receive the same dp size that was applied to the
        // layout.
        webViewRoller.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                webViewRoller.loadUrl("javascript:dice_initialize(" + scaledWidth + ", " + scaledHeight + ");");
                webViewRoller.loadUrl("javascript:createRoll('1d20', '[\"#5F0000\"]', '[\"#FFFFFF\"]', true)");
            }
        });
        webViewRoller.getSettings().setUserAgentString("Mozilla/5.0 (iPhone; CPU iPhone OS 8_3 like Mac OS X) AppleWebKit/600.14 (KHTML, like Gecko) Mobile/12F70");
        // Exposes the bridge object to page scripts under the name "Interface".
        webViewRoller.addJavascriptInterface(new JavaScriptInterface(mainActivity), "Interface");
        webViewRoller.loadUrl("file:///android_asset/pathbuilderpeerjs.html");

        //Build list for data output
        listViewResults = (ListView) mainActivity.findViewById(R.id.listview_results);
        adapter = new ListViewAdapterDiceResults(mainActivity);
        listViewResults.setAdapter(adapter);
        // Taps on a result are passed to the adapter with the tapped view and position.
        listViewResults.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.onItemSelected(view, position);
            }
        });


        hashMapDiceButtons.put(4, (Button) layoutRoller.findViewById(R.id.button_d4));
        hashMapDiceButtons.put(6, (Button) layoutRoller.findViewById(R.id.button_d6));
        hashMapDiceButtons.put(8, (Button) layoutRoller.findViewById(R.id.button_d8));
        hashMapDiceButtons.put(10, (Button) layoutRoller.findViewById(R.id.button_d10));
        hashMapDiceButtons.put(12, (Button) layoutRoller.findViewById(R.id.button_d12));
        hashMapDiceButtons.put(20, (Button) layoutRoller.findViewById(R.id.button_d20));
        // diceSize is final so each listener adds a die of its own size.
        for (final int diceSize : diceSizes) {
            Button b = hashMapDiceButtons.get(diceSize);
            b.setText("d" + diceSize);
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rollsEnabled) {
                        // Free dice are added one at a time. The tapped die is appended to
                        // listDiceToRoll, but only that single die is sent to the web view,
                        // without calling clear(). Its colours are set here because createRoll,
                        // which would set them through getDiceRollString, is not used.
                        String key = "'1d" + diceSize + "'";

                        Dice dice = new Dice(1, diceSize);
                        dice.damageType = "Untyped Bonus";
                        dice.diceColor = BackendConstants.getColorFromDamageType(dice);
                        dice.labelColor = BackendConstants.getLabelColorFromDamageType(dice.damageType);
                        listDiceToRoll.add(dice);
                        enableRollButtons(false);
                        playDiceRollSound();
                        String updateRoll = "javascript:createRoll(" + key + ", '[\"#5F0000\"]', '[\"#FFFFFF\"]',true)";
                        webViewRoller.loadUrl(updateRoll);
                    }
                }
            });
        }

        TextView textViewReset = (TextView) buttonReset.getChildAt(0);
        textViewReset.setText("Reset");
        buttonReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset re-enables rolling even if a roll result never arrived, then clears the
                // web view before rebuilding the state for the current mode.
                enableRollButtons(true);
                textViewDiceSummary.setText(" ");
                clear();
                switch(currentRollMode) {
                    case MODE_FREE:
                        textViewDiceSummary.setText(DICE_NONE);
                        listDiceToRoll.clear();
                        break;
                    case MODE_D20:
                        listDiceToRoll.clear();
                        // The stored name and bonus are replayed, so Reset in d20 mode immediately
                        // rolls the same check again.
                        setUpD20Roll(rollName, rollBonus);
                        break;
                    case MODE_ATTACK:
                        // Attack mode clears the dice list, so free dice tapped afterwards start
                        // from an empty list like the cleared web view.
                        listDiceToRoll.clear();
                        textViewDiceSummary.setText(Html.fromHtml(FragmentOffense.getDamageString(attackDice)));
                        break;
                    case MODE_SPELL:
                        listDiceToRoll.clear();
                        // The title text is reused as the roll name, so a spell reset rolls again
                        // under the same heading.
                        setUpSpellDiceRoll(spellDice, textViewTitle.getText().toString());
                        break;
                    default:
                        break;
                }
            }
        });
        LinearLayout buttonFinished = (LinearLayout) layoutRoller.findViewById(R.id.button_finished);
        TextView textFinished = (TextView) buttonFinished.getChildAt(0);
        textFinished.setText("Finished");
        // Any spell dialog found under its fragment tag is shown again, and then the tray is
        // hidden.
        buttonFinished.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = mainActivity.getSupportFragmentManager().findFragmentByTag("dialogSpells");
                if (fragment != null) {
                    ((DialogSpells) fragment).getDialog().show();
                }
                fragment = mainActivity.getSupportFragmentManager().findFragmentByTag("dialogSpellsSignatureDisplay");
                if (fragment != null) {
                    ((DialogSpellsSignatureDisplay) fragment).getDialog().show();
                }
                showHideDiceTray(false);
            }
        });
    }

    /**
     * Plays only when the activity's sound flag is on. The same prepared player is restarted for
     * every roll.
     */
    private void playDiceRollSound() {
        if (mainActivity.playRollSound) {
            mediaPlayer.start();
        }
    }

    /**
     * Stores the mode after updating the visibility of the attack button row.
     */
    private void setMode(ROLLMODE mode) {
        switch(mode) {
            case MODE_FREE:
                layoutAttack.setVisibility(View.GONE);
                break;
            case MODE_D20:
                layoutAttack.setVisibility(View.GONE);
                break;
            case MODE_ATTACK:
                layoutAttack.setVisibility(View.VISIBLE);
                break;
            case MODE_SPELL:
                layoutAttack.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        currentRollMode = mode;
    }


    /**
     * Sets the shared rollsEnabled flag along with the button states. Attack and damage buttons
     * use the standard text colour when enabled and grey_2 when disabled. Dice buttons use grey_1
     * and grey_4.
     */
    private void enableRollButtons(boolean enabled) {
        rollsEnabled = enabled;
        for (int i = 0; i < 3; i++) {
            if (enabled) {
                setLinButtonEnabled(buttonAttacks[i], R.color.standard_text);
            } else {
                setLinButtonDisabled(buttonAttacks[i], R.color.grey_2);
            }
        }
        if (enabled) {
            setLinButtonEnabled(buttonDamage, R.color.standard_text);
            setLinButtonEnabled(buttonCrit, R.color.standard_text);
        } else {
            setLinButtonDisabled(buttonDamage, R.color.grey_2);
            setLinButtonDisabled(buttonCrit, R.color.grey_2);
        }
        for (Button b : hashMapDiceButtons.values()) {
            if (enabled) {
                setLinButtonEnabled(b, R.color.grey_1);
            } else {
                setLinButtonDisabled(b, R.color.grey_4);
            }
        }
    }

    private void setLinButtonEnabled(Button b, int color) {
        b.setEnabled(true);
        b.setTextColor(mainActivity.getResources().getColor(color));
    }

    private void setLinButtonDisabled(Button b, int color) {
        b.setEnabled(false);
        b.setTextColor(mainActivity.getResources().getColor(color));
    }

    /**
     * Loads a player weapon's attack into the tray: attack dice, map, title, attack button labels,
     * damage summary, and precision and Hunted Target toggles. It returns with no change if the
     * weapon has no information entry.
     */
    public void setUpAttackRoll(final DataControl dataControl, final CharacterBuild characterBuild, final PlayerWeapon playerWeapon) {

        final WeaponInformation weaponInformation = dataControl.managerWeapons.getWeaponInformation(characterBuild.isRemastered(), playerWeapon.weaponName);
        if (weaponInformation == null) {
            return;
        }

        int characterLevel = characterBuild.getCharacterData().getCharacterLevel();

        this.playerWeapon = playerWeapon;
        attackDice = playerWeapon.getAttackDice(dataControl, characterBuild, weaponInformation);
        // false is the Hunted Target flag. The Flurry checkbox below recomputes map with its
        // checked state.
        map = attackDice.getWeaponMap(characterBuild, false);

        setMode(ROLLMODE.MODE_ATTACK);
        clear();
        resetDiceMaps();
        enableRollButtons(true);
        textViewTitle.setText(playerWeapon.getWeaponFullName(weaponInformation, characterBuild));

        // Fatal Bullet applies only to fatal firearms with the feat at the current level. The same
        // test is repeated wherever attackDice is rebuilt, because getAttackDice returns a fresh
        // object.
        if (attackDice.getFatal()) {
            if (FeatPrereq.hasFeatByLevel(characterBuild, "none", characterBuild.getCharacterData().getCharacterLevel(), "GUNSLINGER_Fatal Bullet") && weaponInformation.isFireArm()) {
                attackDice.setFatalBullet(true);
            }
        }

        setAttackButtonsAndDiceSummary();
        textViewDiceSummary.setText(Html.fromHtml(FragmentOffense.getDamageString(attackDice)));

        // Precision toggles are rebuilt from scratch for each weapon. Each sneak attack track can
        // add a dice checkbox, a flat bonus checkbox, or both, and both share the same key.
        layoutPrecision.removeAllViews();
        for (String key : characterBuild.hashMapSneakAttackTracks.keySet()) {
            final PrecisionDamage precisionDamage = characterBuild.hashMapSneakAttackTracks.get(key);
            Dice dice = precisionDamage.getDiceAtLevel(characterLevel);
            final String precisionKey = key;
            if (dice != null) {
                CheckBox checkBox = (CheckBox) mainActivity.getLayoutInflater().inflate(R.layout.check_box_small_text, null);
                checkBox.setText(precisionDamage.getPrecisionType() + ": " + dice.getDiceAsString());
                layoutPrecision.addView(checkBox);
                if (playerWeapon.listEnabledPrecisionKeys.contains(precisionKey)) {
                    // The saved state is applied before the listener is attached, so this initial
                    // check does not fire a rebuild.
                    checkBox.setChecked(true);
                }
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The key is added only if it is missing, so the enabled list holds no
                        // duplicates. The attack dice are then rebuilt from the weapon, which
                        // reads the enabled keys, and the change is reported to the GUI update
                        // control.
                        if (isChecked) {
                            if (!playerWeapon.listEnabledPrecisionKeys.contains(precisionKey)) {
                                playerWeapon.listEnabledPrecisionKeys.add(precisionKey);
                            }
                        } else {
                            playerWeapon.listEnabledPrecisionKeys.remove(precisionKey);
                        }
                        attackDice = playerWeapon.getAttackDice(dataControl, characterBuild, weaponInformation);
                        if (attackDice.getFatal() && FeatPrereq.hasFeatByLevel(characterBuild, "none", characterBuild.getCharacterData().getCharacterLevel(), "GUNSLINGER_Fatal Bullet") && weaponInformation.isFireArm()) {
                            attackDice.setFatalBullet(true);
                        }
                        setAttackButtonsAndDiceSummary();
                        textViewDiceSummary.setText(Html.fromHtml(FragmentOffense.getDamageString(attackDice)));
                        mainActivity.getGuiUpdateControl().onWeaponAdded(characterBuild, playerWeapon);
                    }
                });
            }
            int flatBonus = precisionDamage.getFlatBonusAtLevel(characterLevel);
            if (flatBonus != 0) {
                CheckBox checkBox = (CheckBox) mainActivity.getLayoutInflater().inflate(R.layout.check_box_small_text, null);
                checkBox.setText(precisionDamage.getPrecisionType() + ": " + flatBonus);
                layoutPrecision.addView(checkBox);
                if (playerWeapon.listEnabledPrecisionKeys.contains(precisionKey)) {
                    checkBox.setChecked(true);
                }
                final String finalKey = key;
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            if (!playerWeapon.listEnabledPrecisionKeys.contains(finalKey)) {
                                playerWeapon.listEnabledPrecisionKeys.add(finalKey);
                            }
                        } else {
                            playerWeapon.listEnabledPrecisionKeys.remove(finalKey);
                        }
                        attackDice = playerWeapon.getAttackDice(dataControl, characterBuild, weaponInformation);
                        if (attackDice.getFatal() && FeatPrereq.hasFeatByLevel(characterBuild, "none", characterBuild.getCharacterData().getCharacterLevel(), "GUNSLINGER_Fatal Bullet") && weaponInformation.isFireArm()) {
                            attackDice.setFatalBullet(true);
                        }
                        setAttackButtonsAndDiceSummary();
                        textViewDiceSummary.setText(Html.fromHtml(FragmentOffense.getDamageString(attackDice)));
                        mainActivity.getGuiUpdateControl().onWeaponAdded(characterBuild, playerWeapon);
                    }
                });
            }
        }
        if (ManagerSpecials.hasSpecialByLevel(characterBuild, "Flurry", characterLevel)) {
            CheckBox checkBox = (CheckBox) mainActivity.getLayoutInflater().inflate(R.layout.check_box_small_text, null);
            checkBox.setText("Hunted Target?");
            layoutPrecision.addView(checkBox);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // map is recomputed with the Hunted Target flag. attackDice itself is
                    // unchanged, so only the attack button labels move.
                    map = attackDice.getWeaponMap(characterBuild, isChecked);
                    setAttackButtonsAndDiceSummary();
                    textViewDiceSummary.setText(Html.fromHtml(FragmentOffense.getDamageString(attackDice)));
                }
            });
        }

        // firstRoll is set before notifying, so the adapter redraws for a newly loaded roll.
        adapter.firstRoll = true;
        adapter.notifyDataSetChanged();
    }


    /**
     * Labels the three attack buttons. For example, total 9 with map 5 shows the signed values of
     * 9, 4 and -1.
     */
    private void setAttackButtonsAndDiceSummary() {
        buttonAttacks[0].setText(GeneralUtils.getSignedValue(attackDice.getAttackTotal()));
        buttonAttacks[1].setText(GeneralUtils.getSignedValue(attackDice.getAttackTotal() - map));
        buttonAttacks[2].setText(GeneralUtils.getSignedValue(attackDice.getAttackTotal() - (map * 2)));
    }

    /**
     * Loads a pet attack. The given AttackDice object is used directly rather than rebuilt, so the
     * Hunter's Edge checkbox mutates it.
     */
    public void setUpPetAttackRoll(final CharacterBuild characterBuild, final PetCharacterBuild petCharacterBuild, final AttackDice attackDice, final String name) {

        this.attackDice = attackDice;
        map = attackDice.getWeaponMap(petCharacterBuild, false);

        setMode(ROLLMODE.MODE_ATTACK);
        resetDiceMaps();
        clear();
        enableRollButtons(true);
        textViewTitle.setText(name);

        setAttackButtonsAndDiceSummary();
        textViewDiceSummary.setText(Html.fromHtml(FragmentOffense.getDamageString(attackDice)));

        layoutPrecision.removeAllViews();
        int characterLevel = characterBuild.getCharacterData().getCharacterLevel();
        for (String key : characterBuild.hashMapSneakAttackTracks.keySet()) {
            // Only precision tracks whose key contains "Hunter's Edge" are offered for pets.
            if (key.contains("Hunter's Edge")) {
                final PrecisionDamage precisionDamage = characterBuild.hashMapSneakAttackTracks.get(key);
                final Dice precisionDice = precisionDamage.getDiceAtLevel(characterLevel);
                if (precisionDice != null) {
                    CheckBox checkBox = (CheckBox) mainActivity.getLayoutInflater().inflate(R.layout.check_box_small_text, null);
                    checkBox.setText(precisionDamage.getPrecisionType() + ": " + precisionDice.getDiceAsString());
                    layoutPrecision.addView(checkBox);
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                // Checking appends the precision die to the "precision" extra dice
                                // list. Unchecking empties that whole list, including any dice
                                // added by repeated checks.
                                attackDice.addExtraDamageDice("precision", precisionDice);
                            } else {
                                if (attackDice.getMapExtraDice().get("precision") != null) {
                                    attackDice.getMapExtraDice().get("precision").clear();
                                }
                            }
                        }
                    });

                }
            }
        }
        if (ManagerSpecials.hasSpecialByLevel(characterBuild, "Flurry", characterLevel)) {
            CheckBox checkBox = (CheckBox) mainActivity.getLayoutInflater().inflate(R.layout.check_box_small_text, null);
            checkBox.setText("Hunted Target?");
            layoutPrecision.addView(checkBox);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    map = attackDice.getWeaponMap(characterBuild, isChecked);
                    setAttackButtonsAndDiceSummary();
                }
            });
        }
        adapter.firstRoll = true;
        adapter.notifyDataSetChanged();
    }


    /**
     * Sets up and immediately rolls one d20 plus bonus. Reset in d20 mode calls this again with
     * the stored name and bonus.
     */
    public void setUpD20Roll(String name, int bonus) {
        setMode(ROLLMODE.MODE_D20);

        resetDiceMaps();
        enableRollButtons(false);

        this.rollBonus = bonus;
        rollName = name;
        textViewTitle.setText(name + " " + GeneralUtils.getSignedValue(bonus));
        addInDice(1, 20, "Untyped Bonus", false);

        String diceSummary = getDiceRollString();
        if (diceSummary.isEmpty()) {
            diceSummary = DICE_NONE;
        }
        textViewDiceSummary.setText(diceSummary + GeneralUtils.getSignedValue(bonus));

        adapter.firstRoll = true;
        adapter.notifyDataSetChanged();

        createRoll();
    }

    /**
     * Sets up and immediately rolls a spell's dice. Each die becomes an untyped single die, and
     * the spell's flat bonus becomes rollBonus for onRollCompletion.
     */
    public void setUpSpellDiceRoll(SpellDice spellDice, String rollName) {
        this.spellDice = spellDice;

        setMode(ROLLMODE.MODE_SPELL);
        textViewTitle.setText(rollName);

        resetDiceMaps();
        enableRollButtons(false);

        rollBonus = spellDice.getFlatBonus();
        this.rollName = rollName;
        addInDice(spellDice.numDice, spellDice.diceSize, "Untyped Bonus", false);

        textViewDiceSummary.setText(spellDice.getDiceAndFlatAsString());
        adapter.firstRoll = true;
        adapter.notifyDataSetChanged();
        createRoll();
    }

    /**
     * Each die is added as its own 1-die entry so results line up one-to-one. For example, count 3
     * and size 6 adds three 1d6 entries, which become "1d6+1d6+1d6".
     */
    private void addInDice(int count, int size, String damageType, boolean extraCritDice) {
        for (int i = 0; i < count; i++) {
            Dice dice = new Dice(1, size);
            dice.damageType = damageType;
            dice.extraCritDice = extraCritDice;
            listDiceToRoll.add(dice);
        }
    }

    /**
     * Linear check against the six supported sizes.
     */
    private boolean acceptableDiceSize(int size) {
        for (int allowed : diceSizes) {
            if (allowed == size) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tells the roller script to clear its dice.
     */
    public void clear() {
        webViewRoller.loadUrl("javascript:clear()");
    }

    private void resetDiceMaps() {
        listDiceToRoll.clear();
    }

    public void showHideDiceTray(boolean show) {
        if (show) {
            layoutRoller.setVisibility(View.VISIBLE);
        } else {
            layoutRoller.setVisibility(View.GONE);
        }
    }

    /**
     * getDiceRollString must run first because it fills each die's colours, which are read next.
     * An empty list sends nothing, so rolling stays disabled until Reset.
     */
    private void createRoll() {
        String key = getDiceRollString();
        List<String> diceColors = new ArrayList<>();
        List<String> labelColors = new ArrayList<>();
        for (Dice d : listDiceToRoll) {
            diceColors.add(d.diceColor);
            labelColors.add(d.labelColor);
        }

        if (key.length() > 0) {
            clear();
            // The colour lists go to the script as JSON arrays inside single-quoted arguments, in
            // the same order as the dice.
            String updateRoll = "javascript:createRoll('" + key + "', '" + gson.toJson(diceColors) + "', '" + gson.toJson(labelColors) + "',true)";
            webViewRoller.loadUrl(updateRoll);
            playDiceRollSound();
        }
    }

    /**
     * Joins each die's string with "+" and resets totalDice. It also sets each die's dice and
     * label colours from its damage type, which createRoll relies on.
     */
    private String getDiceRollString() {
        totalDice = 0;
        String result = "";
        for (Dice d : listDiceToRoll) {
            totalDice += d.numDice;
            if (result.length() > 0) {
                result += "+";
            }
            result += d.getDiceAsString();
            d.diceColor = BackendConstants.getColorFromDamageType(d);
            d.labelColor = BackendConstants.getLabelColorFromDamageType(d.damageType);
        }
        return result;
    }


    //Called with the rolled values once the dice roller web view has completed its roll.
    public void onRollCompletion(int[] results) {
        // Per-damage-type totals, only shown for damage rolls.
        HashMap<String, Integer> mapDamage = new HashMap<>();
        // Results are used only if there is one value per listed die. Otherwise nothing is
        // recorded, but rolling is still re-enabled below.
        if (results.length == listDiceToRoll.size()) {
            int count = 0;
            int countCritDice = 0;
            String breakDown = "";
            String breakDownCrit = "";

            for (int i = 0; i < listDiceToRoll.size(); i++) {
                Dice dice = listDiceToRoll.get(i);
                int diceSize = dice.diceSize;
                int value = results[i];
                if (dice.extraCritDice) {
                    countCritDice += value;
                    if (breakDownCrit.length() > 0) {
                        breakDownCrit += " + ";
                    }
                    breakDownCrit += value + FragmentOffense.getTypeSpan("d" + diceSize);
                    // Extra crit dice go into countCritDice and are added to their type once.
                    // Normal dice are scaled by criticalMultiplier in the per-type map.
                    addToHashMapValue(mapDamage, dice.damageType, value);
                } else {
                    count += value;
                    if (breakDown.length() > 0) {
                        breakDown += " + ";
                    }
                    breakDown += value + FragmentOffense.getTypeSpan("d" + diceSize);
                    addToHashMapValue(mapDamage, dice.damageType, value * criticalMultiplier);
                }
            }
            // Damage rolls add the weapon's flat bonus and extra flat damages. For example, on a
            // critical with base 3 and 5, flat 4 and a fatal die of 7: count is 12, then 2*12+7 =
            // 31. The type map also gives 16 + 8 + 7 = 31.
            if (isDamageRoll()) {
                count += attackDice.getFlatBonus();
                addToHashMapValue(mapDamage, attackDice.damageType, attackDice.getFlatBonus() * criticalMultiplier);
                if (attackDice.getFlatBonus() != 0) {
                    breakDown += (" " + GeneralUtils.getSignedValue(attackDice.getFlatBonus()));
                }
                for (String type : attackDice.getMapExtraDamages().keySet()) {
                    int amount = attackDice.getMapExtraDamages().get(type);
                    count += amount;
                    addToHashMapValue(mapDamage, type, amount * criticalMultiplier);
                    breakDown += (" " + GeneralUtils.getSignedValue(amount));
                }
                if (criticalMultiplier == 2) {
                    count = (2 * count) + countCritDice;
                    // The extra critical flat amount is added once after doubling, and only when
                    // it is positive.
                    if (attackDice.extraCritFlat > 0) {
                        breakDownCrit = breakDownCrit + " plus " + attackDice.extraCritFlat;
                        count += attackDice.extraCritFlat;
                        addToHashMapValue(mapDamage, attackDice.damageType, attackDice.extraCritFlat);
                    }
                    breakDown = "<font color='red'>Critical: 2x{</font>" + breakDown + "<font color='red'>}</font>";
                    if (breakDownCrit.length() > 0) {
                        breakDown += "plus " + breakDownCrit;
                    }
                }
                breakDown += "<br>";
                for (String dmgType : mapDamage.keySet()) {
                    breakDown += mapDamage.get(dmgType) + FragmentOffense.getTypeSpan(dmgType) + " ";
                }
            } else {
                // For non-damage rolls, the stored bonus is added and shown only when nonzero.
                if (rollBonus != 0) {
                    count += rollBonus;
                    breakDown += (" " + GeneralUtils.getSignedValue(rollBonus));
                }
            }

            //Create result message and send to output
            String date = Calendar.getInstance().getTime().toString();
            ListViewAdapterDiceResults.DiceResult dr = new ListViewAdapterDiceResults.DiceResult();
            dr.headline = "Your " + rollName + ": " + count;
            dr.breakdown = breakDown;
            dr.date = date;
            dr.rollTitle = textViewTitle.getText().toString();
            // A natural 20 or 1 is flagged only when the roll was exactly one d20. This covers
            // attack, d20-check and single free d20 rolls.
            if (isD20Roll()) {
                int forD20 = results[0];
                if (forD20 == 20) {
                    dr.crit = true;
                } else if (forD20 == 1) {
                    dr.critFail = true;
                }
            }

            adapter.firstRoll = false;
            // The new result is inserted at index 0 so the latest roll is listed first.
            adapter.listItems.add(0, dr);
            adapter.notifyDataSetChanged();
        }
        enableRollButtons(true);
        rollsEnabled = true;
    }


    /**
     * Adds value to the running total for type, creating the entry on first use.
     */
    private void addToHashMapValue(HashMap<String, Integer> mapDamage, String type, int value) {
        if (!mapDamage.containsKey(type)) {
            mapDamage.put(type, value);
        } else {
            mapDamage.put(type, mapDamage.get(type) + value);
        }
    }

    /**
     * Chooses the damage path in onRollCompletion purely from the roll name set by the damage and
     * crit buttons.
     */
    private boolean isDamageRoll() {
        return rollName.equals("Damage Roll") || rollName.equals("Critical Roll");
    }

    private boolean isD20Roll() {
        return listDiceToRoll.size() == 1 && listDiceToRoll.get(0).diceSize == 20;
    }


}

/*
 * Runs a full-screen dice-rolling dialog. A WebView loads a bundled HTML page whose JavaScript
 * functions (dice_initialize, createRoll, clear) animate the dice, while the Java side decides
 * which dice to roll and totals the values passed back to onRollCompletion. Callers prepare a roll
 * with setUpAttackRoll, setUpD20Roll or setUpSpellDiceRoll. The d20 and spell paths start rolling
 * at once, while attack mode waits for the attack, damage or critical buttons. listDiceToRoll is
 * the shared state: createRoll turns it into a dice string plus colour arrays, and
 * onRollCompletion pairs the returned values with it by index, so it must stay unchanged between
 * those two calls. Roll buttons are disabled while a roll is in flight and come back when results
 * arrive or Reset is pressed.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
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

import androidx.fragment.app.DialogFragment;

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
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.BuffSet;
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.PrecisionDamage;
import com.belsatro.pathbuilder2e.backend.data.managers.managerweapons.PlayerWeapon;
import com.belsatro.pathbuilder2e.backend.data.managers.managerweapons.WeaponInformation;
import com.belsatro.pathbuilder2e.dice.ListViewAdapterDiceResults;
import com.belsatro.pathbuilder2e.export.connect.JavaScriptInterface;
import com.belsatro.pathbuilder2e.navigation.views.FragmentOffense;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Built once per fragment view in createUI, then reused: the Finished button only hides the
 * dialog, and the setUp methods reconfigure the same views for each new roll.
 */
public class DialogRoller extends DialogFragment {

    private WebView webViewRoller;
    private LinearLayout layoutWebViewHolder;
    private LinearLayout layoutAttack;
    /**
     * Three attack buttons for the first, second and third attack; each subtracts 0, 1 or 2 times
     * map from the attack total.
     */
    private Button [] buttonAttacks;
    private Button buttonDamage;
    private Button buttonCrit;
    private LinearLayout layoutPrecision;
    /**
     * Only attack mode shows the attack and damage button row. The stored mode is what the Reset
     * handler branches on to rebuild the summary.
     */
    private void setMode(ROLLMODE mode){
        switch (mode){
            case MODE_ATTACK:
                layoutAttack.setVisibility(View.VISIBLE);
                break;
            case MODE_D20:
                layoutAttack.setVisibility(View.GONE);
                break;
            case MODE_FREE:
                layoutAttack.setVisibility(View.GONE);
                break;
            case MODE_SPELL:
                layoutAttack.setVisibility(View.GONE);
                break;
        }
        currentRollMode = mode;
    }
    public MainActivity mainActivity;
    private ListView listViewResults;
    private TextView textViewDiceSummary;
    private TextView textViewTitle;
    private View layoutRoller;
    private ListViewAdapterDiceResults adapter;
    private LinearLayout buttonReset;
    /**
     * Used in the result headline, and isDamageRoll compares it to the exact literals "Damage
     * Roll" and "Critical Roll", so changing those strings changes how totals are computed.
     */
    private String rollName = "Free Roll";
    /**
     * Flat bonus added by onRollCompletion to rolls that are not damage rolls; damage rolls use
     * attackDice's flat bonus instead.
     */
    private int rollBonus = 0;
    private MediaPlayer mediaPlayer;
    /**
     * 1 for normal damage and 2 for critical damage; it scales per-type totals and selects the
     * doubling branch in onRollCompletion.
     */
    private int criticalMultiplier = 1;
    private ROLLMODE currentRollMode = ROLLMODE.MODE_D20;
    /**
     * Checked by every roll click handler, so a second roll cannot start before onRollCompletion
     * or Reset turns it back on.
     */
    private boolean rollsEnabled = true;
    private PlayerWeapon playerWeapon;
    /**
     * Sets the guard flag and greys the buttons. Attack and damage buttons use the
     * standard_text/grey_2 pair, while die buttons use grey_1/grey_4. The loop bound of 3 matches
     * the length of buttonAttacks.
     */
    private void enableRollButtons(boolean enable){
        rollsEnabled = enable;
        for(int i =0; i<3; i++){
            if(enable) {
                setLinButtonEnabled(buttonAttacks[i], R.color.standard_text);
            }else{
                setLinButtonDisabled(buttonAttacks[i], R.color.grey_2);
            }
        }
        if(enable){
            setLinButtonEnabled(buttonDamage, R.color.standard_text);
            setLinButtonEnabled(buttonCrit, R.color.standard_text);
        }else{
            setLinButtonDisabled(buttonDamage, R.color.grey_2);
            setLinButtonDisabled(buttonCrit, R.color.grey_2);
        }
        // The die buttons are registered in createUI; before that the map is empty and this loop
        // does nothing.
        for(Button b: hashMapDiceButtons.values()){
            if(enable) {
                setLinButtonEnabled(b, R.color.grey_1);
            }else{
                setLinButtonDisabled(b, R.color.grey_4);
            }
        }
    }
    private void setLinButtonEnabled(Button button, int color){
        // Button is a TextView subclass, so this is only an upcast; the colour argument is a
        // resource id resolved through getColor.
        TextView buttonTextView = button;
        button.setEnabled(true);
        buttonTextView.setTextColor(mainActivity.getResources().getColor(color));
    }
    private void setLinButtonDisabled(Button button, int color){
        TextView buttonTextView = button;
        button.setEnabled(false);
        buttonTextView.setTextColor(mainActivity.getResources().getColor(color));
    }

    private enum ROLLMODE{
        MODE_D20,
        MODE_ATTACK,
        MODE_FREE,
        MODE_SPELL
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog is hidden whenever it starts; the window is then stretched to full screen
        // with a transparent background so only the inflated layout's own background shows.
        getDialog().hide();
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setStyle(DialogFragment.STYLE_NORMAL, R.style.full_screen_dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature has to be requested before the dialog's content is set, which is why
        // it happens here and not in onStart.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The host activity must be a MainActivity; any other host throws ClassCastException here.
        mainActivity = (MainActivity) getActivity();
        layoutRoller = inflater.inflate(R.layout.layout_roller, container, false);
        layoutRoller.setBackgroundColor(getResources().getColor(R.color.page_background_build));
        // createUI looks up every child view through layoutRoller, so the inflate must come first.
        createUI();
        return layoutRoller;
    }

    private void createUI(){
        // Prepares the roll sound synchronously so that playDiceRollSound can call start() later
        // without waiting. Any earlier player is released before being replaced.
        int resId = R.raw.dice;
        AssetFileDescriptor afd = mainActivity.getResources().openRawResourceFd(resId);
        FileDescriptor fd = afd.getFileDescriptor();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(fd, afd.getStartOffset(), afd.getLength());
            mediaPlayer.setLooping(false);
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The descriptor is closed in finally, whether or not preparing succeeded.
            try {
                afd.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        webViewRoller = (WebView) layoutRoller.findViewById(R.id.webview_roller);
        layoutWebViewHolder = (LinearLayout) layoutRoller.findViewById(R.id.layout_webview_holder);
        textViewTitle = (TextView) layoutRoller.findViewById(R.id.textview_title);
        buttonReset = (LinearLayout) layoutRoller.findViewById(R.id.button_reset);
        textViewDiceSummary = (TextView) layoutRoller.findViewById(R.id.textview_dice_summary);
        layoutAttack = (LinearLayout) layoutRoller.findViewById(R.id.layout_attack);
        buttonAttacks = new Button[3];
        buttonAttacks[0] = (Button) layoutRoller.findViewById(R.id.button_attack_0);
        buttonAttacks[1] = (Button) layoutRoller.findViewById(R.id.button_attack_1);
        buttonAttacks[2] =  (Button) layoutRoller.findViewById(R.id.button_attack_2);
        buttonDamage = (Button) layoutRoller.findViewById(R.id.button_damage);
        buttonCrit = (Button) layoutRoller.findViewById(R.id.button_crit);
        layoutPrecision = (LinearLayout) layoutRoller.findViewById(R.id.layout_precision);
        for(int i=0; i<3; i++) {
            // Copies the loop index into a final variable so each anonymous listener keeps its own
            // attack number.
            final int ref = i;
            buttonAttacks[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rollsEnabled) {
                        resetDiceMaps();
                        enableRollButtons(false);
                        rollName = "Attack Roll";
                        // For example, with an attack total of 12 and map 5, the third button (ref
                        // 2) gives 12 - 10 = +2. The d20 itself goes into the list as a single
                        // untyped die.
                        rollBonus = attackDice.getAttackTotal() - ref * map;
                        addInDice(1, 20, "Untyped Bonus", false);
                        createRoll();
                    }
                }
            });
        }
        buttonDamage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(rollsEnabled) {
                    // Reset to 1 so a previous critical does not double this normal damage roll.
                    criticalMultiplier = 1;
                    resetDiceMaps();
                    rollName = "Damage Roll";
                    addInDice(attackDice.numDice, attackDice.diceSize, attackDice.damageType, false);

                    //roll the other dice
                    enableRollButtons(false);
                    // Extra dice are grouped by damage type string; each group is expanded into
                    // single dice of that type and is not flagged as extra crit dice.
                    for(String damage:attackDice.getMapExtraDice().keySet()){
                        for(Dice den:attackDice.getMapExtraDice().get(damage)){
                            addInDice(den.numDice, den.diceSize, damage, false);
                        }
                    }
                    createRoll();
                }
            }
        });
        buttonCrit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(rollsEnabled) {
                    criticalMultiplier = 2;
                    resetDiceMaps();
                    rollName = "Critical Roll";
                    // Base damage on a critical uses the critical die size rather than diceSize.
                    addInDice(attackDice.numDice, attackDice.getCritDiceSize(), attackDice.damageType, false);
                    if(attackDice.getFatal()){
                        // A fatal weapon adds one more die flagged extraCritDice, so
                        // onRollCompletion adds it after doubling instead of doubling it.
                        addInDice(1, attackDice.getCritDiceSize(), attackDice.damageType, true);
                    }

                    if(attackDice.getDeadlyBonus()!=null){
                        // The deadly die count is the base die count minus one, with a minimum of
                        // 1: 3 base dice give 2 deadly dice, and 1 base die gives 1.
                        int numDice = attackDice.numDice-1;
                        if(numDice<1){
                            numDice =1;
                        }
                        addInDice(numDice, attackDice.getDeadlyBonus(), attackDice.damageType, true);
                    }

                    enableRollButtons(false);

                    //roll the other dice
                    for(String damage:attackDice.getMapExtraDice().keySet()){
                        for(Dice den:attackDice.getMapExtraDice().get(damage)){
                            addInDice(den.numDice, den.diceSize, damage, false);
                        }
                    }

                    createRoll();
                }
            }
        });

        //Size the dice tray relative to the screen
        Display display = mainActivity.getWindowManager().getDefaultDisplay();
        // Converts the screen size from pixels to dp. For example, 1080x2160 px at density 3 is
        // 360x720 dp, so the tray becomes 350 dp wide (width minus 10) and 216 dp high (30% of
        // height).
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        float density =  mainActivity.getResources().getDisplayMetrics().density;
        float dpHeight = metrics.heightPixels / density;
        float dpWidth = metrics.widthPixels / density;
        final int scaledWidth =Math.round(dpWidth-10);
        final int scaledHeight =Math.round(dpHeight*.3f);
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams)webViewRoller.getLayoutParams();
        params1.topMargin = GeneralUtils.getPxFromDP(mainActivity,7);
        // The WebView is 4 dp smaller than its holder in each direction and offset 7 dp from the
        // top.
        params1.width = GeneralUtils.getPxFromDP(mainActivity,scaledWidth-4);
        params1.height = GeneralUtils.getPxFromDP(mainActivity,scaledHeight-4);
        webViewRoller.setLayoutParams(params1);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)layoutWebViewHolder.getLayoutParams();
        params.width = GeneralUtils.getPxFromDP(mainActivity,scaledWidth);
        params.height = GeneralUtils.getPxFromDP(mainActivity,scaledHeight);
        layoutWebViewHolder.setLayoutParams(params);
        // Fully transparent, so the holder layout shows behind the dice.
        webViewRoller.setBackgroundColor(0x00FFFFFF);
        WebSettings webSettings = webViewRoller.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // The JavaScript functions exist only after the page has loaded, so initialisation with
        // the dp size and a first 1d20 animation run from onPageFinished.
        webViewRoller.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                webViewRoller.loadUrl("javascript:dice_initialize("+scaledWidth+", "+scaledHeight+");");
                webViewRoller.loadUrl("javascript:createRoll('1d20', '[\"#5F0000\"]', '[\"#FFFFFF\"]', true)");
            }
        });
        webViewRoller.getSettings().setUserAgentString("Mozilla/5.0 (iPhone; CPU iPhone OS 8_3 like Mac OS X) AppleWebKit/600.14 (KHTML, like Gecko) Mobile/12F70");
        // Exposes a JavaScriptInterface object to the page's scripts under the name Interface.
        webViewRoller.addJavascriptInterface(new JavaScriptInterface(mainActivity), "Interface");
        // The page is loaded last, after the client, settings and interface are in place, so the
        // onPageFinished hook is already registered.
        webViewRoller.loadUrl("file:///android_asset/pathbuilderpeerjs.html");


        listViewResults = (ListView) layoutRoller.findViewById(R.id.listview_results);
        adapter  = new ListViewAdapterDiceResults(mainActivity);
        listViewResults.setAdapter(adapter);
        // Row taps are handled by the adapter itself, which receives both the row view and its
        // position.
        listViewResults.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.onItemSelected(view, position);
            }
        });


        // Keys are die sizes and must cover every entry of diceSizes; otherwise get returns null
        // in the loop below and setText throws.
        hashMapDiceButtons.put(4, (Button) layoutRoller.findViewById(R.id.button_d4));
        hashMapDiceButtons.put(6, (Button) layoutRoller.findViewById(R.id.button_d6));
        hashMapDiceButtons.put(8, (Button) layoutRoller.findViewById(R.id.button_d8));
        hashMapDiceButtons.put(10, (Button) layoutRoller.findViewById(R.id.button_d10));
        hashMapDiceButtons.put(12, (Button) layoutRoller.findViewById(R.id.button_d12));
        hashMapDiceButtons.put(20, (Button) layoutRoller.findViewById(R.id.button_d20));
        for(final int diceSize:diceSizes){
            Button button = hashMapDiceButtons.get(diceSize);
            button.setText("d"+diceSize);
            button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if(rollsEnabled) {
                        // Builds a single-quoted JavaScript string argument such as '1d8'.
                        String script = "'"+"1d"+diceSize+"'";
                        Dice d = new Dice(1,diceSize);
                        d.damageType = "Untyped Bonus";
                        // Colours are set here because this path calls the page directly instead
                        // of going through getDiceRollString.
                        d.diceColor = BackendConstants.getColorFromDamageType(d);
                        d.labelColor = BackendConstants.getLabelColorFromDamageType(d.damageType);
                        // The die is appended without clearing the list, but only this one die is
                        // sent to the page, with fixed colours.
                        listDiceToRoll.add(d);
                        enableRollButtons(false);
                        playDiceRollSound();
                        webViewRoller.loadUrl("javascript:createRoll("+script+", '[\"#5F0000\"]', '[\"#FFFFFF\"]',true)");
                    }
                }
            });
        }
        ((TextView)buttonReset.getChildAt(0)).setText("Reset");
        // Re-enables rolling and clears the tray, then rebuilds per mode. Attack mode only redraws
        // the damage summary. D20 mode calls setUpD20Roll again with the stored name and bonus,
        // which starts a fresh roll at once. Free mode empties the list. Spell mode keeps the list
        // as it is.
        buttonReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enableRollButtons(true);
                textViewDiceSummary.setText(" ");
                clear();
                switch (currentRollMode){
                    case MODE_ATTACK:
                        textViewDiceSummary.setText(Html.fromHtml(FragmentOffense.getDamageString(attackDice)));
                        break;
                    case MODE_D20:
                        listDiceToRoll.clear();
                        setUpD20Roll(rollName, rollBonus);
                        break;
                    case MODE_FREE:
                        textViewDiceSummary.setText(DICE_NONE);
                        listDiceToRoll.clear();
                        break;
                    case MODE_SPELL:
                        break;
                }
            }
        });
        LinearLayout buttonFinished = (LinearLayout) layoutRoller.findViewById(R.id.button_finished);
        ((TextView)buttonFinished.getChildAt(0)).setText("Finished");
        buttonFinished.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides instead of dismissing, so the fragment, WebView and results list survive
                // for the next roll.
                getDialog().hide();
            }
        });
    }

    private int []diceSizes = {4,6,8,10,12,20};
    private HashMap<Integer, Button> hashMapDiceButtons = new HashMap<>();

    /**
     * Recounted on every getDiceRollString call; it is the sum of numDice over the list.
     */
    private int totalDice = 0;
    /**
     * Holds one entry per physical die (numDice is 1 in each entry added by this class), in the
     * same order as the values the page returns.
     */
    private List<Dice> listDiceToRoll = new ArrayList<>();

    private void playDiceRollSound(){
        mediaPlayer.start();
    }

    /**
     * Placeholder weapon dice, so the attack buttons and Reset have an object to read before
     * setUpAttackRoll runs.
     */
    private AttackDice attackDice = new AttackDice("Unarmed Attacks", 0,0,1, 6, 0, new BuffSet(), 1, 8, "");
    private SpellDice spellDice = new SpellDice("1d6");
    /**
     * Multiple attack penalty step; setUpAttackRoll and the hunted-target checkbox replace it with
     * getWeaponMap's value.
     */
    private int map = 5;

    private static String DICE_NONE = "Select dice using the buttons at the top";

    private List<String>listResults = new ArrayList<>();
    private Gson gson = new GsonBuilder()
                        .create();
    /**
     * Returns silently when the weapon has no WeaponInformation, leaving the previous state on
     * screen. Otherwise it rebuilds attackDice and map, clears the tray and list, enables the
     * buttons, and rebuilds the precision checkboxes. No dice are rolled until a button is
     * pressed.
     */
    public void setUpAttackRoll(final DataControl dataControl, final CharacterBuild characterBuild, final PlayerWeapon playerWeapon){
        WeaponInformation weaponInformation = dataControl.managerWeapons.getWeaponInformation(
                characterBuild.isRemastered(),
                playerWeapon.weaponName);
        if(weaponInformation == null){
            return;
        }
        final int characterLevel = characterBuild.getCharacterData().getCharacterLevel();
        this.playerWeapon = playerWeapon;
        attackDice = playerWeapon.getAttackDice(dataControl, characterBuild, weaponInformation);
        map = attackDice.getWeaponMap(characterBuild, false);
        setMode(ROLLMODE.MODE_ATTACK);
        clear();
        resetDiceMaps();
        enableRollButtons(true);
        textViewTitle.setText(playerWeapon.getWeaponFullName(weaponInformation, characterBuild));
        setAttackButtonsAndDiceSummary(playerWeapon);
        // Drops the checkboxes left by the previously shown weapon.
        layoutPrecision.removeAllViews();
        for(String precisionKey : characterBuild.hashMapSneakAttackTracks.keySet()){
            PrecisionDamage pd = characterBuild.hashMapSneakAttackTracks.get(precisionKey);
            Dice dice = pd.getDiceAtLevel(characterLevel);
            // Only precision tracks that give dice at the current level get a checkbox.
            if(dice != null){
                CheckBox checkBox = (CheckBox) mainActivity.getLayoutInflater()
                        .inflate(R.layout.check_box_small_text, null);
                checkBox.setText(pd.getPrecisionType()+": "+dice.getDiceAsString());
                layoutPrecision.addView(checkBox);
                // The checkbox state is set before the listener is attached, so restoring a saved
                // selection does not fire it.
                if(playerWeapon.listEnabledPrecisionKeys.contains(precisionKey)){
                    checkBox.setChecked(true);
                }
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if(isChecked){
                            // Guards against adding the same key twice.
                            if(!playerWeapon.listEnabledPrecisionKeys.contains(precisionKey)){
                                playerWeapon.listEnabledPrecisionKeys.add(precisionKey);
                            }
                        }else{
                            playerWeapon.listEnabledPrecisionKeys.remove(precisionKey);
                        }
                        // The enabled precision keys feed into getAttackDice, so the dice are
                        // recomputed and the buttons and summary redrawn before the change is
                        // reported to the GUI controller.
                        attackDice = playerWeapon.getAttackDice(dataControl, characterBuild, weaponInformation);
                        setAttackButtonsAndDiceSummary(playerWeapon);
                        mainActivity.getGuiUpdateControl().onWeaponAdded(characterBuild, playerWeapon);
                    }
                });
            }
        }
        // The hunted-target checkbox recomputes map with the flag and redraws the buttons; its
        // state is not stored on the weapon.
        if(ManagerSpecials.hasSpecialByLevel(characterBuild, "Flurry", characterLevel)){
            CheckBox checkBox = (CheckBox) mainActivity.getLayoutInflater()
                    .inflate(R.layout.check_box_small_text, null);
            checkBox.setText("Hunted Target?");
            layoutPrecision.addView(checkBox);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                    map = attackDice.getWeaponMap(characterBuild, isChecked);
                    setAttackButtonsAndDiceSummary(playerWeapon);
                }
            });
        }

        // Marks the results list for the adapter's first-roll state until onRollCompletion clears
        // it.
        adapter.firstRoll = true;
        adapter.notifyDataSetChanged();
    }
    /**
     * Labels show the attack total minus 0, 1 and 2 times map. For example, total 12 with map 5
     * gives +12, +7 and +2.
     */
    private void setAttackButtonsAndDiceSummary(PlayerWeapon playerWeapon){
        buttonAttacks[0].setText(GeneralUtils.getSignedValue(attackDice.getAttackTotal()));
        buttonAttacks[1].setText(GeneralUtils.getSignedValue(attackDice.getAttackTotal()-map));
        buttonAttacks[2].setText(GeneralUtils.getSignedValue(attackDice.getAttackTotal()-map*2));
        textViewDiceSummary.setText(Html.fromHtml(FragmentOffense.getDamageString(attackDice)));
    }
    /**
     * Builds a single d20 plus rollBonus and starts rolling at once; the buttons stay disabled
     * until onRollCompletion re-enables them.
     */
    public void setUpD20Roll(String name, int rollBonus){
        setMode(ROLLMODE.MODE_D20);
        resetDiceMaps();
        enableRollButtons(false);
        this.rollBonus = rollBonus;
        this.rollName = name;
        textViewTitle.setText(name+" "+ GeneralUtils.getSignedValue(rollBonus));
        addInDice(1,20,"Untyped Bonus", false);
        String s = getDiceRollString();
        // Falls back to DICE_NONE when the list produced an empty dice string.
        if(s.isEmpty()){
            s = DICE_NONE;
        }
        textViewDiceSummary.setText( s+ GeneralUtils.getSignedValue(rollBonus));
        adapter.firstRoll = true;
        adapter.notifyDataSetChanged();
        createRoll();
    }
    /**
     * All spell dice are labelled Untyped Bonus. The spell's flat bonus becomes rollBonus, which
     * onRollCompletion adds because the spell name is normally not one of the damage-roll
     * literals.
     */
    public void setUpSpellDiceRoll(SpellDice spellDice, String spellName){
        this.spellDice = spellDice;
        setMode(ROLLMODE.MODE_SPELL);
        textViewTitle.setText(spellName);
        resetDiceMaps();
        enableRollButtons(false);
        rollBonus = spellDice.getFlatBonus();
        rollName = spellName;
        addInDice(spellDice.numDice,spellDice.diceSize,"Untyped Bonus", false);
        textViewDiceSummary.setText(spellDice.getDiceAndFlatAsString());
        createRoll();
    }

    /**
     * Expands a count into separate one-die entries so each returned value maps to one index. A
     * numDice of 0 or less adds nothing; 2 dice of size 6 become two entries of 1d6.
     */
    private void addInDice(int numDice, int diceSize, String damageType, boolean extraCritDice){
        for(int i=0; i<numDice; i++){
            Dice d = new Dice(1,diceSize);
            d.damageType = damageType;
            d.extraCritDice = extraCritDice;
            listDiceToRoll.add(d);
        }

    }

    public void clear(){
        // Tells the page to remove the dice it is showing; the Java list is left untouched.
        webViewRoller.loadUrl("javascript:clear()");
    }

    /**
     * Empties only the Java dice list; the dice on the page stay until clear() runs.
     */
    private void resetDiceMaps(){
        listDiceToRoll.clear();
    }

    public void showHideDiceTray(boolean show){
        if(show){
            mainActivity.showDiceRoller(true);
        }else {
            mainActivity.showDiceRoller(false);
        }
    }
    /**
     * getDiceRollString must run before the colour loop, because it assigns each die's diceColor
     * and labelColor. With an empty list nothing is sent to the page and no sound plays.
     */
    private void createRoll(){
        String sCall = "";
        String sDice = getDiceRollString();
        List<String> listColor = new ArrayList<>();
        List<String> listLabelColor = new ArrayList<>();
        for(Dice d: listDiceToRoll){
            listColor.add(d.diceColor);
            listLabelColor.add(d.labelColor);
        }
        if(sDice.length()>0){
            clear();
            // Gson turns the colour lists into JSON arrays, which are passed as single-quoted
            // JavaScript strings in the same order as the dice.
            sCall = "javascript:createRoll('"+sDice+"', '"+gson.toJson(listColor)+"', '"+gson.toJson(listLabelColor)+"',true)";
            webViewRoller.loadUrl(sCall);
            playDiceRollSound();
        }
    }

    /**
     * Joins each die's string with '+'. It also resets and recounts totalDice and reassigns every
     * die's colours from its damage type.
     */
    private String getDiceRollString(){
        String s = "";
        totalDice = 0;
        for(Dice d: listDiceToRoll){
            totalDice+=d.numDice;
            if(s.length()>0){
                s+="+";
            }
            s+= d.getDiceAsString();
            d.diceColor = BackendConstants.getColorFromDamageType(d);
            d.labelColor = BackendConstants.getLabelColorFromDamageType(d.damageType);
        }
        return s;
    }

    /**
     * The local map of per-type totals hides the map field. When the number of values differs from
     * the list size, no result is added, but rolling is still re-enabled at the end.
     */
    public void onRollCompletion(int[] diceRolls){
        HashMap<String, Integer> map = new HashMap<>();
        //first make sure that sizes match
        if(diceRolls.length == listDiceToRoll.size()){
            String sBreakDown = "";
            String sExtraBreakDown = "";
            int total = 0;
            int extraTotal = 0;
            for(int i=0; i<listDiceToRoll.size(); i++){
                Dice dice = listDiceToRoll.get(i);
                int dieSize = dice.diceSize;
                int val = diceRolls[i];
                // Extra crit dice are summed apart from the rest and go into the per-type map
                // without the multiplier.
                if(dice.extraCritDice){
                    extraTotal+=val;
                    if(sExtraBreakDown.length()>0){
                        sExtraBreakDown+=" + ";
                    }
                    sExtraBreakDown+=val+ FragmentOffense.getTypeSpan("d"+dieSize);
                    addToHashMapValue(map, dice.damageType, val);
                }else {
                    total += val;
                    if (sBreakDown.length() > 0) {
                        sBreakDown += " + ";
                    }
                    sBreakDown += val + FragmentOffense.getTypeSpan("d" + dieSize);
                    // Ordinary dice count toward the main total and are multiplied into the
                    // per-type map.
                    addToHashMapValue(map, dice.damageType, val * criticalMultiplier);
                }
            }
            // Damage rolls add the weapon's flat bonus and each extra flat damage, all doubled in
            // the per-type map on a critical; other rolls add rollBonus instead.
            if (isDamageRoll()) {
                total+= attackDice.getFlatBonus();
                addToHashMapValue(map, attackDice.damageType, attackDice.getFlatBonus()*criticalMultiplier);
                if(attackDice.getFlatBonus() != 0){
                    sBreakDown+=" "+ GeneralUtils.getSignedValue(attackDice.getFlatBonus());
                }
                for(String damageType:attackDice.getMapExtraDamages().keySet()){
                    int dmg = attackDice.getMapExtraDamages().get(damageType);
                    total+= dmg;
                    addToHashMapValue(map, damageType, dmg*criticalMultiplier);
                    sBreakDown+=" "+ GeneralUtils.getSignedValue(dmg);
                }
                if(criticalMultiplier==2){
                    // extra crit dice are added once, after doubling
                    total = total*2 + extraTotal;
                    sBreakDown = "<font color='red'>Critical: 2x{</font>"+sBreakDown+"<font color='red'>}</font>";
                    if(sExtraBreakDown.length()>0){
                        sBreakDown+="plus "+sExtraBreakDown;
                    }
                }

                sBreakDown+="<br>";
                // Appends one value per damage type after a line break; HashMap iteration order
                // decides their order.
                for(String damageType: map.keySet()){
                    sBreakDown+=map.get(damageType)+ FragmentOffense.getTypeSpan(damageType)+" ";
                }

            } else{

                // A zero bonus is skipped, so no signed zero appears in the breakdown.
                if(rollBonus != 0) {
                    total += rollBonus;
                    sBreakDown += " " + GeneralUtils.getSignedValue(rollBonus);
                }
            }
            Calendar c = Calendar.getInstance();
            // Stored as the default Date text at the moment the results arrive.
            String date =     c.getTime().toString();

            ListViewAdapterDiceResults.DiceResult result = new ListViewAdapterDiceResults.DiceResult();
            result.headline = "Your "+rollName+": "+total;
            result.breakdown = sBreakDown;
            result.date = date;
            result.rollTitle = textViewTitle.getText().toString();
            // Natural 20 and natural 1 are flagged only when the roll is a lone d20, and they look
            // at the raw die rather than the total.
            if(isD20Roll()){
                if(diceRolls[0]==20){
                    result.crit = true;
                }else if(diceRolls[0]==1){
                    result.critFail = true;
                }
            }
            adapter.firstRoll = false;
            // Inserted at index 0 so the newest result appears at the top.
            adapter.listItems.add(0,result);
            adapter.notifyDataSetChanged();
            Log.e("Pathbuilder 2e", "setting adapter "+result.breakdown);

        }

        enableRollButtons(true);
        rollsEnabled = true;
    }

    /**
     * Adds value to any existing entry, or creates it; adding 3 and then 4 under Fire gives 7.
     */
    private void addToHashMapValue(HashMap<String, Integer> map, String key, int value){
        if(!map.containsKey(key)){
            map.put(key, value);
        }else{
            map.put(key, map.get(key)+value);
        }
    }
    private boolean isDamageRoll(){
        // Exact string comparison against the names set by the damage and critical handlers.
        return rollName.equals("Damage Roll") || rollName.equals("Critical Roll");
    }
    private boolean isD20Roll(){
        // True for a list holding exactly one d20, which is what the attack buttons and
        // setUpD20Roll build.
        return listDiceToRoll.size() == 1 && listDiceToRoll.get(0).diceSize==20;
    }

}

/*
 * Hosts the whole app in one activity, which switches between a front page and a character mode.
 * onCreate starts AsyncDataControlLoader, which hands its results to setLoadedBundle;
 * doAfterCreate then sets up billing, silent Google sign-in and the front page, or imports a
 * character that arrived by email. Saving goes through saveFile, which picks a new-save dialog,
 * Drive storage or a local AsyncSaver, with flags that merge overlapping saves. The ad-removal
 * purchase is cached in shared preferences and applied to adverts and DataControl. File-picker
 * results, sign-in results, dialogs and dice rolls all pass through this activity.
 */
package com.belsatro.pathbuilder2e;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;
import com.google.api.services.drive.model.FileList;
import com.google.common.collect.ImmutableList;
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild;
import com.belsatro.pathbuilder2e.backend.data.CharacterData;
import com.belsatro.pathbuilder2e.backend.data.DataControl;
import com.belsatro.pathbuilder2e.backend.data.custom.CustomPack;
import com.belsatro.pathbuilder2e.backend.data.custom.CustomPackImportInterface;
import com.belsatro.pathbuilder2e.backend.data.custom.CustomPackStorageInfo;
import com.belsatro.pathbuilder2e.backend.data.dice.AttackDice;
import com.belsatro.pathbuilder2e.backend.data.dice.SpellDice;
import com.belsatro.pathbuilder2e.backend.data.managers.managercopyright.CampaignInformation;
import com.belsatro.pathbuilder2e.backend.data.managers.managercopyright.CopyrightInformation;
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.PlayerItem;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.PetCharacterBuild;
import com.belsatro.pathbuilder2e.backend.data.managers.managerweapons.PlayerWeapon;
import com.belsatro.pathbuilder2e.backend.export.BundleEncoderDecoder;
import com.belsatro.pathbuilder2e.backend.export.ExportBundle;
import com.belsatro.pathbuilder2e.backend.interfaces.AdditionalInfoReturn;
import com.belsatro.pathbuilder2e.dataloaders.MasterDataHandler;
import com.belsatro.pathbuilder2e.dataloaders.RemasterDataHandler;
import com.belsatro.pathbuilder2e.dice.DiceUI;
import com.belsatro.pathbuilder2e.export.email.EmailExport;
import com.belsatro.pathbuilder2e.filemanagement.CloudStorageHelper;
import com.belsatro.pathbuilder2e.filemanagement.CombinedHelper;
import com.belsatro.pathbuilder2e.filemanagement.DatabaseTester;
import com.belsatro.pathbuilder2e.filemanagement.FolderFile;
import com.belsatro.pathbuilder2e.filemanagement.FollowOnAction;
import com.belsatro.pathbuilder2e.filemanagement.filecomponents.FileManagementCustom;
import com.belsatro.pathbuilder2e.firebase.ManagerFirebaseMk2;
import com.belsatro.pathbuilder2e.navigation.NavigationControl;
import com.belsatro.pathbuilder2e.navigation.views.FragmentAbout;
import com.belsatro.pathbuilder2e.navigation.views.RollButtonListener;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogAdditionalInfo;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogAdditionalInfoNumeric;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogCustomPack;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogExportPDF;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogFirebaseConnect;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogLoadNew;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogNewBooksCheck;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogNewSave;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogProgress;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.adapters.TraitClickListener;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.dialogextras.ContainerDialogReturnInterface;
import com.belsatro.pathbuilder2e.navigation.views.fragmentspells.SpellHeightener;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * Implements PurchasesUpdatedListener so the billing client built in setUpBillingClient sends
 * purchase results to onPurchasesUpdated on this activity.
 */
public class MainActivity extends AppCompatActivity implements PurchasesUpdatedListener {

    /**
     * Request codes for file pickers, matched in onActivityResult; the sign-in and portrait cases
     * there use the literal codes 1 and 1357 instead.
     */
    public static final int ACTIVITY_RESULT_GET_CUSTOM_PACK = 338;
    public static final int ACTIVITY_RESULT_PICK_CAMPAIGN_FILE = 27;
    public static final int ACTIVITY_RESULT_PICK_FILE = 26;

    /**
     * Live local database helper, copied in from the loader bundle. It is closed in onPause and
     * onDestroy, and importDatabase replaces it with a new instance after overwriting its file.
     */
    public CombinedHelper combinedHelper;
    public MasterDataHandler masterDataHandler;
    public RemasterDataHandler remasterDataHandler;

    /**
     * Null until setLoadedBundle runs, which is why onResume, setAppAccess and the purchase paths
     * check it before use.
     */
    private DataControl dataControl;
    public CharacterBuild characterBuild;
    private GUIUpdateControl guiUpdateControl;
    private NavigationControl navigationControl;
    private FrontPageControls frontPageControls; //DETERMINES AND CONTROLS THE FRONT PAGE ELEMENTS AND THEIR BEHAVIOUR
    /**
     * Built when the field is initialised, so it already exists before onCreate and before any
     * purchase or save callback needs it.
     */
    public ManagerFirebaseMk2 managerFirebaseMk2 = new ManagerFirebaseMk2(this);

    /**
     * Becomes true only when doAfterCreate reaches the front page or
     * verifyAndBuildCharacterAfterLoad finishes. It is cleared while a file loads or character
     * data is swapped. The additional-info dialogs and email import wait on it.
     */
    public boolean finishedLoading = false;
    /**
     * True between setCharacterMode and the next setFrontPageMode; several callbacks only touch
     * character fragments while it is set.
     */
    public boolean characterMode = false;

    private TraitClickListener traitClickListener;
    private RollButtonListener rollButtonListener;

    public ContainerDialogReturnInterface containerDialogReturnInterface;

    public interface CharacterModeSet {
        void onCompletion();
    }

    /**
     * Holds an emailed character that arrived before loading finished, so doAfterCreate can import
     * it once dataControl and characterBuild exist.
     */
    public ExportBundle receivedExportBundle;
    /**
     * Performs the emailed-character import, both from setReceivedExportBundle and from the
     * deferred path in doAfterCreate.
     */
    public ManagerExport managerExport = new ManagerExport(this);

    /**
     * Created in onCreate; all the dice methods at the end of the class forward to it.
     */
    public DiceUI diceUI;

    /**
     * Set to false in onCreate and true in onDestroy, and kept public so other objects can check
     * whether the activity has gone.
     */
    public boolean destroyed;

    /**
     * These four user settings default here and are overwritten in onCreate from the general
     * preferences file.
     */
    public boolean showRollers = true;
    public boolean playRollSound = true;
    public boolean autoheighten = true;
    public boolean filtersOpen = false;

    @Override
    protected void onNewIntent(Intent intent) {
        Log.e("Pathbuilder 2e", "ON NEW INTENT CALLED");
        EmailExport.checkIntent(this, intent);
        try {
            getIntent().setData(null);
            intent.setData(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        Log.e("Pathbuilder 2e", "destroyed");
        billingClient.endConnection();
        destroyed=true;
        try {
            if (combinedHelper != null) {
                combinedHelper.closeDB();
            }
            if (masterDataHandler != null) {
                masterDataHandler.closeDB();
            }
            if (remasterDataHandler != null) {
                remasterDataHandler.closeDB();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            if (combinedHelper != null) {
                combinedHelper.closeDB();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set when saveFile is called while an AsyncSaver is still running. onFinishedSave then starts
     * exactly one more save, so several calls during one save collapse into a single follow-up
     * save with the latest data.
     */
    public boolean doAdditionalSave = false;

    @Override
    protected void onResume() {
        hideProgressLayout();
        EmailExport.checkIntent(this, getIntent());
        try {
            getIntent().setData(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        getIntent().setData(null);

        // Resume can run before the loader calls doAfterCreate, so the client is created here when
        // none exists yet; doAfterCreate later calls setUpBillingClient again.
        if (billingClient == null) {
            setUpBillingClient();
        }

        final SharedPreferences prefsPurchases = getSharedPreferences("sharedPreferencesPurchases", Context.MODE_PRIVATE);
        // The cached flag defaults to false, so adverts load until a purchase has been recorded on
        // this device.
        boolean purchaseRemoveAds = prefsPurchases.getBoolean("purchaseRemoveAds", false);

        setAdverts(purchaseRemoveAds);

        if (dataControl != null) {
            dataControl.setFullAppEnabled(purchaseRemoveAds);
        }

        // In character mode the defense and pets fragments refresh their paid features, because
        // the flag may have changed while paused. Any failure is logged and resume carries on.
        if (characterMode) {
            try {
                navigationControl.getFragmentDefense().setPaidFeatures();
                navigationControl.getFragmentPets().updateAll();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Created in setLoadedBundle once the data handlers are available.
     */
    public SpellHeightener spellHeightener;
    /**
     * Stops showProgressLayout from adding a second DialogProgress; hideProgressLayout resets it.
     */
    public boolean showingProgress = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final SharedPreferences prefsGeneral = getSharedPreferences("sharedPreferencesGeneral", Context.MODE_PRIVATE);

        if (prefsGeneral.getBoolean("preferenceLandscapeMode", false)) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        showRollers = prefsGeneral.getBoolean("preferenceShowRollers", true);
        playRollSound = prefsGeneral.getBoolean("preferencePlayRollSound", true);
        autoheighten = prefsGeneral.getBoolean("preferenceAutoheighten", true);
        filtersOpen = prefsGeneral.getBoolean("preferenceFiltersOpen", false);

        setContentView(R.layout.activity_main);

        destroyed=false;
        diceUI = new DiceUI(this);
        new AsyncDataControlLoader(this, null).execute();

    }

    /**
     * True while an AsyncSaver runs; saveFile checks it to decide between starting a save and
     * flagging doAdditionalSave, and onFinishedSave clears it.
     */
    public boolean saving = false;

    /**
     * Copies every handler out of the loader result before calling doAfterCreate, which needs
     * dataControl and characterBuild in place. SpellHeightener is built here because it needs
     * those handlers too.
     */
    public void setLoadedBundle(@NonNull AsyncDataControlLoader.LoadedBundle bundle) {
        this.dataControl = bundle.dataControl;
        this.characterBuild = bundle.characterBuild;
        this.masterDataHandler = bundle.masterDataHandler;
        this.remasterDataHandler = bundle.remasterDataHandler;
        this.guiUpdateControl = bundle.guiUpdateControl;
        this.combinedHelper = bundle.combinedHelper;
        spellHeightener = new SpellHeightener(this);
        doAfterCreate(bundle.saveInstanceState);
    }

    /**
     * Imports at once only when loading has finished and both data objects exist. Otherwise the
     * bundle is stored, and doAfterCreate imports it once loading is done.
     */
    public void setReceivedExportBundle(ExportBundle receivedExportBundle) {
        if (finishedLoading && dataControl!=null && characterBuild!=null) {
            Log.e("Pathbuilder 2e", "APP LOADED, IMPORTING EMAILED CHARACTER NORMALLY");
            managerExport.importCharacterFromEmail(dataControl, characterBuild, receivedExportBundle);
            this.receivedExportBundle=null;
        }
        else {
            this.receivedExportBundle=receivedExportBundle;
            Log.e("Pathbuilder 2e", "APP NOT LOADED, SETTING REVEIVED EXPORT BUNDLE");
        }
    }

    /**
     * Reapplies the cached purchase flag, builds a new billing client, tries silent Google sign-in
     * and hides the loader's progress dialog. A pending emailed character is then imported in
     * place of building the front page. finishedLoading is set only in the front-page branch.
     */
    public void doAfterCreate(@Nullable Bundle savedInstanceState) {

        final SharedPreferences prefsPurchases = getSharedPreferences("sharedPreferencesPurchases", Context.MODE_PRIVATE);
        boolean purchaseRemoveAds = prefsPurchases.getBoolean("purchaseRemoveAds", false);

        if (dataControl != null) {
            dataControl.setFullAppEnabled(purchaseRemoveAds);
        }

        setAdverts(purchaseRemoveAds);

        setUpBillingClient();

        requestSilentSignIn();

        hideProgressLayout();

        if (receivedExportBundle!=null) {
            managerExport.importCharacterFromEmail(dataControl, characterBuild, receivedExportBundle);
            receivedExportBundle=null;
            getIntent().setData(null);
        } else {

            traitClickListener = new TraitClickListener(this);
            rollButtonListener = new RollButtonListener(this);

            // setFrontPageMode needs dataControl, which setLoadedBundle has filled by this point.
            setFrontPageMode();

            hideProgressLayout();
            finishedLoading = true;


        }
    }

    private void checkFirebaseConnect() {
        // Only characters that carry a firebaseID get the dialog. It is opened with connect,
        // disconnect and help shown and cancel hidden.
        if (characterBuild.getCharacterData().getfirebaseID() != null) {
            DialogFirebaseConnect dialogFragment = new DialogFirebaseConnect();
            Bundle bundle = new Bundle();
            bundle.putBoolean("argumentShowDisconnect", true);
            bundle.putBoolean("argumentShowConnect", true);
            bundle.putBoolean("argumentShowHelp", true);
            bundle.putBoolean("argumentShowCancel", false);
            dialogFragment.setArguments(bundle);
            openDialogFragment(dialogFragment, "dialogFirebaseConnect");
        }
    }

    /**
     * Created by setUpBillingClient, from onResume or doAfterCreate, and ended in onDestroy.
     */
    private BillingClient billingClient;

    /**
     * Builds a client that reports purchases to this activity and accepts pending purchases. Once
     * setup returns OK, it asks for the details of the single ad-removal product. When those
     * arrive, it stores them and the formatted price and then calls queryPurchases. An empty
     * details list, a failed setup or a disconnect leaves the stored details untouched and skips
     * the purchase query.
     */
    private void setUpBillingClient() {
        billingClient = BillingClient.newBuilder(this)
                .setListener(this)
                .enablePendingPurchases()
                .build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    ImmutableList<QueryProductDetailsParams.Product> productList = ImmutableList.of(
                            QueryProductDetailsParams.Product.newBuilder()
                                    .setProductId(ITEM_SKU_ADREMOVAL)
                                    .setProductType(BillingClient.ProductType.INAPP)
                                    .build());

                    QueryProductDetailsParams queryProductDetailsParams =
                            QueryProductDetailsParams.newBuilder()
                                    .setProductList(productList)
                                    .build();

                    billingClient.queryProductDetailsAsync(queryProductDetailsParams,
                            new ProductDetailsResponseListener() {
                                public void onProductDetailsResponse(@NonNull BillingResult billingResult,
                                                                     @NonNull List<ProductDetails> productDetailsList) {
                                    if (!productDetailsList.isEmpty()) {
                                        productDetailRemoveAds = productDetailsList.get(0);
                                        // requireNonNull throws if the details carry no one-time
                                        // purchase offer; the price string is what the upgrade UI
                                        // can show.
                                        upgradePrice = Objects.requireNonNull(productDetailRemoveAds.getOneTimePurchaseOfferDetails())
                                                .getFormattedPrice();
                                        queryPurchases();
                                    }
                                }
                            });
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * Rebuilds the ad-removal flag from the purchases Google Play reports, starting from the
     * cached value. Any purchase that lists the product sets the flag and is acknowledged if it
     * hasn't been. setAppAccess then persists and applies the result. Because the starting value
     * is the cached flag, a cached true stays true even when no matching purchase comes back.
     * Without a client, one is set up instead, and that setup calls back here once product details
     * arrive.
     */
    public void queryPurchases() {
        if (billingClient != null) {
            billingClient.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder()
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build(),
                    new PurchasesResponseListener() {
                        public void onQueryPurchasesResponse(@NonNull BillingResult billingResult,
                                                             @NonNull List<Purchase> purchases) {

                            final SharedPreferences prefsPurchases = getSharedPreferences("sharedPreferencesPurchases", Context.MODE_PRIVATE);
                            boolean purchaseRemoveAds = prefsPurchases.getBoolean("purchaseRemoveAds", false);

                            for (Purchase purchase : purchases) {
                                if (purchase.getProducts().contains(ITEM_SKU_ADREMOVAL)) {
                                    Log.e("Pathbuilder 2e", "FOUND HIDE ADS IN NON ASYNC CHECK");
                                    if (!purchase.isAcknowledged()) {
                                        AcknowledgePurchaseParams acknowledgePurchaseParams =
                                                AcknowledgePurchaseParams.newBuilder()
                                                        .setPurchaseToken(purchase.getPurchaseToken())
                                                        .build();
                                        billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
                                    }
                                    purchaseRemoveAds = true;
                                }
                            }
                            if (!purchaseRemoveAds) {
                                // The date fallback applies only while the flag is still false and
                                // a check date has been stored under this key.
                                String removeAdsPurchaseDate = prefsPurchases.getString("purchaseRemoveAdsAsyncCheckDate", null);

                                if (removeAdsPurchaseDate != null) {
                                    try {
                                        // Both strings are parsed with the same pattern, and the
                                        // gap in milliseconds is divided by 86400000 (milliseconds
                                        // per day), truncating to whole days. For example, 47
                                        // hours apart gives 1, which is under 2, so ad removal is
                                        // granted; 48 hours gives 2 and it is not. A parse failure
                                        // is logged and leaves the flag false.
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        Date oldCachedDate = sdf.parse(CombinedHelper.getDateTime());
                                        Date purchaseDate = sdf.parse(removeAdsPurchaseDate);
                                        long ms = oldCachedDate.getTime() - purchaseDate.getTime();
                                        int daysPassed = (int) (ms / 86400000);
                                        if (daysPassed < 2) {
                                            purchaseRemoveAds = true;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            setAppAccess(purchaseRemoveAds);
                        }
                    }
            );
        } else {
            setUpBillingClient();
        }
    }


    /**
     * Filled by the product-details callback in setUpBillingClient, so both stay null until
     * billing setup and the details query succeed.
     */
    public ProductDetails productDetailRemoveAds;
    public String upgradePrice;
    /**
     * Product id used both to query details and to recognise the purchase in queryPurchases.
     */
    static final String ITEM_SKU_ADREMOVAL = "remove_ads";

    /**
     * Starts the Play purchase screen for the stored product details; a successful purchase comes
     * back through onPurchasesUpdated. ITEM_ALREADY_OWNED means Play thinks the item is bought
     * although the local check missed it. In that case the user is told, the flag is cached and
     * ads are removed and the full app enabled straight away. Any other response code is not acted
     * on here.
     */
    public void removeAds() {
        if (billingClient != null) {
            ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                    ImmutableList.of(
                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                    .setProductDetails(productDetailRemoveAds)
                                    .build()
                    );

            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(productDetailsParamsList)
                    .build();
            BillingResult result = billingClient.launchBillingFlow(this, billingFlowParams);
            if (result.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                showInformationAlert("Google have not yet updated the local cache on this device with your purchase. It usually updates within a day or so.");

                SharedPreferences prefsPurchases = getSharedPreferences("sharedPreferencesPurchases", Context.MODE_PRIVATE);
                SharedPreferences.Editor editorPurchases = prefsPurchases.edit();
                editorPurchases.putBoolean("purchaseRemoveAds", true);
                editorPurchases.apply();

                setAdverts(true);

                if (dataControl != null) {
                    dataControl.setFullAppEnabled(true);
                }
                return;
            }
        }
    }

    /**
     * Shared by queryPurchases and handlePurchase. It shows the thank-you toast whatever the
     * response code, and a toast failure is only logged.
     */
    AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
            try {
                Toast.makeText(MainActivity.this, "Thank you for your purchase", Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Persists the flag exactly as given, so it can also turn ads back on when queryPurchases
     * finds nothing. It then applies the flag to DataControl, if loaded, and to the advert view.
     */
    private void setAppAccess(boolean purchaseRemoveAds) {
        //CALLED AFTER A SYNC TO GOOGLE PLAY
        SharedPreferences prefsPurchases = getSharedPreferences("sharedPreferencesPurchases", Context.MODE_PRIVATE);
        SharedPreferences.Editor editorPurchases = prefsPurchases.edit();
        editorPurchases.putBoolean("purchaseRemoveAds", purchaseRemoveAds);
        editorPurchases.apply();

        if (dataControl != null) {
            dataControl.setFullAppEnabled(purchaseRemoveAds);
        } else {
            Log.e("Pathbuilder 2e", "DATACONTROL NULL CANNOT SET APP ACCESS");
        }

        setAdverts(purchaseRemoveAds);
    }

    /**
     * Only purchases in the PURCHASED state are handled, so pending ones wait for a later update.
     * It acknowledges the purchase if needed, caches the flag and removes ads. It also enables the
     * full app, tells the Firebase manager about the upgrade and autosaves. In character mode it
     * then returns to the front page.
     */
    private void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
            }
            SharedPreferences prefsPurchases = getSharedPreferences("sharedPreferencesPurchases", Context.MODE_PRIVATE);
            SharedPreferences.Editor editorPurchases = prefsPurchases.edit();
            editorPurchases.putBoolean("purchaseRemoveAds", true);
            editorPurchases.apply();

            setAdverts(true);

            if (dataControl != null) {
                dataControl.setFullAppEnabled(true);
            }

            if (managerFirebaseMk2 != null) {
                managerFirebaseMk2.updateOnUpgradeIfConnected(true);
            }
            autoSave();

            if (characterMode) {
                setFrontPageMode();
            }

        }
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        }
    }

    /**
     * Leaves character mode by dropping the navigation control and replacing the current build
     * with a new empty CharacterBuild that DataControl builds. FrontPageControls then lays out the
     * front page. dataControl must already be loaded.
     */
    public void setFrontPageMode() {
        navigationControl = null;
        characterMode = false;
        characterBuild = new CharacterBuild();

        dataControl.buildCharacter(characterBuild);

        frontPageControls = new FrontPageControls(this);
        frontPageControls.setFrontPageMode();
    }

    /**
     * The flag is set before NavigationControl is created, so code that checks characterMode
     * already sees character mode.
     */
    public void setCharacterMode() {
        characterMode = true;
        navigationControl = new NavigationControl(this);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawer(GravityCompat.END);
        } else {
            if (characterMode) {
                new AlertDialog.Builder(this)
                        .setMessage("Exit to front page?")
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                setFrontPageMode();
                            }
                        })
                        .setNegativeButton(android.R.string.no, null).show();

            } else {
                super.onBackPressed();
            }
        }
    }

    public DataControl getDataControl() {
        return dataControl;
    }

    /**
     * commitAllowingStateLoss lets dialogs be opened from async callbacks after the activity has
     * saved its state, at the cost that such a dialog is not restored if the activity is
     * recreated.
     */
    public void openDialogFragment(@NonNull DialogFragment dialogFragment, String tag) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(dialogFragment, tag);
        transaction.commitAllowingStateLoss();
    }

    //===PERMISSIONS START===

    // Identifier for the permission request
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;

    // Called when you request permission to read and write to external storage
    private void checkAndRequestPermissions() {
        // Each permission not yet granted is added to one request. When all three are granted,
        // nothing is requested. The GET_ACCOUNTS result is read but never added to the list.
        int permissionCheckSTORAGE = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);

        int permissionCheckWRITE = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        int permissionCheckINTERNET = ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET);

        int permissionGetAccounts = ContextCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS);

        List<String> listPermissionsNeeded = new ArrayList<>();

        if (permissionCheckSTORAGE != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (permissionCheckWRITE != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (permissionCheckINTERNET != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.INTERNET);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        hideProgressLayout();

        switch (requestCode) {
            case REQUEST_ID_MULTIPLE_PERMISSIONS:

                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];
                    int grantResult = grantResults[i];

                    if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        if (grantResult == PackageManager.PERMISSION_DENIED) {
                            Log.w("TAG", "You need to add a permission reminder");
                            final MainActivity mainActivity = this;
                            final Dialog dialog = new Dialog(this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_permissions);
                            LinearLayout dialogCancel = dialog.findViewById(R.id.dialog_cancel);
                            dialogCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            LinearLayout dialogOK = dialog.findViewById(R.id.dialog_ok);
                            dialogOK.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mainActivity != null) {
                                        mainActivity.checkAndRequestPermissions();
                                    }
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        } else {
                            new AsyncDataControlLoader(this, null).execute();
                        }
                    }
                }
                break;
        }
    }

    //===PERMISSIONS END===

    //===LOAD DATABASE=== IMPORT EXPORT STUFF FOR THE DATABASE

    void failedToImport() {
        new android.app.AlertDialog.Builder(this)
                .setTitle("Unsuccessful")
                .setMessage("File was not recognised as a Pathbuilder 2e database!")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setPositiveButton("OK", null).show();
    }


    /**
     * Copies the picked file, in 4 KB chunks, to DatabaseTester's own location, opens it and
     * compares its SQLite version with the live database's. A mismatch throws, which stops
     * onActivityResult before importDatabase runs, so the live file is only overwritten after the
     * version matches. The tester is closed in every case.
     */
    void testDatabase(Uri sourceUri) throws Exception {
        try (InputStream is = getContentResolver().openInputStream(sourceUri);
             OutputStream os = new FileOutputStream(new File(DatabaseTester.getDataBaseAddress(this)))) {
            byte[] buffer = new byte[4096]; // 4kb transfer buffer

            int length;
            while ((length = is.read(buffer)) != -1) {
                os.write(buffer, 0, length);
            }
            os.flush();
        }
        DatabaseTester database = new DatabaseTester(this);
        try {
            if (database.getDB().getVersion() != combinedHelper.getDB().getVersion()) {
                throw new Exception();
            }
        } finally {
            database.closeDB();
        }
    }

    /**
     * Overwrites the live combined database file with the picked one. It then closes the old
     * helper and opens a new one, so later queries read the imported data. Copy errors propagate
     * to onActivityResult, which shows failedToImport.
     */
    void importDatabase(Uri sourceUri) throws Exception {

        try (InputStream is = getContentResolver().openInputStream(sourceUri);
             OutputStream os = new FileOutputStream(new File(CombinedHelper.getDataBaseAddress(this)))) {
            byte[] buffer = new byte[4096]; // 4kb transfer buffer

            int length;
            while ((length = is.read(buffer)) != -1) {
                os.write(buffer, 0, length);
            }
            os.flush();
        }
        combinedHelper.closeDB();
        combinedHelper = new CombinedHelper(this);

        new android.app.AlertDialog.Builder(this)
                .setTitle("Successful Import")
                .setMessage("Successfully imported database from external drive!")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setPositiveButton("OK", null).show();
    }

    /**
     * Reads the whole file into memory in 8 KB chunks, decodes it as UTF-8 and parses it into
     * CampaignInformation. A campaign without an id is ignored silently. Otherwise databaseID is
     * set to -1 before the campaign is stored in the in-memory map, keyed by id so the same id
     * replaces an earlier entry, and saved to the database. Any exception shows the failure
     * dialog.
     */
    void importCampaign(Uri sourceUri) {
        try {
            try (InputStream is = getContentResolver().openInputStream(sourceUri)) {
                ByteArrayOutputStream result = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192]; // 8kb transfer buffer

                int length;
                while ((length = is.read(buffer)) != -1) {
                    result.write(buffer, 0, length);
                }
                String campaignString = result.toString("UTF-8");
                CampaignInformation campaignInfomation = BundleEncoderDecoder.decodeCampaignInformationFromString(campaignString);
                if (campaignInfomation.campaignID!=null && !campaignInfomation.campaignID.isEmpty()) {
                    campaignInfomation.databaseID=-1;
                    dataControl.managerCopyright.hashMapCampaigns.put(campaignInfomation.campaignID, campaignInfomation);
                    FileManagementCustom.saveCustomCampaign(combinedHelper, campaignInfomation);
                    new android.app.AlertDialog.Builder(this)
                            .setTitle("Successful Import")
                            .setMessage("Successfully imported campaign information!")
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .setPositiveButton("OK", null).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            failedToImportCampaign();
        }
    }

    void failedToImportCampaign() {
        new android.app.AlertDialog.Builder(this)
                .setTitle("Failed")
                .setMessage("Unable to process campaign file!")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setPositiveButton("OK", null).show();
    }

    /**
     * Read errors propagate, and onActivityResult turns them into an alert; parse errors are
     * caught below with their own alert. Every line is added back with a trailing newline, so the
     * decoded text always ends in one. Nothing is stored until the user presses Continue on the
     * HTML summary.
     */
    public void importCustomPack(Uri sourceUri) throws Exception {

        StringBuilder out = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(getContentResolver().openInputStream(sourceUri)))) {
            String line;
            while ((line = reader.readLine()) != null) {
                out.append(line);
                out.append('\n');
            }
        }
        try {
            CustomPack importPack = BundleEncoderDecoder.decodeCustomPackFromString(out.toString());

            new android.app.AlertDialog.Builder(this)
                    .setTitle("Import " + importPack.getCustomPackName())
                    .setMessage(Html.fromHtml(CustomPackImportInterface.Companion.getImportPackContentSummary(importPack)))
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {

                            CustomPackImportInterface cpii = new CustomPackImportInterface() {
                                @Override
                                public int saveCustomFile(String fileContents, int existingFileID, String existingScriptType, int existingFolderID) {
                                    // An existing file id of -1 means a new row: the inserted row
                                    // id is returned as an int. Otherwise the existing row is
                                    // updated and its id is returned unchanged.
                                    if (existingFileID == -1) {
                                        return (int) FileManagementCustom.insertCustomFile(combinedHelper, existingFolderID, fileContents);
                                    } else {
                                        FileManagementCustom.updateCustomFile(combinedHelper, fileContents, existingFileID);
                                        return existingFileID;
                                    }
                                }
                            };
                            // The existing storage info is fetched right before the import, so the
                            // import can see which custom files already exist.
                            ArrayList<CustomPackStorageInfo> allCustomStorageInfo = FileManagementCustom.getAllCustomPackStorageInfo(combinedHelper);
                            cpii.importCustomPack(importPack,dataControl,allCustomStorageInfo);
                            openDialogFragment(new DialogCustomPack(), "dialogCustomPack");
                        }
                    }).setNegativeButton("Cancel",null).show();

        } catch (Exception e) {
            showInformationAlert("Unable to parse Custom Pack!  The data was not formatted correctly.");
            e.printStackTrace();
        }
    }


    /**
     * For content URIs the display name is used, with everything from the last dot removed.
     * Otherwise, or if that lookup gives nothing, the last path segment is used with its extension
     * removed. For example, a path ending in /docs/hero.portrait.png gives hero.portrait. May
     * return null when neither source yields a name.
     */
    public String getFileName(Uri uri) {
        String result = null;
        if (uri.getScheme().equals("content")) {
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME));
                    if (result.contains(".")) {
                        result = result.substring(0, result.lastIndexOf("."));
                    }
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            } finally {
                assert cursor != null;
                cursor.close();
            }
        }
        if (result == null) {
            try {
                result = uri.getPath();
                int cut = result.lastIndexOf('/');
                if (cut != -1) {
                    result = result.substring(cut + 1);
                }
                int dot = result.lastIndexOf(".");
                if (dot != -1) {
                    result = result.substring(0, dot);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * If the character already points at a different portrait, the user is asked whether to delete
     * it. That deletion happens only when they tap Delete, after the new image below has been
     * written. The new image replaces any file with the same name, stored as filename plus .jpg in
     * internal storage; for example, hero becomes hero.jpg.
     */
    void saveImage(String filename, Bitmap bitmap) {
        final String root = getImagesLocation();
        final String file = characterBuild.getCharacterData().getPortraitFilename();
        if (file != null && !file.equals(filename)) {
            //DELETE OLD IMAGE QUESTION MARK
            new AlertDialog.Builder(this)
                    .setMessage("Would you like to delete your old portrait image from the Pathbuilder2e folder.  Warning, this will delete it for all characters using the same portrait!")
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            File myDir = new File(root, file + ".jpg");
                            if (myDir.exists()) {
                                myDir.delete();
                            }
                        }
                    }).setNegativeButton("Cancel", null).show();
        }
        File myDir = new File(root, filename + ".jpg");
        if (myDir.exists()) {
            myDir.delete();
        }
        try {
            try (FileOutputStream outputStream = new FileOutputStream(myDir)) {
                // JPEG quality 90. The character's portrait filename changes only if compressing
                // and flushing finish without an exception.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                outputStream.flush();
                characterBuild.getCharacterData().setPortraitFilename(filename);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Portraits live in the app's internal files directory, so they need no storage permission.
     */
    public String getImagesLocation() {
        return getFilesDir().getPath();
    }

    /**
     * The first call adds a DialogProgress with the given message. Later calls, while one is
     * marked as showing, only update its message. Because the transaction commits asynchronously,
     * a call made right after the first may not find the fragment yet and the new message is then
     * dropped.
     */
    public void showProgressLayout(String message) {
        if (!showingProgress) {
            DialogProgress dialogProgress = new DialogProgress();
            Bundle bundle = new Bundle();
            bundle.putString("argumentMessage", message);
            dialogProgress.setArguments(bundle);
            openDialogFragment(dialogProgress, "dialogProgress");
            Log.w("Pathbuilder 2e", "SHOWING PROGRESS BAR");
            showingProgress = true;
        } else {
            DialogProgress dialogProgress = (DialogProgress) getSupportFragmentManager().findFragmentByTag("dialogProgress");
            if (dialogProgress != null) {
                dialogProgress.setMessage(message);
            }
        }
    }

    /**
     * Dismisses the tagged progress dialog if it is attached and clears the flag; an
     * IllegalStateException is logged.
     */
    public void hideProgressLayout() {
        try {
            DialogProgress dialogProgress = (DialogProgress) getSupportFragmentManager().findFragmentByTag("dialogProgress");
            if (dialogProgress != null) {
                dialogProgress.dismiss();
            }
            showingProgress = false;
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lazily creates the controller when the loader did not supply one.
     */
    public GUIUpdateControl getGuiUpdateControl() {
        if (guiUpdateControl == null) {
            guiUpdateControl = new GUIUpdateControl(this);
        }
        return guiUpdateControl;
    }

    public void saveFile() {
        saveFile(true);
    }

    /**
     * Pushes the character to Firebase first when asked to and connected. A full-app character
     * never saved before, with ref -1 and no Google file id, gets the new-save dialog instead.
     * Cloud characters go to Drive when signed in, or else a follow-on action retries this save
     * after sign-in. Local characters start an AsyncSaver unless one is running, in which case a
     * single extra save is flagged.
     */
    public void saveFile(boolean updateFirebase) {
        if (updateFirebase) {
            if (managerFirebaseMk2.isConnected(characterBuild)) {
                managerFirebaseMk2.beginFullUpdate(characterBuild, characterBuild.getCharacterData().getfirebaseID(), false);
            }
        }


        if (getDataControl().isFullAppEnabled() && characterBuild.getCharacterData().getCharacterRef() == -1 && characterBuild.getCharacterData().getGoogleFileID() == null) {
            openDialogFragment(new DialogNewSave(null), "dialogNewSave");
        } else {
            if (characterBuild.getCharacterData().isCloudStorage() && cloudStorageHelper != null && signedIn) {
                cloudStorageHelper.saveFile(characterBuild.getCharacterData(), false, true);
            } else if (characterBuild.getCharacterData().isCloudStorage()) {
                // The retry calls saveFile(), so it pushes to Firebase again regardless of the
                // updateFirebase value of this call.
                signInFollowOnAction = new FollowOnAction() {
                    @Override
                    public void doAction(MainActivity mainActivity) {
                        mainActivity.saveFile();
                    }
                };

                requestSignIn();

            } else {

                if (saving) {
                    Log.w("Pathbuilder 2e", "FLAGGING FOR ADDITIONAL SAVE");
                    doAdditionalSave = true;
                } else {
                    doAdditionalSave = false;
                    saving = true;
                    new AsyncSaver(this, combinedHelper).execute();
                }
            }
        }
    }

    /**
     * One-shot requests consumed by onFinishedSave: a folder to file the saved character into, and
     * an action to run after the save.
     */
    public FolderFile saveToFolder;
    public FollowOnAction saveFollowOnAction;

    /**
     * Clears saving first so that a flagged extra save can start right away. It then files the
     * character into the requested folder and runs the follow-on action, clearing each so it runs
     * once. Finally it returns to the front page if navigation asked for that.
     */
    public void onFinishedSave() {
        saving = false;
        if (doAdditionalSave) {
            Log.w("Pathbuilder 2e", "DOINH ADDITIONAL SAVE");
            saveFile();
        }
        if (saveToFolder != null) {
            combinedHelper.addCharacterToFolder(characterBuild.getCharacterData().getCharacterRef(), saveToFolder);
            saveToFolder = null;
        }
        if (saveFollowOnAction != null) {
            saveFollowOnAction.doAction(this);
            saveFollowOnAction = null;
        }
        if (navigationControl != null) {
            if (navigationControl.goToFrontPage) {
                navigationControl.goToFrontPage = false;
                setFrontPageMode();
            }
        }
    }

    /**
     * Set by completeSignIn and cleared by signOutOfGoogle; saveFile and requestCloudFileList
     * check it together with cloudStorageHelper.
     */
    public boolean signedIn;

    private GoogleSignInClient client;

    //===GET ADDITIONAL INFO===
    public AdditionalInfoReturn additionalInfoReturn;

    /**
     * Ignored until loading has finished. The startEditable value is passed under the
     * argumentAutosave key.
     */
    public void getAdditionalInfo(String hint, String startingText, AdditionalInfoReturn additionalInfoReturn, boolean startEditable) {
        if (finishedLoading) {
            this.additionalInfoReturn = additionalInfoReturn;
            DialogAdditionalInfo dialogAdditionalInfo = new DialogAdditionalInfo();
            Bundle bundle = new Bundle();
            bundle.putString("argumentAdditionalInfo", hint);
            bundle.putString("argumentAdditionalInfoExisting", startingText);
            bundle.putBoolean("argumentAutosave", startEditable);
            dialogAdditionalInfo.setArguments(bundle);
            openDialogFragment(dialogAdditionalInfo, "dialogAdditionalInfo");
        }
    }

    /**
     * Same as getAdditionalInfo but opens the numeric dialog and passes no edit flag.
     */
    public void getAdditionalInfoNumeric(String hint, String startingText, AdditionalInfoReturn
            additionalInfoReturn) {
        if (finishedLoading) {
            this.additionalInfoReturn = additionalInfoReturn;
            DialogAdditionalInfoNumeric dialogAdditionalInfoNumeric = new DialogAdditionalInfoNumeric();
            Bundle bundle = new Bundle();
            bundle.putString("argumentAdditionalInfo", hint);
            bundle.putString("argumentAdditionalInfoExisting", startingText);
            dialogAdditionalInfoNumeric.setArguments(bundle);
            openDialogFragment(dialogAdditionalInfoNumeric, "dialogAdditionalInfo");
        }
    }

    /**
     * Bundle key written in onSaveInstanceState; it holds a boolean marker rather than a character
     * reference.
     */
    public static final String SAVED_STATE_CHARACTER_REF = "characterRef";

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        savedInstanceState.clear();
        if (characterMode) {
            combinedHelper.saveSavedStateFile(characterBuild.getCharacterData());
            savedInstanceState.putBoolean(SAVED_STATE_CHARACTER_REF, true);
        }
    }

    public void exportPDF() {
        openDialogFragment(new DialogExportPDF(), "dialogExportPDF");
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        switch (requestCode) {
            case ACTIVITY_RESULT_PICK_CAMPAIGN_FILE:
                if (resultCode == RESULT_OK) {
                    Uri uri = result.getData();
                    if (uri != null) {
                        try {
                            importCampaign(uri);
                        } catch (Exception ef) {
                            failedToImportCampaign();
                            ef.printStackTrace();
                        }
                    }
                }
                break;
            case 1: // Google sign-in
                if (resultCode == RESULT_OK && result != null) {
                    handleSignInResult(result);
                } else {
                    Log.e("TAH", "failed signing " + requestCode);
                    hideProgressLayout();
                }
                break;
            case 1357: // portrait image picked
                if (resultCode == RESULT_OK) {
                    Uri uri = result.getData();
                    try {
                        // A portrait with no usable file name is not saved, but the play fragment
                        // is still refreshed and autosave still runs. IO errors, out-of-memory on
                        // large images and null results are logged.
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
                        String fileName = getFileName(uri);
                        if (fileName != null) {
                            saveImage(fileName, bitmap);
                        }
                        FragmentAbout fragmentPlay = navigationControl.getFragmentPlay();
                        if (fragmentPlay != null) {
                            fragmentPlay.setPortrait();
                        }
                        autoSave();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case ACTIVITY_RESULT_GET_CUSTOM_PACK:
                if (resultCode == RESULT_OK) {
                    Uri uri = result.getData();
                    if (uri != null) {
                        try {
                            importCustomPack(uri);
                        } catch (Exception ef) {
                            showInformationAlert("Unable to read Custom Pack file!");
                            ef.printStackTrace();
                        }
                    }
                }
                break;
            case ACTIVITY_RESULT_PICK_FILE:
                if (resultCode == RESULT_OK) {
                    Uri uri = result.getData();
                    if (uri != null) {
                        try {
                            // The test must succeed before the import; a version mismatch throws
                            // and skips importDatabase.
                            testDatabase(uri);
                            importDatabase(uri);
                        } catch (Exception ef) {
                            failedToImport();
                            ef.printStackTrace();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Null or empty URLs only show a toast. For URLs that contain both the host fragment checked
     * below and http:, the scheme is switched to https before opening. If no app can open the
     * link, the user gets a toast and the URL is logged.
     */
    public void openBrowser(String url) {
        if (url != null && url.length() > 0) {
            //launch website
            try {
                if (url.contains("2e.aonprd")&&url.contains("http:")) {
                    url = url.replace("http:", "https:");
                }
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(browserIntent);
                Toast.makeText(this, "Press back to return to Pathbuilder", Toast.LENGTH_SHORT).show();
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "Unable to open url.", Toast.LENGTH_LONG).show();
                Log.w("Pathbuilder 2e", "URL is " + url);
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, "Unable to open url.", Toast.LENGTH_LONG).show();
        }
    }

    //===ADVERTS===
    public void setAdverts(boolean off) {
        final AdView mAdView = findViewById(R.id.adView);
        if (off) {
            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mAdView.destroy();
                        mAdView.setVisibility(View.GONE);
                    }
                });
            } catch (Exception e) {
                Log.e("Pathbuilder 2e", "ERROR ATTEMPTING TO DESTROY ADVIEW");
                e.printStackTrace();
            }
        } else {
            Log.w("Pathbuilder 2e", "INITIALISING ADS");
            MobileAds.initialize(this);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
    }

    //==========================GOOGLE SERVICES==================================

    private Drive googleDriveService;
    /**
     * Non-null only while signed in; saveFile and requestCloudFileList fall back to sign-in when
     * it is missing.
     */
    public CloudStorageHelper cloudStorageHelper;
    public ActivityResultLaunchers activityResultLaunchers = new ActivityResultLaunchers(this);
    public PlayerItem playerItem;
    public PlayerWeapon playerWeapon;

    /**
     * Uses the same options as the interactive sign-in, email plus the Drive app-data scope. A
     * task that has already succeeded is used at once; otherwise the listener waits for it. An
     * ApiException is only logged, so the user stays signed out without any prompt.
     */
    private void requestSilentSignIn() {
        GoogleSignInOptions googleSignInOptions =
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .requestScopes(new Scope(DriveScopes.DRIVE_APPDATA))
                        .build();
        client = GoogleSignIn.getClient(this, googleSignInOptions);

        Task<GoogleSignInAccount> task = client.silentSignIn();
        if (task.isSuccessful()) {
            completeSignIn(task.getResult());
        } else {
            task.addOnCompleteListener(new OnCompleteListener<GoogleSignInAccount>() {
                @Override
                public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                    try {
                        GoogleSignInAccount account = task.getResult(ApiException.class);
                        if (account != null) {
                            completeSignIn(account);
                        }
                    } catch (ApiException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Shows the interactive account picker through the registered launcher. A pending
     * signInFollowOnAction runs once completeSignIn is reached.
     */
    public void requestSignIn() {
        Log.w("Pathbuilder 2e", "Requesting sign-in");

        GoogleSignInOptions googleSignInOptions =
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .requestScopes(new Scope(DriveScopes.DRIVE_APPDATA))
                        .build();

        client = GoogleSignIn.getClient(this, googleSignInOptions);
        activityResultLaunchers.launchActivityForGoogleSignIn.launch(client.getSignInIntent());
    }

    /**
     * Success passes the account to completeSignIn. Failure shows a toast and hides the progress
     * dialog that the caller may have opened.
     */
    void handleSignInResult(Intent result) {
        GoogleSignIn.getSignedInAccountFromIntent(result)
                .addOnSuccessListener(new OnSuccessListener<GoogleSignInAccount>() {
                    @Override
                    public void onSuccess(GoogleSignInAccount googleSignInAccount) {
                        Log.e("Pathbuilder 2e", "Signed in as " + googleSignInAccount.getEmail());
                        completeSignIn(googleSignInAccount);
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Log.e("Pathbuilder 2e", "Unable to sign in.", e);
                try {
                    Toast.makeText(MainActivity.this, "Unable to sign in!", Toast.LENGTH_LONG).show();
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
                hideProgressLayout();
            }
        });
    }

    /**
     * One action run once after the next successful sign-in. saveFile and requestCloudFileList set
     * it, and a newer request overwrites one still pending.
     */
    public FollowOnAction signInFollowOnAction;

    /**
     * Builds an OAuth2 credential limited to the Drive app-data scope, a Drive client named after
     * the app, and the cloud helper. The pending follow-on runs before any mode change, so a save
     * waiting on sign-in happens while the character is still loaded. Character mode then returns
     * to the front page, and since that clears characterMode the logout button is updated in
     * either case.
     */
    private void completeSignIn(GoogleSignInAccount account) {
        signedIn = true;
        GoogleAccountCredential credential =
                GoogleAccountCredential.usingOAuth2(this, Collections.singleton(DriveScopes.DRIVE_APPDATA));
        credential.setSelectedAccount(account.getAccount());
        googleDriveService =
                new Drive.Builder(new NetHttpTransport(), new GsonFactory(), credential)
                        .setApplicationName(getResources().getString(R.string.app_name))
                        .build();
        cloudStorageHelper = new CloudStorageHelper(this, googleDriveService);
        if (signInFollowOnAction != null) {
            signInFollowOnAction.doAction(this);
            signInFollowOnAction = null;
        }
        if (characterMode) {
            Log.e("Pathbuilder 2e", "SETTING FRONT PAGE MODE FROM COMPLETE SIGN IN");
            setFrontPageMode();
        }
        if (!characterMode && frontPageControls != null) {
            frontPageControls.showHideLogoutButton();
        }
        hideProgressLayout();
    }

    /**
     * Acts only when signed in with a client. It resets the last-folder preference to -1, drops
     * the Drive objects and updates the logout button. The signOut task is not waited on.
     */
    public void signOutOfGoogle() {
        try {
            if (signedIn && client != null) {
                client.signOut();

                final SharedPreferences prefsGeneral = getSharedPreferences("sharedPreferencesGeneral", Context.MODE_PRIVATE);
                prefsGeneral.edit().putInt("preferenceLastFolder", -1).apply();

                googleDriveService = null;
                client = null;

                cloudStorageHelper = null;
                signedIn = false;
                if (frontPageControls != null) {
                    frontPageControls.showHideLogoutButton();
                }
                showInformationAlert("Successfully signed out from your google account.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows progress first. It then fetches Drive metadata, or signs in and calls itself again
     * through the follow-on action.
     */
    public void requestCloudFileList() {
        showProgressLayout("Fetching cloud files");
        if (signedIn && cloudStorageHelper != null) {
            cloudStorageHelper.fetchFileMetadata();
        } else {
            signInFollowOnAction = new FollowOnAction() {
                @Override
                public void doAction(MainActivity mainActivity) {
                    mainActivity.requestCloudFileList();
                }
            };

            requestSignIn();
        }
    }

    /**
     * Hides progress and hands the list to the load dialog if it is still open; if the dialog was
     * closed the list is dropped.
     */
    public void setCloudFileList(FileList fileList) {
        hideProgressLayout();
        DialogLoadNew dln = (DialogLoadNew) getSupportFragmentManager().findFragmentByTag("dialogLoadNew");
        if (dln != null) {
            dln.setCloudFiles(fileList);
        }
    }

    /**
     * Lazily created here, and also created directly in doAfterCreate on the normal start path.
     */
    public TraitClickListener getTraitClickListener() {
        if (traitClickListener == null) {
            traitClickListener = new TraitClickListener(this);
        }
        return traitClickListener;
    }

    /**
     * Lazily created, like the trait listener, for the same reason.
     */
    public RollButtonListener getRollButtonListener() {
        if (rollButtonListener == null) {
            rollButtonListener = new RollButtonListener(this);
        }
        return rollButtonListener;
    }

    /**
     * Only in character mode. The green dot shows while the Firebase manager reports this
     * character connected, and INVISIBLE keeps the dot's space in the layout.
     */
    public void setDotConnected() {
        if (characterMode) {
            final ImageView dotConnected = findViewById(R.id.imageview_connected);
            boolean connecting = managerFirebaseMk2.isConnected(characterBuild);
            if (connecting) {
                dotConnected.setImageDrawable(getResources().getDrawable(R.drawable.dotgreen));
                dotConnected.setVisibility(View.VISIBLE);
            } else {
                dotConnected.setVisibility(View.INVISIBLE);
            }
        }
    }


    //===ROLLERS AND DICE===

    public void showInformationAlertOnMainThread(String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showInformationAlert(message);
            }
        });
    }

    /**
     * Simple alert with an Okay button that dismisses it; it must be called on the UI thread.
     */
    public void showInformationAlert(String message) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Needs a firebaseID on both the incoming and the current data; otherwise only a log entry is
     * made. The data is swapped, verified and rebuilt only when the ids match, with
     * finishedLoading false meanwhile. The play and build fragments are refreshed even when they
     * don't match.
     */
    public void replaceCharacterDataInExistingCharacter(CharacterData characterData) {
        if (characterData.getfirebaseID() != null && characterBuild.getCharacterData().getfirebaseID() != null) {
            finishedLoading = false;
            if (Objects.equals(characterBuild.getCharacterData().getfirebaseID(), characterData.getfirebaseID())) {
                characterBuild.setCharacterData(characterData);
                getDataControl().verifyCharacterSelections(characterBuild);
                getDataControl().buildCharacter(characterBuild);
            }
            finishedLoading = true;
            getGuiUpdateControl().updateAllPlayFragments(characterBuild);
            getGuiUpdateControl().updateBuildFragment(characterBuild);
        } else {
            Log.e("Pathbuilder 2e", "null firebase id");
        }
    }


    /**
     * forceOn both bypasses the character's autosave setting and decides the Firebase push. For
     * example, autoSave(false) with autosave on saves locally without pushing, while
     * autoSave(true) always saves and pushes.
     */
    public void autoSave(boolean forceOn) {
        if (autoSaveEnabled() || forceOn) {
            saveFile(forceOn);
        }
    }

    /**
     * Unlike autoSave(false), this form always pushes to Firebase when it saves.
     */
    public void autoSave() {
        if (autoSaveEnabled()) {
            saveFile(true);
        }
    }

    /**
     * If the character or its data is missing, autosave counts as on.
     */
    private boolean autoSaveEnabled() {
        try {
            return characterBuild.getCharacterData().isAutoSave();
        } catch (NullPointerException e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * finishedLoading stays false from the database load until verifyAndBuildCharacterAfterLoad
     * sets it again.
     */
    public void loadLocalFile(int ref) {
        finishedLoading = false;
        combinedHelper.loadFile(ref);
        verifyAndBuildCharacterAfterLoad();
    }

    /**
     * Selections are checked against the loaded rules before building the character, and loading
     * is marked finished before any UI work. A stored optional flaw is cleared with a notice, and
     * a toast warns when autosave is off. The activity then enters character mode, or refreshes
     * the fragments and the remaster menu if already there. Last come the new-books and Firebase
     * checks and hiding progress.
     */
    public void verifyAndBuildCharacterAfterLoad() {
        dataControl.verifyCharacterSelections(characterBuild);
        dataControl.buildCharacter(characterBuild);

        finishedLoading = true;

        if (characterBuild.getCharacterData().getOptionalFlaw() != null) {
            showInformationAlert("The rules for Voluntary Flaws have changed, and no longer grant ability boosts. Please reset your abilities using the Ability Boost button at level 1.");
            characterBuild.getCharacterData().setOptionalFlaw(null);
        }
        if (!characterBuild.getCharacterData().isAutoSave()) {
            try {
                Toast.makeText(this, "Autosave is off in options!", Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!characterMode) {
            setCharacterMode();
        } else {
            getGuiUpdateControl().updateAfterLoad(characterBuild);
            setRemasteredMenu();
        }
        checkNewBooksForCharacter();
        checkFirebaseConnect();
        hideProgressLayout();
    }

    /**
     * A remastered build hides the convert item and labels the tag item On; otherwise convert is
     * shown and the tag reads Off. Any exception is logged.
     */
    public void setRemasteredMenu() {
        try {
            NavigationView navView = getNavigationControl().navigationView;
            if (navView != null) {
                Menu menu = navView.getMenu();
                if (characterBuild.isRemastered()) {
                    menu.findItem(R.id.nav_remaster_convert).setVisible(false);
                    menu.findItem(R.id.nav_remaster_tag).setTitle("Remaster: On");
                } else {
                    menu.findItem(R.id.nav_remaster_convert).setVisible(true);
                    menu.findItem(R.id.nav_remaster_tag).setTitle("Remaster: Off");
                }
            } else {
                Log.e("Pathbuilder 2e", "NAV VIEW IS NULL");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only when more than two rulebooks are disabled for the character. It collects books
     * whose version is newer than the character's last check, skipping PC1 and GMC, and opens the
     * dialog if any remain.
     */
    private void checkNewBooksForCharacter() {
        if (characterBuild.getCharacterData().getListDisabledRulebooks().size() > 2) {
            ArrayList<CopyrightInformation> listInfo = new ArrayList<>();
            for (CopyrightInformation ci : getDataControl().managerCopyright.getHashMapCopyrightInformation().values()) {
                if (ci.version > characterBuild.getCharacterData().getBooksLastChecked() && !ci.name.equals("PC1") && !ci.name.equals("GMC")) {
                    listInfo.add(ci);
                }
            }
            if (!listInfo.isEmpty()) {
                DialogNewBooksCheck dialogNewBooksCheck = new DialogNewBooksCheck();
                openDialogFragment(dialogNewBooksCheck, "dialogNewBooksCheck");
            }
        }
    }

    public NavigationControl getNavigationControl() {
        if (navigationControl == null) {
            setFrontPageMode();
        }
        return navigationControl;
    }

    /**
     * The dice methods from here on forward to DiceUI, adding the current DataControl and
     * character build where a roll needs them.
     */
    public void showDiceRoller(boolean mode) {
        diceUI.showHideDiceTray(mode);
    }

    public void setUpD20Roll(String title, int bonus) {
        diceUI.setUpD20Roll(title, bonus);
    }

    public void setUpSpellDiceRoll(SpellDice diceType, String title) {
        diceUI.setUpSpellDiceRoll(diceType, title);
    }

    public void setUpAttackRoll(PlayerWeapon weapon) {
        diceUI.setUpAttackRoll(getDataControl(), characterBuild, weapon);
    }

    public void setUpPetAttackRoll(PetCharacterBuild build, AttackDice dice, String weaponName) {
        diceUI.setUpPetAttackRoll(characterBuild, build, dice, weaponName);
    }

    public void onRollCompletion(int[] data) {
        diceUI.onRollCompletion(data);
    }
}

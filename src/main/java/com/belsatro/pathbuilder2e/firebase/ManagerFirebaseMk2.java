/*
 * Keeps a character build in sync with a game master's area of the Firebase Realtime Database.
 * connectToFirebase posts the game ID, password and a per-install player ID to a web endpoint on a
 * background thread, takes back a custom token and the GM ID, and then signs in with that token on
 * the main thread. fullUpdate and update write under "gms/<connectedGMID>/<firebaseID>" together
 * with lastAuthor, updateType and timestamp fields. listenForChange watches that same node and
 * applies changes from other authors according to their update type. connectToFirebase is the only
 * method that assigns mDatabase and connectedGMID, so it has to run before any write or listener.
 */
package com.belsatro.pathbuilder2e.firebase;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.belsatro.pathbuilder2e.GeneralUtils;
import com.belsatro.pathbuilder2e.MainActivity;
import com.belsatro.pathbuilder2e.ManagerExport;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.LoggerByPlatform;
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild;
import com.belsatro.pathbuilder2e.backend.data.CharacterData;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.PetCharacterBuild;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.PetData;
import com.belsatro.pathbuilder2e.backend.export.BundleEncoderDecoder;
import com.belsatro.pathbuilder2e.backend.export.ExportBundle;
import com.belsatro.pathbuilder2e.backend.export.ManagerExportAbstract;
import com.belsatro.pathbuilder2e.backend.export.firebase.FirebaseWriter;
import com.belsatro.pathbuilder2e.filemanagement.filecomponents.FileManagementCustom;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonNull;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;

import org.json.JSONObject;

public class ManagerFirebaseMk2 extends FirebaseWriter {

    /**
     * Set to true by listenForChange. While true, the next snapshot is applied as a full update
     * even when this character wrote it. It is one field, so every listener shares it.
     */
    boolean firstConnection = true;
    private MainActivity mainActivity;
    private FirebaseAuth mAuth;
    public FirebaseUser currentUser;
    /**
     * Passed to the inherited parse and flatten helpers so that their messages reach the Android
     * log at error level.
     */
    private LoggerByPlatform loggerByPlatform = new LoggerByPlatform() {
        @Override
        public void log(String message) {
            Log.e("Pathbuilder 2e", message);
        }
    };

    /**
     * Compared by reference in isConnected and disconnectAndDeleteData. connectToFirebase sets it
     * from a background thread, and killListenersOnClose and markCharacterAsConnected clear it.
     */
    public CharacterBuild connectedCharacterBuild=null;
    /**
     * Assigned and cleared only together with connectedCharacterBuild in markCharacterAsConnected.
     */
    private Long timeConnected=null;
    /**
     * The outer key is a listener group, and listenForChange only ever uses "player". The inner
     * map keeps each reference paired with its listener so that killListenersOnClose can detach
     * them.
     */
    private HashMap<String, HashMap<DatabaseReference, ValueEventListener>> hashMapValueEventListeners = new HashMap<>();

    /**
     * Filled from the "googleID" field of a successful login reply. Every database path is built
     * from it, and while it is null, fullUpdate and update write nothing and show an alert.
     */
    public String connectedGMID=null;
    public String connectedPlayerName = "Unnamed Player";
    private String listeningToCharacterPetsID=null;

    /**
     * Stays "?" until connectToFirebase records the numeric game ID as text.
     */
    public String gameIDDisplay = "?";
    private DatabaseReference mDatabase;

    public ManagerFirebaseMk2(MainActivity mainActivity){
        this.mainActivity=mainActivity;
    }

    /**
     * Merges the metadata and every converted entry of hashMap into the character node in a single
     * updateChildren call. Example: with GM "g1" and character "abc" the path is gms/g1/abc. If
     * addToListPlayers is set, a successful write also records abc -> connectedPlayerName under
     * gms/g1/players. leftoverPreserveText is not read here.
     */
    @Override
    public void fullUpdate(String connectedCharacterID, Map<String, ? extends JsonElement> hashMap, boolean autosaveAfterwards, boolean addToListPlayers, String leftoverPreserveText) {
        Log.e("Pathbuilder 2e","FULL UPDATE ABSTRACT FUNCTION CALLED");
        if (connectedGMID!=null) {
            CharacterBuild characterBuild = mainActivity.characterBuild;
            characterBuild.getCharacterData();
            HashMap hashMapValues = new HashMap<String, Object>();

            // listenForChange reads lastAuthor to skip the echo of its own writes, and reads
            // updateType to choose how to apply a change.
            hashMapValues.put("updateType", UPDATE_TYPE_FULL);
            hashMapValues.put("lastAuthor", getUserIDForSigning(characterBuild));
            // The timestamp is stored as a string, not as a number.
            hashMapValues.put("timestamp", String.valueOf(GeneralUtils.getTimeStamp()));
            hashMapValues.put("upgraded", mainActivity.getDataControl().isFullAppEnabled());
            hashMapValues.put("playerName", connectedPlayerName);

            // Entries are added after the metadata, so a key in hashMap with the same name as a
            // metadata field replaces that field's value.
            for (String key : hashMap.keySet()) {
                JsonElement value = hashMap.get(key);
                addToUpdateMap(hashMapValues, key, value);
            }
            mDatabase.child("gms/" + connectedGMID + "/" + connectedCharacterID)
                    .updateChildren(hashMapValues)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void unused) {
                            // The player is listed only once the character data has been written.
                            if (addToListPlayers){
                                HashMap<String, Object> connectPlayerQuery = new HashMap<>();
                                connectPlayerQuery.put(connectedCharacterID, connectedPlayerName);
                                mDatabase.child("gms/" + connectedGMID + "/players").updateChildren(connectPlayerQuery);
                            }

                            Log.e("Pathbuilder 2e", "SUCCESSFULLY WROTE FULLUPDATE");
                            // Autosaving runs only on success. A failure is only logged, and the
                            // caller is not told.
                            if (autosaveAfterwards)
                                mainActivity.autoSave(false);
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception exception) {
                            Log.e("Pathbuilder 2e", "FAILED TO WRITE FULLUPDATE");
                        }
                    });

        }
        else {
            mainActivity.showInformationAlert("Player ID was not found!");
        }
    }

    /**
     * Recursively turns a kotlinx JSON element into values that Firebase accepts: nested HashMaps,
     * Strings, Integers and Booleans. A null or JsonNull value is stored as null, which makes
     * updateChildren delete that child.
     */
    private void addToUpdateMap(HashMap hashMapValues, String key, JsonElement value) {
        if (value instanceof JsonNull || value == null){
            hashMapValues.put(key, null);
        }
        else if (value instanceof JsonObject){
            // A nested object becomes a nested map, and that map is written as the whole new value
            // of the child, not merged into it field by field.
            HashMap subvalue = new HashMap<>();
            hashMapValues.put(key, subvalue);
            for (String subKey : ((JsonObject) value).getKeys()) {
                addToUpdateMap(subvalue, subKey, ((JsonObject) value).get(subKey));
            }
        }
        else if (value instanceof JsonPrimitive) {
            // String primitives are tested first, so a quoted "5" stays a String and is not turned
            // into an Integer.
            if (((JsonPrimitive) value).isString()) {
                hashMapValues.put(key, ((JsonPrimitive) value).getContent());
            } else {
                // Non-string primitives are tried as an Integer first and then as a Boolean.
                Integer jsonPrintAsInt = jsonPrimitiveIntOrNull(((JsonPrimitive) value));
                if (jsonPrintAsInt != null) {
                    hashMapValues.put(key, jsonPrintAsInt);
                }
                else {
                    Boolean jsonPrintAsBoolean = jsonPrimitiveBooleanOrNull(((JsonPrimitive) value));
                    if (jsonPrintAsBoolean != null) {
                        hashMapValues.put(key, jsonPrintAsBoolean);
                    } else {
                        // A primitive that neither helper converts is logged, and its key is left
                        // out of the map entirely.
                        Log.e("Pathbuilder 2e", "FOUND JSON PRIM NOT STRING, INT OR NULL " + ((JsonPrimitive) value).getContent());
                    }
                }
            }
        }
    }


    @Override
    public void update(String firebaseID, JsonObject jsonObject, int updateType) {
        if (connectedGMID!=null) {
            CharacterBuild characterBuild = mainActivity.characterBuild;
            characterBuild.getCharacterData();
            HashMap hashMapValues = new HashMap<String, Object>();
            for (String key : jsonObject.keySet()) {
                JsonElement value = jsonObject.get(key);
                addToUpdateMap(hashMapValues, key, value);
            }
            mDatabase.child("gms/" + connectedGMID + "/" + firebaseID)
                    .updateChildren(hashMapValues)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void unused) {
                            Log.e("Pathbuilder 2e", "SUCCESSFULLY WROTE FULLUPDATE");
                            updateTimeStampAfterMiniUpdate(characterBuild, firebaseID, updateType);
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception exception) {
                            Log.e("Pathbuilder 2e", "FAILED TO WRITE FULLUPDATE");
                        }
                    });

        }
        else {
            mainActivity.showInformationAlertOnMainThread("Player ID was not found!");
        }
    }


    /**
     * Writes the same five metadata fields as fullUpdate, with updateType taken from the caller.
     * This is what makes listeners on other devices treat the earlier partial write as that kind
     * of change.
     */
    private void updateTimeStampAfterMiniUpdate(CharacterBuild characterBuild, String firebaseID, int updateType) {

        HashMap hashMapValues = new HashMap<String, Object>();
        hashMapValues.put("updateType", updateType);
        hashMapValues.put("lastAuthor", getUserIDForSigning(characterBuild));
        hashMapValues.put("timestamp", String.valueOf(GeneralUtils.getTimeStamp()));
        hashMapValues.put("upgraded", mainActivity.getDataControl().isFullAppEnabled());
        hashMapValues.put("playerName", connectedPlayerName);

        mDatabase.child("gms/" + connectedGMID + "/" + firebaseID)
                .updateChildren(hashMapValues)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void unused) {
                        Log.e("Pathbuilder 2e", "SUCCESSFULLY WROTE FULLUPDATE");
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception exception) {
                        Log.e("Pathbuilder 2e", "FAILED TO WRITE FULLUPDATE");
                    }
                });
    }



    /**
     * Uses reference identity, not equals, so an equal copy of the connected build returns false.
     */
    public boolean isConnected(CharacterBuild characterBuild) {
        if (connectedCharacterBuild==characterBuild)
            return true;
        else
            return false;
    }

    /**
     * Marks one build as the connected one and records when this happened, or clears both fields.
     * Only one build can be marked at a time.
     */
    public void markCharacterAsConnected(Boolean activate, CharacterBuild characterBuild){
        if (activate){
            connectedCharacterBuild = characterBuild;
            timeConnected = GeneralUtils.getTimeStamp();
        }
        else {
            connectedCharacterBuild = null;
            timeConnected = null;
        }
    }

    /**
     * This private preferences file keeps the generated player ID and the last GM ID across
     * launches.
     */
    public SharedPreferences getFirebasePrefs(){
        return mainActivity.getSharedPreferences("sharedPreferencesFirebase", Context.MODE_PRIVATE);
    }

    public void connectToFirebase(int gameID, String playerBuildPassword, TaskFinished taskFinished) {

        // The three Firebase handles are fetched again if any one of them is missing, and then
        // reused on later calls.
        if (mAuth==null || currentUser==null || mDatabase==null) { // This is a failsafe in case Firebase isn't automatically connected onStart

            mAuth = FirebaseAuth.getInstance();
            currentUser = mAuth.getCurrentUser();
            mDatabase = FirebaseDatabase.getInstance().getReference();
        }

        gameIDDisplay = Integer.toString(gameID);

        SharedPreferences sharedPreferences = getFirebasePrefs();
        // The player ID is created once from the platform UUID and stored. Every later login then
        // sends the same uid to the endpoint.
        String firebasePlayerID = sharedPreferences.getString("prefConnectedGamePlayerID", null);

        if (firebasePlayerID==null) {
            firebasePlayerID = mainActivity.getGuiUpdateControl().getPlatformUUID();
            sharedPreferences.edit().putString("prefConnectedGamePlayerID", firebasePlayerID).apply();
        }

        // Network I/O runs on a single-thread executor because Android does not allow network
        // calls on the main thread. The handler on the main looper brings the sign-in back to the
        // UI thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());
        String finalUid = firebasePlayerID;
        executor.execute(new Runnable() {

            @Override
            public void run() {
                //Background work here

                String encodedResponse = "failed";
                JSONObject encoded = new JSONObject();
                String url = mainActivity.getResources().getString(R.string.website_adddress)+"/pbonline/app/encounters_login_player.php";
                HttpURLConnection conn = null;
                try {
                    URL myUrl = new URL(url);
                    conn = (HttpURLConnection) myUrl.openConnection();
                    conn.setDoOutput(true);
                    conn.setDoInput(true);
                    conn.setRequestProperty("Content-Type", "application/json");
                    conn.setRequestProperty("Accept", "application/json");
                    conn.setRequestMethod("POST");
                    try {
                        // The request body is a JSON object such as
                        // {"gameid":1234,"password":"...","uid":"..."}.
                        encoded.put("gameid", gameID);

                        encoded.put("password", playerBuildPassword);
                        encoded.put("uid", finalUid);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    OutputStreamWriter osw = new OutputStreamWriter(conn.getOutputStream());
                    try {
                        osw.write(encoded.toString());
                        osw.flush();
                    } finally {
                        osw.close();
                    }

                    StringBuilder sb = new StringBuilder();
                    String line;
                    // A reply other than 200 is replaced by its status message. That message also
                    // fails to parse as JSON, which leads to the same failure path.
                    int HttpResult = conn.getResponseCode();
                    if (HttpResult == HttpURLConnection.HTTP_OK) {
                        BufferedReader br = new BufferedReader(
                                new InputStreamReader(conn.getInputStream(), "utf-8"));
                        try {
                            while ((line = br.readLine()) != null) {
                                // Each line is joined back with "\n", because readLine strips the
                                // line endings.
                                sb.append(line + "\n");
                            }
                        } finally {
                            br.close();
                        }
                        encodedResponse = sb.toString();
                    } else {
                        encodedResponse = conn.getResponseMessage();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (conn != null) conn.disconnect();
                }

                // token is set only on success; a failed reply is reported below and returns
                // before the main-thread step.
                String token = null;
                try {
                    // A usable reply is a JSON object with a boolean "success", a "customToken"
                    // and a "googleID". connectedGMID and connectedCharacterBuild are set here, on
                    // the executor thread, before the sign-in has finished.
                    JSONObject decodeJSONResult = new JSONObject(encodedResponse);
                    boolean success = decodeJSONResult.getBoolean("success");
                    if (success) {
                        token = decodeJSONResult.getString("customToken");
                        connectedGMID = decodeJSONResult.getString("googleID");
                        connectedCharacterBuild = mainActivity.characterBuild;

                        // The GM ID is saved as soon as the endpoint accepts, whether or not the
                        // sign-in that follows succeeds.
                        sharedPreferences.edit().putString("prefGMID", connectedGMID).apply();

                    }
                    else {
                        // This failure callback runs on the executor thread, not the main thread,
                        // so any UI work it does must switch threads itself.
                        taskFinished.taskFailed("Unable to create connection! (error: Squid)");
                        return;
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                    taskFinished.taskFailed("Unable to create connection! (error: Monkey)");
                    return;

                }
                String finalToken = token;
                // Sign-in is posted to the main thread. The completion listener is bound to
                // mainActivity, so its lifetime follows that activity.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        //UI Thread work here
                        if (finalToken != null) {

                            mAuth.signInWithCustomToken(finalToken)
                                    .addOnCompleteListener(mainActivity, new OnCompleteListener<AuthResult>() {
                                        @Override
                                        public void onComplete(Task<AuthResult> task) {
                                            if (task.isSuccessful()) {
                                                // Sign in success, update UI with the signed-in user's information
                                                Log.e("Pathbuilder 2e", "signInWithCustomToken:success");
                                                // currentUser is refreshed only after a successful
                                                // sign-in. The success callback runs on the main
                                                // thread.
                                                currentUser = mAuth.getCurrentUser();
                                                Log.e("Pathbuilder 2e", "GOT SIGNED IN USER AS "+currentUser.getUid());
                                                taskFinished.taskFinished();
                                            } else {
                                                // If sign in fails, display a message to the user.
                                                Log.e("Pathbuilder 2e", "signInWithCustomToken:failure", task.getException());
                                                taskFinished.taskFailed("Unable to create connection! (error: Badger)");
                                            }
                                        }
                                    });
                        }
                        else{
                            taskFinished.taskFailed("Unable to create connection! (error: Hamster)");

                        }
                    }
                });
            }
        });
        executor.shutdown();

    }

    /**
     * Callers get exactly one of these two methods per connection attempt. taskFailed may arrive
     * on the background thread or on the main thread, depending on the step that failed.
     */
    public interface TaskFinished {
        void taskFinished();
        void taskFailed(String errorMessage);
    }

    /**
     * Rebuilds a snapshot tree as kotlinx JSON. A node that has children becomes a JsonObject
     * keyed by the child keys, and a leaf becomes the result of getJsonPrimitive. The result is
     * stored under the snapshot's own key, so the top-level call yields a one-entry map keyed by
     * the node's key.
     */
    private void addToHashMap(DataSnapshot dataSnapshot, HashMap hashMap) {
        if (dataSnapshot.hasChildren()){
            HashMap subHashMap = new HashMap<>();
            for (DataSnapshot subDataSnapshot : dataSnapshot.getChildren()) {
                addToHashMap(subDataSnapshot, subHashMap);
            }
            hashMap.put(dataSnapshot.getKey(), new JsonObject(subHashMap));
        }
        else {
            hashMap.put(dataSnapshot.getKey(), getJsonPrimitive(dataSnapshot.getValue()));
        }

    }




    /**
     * Attaches a value listener to this character's node and registers it for later removal.
     * Nothing is attached if the character has no firebaseID.
     */
    public void listenForChange(CharacterBuild characterBuild) {
        String firebaseID = characterBuild.getCharacterData().getfirebaseID();
        if (firebaseID==null){
            Log.e("Pathbuilder 2e", "NO CONNECTED CHARACTER ID IN LISTEN FOR CHANGE");
            return;
        }
        // Reset so that the first snapshot is always applied in full, even when it was written by
        // this character.
        firstConnection=true;

        DatabaseReference ref = mDatabase.child("gms/" + connectedGMID + "/" + characterBuild.getCharacterData().getfirebaseID());
        ValueEventListener valueEventListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // This method is called once with the initial value and again
                // whenever data at this location is updated.

                String lastAuthor = dataSnapshot.child("lastAuthor").getValue(String.class);
                Integer updateTypeSnapshot = dataSnapshot.child("updateType").getValue(Integer.class);
                Object snapshotValue = dataSnapshot.getValue();
                // When the node or its metadata is missing, recorded keys for this firebaseID mean
                // the character was synced before, so the GM has removed it and the link is
                // dropped. Without recorded keys the node is treated as new: the local character
                // is uploaded and then saved.
                if (snapshotValue==null || lastAuthor==null || updateTypeSnapshot==null) {
                    Log.e("Pathbuilder 2e", "DID NOT FIND ANY EXISTING DATA");
                    if (getLastUsedFlatKeysByCharacterData().containsKey(firebaseID)) {
                        mainActivity.showInformationAlertOnMainThread("Your GM connection has been removed!");
                        killListenersOnClose(characterBuild);
                        mainActivity.setDotConnected();
                        characterBuild.getCharacterData().setfirebaseID(null);
                        getLastUsedFlatKeysByCharacterData().remove(firebaseID);
                    }
                    else {
                        beginFullUpdate(characterBuild, firebaseID, true);
                        mainActivity.autoSave(false);
                    }
                    return;
                }

                HashMap hashMapGson = new HashMap<String, JsonElement>();
                addToHashMap(dataSnapshot, hashMapGson);
                // The early return guarantees a lastAuthor child at this point, so the node has
                // children and addToHashMap stored a JsonObject under firebaseID.
                JsonObject gsonValue = (JsonObject) hashMapGson.get(firebaseID);

                if (snapshotValue != null) {
                    // Snapshots signed with this character's own firebaseID are echoes of its own
                    // writes and are ignored, except on the first connection.
                    if (!lastAuthor.equals(getUserIDForSigning(characterBuild)) || firstConnection) {
                        // A change is applied only while this build is the one open in
                        // mainActivity.
                        if (characterBuild!=mainActivity.characterBuild)
                            return;

                        // The stored updateType is trusted only after keys have been recorded for
                        // this firebaseID and the first snapshot has been handled. For example, a
                        // first snapshot marked as an HP change is still handled as a full update.
                        int updateType = UPDATE_TYPE_FULL;
                        if (getLastUsedFlatKeysByCharacterData().containsKey(firebaseID)&&!firstConnection)
                                updateType=updateTypeSnapshot;

                        firstConnection=false;
                        // This runs before the switch, so the later checks on
                        // getLastUsedFlatKeysByCharacterData find keys recorded under this
                        // firebaseID.
                        createFlatListOfKeys(gsonValue, loggerByPlatform, firebaseID);

                        switch (updateType){
                            case UPDATE_TYPE_ALTER_HP:
                                Integer damageTaken = dataSnapshot.child("damageTaken").getValue(Integer.class);
                                Integer staminaDamage = dataSnapshot.child("staminaDamage").getValue(Integer.class);
                                Integer temporaryHP = dataSnapshot.child("temporaryHP").getValue(Integer.class);

                                // A missing HP field is read as 0, so a GM who deletes damageTaken
                                // resets it instead of leaving the old value.
                                int newDamageTaken = 0;
                                if (damageTaken!=null) newDamageTaken=damageTaken;

                                int newStaminaDamage = 0;
                                if (staminaDamage!=null) newStaminaDamage=staminaDamage;

                                int newTemporaryHP = 0;
                                if (temporaryHP!=null) newTemporaryHP=temporaryHP;

                                characterBuild.getCharacterData().setDamageTaken(newDamageTaken);
                                characterBuild.getCharacterData().setStaminaDamage(newStaminaDamage);
                                characterBuild.getCharacterData().setTemporaryHP(newTemporaryHP);

                                if (characterBuild==mainActivity.characterBuild) {
                                    mainActivity.getNavigationControl().getFragmentDefense().updateHP(); // Only updates if the player character is displayed currently
                                    mainActivity.autoSave(false);
                                }
                                break;
                            case UPDATE_TYPE_APPLIED_CONDITION:
                                if (gsonValue.containsKey("hashMapActiveConditions")) {
                                    JsonObject jsonObject = (JsonObject) gsonValue.get("hashMapActiveConditions");
                                    if (jsonObject != null) {
                                        // The inactive-buff list is stored as one encoded string
                                        // under a key ending in "!!UNP!!". It is decoded to a
                                        // list, or stays empty when absent.
                                        String encodedBuffArray = dataSnapshot.child("listCurrentlyInactiveBuffs!!UNP!!").getValue(String.class);
                                        ArrayList<String> currentlyInactiveBuffss = new ArrayList<>();
                                        if (encodedBuffArray != null) {
                                            currentlyInactiveBuffss = BundleEncoderDecoder.decodeArrayStringsListToString(encodedBuffArray);
                                        }
                                        applyMapConditions(mainActivity.getDataControl(), characterBuild, jsonObject, currentlyInactiveBuffss);
                                    }
                                } else {
                                    // A snapshot with no hashMapActiveConditions means every
                                    // condition was removed, so all of them are cleared locally.
                                    killAllConditions(mainActivity.getDataControl(), characterBuild);
                                }

                                mainActivity.getGuiUpdateControl().updateAllPlayFragments(characterBuild); // Updates everything to make sure there is nothing stray
                                mainActivity.autoSave(false);

                                break;
                            case UPDATE_TYPE_PET_ALTER_HP:
                                // The whole node is parsed, but only the three HP fields are
                                // copied. They are copied only for pets that exist both locally
                                // and in the update, and other pets are left alone.
                                ExportBundle bundle = parseFirebaseObject(gsonValue, loggerByPlatform, firebaseID);

                                for (String petUID : bundle.characterData.getHashMapPetData().keySet()) {
                                    if (characterBuild.getCharacterData().getHashMapPetData().containsKey(petUID)) {
                                        PetData petData = characterBuild.getCharacterData().getHashMapPetData().get(petUID);
                                        PetData updatedPetData = bundle.characterData.getHashMapPetData().get(petUID);
                                        if (petData!=null && updatedPetData!=null) {
                                            petData.setDamageTaken(updatedPetData.getDamageTaken());
                                            petData.setTemporaryHP(updatedPetData.getTemporaryHP());
                                            petData.setStaminaDamage(updatedPetData.getStaminaDamage());
                                            mainActivity.getGuiUpdateControl().onPetChanged(characterBuild, petUID);
                                        }
                                    }
                                }
                                mainActivity.autoSave(false);
                                break;
                            case UPDATE_TYPE_PET_APPLIED_CONDITION:
                                //For changing petDetail stuff (like conditions)

                                if (gsonValue.containsKey("hashMapPetData")){
                                    JsonObject hashMapPets = (JsonObject) gsonValue.get("hashMapPetData");
                                    if (hashMapPets!=null){
                                        for (String petUID : hashMapPets.keySet()) {
                                            // A pet in the update that has no local
                                            // PetCharacterBuild is skipped.
                                            PetCharacterBuild petCharacterBuild = characterBuild.hashMapPetCharacterBuilds.get(petUID);
                                            JsonObject petHashMap = (JsonObject) hashMapPets.get(petUID);
                                            if (petHashMap!=null && petCharacterBuild!=null) {
                                                if (petHashMap.containsKey("hashMapActiveConditions")) {
                                                    ArrayList<String> petCurrentlyInactiveConditions = new ArrayList<>();
                                                    if (petHashMap.containsKey("listCurrentlyInactiveBuffs!!UNP!!")) {
                                                        String encodedPetBuffs = ((JsonPrimitive)petHashMap.get("listCurrentlyInactiveBuffs!!UNP!!")).getContent();
                                                        petCurrentlyInactiveConditions = BundleEncoderDecoder.decodeArrayStringsListToString(encodedPetBuffs);
                                                    }

                                                    // A failure while applying one pet's conditions is
                                                    // caught, so that pet is still refreshed and the
                                                    // loop moves on to the remaining pets.
                                                    try {
                                                        applyMapConditions(mainActivity.getDataControl(), petCharacterBuild, (JsonObject) petHashMap.get("hashMapActiveConditions"), petCurrentlyInactiveConditions);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    mainActivity.getGuiUpdateControl().onPetChanged(characterBuild, petUID);

                                                } else {
                                                    killAllConditions(mainActivity.getDataControl(), petCharacterBuild);
                                                    mainActivity.getGuiUpdateControl().onPetChanged(characterBuild, petUID);
                                                }
                                            }
                                        }
                                    }
                                }
                                mainActivity.autoSave(false);
                                break;
                            case UPDATE_TYPE_FULL:
                                Log.e("Pathbuilder 2e", "RECEIVED FULL UPDATE REQUEST");
                                // Custom files in the bundle are imported before the character
                                // data replaces the current data.
                                ExportBundle bundle2 = parseFirebaseObject(gsonValue, loggerByPlatform, firebaseID);
                                mainActivity.managerExport.importCustomFiles(mainActivity.getDataControl(), bundle2, false);
                                decodeCharacterDataAndUpdate(firebaseID, bundle2.characterData);

                                mainActivity.autoSave(false);
                                break;
                        }
                    }
                }
            }

            // A cancelled listener is only logged. It stays in hashMapValueEventListeners until
            // killListenersOnClose runs.
            @Override
            public void onCancelled(DatabaseError error) {
                // Getting Post failed, log a message
                Log.w("Pathbuilder 2e", "loadPost:onCancelled", error.toException());
            }
        };
        if (!hashMapValueEventListeners.containsKey("player")){
            hashMapValueEventListeners.put("player", new HashMap<>());
        }
        // Listeners are keyed by reference, so a second call for the same node replaces the stored
        // entry while calling addValueEventListener again.
        hashMapValueEventListeners.get("player").put(ref, valueEventListener);
        ref.addValueEventListener(valueEventListener);
    }

    /**
     * Builds an export bundle of the character, which looks up custom files through
     * combinedHelper, and passes it to the inherited createFullUpate along with
     * justIfCustomsModified.
     */
    public void beginFullUpdate(CharacterBuild characterBuild, String firebaseID, boolean justIfCustomsModified) {

        ManagerExportAbstract.ExportBundleFileInterface bundleFileInterface = (databaseID, uniqueID) -> {
            return FileManagementCustom.getCustomFile(mainActivity.combinedHelper, databaseID, uniqueID);
        };
        ExportBundle exportBundle = ManagerExport.getExportBundle(mainActivity.getDataControl(), characterBuild, bundleFileInterface);
        createFullUpate(mainActivity.getDataControl(), exportBundle, false, loggerByPlatform, firebaseID, justIfCustomsModified, null);
    }

    /**
     * Replaces the open character with data received from the GM. The replacement keeps the local
     * storage identity, so the file saves to where it already lives.
     */
    private void decodeCharacterDataAndUpdate(String firebaseID, CharacterData updatedCharacterData) {

        try {
            CharacterData currentCharacterData = mainActivity.characterBuild.getCharacterData();
            // Only replace the data when both refer to the same connected character
            if (currentCharacterData.getfirebaseID() != null && Objects.equals(currentCharacterData.getfirebaseID(), updatedCharacterData.getfirebaseID())) {
                // A character stored in the cloud keeps its cloud file ID, portrait and emailed
                // ID, and is given characterRef -1 as in the local branch below.
                if (currentCharacterData.getGoogleFileID() != null && currentCharacterData.isCloudStorage()) {
                    updatedCharacterData.setGoogleFileID(currentCharacterData.getGoogleFileID());
                    updatedCharacterData.setCharacterRef(-1);
                    updatedCharacterData.setCloudStorage(true);
                    updatedCharacterData.setEmailedBuildID(currentCharacterData.getEmailedBuildID());
                    updatedCharacterData.setPortraitFilename(currentCharacterData.getPortraitFilename());
                    updatedCharacterData.setWebID(null);
                } else if (currentCharacterData.getCharacterRef() > -1) {
                    updatedCharacterData.setGoogleFileID(null);
                    updatedCharacterData.setWebID(null);
                    updatedCharacterData.setCloudStorage(false);
                    updatedCharacterData.setEmailedBuildID(currentCharacterData.getEmailedBuildID());
                    updatedCharacterData.setPortraitFilename(currentCharacterData.getPortraitFilename());

                    updatedCharacterData.setCharacterRef(currentCharacterData.getCharacterRef());
                }
                mainActivity.replaceCharacterDataInExistingCharacter(updatedCharacterData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Detaches every listener in the map, whichever build is passed, and then forgets all of them
     * and the connected build.
     */
    public void killListenersOnClose(CharacterBuild characterBuildToDisconnect) {
        for (HashMap<DatabaseReference, ValueEventListener> hashMapType : hashMapValueEventListeners.values()) {
            for (DatabaseReference databaseReference : hashMapType.keySet()) {
                databaseReference.removeEventListener(hashMapType.get(databaseReference));
            }
        }
        hashMapValueEventListeners.clear();
        connectedCharacterBuild = null;
    }

    /**
     * With a game ID, password and firebaseID present, the character's node and its players entry
     * are deleted from the database, logging in first if this build is not connected. Without
     * them, only the local link and the listeners are dropped.
     */
    public void disconnectAndDeleteData(CharacterBuild characterBuild, String gameIDString, String gameBuildPassword) {
        String firebaseID = characterBuild.getCharacterData().getfirebaseID();

        if (gameIDString.length()>0 && gameBuildPassword.length()>0 && firebaseID !=null){
            int gameID=0;
            try {
                // A game ID that is not a number makes parseInt throw. The exception is only
                // printed, and nothing is disconnected.
                gameID = Integer.parseInt(gameIDString);
                TaskFinished taskFinished = new TaskFinished() {
                    @Override
                    public void taskFailed(String errorMessage) {
                        // This alert uses the main-thread variant because taskFailed can be called
                        // from the login's background thread.
                        mainActivity.showInformationAlertOnMainThread("An error occurred while attempting to disconnect your character.  Your password or GM ID may be incorrect.");
                    }

                    @Override
                    public void taskFinished() {
                        // connectedGMID here is the one just set by the login, or the one kept
                        // from the current connection.
                        mDatabase.child("gms/" + connectedGMID + "/" + characterBuild.getCharacterData().getfirebaseID()).removeValue();
                        mDatabase.child("gms/" + connectedGMID + "/players/" + characterBuild.getCharacterData().getfirebaseID()).removeValue();

                        markCharacterAsConnected(false, characterBuild);
                        characterBuild.getCharacterData().setfirebaseID(null);
                        mainActivity.setDotConnected();
                        Toast.makeText(mainActivity, "Successfully disconnected!", Toast.LENGTH_SHORT).show();
                    }
                };
                // An already connected build skips the login and deletes at once.
                if (connectedCharacterBuild == characterBuild) {
                    taskFinished.taskFinished();
                } else {
                    connectToFirebase(gameID, gameBuildPassword, taskFinished);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        else  {
            markCharacterAsConnected(false, characterBuild);
            characterBuild.getCharacterData().setfirebaseID(null);
            killListenersOnClose(characterBuild);
        }
    }

    /**
     * The character's firebaseID is used as the author signature that listenForChange compares
     * against lastAuthor. "Error" is written when the character has no ID.
     */
    private String getUserIDForSigning(CharacterBuild characterBuild) {
        String firebaseID = characterBuild.getCharacterData().getfirebaseID();
        if (firebaseID!=null){
            return firebaseID;
        }
        return "Error";
    }

    public void updateOnUpgradeIfConnected(boolean upgraded) {
    }
    public interface TaskFinishedWithData {
        void taskFinished(JSONObject jsonObject);
    }

}

/*
 * Shows a form for joining a GM's game over Firebase, with player name, GM ID and group password
 * fields prefilled from the Firebase preferences that an earlier connect wrote. Four boolean
 * arguments decide which of the cancel, connect and disconnect buttons and the help section
 * appear, and onCreate wires only the visible ones. connect checks the fields, stores the ID and
 * name at once, gives the character a Firebase ID if it has none, then calls
 * ManagerFirebaseMk2.connectToFirebase. That call's callback marks the build connected, saves or
 * clears the password and starts listening for changes. disconnect asks for confirmation before
 * calling disconnectAndDeleteData.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild;
import com.belsatro.pathbuilder2e.firebase.ManagerFirebaseMk2;
import com.belsatro.pathbuilder2e.navigation.DialogTemplate;

public class DialogFirebaseConnect extends DialogTemplate {

    /**
     * Argument keys read with getBoolean in onCreate; a key missing from the arguments reads as
     * false, so its control is hidden.
     */
    public static final String ARGUMENT_SHOW_CANCEL = "argumentShowCancel";
    public static final String ARGUMENT_SHOW_DISCONNECT = "argumentShowDisconnect";
    public static final String ARGUMENT_SHOW_CONNECT = "argumentShowConnect";
    public static final String ARGUMENT_SHOW_HELP = "argumentShowHelp";

    /**
     * Kept as a field because the connect success callback reads it after onCreate has returned,
     * to decide whether the password is kept.
     */
    private CheckBox checkBoxRememberPassword;

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup root) {
        return inflater.inflate(R.layout.dialog_fragment_firebase_connect, root, false);
    }

    @Override
    public void onCreate() {
        boolean showDisconnect = getArguments().getBoolean(ARGUMENT_SHOW_DISCONNECT);
        boolean showConnect = getArguments().getBoolean(ARGUMENT_SHOW_CONNECT);
        boolean showHelp = getArguments().getBoolean(ARGUMENT_SHOW_HELP);
        boolean showCancel = getArguments().getBoolean(ARGUMENT_SHOW_CANCEL);

        LinearLayout buttonCancel = rootView.findViewById(R.id.button_cancel);
        LinearLayout buttonConnect = rootView.findViewById(R.id.button_connect);
        LinearLayout buttonDisconnect = rootView.findViewById(R.id.button_disconnect);
        final EditText editTextPlayerName = rootView.findViewById(R.id.edittext_player_name);
        final EditText editTextGMID = rootView.findViewById(R.id.edittext_gm_id);
        final EditText editTextGroupPassword = rootView.findViewById(R.id.edittext_group_password);
        checkBoxRememberPassword = rootView.findViewById(R.id.checkbox_remember_password);


        // connect writes these same three keys. A stored password also ticks the remember box, so
        // leaving it ticked on the next successful connect keeps the password saved.
        SharedPreferences sharedPreferencesFirebase = mainActivity.managerFirebaseMk2.getFirebasePrefs();
        String gameID = sharedPreferencesFirebase.getString("prefConnectedGameID", null);
        if (gameID != null) {
            editTextGMID.setText(gameID);
        }
        String gameName = sharedPreferencesFirebase.getString("prefConnectedGamePlayerName", null);
        if (gameName != null) {
            editTextPlayerName.setText(gameName);
        }
        String gamePassword = sharedPreferencesFirebase.getString("prefConnectedPassword", null);
        if (gamePassword != null) {
            editTextGroupPassword.setText(gamePassword);
            checkBoxRememberPassword.setChecked(true);
        }


        if (showCancel) {
            // Close the dialog with the cancel button.
            buttonCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        } else {
            // Otherwise hide the cancel button.
            buttonCancel.setVisibility(View.GONE);
        }
        // A hidden button gets no listener, so only the actions allowed by the arguments can run.
        if (!showConnect) {
            buttonConnect.setVisibility(View.GONE);
        } else {
            buttonConnect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    connect();
                }
            });
        }
        if (!showDisconnect) {
            buttonDisconnect.setVisibility(View.GONE);
        } else {
            buttonDisconnect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    disconnect();
                }
            });
        }
        // When showHelp is true the help section is left as the layout defines it.
        if (!showHelp) {
            LinearLayout layoutHelp = rootView.findViewById(R.id.layout_help);
            layoutHelp.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the fields at click time, so edits made after the dialog opened are what get sent.
     */
    private void disconnect() {
        final EditText editTextGMID = rootView.findViewById(R.id.edittext_gm_id);

        final EditText editTextGroupPassword = rootView.findViewById(R.id.edittext_group_password);
        String groupPassword = editTextGroupPassword.getText().toString();
        final String gameIDString = editTextGMID.getText().toString();

        // With both the GM ID and password entered, the GM's access to the character is removed as well.
        String message = "Disconnecting will only remove your GM's ability to live update your character. Your character will remain accessible to your GM unless you include the GM ID and password here. Continue?";
        // Both fields must be non-empty for the shorter message. For example, an ID with a blank
        // password keeps the first message, yet both raw values, empty or not, are still passed to
        // disconnectAndDeleteData.
        if (gameIDString.length() > 0 && groupPassword.length() > 0) {
            message = "Disconnecting will remove your GM's access to your character. Continue?";
        }

        new AlertDialog.Builder(mainActivity)
                .setMessage(message)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed first, then the current build, ID string and
                        // password go to the manager.
                        dismiss();
                        mainActivity.managerFirebaseMk2.disconnectAndDeleteData(characterBuild, gameIDString, groupPassword);
                    }
                })
                .setNegativeButton("Cancel", null).show();
    }

    /**
     * Checks run in a fixed order (name, then password, then GM ID) and alert only for the first
     * empty field. For example, with the name and ID both blank the user sees only the name
     * prompt.
     */
    private void connect() {
        final EditText editTextPlayerName = rootView.findViewById(R.id.edittext_player_name);
        final EditText editTextGMID = rootView.findViewById(R.id.edittext_gm_id);
        final EditText editTextGroupPassword = rootView.findViewById(R.id.edittext_group_password);
        String playerName = editTextPlayerName.getText().toString();
        final String groupPassword = editTextGroupPassword.getText().toString();
        String gmID = editTextGMID.getText().toString();

        if (playerName.isEmpty()) {
            mainActivity.showInformationAlert("Please enter your name, so your GM can identify you!");
        } else if (groupPassword.isEmpty()) {
            mainActivity.showInformationAlert("Please enter the password. This is the password given to you by your GM.");
        } else if (gmID.isEmpty()) {
            mainActivity.showInformationAlert("Please enter the GM ID. This is a number given to you by your GM.");
        } else {
            try {
                mainActivity.showProgressLayout("Connecting to GM");
                // parseInt runs before any preference is written. A non-numeric or out-of-range ID
                // such as "12a" lands in the catch, which hides the progress layout again and
                // leaves the stored values untouched.
                final int gmIDInt = Integer.parseInt(gmID);

                // Save this gameID to preferences.
                mainActivity.managerFirebaseMk2.getFirebasePrefs()
                        .edit()
                        .putString("prefConnectedGameID", gmID)
                        .putString("prefConnectedGamePlayerName", playerName)
                        .apply();

                // The ID and name above are written before the outcome is known, so they persist
                // after a failed connect. The name is also copied onto the manager's
                // connectedPlayerName field.
                mainActivity.managerFirebaseMk2.connectedPlayerName = playerName;

                // A character without a Firebase ID gets one from getPlatformUUID, and
                // autoSave(false) runs before connecting; a character that already has an ID keeps
                // it.
                if (characterData.getfirebaseID() == null) {
                    String firebaseID = mainActivity.getGuiUpdateControl().getPlatformUUID();
                    characterData.setfirebaseID(firebaseID);
                    mainActivity.autoSave(false);
                }

                // UI work in both callbacks is posted with runOnUiThread or the main-thread alert,
                // since the manager invokes them itself.
                ManagerFirebaseMk2.TaskFinished taskFinished = new ManagerFirebaseMk2.TaskFinished() {
                    @Override
                    public void taskFailed(String reason) {
                        mainActivity.showInformationAlertOnMainThread(reason);
                        mainActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mainActivity.hideProgressLayout();
                            }
                        });
                    }

                    @Override
                    public void taskFinished() {
                        mainActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The build marked here is the manager's connectedCharacterBuild,
                                // not this dialog's characterBuild. If it is null, only an error
                                // is logged and the dialog stays open.
                                CharacterBuild characterBuild = mainActivity.managerFirebaseMk2.connectedCharacterBuild;
                                if (characterBuild == null) {
                                    Log.e("Pathbuilder 2e", "character build null");
                                } else {
                                    mainActivity.managerFirebaseMk2.markCharacterAsConnected(true, characterBuild);
                                    mainActivity.setDotConnected();

                                    dismiss();

                                    // Notify the user
                                    Toast.makeText(mainActivity, "Successfully connected!", Toast.LENGTH_SHORT).show();
                                    // The password is handled only on this success path, so a
                                    // failed attempt never changes the stored password.
                                    SharedPreferences.Editor e = mainActivity.managerFirebaseMk2.getFirebasePrefs().edit();
                                    // Save the password only if the user asked for it.
                                    if (checkBoxRememberPassword.isChecked()) {
                                        e.putString("prefConnectedPassword", groupPassword);
                                    } else {
                                        e.remove("prefConnectedPassword");
                                    }
                                    e.apply();

                                    // Listening starts last, after the build is marked connected
                                    // and the preferences are applied.
                                    mainActivity.managerFirebaseMk2.listenForChange(characterBuild);
                                }
                            }
                        });
                        mainActivity.hideProgressLayout();
                    }
                };
                mainActivity.managerFirebaseMk2.connectToFirebase(gmIDInt, groupPassword, taskFinished);
            } catch (Exception e) {
                mainActivity.showInformationAlert("Unable to parse your GM ID.");
                mainActivity.hideProgressLayout();
                e.printStackTrace();
            }
        }
    }


}

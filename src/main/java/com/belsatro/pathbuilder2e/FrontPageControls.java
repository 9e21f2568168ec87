package com.belsatro.pathbuilder2e;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.belsatro.pathbuilder2e.navigation.FragmentTemplate;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogCampaignManagement;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogCustomPack;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogDatabaseManagement;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogLoadNew;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogManageBooks;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogNewBuildNew;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogOpenById;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogPatchNotes;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogUpgrade;

/**
 * The front page shown when no character is open. It fills layout_parent_main with the home
 * buttons: start a new character, load one, open a shared build by its ID, the dice roller,
 * custom packs, campaign presets, database backup, patch notes, the rulebook licences, the
 * upgrade (only while the app is not unlocked) and signing out of Google (only while signed in).
 */
public class FrontPageControls {

    private final MainActivity mainActivity;
    private View rootView;

    public FrontPageControls(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public void setFrontPageMode() {
        LinearLayout layoutParentMain = mainActivity.findViewById(R.id.layout_parent_main);
        layoutParentMain.removeAllViews();
        mainActivity.findViewById(R.id.textview_loading).setVisibility(View.GONE);
        // The play pages outlive the pager removed above: drop them, so the next character's pager
        // makes its own pages instead of reusing ones whose views are no longer shown.
        FragmentTransaction transaction = mainActivity.getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : mainActivity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FragmentTemplate) {
                transaction.remove(fragment);
            }
        }
        transaction.commitAllowingStateLoss();

        rootView = mainActivity.getLayoutInflater().inflate(R.layout.layout_front_page, layoutParentMain, false);
        layoutParentMain.addView(rootView);

        setButton(R.id.button_new_build, "New Character", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialog(new DialogNewBuildNew(), "dialogNewBuildNew");
            }
        });
        setButton(R.id.button_load, "Load Character", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialog(new DialogLoadNew(), "dialogLoadNew");
            }
        });
        setButton(R.id.button_open_by_id, "Open Shared Build", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialog(new DialogOpenById(), "dialogOpenById");
            }
        });
        setButton(R.id.button_dice_roller, "Dice Roller", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The roller tray in the activity's own layout, in free-roll mode.
                mainActivity.showDiceRoller(true);
            }
        });
        setButton(R.id.button_custom_pack, "Custom Packs", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialog(new DialogCustomPack(), "dialogCustomPack");
            }
        });
        setButton(R.id.button_campaigns, "Campaigns", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DialogManageBooks finds this dialog again by the "dialogCampaign" tag.
                openDialog(new DialogCampaignManagement(), "dialogCampaign");
            }
        });
        setButton(R.id.button_database, "Backup and Restore", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialog(new DialogDatabaseManagement(), "dialogDatabaseManagement");
            }
        });
        setButton(R.id.button_patch_notes, "Patch Notes", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialog(new DialogPatchNotes(), "dialogPatchNotes");
            }
        });
        setButton(R.id.button_licences, "Licences", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read-only list of the rulebooks and their licence texts.
                DialogManageBooks dialogManageBooks = new DialogManageBooks();
                Bundle bundle = new Bundle();
                bundle.putBoolean(DialogManageBooks.ARGUMENT_PURE_OGL, true);
                dialogManageBooks.setArguments(bundle);
                openDialog(dialogManageBooks, "dialogManageBooks");
            }
        });
        setButton(R.id.button_upgrade, "Upgrade", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialog(new DialogUpgrade(), "dialogUpgrade");
            }
        });
        setButton(R.id.button_logout, "Sign Out of Google", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.signOutOfGoogle();
            }
        });

        boolean fullApp = mainActivity.getDataControl() != null && mainActivity.getDataControl().isFullAppEnabled();
        rootView.findViewById(R.id.button_upgrade).setVisibility(fullApp ? View.GONE : View.VISIBLE);

        showHideLogoutButton();
    }

    /**
     * The sign-out button and the signed-in note show only while a Google account is signed in.
     */
    public void showHideLogoutButton() {
        if (rootView == null) {
            return;
        }
        int visibility = mainActivity.signedIn ? View.VISIBLE : View.GONE;
        rootView.findViewById(R.id.button_logout).setVisibility(visibility);
        TextView textViewSignedIn = rootView.findViewById(R.id.textview_signed_in);
        textViewSignedIn.setText("Signed in to Google");
        textViewSignedIn.setVisibility(visibility);
    }

    private void setButton(int id, String label, View.OnClickListener onClickListener) {
        LinearLayout button = rootView.findViewById(id);
        // The first child of each button layout is its label.
        ((TextView) button.getChildAt(0)).setText(label);
        button.setOnClickListener(onClickListener);
    }

    private void openDialog(DialogFragment dialogFragment, String tag) {
        mainActivity.openDialogFragment(dialogFragment, tag);
    }
}

package com.belsatro.pathbuilder2e;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.belsatro.pathbuilder2e.navigation.NavigationControl;
import com.belsatro.pathbuilder2e.navigation.views.FragmentAbout;

import java.io.IOException;

/**
 * The activity's launchers for other apps' screens: Google sign-in, the portrait picker and the
 * file pickers for a database backup, a custom pack and a campaign file. Each result is handed to
 * the matching MainActivity method. Built while MainActivity's fields are initialised, because
 * launchers must be registered before the activity starts.
 */
public class ActivityResultLaunchers {

    public ActivityResultLauncher<Intent> launchActivityForGoogleSignIn;
    public ActivityResultLauncher<Intent> launchActivityForPictureRequest;
    public ActivityResultLauncher<Intent> launchActivityForPickFile;
    public ActivityResultLauncher<Intent> launchActivityForCustomPack;
    public ActivityResultLauncher<Intent> launchActivityForCampaignFile;

    public ActivityResultLaunchers(final MainActivity mainActivity) {

        launchActivityForGoogleSignIn = mainActivity.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                            mainActivity.handleSignInResult(result.getData());
                        } else {
                            Log.e("CharacterBuilder", "Sign-in was not completed");
                            mainActivity.hideProgressLayout();
                        }
                    }
                });

        launchActivityForPictureRequest = mainActivity.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        Uri uri = getUri(result);
                        if (uri == null) {
                            return;
                        }
                        try {
                            Bitmap bitmap = MediaStore.Images.Media.getBitmap(mainActivity.getContentResolver(), uri);
                            String fileName = mainActivity.getFileName(uri);
                            if (fileName != null) {
                                mainActivity.saveImage(fileName, bitmap);
                            }
                            NavigationControl navigationControl = mainActivity.characterMode ? mainActivity.getNavigationControl() : null;
                            FragmentAbout fragmentAbout = navigationControl != null ? navigationControl.getFragmentPlay() : null;
                            if (fragmentAbout != null) {
                                fragmentAbout.setPortrait();
                            }
                            mainActivity.autoSave();
                        } catch (IOException | OutOfMemoryError | NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                });

        launchActivityForPickFile = mainActivity.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        Uri uri = getUri(result);
                        if (uri == null) {
                            return;
                        }
                        try {
                            // The backup must open as a user database of the same version before
                            // it replaces the current one.
                            mainActivity.testDatabase(uri);
                            mainActivity.importDatabase(uri);
                        } catch (Exception e) {
                            mainActivity.failedToImport();
                            e.printStackTrace();
                        }
                    }
                });

        launchActivityForCustomPack = mainActivity.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        Uri uri = getUri(result);
                        if (uri == null) {
                            return;
                        }
                        try {
                            mainActivity.importCustomPack(uri);
                        } catch (Exception e) {
                            mainActivity.showInformationAlert("Unable to read Custom Pack file!");
                            e.printStackTrace();
                        }
                    }
                });

        launchActivityForCampaignFile = mainActivity.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        Uri uri = getUri(result);
                        if (uri == null) {
                            return;
                        }
                        try {
                            mainActivity.importCampaign(uri);
                        } catch (Exception e) {
                            mainActivity.failedToImportCampaign();
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * The picked item's address, or null when the picker was cancelled or returned nothing.
     */
    private static Uri getUri(ActivityResult result) {
        if (result.getResultCode() != Activity.RESULT_OK || result.getData() == null) {
            return null;
        }
        return result.getData().getData();
    }
}

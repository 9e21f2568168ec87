/*
 * Uploads the open character as JSON in three steps of one AsyncTask. On the UI thread,
 * onPreExecute shows the progress layout and builds the JSON into exportedJson; the background
 * step posts it and returns the reply body, the HTTP reason phrase, "failed" or null.
 * onPostExecute hides the progress layout and either stores and shows the returned id or shows an
 * error toast. The activity is held only weakly, so each step first checks that it still exists.
 */
package com.belsatro.pathbuilder2e.export.json;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.belsatro.pathbuilder2e.MainActivity;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.export.json.ExportDataFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads the open character as JSON ({"build": {...}, "id": userID}, from ExportDataFactory) for
 * import into other tools. The server answers {"id": n}; n is stored as preferenceJsonUserID so
 * the next upload replaces the same entry, and it is shown to the user as the code to import with.
 */
public class BuildPublisherJson extends AsyncTask<Void, Void, String> {

    /**
     * A weak reference lets the activity be collected while the upload runs; any step that finds
     * it gone does nothing.
     */
    private final WeakReference<MainActivity> weakActivity;
    private final int userID;
    /**
     * Written in onPreExecute and read in doInBackground; when it is null, nothing is sent.
     */
    private String exportedJson;

    public BuildPublisherJson(MainActivity activity, int userID) {
        this.weakActivity = new WeakReference<>(activity);
        this.userID = userID;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        MainActivity activity = weakActivity.get();
        if (activity == null) {
            return;
        }
        activity.showProgressLayout("Please Wait");
        // Built on the UI thread, where the character is changed.
        exportedJson = new ExportDataFactory(activity.getDataControl(), activity.characterBuild).getExportedJson(userID);
    }

    @Override
    protected String doInBackground(Void... params) {
        MainActivity activity = weakActivity.get();
        // Returning null makes onPostExecute only hide the progress layout, with no message.
        if (activity == null || exportedJson == null) {
            return null;
        }
        String url = activity.getResources().getString(R.string.website_adddress) + "/app/post_json.php";
        try {
            HttpURLConnection urlConnection = (HttpURLConnection) new URL(url).openConnection();
            try {
                urlConnection.setDoOutput(true);
                urlConnection.setDoInput(true);
                urlConnection.setRequestProperty("Content-Type", "application/json");
                urlConnection.setRequestProperty("Accept", "application/json");
                urlConnection.setRequestMethod("POST");

                // The writer is closed before the response code is read, so the whole body has
                // been sent by then.
                try (OutputStreamWriter writer = new OutputStreamWriter(urlConnection.getOutputStream(), StandardCharsets.UTF_8)) {
                    writer.write(exportedJson);
                    writer.flush();
                }

                // Only a 200 reply has its body read. Each line gets a trailing "\n", so {"id":
                // 42} becomes {"id": 42} plus a newline, which JSONObject still parses.
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    StringBuilder sb = new StringBuilder();
                    try (BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), StandardCharsets.UTF_8))) {
                        String line;
                        while ((line = br.readLine()) != null) {
                            sb.append(line).append("\n");
                        }
                    }
                    return sb.toString();
                }
                // Any other status returns its reason phrase, such as "Not Found". Like "failed"
                // below, it is not JSON, so onPostExecute shows the error toast.
                return urlConnection.getResponseMessage();
            } finally {
                // Runs on every path, including both returns and an IOException.
                urlConnection.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "failed";
        }
    }

    @Override
    protected void onPostExecute(String response) {
        super.onPostExecute(response);
        MainActivity activity = weakActivity.get();
        if (activity == null) {
            return;
        }
        activity.hideProgressLayout();
        if (response == null) {
            return;
        }
        Log.e("CharacterBuilder", response);
        try {
            // A missing or non-numeric "id" also throws JSONException and leads to the toast.
            int newUserID = new JSONObject(response).getInt("id");
            activity.getSharedPreferences("sharedPreferencesGeneral", Context.MODE_PRIVATE).edit()
                    .putInt("preferenceJsonUserID", newUserID).apply();
            activity.showInformationAlert("Your character has been uploaded as JSON. Import it with the code " + newUserID + ".");
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(activity, "There was a technical problem exporting your build, please try again later.", Toast.LENGTH_LONG).show();
        }
    }
}

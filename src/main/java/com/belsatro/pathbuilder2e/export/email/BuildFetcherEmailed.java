/*
 * Fetches a shared build by ID from the app's web server and opens it in the main activity.
 * doInBackground posts {"id": buildID} and returns one of four things: the response body, the
 * server's status message, "failed" after an I/O error, or null if the activity is gone.
 * onPostExecute runs on the UI thread and parses that text as a JSON object with "version" and
 * "build". It refuses versions above 211, and custom content on the free app. Otherwise it decodes
 * the build and hands it to the activity. The activity is held weakly, and each callback reads it
 * again.
 */
package com.belsatro.pathbuilder2e.export.email;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.belsatro.pathbuilder2e.MainActivity;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.export.BundleEncoderDecoder;
import com.belsatro.pathbuilder2e.backend.export.ExportBundle;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class BuildFetcherEmailed extends AsyncTask<Void, Void, String> {

    /**
     * Weak, so a pending request does not keep the activity in memory; get() may return null in
     * any callback.
     */
    private WeakReference<MainActivity> weakActivity;
    private String buildID;

    public BuildFetcherEmailed(MainActivity activity, String buildID) {
        this.weakActivity = new WeakReference<MainActivity>(activity);
        this.buildID = buildID;
    }

    @Override
    protected String doInBackground(Void... params) {

        // Returning null makes onPostExecute exit at once without touching the UI.
        MainActivity activity = weakActivity.get();
        if (activity == null) {
            return null;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", this.buildID);

        } catch (JSONException e) {
            e.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The endpoint is the base address from string resources followed by a fixed path.
        String url = activity.getResources().getString(R.string.website_adddress) + "/app/fetch_emailed.php";
        HttpURLConnection urlConnection = null;

        try {
            URL url1 = new URL(url);

            // Both branches yield an HttpURLConnection, so the request code below is shared.
            if (url1.getProtocol().equalsIgnoreCase("https")) {
                HttpsURLConnection https = (HttpsURLConnection) url1.openConnection();
                urlConnection = https;

            } else {
                urlConnection = (HttpURLConnection) url1.openConnection();
            }

            // Enabling output is what allows getOutputStream to send a request body, so it must
            // come first.
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            urlConnection.setRequestProperty("Content-Type", "application/json");
            urlConnection.setRequestProperty("Accept", "application/json");
            urlConnection.setRequestMethod("POST");

            OutputStream os = urlConnection.getOutputStream();
            OutputStreamWriter writer = new OutputStreamWriter(os);

            // The finally block closes the writer even if the write throws; that IOException still
            // reaches the outer catch.
            try {
                writer.write(jsonObject.toString());
                writer.flush();
            } finally {
                writer.close();
            }

            StringBuilder sb = new StringBuilder();

            // getResponseCode sends the request and waits for the reply. Only 200 reads the body;
            // any other code returns the status text, which later fails JSON parsing and produces
            // the generic toast.
            int HttpResult = urlConnection.getResponseCode();
            if (HttpResult == HttpURLConnection.HTTP_OK) {
                BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), "utf-8"));
                try {
                    String line = null;
                    while ((line = br.readLine()) != null) {
                        // readLine drops line endings, so each is put back as "\n".
                        sb.append(line + "\n");
                    }
                } finally {
                    br.close();
                }

                return sb.toString();
            }
            else {
                return urlConnection.getResponseMessage();
            }

        } catch (IOException e) {
            e.printStackTrace();
            // This text is not JSON, so onPostExecute shows the "try again later" toast.
            return "failed";
        } finally {
            // Runs on every path, including both returns above.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        weakActivity.get().showProgressLayout("Please Wait");
    }

    @Override
    protected void onPostExecute(String response) {
        super.onPostExecute(response);

        // Null means the activity was already gone in doInBackground, so there is nothing to
        // update.
        if (response == null) {
            return;
        }
        MainActivity activity = weakActivity.get();
        if (activity == null) {
            return;
        }

        weakActivity.get().hideProgressLayout();

        Log.e("Pathbuilder 2e", "BUILD FETCH RESPONSE: " + response);

        JSONObject jsonObject = null;
        try {
            // On a parse failure jsonObject stays null and the else branch shows a toast.
            jsonObject = new JSONObject(response);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (jsonObject != null) {
            try {

                // A missing key or wrong type throws here and is caught by the Exception handler,
                // which shows the "correct ID" toast.
                int version = jsonObject.getInt("version");
                String build = jsonObject.getString("build");

                // This is the version the publisher stamped. For example, 212 is refused, while
                // 211 or lower is decoded.
                if (version > 211) {
                    activity.showInformationAlert("Cannot open this build.  This version of Pathbuilder 2e is out of date.  Please update your app.");
                    return;
                }
                else {
                    // With the data URI cleared, checkIntent finds no "build" parameter if it is
                    // given this intent again.
                    activity.getIntent().setData(null);

                    ExportBundle exportBundle = BundleEncoderDecoder.decodeExportBundleFromString(build);
                    // A bundle with custom content is only stored when the full app is enabled;
                    // free users get an alert instead.
                    if (activity.managerExport.isCustomEnabled(exportBundle) && !activity.getDataControl().isFullAppEnabled()) {
                        activity.showInformationAlert("This build contains custom files and cannot be opened on this free version of Pathbuilder.");
                    }
                    else {
                        activity.setReceivedExportBundle(exportBundle);
                    }
                }

            } catch (Exception e) {
                Toast.makeText(activity, "There was a technical problem fetching your build, please make sure you have the correct ID and try again later.", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }
        else {
            Toast.makeText(activity, "There was a technical problem fetching your build, please try again later.", Toast.LENGTH_LONG).show();
        }
    }
}

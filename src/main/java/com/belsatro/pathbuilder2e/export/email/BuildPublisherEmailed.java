/*
 * Uploads the current character's encoded export bundle to the web server, then opens a share
 * chooser with a link to it. doInBackground posts a JSON body with "id", "build" and "version"
 * 211, and returns the body, the status message, "failed", or null. onPostExecute parses the reply
 * and stores the server's "buildID" on the character data. It then builds the share text from that
 * ID and the character's name. Because the ID is stored on the character, the next upload of the
 * same character sends it as "id".
 */
package com.belsatro.pathbuilder2e.export.email;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.belsatro.pathbuilder2e.MainActivity;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.CharacterData;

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

public class BuildPublisherEmailed extends AsyncTask<Void, Void, String> {

    /**
     * Weak, so a pending upload does not keep the activity alive; each callback reads it again.
     */
    private WeakReference<MainActivity> weakActivity;
    /**
     * Already-encoded bundle text from EmailExport.encodeAndEmail. It goes in as a string value,
     * so it is escaped inside the request JSON.
     */
    private String exportBundleJson;

    public BuildPublisherEmailed(MainActivity activity, String exportBundleJson) {
        this.weakActivity = new WeakReference<MainActivity>(activity);
        this.exportBundleJson = exportBundleJson;
    }

    @Override
    protected String doInBackground(Void... params) {
        MainActivity activity = weakActivity.get();

        if (activity == null) {
            return null;
        }

        // A stored 0 is replaced by -1 before sending. Any other stored value, such as an ID from
        // an earlier upload, is sent unchanged.
        if (activity.characterBuild.getCharacterData().getEmailedBuildID() == 0) {
            activity.characterBuild.getCharacterData().setEmailedBuildID(-1);
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", activity.characterBuild.getCharacterData().getEmailedBuildID());
            jsonObject.put("build", this.exportBundleJson);
            // Matches the limit BuildFetcherEmailed checks, which refuses versions above 211.
            jsonObject.put("version", 211);

        } catch (JSONException e) {
            e.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Same base address resource as the fetcher, with a different path.
        String url = activity.getResources().getString(R.string.website_adddress) + "/app/post_emailed.php";
        HttpURLConnection urlConnection = null;

        try {
            URL url1 = new URL(url);

            if (url1.getProtocol().equalsIgnoreCase("https")) {
                HttpsURLConnection https = (HttpsURLConnection) url1.openConnection();
                urlConnection = https;

            } else {
                urlConnection = (HttpURLConnection) url1.openConnection();
            }

            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            urlConnection.setRequestProperty("Content-Type", "application/json");
            urlConnection.setRequestProperty("Accept", "application/json");
            urlConnection.setRequestMethod("POST");

            OutputStream os = urlConnection.getOutputStream();
            OutputStreamWriter writer = new OutputStreamWriter(os);

            writer.write(jsonObject.toString());
            writer.flush();
            writer.close();

            StringBuilder sb = new StringBuilder();

            // Only a 200 response reads the body; otherwise the status message is returned and
            // will fail JSON parsing later.
            int HttpResult = urlConnection.getResponseCode();
            if (HttpResult == HttpURLConnection.HTTP_OK) {
                BufferedReader br = new BufferedReader(
                        new InputStreamReader(urlConnection.getInputStream(), "utf-8"));
                String line = null;
                while ((line = br.readLine()) != null) {
                    sb.append(line + "\n");
                }
                br.close();

                return sb.toString();

            }
            else {
                return urlConnection.getResponseMessage();
            }

        } catch (IOException e) {
            e.printStackTrace();
            // "failed" is not JSON, so onPostExecute shows the sharing toast.
            return "failed";
        } finally {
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

        if (response == null) {
            return;
        }
        MainActivity activity = weakActivity.get();
        if (activity == null) {
            return;
        }

        weakActivity.get().hideProgressLayout();

        Log.e("Pathbuilder 2e", response);

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(response);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (jsonObject != null) {
            try {

                // The reply must contain an integer "buildID", otherwise JSONException reaches the
                // outer catch. The ID is stored before sharing, so it is kept even if no chooser
                // opens.
                int emailedBuildID = jsonObject.getInt("buildID");
                activity.characterBuild.getCharacterData().setEmailedBuildID(emailedBuildID);

                try {
                    String url = getLink(emailedBuildID, activity.characterBuild.getCharacterData().getCharacterName());

                    // ACTION_SEND with text/plain lets any app that accepts plain text be chosen,
                    // not only email clients.
                    Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                    emailIntent.setType("text/plain");
                    emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Share Pathbuilder 2e Character");
                    emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, url);

                    activity.startActivity(Intent.createChooser(emailIntent, "Select"));

                } catch (ActivityNotFoundException e) {
                    Toast.makeText(activity, "There are no email client installed on your device.", Toast.LENGTH_LONG).show();

                } catch (NullPointerException e) {
                    e.printStackTrace();
                    Toast.makeText(activity, "Unable to create character email.", Toast.LENGTH_LONG).show();

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(activity, "Unable to create character email.", Toast.LENGTH_LONG).show();
                }

            } catch (JSONException e) {
                Toast.makeText(activity, "There was a technical problem sharing your build, please try again later.", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }
        else {
            Toast.makeText(activity, "There was a technical problem sharing your build, please try again later.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds a line such as "Pathbuilder Character Link - Name (Fighter 5)" from the name, class
     * name and level.
     */
    public String getEmailSubject(CharacterData characterData) {
        return "Pathbuilder Character Link - " + characterData.getCharacterName() + " (" + characterData.getClassName() + " " + characterData.getCharacterLevel() + ")";
    }

    /**
     * Static, so the text can be rebuilt from a stored ID. It returns a sentence naming the
     * character, followed by the launcher address with the ID as the build query parameter; for
     * example, ID 42 ends in "?build=42".
     */
    public static String getLink(int emailedBuildID, String characterName) {
        String url = "https://sheetlauncher.example/launch.html?build=" + Integer.toString(emailedBuildID);
        return "Here is the build link for " + characterName + ".  To view this build you need to open it on an android device with version 211+ Pathbuilder 2e installed. " + url;
    }
}

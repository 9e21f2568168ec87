/*
 * Receives a JSON array of integers that page script sends through the WebView JavaScript bridge,
 * converts it to an int array and passes it to the activity's onRollCompletion on the UI thread.
 */
package com.belsatro.pathbuilder2e.export.connect;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.belsatro.pathbuilder2e.MainActivity;

import org.json.JSONArray;
import org.json.JSONException;

public class JavaScriptInterface {

    private MainActivity mainActivity;

    public JavaScriptInterface(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    /**
     * Bridge methods are called off the UI thread, so the activity call is posted with
     * runOnUiThread. Malformed text or a non-integer element throws JSONException, which is only
     * printed, so the activity receives nothing. Example: "[3,17]" becomes {3, 17}.
     */
    @JavascriptInterface
    public void onRollCompletion(String rollArray) {
        Log.e("Pathbuilder 2e", rollArray);

        try {
            JSONArray jsonArray = new JSONArray(rollArray);
            // Final so the anonymous Runnable can capture it.
            final int[] allRolls = new int[jsonArray.length()];

            for (int i = 0; i < jsonArray.length(); i++) {
                allRolls[i] = jsonArray.getInt(i);
            }

            mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mainActivity.onRollCompletion(allRolls);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

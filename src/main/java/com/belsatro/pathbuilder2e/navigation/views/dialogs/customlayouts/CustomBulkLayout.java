/*
 * Builds a bulk picker whose spinner offers "0", "L" and "1" to "10" as strings. It preselects the
 * caller's value and returns the chosen label.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs.customlayouts;

import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.belsatro.pathbuilder2e.MainActivity;
import com.belsatro.pathbuilder2e.R;

import java.util.ArrayList;
import java.util.List;

public abstract class CustomBulkLayout extends CustomLayout{

    private Spinner spinner;

    public CustomBulkLayout(MainActivity mainActivity, String bulk) {
        LinearLayout linearLayout = (LinearLayout) mainActivity.getLayoutInflater().inflate(R.layout.layout_custom_bulk, null);
        setLayout(linearLayout);

        List<String> listBulk = new ArrayList<>();
        listBulk.add("0");
        listBulk.add("L");
        int n = 1;
        // Adds "1" through "10", for twelve entries in all.
        while (n <= 10){
            listBulk.add(Integer.toString(n));
            n++;
        }

        spinner = layout.findViewById(R.id.spinner);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                mainActivity, R.layout.list_item_standard, listBulk);
        spinner.setAdapter(adapter);
        // indexOf gives -1 for a value not in the list, such as "11". The range check then leaves
        // the spinner's selection as it was.
        int selection = listBulk.indexOf(bulk);
        if ((selection >=0 ) && (selection < listBulk.size()))
            spinner.setSelection(selection);
    }



    public String getBulk(){
        // Returns the label itself, so callers get "L" rather than a number.
        return spinner.getSelectedItem().toString();
    }

}

package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.managers.managercopyright.CopyrightInformation;
import com.belsatro.pathbuilder2e.navigation.DialogTemplate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DialogNewBooksCheck extends DialogTemplate
{
    /**
     * Names of rulebooks to disable on accept; filled at the start for cards that begin unchecked
     * and updated by each checkbox listener.
     */
    private List<String> listExcludedRulebooks = new ArrayList<>();


    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container)
    {
        return inflater.inflate(R.layout.dialog_fragment_new_books_check, container, false);
    }



    @Override
    public void onCreate()
    {
        LinearLayout buttonOkay = (LinearLayout) rootView.findViewById(R.id.button_done);
        buttonOkay.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                accept();
            }
        });



        List<CopyrightInformation> listNewCopyrightInformation = new ArrayList<>();

        // Only entries with a version above the character's stored check value are offered;
        // entries with a null name or the name PC1 are skipped.
        for(CopyrightInformation copyrightInformation : dataControl.managerCopyright.getHashMapCopyrightInformation().values())
        {
            if(copyrightInformation.version > characterBuild.getCharacterData().getBooksLastChecked())
            {
                if(copyrightInformation.name != null && !copyrightInformation.name.equals("PC1"))
                    listNewCopyrightInformation.add(copyrightInformation);
            }
        }



        // Sorted by title so the cards appear in a fixed order, whatever the hash map's iteration
        // order.
        Collections.sort(listNewCopyrightInformation, new Comparator<CopyrightInformation>()
        {
            @Override
            public int compare(final CopyrightInformation object1, final CopyrightInformation object2)
            {
                return object1.title.compareTo(object2.title);
            }
        });

        // 10 dp converted to pixels for the current screen, used as the top margin of every card.
        int sectionMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                getActivity().getResources().getDisplayMetrics());
        LinearLayout.LayoutParams linearLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayoutParam.setMargins(0, sectionMargin, 0, 0);
        LinearLayout parentLayout = (LinearLayout) rootView.findViewById(R.id.layout_parent);

        for(final CopyrightInformation copyrightInformation : listNewCopyrightInformation)
        {
            // Inflated with a null parent, so the layout params set at the end of the loop are
            // what give each card its margin.
            LinearLayout card = (LinearLayout) getActivity().getLayoutInflater().inflate(
                    getResources().getLayout(R.layout.check_box_section_15), null);
            parentLayout.addView(card);

            CheckBox checkBox = (CheckBox) card.findViewById(R.id.checkbox_rulebook);
            checkBox.setText(copyrightInformation.title);

            TextView textviewDescription = (TextView) card.findViewById(R.id.textview_description);
            // The description is HTML and is rendered as styled text; setMaxLines(99) lets long
            // descriptions run to up to 99 lines.
            textviewDescription.setText(Html.fromHtml(copyrightInformation.description));
            textviewDescription.setMaxLines(99);

            // Default state: with at most 2 disabled rulebooks, new books start checked; with 3 or
            // more they start unchecked and are pre-listed as excluded, so accepting without
            // changes disables them.
            if(characterData.getListDisabledRulebooks().size() <= 2)
                checkBox.setChecked(true);
            else
                listExcludedRulebooks.add(copyrightInformation.name);

            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    // Checking removes one occurrence of the name and unchecking adds it, so the
                    // list matches the boxes when accept runs.
                    if(isChecked)
                    {
                        listExcludedRulebooks.remove(copyrightInformation.name);
                    }
                    else
                    {
                        listExcludedRulebooks.add(copyrightInformation.name);
                    }
                }
            });

            card.setLayoutParams(linearLayoutParam);
        }
    }




    private void accept()
    {
        // Excluded names are appended to the character's disabled list as they are.
        for(String excluded : listExcludedRulebooks)
            characterBuild.getCharacterData().getListDisabledRulebooks().add(excluded);

        // Stores 5 as the last-checked value; the filter in onCreate then lists only books whose
        // version is greater than 5.
        characterBuild.getCharacterData().setBooksLastChecked(5);
        // autoSave persists the changed rulebook list and check value before the dialog closes.
        mainActivity.autoSave();



        dismiss();

    }



}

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
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerFeats;
import com.belsatro.pathbuilder2e.backend.data.managers.managercopyright.CopyrightInformation;
import com.belsatro.pathbuilder2e.navigation.DialogTemplate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Also serves as the click listener for every description TextView, so one instance toggles any
 * row's description between one line and 99 lines.
 */
public class DialogManageBooks extends DialogTemplate implements View.OnClickListener {

    /**
     * Argument key for the campaign ID; if the ID is missing or not in the campaign map, the
     * dialog edits the character's disabled list instead.
     */
    public static final String ARGUMENT_CAMPAIGN_ID = "argumentCampaignID";

    /**
     * Argument key for the OGL display flag; Bundle.getBoolean yields false when the key is
     * absent, so normal editing mode is the default.
     */
    public static final String ARGUMENT_PURE_OGL = "argumentPureOGL";

    private boolean oglMode = false;

    private String campaignID = null;

    private List<String> listDisabledRulebooks;

    private LinearLayout layoutParentRulebookSections;
    /**
     * Filled only when the character build is remastered; otherwise it is hidden in
     * setRulebookCheckboxes.
     */
    private LinearLayout layoutParentRulebookSectionsRemastered;

    @Override
    public View getRootView(LayoutInflater layoutInflater, ViewGroup parent) {
        // attachToRoot is false, so the inflated view is returned unattached and uses parent only
        // for its layout parameters.
        return layoutInflater.inflate(R.layout.dialog_fragment_liences, parent, false);
    }

    @Override
    public void onCreate() {

        // getArguments() must be non-null, so the dialog has to be created with an arguments
        // bundle.
        oglMode = getArguments().getBoolean(ARGUMENT_PURE_OGL);

        campaignID = getArguments().getString(ARGUMENT_CAMPAIGN_ID);

        // The containsKey check keeps get() from returning null for an unknown campaign ID, which
        // would fail on the field access below.
        if (campaignID != null && dataControl.managerCopyright.hashMapCampaigns.containsKey(campaignID)) {

            listDisabledRulebooks = dataControl.managerCopyright.hashMapCampaigns.get(campaignID).listExcluded;

        } else {
            listDisabledRulebooks = characterData.getListDisabledRulebooks();
        }

        layoutParentRulebookSections = (LinearLayout) rootView.findViewById(R.id.layout_parent_rulebook_sections);

        layoutParentRulebookSectionsRemastered = (LinearLayout) rootView.findViewById(R.id.layout_parent_rulebook_sections_remastered);

        ((LinearLayout)rootView.findViewById(R.id.button_finished)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                characterData.setBooksLastChecked(5);
                if (campaignID != null) {

                    // findFragmentByTag returns null when no fragment has that tag, and the cast
                    // throws if the tagged fragment is another type; the catch lets dismiss still
                    // run in that case.
                    try {
                        DialogCampaignManagement dialogCampaignManagement = (DialogCampaignManagement)
                                mainActivity.getSupportFragmentManager().findFragmentByTag("dialogCampaign");

                        if (dialogCampaignManagement != null) {
                            // Lets an open campaign dialog show the changed excluded-book list.
                            dialogCampaignManagement.refreshCampaignDetails(campaignID);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                DialogManageBooks.this.dismiss();
            }
        });

        // Must run after listDisabledRulebooks and both section containers are set, since the
        // section builders read all three.
        setRulebookCheckboxes();

        final LinearLayout containerOgl = rootView.findViewById(R.id.container_ogl);
        final TextView textViewOGLDetail = rootView.findViewById(R.id.textview_ogl_detail);

        // Outside OGL mode the detail text starts hidden and each tap on the container flips it;
        // in OGL mode it keeps its layout visibility and gets no listener.
        if (!oglMode) {
            textViewOGLDetail.setVisibility(View.GONE);
            containerOgl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (textViewOGLDetail.getVisibility() == View.GONE) {
                        textViewOGLDetail.setVisibility(View.VISIBLE);
                    } else {
                        textViewOGLDetail.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    private void setRulebookCheckboxes() {

        // One bucket per type code 0 to 5; a book with any other type code is shown in no section.
        List<CopyrightInformation> listRuleBooks = new ArrayList<>();
        List<CopyrightInformation> listThirdPartyBooks = new ArrayList<>();
        List<CopyrightInformation> listSettingBooks = new ArrayList<>();
        ArrayList<CopyrightInformation> listAPs = new ArrayList<>();
        List<CopyrightInformation> listBestiaries = new ArrayList<>();
        List<CopyrightInformation> listRemasteredBooks = new ArrayList<>();

        // HashMap values come in no fixed order, which is why each bucket is sorted by title
        // below.
        for (CopyrightInformation copyrightInformation : dataControl.managerCopyright.getHashMapCopyrightInformation().values()) {

            if (copyrightInformation.type == 0) {

                listRuleBooks.add(copyrightInformation);

            } else if (copyrightInformation.type == 1) {

                listAPs.add(copyrightInformation);

            } else if (copyrightInformation.type == 2) {

                listThirdPartyBooks.add(copyrightInformation);

            } else if (copyrightInformation.type == 3) {

                listBestiaries.add(copyrightInformation);

            } else if (copyrightInformation.type == 4) {

                listSettingBooks.add(copyrightInformation);

            } else if (copyrightInformation.type == 5) {

                listRemasteredBooks.add(copyrightInformation);
            }
        }

        // String.compareTo is case-sensitive, so titles starting with a lowercase letter sort
        // after all uppercase ones. Adventures are not sorted here; addAPstoSection groups and
        // orders them instead.
        Collections.sort(listRuleBooks, new Comparator<CopyrightInformation>() {
            @Override
            public int compare(CopyrightInformation lhs, CopyrightInformation rhs) {
                return lhs.title.compareTo(rhs.title);
            }
        });

        Collections.sort(listSettingBooks, new Comparator<CopyrightInformation>() {
            @Override
            public int compare(CopyrightInformation lhs, CopyrightInformation rhs) {
                return lhs.title.compareTo(rhs.title);
            }
        });

        Collections.sort(listThirdPartyBooks, new Comparator<CopyrightInformation>() {
            @Override
            public int compare(CopyrightInformation lhs, CopyrightInformation rhs) {
                return lhs.title.compareTo(rhs.title);
            }
        });

        Collections.sort(listBestiaries, new Comparator<CopyrightInformation>() {
            @Override
            public int compare(CopyrightInformation lhs, CopyrightInformation rhs) {
                return lhs.title.compareTo(rhs.title);
            }
        });

        Collections.sort(listRemasteredBooks, new Comparator<CopyrightInformation>() {
            @Override
            public int compare(CopyrightInformation lhs, CopyrightInformation rhs) {
                return lhs.title.compareTo(rhs.title);
            }
        });

        // Converts 10 dp to pixels; on a screen with density 2.0 this gives 20, and the int cast
        // drops any fraction.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                this.getActivity().getResources().getDisplayMetrics());

        // This single LayoutParams object is shared by every row in the non-adventure sections,
        // giving each a top margin of one size.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        layoutParams.setMargins(0, size, 0, 0);


        // The call order fixes the on-screen order: Rule Books, Setting Books, Third Party,
        // Adventures, Bestiaries.
        addToLayout("Rule Books", listRuleBooks, layoutParams, 0);
        addToLayout("Setting Books", listSettingBooks, layoutParams, 4);
        addToLayout("Third Party", listThirdPartyBooks, layoutParams, 2);
        addAPsByGroup(listAPs);
        addToLayout("Bestiaries", listBestiaries, layoutParams, 3);

        if (characterBuild.isRemastered()) {
            addToRemasteredLayout("Remastered", listRemasteredBooks, layoutParams, 5);
        } else {
            // The notice view is hidden together with the remastered container, so both appear
            // only for remastered builds.
            layoutParentRulebookSectionsRemastered.setVisibility(View.GONE);
            rootView.findViewById(R.id.layout_orc_notice).setVisibility(View.GONE);
        }

        if (!oglMode) {
            // Asks the parent of the main container to give focus to the remastered container;
            // this runs even when that container was hidden above.
            layoutParentRulebookSections.getParent().requestChildFocus(layoutParentRulebookSectionsRemastered, layoutParentRulebookSectionsRemastered);
        }
    }

    /**
     * Builds one titled section in the main container; type ties its select-all and deselect-all
     * buttons to books of that type code.
     */
    private void addToLayout(String header,
                             final List<CopyrightInformation> listRulebooks,
                             final LinearLayout.LayoutParams layoutParams,
                             final int type) {

        LinearLayout linearLayoutSection = (LinearLayout) mainActivity.getLayoutInflater()
                .inflate(R.layout.layout_rulebook_section, null);
        layoutParentRulebookSections.addView(linearLayoutSection);

        // OGL mode hides the bulk buttons, since nothing is editable there.
        if (oglMode) {

            LinearLayout layout_buttons = (LinearLayout) linearLayoutSection.findViewById(R.id.layout_buttons);
            layout_buttons.setVisibility(View.GONE);
        }

        TextView textViewHeader = (TextView)linearLayoutSection.findViewById(R.id.textview_header);
        textViewHeader.setText(header);

        final LinearLayout layoutParentRulebooks = (LinearLayout) linearLayoutSection.findViewById(R.id.layout_parent_rulebooks);

        LinearLayout buttonSelectAll = (LinearLayout) linearLayoutSection.findViewById(R.id.button_select_all);
        buttonSelectAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Scans every known book rather than listRulebooks; both cover the same books
                // because listRulebooks was built from this type. List.remove drops only the first
                // matching name.
                for (CopyrightInformation copyrightInformation : dataControl.managerCopyright.getHashMapCopyrightInformation().values()) {

                    if (copyrightInformation.type == type) {

                        listDisabledRulebooks.remove(copyrightInformation.name);
                    }
                }

                // The list changed without the checkboxes knowing, so the rows are rebuilt to show
                // the new checked states.
                addBooksToLayout(layoutParentRulebooks, listRulebooks, layoutParams);
            }
        });

        LinearLayout buttonDeselectAll = (LinearLayout) linearLayoutSection.findViewById(R.id.button_deselect_all);
        buttonDeselectAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                for (CopyrightInformation copyrightInformation : dataControl.managerCopyright.getHashMapCopyrightInformation().values()) {

                    if (copyrightInformation.type == type) {

                        // CRB and Bestiary are never added, so they stay enabled; the contains
                        // check avoids duplicate names. For a type 0 section holding CRB and a
                        // book named X, only X is added.
                        if (!listDisabledRulebooks.contains(copyrightInformation.name)
                                && (!copyrightInformation.name.equals("CRB") && !copyrightInformation.name.equals("Bestiary"))) {

                            listDisabledRulebooks.add(copyrightInformation.name);
                        }
                    }
                }

                addBooksToLayout(layoutParentRulebooks, listRulebooks, layoutParams);
            }
        });

        addBooksToLayout(layoutParentRulebooks, listRulebooks, layoutParams);
    }

    private void addBooksToLayout(LinearLayout layoutParentRulebooks, List<CopyrightInformation> listRulebooks, LinearLayout.LayoutParams layoutParams) {

        // Clearing first makes repeated calls replace the rows instead of appending a second copy;
        // old listeners go away with their views.
        layoutParentRulebooks.removeAllViews();

        for (final CopyrightInformation copyrightInformation : listRulebooks) {

            final LinearLayout linearLayoutRulebook = (LinearLayout) this.getActivity().getLayoutInflater()
                    .inflate(this.getResources().getLayout(R.layout.check_box_section_15), null);

            layoutParentRulebooks.addView(linearLayoutRulebook);

            final CheckBox checkBoxRuleBook = (CheckBox) linearLayoutRulebook.findViewById(R.id.checkbox_rulebook);
            checkBoxRuleBook.setText(copyrightInformation.title);

            TextView textviewDescription = (TextView) linearLayoutRulebook.findViewById(R.id.textview_description);
            // The description is stored as HTML markup and rendered through Html.fromHtml.
            textviewDescription.setText(Html.fromHtml(copyrightInformation.description));

            // In OGL mode the check box graphic is removed and the description is opened to 99
            // lines, the same value onClick treats as expanded.
            if (oglMode) {
                checkBoxRuleBook.setButtonDrawable(null);
                textviewDescription.setMaxLines(99);
            } else {

                // setChecked runs before any change listener is attached, so setting the initial
                // state never edits the list.
                if (!listDisabledRulebooks.contains(copyrightInformation.name)) {

                    checkBoxRuleBook.setChecked(true);
                }

                // Uses this dialog's onClick to expand or collapse the description on tap.
                textviewDescription.setOnClickListener(this);

                // these books are always enabled and cannot be toggled
                if (copyrightInformation.name.equals("CRB") || copyrightInformation.name.equals("Bestiary") || copyrightInformation.name.equals("PC1") || copyrightInformation.name.equals("GMC")) {

                    // A disabled box cannot be toggled and gets no listener, so these books are
                    // never added to the list from this row.
                    checkBoxRuleBook.setActivated(false);
                    checkBoxRuleBook.setEnabled(false);

                } else {

                    // Checking removes the name and unchecking adds it; a box starts checked only
                    // when the name is absent, so an uncheck adds the name once.
                    checkBoxRuleBook.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                            if (isChecked) {

                                listDisabledRulebooks.remove(copyrightInformation.name);

                            } else {

                                listDisabledRulebooks.add(copyrightInformation.name);
                            }
                        }
                    });
                }
            }

            // Applied after addView, so each row takes the shared top margin.
            linearLayoutRulebook.setLayoutParams(layoutParams);
        }
    }

    /**
     * Builds the remastered section in its own container; its bulk buttons are hidden, so books
     * there change only one checkbox at a time.
     */
    private void addToRemasteredLayout(String header,
                             final List<CopyrightInformation> listRulebooks,
                             final LinearLayout.LayoutParams layoutParams,
                             final int type) {

        LinearLayout linearLayoutSection = (LinearLayout) mainActivity.getLayoutInflater()
                .inflate(R.layout.layout_rulebook_section, null);
        layoutParentRulebookSectionsRemastered.addView(linearLayoutSection);

        if (oglMode) {

            LinearLayout layout_buttons = (LinearLayout) linearLayoutSection.findViewById(R.id.layout_buttons);
            layout_buttons.setVisibility(View.GONE);
        }

        TextView textViewHeader = (TextView)linearLayoutSection.findViewById(R.id.textview_header);
        textViewHeader.setText(header);

        final LinearLayout layoutParentRulebooks = (LinearLayout) linearLayoutSection.findViewById(R.id.layout_parent_rulebooks);

        LinearLayout buttonSelectAll = (LinearLayout) linearLayoutSection.findViewById(R.id.button_select_all);
        buttonSelectAll.setVisibility(View.GONE);

        LinearLayout buttonDeselectAll = (LinearLayout) linearLayoutSection.findViewById(R.id.button_deselect_all);
        buttonDeselectAll.setVisibility(View.GONE);

        // Reuses the shared row builder, so the locked book names and toggle rules match the main
        // sections.
        addBooksToLayout(layoutParentRulebooks, listRulebooks, layoutParams);
    }

    /**
     * Builds the Adventures section, whose rows are grouped under subheaders; its bulk buttons act
     * on type 1 books.
     */
    private void addAPsByGroup(final ArrayList<CopyrightInformation> listRulebooks) {

        LinearLayout linearLayoutSection = (LinearLayout) mainActivity.getLayoutInflater()
                .inflate(R.layout.layout_rulebook_section, null);
        layoutParentRulebookSections.addView(linearLayoutSection);

        if (oglMode) {

            LinearLayout layout_buttons = (LinearLayout) linearLayoutSection.findViewById(R.id.layout_buttons);
            layout_buttons.setVisibility(View.GONE);
        }

        TextView textViewHeader = (TextView) linearLayoutSection.findViewById(R.id.textview_header);
        textViewHeader.setText("Adventures");

        final LinearLayout layoutParentRulebooks = (LinearLayout) linearLayoutSection.findViewById(R.id.layout_parent_rulebooks);

        LinearLayout buttonSelectAll = (LinearLayout) linearLayoutSection.findViewById(R.id.button_select_all);
        buttonSelectAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                for (CopyrightInformation copyrightInformation : dataControl.managerCopyright.getHashMapCopyrightInformation().values()) {

                    // Type 1 is the code that setRulebookCheckboxes placed into listAPs.
                    if (copyrightInformation.type == 1) {

                        listDisabledRulebooks.remove(copyrightInformation.name);
                    }
                }

                addAPstoSection(layoutParentRulebooks, listRulebooks);
            }
        });

        LinearLayout buttonDeselectAll = (LinearLayout) linearLayoutSection.findViewById(R.id.button_deselect_all);
        buttonDeselectAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                for (CopyrightInformation copyrightInformation : dataControl.managerCopyright.getHashMapCopyrightInformation().values()) {

                    if (copyrightInformation.type == 1) {

                        // Unlike addToLayout, there is no exception for CRB or Bestiary here; only
                        // the contains check guards against duplicates.
                        if (!listDisabledRulebooks.contains(copyrightInformation.name)) {

                            listDisabledRulebooks.add(copyrightInformation.name);
                        }
                    }
                }

                // Rebuilds the grouped rows so the checkboxes show the new list state.
                addAPstoSection(layoutParentRulebooks, listRulebooks);
            }
        });

        addAPstoSection(layoutParentRulebooks, listRulebooks);
    }

    private void addAPstoSection(LinearLayout layoutParentRulebooks, ArrayList<CopyrightInformation> listRulebooks) {

        // Clears the subheaders and rows from any earlier call before they are built again.
        layoutParentRulebooks.removeAllViews();

        // Maps each group name to its adventures; the keys become the subheaders below.
        HashMap<String, ArrayList<CopyrightInformation>> sortedByGroup = ManagerFeats.getAPsSortedByGroup(listRulebooks);

        ArrayList<String> listGroups = new ArrayList<>();
        listGroups.addAll(sortedByGroup.keySet());

        // sort the groups alphabetically, keeping the misc group last
        listGroups.remove("Misc. Adventures");
        Collections.sort(listGroups);
        // Appends the misc group after sorting, so it is always the last subheader.
        listGroups.add("Misc. Adventures");

        // These parameters are made fresh on each call: with density 2.0, size is 20, giving rows
        // a 40 px left indent and a 20 px top margin below each group's subheader.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                this.getActivity().getResources().getDisplayMetrics());

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        layoutParams.setMargins(size*2, size, 0, 0);

        for (String group : listGroups) {

            TextView textViewGroup = (TextView) mainActivity.getLayoutInflater().inflate(this.getResources().getLayout(R.layout.text_view_subheader), null);
            textViewGroup.setText(group);
            layoutParentRulebooks.addView(textViewGroup);

            // Rows are added in the order the map's list holds them within each group.
            for (final CopyrightInformation copyrightInformation : sortedByGroup.get(group)) {

                final LinearLayout linearLayoutRulebook = (LinearLayout) this.getActivity().getLayoutInflater()
                        .inflate(this.getResources().getLayout(R.layout.check_box_section_15), null);

                layoutParentRulebooks.addView(linearLayoutRulebook);

                final CheckBox checkBoxRuleBook = (CheckBox) linearLayoutRulebook.findViewById(R.id.checkbox_rulebook);

                // Each adventure row gets the indented parameters, unlike rows in the other
                // sections.
                linearLayoutRulebook.setLayoutParams(layoutParams);

                checkBoxRuleBook.setText(copyrightInformation.title);

                TextView textviewDescription = (TextView) linearLayoutRulebook.findViewById(R.id.textview_description);
                textviewDescription.setText(Html.fromHtml(copyrightInformation.description));

                if (oglMode) {
                    checkBoxRuleBook.setButtonDrawable(null);
                    textviewDescription.setMaxLines(99);
                } else {
                    // Checked only when the name is absent; done before the listener is attached
                    // so the initial state does not edit the list.
                    if (!listDisabledRulebooks.contains(copyrightInformation.name)) {

                        checkBoxRuleBook.setChecked(true);
                    }

                    textviewDescription.setOnClickListener(this);

                    // Only CRB and Bestiary are locked here, a shorter set than in
                    // addBooksToLayout, so PC1 and GMC rows stay toggleable in this section.
                    if (copyrightInformation.name.equals("CRB") || copyrightInformation.name.equals("Bestiary")) {
                        checkBoxRuleBook.setActivated(false);
                        checkBoxRuleBook.setEnabled(false);
                    } else {
                        checkBoxRuleBook.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                                // Same rule as the other sections: a checked box means the name is
                                // absent from the disabled list.
                                if (isChecked) {

                                    listDisabledRulebooks.remove(copyrightInformation.name);

                                } else {

                                    listDisabledRulebooks.add(copyrightInformation.name);
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Receives taps on description TextViews; a view of another type makes the cast throw, which
     * the catch absorbs.
     */
    @Override
    public void onClick(View v) {
        try {

            final TextView textviewDescription = (TextView) v;

            // Any line limit other than 99 expands to 99 and a limit of 99 collapses to 1, so a
            // row starting at its layout limit expands on the first tap and collapses on the
            // second.
            if (textviewDescription.getMaxLines() != 99) {

                textviewDescription.setMaxLines(99);

            } else {

                textviewDescription.setMaxLines(1);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

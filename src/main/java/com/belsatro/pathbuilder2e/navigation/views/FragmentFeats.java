/*
 * Shows the character's feats, grouped under sorted type headings, and its special features, with
 * each one as a collapsible row. It also offers two buttons that export the same content as a PDF.
 * onCreateView inflates the layout, wires both print buttons and calls updateAll. updateAll
 * rebuilds both lists from scratch out of the report classes, so it needs the parent layouts that
 * onCreateView finds. Printing renders generated HTML in an off-screen WebView, writes a PDF into
 * the app's files directory once the page has loaded, and then hands the file to a viewer through
 * a content URI.
 */
package com.belsatro.pathbuilder2e.navigation.views;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.print.PdfPrint;
import android.print.PrintAttributes;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.android.flexbox.FlexboxLayout;
import com.belsatro.pathbuilder2e.GeneralUtils;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialInformation;
import com.belsatro.pathbuilder2e.backend.data.reports.ReportFeats;
import com.belsatro.pathbuilder2e.backend.data.reports.ReportSpecials;
import com.belsatro.pathbuilder2e.backend.export.HtmlFeats;
import com.belsatro.pathbuilder2e.backend.export.HtmlSpecials;
import com.belsatro.pathbuilder2e.navigation.FragmentTemplate;
import com.belsatro.pathbuilder2e.navigation.views.fragmentbuild.FragmentBuildSpecials;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class FragmentFeats extends FragmentTemplate {

    private View rootView;

    /**
     * Both containers are cleared and refilled on every updateAll call; they stay null until
     * onCreateView runs, so updateAll must not be called before that.
     */
    private LinearLayout layoutParentFeats;
    private LinearLayout layoutParentSpecials;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.playfragment_feats, container, false);

        // parent layout for feats
        layoutParentFeats = rootView.findViewById(R.id.layout_parent_feats);
        layoutParentSpecials = rootView.findViewById(R.id.layout_parent_specials);


        LinearLayout layoutPrint = rootView.findViewById(R.id.button_print_feats);
        // The print button is a layout whose first child is taken as its label; the cast fails if
        // that child is not a TextView.
        TextView textViewMainButton = (TextView) layoutPrint.getChildAt(0);
        textViewMainButton.setText("Print Feats");
        layoutPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The HTML is built at click time from the current data and build, so the PDF
                // reflects the build as it is when the button is pressed, not when the view was
                // created.
                HtmlFeats htmlFeats = new HtmlFeats(getDataControl(), getCharacterBuild());
                String htmlString = htmlFeats.getHtml();

                createPrintJob(htmlString, "feats.pdf");

            }
        });

        // The local variables are reused for the second button; the first listener does not refer
        // to them, so reassigning them does not change it.
        layoutPrint = rootView.findViewById(R.id.button_print_specials);
        textViewMainButton = (TextView) layoutPrint.getChildAt(0);
        textViewMainButton.setText("Print Specials");
        layoutPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                HtmlSpecials htmlSpecials = new HtmlSpecials(getDataControl(), getCharacterBuild());
                String htmlString = htmlSpecials.getHtml();

                createPrintJob(htmlString, "specials.pdf");
            }
        });


        // Both lists are filled before the view is returned, so the first draw already shows
        // content.
        updateAll();

        return rootView;
    }

    /**
     * Each call throws away every existing row and inflates new ones, so any state held in the old
     * row views, such as whether a row was expanded, is not carried over.
     */
    public void updateAll() {
        setListFeats();

        setListSpecials();
    }

    private void setListFeats() {
        // remove all from the layout
        layoutParentFeats.removeAllViews();

        // Maps each feat type heading to the feats of that type; HashMap order is undefined, which
        // is why the keys are copied and sorted next.
        HashMap<String, ArrayList<ReportFeats.FeatForSorting>> hashFeats =
                ReportFeats.getHashMapFeatsByTypeTakenAndFree(getDataControl(), getCharacterBuild());

        // get the keys and sort them
        ArrayList<String> listFeatTypes = new ArrayList<>(hashFeats.keySet());
        // Natural String order is case-sensitive, so a heading starting with an uppercase letter
        // sorts before one starting with a lowercase letter.
        Collections.sort(listFeatTypes);


        // layoutParams used for all of the layouts
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A single LayoutParams instance is passed to every feat row: a 10 dp left indent and a 5
        // dp bottom gap, converted to pixels for the device density. Changing it later would
        // affect all the rows at once.
        int px = GeneralUtils.getPixelFromDP(getMainActivity().getResources(), 10);
        lp.setMargins(px, 0, 0, GeneralUtils.getPixelFromDP(getMainActivity().getResources(), 5));



        // Each type gets its subheader followed by its feats, in the order the report's list holds
        // them; a type with an empty list still shows its heading.
        for (String featType : listFeatTypes) {
            // add the text view title of the featType
            TextView textViewFeatType = (TextView) getMainActivity().getLayoutInflater().inflate(R.layout.text_view_subheader, null);
            textViewFeatType.setText(featType);
            layoutParentFeats.addView(textViewFeatType);

            // loop over the feats inside this type and show each one
            for (ReportFeats.FeatForSorting featForSorting : hashFeats.get(featType)) {
                LinearLayout layoutFeat = getLayoutFeat(featForSorting, lp);

                layoutParentFeats.addView(layoutFeat);
            }
        }
    }



    private void setListSpecials() {
        // Cleared first so repeated updateAll calls do not stack duplicate rows.
        layoutParentSpecials.removeAllViews();

        ReportSpecials reportSpecials = new ReportSpecials(getDataControl(), getCharacterBuild());

        // layoutParams used for all of the layouts
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Top-level specials are not indented, only spaced 5 dp apart; lpSub adds a 20 dp left
        // indent so that child selections appear nested under their parent.
        lp.setMargins(0, 0, 0, GeneralUtils.getPixelFromDP(getMainActivity().getResources(), 5));

        // this is used for indenting the specialInformations that are a subSpecialInformation
        LinearLayout.LayoutParams lpSub = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // add a margin to indent
        int px = GeneralUtils.getPixelFromDP(getMainActivity().getResources(), 20);
        lpSub.setMargins(px, 0, 0, GeneralUtils.getPixelFromDP(getMainActivity().getResources(), 5));

        // Parents come in the report's sorted order; each parent row is added and then its
        // sub-specials directly beneath it, before the next parent.
        for (SpecialInformation specialInformation : reportSpecials.getListSortedParentSpecials()) {
            // add a reference to the level that this is from at the top of the description
            String descriptiontextNew = "Special Feature Level " + specialInformation.level + "<br><br>";
            descriptiontextNew = descriptiontextNew + specialInformation.textDescription;

            // add this SpecialInformation to the layout
            LinearLayout layoutSpecial = getLayoutSpecial(specialInformation, descriptiontextNew, lp);
            layoutParentSpecials.addView(layoutSpecial);


            // we need to loop over the possible subSpecialInformations and display those too if necessary
            if (reportSpecials.getHashMapSpecialsWithSelections().containsKey(specialInformation)) {
                // get the list from the hashmap
                ArrayList<SpecialInformation> arrSubSpecialInformations =
                        reportSpecials.getHashMapSpecialsWithSelections().get(specialInformation);

                // display each one of the specialInformations
                for (SpecialInformation subSpecialInformation : arrSubSpecialInformations) {
                    // Sub-specials show only their own description, without the level prefix, and
                    // use the indented params.
                    LinearLayout layoutSubSpecial = getLayoutSpecial(subSpecialInformation, subSpecialInformation.textDescription, lpSub);
                    layoutParentSpecials.addView(layoutSubSpecial);
                }
            }


        }
    }

    /**
     * Inflates one collapsible row for a special. The description is passed separately so that
     * parents can carry the level prefix while children use their raw text; the name, action
     * symbol and, when present, trait chips come from the SpecialInformation.
     */
    private LinearLayout getLayoutSpecial(SpecialInformation specialInformation, String inDescription,
                                          LinearLayout.LayoutParams lp) {
        LinearLayout layoutSpecial = (LinearLayout) getMainActivity().getLayoutInflater().inflate(R.layout.layout_specials, null);
        layoutSpecial.setBackground(null);
        layoutSpecial.setLayoutParams(lp);

        // add a listener so that we can collapse and expand this special
        FragmentBuildSpecials.addDetailListener(layoutSpecial);

        TextView textViewName = layoutSpecial.findViewById(R.id.textview_name);
        ImageView imageViewAction = layoutSpecial.findViewById(R.id.imageview_action);
        TextView textViewDescription = layoutSpecial.findViewById(R.id.textview_description);

        // set the details
        textViewName.setText(specialInformation.name);

        // set the traits if any exist
        FlexboxLayout flexboxTraits = layoutSpecial.findViewById(R.id.flexbox_traits);
        // A null flags value means no trait chips; any non-null value, even an empty one, is
        // handed to the helper.
        if (specialInformation.flags != null) {
            GeneralUtils.addTraitsToFlexbox(flexboxTraits, getMainActivity(), specialInformation.flags);
        }

        // The description is parsed as HTML, so tags in it are rendered as formatting rather than
        // shown as text.
        textViewDescription.setText(Html.fromHtml(inDescription));

        // set any action pictures
        GeneralUtils.setActionSymbol(getMainActivity(), imageViewAction, specialInformation.action);



        return layoutSpecial;
    }


    /**
     * Builds a feat row the same way getLayoutSpecial builds a special row, plus a level box fed
     * from the feat's level, traits and source and from whether the build is remastered.
     */
    private LinearLayout getLayoutFeat(ReportFeats.FeatForSorting featForSorting, LinearLayout.LayoutParams lp) {
        LinearLayout layoutFeat = (LinearLayout) getMainActivity().getLayoutInflater().inflate(R.layout.layout_feats, null);
        layoutFeat.setBackground(null);
        layoutFeat.setLayoutParams(lp);

        // add a listener so that we can collapse and expand this feat
        FragmentBuildSpecials.addDetailListener(layoutFeat);

        TextView textViewName = layoutFeat.findViewById(R.id.textview_name);
        ImageView imageViewAction = layoutFeat.findViewById(R.id.imageview_action);
        TextView textViewDescription = layoutFeat.findViewById(R.id.textview_description);
        TextView textViewFeatLevel = layoutFeat.findViewById(R.id.textview_feat_level);

        // set a level reference for feats with a level
        GeneralUtils.setItemLevelBox(getMainActivity(), textViewFeatLevel, featForSorting.getFeatInformation().level,
                featForSorting.getFeatInformation().traits, getCharacterBuild().isRemastered(), featForSorting.getFeatInformation().src);

        // set the details
        textViewName.setText(featForSorting.getFeatDisplayName());

        // set the traits if any exist
        FlexboxLayout flexboxTraits = layoutFeat.findViewById(R.id.flexbox_traits);
        if (featForSorting.getFeatInformation().traits != null) {
            GeneralUtils.addTraitsToFlexbox(flexboxTraits, getMainActivity(), featForSorting.getFeatInformation().traits);
        }

        textViewDescription.setText(Html.fromHtml(featForSorting.getFeatInformation().textDescription));


        // set any action pictures
        GeneralUtils.setActionSymbol(getMainActivity(), imageViewAction, featForSorting.getFeatInformation().action);

        return layoutFeat;
    }

    /**
     * Exports htmlDoc as a PDF named fileName in the app's files directory and opens it. The steps
     * are asynchronous: the load, then onPageFinished, then the print callback. The file can only
     * be relied on inside the final Runnable.
     */
    private void createPrintJob(String htmlDoc, final String fileName) {
        // The WebView is never attached to the screen; it exists only to lay out the HTML for
        // printing, and the anonymous client and the print callback keep referring to it.
        final WebView mWebView = new WebView(getMainActivity());
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // Any earlier export with the same name is deleted first so that the new PDF
                // replaces it; the result of delete is ignored.
                File prevFile = new File(getMainActivity().getFilesDir().getPath() + File.separator + fileName);
                if (prevFile.exists()) {
                    prevFile.delete();
                }

                // The page is A4 at 600 by 600 dpi, with no minimum margins.
                PrintAttributes printAttributes = new PrintAttributes.Builder()
                        .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                        .setResolution(new PrintAttributes.Resolution("pdf", "pdf", 600, 600))
                        .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
                        .build();

                File path = getMainActivity().getFilesDir();
                PdfPrint pdfPrint = new PdfPrint(printAttributes);
                // The viewer opens only once the PDF is written.
                pdfPrint.print(mWebView.createPrintDocumentAdapter(), path, fileName, new Runnable() {
                    @Override
                    public void run() {
                        File newFile = new File(getMainActivity().getFilesDir().getPath() + File.separator + fileName);
                        Intent target = new Intent(Intent.ACTION_VIEW);
                        // The authority is the package name plus ".provider". It has to match a
                        // FileProvider declared for the app, or getUriForFile throws
                        // IllegalArgumentException.
                        Uri apkURI2 = FileProvider.getUriForFile(
                                getMainActivity(),
                                getMainActivity()
                                        .getApplicationContext()
                                        .getPackageName() + ".provider", newFile);
                        target.setDataAndType(apkURI2, "application/pdf");
                        // NO_HISTORY keeps the viewer out of the back stack; the grant flags let
                        // the chosen app open the file through the content URI.
                        target.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        target.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                        Intent intent = Intent.createChooser(target, "Open File");
                        try {
                            getMainActivity().startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // The toast is posted through runOnUiThread so that it shows on the
                            // main thread whichever thread runs this callback.
                            getMainActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getMainActivity(), "No PDF reader found.  Please install one and try again.", Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    }
                });
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from following any link, so navigation can
                // never replace the document that is being printed.
                return true;
            }
        });


        // A stylesheet link is put in front of the HTML; with the asset base URL below, the
        // relative "PRD.css" resolves inside the app's assets.
        String css = "<link rel=\"stylesheet\"" +
                "href=\"PRD.css\">";
        String styledDoc = css + htmlDoc;

        // Loading the data is what triggers onPageFinished, which starts the PDF export.
        mWebView.loadDataWithBaseURL("file:///android_asset/",
                styledDoc, "text/html", "utf-8", null);
    }

}

package com.belsatro.pathbuilder2e.export.charactersheet;

import com.belsatro.pathbuilder2e.MainActivity;
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild;
import com.belsatro.pathbuilder2e.backend.data.DataControl;
import com.belsatro.pathbuilder2e.backend.export.pdfjsonremastered.PDFDataRemastered;

import java.util.HashMap;
import java.util.Map;

/**
 * The character sheet of a remastered-rules character: the same export as PDFExport, with the
 * remastered field map and sheet (whose field names are upper case with spaces, such as
 * "Character Name" or "ACROBATICS TRAINED"). StampImages puts the portrait 20 points lower on it.
 */
public class PDFExportRemastered extends PDFExport {

    public PDFExportRemastered(MainActivity mainActivity) {
        super(mainActivity);
    }

    @Override
    protected Map<String, String> getFieldMap(DataControl dataControl, CharacterBuild characterBuild) {
        return new HashMap<>(PDFDataRemastered.getPDFObjectAsHashMapRemastered(dataControl, characterBuild));
    }

    @Override
    protected String getTemplateAssetName() {
        return "character_sheet_remastered.pdf";
    }
}

package com.belsatro.pathbuilder2e.export.charactersheet;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.belsatro.pathbuilder2e.MainActivity;
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild;
import com.belsatro.pathbuilder2e.backend.data.DataControl;
import com.belsatro.pathbuilder2e.backend.export.pdfjson.PDFData;
import com.belsatro.pathbuilder2e.export.charactersheet.components.StampImages;
import com.itextpdf.kernel.pdf.PdfDocument;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDCheckBox;
import org.apache.pdfbox.pdmodel.interactive.form.PDField;
import org.apache.pdfbox.pdmodel.interactive.form.PDTextField;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Exports the open (legacy rules) character as a PDF character sheet: the field map from PDFData
 * fills the AcroForm fields of the sheet, the portrait goes on page 3, and the file is written to
 * getFilesDir() and offered to a PDF viewer. The sheet is the asset named by getTemplateAssetName
 * when the app ships one; otherwise a plain sheet is laid out with one labelled field per entry of
 * the map. Written with Apache PDFBox.
 */
public class PDFExport {

    /** Value that ticks a check box (the map's convention; the old sheets used "Yes"). */
    private static final String CHECKED = "SetFieldChecked";
    private static final String FONT_RESOURCE = "Helv";
    private static final String DEFAULT_APPEARANCE = "/" + FONT_RESOURCE + " 0 Tf 0 g";

    protected final MainActivity mainActivity;

    public PDFExport(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public void export() {
        CharacterBuild characterBuild = mainActivity.characterBuild;
        try {
            Map<String, String> fieldValues = getFieldMap(mainActivity.getDataControl(), characterBuild);
            File exportFile = new File(mainActivity.getFilesDir(), getFileName(characterBuild));
            try (PDDocument document = loadTemplate(fieldValues)) {
                fillFields(document, fieldValues);
                // The portrait is optional: the sheet is still written if it cannot be drawn.
                try {
                    StampImages.stampPortrait(mainActivity, new PdfDocument(document), characterBuild);
                } catch (Exception e) {
                    Log.e("CharacterBuilder", "UNABLE TO STAMP PORTRAIT", e);
                }
                document.save(exportFile);
            }
            openPdf(exportFile);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mainActivity, "Unable to create the character sheet!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Field name to text. PDFData hands the legacy map over as JSON text; null values are left
     * out.
     */
    protected Map<String, String> getFieldMap(DataControl dataControl, CharacterBuild characterBuild) throws Exception {
        JSONObject jsonObject = new JSONObject(PDFData.getPDFObjectAsString(dataControl, characterBuild));
        Map<String, String> fieldValues = new HashMap<>();
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (!jsonObject.isNull(key)) {
                fieldValues.put(key, jsonObject.getString(key));
            }
        }
        return fieldValues;
    }

    /** The sheet template among the assets, used when present. */
    protected String getTemplateAssetName() {
        return "character_sheet.pdf";
    }

    protected String getFileName(CharacterBuild characterBuild) {
        String name = characterBuild.getCharacterData().getCharacterName().replaceAll("[^A-Za-z0-9 _-]", "").trim();
        return (name.isEmpty() ? "character_sheet" : name) + ".pdf";
    }

    /**
     * The template from the assets, or a generated sheet with a field for every key.
     */
    private PDDocument loadTemplate(Map<String, String> fieldValues) throws IOException {
        try (InputStream inputStream = mainActivity.getAssets().open(getTemplateAssetName())) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                bytes.write(buffer, 0, length);
            }
            return Loader.loadPDF(bytes.toByteArray());
        } catch (IOException e) {
            Log.w("CharacterBuilder", "NO SHEET TEMPLATE " + getTemplateAssetName() + ", LAYING OUT A PLAIN SHEET");
        }
        return createPlainSheet(fieldValues.keySet());
    }

    private void fillFields(PDDocument document, Map<String, String> fieldValues) throws IOException {
        PDAcroForm acroForm = document.getDocumentCatalog().getAcroForm();
        if (acroForm == null) {
            return;
        }
        Map<String, PDField> fields = new HashMap<>();
        for (PDField field : acroForm.getFieldTree()) {
            fields.put(field.getFullyQualifiedName(), field);
            if (field.getPartialName() != null) {
                fields.putIfAbsent(field.getPartialName(), field);
            }
        }
        // A generated sheet keeps a key that cannot be a field name as the field's alternate name.
        for (PDField field : acroForm.getFieldTree()) {
            if (field.getAlternateFieldName() != null) {
                fields.putIfAbsent(field.getAlternateFieldName(), field);
            }
        }
        for (Map.Entry<String, String> entry : fieldValues.entrySet()) {
            // The map holds keys that a sheet may lack; those are skipped.
            PDField field = fields.get(entry.getKey());
            if (field != null) {
                setFieldValue(field, entry.getValue());
            }
        }
    }

    /**
     * Check boxes are ticked by "SetFieldChecked" or "Yes"; a text field shows those as "X". Text
     * the sheet's font cannot show is written in plain ASCII instead.
     */
    private void setFieldValue(PDField field, String value) {
        boolean checked = CHECKED.equals(value) || "Yes".equals(value);
        try {
            if (field instanceof PDCheckBox) {
                if (checked) {
                    ((PDCheckBox) field).check();
                } else {
                    ((PDCheckBox) field).unCheck();
                }
            } else if (field instanceof PDTextField) {
                String text = checked ? "X" : value;
                if (!((PDTextField) field).isMultiline()) {
                    text = text.replace("\r", "").replace('\n', ' ');
                }
                try {
                    field.setValue(text);
                } catch (IllegalArgumentException e) {
                    field.setValue(text.replaceAll("[^\\x20-\\x7E\\n]", "?"));
                }
            } else {
                field.setValue(value);
            }
        } catch (Exception e) {
            Log.e("CharacterBuilder", "UNABLE TO SET FIELD " + field.getFullyQualifiedName(), e);
        }
    }

    /**
     * A letter-size sheet with one labelled text field per key, in key order, in two columns, over
     * at least three pages. The box where the portrait goes on page 3 is left free.
     */
    private PDDocument createPlainSheet(Iterable<String> keys) throws IOException {
        PDDocument document = new PDDocument();
        PDType1Font font = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
        PDType1Font boldFont = new PDType1Font(Standard14Fonts.FontName.HELVETICA_BOLD);
        PDAcroForm acroForm = new PDAcroForm(document);
        document.getDocumentCatalog().setAcroForm(acroForm);
        PDResources resources = new PDResources();
        resources.put(COSName.getPDFName(FONT_RESOURCE), font);
        acroForm.setDefaultResources(resources);
        acroForm.setDefaultAppearance(DEFAULT_APPEARANCE);

        TreeMap<String, String> sortedKeys = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (String key : keys) {
            sortedKeys.put(key, key);
        }
        Iterator<String> iterator = sortedKeys.keySet().iterator();

        float margin = 36, top = 740, bottom = 40, rowHeight = 15, labelWidth = 110, columnWidth = 264;
        int pageIndex = 0;
        while (iterator.hasNext() || pageIndex < 3) {
            PDPage page = new PDPage(PDRectangle.LETTER);
            document.addPage(page);
            try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                content.beginText();
                content.setFont(boldFont, 11);
                content.newLineAtOffset(margin, top + 18);
                content.showText("Character Sheet - page " + (pageIndex + 1));
                content.endText();
                for (int column = 0; column < 2 && iterator.hasNext(); column++) {
                    float x = margin + column * (columnWidth + 12);
                    for (float y = top - rowHeight; y >= bottom && iterator.hasNext(); y -= rowHeight) {
                        // Page 3 keeps the portrait box free (x 40-220, y 540-740).
                        if (pageIndex == 2 && column == 0 && y > 520) {
                            continue;
                        }
                        String key = iterator.next();
                        content.beginText();
                        content.setFont(font, 6.5f);
                        content.newLineAtOffset(x, y + 4);
                        content.showText(shorten(key, font, 6.5f, labelWidth - 4));
                        content.endText();
                        addTextField(acroForm, page, key, new PDRectangle(x + labelWidth, y, columnWidth - labelWidth, rowHeight - 2));
                    }
                }
            }
            pageIndex++;
        }
        return document;
    }

    private static void addTextField(PDAcroForm acroForm, PDPage page, String name, PDRectangle rectangle) throws IOException {
        PDTextField field = new PDTextField(acroForm);
        // A dot would make a partial name hierarchical.
        field.setPartialName(name.replace('.', '_'));
        field.setDefaultAppearance(DEFAULT_APPEARANCE);
        acroForm.getFields().add(field);
        PDAnnotationWidget widget = field.getWidgets().get(0);
        widget.setRectangle(rectangle);
        widget.setPage(page);
        widget.setPrinted(true);
        page.getAnnotations().add(widget);
        if (!name.equals(field.getPartialName())) {
            field.setAlternateFieldName(name);
        }
    }

    private static String shorten(String text, PDType1Font font, float size, float maxWidth) throws IOException {
        String result = text;
        while (result.length() > 1 && font.getStringWidth(result) / 1000 * size > maxWidth) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    private void openPdf(File exportFile) {
        Uri uri = FileProvider.getUriForFile(mainActivity, mainActivity.getApplicationContext().getPackageName() + ".provider", exportFile);
        Intent pdfOpenIntent = new Intent(Intent.ACTION_VIEW);
        pdfOpenIntent.setDataAndType(uri, "application/pdf");
        pdfOpenIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        pdfOpenIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            mainActivity.startActivity(Intent.createChooser(pdfOpenIntent, "Open File"));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(mainActivity, "No PDF reader found.  Please install one and try again.", Toast.LENGTH_LONG).show();
        }
    }
}

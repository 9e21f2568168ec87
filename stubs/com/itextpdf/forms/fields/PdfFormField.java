// Stand-in for iText's PdfFormField (com.itextpdf:forms, not to be used for its licence). It hands on to an
// Apache PDFBox form field.
package com.itextpdf.forms.fields;

import org.apache.pdfbox.pdmodel.interactive.form.PDCheckBox;
import org.apache.pdfbox.pdmodel.interactive.form.PDField;

import java.io.IOException;
import java.io.UncheckedIOException;

public class PdfFormField {

    private final PDField field;

    public PdfFormField(PDField field) {
        this.field = field;
    }

    /**
     * Sets the field's text. On a check box, "Yes" (or the app's "SetFieldChecked") ticks it and any
     * other value clears it.
     */
    public PdfFormField setValue(String value) {
        try {
            if (field instanceof PDCheckBox) {
                if ("Yes".equals(value) || "SetFieldChecked".equals(value)) {
                    ((PDCheckBox) field).check();
                } else {
                    ((PDCheckBox) field).unCheck();
                }
            } else {
                field.setValue(value);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return this;
    }
}

/*
 * Gives WebView a small script engine under Robolectric. loadUrl and loadDataWithBaseURL keep the
 * page HTML, build a fresh Rhino scope holding each registered JavaScript interface and a minimal
 * document object, then run the page's inline scripts in order. javascript: URLs run later against
 * that same scope, and the WebViewClient hears onPageStarted then onPageFinished through a
 * main-looper post. The kept HTML also feeds getText and the print adapter, which flattens it to
 * text and lays it onto PDFBox pages in Helvetica. Interfaces must be added before a page opens to
 * be visible to it, because open copies them into the new scope.
 */
package com.belsatro.pathbuilder2e;

import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.text.Html;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.ScriptableObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the system WebView's page engine (Robolectric's own WebView runs no script and prints
 * nothing). A loaded page's scripts and each "javascript:" URL run in Rhino on the main thread, with the
 * objects added by addJavascriptInterface bound by name and the few document members the app's pages
 * use (getElementById, createElement). Each loaded page is reported finished to the WebViewClient, and
 * the print adapter writes the page's text onto PDF pages with PDFBox.
 */
@Implements(WebView.class)
public class ShadowScriptWebView extends ShadowWebView {

    /**
     * A script template whose %s receives the page's ids as a JavaScript array literal, such as
     * ['a', 'b'], since String.format prints a List as [x, y]. Each id gets one empty element
     * object, and getElementById returns null for any other id. createElement makes a fresh
     * element; setting innerHTML only clears children, and reading it gives an empty string.
     */
    private static final String DOCUMENT = "var window = this;\n"
            + "var document = (function (ids) {\n"
            + "  function element(tag) {\n"
            + "    var el = { tagName: String(tag).toUpperCase(), style: {}, children: [], className: '', textContent: '',\n"
            + "      appendChild: function (child) { el.children.push(child); return child; } };\n"
            + "    Object.defineProperty(el, 'innerHTML', { get: function () { return ''; },\n"
            + "      set: function () { el.children = []; } });\n"
            + "    return el;\n"
            + "  }\n"
            + "  var byId = {};\n"
            + "  for (var i = 0; i < ids.length; i++) byId[ids[i]] = element('div');\n"
            + "  return { getElementById: function (id) { return byId[id] || null; }, createElement: element };\n"
            + "})(%s);\n";
    /**
     * Inline scripts only: the lookahead skips any script tag with a src attribute, (?is) lets
     * bodies span lines in any case, and the lazy group stops at the first closing tag.
     */
    private static final Pattern SCRIPT = Pattern.compile("(?is)<script(?![^>]*\\bsrc=)[^>]*>(.*?)</script>");
    /**
     * Captures every id attribute value in single or double quotes anywhere in the page, including
     * inside scripts or comments.
     */
    private static final Pattern ID = Pattern.compile("\\bid=[\"']([^\"']+)[\"']");

    @RealObject
    private WebView webView;
    /**
     * Insertion-ordered, so interfaces are bound in the order added; adding a name again replaces
     * its object but keeps its first position.
     */
    private final Map<String, Object> interfaces = new LinkedHashMap<>();
    /**
     * Null until the first page opens; run ignores scripts while it is null, so a javascript: URL
     * before any page does nothing.
     */
    private ScriptableObject scope;
    /**
     * The last opened page's HTML. A print adapter copies it when created, so a later load does
     * not change an adapter already made.
     */
    private String html = "";

    @Implementation
    protected void addJavascriptInterface(Object object, String name) {
        super.addJavascriptInterface(object, name);
        interfaces.put(name, object);
    }

    @Implementation
    protected void loadUrl(String url) {
        super.loadUrl(url);
        // javascript: URLs are evaluated in the current scope; any other URL replaces the page,
        // and read gives empty text for anything outside the assets.
        if (url.startsWith("javascript:")) {
            // like the real view, the call runs after loadUrl returns
            later(() -> run(url.substring("javascript:".length()), url));
        } else {
            open(read(url), url);
        }
    }

    @Implementation
    protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        // The URL names the script source in error messages and is the URL reported to the client;
        // it is about:blank when historyUrl is null.
        open(data, historyUrl != null ? historyUrl : "about:blank");
    }

    @Implementation
    protected PrintDocumentAdapter createPrintDocumentAdapter(String documentName) {
        return new TextPrintAdapter(documentName, html);
    }

    @Implementation
    protected PrintDocumentAdapter createPrintDocumentAdapter() {
        return createPrintDocumentAdapter("document");
    }

    /** The page's text as the print adapter writes it. */
    public String getText() {
        return toText(html);
    }

    private void open(String page, String url) {
        html = page;
        List<String> ids = new ArrayList<>();
        for (Matcher m = ID.matcher(page); m.find(); ) {
            // Each id becomes a single-quoted JavaScript string with any single quotes removed so
            // it cannot end the literal: id="a'b" gives 'ab'.
            ids.add("'" + m.group(1).replace("'", "") + "'");
        }
        Context cx = enter();
        try {
            // A new standard scope for each page, so globals from the previous page's scripts are
            // gone.
            scope = cx.initStandardObjects();
            for (Map.Entry<String, Object> entry : interfaces.entrySet()) {
                // javaToJS wraps each Java object so scripts call its public methods under the
                // interface name.
                ScriptableObject.putProperty(scope, entry.getKey(), Context.javaToJS(entry.getValue(), scope));
            }
        } finally {
            Context.exit();
        }
        // The document object is defined first so the page's scripts can use it at top level.
        run(String.format(DOCUMENT, ids), url);
        for (Matcher m = SCRIPT.matcher(page); m.find(); ) {
            run(m.group(1), url);
        }
        // Posted, so the client callbacks arrive after open returns and after all scripts ran.
        later(() -> {
            WebViewClient client = getWebViewClient();
            if (client != null) {
                client.onPageStarted(webView, url, null);
                client.onPageFinished(webView, url);
            }
        });
    }

    private void run(String script, String url) {
        if (scope == null) {
            return;
        }
        Context cx = enter();
        try {
            // Error line numbers count from 1 within the script text. A RhinoException is printed
            // and swallowed, so later scripts and the page callbacks still run.
            cx.evaluateString(scope, script, url, 1, null);
        } catch (RhinoException e) {
            System.err.println("WebView script error: " + e.getMessage());
        } finally {
            Context.exit();
        }
    }

    private static Context enter() {
        Context cx = Context.enter();
        // ES6 syntax is accepted, and optimization level -1 selects Rhino's interpreted mode.
        cx.setLanguageVersion(Context.VERSION_ES6);
        cx.setOptimizationLevel(-1);
        return cx;
    }

    private static void later(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static String read(String url) {
        String asset = "file:///android_asset/";
        if (!url.startsWith(asset)) {
            return "";
        }
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(url.substring(asset.length()))) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    static String toText(String html) {
        // Script, style and head blocks are dropped. A space is put before any span tag that
        // mentions float, each cell end gains a space, and each row end gains a line break, so
        // <tr><td>AC</td><td>18</td></tr> reads as "AC 18" on its own line.
        String body = html.replaceAll("(?is)<(script|style|head)\\b[^>]*>.*?</\\1>", " ")
                .replaceAll("(?i)<span[^>]*float", " $0").replaceAll("(?i)</t[dh]>", " </td>").replaceAll("(?i)</tr>", "<br></tr>");
        return Html.fromHtml(body, Html.FROM_HTML_MODE_LEGACY).toString();
    }

    /** Writes the page's text on A4-sized (or the asked media's) pages. */
    private static class TextPrintAdapter extends PrintDocumentAdapter {
        private final String name;
        private final String html;
        /**
         * Null until onLayout runs; onWrite then falls back to A4.
         */
        private PrintAttributes attributes;

        TextPrintAdapter(String name, String html) {
            this.name = name;
            this.html = html;
        }

        @Override
        public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancel,
                             LayoutResultCallback callback, Bundle extras) {
            attributes = newAttributes;
            // Layout always reports the content as changed and sets no page count.
            callback.onLayoutFinished(new PrintDocumentInfo.Builder(name)
                    .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).build(), true);
        }

        @Override
        public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancel,
                            WriteResultCallback callback) {
            // Written later, as the system WebView writes, and reported on the main thread.
            new Handler(Looper.getMainLooper()).post(() -> {
                try {
                    // The whole text is written from the HTML given at creation, and ALL_PAGES is
                    // reported back.
                    byte[] pdf = writePdf(toText(html), attributes == null ? null : attributes.getMediaSize());
                    FileOutputStream out = new FileOutputStream(destination.getFileDescriptor());
                    out.write(pdf);
                    out.flush();
                    callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
                } catch (IOException e) {
                    callback.onWriteFailed(e.getMessage());
                }
            });
        }
    }

    private static byte[] writePdf(String text, PrintAttributes.MediaSize media) throws IOException {
        // MediaSize is in thousandths of an inch and PDF units are 1/72 inch, so the size is mils
        // × 72 / 1000: 8500 mils gives 612 points.
        PDRectangle size = media == null ? PDRectangle.A4
                : new PDRectangle(media.getWidthMils() * 72f / 1000, media.getHeightMils() * 72f / 1000);
        PDType1Font font = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
        // Lines are 13 points apart inside 40-point margins. On A4 (about 595 × 842 points) the
        // text width is about 515, and a page holds lines from y 802 down to 46, which is 59
        // lines.
        float fontSize = 10, leading = 13, margin = 40, width = size.getWidth() - 2 * margin;
        try (PDDocument document = new PDDocument()) {
            PDPageContentStream stream = null;
            float y = 0;
            for (String line : wrap(text, font, fontSize, width)) {
                // A page starts for the first line and whenever y has dropped below the bottom
                // margin; the previous content stream is closed before the next page's stream
                // opens.
                if (stream == null || y < margin) {
                    if (stream != null) {
                        stream.close();
                    }
                    PDPage page = new PDPage(size);
                    document.addPage(page);
                    stream = new PDPageContentStream(document, page);
                    stream.setFont(font, fontSize);
                    y = size.getHeight() - margin;
                }
                stream.beginText();
                stream.newLineAtOffset(margin, y);
                stream.showText(line);
                stream.endText();
                y -= leading;
            }
            if (stream != null) {
                stream.close();
            } else {
                // Text made only of line breaks yields no lines, because split drops trailing
                // empty strings; a blank page is added so the PDF still has one page.
                document.addPage(new PDPage(size));
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            document.save(out);
            return out.toByteArray();
        }
    }

    /** The text's lines, broken at spaces to fit the width, with characters the font lacks left out. */
    private static List<String> wrap(String text, PDType1Font font, float fontSize, float width) throws IOException {
        List<String> lines = new ArrayList<>();
        // Trailing blank lines are dropped by split, while blank lines between paragraphs stay as
        // empty lines.
        for (String paragraph : text.split("\n")) {
            StringBuilder line = new StringBuilder();
            // A word wider than the whole width still goes on a line of its own, unbroken.
            for (String word : printable(font, paragraph).trim().split(" +")) {
                String next = line.length() == 0 ? word : line + " " + word;
                // Font widths are in thousandths of the font size, hence /1000 × fontSize; the
                // length check keeps the first word on an empty line even when it is too wide.
                if (line.length() > 0 && font.getStringWidth(next) / 1000 * fontSize > width) {
                    lines.add(line.toString());
                    line = new StringBuilder(word);
                } else {
                    line = new StringBuilder(next);
                }
            }
            lines.add(line.toString());
        }
        return lines;
    }

    private static String printable(PDType1Font font, String text) throws IOException {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            // Any whitespace or Unicode space character, such as a tab or a no-break space,
            // becomes an ASCII space, so the split on spaces in wrap breaks on it.
            char c = Character.isWhitespace(text.charAt(i)) || Character.isSpaceChar(text.charAt(i)) ? ' ' : text.charAt(i);
            try {
                // encode throws IllegalArgumentException for a character outside the font's
                // encoding, so only characters it accepts reach showText.
                font.encode(String.valueOf(c));
                out.append(c);
            } catch (IllegalArgumentException e) {
                // not in the font's encoding: left out
            }
        }
        return out.toString();
    }
}

package com.belsatro.pathbuilder2e;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as the launcher does, on a phone-sized screen, and plays the script of user actions
 * named by -Dapp.script (see the README), printing what the top window shows after each step. Not a
 * test: run it with mvn -B test -Dtest=AppHost -Dapp.script=FILE.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp", shadows = {ShadowScriptWebView.class, ShadowImagesMedia.class})
public class AppHost {

    @Test
    public void run() throws Exception {
        String script = System.getProperty("app.script", "");
        List<String> lines = script.isEmpty() ? Collections.emptyList() : Files.readAllLines(Paths.get(script));
        UiDriver ui = new UiDriver(AppTestSupport.startApp());
        ui.settle();
        System.out.print("== start\n" + ui.describe());
        for (String line : lines) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            try {
                System.out.print("== " + line + "\n" + step(ui, line));
            } catch (RuntimeException e) {
                System.out.print("== " + line + "\nfailed: " + e + "\n" + ui.describe());
                throw e;
            }
        }
    }

    private static String step(UiDriver ui, String line) throws Exception {
        String[] words = line.split("\\s+", 2);
        String rest = words.length > 1 ? words[1] : "";
        String[] target = splitTarget(rest);
        String shot = "";
        switch (words[0]) {
            case "tap": ui.tap(rest); break;
            case "longtap": ui.longTap(rest); break;
            case "type": ui.type(target[0], UiDriver.unquote(target[1])); break;
            case "spin": ui.spin(target[0], UiDriver.unquote(target[1])); break;
            case "swipe": ui.swipe(target[0], Float.parseFloat(target[1])); break;
            case "menu": ui.menu(UiDriver.unquote(rest)); break;
            case "back": ui.back(); break;
            case "wait": ui.waitFor(Long.parseLong(rest)); break;
            case "answer":
                if (rest.startsWith("account ")) ui.answerAccount(rest.substring("account ".length()).trim());
                else ui.answer(rest.equals("cancel") ? null : new File(rest));
                break;
            case "link": ui.link(rest); break;
            case "gm": ui.gm(fields(rest)); break;
            case "shot": shot = "screenshot: " + ui.shot(new File("target/shots", rest)) + "\n"; break;
            case "restart": ui.activity = AppTestSupport.restartApp(); ui.settle(); break;
            default: throw new IllegalArgumentException("unknown command: " + words[0]);
        }
        return ui.describe() + shot;
    }

    /** The target (a word, or a text in double quotes, either with "#N" after it) and what follows it. */
    private static String[] splitTarget(String rest) {
        int end = rest.startsWith("\"") ? rest.indexOf('"', 1) + 1 : 0;
        Matcher target = Pattern.compile("(\\S*)\\s*(.*)").matcher(rest.substring(end));
        target.matches();
        return new String[] {rest.substring(0, end) + target.group(1), target.group(2)};
    }

    /** The FIELD=VALUE pairs, in order; a value may be a text in double quotes. */
    private static Map<String, String> fields(String rest) {
        Map<String, String> fields = new LinkedHashMap<>();
        Matcher field = Pattern.compile("([^\\s=]+)=(\"[^\"]*\"|\\S*)").matcher(rest);
        while (field.find()) {
            fields.put(field.group(1), UiDriver.unquote(field.group(2)));
        }
        return fields;
    }
}

package com.belsatro.pathbuilder2e;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.database.FirebaseDatabase;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plays a user's actions on the running app: finds views in the top window, as the user reaches them, taps,
 * types, picks spinner entries and menu items, drags, presses Back, answers pickers, opens links, writes
 * the GM's updates, waits, takes screenshots, and describes what the top window shows. Used by AppHost and the tests.
 */
public class UiDriver {

    public MainActivity activity;
    private ShadowActivity.IntentForResult lastPicker;
    /** A list row found as its adapter makes it, when its list did not lay it out. */
    private View row;
    private View rowList;
    private int rowPosition;
    private int toasts = ShadowToast.shownToastCount();
    private int dialogs = ShadowDialog.getShownDialogs().size();
    private Bitmap frame;

    public UiDriver(MainActivity activity) {
        this.activity = activity;
    }

    /** Starts the app and makes a new character from the front page, as the user does: the sheet's Build page shows. */
    public static UiDriver newCharacter() {
        UiDriver ui = new UiDriver(AppTestSupport.startApp());
        ui.tap("New Character");
        ui.tap("Build");
        return ui;
    }

    /** A new character of the class, on its Build page. */
    public static UiDriver newCharacter(String className) {
        UiDriver ui = newCharacter();
        ui.tap("Class");
        ui.tap(className);
        ui.tap("Finished");
        return ui;
    }

    /** The text of the shown TextView "@id_name" or text. */
    public String text(String target) {
        return ((TextView) find(target)).getText().toString();
    }

    /** The root views of the shown windows, topmost first. */
    public List<View> windows() {
        List<View> roots = new ArrayList<>();
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        for (String name : global.getViewRootNames()) {
            View root = global.getRootView(name);
            if (root != null && root.isAttachedToWindow() && root.isShown()) {
                roots.add(0, root);
            }
        }
        return roots;
    }

    public View top() {
        return windows().get(0);
    }

    /**
     * The shown view the target names in the top window (the showing alert, dialog or popup, else the
     * activity), as the user sees it: "@id_name", a text (also a field's hint; in double quotes it may hold
     * spaces) or "@parent_id/N", the Nth shown child of that view; "#N" after any of them picks the Nth
     * match in screen order. Null if the top window does not show it.
     */
    public View find(String target) {
        return find(top(), target);
    }

    /** The shown view under root (itself included) that the target names, read as find(String) reads it; else null. */
    public View find(View root, String target) {
        return find(root, new Target(target));
    }

    private View find(View root, Target target) {
        List<View> found = new ArrayList<>();
        collect(root, target, target.index, found, null);
        return found.size() >= target.index ? found.get(target.index - 1) : null;
    }

    public void tap(String target) {
        click(target, false);
    }

    public void longTap(String target) {
        click(target, true);
    }

    public void type(String target, String text) {
        View view = require(target);
        if (!(view instanceof EditText)) {
            throw new IllegalStateException(target + " is no text field");
        }
        view.requestFocus();
        ((EditText) view).setText(text);
        settle();
    }

    public void spin(String target, String entry) {
        View view = require(target);
        while (view != null && !(view instanceof Spinner)) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            throw new IllegalStateException(target + " is no spinner");
        }
        Spinner spinner = (Spinner) view;
        StringBuilder entries = new StringBuilder();
        for (int i = 0; i < spinner.getCount(); i++) {
            View entryView = spinner.getAdapter().getView(i, null, spinner);
            if (find(entryView, new Target(entry, 0, 1)) != null) {
                spinner.setSelection(i);
                settle();
                return;
            }
            describe(entryView, entries);
        }
        throw new IllegalStateException("no entry " + entry + " in " + target + ", only:\n" + entries);
    }

    /** Picks an item of the showing popup menu, else of the drawer's menu. */
    public void menu(String title) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        boolean drawerMenu = popup == null || !shadowOf(popup).isShowing();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        if (drawerMenu && top() != activity.getWindow().getDecorView()) {
            throw new IllegalStateException("the drawer is under " + windowName(top()));
        }
        if (drawerMenu && !drawer.isDrawerOpen(GravityCompat.START)) {
            // As the user does: the drawer opens before its item is picked (some items act once it closes).
            drawer.openDrawer(GravityCompat.START);
            settle();
        }
        Menu menu = drawerMenu ? ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu() : popup.getMenu();
        MenuItem item = findItem(menu, title);
        if (item == null) {
            throw new IllegalStateException("no menu item " + title);
        }
        menu.performIdentifierAction(item.getItemId(), 0);
        if (popup != null) {
            popup.dismiss();
        }
        settle();
    }

    /**
     * A finger's horizontal drag of dx dp across the target, from its middle: down, a move each frame, a
     * rest, then up, as touch events through the target's window.
     */
    public void swipe(String target, float dx) {
        View view = require(target);
        View root = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        float distance = dx * view.getResources().getDisplayMetrics().density;
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            frame();
            root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + distance * step / 10, y, 0));
        }
        // The finger rests a moment (0.3 s) where it is before it lifts, so the drag ends there (no fling).
        for (int i = 0; i < 19; i++) {
            frame();
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + distance, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + distance, y, 0));
        settle();
    }

    /** Opens the link as tapping it in another app does: the app comes back to the front with it. */
    public void link(String url) {
        activity = AppTestSupport.openLink(url);
        settle();
    }

    /**
     * Writes one update to the connected character's node for the GM's game in the realtime database, as
     * the GM's tool does: signed with the GM's ID as lastAuthor, with the fields given (whole numbers and
     * true/false as such, else text).
     */
    public void gm(Map<String, String> fields) {
        String gmID = activity.managerFirebaseMk2.connectedGMID;
        String firebaseID = activity.characterBuild.getCharacterData().getfirebaseID();
        if (gmID == null || firebaseID == null) {
            throw new IllegalStateException("the character is not connected to a GM");
        }
        Map<String, Object> update = new HashMap<>();
        update.put("lastAuthor", gmID);
        for (Map.Entry<String, String> field : fields.entrySet()) {
            String value = field.getValue();
            update.put(field.getKey(), value.matches("-?\\d+") ? (Object) Long.parseLong(value)
                    : value.equals("true") || value.equals("false") ? (Object) Boolean.parseBoolean(value) : value);
        }
        FirebaseDatabase.getInstance().getReference().child("gms/" + gmID + "/" + firebaseID).updateChildren(update);
        settle();
    }

    /** The real Back: the top dialog's or popup's, else the activity's. */
    public void back() {
        View root = top();
        Dialog dialog = dialogOf(root);
        if (root == activity.getWindow().getDecorView()) {
            activity.onBackPressed();
        } else if (dialog != null) {
            dialog.onBackPressed();
        } else {
            root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        settle();
    }

    /** Replies to the latest picker the app started with the file, or cancels it (file null). */
    public void answer(File file) {
        reply(file == null ? null : new Intent().setData(Uri.fromFile(file.getAbsoluteFile())));
    }

    /** Replies to the latest sign-in the app started by choosing the account named (an e-mail address). */
    public void answerAccount(String name) {
        reply(new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, name));
    }

    /** Replies to the latest picker the app started with the data, or cancels it (data null). */
    private void reply(Intent data) {
        // Robolectric hands out the newest start first: that is the picker; older ones (a share chooser) are dropped.
        for (ShadowActivity.IntentForResult next; (next = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            lastPicker = lastPicker == null ? next : lastPicker;
        }
        if (lastPicker == null) {
            throw new IllegalStateException("no picker was started");
        }
        shadowOf(activity).receiveResult(lastPicker.intent, data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
        lastPicker = null;
        settle();
    }

    /** Lets the app run for the time given, a frame at a time. */
    public void waitFor(long millis) {
        for (long t = 0; t < millis; t += 16) {
            frame();
        }
        settle();
    }

    public void settle() {
        for (int i = 0; i < 20; i++) {
            frame();
        }
    }

    /** A PNG of the top window. */
    public File shot(File file) throws IOException {
        View root = top();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** What the top window shows, then any new toast, alert and started activity. */
    public String describe() {
        StringBuilder out = new StringBuilder();
        View root = top();
        out.append("[").append(windowName(root)).append("]\n");
        describe(root, out);
        int count = ShadowToast.shownToastCount();
        if (count > toasts) {
            out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
            toasts = count;
        }
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (; dialogs < shown.size(); dialogs++) {
            View message = shown.get(dialogs).findViewById(android.R.id.message);
            if (message instanceof TextView) {
                out.append("alert: ").append(((TextView) message).getText().toString().replace('\n', ' ')).append('\n');
            }
        }
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            out.append("started: ").append(describe(intent)).append('\n');
        }
        return out.toString();
    }

    /** All texts shown in the top window, one a line. */
    public String texts() {
        StringBuilder out = new StringBuilder();
        describe(top(), out);
        return out.toString();
    }

    private void click(String target, boolean longClick) {
        View view = require(target);
        View clickable = view;
        while (!(longClick ? clickable.isLongClickable() : clickable.isClickable())) {
            ViewParent parent = clickable.getParent();
            if (parent instanceof AdapterView && !(parent instanceof Spinner)) {
                itemClick((AdapterView<?>) parent, clickable, ((AdapterView<?>) parent).getPositionForView(clickable), longClick);
                return;
            }
            if (clickable == row && rowList instanceof AdapterView) {
                itemClick((AdapterView<?>) rowList, row, rowPosition, longClick);
                return;
            }
            if (!(parent instanceof View)) {
                clickable = view;
                break;
            }
            clickable = (View) parent;
        }
        if (!clickable.isEnabled()) {
            throw new IllegalStateException(target + " is disabled");
        }
        clickable.requestRectangleOnScreen(new Rect(0, 0, clickable.getWidth(), clickable.getHeight()), true);
        if (longClick) {
            clickable.performLongClick();
        } else {
            clickable.performClick();
        }
        settle();
    }

    private void itemClick(AdapterView<?> list, View item, int position, boolean longClick) {
        long id = list.getAdapter().getItemId(position);
        if (!longClick) {
            list.performItemClick(item, position, id);
        } else if (list.getOnItemLongClickListener() != null) {
            list.getOnItemLongClickListener().onItemLongClick(list, item, position, id);
        }
        settle();
    }

    private View require(String target) {
        View view = find(target);
        if (view == null) {
            view = findInRows(target);
        }
        if (view == null) {
            throw new IllegalStateException("not shown: " + target);
        }
        return view;
    }

    /**
     * Finds the target among all rows of the top window's lists, as their adapters make them, and scrolls
     * its list to that row. Should the list not lay that row out, the row as its adapter makes it is used.
     */
    private View findInRows(String target) {
        Target parsed = new Target(target);
        List<View> found = new ArrayList<>();
        Map<View, RowPlace> places = new IdentityHashMap<>();
        collect(top(), parsed, parsed.index, found, places);
        if (found.size() < parsed.index) {
            return null;
        }
        View match = found.get(parsed.index - 1);
        RowPlace place = places.get(match);
        if (place == null) {
            return match;
        }
        List<View> inMade = new ArrayList<>();
        collect(place.made, parsed, Integer.MAX_VALUE, inMade, null);
        if (place.list instanceof AdapterView) {
            ((AdapterView<?>) place.list).setSelection(place.position);
        } else {
            ((RecyclerView) place.list).scrollToPosition(place.position);
        }
        settle();
        View shownRow = null;
        if (place.list instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) place.list;
            shownRow = list.getChildAt(place.position - list.getFirstVisiblePosition());
        } else {
            RecyclerView.ViewHolder holder = ((RecyclerView) place.list).findViewHolderForAdapterPosition(place.position);
            shownRow = holder == null ? null : holder.itemView;
        }
        if (shownRow != null) {
            List<View> inShown = new ArrayList<>();
            collect(shownRow, parsed, Integer.MAX_VALUE, inShown, null);
            if (inShown.size() > inMade.indexOf(match)) {
                return inShown.get(inMade.indexOf(match));
            }
        }
        row = place.made;
        rowList = place.list;
        rowPosition = place.position;
        return match;
    }

    @SuppressWarnings("unchecked")
    private static View makeRow(View list, int position) {
        if (list instanceof AdapterView) {
            return ((AdapterView<?>) list).getAdapter().getView(position, null, (ViewGroup) list);
        }
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) ((RecyclerView) list).getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder((RecyclerView) list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * Adds the views below view (itself included) that match the target, in screen order, until there are
     * limit of them. With places given, each list's rows are taken as its adapter makes them, all of them,
     * and where each match in a row lies goes to places.
     */
    private void collect(View view, Target target, int limit, List<View> found, Map<View, RowPlace> places) {
        if (view.getVisibility() != View.VISIBLE || found.size() >= limit) {
            return;
        }
        if (matches(view, target.base)) {
            List<View> children = view instanceof ViewGroup ? shownChildren((ViewGroup) view) : new ArrayList<>();
            if (target.child == 0) {
                found.add(view);
            } else if (children.size() >= target.child) {
                found.add(children.get(target.child - 1));
            }
        }
        if (places != null && ((view instanceof AdapterView && !(view instanceof Spinner)) || view instanceof RecyclerView)) {
            int count = view instanceof AdapterView ? ((AdapterView<?>) view).getCount()
                    : ((RecyclerView) view).getAdapter() == null ? 0 : ((RecyclerView) view).getAdapter().getItemCount();
            for (int i = 0; i < count && found.size() < limit; i++) {
                View made = makeRow(view, i);
                int before = found.size();
                collect(made, target, limit, found, null);
                for (int k = before; k < found.size(); k++) {
                    places.put(found.get(k), new RowPlace(view, i, made));
                }
            }
        } else if (view instanceof ViewGroup && !(view instanceof WebView)) {
            for (View child : shownChildren((ViewGroup) view)) {
                collect(child, target, limit, found, places);
            }
        }
    }

    private static boolean matches(View view, String target) {
        if (target.startsWith("@")) {
            return target.substring(1).equals(idName(view));
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            return target.equals(text.getText().toString().trim())
                    || (view instanceof EditText && text.getHint() != null && target.equals(text.getHint().toString().trim()));
        }
        return false;
    }

    /**
     * Children the user can see: on a pager only the current page, in a drawer layout no closed drawer, and
     * only the drawer once one lies fully open over the page.
     */
    private static List<View> shownChildren(ViewGroup group) {
        List<View> children = new ArrayList<>();
        boolean drawerOpen = false;
        for (int i = 1; group instanceof DrawerLayout && i < group.getChildCount(); i++) {
            View drawer = group.getChildAt(i);
            drawerOpen |= drawer.getVisibility() == View.VISIBLE && drawer.getWidth() > 0 && drawer.getLeft() >= 0 && drawer.getRight() <= group.getWidth();
        }
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getVisibility() != View.VISIBLE) {
                continue;
            }
            if (group instanceof ViewPager
                    && Math.round(child.getLeft() / (float) Math.max(1, group.getWidth())) != ((ViewPager) group).getCurrentItem()) {
                continue;
            }
            if (group instanceof DrawerLayout && (i > 0 ? !((DrawerLayout) group).isDrawerVisible(child) : drawerOpen)) {
                continue;
            }
            children.add(child);
        }
        return children;
    }

    private void describe(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = idName(view);
        StringBuilder line = new StringBuilder();
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            line.append('"').append(oneLine(text.getText())).append('"');
            if (view instanceof EditText && text.getHint() != null) {
                line.append(" hint \"").append(oneLine(text.getHint())).append('"');
            }
        } else if (view instanceof WebView && !((ShadowScriptWebView) Shadow.extract(view)).getText().trim().isEmpty()) {
            line.append("web \"").append(oneLine(((ShadowScriptWebView) Shadow.extract(view)).getText())).append('"');
        }
        if (view instanceof CompoundButton || (view instanceof CheckedTextView && ((CheckedTextView) view).getCheckMarkDrawable() != null)) {
            line.append(((Checkable) view).isChecked() ? " [checked]" : " [unchecked]");
        }
        boolean hasText = line.length() > 0 && !line.toString().startsWith("\"\"");
        if (hasText || view instanceof EditText || (id != null && view.isClickable())) {
            out.append("  ").append(id == null ? "" : "@" + id + " ").append(line.length() == 0 ? "(button)" : line);
            if (!view.isEnabled()) {
                out.append(" [disabled]");
            }
            out.append('\n');
        }
        if (view instanceof ViewGroup && !(view instanceof WebView)) {
            for (View child : shownChildren((ViewGroup) view)) {
                describe(child, out);
            }
        }
    }

    private String windowName(View root) {
        if (root == activity.getWindow().getDecorView()) {
            return activity.getClass().getSimpleName();
        }
        DialogFragment fragment = dialogFragmentOf(activity.getSupportFragmentManager(), root);
        if (fragment != null) {
            return fragment.getClass().getSimpleName();
        }
        Dialog dialog = dialogOf(root);
        return dialog != null ? dialog.getClass().getSimpleName() : "popup";
    }

    private static DialogFragment dialogFragmentOf(FragmentManager manager, View root) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null
                    && ((DialogFragment) fragment).getDialog().getWindow().getDecorView() == root) {
                return (DialogFragment) fragment;
            }
            DialogFragment inner = fragment.isAdded() ? dialogFragmentOf(fragment.getChildFragmentManager(), root) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    private static Dialog dialogOf(View root) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.getWindow() != null && dialog.getWindow().peekDecorView() == root) {
                return dialog;
            }
        }
        return null;
    }

    private static MenuItem findItem(Menu menu, String title) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.isVisible() && item.getTitle() != null && title.equals(item.getTitle().toString())) {
                return item;
            }
            MenuItem inner = item.hasSubMenu() ? findItem(item.getSubMenu(), title) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    static String describe(Intent intent) {
        StringBuilder out = new StringBuilder(String.valueOf(intent.getAction()));
        if (intent.getType() != null) {
            out.append(" type=").append(intent.getType());
        }
        if (intent.getData() != null) {
            out.append(" data=").append(intent.getData()).append(" file=").append(intent.getData().getLastPathSegment());
        }
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                out.append(' ').append(key).append('=');
                if (value instanceof Intent) {
                    out.append('{').append(describe((Intent) value)).append('}');
                } else if (value instanceof Uri) {
                    out.append(value).append(" file=").append(((Uri) value).getLastPathSegment());
                } else {
                    out.append(value instanceof Object[] ? Arrays.toString((Object[]) value) : value);
                }
            }
        }
        return out.toString();
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String oneLine(CharSequence text) {
        String line = String.valueOf(text).trim().replaceAll("\\s*\n\\s*", " / ");
        return line.length() > 100 ? line.substring(0, 97) + "..." : line;
    }

    /** One frame: the shown windows are drawn (drawers, pagers and wheels move only then) and 16 ms pass. */
    private void frame() {
        View decor = activity.getWindow().getDecorView();
        if (decor.getWidth() > 0) {
            if (frame == null || frame.getWidth() != decor.getWidth() || frame.getHeight() != decor.getHeight()) {
                frame = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            }
            decor.draw(new Canvas(frame));
            for (View root : windows()) {
                if (root != decor) {
                    root.draw(new Canvas(frame));
                }
            }
        }
        AppTestSupport.idle(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    /** A target as a script writes it: base ("@id_name", text or "@parent_id"), child (N of "/N", 0 for none), index (N of "#N"). */
    private static final class Target {
        final String base;
        final int child;
        final int index;

        Target(String base, int child, int index) {
            this.base = base;
            this.child = child;
            this.index = index;
        }

        Target(String target) {
            Matcher numbered = Pattern.compile("(.+)#(\\d+)").matcher(target);
            index = numbered.matches() ? Integer.parseInt(numbered.group(2)) : 1;
            target = numbered.matches() ? numbered.group(1) : target;
            Matcher childOf = Pattern.compile("(@\\w+)/(\\d+)").matcher(target);
            child = childOf.matches() ? Integer.parseInt(childOf.group(2)) : 0;
            base = childOf.matches() ? childOf.group(1) : unquote(target);
            if (index < 1 || (childOf.matches() && child < 1)) {
                throw new IllegalArgumentException("counts start at 1: " + target);
            }
        }
    }

    /** Where a match in a list's rows lies: the list, the row's position and the row as the adapter made it. */
    private static final class RowPlace {
        final View list;
        final int position;
        final View made;

        RowPlace(View list, int position, View made) {
            this.list = list;
            this.position = position;
            this.made = made;
        }
    }

    /** The text without the double quotes around it, if it has them. */
    static String unquote(String text) {
        return text.length() >= 2 && text.startsWith("\"") && text.endsWith("\"") ? text.substring(1, text.length() - 1) : text;
    }
}

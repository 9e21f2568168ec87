/*
 * Shows classes and class archetypes for the character, lets the user pick one and applies it as
 * the main class or, when the dual-class argument is set, as the dual class. onCreate builds a map
 * from every class ID the class manager lists for the build, keeping those whose source passes
 * ManagerCopyright, and hands it to ListViewAdapterClasses. It then restores the adapter's current
 * selection and adds a filter menu. The adapter's category decides whether accept reads the
 * archetype selection or the plain class selection. Each apply path clears the old archetype,
 * activates the new class with finishedLoading held false, resets damage taken, refreshes the GUI
 * and autosaves.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerClasses;
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerCopyright;
import com.belsatro.pathbuilder2e.backend.data.managers.managerclasses.ClassInformation;
import com.belsatro.pathbuilder2e.navigation.DialogTemplate;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.adapters.ListViewAdapterClasses;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.dialogextras.DialogMenu;

import java.util.HashMap;

public class DialogClass extends DialogTemplate {

    /**
     * Bundle key read in onCreate to fill dualClass; callers set it to true to edit the dual class
     * instead of the main one.
     */
    public static final String ARGUMENT_DUAL_CLASS = "argumentDualClass";

    private ListView listView;
    private DialogMenu dialogMenu;
    /**
     * Holds the current selections and the active category; the list click listener, the filter
     * menu and accept all read or change it.
     */
    private ListViewAdapterClasses listViewAdapterClasses;

    /**
     * Routes accept to the dual-class methods when true.
     */
    private boolean dualClass = false;

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_fragment_class, container, false);
    }

    @Override
    public void onCreate() {
        // A missing key reads as false, so without the argument the dialog edits the main class.
        dualClass = getArguments().getBoolean(ARGUMENT_DUAL_CLASS);
        listView = this.rootView.findViewById(R.id.listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter records the tapped row as its current selection, which accept and
                // the help button read later.
                DialogClass.this.listViewAdapterClasses.onItemSelected(view,position);
            }
        });
        // Keyed by class ID, so each class appears once even if the manager lists an ID twice.
        HashMap<String, ClassInformation> hashMap = new HashMap<>();
        for (String id : dataControl.managerClasses.getListAllClassIDs(characterBuild)) {
            ClassInformation classInformation = dataControl.managerClasses.getNonNullClassInformation(characterBuild, id);
            try {
                if (ManagerCopyright.isEnabled(characterData, classInformation.src)) {
                    hashMap.put(id, classInformation);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                hashMap.put(id, classInformation);
            }
        }
        listViewAdapterClasses = new ListViewAdapterClasses(mainActivity, hashMap, dualClass);
        listView.setAdapter(listViewAdapterClasses);
        // Category 3 lines up with the fourth menu entry, "Class Archetypes", so the archetype
        // selection is restored there and the plain class selection otherwise.
        if(listViewAdapterClasses.category==3){
            setSelectionClassArchetype(listView,listViewAdapterClasses);
        }
        else{
            setSelection(listView, listViewAdapterClasses);
        }

        LinearLayout menuHolder = this.rootView.findViewById(R.id.layout_menu_holder);
        String[] items = new String[]{"All Classes", "Core", "Expanded"};
        // The archetype entry is added only when the adapter has at least one archetype row, so
        // menu index 3 exists only in that case.
        if(listViewAdapterClasses.listItemsClassArchetypes.size()>0){

            items = new String[]{"All Classes", "Core", "Expanded", "Class Archetypes"};
        }
        dialogMenu = new DialogMenu(mainActivity, items, listViewAdapterClasses.category,false) {
            @Override
            public void onMenuItemClicked(int menuID) {
                // Both selections are cleared before filtering, so pressing finished after
                // switching filters applies nothing until a new row is tapped.
                DialogClass.this.listViewAdapterClasses.currentSelection = null;
                DialogClass.this.listViewAdapterClasses.currentSelectionSortableClassArchetype = null;
                DialogClass.this.listViewAdapterClasses.filter(menuID);
            }
        };
        menuHolder.addView(dialogMenu.layout);

        LinearLayout buttonFinished = this.rootView.findViewById(R.id.button_finished);
        buttonFinished.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogClass.this.accept();
            }
        });
        LinearLayout buttonCancel = this.rootView.findViewById(R.id.button_cancel);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogClass.this.dismiss();
            }
        });
        LinearLayout buttonHelp = this.rootView.findViewById(R.id.button_prd);
        buttonHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Does nothing while no plain class is selected; any exception from opening
                    // the browser is only printed.
                    if (DialogClass.this.listViewAdapterClasses.currentSelection != null)
                        DialogClass.this.mainActivity.openBrowser(DialogClass.this.listViewAdapterClasses.currentSelection.url);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

            }
        });
    }

    /**
     * Applies the selection that matches the adapter's category, then always dismisses. If the
     * category has no selection, nothing changes: in category 3 with only a plain class selected,
     * accept just closes the dialog.
     */
    public void accept() {
        if(listViewAdapterClasses.category == 3) {
            if (this.listViewAdapterClasses.currentSelectionSortableClassArchetype != null) {
                if (this.dualClass) {
                    this.setNewDualClassWithArchetype(this.listViewAdapterClasses.currentSelectionSortableClassArchetype);
                } else {
                    this.setNewClassWithArchetype(this.listViewAdapterClasses.currentSelectionSortableClassArchetype);
                }
            }
        }
        else {
            if (this.listViewAdapterClasses.currentSelection != null) {
                if (this.dualClass) {
                    this.setNewDualClass();
                } else {
                    this.setNewClass();
                }
            }
        }
        this.dismiss();
    }
    /**
     * Order matters: the old archetype is deactivated before the new class is activated, and the
     * new archetype is activated after it with the dual flag false. finishedLoading stays false
     * across these calls. Damage taken is then reset, play ability scores refreshed, the GUI told
     * of the change and the character autosaved. If the class and archetype are both unchanged,
     * the method only logs an error.
     */
    private void setNewClassWithArchetype(ManagerClasses.SortableClassArchetype sortableClassArchetype){
        if (isDifferentClassOrArchetype(sortableClassArchetype)) {
            mainActivity.finishedLoading = false;
            if (characterData.getClassArchetype() != null) {
                dataControl.managerClasses.activateClassArchetype(false, characterBuild, characterData.getClassArchetype(),false);
            }
            dataControl.managerClasses.activateNewClass(characterBuild, sortableClassArchetype.getClassInformation().id);
            dataControl.managerClasses.activateClassArchetype(true, characterBuild, sortableClassArchetype.getFeatInformation().id,false);
            mainActivity.finishedLoading = true;
            characterData.setDamageTaken(0);
            characterBuild.setFreshPlayReportAbilityScores(dataControl);
            mainActivity.getGuiUpdateControl().onClassChanged(characterBuild);
            mainActivity.autoSave();
        }else{
            Log.e("Pathbuilder 2e", "WAS NOT DIFFERENT CLASS WITH ARCHETYPE");
        }

    }
    /**
     * Mirrors the main-class archetype path using activateDualClass and the dual flag true; when
     * nothing differs, it returns without logging.
     */
    private void setNewDualClassWithArchetype(ManagerClasses.SortableClassArchetype sortableClassArchetype){
        if (isDifferentClassOrArchetypeDual(sortableClassArchetype)) {
            mainActivity.finishedLoading = false;
            if (characterData.getClassArchetypeDual() != null) {
                dataControl.managerClasses.activateClassArchetype(false, characterBuild, characterData.getClassArchetypeDual(),true);
            }
            dataControl.managerClasses.activateDualClass(characterBuild, sortableClassArchetype.getClassInformation().id);
            dataControl.managerClasses.activateClassArchetype(true, characterBuild, sortableClassArchetype.getFeatInformation().id,true);
            mainActivity.finishedLoading = true;
            characterData.setDamageTaken(0);
            characterBuild.setFreshPlayReportAbilityScores(dataControl);
            mainActivity.getGuiUpdateControl().onClassChanged(characterBuild);
            mainActivity.autoSave();
        }

    }
    /**
     * True when the character has no archetype yet, or when either the class name or the archetype
     * feat ID differs. For example, class X with archetype A gives false on selecting X with A,
     * and true on selecting X with B.
     */
    private boolean isDifferentClassOrArchetype(ManagerClasses.SortableClassArchetype sortableClassArchetype) {
        if (characterData.getClassArchetype() == null) {
            return true;
        }
        if (!(characterData.getClassName().equals(sortableClassArchetype.getClassInformation().id)
                && (characterData.getClassArchetype().equals(sortableClassArchetype.getFeatInformation().id)))) {
            return true;
        }
        return false;
    }
    /**
     * Same test against the dual class and dual archetype, which also returns true when no dual
     * class is set.
     */
    private boolean isDifferentClassOrArchetypeDual(ManagerClasses.SortableClassArchetype sortableClassArchetype) {
        if (characterData.getClassArchetypeDual() == null) {
            return true;
        }
        if(characterData.getDualClass()==null){
            return true;
        }
        if (!(characterData.getDualClass().equals(sortableClassArchetype.getClassInformation().id)
                && (characterData.getClassArchetypeDual().equals(sortableClassArchetype.getFeatInformation().id)))) {
            return true;
        }
        return false;
    }
    /**
     * A plain class choice drops any existing archetype by deactivating it before the new class is
     * activated.
     */
    private void setNewClass() {
        if (isDifferentClass()) {
            mainActivity.finishedLoading = false;
            if (characterData.getClassArchetype() != null) {
                dataControl.managerClasses.activateClassArchetype(false, characterBuild, characterData.getClassArchetype(),false);
            }
            dataControl.managerClasses.activateNewClass(characterBuild, listViewAdapterClasses.currentSelection.id);
            mainActivity.finishedLoading = true;
            characterData.setDamageTaken(0);
            mainActivity.getGuiUpdateControl().onClassChanged(characterBuild);
            mainActivity.autoSave();
        }
    }
    private void setNewDualClass() {
        if (isDifferentClassDual()) {

            mainActivity.finishedLoading = false;
            if (characterData.getClassArchetypeDual() != null) {
                dataControl.managerClasses.activateClassArchetype(false, characterBuild, characterData.getClassArchetypeDual(),true);
            }
            dataControl.managerClasses.activateDualClass(characterBuild, listViewAdapterClasses.currentSelection.id);
            mainActivity.finishedLoading = true;
            characterData.setDamageTaken(0);
            mainActivity.getGuiUpdateControl().onClassChanged(characterBuild);
            mainActivity.autoSave();
        }
    }



    /**
     * An existing archetype counts as a difference, so choosing the same base class still strips
     * the archetype. Otherwise, the stored class name is compared with the selected ID.
     */
    private boolean isDifferentClass() {
        if (characterData.getClassArchetype() != null) {
            return true;
        }
        if (!characterData.getClassName().equals(listViewAdapterClasses.currentSelection.id)) {
            return true;
        }
        return false;
    }

    /**
     * Returns false when no dual class is set, so a plain dual-class choice is applied only when a
     * dual class already exists. After that, the checks match isDifferentClass.
     */
    private boolean isDifferentClassDual() {
        if (characterData.getDualClass() == null) {
            return false;
        }
        if (characterData.getClassArchetypeDual() != null) {
            return true;
        }
        if (!characterData.getDualClass().equals(listViewAdapterClasses.currentSelection.id)) {
            return true;
        }
        return false;
    }

    /**
     * Restores the highlight by scrolling to the row and checking it, then calls performItemClick
     * with a freshly built row view. The click listener set in onCreate then forwards it to the
     * adapter's onItemSelected.
     */
    public void setSelection(ListView listView, ListViewAdapterClasses listViewAdapterClasses) {
        if (listViewAdapterClasses.currentSelection != null) {
            int position = listViewAdapterClasses.getPositionOfItem(listViewAdapterClasses.currentSelection);
            listView.requestFocusFromTouch();
            listView.setSelection(position);
            listView.setItemChecked(position, true);
            listView.performItemClick(listView.getAdapter().getView(position, null, null), position, listView.getAdapter().getItemId(position));
        }
    }
    /**
     * Same restoration for the archetype selection, with the row position taken from the archetype
     * lookup.
     */
    public void setSelectionClassArchetype(ListView listView, ListViewAdapterClasses listViewAdapterClasses) {
        if (listViewAdapterClasses.currentSelectionSortableClassArchetype != null) {
            int position = listViewAdapterClasses.getPositionOfItemSortableClassArchetype(listViewAdapterClasses.currentSelectionSortableClassArchetype);
            listView.requestFocusFromTouch();
            listView.setSelection(position);
            listView.setItemChecked(position, true);
            listView.performItemClick(listView.getAdapter().getView(position, null, null), position, listView.getAdapter().getItemId(position));
        }
    }

}

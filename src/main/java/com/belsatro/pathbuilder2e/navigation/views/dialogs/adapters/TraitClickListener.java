package com.belsatro.pathbuilder2e.navigation.views.dialogs.adapters;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belsatro.pathbuilder2e.MainActivity;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogTrait;

/**
 * Click handler for trait chips (TextViews holding a trait's name). Opens DialogTrait for the
 * trait. A chip with a value, such as "Deadly d10" or "Versatile P", is looked up by dropping
 * trailing words until a known trait name is left; a chip naming no known trait does nothing.
 */
public class TraitClickListener implements View.OnClickListener {

    private MainActivity mainActivity;

    public TraitClickListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        String traitName = ((TextView) view).getText().toString().trim();
        while (!mainActivity.getDataControl().managerWeapons.hashMapTraitWeapons.containsKey(traitName)) {
            int lastSpace = traitName.lastIndexOf(' ');
            if (lastSpace <= 0) return;
            traitName = traitName.substring(0, lastSpace);
        }
        DialogTrait dialogTrait = new DialogTrait();
        Bundle bundle = new Bundle();
        bundle.putString(DialogTrait.ARGUMENT_TRAIT, traitName);
        dialogTrait.setArguments(bundle);
        mainActivity.openDialogFragment(dialogTrait, "dialogTrait");
    }
}

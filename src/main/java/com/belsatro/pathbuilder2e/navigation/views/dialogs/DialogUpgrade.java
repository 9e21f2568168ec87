/*
 * Offers the purchase that removes ads. If mainActivity has no product detail for it, the dialog
 * closes and an alert says purchases are unavailable. Otherwise the reference button is hidden and
 * the finished button becomes an upgrade button that calls removeAds. A cancel button just closes.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.navigation.DialogTemplate;

public class DialogUpgrade extends DialogTemplate {
    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_fragment_upgrade, container, false);
    }
    
    @Override
    public void onCreate() {
        // Returning here skips all button setup, so the dialog is only dismissed and the alert is
        // shown.
        if (mainActivity.productDetailRemoveAds == null) {
            dismiss();
            mainActivity.showInformationAlert("Purchases have not been enabled. Please try again later.");
            return;
        }

        ((LinearLayout) rootView.findViewById(R.id.button_prd)).setVisibility(View.GONE);
        // Finish button becomes the upgrade button
        LinearLayout layoutButtonFinish = (LinearLayout) rootView.findViewById(R.id.button_finished);
        ((TextView) layoutButtonFinish.getChildAt(0)).setText(mainActivity.upgradePrice != null ? "Upgrade (" + mainActivity.upgradePrice + ")" : "Upgrade");
        // The label above shows the price when mainActivity has one: a price string p gives
        // "Upgrade (p)", and a null price gives plain "Upgrade".
        layoutButtonFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    mainActivity.removeAds();
                    dismiss();
                }
                catch (IllegalArgumentException exception) {
                    exception.printStackTrace();
                }
            }
        });
        // Cancel
        ((LinearLayout) rootView.findViewById(R.id.button_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}

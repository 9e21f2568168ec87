/*
 * Dialog that shows one coin amount of the character, chosen by an integer argument, and lets the
 * user either overwrite it or add a signed adjustment. The header and starting text come from the
 * matching getter. The set button parses the main text field and calls the matching setter, while
 * the adjust button parses a second field and applies it only if the result stays at or above
 * zero. Both paths end in onFinished(), which refreshes the gear screen's money buttons, autosaves
 * and closes; parse failures show a toast and leave the dialog open.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.navigation.DialogTemplate;
import com.belsatro.pathbuilder2e.navigation.views.FragmentGear;

public class DialogCurrency extends DialogTemplate
{
    /**
     * Values passed under ARGUMENT_CURRENCY_TYPE; a missing argument reads as 0 from the Bundle,
     * which selects copper, as does any value outside 1 to 3 when the header and amount are
     * chosen.
     */
    public static final int CURRENT_TYPE_CP = 0;
    public static final int CURRENT_TYPE_SP = 1;
    public static final int CURRENT_TYPE_GP = 2;
    public static final int CURRENT_TYPE_PP = 3;

    public static final String ARGUMENT_CURRENCY_TYPE = "argumentCurrencyType";

    @Override
    public View getRootView(LayoutInflater layoutInflater, ViewGroup container)
    {
        return layoutInflater.inflate(R.layout.dialog_fragment_currency,container,false);
    }

    @Override
    public void onCreate()
    {
        // Final so the click listeners below can read it.
        final int currentType = getArguments().getInt(ARGUMENT_CURRENCY_TYPE);

        final EditText edittext = rootView.findViewById(R.id.edittext);
        if (getArguments().containsKey("argumentAdditionalInfoExisting"))
            edittext.setText(getArguments().getString("argumentAdditionalInfoExisting"));

        // Copper is the default, replaced only when the type matches silver, gold or platinum.
        String headerText = "Copper Pieces";
        int currencyAmount = characterData.getCopper();
        if (currentType == CURRENT_TYPE_SP)
        {
            currencyAmount = characterData.getSilver();
            headerText = "Silver Pieces";
        }
        else if (currentType == CURRENT_TYPE_GP)
        {
            currencyAmount = characterData.getGold();
            headerText = "Gold Pieces";
        }
        else if (currentType == CURRENT_TYPE_PP)
        {
            currencyAmount = characterData.getPlatinum();
            headerText = "Platinum Pieces";
        }

        // The field always starts with the current amount as plain digits.
        edittext.setText(Integer.toString(currencyAmount));

        TextView textViewHeader = rootView.findViewById(R.id.textview_header);
        textViewHeader.setText(headerText);

        LinearLayout button_cancel = rootView.findViewById(R.id.button_cancel);
        button_cancel.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                dismiss();
            }
        });

        LinearLayout button_set = rootView.findViewById(R.id.button_set);
        button_set.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Looked up again here; it is the same field as the outer edittext.
                EditText edittext = rootView.findViewById(R.id.edittext);
                String currencyAmount = edittext.getText().toString();

                try
                {
                    // An empty field counts as 0, so clearing it and pressing set empties that
                    // coin; text that is not an integer, or lies beyond the int range, throws and
                    // is caught below.
                    int currencyInt = 0;
                    if (currencyAmount.length() > 0)
                        currencyInt = Integer.parseInt(currencyAmount);

                    // A type matching no case changes nothing but still saves and closes.
                    switch (currentType)
                    {
                        case CURRENT_TYPE_CP:
                            characterData.setCopper(currencyInt);
                            break;
                        case CURRENT_TYPE_SP:
                            characterData.setSilver(currencyInt);
                            break;
                        case CURRENT_TYPE_GP:
                            characterData.setGold(currencyInt);
                            break;
                        case CURRENT_TYPE_PP:
                            characterData.setPlatinum(currencyInt);
                            break;
                    }
                    onFinished();
                }
                catch (NumberFormatException e)
                {
                    Toast.makeText(getContext(),"Unable to parse currency amount",Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }

            }
        });

        LinearLayout button_adjust = rootView.findViewById(R.id.button_adjust);
        button_adjust.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // The adjustment comes from a separate field and may be negative: with 10 gold,
                // -15 gives -5, so notEnough() shows a toast and the gold stays 10, while -10 sets
                // it to 0.
                EditText edittext = rootView.findViewById(R.id.edittext_adjust);
                String currencyAdjust = edittext.getText().toString();

                try
                {
                    int currencyInt = 0;
                    if (currencyAdjust.length() > 0)
                        currencyInt = Integer.parseInt(currencyAdjust);
                    int newAmount;
                    // Unlike set, a type matching no case here does nothing at all and leaves the
                    // dialog open.
                    switch (currentType)
                    {
                        case CURRENT_TYPE_CP:
                            newAmount = characterData.getCopper() + currencyInt;
                            if (newAmount >= 0)
                            {
                                characterData.setCopper(characterData.getCopper() + currencyInt);
                                onFinished();
                            }
                            else
                                notEnough();
                            break;
                        case CURRENT_TYPE_SP:
                            newAmount = characterData.getSilver() + currencyInt;
                            if (newAmount >= 0)
                            {
                                characterData.setSilver(characterData.getSilver() + currencyInt);
                                onFinished();
                            }
                            else
                                notEnough();
                            break;
                        case CURRENT_TYPE_GP:
                            newAmount = characterData.getGold() + currencyInt;
                            if (newAmount >= 0)
                            {
                                characterData.setGold(characterData.getGold() + currencyInt);
                                onFinished();
                            }
                            else
                                notEnough();
                            break;
                        case CURRENT_TYPE_PP:
                            newAmount = characterData.getPlatinum() + currencyInt;
                            if (newAmount >= 0)
                            {
                                characterData.setPlatinum(characterData.getPlatinum() + currencyInt);
                                onFinished();
                            }
                            else
                                notEnough();
                            break;
                    }
                }
                catch (NumberFormatException e)
                {
                    Toast.makeText(getContext(),"Unable to parse currency amount",Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Leaves the dialog open so the user can change the adjustment.
     */
    private void notEnough()
    {
        Toast.makeText(getContext(),"You don't have enough for this adjustment!",Toast.LENGTH_LONG).show();
    }

    /**
     * The gear screen may not exist, so its money buttons refresh only when it is found; the save
     * and dismiss run either way.
     */
    private void onFinished()
    {
        FragmentGear fragmentGear = mainActivity.getNavigationControl().getFragmentGear();
        if (fragmentGear != null)
            fragmentGear.updateMoneyButtons();
        mainActivity.autoSave();
        dismiss();
    }
}

package com.belsatro.pathbuilder2e.dice;

import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsatro.pathbuilder2e.MainActivity;
import com.belsatro.pathbuilder2e.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The log of dice results under the roller, newest first (callers insert at index 0). The newest
 * row is marked as the current result until a new roll is set up, which the roller signals by
 * setting firstRoll to true. Tapping a row shows or hides its breakdown.
 */
public class ListViewAdapterDiceResults extends BaseAdapter {

    private MainActivity mainActivity;
    /**
     * True from the moment a new roll is set up until its first result arrives; while true no row
     * is marked as the current result.
     */
    public boolean firstRoll = true;
    public List<DiceResult> listItems = new ArrayList<>();

    public ListViewAdapterDiceResults(MainActivity mainActivity) {
        super();
        this.mainActivity = mainActivity;
    }

    /**
     * One finished roll. headline and breakdown may hold HTML (the breakdown uses coloured spans
     * for damage types and criticals).
     */
    public static class DiceResult {
        public String headline;
        public String breakdown;
        public String date;
        public String rollTitle;
        public boolean crit;
        public boolean critFail;
        /**
         * Whether the breakdown is shown; kept on the result so that recycled rows show it right.
         */
        boolean expanded = false;
    }

    @Override
    public int getCount() {
        return listItems.size();
    }

    @Override
    public Object getItem(int position) {
        return listItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Shows or hides the tapped row's breakdown. An out-of-range position does nothing.
     */
    public void onItemSelected(View view, int position) {
        if (position >= listItems.size()) return;
        DiceResult diceResult = listItems.get(position);
        diceResult.expanded = !diceResult.expanded;
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder != null) {
            holder.textViewBreakdown.setVisibility(diceResult.expanded ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mainActivity).inflate(R.layout.listview_item_dice_result, null);
            holder = new ViewHolder();
            holder.layoutMain = convertView.findViewById(R.id.layout_main);
            holder.textViewTitle = convertView.findViewById(R.id.textview_title);
            holder.textViewHeadline = convertView.findViewById(R.id.textview_headline);
            holder.textViewBreakdown = convertView.findViewById(R.id.textview_breakdown);
            holder.textViewDate = convertView.findViewById(R.id.textview_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (position < listItems.size()) {
            DiceResult diceResult = listItems.get(position);
            holder.textViewTitle.setText(diceResult.rollTitle);
            holder.textViewHeadline.setText(Html.fromHtml(diceResult.headline));
            holder.textViewBreakdown.setText(Html.fromHtml(diceResult.breakdown));
            holder.textViewDate.setText(diceResult.date);
            holder.textViewBreakdown.setVisibility(diceResult.expanded ? View.VISIBLE : View.GONE);

            // A natural 20 shows green and a natural 1 red; every branch sets the colour, because
            // rows are recycled.
            if (diceResult.crit) {
                holder.textViewHeadline.setTextColor(mainActivity.getResources().getColor(R.color.green));
            } else if (diceResult.critFail) {
                holder.textViewHeadline.setTextColor(mainActivity.getResources().getColor(R.color.red));
            } else {
                holder.textViewHeadline.setTextColor(mainActivity.getResources().getColor(R.color.standard_text));
            }

            // The newest row is the current result unless a new roll has been set up since.
            boolean current = position == 0 && !firstRoll;
            holder.textViewHeadline.setTypeface(null, current ? Typeface.BOLD : Typeface.NORMAL);
            if (current) {
                holder.layoutMain.setBackgroundResource(R.drawable.rounded_rectangle_white_solid);
            } else {
                holder.layoutMain.setBackgroundResource(0);
            }
        }
        return convertView;
    }

    private static class ViewHolder {
        LinearLayout layoutMain;
        TextView textViewTitle;
        TextView textViewHeadline;
        TextView textViewBreakdown;
        TextView textViewDate;
    }
}

package com.belsatro.pathbuilder2e.navigation.views.dialogs.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belsatro.pathbuilder2e.MainActivity;
import com.belsatro.pathbuilder2e.R;

import java.util.List;

/**
 * Spinner adapter over a list of entries, showing each entry's name; subclasses say which field is the name and
 * which the id.
 */
public abstract class NamedSpinnerAdapter<T> extends BaseAdapter {

    private MainActivity mainActivity;
    public List<T> listItems;

    protected NamedSpinnerAdapter(MainActivity mainActivity, List<T> listItems) {
        super();
        this.mainActivity = mainActivity;
        this.listItems = listItems;
    }

    /*
     *  The dropdown view (when the list opens) looks like the closed one.
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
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

    protected abstract String getName(T entry);

    protected abstract String getId(T entry);

    /**
     * A position out of range falls back to the first entry, as in AnimalInformationAdapter.
     */
    protected T getEntry(int position) {
        if (listItems.size() > position) {
            return listItems.get(position);
        }
        return listItems.get(0);
    }

    /*
     *   The view when the spinner is closed
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(mainActivity).inflate(R.layout.list_item_standard, null);

            holder = new ViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.textview);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.textView.setText(getName(listItems.get(position)));

        return convertView;
    }

    /**
     * The position of the entry whose id equals the argument; 0 when none does, which is also
     * the first row.
     */
    public int getIndex(String id) {
        for (int i = 0; i < listItems.size(); i++) {
            if (getId(listItems.get(i)).equals(id)) {
                return i;
            }
        }

        return 0;
    }

    private static class ViewHolder {
        private TextView textView;
    }

}

/*
 * Renders each LanguageItem as an icon and a label in a custom row layout. The closed view and the
 * drop-down rows are built the same way. Every element of items must be a LanguageItem, or the
 * casts in getView throw ClassCastException.
 */
package adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import app.resources.LanguageItem;
import app.resources.ResourceIds;
import app.resources.ViewIds;

public class ImageTextAdapter extends ArrayAdapter {

    private LayoutInflater inflater;
    private ArrayList items;
    private int layoutRes;
    private final int highlightColor;

    public ImageTextAdapter(Activity activity, int resource, int textViewResourceId, ArrayList items, int highlightColor) {
        super(activity, textViewResourceId, items);
        this.items = items;
        inflater = (LayoutInflater) activity.getSystemService("layout_inflater");
        layoutRes = resource;
        this.highlightColor = highlightColor;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is ignored.
        View view = inflater.inflate(layoutRes, parent, false);
        View lineView = view.findViewById(ViewIds.Q6);
        // A parent with no id (View.NO_ID, -1) gets the K background and a line in highlightColor.
        // Parents with an id keep the layout's defaults.
        if (parent.getId() == -1) {
            view.setBackgroundResource(ResourceIds.K);
            lineView.setBackgroundColor(highlightColor);
        }
        ((ImageView) view.findViewById(ViewIds.a3)).setImageResource(((LanguageItem) items.get(position)).getIconRes());
        ((TextView) view.findViewById(ViewIds.I6)).setText(((LanguageItem) items.get(position)).getLabel());
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Drop-down rows go through the same path, including the parent id check against the
        // drop-down's own parent.
        return getView(position, convertView, parent);
    }

}

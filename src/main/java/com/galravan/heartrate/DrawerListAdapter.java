/*
 * Supplies navigation drawer rows from a list of DrawerItem, drawing each one with the
 * drawer_list_items layout. The same list is handed to ArrayAdapter, which gives getCount, and
 * kept in items, which getView reads by position.
 */
package com.galravan.heartrate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

class DrawerListAdapter extends ArrayAdapter <DrawerItem> {
    private ArrayList<DrawerItem> items=new ArrayList<>();

    DrawerListAdapter(Context context, int textViewResourceId, ArrayList <DrawerItem> objects) {
        super(context, textViewResourceId, objects);
        this.items=objects;
    }
    @Override
    public int getCount() {
        return super.getCount();
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater=(LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and convertView is not reused, so each row's title
        // and icon always come from the item at this position.
        View rowView=inflater.inflate(R.layout.drawer_list_items, null);
        TextView titleView=(TextView)rowView.findViewById(R.id.textView);
        ImageView iconView=(ImageView)rowView.findViewById(R.id.imageView);
        titleView.setText(items.get(position).getTitle());
        iconView.setImageResource(items.get(position).getIconRes());
        return rowView;
    }
}

/*
 * Lists best results from three parallel static lists in Records: a bitmap, a size string and a
 * best-time string per entry, matched by position. The count comes from bitmapsArray alone, so the
 * two string lists must be at least as long or getView throws IndexOutOfBoundsException.
 */
package com.renleria.puzzles.dogs.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renleria.puzzles.dogs.R;
import com.renleria.puzzles.dogs.activity.MainMenu;
import com.renleria.puzzles.dogs.activity.Records;

public class RecordsAdapter extends BaseAdapter {

    /**
     * Needed only to get the LayoutInflater.
     */
    private Context context;

    public RecordsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return Records.bitmapsArray.size();
    }

    @Override
    public Object getItem(int position) {
        return Records.bitmapsArray.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View grid;
        // A fresh row is inflated only when the list offers no recycled view; reused rows get
        // their image and both texts set again below, so nothing stale remains.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            grid = inflater.inflate(R.layout.records_adapter, parent, false);
        } else {
            grid = convertView;
        }

        ImageView imageView = grid.findViewById(R.id.imageViewAdapter);
        TextView textView1 = grid.findViewById(R.id.textView1);
        TextView textView2 = grid.findViewById(R.id.textView2);

        textView1.setTypeface(MainMenu.typeface);
        textView2.setTypeface(MainMenu.typeface);

        imageView.setImageBitmap(Records.bitmapsArray.get(position));
        textView1.setText(Records.stringArraySize.get(position));
        textView2.setText(Records.stringArrayBestTime.get(position));

        return grid;
    }
}

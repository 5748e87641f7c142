/*
 * Feeds the main menu's puzzle grid from static MainMenu arrays: each cell shows
 * bitmapForGrid[position] with a size label above and a percent label below, each on a per-cell
 * background. The cell count equals the bitmap count, and recycled views are reused.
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

public class MainGridAdapter extends BaseAdapter {

    /**
     * Used only to obtain a LayoutInflater when a new cell must be inflated.
     */
    private Context context;

    public MainGridAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return MainMenu.bitmapForGrid.length;
    }

    @Override
    public Object getItem(int position) {
        return MainMenu.bitmapForGrid[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View grid;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            grid = inflater.inflate(R.layout.item_grid_main_menu, parent, false);
        } else {
            grid = convertView;
        }

        ImageView imageView = grid.findViewById(R.id.imageViewAdapter);
        TextView textViewSize = grid.findViewById(R.id.textViewSize);
        TextView textViewPercent = grid.findViewById(R.id.textViewPercent);

        textViewSize.setTypeface(MainMenu.typeface);
        textViewPercent.setTypeface(MainMenu.typeface);

        imageView.setImageBitmap(MainMenu.bitmapForGrid[position]);
        // Size labels sit at gridArray[position] and percent labels 93 entries later: position 5
        // reads gridArray[5] and gridArray[98], so gridArray needs at least bitmapForGrid.length +
        // 93 entries.
        textViewSize.setText(MainMenu.gridArray[position]);
        textViewSize.setBackgroundResource(MainMenu.rectTop[position]);
        textViewPercent.setText(MainMenu.gridArray[position + 93]);
        textViewPercent.setBackgroundResource(MainMenu.rectBottom[position]);

        return grid;
    }
}

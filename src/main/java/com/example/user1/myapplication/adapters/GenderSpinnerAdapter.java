/*
 * Spinner adapter that shows each string of the given array in its own newly inflated row.
 */
package com.example.user1.myapplication.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.user1.myapplication.R;

public class GenderSpinnerAdapter extends BaseAdapter {
    Context context;
    String[] countryNames;
    LayoutInflater inflter;

    public GenderSpinnerAdapter(Context applicationContext, String[] countryNames) {
        this.context = applicationContext;
        this.countryNames = countryNames;
        inflter = (LayoutInflater.from(applicationContext));
    }

    @Override
    public int getCount() {
        return countryNames.length;
    }

    @Override
    public Object getItem(int i) {
        // Every position returns null here and 0 as its id, so callers must index the array with
        // the selected position themselves.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call and the passed view is never reused.
        view = inflter.inflate(R.layout.gender_spinner_single, null);
        TextView names = (TextView) view.findViewById(R.id.textView);
        names.setText(countryNames[i]);

        return view;
    }
}

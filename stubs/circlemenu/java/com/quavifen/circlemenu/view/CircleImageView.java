/*
 * Stand-in for the circle menu library's item view (outside code that no registry serves),
 * written here: an ImageView that carries the "name" attribute of the committed
 * com.quavifen.circlemenu.R.
 */
package com.quavifen.circlemenu.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.quavifen.circlemenu.R;

public class CircleImageView extends ImageView {

    private String name;

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
        name = a.getString(R.styleable.CircleImageView_name);
        a.recycle();
    }

    public String getName() {
        return name;
    }
}

/*
 * Stand-in for the circle menu library's item view (outside code that no registry serves),
 * written here: an ImageView that carries the "name" attribute of the committed
 * com.quavifen.circlemenu.R and shows that name on itself.
 */
package com.quavifen.circlemenu.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.quavifen.circlemenu.R;

public class CircleImageView extends ImageView {

    private String name;
    private final Paint namePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
        name = a.getString(R.styleable.CircleImageView_name);
        a.recycle();
        namePaint.setColor(Color.WHITE);
        namePaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Draws the name in white across the middle, shrunk to fit the item's width. */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (name == null) return;
        namePaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        float fit = 0.9f * getWidth() / namePaint.measureText(name);
        if (fit < 1) namePaint.setTextSize(namePaint.getTextSize() * fit);
        canvas.drawText(name, getWidth() / 2f, (getHeight() - namePaint.ascent() - namePaint.descent()) / 2f, namePaint);
    }

    public String getName() {
        return name;
    }
}

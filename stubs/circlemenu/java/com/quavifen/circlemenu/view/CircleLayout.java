/*
 * Stand-in for the circle menu library's layout (outside code that no registry serves), written
 * here: lays its children on a circle, turns the tapped child to the first position (when
 * isRotating), and reports selection, item click, the end of a rotation and a tap in the centre.
 * Reads the attributes of the committed com.quavifen.circlemenu.R.
 */
package com.quavifen.circlemenu.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.quavifen.circlemenu.R;

public class CircleLayout extends ViewGroup {

    public interface OnItemSelectedListener {
        void onItemSelected(View view);
    }

    public interface OnItemClickListener {
        void onItemClick(View view);
    }

    public interface OnRotationFinishedListener {
        void onRotationFinished(View view);
    }

    public interface OnCenterClickListener {
        void onCenterClick();
    }

    /** Angles of the firstChildPosition values East, North, South, West. */
    private static final float[] POSITION_ANGLES = {0, 270, 90, 180};

    private final float firstChildAngle;
    private final boolean isRotating;
    private final float radius;
    private final int speed;
    private float angle;
    private View selectedItem;
    private OnItemSelectedListener onItemSelectedListener;
    private OnItemClickListener onItemClickListener;
    private OnRotationFinishedListener onRotationFinishedListener;
    private OnCenterClickListener onCenterClickListener;

    public CircleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleLayout);
        firstChildAngle = POSITION_ANGLES[a.getInt(R.styleable.CircleLayout_firstChildPosition, 0)];
        isRotating = a.getBoolean(R.styleable.CircleLayout_isRotating, true);
        radius = a.getDimension(R.styleable.CircleLayout_radius, -1);
        speed = a.getInt(R.styleable.CircleLayout_speed, 25);
        a.recycle();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnRotationFinishedListener(OnRotationFinishedListener listener) {
        onRotationFinishedListener = listener;
    }

    public void setOnCenterClickListener(OnCenterClickListener listener) {
        onCenterClickListener = listener;
    }

    /** The child at the first position: the first child until another one is turned there. */
    public View getSelectedItem() {
        if (selectedItem == null || selectedItem.getParent() != this) {
            selectedItem = getChildCount() > 0 ? getChildAt(0) : null;
        }
        return selectedItem;
    }

    @Override
    public void onViewAdded(final View child) {
        super.onViewAdded(child);
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(view);
                }
                if (isRotating) {
                    rotateToFirstPosition(view);
                }
            }
        });
    }

    private float childAngle(int index) {
        return firstChildAngle + angle + index * 360f / getChildCount();
    }

    /** Turns the circle the short way round until the child stands at the first position. */
    private void rotateToFirstPosition(final View child) {
        float delta = (firstChildAngle - childAngle(indexOfChild(child))) % 360;
        if (delta > 180) delta -= 360;
        if (delta < -180) delta += 360;
        ValueAnimator animator = ValueAnimator.ofFloat(angle, angle + delta);
        animator.setDuration((long) (Math.abs(delta) * 1000 / (speed * 15)));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                angle = (Float) animation.getAnimatedValue();
                requestLayout();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                selectedItem = child;
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(child);
                }
                if (onRotationFinishedListener != null) {
                    onRotationFinishedListener.onRotationFinished(child);
                }
            }
        });
        animator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - getWidth() / 2f;
            float dy = event.getY() - getHeight() / 2f;
            if (Math.hypot(dx, dy) < circleRadius() / 2 && onCenterClickListener != null) {
                onCenterClickListener.onCenterClick();
            }
        }
        return true;
    }

    private float circleRadius() {
        return radius >= 0 ? radius : Math.min(getWidth(), getHeight()) / 3f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        float centerX = (r - l) / 2f;
        float centerY = (b - t) / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            double rad = Math.toRadians(childAngle(i));
            int x = Math.round(centerX + (float) Math.cos(rad) * circleRadius() - child.getMeasuredWidth() / 2f);
            int y = Math.round(centerY + (float) Math.sin(rad) * circleRadius() - child.getMeasuredHeight() / 2f);
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
    }
}

package com.lorsalix.apparcaya.vista;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsalix.apparcaya.R;
import com.lorsalix.apparcaya.databinding.NumberPickerWithSelectorWheelBinding;

/**
 * Picks an int between a minimum and a maximum. The selected value is shown in the input of the
 * number_picker_with_selector_wheel layout, between two selection dividers, with the previous value
 * drawn above and the next one below. A vertical drag turns the wheel one value per step. As with the
 * platform picker, values wrap around when the range holds three or more of them.
 * Attributes: R.styleable.NumberPicker (selectionDivider, selectionDividerHeight,
 * selectionDividersDistance), default style from R.attr.numberPickerStyle.
 */
public class NumberPicker extends LinearLayout {

    private static final int WHEEL_SIZE = 3;

    private final NumberPickerWithSelectorWheelBinding binding;
    private final Drawable selectionDivider;
    private final int selectionDividerHeight;
    private final int selectionDividersDistance;
    private int minValue;
    private int maxValue;
    private int value;
    private float lastY;
    private float dragged;

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.numberPickerStyle);
    }

    public NumberPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = context.getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NumberPicker, defStyle, 0);
        selectionDivider = a.getDrawable(R.styleable.NumberPicker_selectionDivider);
        selectionDividerHeight = a.getDimensionPixelSize(R.styleable.NumberPicker_selectionDividerHeight, (int) (2 * density));
        selectionDividersDistance = a.getDimensionPixelSize(R.styleable.NumberPicker_selectionDividersDistance, (int) (48 * density));
        a.recycle();

        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setWillNotDraw(false);
        // Room for the wheel: the previous value, the selected one between the dividers, the next.
        setMinimumHeight(selectionDividersDistance * WHEEL_SIZE);
        binding = NumberPickerWithSelectorWheelBinding.inflate(LayoutInflater.from(context), this);
        showValue();
    }

    public int getValue() {
        return value;
    }

    public void setValue(int newValue) {
        int count = maxValue - minValue + 1;
        if (count >= WHEEL_SIZE) {
            value = minValue + Math.floorMod(newValue - minValue, count);
        } else {
            value = Math.max(minValue, Math.min(maxValue, newValue));
        }
        showValue();
    }

    public void setMinValue(int min) {
        minValue = min;
        if (maxValue < minValue) {
            maxValue = minValue;
        }
        setValue(Math.max(value, minValue));
    }

    public void setMaxValue(int max) {
        maxValue = max;
        if (minValue > maxValue) {
            minValue = maxValue;
        }
        setValue(Math.min(value, maxValue));
    }

    private void showValue() {
        binding.npNumberpickerInput.setText(String.valueOf(value));
        invalidate();
    }

    /** The neighbour of the value, step places away, or null past an end of a range that does not wrap. */
    private String neighbour(int step) {
        int count = maxValue - minValue + 1;
        int v = value + step;
        if (count >= WHEEL_SIZE) {
            return String.valueOf(minValue + Math.floorMod(v - minValue, count));
        }
        return v < minValue || v > maxValue ? null : String.valueOf(v);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        TextView input = binding.npNumberpickerInput;
        float centerY = input.getTop() + input.getHeight() / 2f;
        float centerX = input.getLeft() + input.getWidth() / 2f;
        if (selectionDivider != null) {
            int top = (int) (centerY - selectionDividersDistance / 2f);
            int bottom = (int) (centerY + selectionDividersDistance / 2f);
            selectionDivider.setBounds(getPaddingLeft(), top - selectionDividerHeight, getWidth() - getPaddingRight(), top);
            selectionDivider.draw(canvas);
            selectionDivider.setBounds(getPaddingLeft(), bottom, getWidth() - getPaddingRight(), bottom + selectionDividerHeight);
            selectionDivider.draw(canvas);
        }
        Paint paint = new Paint(input.getPaint());
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAlpha(0x80);
        float baseline = centerY - (paint.descent() + paint.ascent()) / 2f;
        String previous = neighbour(-1);
        String next = neighbour(1);
        if (previous != null) {
            canvas.drawText(previous, centerX, baseline - selectionDividersDistance, paint);
        }
        if (next != null) {
            canvas.drawText(next, centerX, baseline + selectionDividersDistance, paint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return isEnabled();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragged = 0;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                dragged += event.getY() - lastY;
                lastY = event.getY();
                // Dragging down brings the previous values into the middle, dragging up the next ones.
                while (Math.abs(dragged) >= selectionDividersDistance && selectionDividersDistance > 0) {
                    setValue(value + (dragged > 0 ? -1 : 1));
                    dragged += dragged > 0 ? -selectionDividersDistance : selectionDividersDistance;
                }
                return true;
            default:
                return true;
        }
    }
}

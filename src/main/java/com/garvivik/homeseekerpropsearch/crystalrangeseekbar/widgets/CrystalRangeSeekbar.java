/*
 * Draws and drives a two-thumb range slider. The constructor reads XML attributes into fields and
 * calls apply(), which snaps the start values and reports them. Touches pick a thumb with thumbAt
 * and move it with moveThumb under the gap rules, notifying the change listener; releasing also
 * notifies the final-value listener. The selection stays in value units in selectedMin and
 * selectedMax, and valueToX and xToValue map it to pixels across a track inset by half a thumb at
 * each end. formatValue converts every reported value to the configured numeric type.
 */
package com.garvivik.homeseekerpropsearch.crystalrangeseekbar.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.garvivik.homeseekerpropsearch.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;

/**
 * A bar with two thumbs that selects a range between a minimum and a maximum value. Selected
 * values lie on the grid min + k * steps and are reported as whole numbers (data_type integer) by
 * default. Start values and the range are set with the setters and take effect on apply().
 */
public class CrystalRangeSeekbar extends View {

    /**
     * Sentinels meaning no step grid and no fixed gap; snap treats any steps value of zero or
     * below as continuous.
     */
    private static final float NO_STEP = -1f;
    private static final float NO_FIXED_GAP = -1f;

    /**
     * These ints match what the data_type attribute yields through getInt; formatValue switches on
     * them and reports unknown values as int.
     */
    private static final int DATA_TYPE_LONG = 0;
    private static final int DATA_TYPE_DOUBLE = 1;
    private static final int DATA_TYPE_INTEGER = 2;
    private static final int DATA_TYPE_FLOAT = 3;
    private static final int DATA_TYPE_SHORT = 4;
    private static final int DATA_TYPE_BYTE = 5;

    /**
     * A colour mode of 1 paints a gradient, anything else a flat colour; position 1 mirrors the
     * bar so the minimum sits at the right end.
     */
    private static final int COLOR_MODE_GRADIENT = 1;
    private static final int POSITION_RIGHT = 1;

    private enum Thumb { MIN, MAX }

    private OnRangeSeekbarChangeListener onRangeSeekbarChangeListener;
    private OnRangeSeekbarFinalValueListener onRangeSeekbarFinalValueListener;

    private float minValue;
    private float maxValue;
    private float minStartValue;
    private float maxStartValue;
    private float steps;
    /**
     * gap is the smallest allowed distance between the thumbs; fixGap, when set, locks their
     * distance exactly.
     */
    private float gap;
    private float fixGap;
    private float cornerRadius;
    private int dataType;
    private int position;
    private boolean seekBarTouchEnabled;

    private int barColorMode;
    private int barColor;
    private int barGradientStart;
    private int barGradientEnd;
    private int barHighlightColorMode;
    private int barHighlightColor;
    private int barHighlightGradientStart;
    private int barHighlightGradientEnd;
    private int leftThumbColor;
    private int leftThumbColorPressed;
    private int rightThumbColor;
    private int rightThumbColorPressed;
    private Drawable leftThumbImage;
    private Drawable leftThumbImagePressed;
    private Drawable rightThumbImage;
    private Drawable rightThumbImagePressed;
    private float barHeight;
    private float thumbDiameter;

    /**
     * The current selection in value units, kept as double; pixel positions are derived from these
     * on each draw.
     */
    private double selectedMin;
    private double selectedMax;
    /**
     * Null while no thumb is held.
     */
    private Thumb pressedThumb;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public CrystalRangeSeekbar(Context context) {
        this(context, null);
    }

    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CrystalRangeSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // One density-independent pixel in pixels, for the 24 dp thumb and 4 dp bar defaults.
        float dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CrystalRangeSeekbar, defStyleAttr, 0);
        try {
            cornerRadius = a.getFloat(R.styleable.CrystalRangeSeekbar_corner_radius, 0f);
            minValue = a.getFloat(R.styleable.CrystalRangeSeekbar_min_value, 0f);
            maxValue = a.getFloat(R.styleable.CrystalRangeSeekbar_max_value, 100f);
            // Start values default to the range ends, so an unconfigured bar selects the whole
            // range.
            minStartValue = a.getFloat(R.styleable.CrystalRangeSeekbar_min_start_value, minValue);
            maxStartValue = a.getFloat(R.styleable.CrystalRangeSeekbar_max_start_value, maxValue);
            steps = a.getFloat(R.styleable.CrystalRangeSeekbar_steps, NO_STEP);
            gap = a.getFloat(R.styleable.CrystalRangeSeekbar_gap, 0f);
            fixGap = a.getFloat(R.styleable.CrystalRangeSeekbar_fix_gap, NO_FIXED_GAP);
            barColorMode = a.getInt(R.styleable.CrystalRangeSeekbar_bar_color_mode, 0);
            barColor = a.getColor(R.styleable.CrystalRangeSeekbar_bar_color, Color.GRAY);
            barGradientStart = a.getColor(R.styleable.CrystalRangeSeekbar_bar_gradient_start, Color.GRAY);
            barGradientEnd = a.getColor(R.styleable.CrystalRangeSeekbar_bar_gradient_end, Color.DKGRAY);
            barHighlightColorMode = a.getInt(R.styleable.CrystalRangeSeekbar_bar_highlight_color_mode, 0);
            barHighlightColor = a.getColor(R.styleable.CrystalRangeSeekbar_bar_highlight_color, Color.BLACK);
            barHighlightGradientStart = a.getColor(R.styleable.CrystalRangeSeekbar_bar_highlight_gradient_start, Color.DKGRAY);
            barHighlightGradientEnd = a.getColor(R.styleable.CrystalRangeSeekbar_bar_highlight_gradient_end, Color.BLACK);
            leftThumbColor = a.getColor(R.styleable.CrystalRangeSeekbar_left_thumb_color, Color.BLACK);
            leftThumbColorPressed = a.getColor(R.styleable.CrystalRangeSeekbar_left_thumb_color_pressed, Color.DKGRAY);
            rightThumbColor = a.getColor(R.styleable.CrystalRangeSeekbar_right_thumb_color, Color.BLACK);
            rightThumbColorPressed = a.getColor(R.styleable.CrystalRangeSeekbar_right_thumb_color_pressed, Color.DKGRAY);
            leftThumbImage = a.getDrawable(R.styleable.CrystalRangeSeekbar_left_thumb_image);
            leftThumbImagePressed = a.getDrawable(R.styleable.CrystalRangeSeekbar_left_thumb_image_pressed);
            rightThumbImage = a.getDrawable(R.styleable.CrystalRangeSeekbar_right_thumb_image);
            rightThumbImagePressed = a.getDrawable(R.styleable.CrystalRangeSeekbar_right_thumb_image_pressed);
            dataType = a.getInt(R.styleable.CrystalRangeSeekbar_data_type, DATA_TYPE_INTEGER);
            position = a.getInt(R.styleable.CrystalRangeSeekbar_position, 0);
            seekBarTouchEnabled = a.getBoolean(R.styleable.CrystalRangeSeekbar_seek_bar_touch_enabled, false);
            thumbDiameter = a.getDimension(R.styleable.CrystalRangeSeekbar_thumb_diameter, 24 * dp);
            barHeight = a.getDimension(R.styleable.CrystalRangeSeekbar_bar_height, 4 * dp);
        } finally {
            // Recycled even if reading an attribute throws.
            a.recycle();
        }
        // Sets the initial selection before the first draw; no listener exists yet, so nothing is
        // reported.
        apply();
    }

    /**
     * The setters only store values; nothing is snapped, redrawn or reported until apply() is
     * called after them.
     */
    public CrystalRangeSeekbar setMinValue(float minValue) {
        this.minValue = minValue;
        return this;
    }

    public CrystalRangeSeekbar setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        return this;
    }

    public CrystalRangeSeekbar setSteps(float steps) {
        this.steps = steps;
        return this;
    }

    public CrystalRangeSeekbar setMinStartValue(float minStartValue) {
        this.minStartValue = minStartValue;
        return this;
    }

    public CrystalRangeSeekbar setMaxStartValue(float maxStartValue) {
        this.maxStartValue = maxStartValue;
        return this;
    }

    /** Takes the range, steps and start values set so far, redraws and reports the selection. */
    public void apply() {
        selectedMin = snap(minStartValue);
        // The max start is raised to the min start first, so reversed start values collapse to one
        // point.
        selectedMax = snap(Math.max(maxStartValue, minStartValue));
        // Example: range 0 to 100, steps 10, starts 23 and 18, gap 15: selectedMin snaps to 20,
        // the max start becomes 23 and snaps to 20, and the gap rule lifts selectedMax to 35. With
        // fixGap set instead, selectedMax is min plus fixGap, capped at maxValue. Neither result
        // is snapped again.
        if (fixGap != NO_FIXED_GAP) {
            selectedMax = Math.min(maxValue, selectedMin + fixGap);
        } else if (selectedMax - selectedMin < gap) {
            selectedMax = Math.min(maxValue, selectedMin + gap);
        }
        invalidate();
        notifyChanged();
    }

    /** The listener is called at once with the current selection, then on every change. */
    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        this.onRangeSeekbarChangeListener = listener;
        // Reports straight away so the new listener starts from the current selection.
        notifyChanged();
    }

    public void setOnRangeSeekbarFinalValueListener(OnRangeSeekbarFinalValueListener listener) {
        this.onRangeSeekbarFinalValueListener = listener;
    }

    private void notifyChanged() {
        if (onRangeSeekbarChangeListener != null) {
            // Runs for apply, for a new listener, and for each touch step that moves a thumb.
            onRangeSeekbarChangeListener.valueChanged(formatValue(selectedMin), formatValue(selectedMax));
        }
    }

    /** Clamps a value into [min, max] and puts it on the nearest grid point min + k * steps. */
    private double snap(double value) {
        // Clamping comes first, so values outside the range land on an end before snapping.
        double v = Math.max(minValue, Math.min(maxValue, value));
        if (steps > 0) {
            v = minValue + Math.round((v - minValue) / steps) * (double) steps;
            // Rounding can overshoot when the range is not a whole number of steps: range 0 to 95,
            // steps 10, value 95 rounds to 100, which is stepped back to 90.
            if (v > maxValue) {
                v -= steps;
            }
        }
        return v;
    }

    private Number formatValue(double value) {
        switch (dataType) {
            case DATA_TYPE_LONG:
                return (long) value;
            case DATA_TYPE_DOUBLE:
                return value;
            case DATA_TYPE_FLOAT:
                return (float) value;
            case DATA_TYPE_SHORT:
                return (short) value;
            case DATA_TYPE_BYTE:
                return (byte) value;
            case DATA_TYPE_INTEGER:
            default:
                // Integer is the only type that rounds: 2.7 reports as 3, while long, short and
                // byte truncate it to 2.
                return (int) Math.round(value);
        }
    }

    private float barLeft() {
        // The track is inset by half a thumb on each side, so a thumb centred on either end still
        // fits inside the padding.
        return getPaddingLeft() + thumbDiameter / 2f;
    }

    private float barRight() {
        return getWidth() - getPaddingRight() - thumbDiameter / 2f;
    }

    private float valueToX(double value) {
        // An empty range (max not above min) places every value at the start instead of dividing
        // by zero. Example: range 0 to 100, track from x 12 to 212: value 25 maps to 62, or to 162
        // when mirrored.
        double fraction = maxValue > minValue ? (value - minValue) / (maxValue - minValue) : 0d;
        if (position == POSITION_RIGHT) {
            fraction = 1d - fraction;
        }
        return (float) (barLeft() + fraction * (barRight() - barLeft()));
    }

    private double xToValue(float x) {
        float width = barRight() - barLeft();
        double fraction = width > 0 ? (x - barLeft()) / width : 0d;
        // Clamped so touches past either end give exactly the range ends.
        fraction = Math.max(0d, Math.min(1d, fraction));
        if (position == POSITION_RIGHT) {
            fraction = 1d - fraction;
        }
        return minValue + fraction * (maxValue - minValue);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for eight thumb diameters of width and the taller of thumb and bar, plus padding;
        // resolveSize lets the parent's constraints override these.
        int wantedWidth = Math.round(thumbDiameter * 8) + getPaddingLeft() + getPaddingRight();
        int wantedHeight = Math.round(Math.max(thumbDiameter, barHeight)) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Vertical centre of the content area between the paddings.
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float left = barLeft();
        float right = barRight();

        paint.setStyle(Paint.Style.FILL);
        // rect must be set before setBarPaint, since a gradient takes its coordinates from rect.
        rect.set(left, cy - barHeight / 2f, right, cy + barHeight / 2f);
        setBarPaint(barColorMode, barColor, barGradientStart, barGradientEnd);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

        float minX = valueToX(selectedMin);
        float maxX = valueToX(selectedMax);
        // Taking min and max of the two x values keeps the rectangle valid when the bar is
        // mirrored.
        rect.set(Math.min(minX, maxX), cy - barHeight / 2f, Math.max(minX, maxX), cy + barHeight / 2f);
        setBarPaint(barHighlightColorMode, barHighlightColor, barHighlightGradientStart, barHighlightGradientEnd);
        canvas.drawRect(rect, paint);
        // Cleared so the thumbs are drawn in flat colours rather than with the bar gradient.
        paint.setShader(null);

        boolean minPressed = pressedThumb == Thumb.MIN;
        boolean maxPressed = pressedThumb == Thumb.MAX;
        // A pressed thumb without a pressed image keeps its normal image; the pressed colour only
        // applies to the drawn circle.
        drawThumb(canvas, minX, cy, minPressed ? leftThumbColorPressed : leftThumbColor,
                minPressed && leftThumbImagePressed != null ? leftThumbImagePressed : leftThumbImage);
        drawThumb(canvas, maxX, cy, maxPressed ? rightThumbColorPressed : rightThumbColor,
                maxPressed && rightThumbImagePressed != null ? rightThumbImagePressed : rightThumbImage);
    }

    private void setBarPaint(int mode, int color, int gradientStart, int gradientEnd) {
        if (mode == COLOR_MODE_GRADIENT) {
            // The gradient runs along rect's diagonal and mirrors beyond it.
            paint.setShader(new LinearGradient(rect.left, rect.top, rect.right, rect.bottom,
                    gradientStart, gradientEnd, Shader.TileMode.MIRROR));
        } else {
            paint.setShader(null);
            paint.setColor(color);
        }
    }

    private void drawThumb(Canvas canvas, float x, float cy, int color, Drawable image) {
        float radius = thumbDiameter / 2f;
        if (image != null) {
            // The image is scaled into a square of the thumb diameter centred on the thumb.
            image.setBounds(Math.round(x - radius), Math.round(cy - radius), Math.round(x + radius), Math.round(cy + radius));
            image.draw(canvas);
        } else {
            paint.setColor(color);
            // Drawn with the FILL style and cleared shader set in onDraw.
            canvas.drawCircle(x, cy, radius, paint);
        }
    }

    private Thumb thumbAt(float x) {
        float radius = thumbDiameter / 2f;
        float minDistance = Math.abs(x - valueToX(selectedMin));
        float maxDistance = Math.abs(x - valueToX(selectedMax));
        // A touch outside both thumbs' radius is ignored unless seek_bar_touch_enabled is set, in
        // which case the nearer thumb is taken and jumps to the touch.
        if (minDistance > radius && maxDistance > radius) {
            if (!seekBarTouchEnabled) {
                return null;
            }
        }
        if (minDistance == maxDistance) {
            // Thumbs on top of each other: take the one that can still move towards the touch.
            return selectedMax >= maxValue ? Thumb.MIN : Thumb.MAX;
        }
        // Otherwise the nearer thumb wins.
        return minDistance < maxDistance ? Thumb.MIN : Thumb.MAX;
    }

    private void moveThumb(float x) {
        // The touch is snapped to the step grid first, then limited by the gap rules.
        double value = snap(xToValue(x));
        if (pressedThumb == Thumb.MIN) {
            if (fixGap != NO_FIXED_GAP) {
                // With a fixed gap the min thumb drags the max along and stops where the max would
                // pass maxValue.
                value = Math.min(value, maxValue - fixGap);
                selectedMax = value + fixGap;
            } else {
                // Example: gap 10 and selectedMax 50; dragging the min to 70 stops it at 40.
                value = Math.min(value, selectedMax - gap);
            }
            selectedMin = Math.max(minValue, value);
        } else if (pressedThumb == Thumb.MAX) {
            if (fixGap != NO_FIXED_GAP) {
                // Mirror of the min case: the max drags the min and stops where the min would drop
                // below minValue.
                value = Math.max(value, minValue + fixGap);
                selectedMin = value - fixGap;
            } else {
                value = Math.max(value, selectedMin + gap);
            }
            selectedMax = Math.min(maxValue, value);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar consumes no touches.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressedThumb = thumbAt(event.getX());
                if (pressedThumb == null) {
                    // Touches that hit no thumb get the default View handling.
                    return super.onTouchEvent(event);
                }
                setPressed(true);
                if (getParent() != null) {
                    // Keeps scrolling parents from taking over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Moving on the down event lets a track tap jump the chosen thumb at once.
                moveThumb(event.getX());
                notifyChanged();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb != null) {
                    moveThumb(event.getX());
                    notifyChanged();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (pressedThumb != null) {
                    // The release point is applied before the final-value listener runs, and the
                    // change listener is told after it.
                    moveThumb(event.getX());
                    pressedThumb = null;
                    setPressed(false);
                    invalidate();
                    if (onRangeSeekbarFinalValueListener != null) {
                        onRangeSeekbarFinalValueListener.finalValue(formatValue(selectedMin), formatValue(selectedMax));
                    }
                    notifyChanged();
                    // Reports the gesture as a click, as View expects from touch handling that
                    // consumes taps.
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // Cancel releases the thumb where it last was, without a final-value report.
                pressedThumb = null;
                setPressed(false);
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}

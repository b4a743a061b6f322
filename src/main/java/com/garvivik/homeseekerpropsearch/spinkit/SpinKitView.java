/*
 * Reads one colour from the view's styled attributes and applies it as the tint of a ProgressBar
 * that is always indeterminate.
 */
package com.garvivik.homeseekerpropsearch.spinkit;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.garvivik.homeseekerpropsearch.R;

/**
 * An indeterminate progress spinner tinted with SpinKit_Color (every SpinKit_Style shows as the
 * platform's spinner).
 */
public class SpinKitView extends ProgressBar {

    public SpinKitView(Context context) {
        this(context, null);
    }

    public SpinKitView(Context context, AttributeSet attrs) {
        // The one- and two-argument constructors both funnel here, using the SpinKitViewStyle
        // theme attribute as the default style.
        this(context, attrs, R.attr.SpinKitViewStyle);
    }

    public SpinKitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SpinKitView, defStyleAttr, R.style.SpinKitView);
        // Falls back to opaque white when no colour resolves from XML, style or theme.
        int color = a.getColor(R.styleable.SpinKitView_SpinKit_Color, 0xffffffff);
        // Safe to recycle here, as the colour is already copied into an int.
        a.recycle();
        // Forced on whatever the XML says, so only the spinning form is ever shown.
        setIndeterminate(true);
        setIndeterminateTintList(ColorStateList.valueOf(color));
    }
}

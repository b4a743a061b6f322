package com.garvivik.homeseekerpropsearch.spinkit.animation;

import android.util.Property;

/**
 * A Property wrapper around a float value, handled by
 * the {@link #setValue(Object, float)} method.
 * 
 */
public abstract class FloatProperty<T> extends Property<T, Float> {
	
	public FloatProperty(String name) {
		super(Float.class, name);
	}

	/**
	 * This is final so every boxed set reaches setValue. A null Float throws on unboxing.
	 */
	@Override
	public final void set(T object, Float value) {
		setValue(object, value);
	}

	public abstract void setValue(T object, float value);
}

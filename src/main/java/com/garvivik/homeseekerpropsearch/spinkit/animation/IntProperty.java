package com.garvivik.homeseekerpropsearch.spinkit.animation;

import android.util.Property;

/**
 * A Property wrapper around an integer value, handled by
 * the {@link #setValue(Object, int)} method.
 * 
 */
public abstract class IntProperty<T> extends Property<T, Integer> {
	
	public IntProperty(String name) {
		super(Integer.class, name);
	}

	/**
	 * This is final so every boxed set reaches setValue. A null Integer throws on unboxing.
	 */
	@Override
	public final void set(T object, Integer value) {
		setValue(object, value);
	}

	public abstract void setValue(T object, int value);
}

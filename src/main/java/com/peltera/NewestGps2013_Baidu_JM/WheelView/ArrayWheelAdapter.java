package com.peltera.NewestGps2013_Baidu_JM.WheelView;

/**
 * A WheelAdapter over an array; each item is shown by its toString.
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {
	private T[] items;
	private int length;

	public ArrayWheelAdapter(T[] items) {
		this(items, -1);
	}

	public ArrayWheelAdapter(T[] items, int length) {
		this.items = items;
		this.length = length;
	}

	public int getItemsCount() {
		return items.length;
	}

	public String getItem(int index) {
		return index >= 0 && index < items.length ? items[index].toString() : null;
	}

	public int getMaximumLength() {
		return length;
	}
}

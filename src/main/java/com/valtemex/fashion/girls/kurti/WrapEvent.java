/*
 * Gives TouchView the reading methods of one MotionEvent by passing each call to the held event.
 * getAction returns the raw action, so a second finger's down carries its pointer index in the
 * upper bits.
 */
package com.valtemex.fashion.girls.kurti;

import android.view.MotionEvent;

/**
 * Reads a MotionEvent's action and pointer coordinates for TouchView.
 */
public class WrapEvent {

	private final MotionEvent event;

	private WrapEvent(MotionEvent event) {
		this.event = event;
	}

	public static WrapEvent wrap(MotionEvent event) {
		return new WrapEvent(event);
	}

	public int getAction() {
		return event.getAction();
	}

	public float getX() {
		return event.getX();
	}

	public float getY() {
		return event.getY();
	}

	public float getX(int pointerIndex) {
		return event.getX(pointerIndex);
	}

	public float getY(int pointerIndex) {
		return event.getY(pointerIndex);
	}
}

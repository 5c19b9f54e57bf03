/*
 * Turns a touch on the pager into a click when no scroll came between finger down and up, using
 * the userSwiping flag that PageChangeListener sets.
 */
package com.km.phototextblend.naturebackgrounds;

import android.view.MotionEvent;
import android.view.View;

class FrameTouchListener implements View.OnTouchListener {
    final FrameSelectionScreen screen;

    FrameTouchListener(FrameSelectionScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
    	switch(event.getAction()) {
    	case MotionEvent.ACTION_DOWN: 
        		screen.userSwiping = false;
    			break;
    	case MotionEvent.ACTION_UP: 
    		if(!screen.userSwiping) {
    			v.performClick();
                screen.userSwiping = false;
    		}
    		break;
    	}
    	// Returning false lets the ViewPager still handle the swipe.
    	return false;
    }
}

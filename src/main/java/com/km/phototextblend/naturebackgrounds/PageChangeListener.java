/*
 * Tracks ViewPager page and scroll changes for FrameSelectionScreen. It records the selected page
 * and, on every scroll, marks a swipe and refreshes the side previews. When scrolling stops it
 * jumps between the first and last pages so the pager loops.
 */
package com.km.phototextblend.naturebackgrounds;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final FrameSelectionScreen screen;

    PageChangeListener(FrameSelectionScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onPageSelected(int position) {
        screen.currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // The new state is handled before it is stored, so isSettling tests the previous state:
        // idle after settling does nothing, while idle straight after a drag wraps.
        handleScrollState(state);
        screen.scrollState = state;
    }

    private void handleScrollState(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            settlePage();
        }
    }

    private void settlePage() {
        if (!isSettling()) {
            wrapAround();
        }
    }

    private boolean isSettling() {
        return screen.scrollState == ViewPager.SCROLL_STATE_SETTLING;
    }

    // Jumps from the first page to the last one and back to give an endless carousel
    private void wrapAround() {
        // With five pages, resting on page 0 jumps to 4 without animation.
        int lastPage = screen.pager.getAdapter().getCount() - 1;
        if (screen.currentPage == 0) {
            screen.pager.setCurrentItem(lastPage, false);
        } else if (screen.currentPage == lastPage) {
            screen.pager.setCurrentItem(0, false);
        }
    }

    @Override
    public void onPageScrolled(int position, 
    		float positionOffset, 
    		int positionOffsetPixels) {
    	screen.userSwiping = true;
    	screen.loadNeighborImages();
    }
};

/*
 * Sends a click on the frame pager to FrameSelectionScreen.openEditor, which opens the editor for
 * the page in view.
 */
package com.km.phototextblend.naturebackgrounds;

import android.view.View;

class FrameClickListener implements View.OnClickListener {
    final FrameSelectionScreen screen;

    FrameClickListener(FrameSelectionScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.openEditor();
    }
}

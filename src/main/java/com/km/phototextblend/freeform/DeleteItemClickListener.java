/*
 * Button click handler for a delete dialog: it removes the stored item from the activity's sticker
 * view, which also triggers a redraw, then dismisses the dialog.
 */
package com.km.phototextblend.freeform;

import android.app.AlertDialog;
import android.view.View;

class DeleteItemClickListener implements View.OnClickListener {
    final StickerActivityFreeCollage activity;
    final Object item; 
    final AlertDialog dialog;
    DeleteItemClickListener(StickerActivityFreeCollage activity, Object item, AlertDialog dialog) {
      this.activity = activity;
      this.item = item;
      this.dialog = dialog;
    }

    public void onClick(View v) {
      activity.stickerView.removeItem(item);
      dialog.dismiss();
    }
  }

/*
 * Dialog list handler that deletes the stored sticker from the activity's sticker view when the
 * first entry is chosen.
 */
package com.km.phototextblend.freeform;

import android.content.DialogInterface;

import com.km.phototextblend.utils.StickerItem;

class DeleteItemDialogListener implements DialogInterface.OnClickListener  {
    final StickerActivityFreeCollage activity;
    final Object item;
    DeleteItemDialogListener(StickerActivityFreeCollage activity, Object item) {
      this.activity = activity;
      this.item = item;
    }

    /**
     * The int parameter shadows the field, so the switch uses the clicked position while this.item
     * names the sticker; any position other than 0 does nothing, and the cast needs the stored
     * object to be a StickerItem.
     */
    public void onClick(DialogInterface dialog, int item) {
      switch (item) {
      case 0:
    	  activity.stickerView.removeItem((StickerItem)this.item);
        activity.stickerView.invalidate();
        break;
      }
    }
  }

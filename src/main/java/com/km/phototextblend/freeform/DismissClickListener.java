/*
 * Click handler that only dismisses the dialog it was built with and takes no other action on the
 * activity.
 */
package com.km.phototextblend.freeform;

import android.app.AlertDialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final StickerActivityFreeCollage activity;

    final AlertDialog dialog;
    DismissClickListener(StickerActivityFreeCollage activity, AlertDialog dialog) {
      this.activity = activity;
      this.dialog = dialog;
    }

    public void onClick(View v) {
      dialog.dismiss();
    }
  }

/*
 * Color picker callback for the collage screen: a picked color is handed to
 * ActivityHelper.handleSelection with the activity, and both picking and cancelling make the
 * activity's color layout unclickable again.
 */
package com.km.phototextblend.freeform;

import com.km.drawonphotolib.ColorPicker;
import com.km.phototextblend.helper.ActivityHelper;

class CollageSelectionListener implements ColorPicker.OnColorPickedListener  {
    final StickerActivityFreeCollage activity;

    CollageSelectionListener(StickerActivityFreeCollage activity) {
      this.activity = activity;
    }

    public void onColorPicked(ColorPicker colorPicker, int color) {
    	ActivityHelper.handleSelection(activity, color);
    	activity.colorLayout.setClickable(false);

      }

    public void onCancel(ColorPicker colorPicker) {
    	activity.colorLayout.setClickable(false);
      }
  }

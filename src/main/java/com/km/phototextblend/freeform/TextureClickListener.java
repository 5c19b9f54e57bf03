/*
 * Click handler for texture choice buttons: it maps the clicked view's id to a texture index,
 * stores that on the activity, loads the tiled bitmap and sets it as the sticker view's texture
 * before redrawing.
 */
package com.km.phototextblend.freeform;

import android.graphics.Bitmap;
import android.view.View;

import com.km.phototextblend.freeform.core.TextureIndexTable;

class TextureClickListener implements View.OnClickListener {

    final StickerActivityFreeCollage activity;

    TextureClickListener(StickerActivityFreeCollage activity) {
      this.activity = activity;
    }

    public void onClick(View v) {
      // The view id minus 1000 indexes the table, so a view with id 1003 reads entry 3; ids below
      // 1000 or past the end of the table throw.
      int index = TextureIndexTable.indices[v.getId()-1000];
      activity.textureIndex = index;
      Bitmap bitmap = activity.loadTiledBackground(index);
      activity.stickerView.setTexture(bitmap);
      activity.stickerView.invalidate();
    }
  }

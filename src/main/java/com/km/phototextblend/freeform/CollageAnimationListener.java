/*
 * Reacts to an animation on the collage screen: when it starts, the activity's hideViews is given
 * the texture container, and when it ends the texture view is set to GONE.
 */
package com.km.phototextblend.freeform;

import android.view.View;
import android.view.animation.Animation;

class CollageAnimationListener implements Animation.AnimationListener {
    final StickerActivityFreeCollage activity;

    CollageAnimationListener(StickerActivityFreeCollage activity) {
      this.activity = activity;
    }

    public void onAnimationStart(Animation animation) {
      activity.hideViews(activity.textureContainer);
      }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
      activity.textureView.setVisibility(View.GONE);
    }


  }

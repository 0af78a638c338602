/*
 * Rotates one ImageView about its own centre over three seconds and holds it at the end angle.
 */
package com.daldetor.sundong.thdialplate.animations;

import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

public class NeedtoRotate {
    private ImageView imageView;

    public NeedtoRotate(ImageView imageView) {
        this.imageView = imageView;
    }
    public void rotateAni(float interval, float from, float to) {
        // Degrees = from*interval/to; e.g. from 50, interval 270, to 100 gives 135.
        float rotate = from*interval*10/(10*to);
        // Starts at 0, so each call restarts from the unrotated pose.
        RotateAnimation mRotateAnimation = new RotateAnimation(0, rotate,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setDuration(3000);//动画时间
        mRotateAnimation.setFillEnabled(true);
        mRotateAnimation.setFillAfter(true);
        imageView.startAnimation(mRotateAnimation);
    }
}

/*
 * Counts a TextView's number from an old value toward a new one over three seconds; setInterval
 * sets the endpoints and starts the animation, and applyTransformation steps the shown value by
 * one each frame.
 */
package com.daldetor.sundong.thdialplate.animations;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

public class NumAnimation extends Animation {
    private TextView numShow;
    private int fromNum;
    private int toNum;
    private int interval;
    public NumAnimation(TextView numShow) {
        this.numShow = numShow;
    }
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        // Steps once per frame, not by elapsed time, so a large gap may stop short of toNum when
        // time runs out.
        if (interpolatedTime < 1.0f && fromNum!=toNum) {
            if (interval>0) {//显示数与目标数大小对比
                fromNum++;
                numShow.setText(fromNum+"");
            }else {
                fromNum--;
                numShow.setText(fromNum+"");
            }
        }
    }
    public void setInterval(int oldNum,int newNum){
        fromNum = oldNum;
        toNum = newNum;
        interval = newNum-oldNum;
        setDuration(3000);
        numShow.startAnimation(this);
    }
}

/*
 * Static helpers that animate a view: two alpha fades whose listeners set the view's final
 * visibility once the animation ends, and a slide that plays an XML animation resource. Each call
 * starts its animation on the given view at once, and no state is kept between calls.
 */
package com.selsania.radiolite.Radio.HelperClass;

import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;

import com.selsania.radiolite.R;

public class AnimClass {

    /*************
     * to add fade in
     *******/
    public static void fadeInAnimation(final View view, long duration) {
        // Alpha runs from fully transparent to opaque. The animation only changes how the view is
        // drawn, so the listener sets VISIBLE at the end to keep it shown.
        Animation animation = new AlphaAnimation(0f, 1f);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(duration);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
    }

    /*************
     * to add fade out
     *******/
    public static void fadeOutAnimation(final View view, long duration) {
        Animation animation = new AlphaAnimation(1f, 0f);
        animation.setInterpolator(new AccelerateInterpolator());
        // The fade waits one duration before it starts. With 300 ms it runs from 300 to 600 ms
        // after the call, and only then does the listener hide the view.
        animation.setStartOffset(duration);
        animation.setDuration(duration);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
    }

    public static void slideUp(View view, Context con) {
        // The motion comes entirely from the slide_up resource, and the view's visibility is left
        // as it is.
        Animation slideUp = AnimationUtils.loadAnimation(con,
                R.anim.slide_up);
        view.startAnimation(slideUp);
    }
}

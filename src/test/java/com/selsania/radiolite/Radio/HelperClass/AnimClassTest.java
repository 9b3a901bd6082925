/*
 * Runs AnimClass's helpers on a plain View inside a Robolectric activity. Fading in must leave the
 * view visible, and fading out must leave it invisible. slideUp must attach a 300 ms
 * TranslateAnimation. The looper's clock is moved past each 200 ms duration so that the
 * end-of-animation visibility changes have run before the checks.
 */
package com.selsania.radiolite.Radio.HelperClass;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.animation.TranslateAnimation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AnimClassTest {

    @Test
    public void fadesInAndOutThenSlidesUp() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        View view = new View(activity);
        activity.setContentView(view);

        // The view starts invisible, so the visible state checked after the fade-in proves that
        // fadeInAnimation changed it.
        view.setVisibility(View.INVISIBLE);
        AnimClass.fadeInAnimation(view, 200);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.VISIBLE, view.getVisibility());

        AnimClass.fadeOutAnimation(view, 200);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.INVISIBLE, view.getVisibility());

        AnimClass.slideUp(view, activity);
        // No looper time passes after slideUp, so this checks only that the animation is attached
        // with its duration, not where the view ends up.
        assertTrue(view.getAnimation() instanceof TranslateAnimation);
        assertEquals(300, view.getAnimation().getDuration());
    }
}

/*
 * Checks the start path and the banner. The package's launcher intent must open DianXin, which
 * later starts CatWar2 and finishes. The game's banner layout must follow AdManager Show, Hide and
 * Rotation, and the banner AdView must go invisible on pause and visible again on resume.
 */
package com.sybetro.CatWar2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CatWar2Test
{
    @Test
    public void launcherShowsSplashThenStartsGame() throws Exception
    {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.sybetro.CatWar2");
        assertEquals(DianXin.class.getName(), launch.getComponent().getClassName());
        DianXin splash = Robolectric.buildActivity(DianXin.class, launch).setup().get();

        Intent next = null;
        for(int i = 0; i < 100 && next == null; i++)
        {
            Thread.sleep(50);
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(CatWar2.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void bannerFollowsAdManagerAndLifecycle()
    {
        ActivityController<CatWar2> controller = Robolectric.buildActivity(CatWar2.class).setup();
        CatWar2 game = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        RelativeLayout layout = game.findViewById(R.id.admanager_layout);
        // Takes the first child of the layout to be the banner. The cast fails if it is any other
        // view.
        AdView banner = (AdView) layout.getChildAt(0);
        assertEquals(View.VISIBLE, layout.getVisibility());

        game.m_pAdManager.Hide();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, layout.getVisibility());
        game.m_pAdManager.Show();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, layout.getVisibility());
        game.m_pAdManager.Rotation(90);
        // Rotation is applied directly, so no looper idle is needed before checking it.
        assertEquals(90f, layout.getRotation(), 0f);

        controller.pause();
        shadowOf(Looper.getMainLooper()).idle();
        // Pause changes the banner view's visibility, not the layout's.
        assertEquals(View.INVISIBLE, banner.getVisibility());
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
    }
}

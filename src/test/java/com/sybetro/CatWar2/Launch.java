/*
 * Walks the app's screens from the launcher intent. It builds each activity, idles the main looper
 * and prints its view tree. It then waits up to about 3 s (60 × 50 ms) for the next started
 * activity and repeats until a screen starts none. Print goes depth-first, indenting two more
 * spaces per level. Each line shows the class, the resource entry name when the view has an ID,
 * the laid-out size, and " hidden" for views that are not visible.
 */
package com.sybetro.CatWar2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The start: mvn -q test -Dtest=Launch. Opens the launcher activity, follows what each screen starts, prints each screen with its views.
@RunWith(RobolectricTestRunner.class)
public class Launch
{
    @Test
    @SuppressWarnings("unchecked")
    public void Start() throws Exception
    {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.sybetro.CatWar2");
        while(intent != null)
        {
            // The started class must be an Activity subclass. Otherwise the unchecked cast only
            // fails inside buildActivity.
            Class<Activity> screen = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("== " + screen.getSimpleName());
            Print(activity.findViewById(android.R.id.content), "  ");

            // Cleared so the outer loop ends when this screen starts nothing.
            intent = null;
            for(int i = 0; i < 60 && intent == null; i++)
            {
                Thread.sleep(50);
                intent = shadowOf(activity).getNextStartedActivity();
            }
        }
    }

    static void Print(View view, String indent)
    {
        // getResourceEntryName throws Resources.NotFoundException for an ID that is not a
        // resource, such as a generated view ID.
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        System.out.println(indent + view.getClass().getSimpleName() + id + " " + view.getWidth() + "x" + view.getHeight() + (view.getVisibility() == View.VISIBLE ? "" : " hidden"));
        if(view instanceof ViewGroup)
            for(int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                Print(((ViewGroup) view).getChildAt(i), indent + "  ");
    }
}

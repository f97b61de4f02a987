package io.agora.rdc.sample;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's start on Robolectric, the Android host here: opens the launcher and prints its screen. */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * Resolves the launcher from the manifest's launch intent, so the check follows whichever
     * activity is declared there.
     */
    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                .getComponent().getClassName();
        print(Robolectric.setupActivity(Class.forName(launcher).asSubclass(Activity.class)).getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field prints its hint in brackets, so input fields still show up in the
            // output.
            System.out.println(text.length() > 0 ? text.getText() : "[" + text.getHint() + "]");
        } else if (view instanceof ViewGroup) {
            // Walks the tree depth-first, printing text views in layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}

/*
 * Launches LoginActivity against the local server that Screens starts, then prints a text outline
 * of the visible views, walking the view tree depth first from the window's decor view.
 * Screens.startServer has to run before the activity is built, because it is what sets
 * ApiClient.baseUrl. The finally block stops the server even when the launch or the printing
 * throws.
 */
package start;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nordenor.sitoksir.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import api.ApiClient;
import testsupport.Screens;

/**
 * The start, not a test (no "Test" in the name, so the normal run leaves it out): the stand-in
 * server up, ApiClient.baseUrl pointed at it, LoginActivity launched under Robolectric, what the
 * screen shows printed, then everything stopped. Run it with
 * {@code mvn -q -B test -Dtest=StartApp}.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Screens.startServer();
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().visible().get();
            // Runs the main looper's pending tasks, so work posted during setup has run before the
            // views are read.
            Screens.idle();
            StringBuilder out = new StringBuilder();
            out.append("Stand-in server: ").append(ApiClient.baseUrl).append('\n');
            out.append("Screen: ").append(login.getClass().getSimpleName())
                    .append(" (").append(login.getTitle()).append(")\n");
            print(login.getWindow().getDecorView(), out);
            // Robolectric's shadow records the latest toast; its text is null when no toast was
            // shown.
            if (ShadowToast.getTextOfLatestToast() != null) {
                out.append("  toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
            }
            System.out.println(out);
        } finally {
            Screens.stopServer();
        }
    }

    private static void print(View view, StringBuilder out) {
        // A view that is invisible or gone is skipped along with its whole subtree, because this
        // return comes before the loop over its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // EditText and Button both extend TextView, so they are tested first. An empty field still
        // prints its hint, while a plain TextView prints only when its text is non-empty.
        if (view instanceof EditText) {
            EditText edit = (EditText) view;
            out.append("  field: ").append(edit.getHint()).append(" [").append(edit.getText()).append("]\n");
        } else if (view instanceof Button) {
            out.append("  button: ").append(((Button) view).getText()).append('\n');
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  text: ").append(((TextView) view).getText()).append('\n');
        }
        // Containers recurse into their children in index order, so each parent is listed before
        // its descendants.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), out);
            }
        }
    }
}

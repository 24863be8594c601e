/*
 * Launches MainActivity under Robolectric, prints its content view tree to standard output, then
 * checks the title and the type of the root view.
 */
package elnenor.lavien.lite;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts MainActivity and prints what its screen shows: the README's start command runs this. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void showsTheMainLayoutUnderTheAppName() {
        // setup() runs the activity through creation and resume, and visible() makes its window
        // visible before the views are read.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
        // Printing happens before the assertions, so the tree still appears when one of them
        // fails.
        System.out.println("MainActivity: " + activity.getTitle());
        print(content.getChildAt(0), "  ");

        assertEquals(activity.getString(R.string.app_name), activity.getTitle().toString());
        assertEquals(FrameLayout.class, content.getChildAt(0).getClass());
    }

    /**
     * Depth-first walk that adds two spaces per level; for example, a child of the root prints
     * with four leading spaces.
     */
    private static void print(View view, String indent) {
        System.out.println(indent + view.getClass().getSimpleName() + " " + view.getWidth() + "x" + view.getHeight());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}

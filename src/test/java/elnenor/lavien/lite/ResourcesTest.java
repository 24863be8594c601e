/*
 * Checks the generated R class against the resource table. Every field of every nested R type must
 * map back to the same type and name and round-trip through getIdentifier, and every layout must
 * inflate.
 */
package elnenor.lavien.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void everyIdOfRIsAResourceOfItsOwnTypeAndName() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Resources resources = context.getResources();
        int count = 0;
        // Each nested class of R, such as R.layout, has a simple name equal to the resource type
        // name, which the checks below compare against.
        for (Class<?> type : R.class.getDeclaredClasses()) {
            for (Field field : type.getDeclaredFields()) {
                int id = field.getInt(null);
                String name = type.getSimpleName() + "/" + field.getName();
                // Checks the id back to its type and entry name; the next line checks the name
                // forward to the same id.
                assertEquals(name, resources.getResourceTypeName(id) + "/" + resources.getResourceEntryName(id));
                assertEquals(name, id, resources.getIdentifier(field.getName(), type.getSimpleName(), context.getPackageName()));
                count++;
            }
        }
        // Fixes the total number of R fields, so adding or removing any resource fails this test
        // until the number is updated.
        assertEquals(2120, count);
    }

    @Test
    public void everyLayoutInflates() throws Exception {
        // Inflation goes through a started activity rather than the bare application context.
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (Field field : R.layout.class.getDeclaredFields()) {
            // A null root means only inflation itself is checked; an exception from a broken
            // layout fails the test as well.
            assertNotNull(field.getName(), inflater.inflate(field.getInt(null), null));
        }
    }
}

/*
 * Checks under Robolectric that the app can be found as a launcher icon pack and that its icon
 * resources agree with each other. The first test resolves each theme intent action to this app's
 * activity. It then reads the appfilter XML through the package's own Resources and requires every
 * mapped item to name a well-formed component and a drawable that loads. The second test requires
 * the drawable XML list to match R.drawable exactly, in resource-id order.
 */
package elnenor.lavien.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class IconPackTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aLauncherFindsThePackAndLoadsEachMappedIcon() throws Exception {
        PackageManager packageManager = context.getPackageManager();
        ActivityInfo pack = null;
        // Each action must resolve to exactly one activity, which must be MainActivity; pack keeps
        // the last match, and the assertions after the loop read it.
        for (String action : new String[] {"org.adw.launcher.THEMES", "com.novalauncher.THEME",
                "com.anddoes.launcher.THEME", "com.gau.go.launcherex.theme"}) {
            // GET_META_DATA is needed so that pack.metaData is filled in for the shortcuts check
            // below; without it metaData would be null.
            List<ResolveInfo> found = packageManager.queryIntentActivities(new Intent(action), PackageManager.GET_META_DATA);
            assertEquals(action, 1, found.size());
            pack = found.get(0).activityInfo;
            assertEquals(action, MainActivity.class.getName(), pack.name);
        }
        assertEquals(R.xml.shortcuts, pack.metaData.getInt("android.app.shortcuts"));
        assertEquals(R.mipmap.ic_launcher, pack.applicationInfo.icon);

        // Resources are looked up by package name, the way another app reading the pack would get
        // them, rather than through context.getResources().
        Resources resources = packageManager.getResourcesForApplication(pack.packageName);
        XmlResourceParser appfilter = resources.getXml(resources.getIdentifier("appfilter", "xml", pack.packageName));
        int mapped = 0;
        // Pull loop over the whole document; only item start tags count, and every other event is
        // skipped.
        for (int event = appfilter.next(); event != XmlPullParser.END_DOCUMENT; event = appfilter.next()) {
            if (event == XmlPullParser.START_TAG && appfilter.getName().equals("item")) {
                String component = appfilter.getAttributeValue(null, "component");
                // A value such as ComponentInfo{com.example/com.example.Main} passes; a value with
                // a missing slash, missing braces or spaces fails, and the component string is the
                // failure message.
                assertTrue(component, component.matches("ComponentInfo\\{[\\w.]+/[\\w.]+\\}"));
                // getIdentifier returns 0 when no drawable has that name, which the next line
                // rejects; the line after that checks that the drawable actually loads.
                int icon = resources.getIdentifier(appfilter.getAttributeValue(null, "drawable"), "drawable", pack.packageName);
                assertNotEquals(component, 0, icon);
                assertNotNull(component, resources.getDrawable(icon, null));
                mapped++;
            }
        }
        // An appfilter with fewer than three items fails, even if every item is valid.
        assertTrue(mapped >= 3);
    }

    @Test
    public void drawableXmlListsEveryDrawableOfRInItsOrder() throws Exception {
        // Keyed by resource id, so values() yields drawable names in ascending id order, the order
        // the drawable XML must follow.
        TreeMap<Integer, String> drawables = new TreeMap<>();
        for (Field field : R.drawable.class.getDeclaredFields()) {
            drawables.put(field.getInt(null), field.getName());
        }
        List<String> listed = new ArrayList<>();
        XmlResourceParser parser = context.getResources().getXml(R.xml.drawable);
        for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG && parser.getName().equals("item")) {
                listed.add(parser.getAttributeValue(null, "drawable"));
            }
        }
        // Exact list equality, so a missing, extra, duplicated or reordered entry fails.
        assertEquals(new ArrayList<>(drawables.values()), listed);
    }
}

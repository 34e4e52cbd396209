/*
 * Checks under Robolectric that each resource pinned in public.xml keeps its id. The test scans
 * the file with a regex and compares each entry, by reflection, against the matching field of the
 * R inner class named by its type. It then asks the packaged Resources for that id's entry name,
 * type and package.
 */
package com.lorsalix.apparcaya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    /** Every resource that res/values/public.xml pins must come back under the id, type and name of the hand-written R. */
    @Test
    public void pinnedIdsOfRResolveToPackagedResources() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        String publicXml = new String(Files.readAllBytes(Paths.get("src/main/res/values/public.xml")), "UTF-8");
        Matcher m = Pattern.compile("<public type=\"(\\w+)\" name=\"([^\"]+)\" id=\"0x([0-9a-f]+)\"").matcher(publicXml);
        int checked = 0;
        while (m.find()) {
            String type = m.group(1), name = m.group(2);
            // Parsing as a long avoids overflow for any hex value above 0x7fffffff, and the cast
            // keeps the low 32 bits.
            int id = (int) Long.parseLong(m.group(3), 16);
            Class<?> rType = Class.forName("com.lorsalix.apparcaya.R$" + type);
            // R field names use underscores where resource names may use dots, so the name is
            // converted before the lookup.
            assertEquals(type + "/" + name, id, rType.getField(name.replace('.', '_')).getInt(null));
            assertEquals(name, res.getResourceEntryName(id));
            assertEquals(type, res.getResourceTypeName(id));
            assertEquals("com.lorsalix.apparcaya", res.getResourcePackageName(id));
            checked++;
        }
        // Guards against a regex that matches nothing, which would otherwise let the loop pass
        // without checking anything.
        assertFalse(checked == 0);
        assertEquals("Aparcamiento", res.getString(R.string.friendlyAppName));
    }
}

/*
 * Checks that the generated R numbers match the runtime resource table, and that every sound name
 * ResourceDict gives for a drawable exists as a raw resource in the app's package.
 */
package com.velnelio.sc2.enus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.res.Resources;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
	private final Resources resources = RuntimeEnvironment.getApplication().getResources();

	@Test
	public void everyNumberInRJavaIsTheIdOfItsResource() throws Exception {
		Class<?>[] types = {R.attr.class, R.drawable.class, R.id.class, R.layout.class, R.raw.class,
				R.string.class, R.style.class};
		for (Class<?> type : types) {
			for (Field field : type.getFields()) {
				// getIdentifier looks each field up by its name, type and the app package, and
				// must return the number stored in the field; the assert message names type/field.
				assertEquals(type.getSimpleName() + "/" + field.getName(), field.getInt(null),
						resources.getIdentifier(field.getName(), type.getSimpleName(), "com.velnelio.sc2.enus"));
			}
		}
	}

	@Test
	public void everySoundThatResourceDictNamesIsARawResource() throws Exception {
		// lookup is asked about every drawable, not only units, so it must return an array (empty
		// where there are no sounds) for the loop to pass.
		for (Field field : R.drawable.class.getFields()) {
			for (String name : ResourceDict.lookup(field.getInt(null))) {
				// A fully qualified name with null type and package; getIdentifier returns 0 when
				// no such raw resource exists.
				assertNotEquals(name, 0, resources.getIdentifier("com.velnelio.sc2.enus:raw/" + name, null, null));
			}
		}
	}
}

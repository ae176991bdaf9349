/*
 * Robolectric shadow of AssetManager for API 34 and up that turns Robolectric's recursive asset
 * listing into a device-style listing of one folder level. A test can slip one extra name into one
 * folder's listing through the static added field.
 */
package com.obmera.complete;

import android.content.res.AssetManager;

import java.io.IOException;
import java.util.TreeSet;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager14;

/**
 * Robolectric's AssetManager.list returns every file below a folder, by its path under it
 * ("Alarms/noloop/RCP Wake.ogg"); a device returns the folder's own entries, files and folders,
 * sorted ("Alarms"). This shadow gives the device's answer, which the screens rely on.
 */
@Implements(value = AssetManager.class, minSdk = 34)
public class DeviceAssetList extends ShadowArscAssetManager14 {
	/** A folder and a file name that a test adds to that folder's listing, or null. */
	static String[] added;

	/**
	 * Each path below the folder keeps only its first segment, so "noloop/RCP Laser.ogg" becomes
	 * "noloop"; the TreeSet drops the repeats and sorts names case-sensitively.
	 */
	@Implementation(minSdk = 34)
	protected static String[] nativeList(long ptr, String path) throws IOException {
		String[] below = ShadowArscAssetManager14.nativeList(ptr, path);
		if (below == null) {
			return null;
		}
		TreeSet<String> entries = new TreeSet<String>();
		for (String name : below) {
			entries.add(name.split("/")[0]);
		}
		// The name is sorted in with the rest: in Alarms, "RCP Bells.ogg", "RCP Siren.ogg" and
		// "RCP Wake.ogg" come before "noloop", and an added "rcp zap.ogg" comes after it. Because
		// the field is static, a test that sets it must clear it again.
		if (added != null && added[0].equals(path)) {
			entries.add(added[1]);
		}
		return entries.toArray(new String[0]);
	}
}

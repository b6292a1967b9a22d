/*
 * Looks up resource IDs by name and type in the calling context's own package, so layouts, strings
 * and other resources can be found at runtime without the generated R class. Every method is the
 * same getIdentifier call, differing only in the resource type string.
 */
package com.bridetra.platform.util;

import android.content.Context;

public class ResourceIds {

	public static int getLayoutId(Context context, String name) {
		// getIdentifier returns 0 when no resource of that name and type exists, so callers must
		// check for 0 before using the result.
		return context.getResources().getIdentifier(name, "layout",
				context.getPackageName());
	}

	public static int getStringId(Context context, String name) {
		return context.getResources().getIdentifier(name, "string",
				context.getPackageName());
	}

	public static int getDrawableId(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable",
				context.getPackageName());
	}

	public static int getStyleId(Context context, String name) {
		return context.getResources().getIdentifier(name, "style",
				context.getPackageName());

	}

	public static int getViewId(Context context, String name) {
		// The "id" type resolves view IDs declared in layouts, not layout resources.
		return context.getResources().getIdentifier(name, "id",
				context.getPackageName());
	}

	public static int getColorId(Context context, String name) {
		return context.getResources().getIdentifier(name, "color",
				context.getPackageName());
	}

	public static int getAnimId(Context context, String name) {
		return context.getResources().getIdentifier(name, "anim",
				context.getPackageName());
	}
	
	public static int getAttrId(Context context, String name) {
		// Resolves attribute IDs, such as custom theme attributes declared in the package.
		return context.getResources().getIdentifier(name, "attr",
				context.getPackageName());
	}
}

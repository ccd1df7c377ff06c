// Stand-in for the platform's argument checks.
package com.brabelia.core.util;

public class ArgCheck {
	public static void isNotNull(Object value) {
		if (value == null)
			throw new IllegalArgumentException("null argument");
	}
}

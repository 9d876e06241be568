// Stand-in for org.eclipse.jface.util.Assert, which GEF/Draw2d 3.2 call and JFace 3.28 no longer holds; it
// ships as a fragment of org.eclipse.jface (stubs/jface-fragment.MF) and hands on to the core runtime's Assert.
package org.eclipse.jface.util;

public final class Assert {
	private Assert() {
	}

	public static void isNotNull(Object object) {
		org.eclipse.core.runtime.Assert.isNotNull(object);
	}

	public static void isNotNull(Object object, String message) {
		org.eclipse.core.runtime.Assert.isNotNull(object, message);
	}

	public static boolean isTrue(boolean expression) {
		return org.eclipse.core.runtime.Assert.isTrue(expression);
	}

	public static boolean isTrue(boolean expression, String message) {
		return org.eclipse.core.runtime.Assert.isTrue(expression, message);
	}
}

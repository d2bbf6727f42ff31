/*
 * Holds a single fixed integer resource id, assigned once in a static initializer.
 */
package app.resid;

public final class ResourceIds {
	public static final int resourceId;
	
	static {
		resourceId = 2131296682;
	}
}

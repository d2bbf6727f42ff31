/*
 * Holds a single compile-time int constant named resId.
 */
package app.resource;

public final class ResourceId {
    public static final int resId = 2131296680;
}

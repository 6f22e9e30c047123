/*
 * Holds permission names as string constants: two platform permissions and one named under this
 * app's package.
 */
package pearl.photo.patternlock;

public final class Manifest {
    public static final class permission {
        public static final String FLASHLIGHT="android.permission.FLASHLIGHT";
        public static final String WRITE_SECURE_SETTINGS="android.permission.WRITE_SECURE_SETTINGS";
        public static final String C2D_MESSAGE="pearl.photo.patternlock.permission.C2D_MESSAGE";
    }
}

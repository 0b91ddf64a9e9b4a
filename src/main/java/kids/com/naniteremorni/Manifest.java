/*
 * Declares a single permission name string, nested under a permission class.
 */
package kids.com.naniteremorni;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "app.maintota.harerangka.offlineexampledev.permission.C2D_MESSAGE";
    }
}

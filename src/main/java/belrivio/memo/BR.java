/*
 * Integer keys that data binding uses for all properties and for the model variable.
 */
package belrivio.memo;

public class BR {
  public static final int _all = 0;
  public static final int model = 1;
}

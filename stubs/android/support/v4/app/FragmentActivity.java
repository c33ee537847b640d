/* Stand-in for the old support library's FragmentActivity (see Fragment.java). */
package android.support.v4.app;

public class FragmentActivity extends android.app.Activity {
}

/*
 * Stand-in for the old support library's Fragment: Glide 3 names it in its Glide.with overloads,
 * so javac needs the type; the app uses androidx and never passes one.
 */
package android.support.v4.app;

public class Fragment {
}

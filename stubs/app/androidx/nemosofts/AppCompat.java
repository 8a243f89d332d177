// Stand-in for the maker's UI library: the theme that its screens use, full screen without an action bar.
package androidx.nemosofts;

public final class AppCompat {

    public static int COMPAT() {
        return android.R.style.Theme_Material_NoActionBar_Fullscreen;
    }
}

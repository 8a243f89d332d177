// Stand-in for the maker's UI library: an Activity that applies the theme and layout its subclass names.
package androidx.nemosofts;

import android.app.Activity;
import android.os.Bundle;

public abstract class AppCompatActivity extends Activity {

    public abstract int setLayoutResourceId();

    public abstract int setAppCompat();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(setAppCompat());
        super.onCreate(savedInstanceState);
        setContentView(setLayoutResourceId());
    }
}

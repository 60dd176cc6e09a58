// Stand-in for androidx.multidex.MultiDexApplication: a plain Application (no registry serves the AAR as a jar).
package androidx.multidex;

import android.app.Application;

public class MultiDexApplication extends Application {
}

// Stand-in for androidx.databinding:viewbinding (served only from Google's repository, not Maven Central):
// the one member that the generated binding classes implement.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
    @NonNull
    View getRoot();
}

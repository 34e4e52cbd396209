// Stand-in for Google Play services' tasks API (the real one ships with Play services). Called once
// the task it is added to has completed.
package com.google.android.gms.tasks;

import androidx.annotation.NonNull;

public interface OnCompleteListener<TResult> {
    void onComplete(@NonNull Task<TResult> task);
}

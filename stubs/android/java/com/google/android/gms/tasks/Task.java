// Stand-in for Google Play services' Task (the real one ships with Play services). Tasks.forResult
// gives a completed one.
package com.google.android.gms.tasks;

import androidx.annotation.NonNull;

public abstract class Task<TResult> {

    public abstract boolean isSuccessful();

    public abstract TResult getResult();

    /** The listener is called on the main thread, after the caller's code has returned. */
    @NonNull
    public abstract Task<TResult> addOnCompleteListener(@NonNull OnCompleteListener<TResult> listener);
}

/*
 * Gathers one-step calls into platform and library APIs behind plain static methods; each method
 * that has a body does exactly one cast, constructor call, getter or setter on its arguments and
 * returns any result unchanged. The methods share no state and need no call order.
 */
package androidx.tracing;

import android.adservices.topics.GetTopicsResponse;
import android.adservices.topics.Topic;
import android.app.NotificationChannel;
import android.graphics.drawable.Drawable;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomappbar.BottomAppBar;

import dalvik.system.DelegateLastClassLoader;
import dalvik.system.InMemoryDexClassLoader;

import java.nio.ByteBuffer;
import java.util.Comparator;
import java.util.PriorityQueue;
import java.util.concurrent.CompletableFuture;

/* Static wrappers around platform API calls, casts and constructors. */
public final class Trace$$ExternalSyntheticApiModelOutline0 {
    /**
     * Throws ClassCastException when obj is not a GetTopicsResponse, while null passes through as
     * null.
     */
    public static GetTopicsResponse m(Object obj) {
        return (GetTopicsResponse) obj;
    }

    public static Topic m_2(Object obj) {
        return (Topic) obj;
    }

    /**
     * The int goes straight to the channel constructor as its importance level.
     */
    public static NotificationChannel m(String str, CharSequence charSequence, int i) {
        return new NotificationChannel(str, charSequence, i);
    }

    public static Drawable m(AppBarLayout appBarLayout) {
        return appBarLayout.getForeground();
    }

    /**
     * The loader looks in the dex path str before delegating to classLoader, except for boot
     * classes.
     */
    public static DelegateLastClassLoader m(String str, ClassLoader classLoader) {
        return new DelegateLastClassLoader(str, classLoader);
    }

    /**
     * The dex code is read from the buffer's bytes.
     */
    public static InMemoryDexClassLoader m(ByteBuffer byteBuffer, ClassLoader classLoader) {
        return new InMemoryDexClassLoader(byteBuffer, classLoader);
    }

    /**
     * Ordering comes entirely from the comparator, and PriorityQueue is not thread-safe.
     */
    public static PriorityQueue m(Comparator comparator) {
        return new PriorityQueue(comparator);
    }

    /**
     * Returns an incomplete future that some caller must complete.
     */
    public static CompletableFuture m() {
        return new CompletableFuture();
    }

    public static void m_3() {
    }

    public static void m(AppBarLayout appBarLayout, boolean z) {
        appBarLayout.setKeyboardNavigationCluster(z);
    }

    public static void m(BottomAppBar bottomAppBar, int i) {
        bottomAppBar.setOutlineAmbientShadowColor(i);
    }

    public static void m$1() {
    }

    public static void m$1(BottomAppBar bottomAppBar, int i) {
        bottomAppBar.setOutlineSpotShadowColor(i);
    }

    public static void m$2() {
    }

    public static void m$3() {
    }

    public static void m$4() {
    }

    public static void m$5() {
    }

    public static void m$6() {
    }

    public static void m$7() {
    }
}

/*
 * Drives one run of the app from a plain main method. JUnitCore executes the nested Run test,
 * whose launch, follow and wait helpers and shared static server come from AppTestBase, and main
 * turns the JUnit result into the process exit code. Run prints each screen it reaches and waits
 * for Home's POI list and the map fragment's markers to fill. It then reports the UID, the
 * configured app name, the counts and the visible side-menu texts.
 */
package com.lorsalix.apparcaya;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorsalix.apparcaya.components.base.ActionBarActivity;
import com.lorsalix.apparcaya.components.base.FragmentMapa;
import com.lorsalix.apparcaya.components.home.Home;
import com.lorsalix.apparcaya.data.preferences.ApplicationPreferences;
import com.lorsalix.apparcaya.ws.RestClient;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The start command: starts the backend's stand-in on 127.0.0.1, points the app's server setting
 * at it, launches the manifest's launcher activity in the host (Robolectric) and lets the app go on
 * by itself (Splash, RequestUID, GetConfig, Home), printing the screens it reaches.
 * Run: mvn -B -q test-compile exec:java (mainClass com.lorsalix.apparcaya.StartApp, classpathScope test).
 */
public class StartApp {

    public static void main(String[] args) {
        // Set before JUnitCore starts the run, so the Robolectric runner sees it when it loads.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = new JUnitCore().run(Run.class);
        // Each failure of the run is printed as the reason Home was not reached.
        for (Failure f : result.getFailures()) {
            System.out.println("The app did not reach Home: " + f.getMessage());
        }
        // The server is stopped only after JUnit has finished; the null check skips this when no
        // server was ever set.
        if (AppTestBase.server != null) {
            AppTestBase.server.stop();
        }
        // Exit code 0 on success and 1 on any failure lets a shell or build step test the outcome;
        // System.exit also ends the JVM even if threads are still running.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The run in the host; the app's own classes do the work. */
    public static class Run extends AppTestBase {

        @Test
        public void start() throws Exception {
            System.out.println("Stand-in server: " + server.baseUrl());
            Activity splash = launchApp();
            screen(splash);
            Home home;
            try {
                home = follow(Home.class);
            } catch (AssertionError e) {
                // If a dialog is still showing, its message is printed, and the original
                // AssertionError is then rethrown so JUnit still records the failure.
                AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
                if (d != null && d.isShowing()) {
                    System.out.println("  dialog: " + Shadows.shadowOf(d).getMessage());
                }
                throw e;
            }
            System.out.println("  UID " + RestClient.UID);
            // Home can appear before its data arrives, so idleUntil waits on each labelled
            // condition before anything is counted.
            idleUntil("the POIs", () -> !home.getListPois().isEmpty());
            FragmentMapa map = (FragmentMapa) home.getSupportFragmentManager().findFragmentById(R.id.map);
            // The condition also holds false for a missing map fragment or a null marker list,
            // rather than throwing.
            idleUntil("the markers", () -> map != null && map.getListaMarkers() != null && !map.getListaMarkers().isEmpty());
            screen(home);
            System.out.println("  app name: " + ApplicationPreferences.getInstance().getConfigFriendlyAppName());
            System.out.println("  POIs: " + home.getListPois().size() + ", markers: " + map.getListaMarkers().size());
            System.out.println("  side menu: " + menuEntries(home));
        }

        /**
         * Prints the activity's class. For an ActionBarActivity it adds the title, or "(logo)"
         * when there is no title but the logo is visible.
         */
        private static void screen(Activity a) {
            String title = null;
            if (a instanceof ActionBarActivity) {
                title = ((ActionBarActivity) a).getTitulo();
                if (title == null && ((ActionBarActivity) a).getLogoSmartPark() != null
                        && ((ActionBarActivity) a).getLogoSmartPark().getVisibility() == View.VISIBLE) {
                    title = "(logo)";
                }
            }
            System.out.println("Screen " + a.getClass().getName() + (title == null ? "" : ", title: " + title));
        }

        /** The texts of the visible side-menu entries, in their order. */
        private static List<String> menuEntries(Activity a) {
            // Precondition: the activity's layout contains menu_contextual_layout; otherwise menu
            // is null and getChildCount throws.
            ViewGroup menu = a.findViewById(R.id.menu_contextual_layout);
            List<String> entries = new ArrayList<>();
            for (int i = 0; i < menu.getChildCount(); i++) {
                texts(menu.getChildAt(i), entries);
            }
            return entries;
        }

        /**
         * A depth-first walk that collects trimmed, non-empty TextView texts in child order. A
         * view that is not visible prunes its whole subtree, so hidden entries and their children
         * are skipped.
         */
        private static void texts(View v, List<String> into) {
            if (v.getVisibility() != View.VISIBLE) {
                return;
            }
            if (v instanceof TextView) {
                String t = ((TextView) v).getText().toString().trim();
                if (!t.isEmpty()) {
                    into.add(t);
                }
            } else if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    texts(((ViewGroup) v).getChildAt(i), into);
                }
            }
        }
    }
}

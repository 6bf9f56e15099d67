package com.daltaren.calculadoras;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Drives the app as a user does: from the launcher, by taps on its buttons. */
final class Pantalla {

    private Pantalla() {
    }

    /** The activity that the manifest marks as launcher, started as a device starts it. */
    static Activity inicio() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        return abrir(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Taps the view and starts the activity that the tap asked for. */
    static Activity pulsarYAbrir(Activity origen, int boton) throws Exception {
        pulsar(origen, boton);
        // The tap only queues the intent; it is taken from the queue and started here. If the tap
        // started nothing, this gets null.
        return abrir(shadowOf(origen).getNextStartedActivity());
    }

    /** Launcher, then its button, then the menu's button for one calculator. */
    static Activity calculadora(int botonDelMenu) throws Exception {
        return pulsarYAbrir(pulsarYAbrir(inicio(), R.id.btnnucleo), botonDelMenu);
    }

    static void pulsar(Activity pantalla, int boton) {
        pantalla.findViewById(boton).performClick();
        // Runs work posted to the main thread so dialogs and toasts from the click exist before
        // the caller checks.
        ShadowLooper.idleMainLooper();
    }

    /** The dialog shown last, or null when it is closed. */
    static Dialog dialogoAbierto() {
        Dialog dialogo = ShadowDialog.getLatestDialog();
        // getLatestDialog still returns a dialog after it is dismissed, so isShowing separates
        // open from closed.
        return dialogo != null && dialogo.isShowing() ? dialogo : null;
    }

    static void pulsarEnDialogo(int boton) {
        // Needs an open dialog; with none, dialogoAbierto returns null and this throws.
        dialogoAbierto().findViewById(boton).performClick();
        ShadowLooper.idleMainLooper();
    }

    static String texto(Activity pantalla, int id) {
        return ((TextView) pantalla.findViewById(id)).getText().toString();
    }

    static void escribir(Activity pantalla, int id, String valor) {
        ((TextView) pantalla.findViewById(id)).setText(valor);
    }

    private static Activity abrir(Intent intent) throws Exception {
        Class<? extends Activity> clase =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start, resume and visible, as a real launch
        // does, so its views can be tapped.
        return Robolectric.buildActivity(clase, intent).setup().get();
    }
}

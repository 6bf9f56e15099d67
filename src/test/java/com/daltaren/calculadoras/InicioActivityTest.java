/*
 * Checks navigation. The launcher activity must show its button, and tapping it must open the
 * menu. Each menu button must then open its calculator with that calculator's fields. Every step
 * starts the activity from the intent that the previous tap produced.
 */
package com.daltaren.calculadoras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InicioActivityTest {

    @Test
    public void elLanzadorMuestraSuBotonYAbreElMenu() throws Exception {
        Activity inicio = Pantalla.inicio();
        assertEquals(InicioActivity.class, inicio.getClass());
        assertEquals(View.VISIBLE, inicio.findViewById(R.id.btnnucleo).getVisibility());

        assertEquals(MainActivity.class, Pantalla.pulsarYAbrir(inicio, R.id.btnnucleo).getClass());
    }

    @Test
    public void elMenuAbreCadaCalculadoraConSusCampos() throws Exception {
        Activity cal1 = Pantalla.calculadora(R.id.btncal1);
        assertEquals(Cal_1.class, cal1.getClass());
        // etmeta is the last input field of Cal_1, so finding it shows that the calculator's own
        // layout was loaded.
        assertNotNull(cal1.findViewById(R.id.etmeta));
        // isShown is true only when the view and all of its ancestors are visible, so this checks
        // that the button is actually on screen.
        assertTrue(cal1.findViewById(R.id.btn1).isShown());

        Activity cal2 = Pantalla.calculadora(R.id.btncal2);
        assertEquals(Cal_2.class, cal2.getClass());
        assertNotNull(cal2.findViewById(R.id.etmeta2));
        assertTrue(cal2.findViewById(R.id.btn1_2).isShown());
    }
}

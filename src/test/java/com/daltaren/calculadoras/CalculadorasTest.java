/*
 * Runs the same scenarios against both calculators, once per parameter row. Before every test,
 * each calculator is opened from the launcher through the menu, and one value is typed into each
 * input field. Each test then changes that form, taps buttons, and compares what the screen shows
 * with the row's expected texts. Result views are read back as lists of strings, and dialogs are
 * checked for being open and for their message text. Saving is checked through the row's
 * SharedPreferences file and through a second calculator opened afterwards.
 */
package com.daltaren.calculadoras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Both calculators' jobs, run from the menu as a user runs them. The figures were worked out by
 * hand from each Proceso's formulas.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class CalculadorasTest {

    /**
     * These are positions in the campos array, not view ids. LL and LG are the second and third
     * fields, and CEBA is the twelfth field, which reads "100" after clearing.
     */
    private static final int LL = 1, LG = 2, CEBA = 11;

    /**
     * Each row holds, in order: a display name, the menu button id, the preferences file name, the
     * 13 input ids, their typed values, the four result ids, their expected texts, and the
     * calculate, save and clear button ids.
     */
    @Parameters(name = "{0}")
    public static List<Object[]> calculadoras() {
        // The campos and valores arrays are paired by index, so their lengths and order must
        // match.
        return Arrays.asList(
                new Object[] {"Cal_1", R.id.btncal1, "parametros",
                        new int[] {R.id.ids, R.id.ll, R.id.lg, R.id.rp, R.id.nv, R.id.tp, R.id.mpd,
                                R.id.mpc, R.id.mc, R.id.chsa, R.id.dnp, R.id.ceba, R.id.etmeta},
                        // 90/0.9 * 1.1 * 1.2 * 1.25 / 11 / 0.75 = 20 services a week; 20 * 52 =
                        // 1040; 75 * 1040 / 2.6 / 100 = 300 sows; 300 * (1 + 73/365) = 360.
                        new String[] {"5", "19", "116", "10", "11", "75", "25", "20", "10", "2.6",
                                "73", "90", "90"},
                        new int[] {R.id.tvtotal, R.id.tsa, R.id.totalha, R.id.totalh},
                        new String[] {"20", "1040", "300", "360"},
                        new int[] {R.id.btn1, R.id.btn2, R.id.btn3}},
                new Object[] {"Cal_2", R.id.btncal2, "parametros2",
                        new int[] {R.id.ids2, R.id.ll2, R.id.lg2, R.id.rp2, R.id.nv2, R.id.tp2,
                                R.id.mpd2, R.id.mpc2, R.id.mc2, R.id.chsa2, R.id.dnp2, R.id.ceba2,
                                R.id.etmeta2},
                        // 0.8 * 50 * 12 * 0.9 * 0.75 * 0.5 * 0.5 = 81 pigs a week; 81 * 52 = 4212;
                        // 50 * 52 * 80 / 2.6 / 100 = 800 sows; 800 * (1 + 73/365) = 960.
                        new String[] {"5", "29", "113", "10", "12", "80", "10", "25", "50", "2.6",
                                "73", "50", "50"},
                        new int[] {R.id.total_2, R.id.tga2, R.id.tha2, R.id.totalh_2},
                        new String[] {"81", "4212", "800", "960"},
                        new int[] {R.id.btn1_2, R.id.btn2_2, R.id.btn3_2}});
    }

    private final int botonDelMenu;
    private final String preferencias;
    private final int[] campos;
    private final String[] valores;
    private final int[] resultados;
    private final List<String> esperados;
    private final int calcular, guardar, limpiar;
    /**
     * Set by abrirYLlenar to a newly opened calculator before each test.
     */
    private Activity cal;

    public CalculadorasTest(String nombre, int botonDelMenu, String preferencias, int[] campos,
            String[] valores, int[] resultados, String[] esperados, int[] botones) {
        this.botonDelMenu = botonDelMenu;
        this.preferencias = preferencias;
        this.campos = campos;
        this.valores = valores;
        this.resultados = resultados;
        // Kept as a List so that assertEquals can compare it directly with what textos returns.
        this.esperados = Arrays.asList(esperados);
        calcular = botones[0];
        guardar = botones[1];
        limpiar = botones[2];
    }

    @Before
    public void abrirYLlenar() throws Exception {
        // Goes through the launcher and the menu, so every test also exercises that navigation
        // path.
        cal = Pantalla.calculadora(botonDelMenu);
        for (int i = 0; i < campos.length; i++) {
            Pantalla.escribir(cal, campos[i], valores[i]);
        }
    }

    @Test
    public void calcularMuestraLosCuatroResultados() {
        Pantalla.pulsar(cal, calcular);

        assertEquals(esperados, textos(cal, resultados));
        assertNull(Pantalla.dialogoAbierto());
    }

    @Test
    public void cadaCampoVacioOIlegibleMuestraElError() {
        // Breaks one field at a time. An empty value must show the error dialog for both calcular
        // and guardar, and "." must show it for calcular. The field is then restored, so later
        // fields fail only on their own.
        for (int i = 0; i < campos.length; i++) {
            Pantalla.escribir(cal, campos[i], "");
            for (int boton : new int[] {calcular, guardar}) {
                Pantalla.pulsar(cal, boton);
                assertDialogo("campo " + i, R.id.contenidoe, R.string.men_error);
                // Closes the dialog before the next tap, so the following check sees only the
                // dialog that tap opened.
                Pantalla.pulsarEnDialogo(R.id.btncer);
                assertNull(Pantalla.dialogoAbierto());
            }
            // "." is not empty but still cannot be read as a number.
            Pantalla.escribir(cal, campos[i], ".");
            Pantalla.pulsar(cal, calcular);
            assertDialogo("campo " + i + " con .", R.id.contenidoe, R.string.men_error);
            Pantalla.pulsarEnDialogo(R.id.btncer);
            Pantalla.escribir(cal, campos[i], valores[i]);
        }
        // Every press in this loop failed, so the results are expected to still read "0".
        assertEquals(Arrays.asList("0", "0", "0", "0"), textos(cal, resultados));
    }

    @Test
    public void llOLgFueraDeRangoMarcaElCampoYNoCalcula() {
        // Each case gives a field position, a value one step outside the allowed range, and the
        // error text expected on that field: 18 and 30 fall outside 19 to 29, and 112 and 117 fall
        // outside 113 to 116.
        Object[][] casos = {{LL, "18", "Ingresa un número entre 19 y 29"},
                {LL, "30", "Ingresa un número entre 19 y 29"},
                {LG, "112", "Ingresa un número entre 113 y 116"},
                {LG, "117", "Ingresa un número entre 113 y 116"}};
        for (Object[] caso : casos) {
            int campo = (Integer) caso[0];
            EditText vista = cal.findViewById(campos[campo]);
            vista.setText((String) caso[1]);
            // Clears the error left by an earlier case, so getError reflects only this tap.
            vista.setError(null);

            Pantalla.pulsar(cal, calcular);

            // String.valueOf turns a missing error into "null", so the test fails as a text
            // mismatch.
            assertEquals(caso[2], String.valueOf(vista.getError()));
            assertDialogo(vista.getText().toString(), R.id.contenidoe, R.string.men_error);
            Pantalla.pulsarEnDialogo(R.id.btncer);
            // Puts the valid value back, so the next case differs from a good form in one field
            // only.
            vista.setText(valores[campo]);
        }
        assertEquals(Arrays.asList("0", "0", "0", "0"), textos(cal, resultados));
    }

    @Test
    public void guardarSoloConGuardarYLoGuardadoVuelve() throws Exception {
        // The first save is cancelled with btncan, so the preferences file must stay empty. The
        // second save, confirmed with btnsav, must show the toast. A newly opened calculator must
        // then show the typed inputs and the computed results.
        Pantalla.pulsar(cal, calcular);
        Pantalla.pulsar(cal, guardar);
        Pantalla.pulsarEnDialogo(R.id.btncan);
        assertNull(Pantalla.dialogoAbierto());
        assertTrue(cal.getSharedPreferences(preferencias, Context.MODE_PRIVATE).getAll().isEmpty());

        Pantalla.pulsar(cal, guardar);
        assertDialogo("guardar", R.id.contenido, R.string.men_guardar);
        Pantalla.pulsarEnDialogo(R.id.btnsav);
        assertEquals("Datos guardados", ShadowToast.getTextOfLatestToast());
        assertNull(Pantalla.dialogoAbierto());

        Activity nueva = Pantalla.calculadora(botonDelMenu);
        assertEquals(Arrays.asList(valores), textos(nueva, campos));
        assertEquals(esperados, textos(nueva, resultados));
    }

    @Test
    public void limpiarSoloConSiVaciaLosCampos() {
        // Declining with btn_no must leave the inputs, the results and the toast unchanged.
        // Confirming with btn_si must empty the inputs and reset the results to "0".
        Pantalla.pulsar(cal, calcular);
        Pantalla.pulsar(cal, limpiar);
        assertDialogo("borrar", R.id.contenidob, R.string.men_eliminar);
        Pantalla.pulsarEnDialogo(R.id.btn_no);
        assertNull(Pantalla.dialogoAbierto());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(valores), textos(cal, campos));
        assertEquals(esperados, textos(cal, resultados));

        Pantalla.pulsar(cal, limpiar);
        Pantalla.pulsarEnDialogo(R.id.btn_si);
        assertEquals("Datos eliminados", ShadowToast.getTextOfLatestToast());
        // For example, this builds 13 empty strings, then sets position 11 to "100".
        List<String> vacios = new ArrayList<>(Collections.nCopies(campos.length, ""));
        vacios.set(CEBA, "100");
        assertEquals(vacios, textos(cal, campos));
        assertEquals(Arrays.asList("0", "0", "0", "0"), textos(cal, resultados));
    }

    /**
     * caso labels any failure. The check passes only if a dialog is open and its idTexto view
     * shows the mensaje string resource.
     */
    private void assertDialogo(String caso, int idTexto, int mensaje) {
        Dialog dialogo = Pantalla.dialogoAbierto();
        assertNotNull(caso, dialogo);
        assertEquals(caso, cal.getString(mensaje),
                ((TextView) dialogo.findViewById(idTexto)).getText().toString());
    }

    /**
     * Reads the views in the order of ids, so comparisons against valores or esperados go position
     * by position.
     */
    private static List<String> textos(Activity pantalla, int[] ids) {
        List<String> textos = new ArrayList<>();
        for (int id : ids) {
            textos.add(Pantalla.texto(pantalla, id));
        }
        return textos;
    }
}

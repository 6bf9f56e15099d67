/*
 * Runs a calculator screen that reads thirteen numeric inputs, checks them, computes four results
 * and keeps inputs and results in the private SharedPreferences file "parametros2". onCreate binds
 * the views, fills them from saved preferences, and then attaches the calculate, save and clear
 * listeners, so saved values are in place before the user can press anything. Calculating
 * validates emptiness, number format and a few ranges before it writes any result text. Saving and
 * clearing each pass through a confirmation dialog, and every validation failure shows the same
 * error dialog built by mensaje.
 */
package com.daltaren.calculadoras;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.text.DecimalFormat;

public class Cal_2 extends AppCompatActivity {

    /**
     * The thirteen input fields, which Proceso, guardarpreferencias2 and recuperarpreferencias2
     * each handle in the same order, with each field paired with its own preference key.
     */
    EditText  ids2, ll2, lg2, rp2, nv2, tp2, mpd2, mpc2, mc2, chsa2, dnp2, ceba2, meta2;
    /**
     * Result views holding formatted text; that text, not a number, is what gets saved and
     * restored.
     */
    TextView total2, totalh2, tha2, tga2;
    Button cal2, sav2, limpiar2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cal_2);

        // Must run first, because every later step calls methods on these fields, and they stay
        // null until they are bound here.
        CargarComponentes();
        recuperarpreferencias2();
        calcular();
        guardar();

        limpiar2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mensajeEliminar();
            }
        });
    }

    /**
     * Binds the fields to ids in activity_cal_2; meta2 reads etmeta2 and the result views read
     * total_2, totalh_2, tha2 and tga2, so the field names do not always match the ids.
     */
    private void CargarComponentes() {
        ids2 = findViewById(R.id.ids2);
        ll2 = findViewById(R.id.ll2);
        lg2 = findViewById(R.id.lg2);
        rp2 = findViewById(R.id.rp2);
        nv2 = findViewById(R.id.nv2);

        tp2 = findViewById(R.id.tp2);
        mpd2 = findViewById(R.id.mpd2);
        mpc2 = findViewById(R.id.mpc2);
        mc2 = findViewById(R.id.mc2);


        chsa2 = findViewById(R.id.chsa2);
        dnp2 = findViewById(R.id.dnp2);
        ceba2 = findViewById(R.id.ceba2);
        meta2 = findViewById(R.id.etmeta2);

        total2 = findViewById(R.id.total_2);
        totalh2 = findViewById(R.id.totalh_2);
        tha2 = findViewById(R.id.tha2);
        tga2 = findViewById(R.id.tga2);

        cal2 = findViewById(R.id.btn1_2);
        sav2 = findViewById(R.id.btn2_2);
        limpiar2 = findViewById(R.id.btn3_2);
    }


    /**
     * Shows one generic error dialog for any empty, unparseable or out-of-range field, so the user
     * only learns which field failed from the setError mark that Proceso puts on range failures. A
     * fresh dialog is built on each call.
     */
    private void mensaje() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(

                R.layout.dialog_error,
                (RelativeLayout) findViewById(R.id.layout_dialog_container_error)

        );
        builder.setView(view);
        ((ImageView) view.findViewById(R.id.imge)).setImageResource(R.drawable.ic_error_outline);

        ((TextView) view.findViewById(R.id.contenidoe)).setText(getResources().getString(R.string.men_error));
        ((Button) view.findViewById(R.id.btncer)).setText("cerrar");

        // The dialog is created before the button listener is attached, because the listener
        // captures this final reference in order to dismiss it.
        final AlertDialog alertDialog = builder.create();
        view.findViewById(R.id.btncer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

            }
        });

        // A transparent window background keeps the default dialog frame from drawing behind the
        // inflated layout.
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        }
        alertDialog.show();
    }

    /**
     * Confirmation dialog for saving; preferences are written only from the Guardar button, and
     * Cancelar closes the dialog without changing anything.
     */
    private void mostrarMensajeGuardar() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(

                R.layout.dialog_guardar,
                (RelativeLayout) findViewById(R.id.layoutdialogcontainer)

        );
        builder.setView(view);
        ((ImageView) view.findViewById(R.id.tmensaje)).setImageResource(R.drawable.ic_save);

        ((TextView) view.findViewById(R.id.contenido)).setText(getResources().getString(R.string.men_guardar));
        ((Button) view.findViewById(R.id.btncan)).setText("Cancelar");
        ((Button) view.findViewById(R.id.btnsav)).setText("Guardar");


        final AlertDialog alertDialog = builder.create();
        view.findViewById(R.id.btncan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        view.findViewById(R.id.btnsav).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes to storage before the toast appears, so "Datos guardados" shows only
                // after the editor has been committed.
                guardarpreferencias2();
                Toast.makeText(getApplicationContext(), "Datos guardados", Toast.LENGTH_LONG).show();
                alertDialog.dismiss();
            }

        });

        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        }
        alertDialog.show();
    }

    /**
     * Confirmation dialog for clearing; the fields are reset only when the user presses "sí".
     */
    private void mensajeEliminar() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(

                R.layout.dialog_borrar,
                (RelativeLayout) findViewById(R.id.layout_dialog_container_borrar)

        );
        builder.setView(view);
        ((ImageView) view.findViewById(R.id.imgb)).setImageResource(R.drawable.ic_delete);

        ((TextView) view.findViewById(R.id.contenidob)).setText(getResources().getString(R.string.men_eliminar));
        ((Button) view.findViewById(R.id.btn_no)).setText("no");
        ((Button) view.findViewById(R.id.btn_si)).setText("sí");

        final AlertDialog alertDialog = builder.create();
        view.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        view.findViewById(R.id.btn_si).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets only the views; the saved preferences stay as they were, so the next
                // launch restores the last saved values unless the user saves again.
                limpiarcampos();
                Toast.makeText(getApplicationContext(), "Datos eliminados", Toast.LENGTH_LONG).show();
                alertDialog.dismiss();
            }

        });

        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        }
        alertDialog.show();
    }

    /**
     * Attaches the listener only; each click repeats the full check and computation. The fields
     * are tested in a fixed order, and the first empty one stops the chain. Text made only of
     * spaces passes isEmpty but then fails Double.parseDouble, which lands in the catch below.
     */
    private void calcular() {
        cal2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ids2 and rp2 are required here and parsed in Proceso, yet never used in any formula.
                if (ids2.getText().toString().isEmpty()) {
                    mensaje();
                } else if (ll2.getText().toString().isEmpty()) {
                    mensaje();
                } else if (lg2.getText().toString().isEmpty()) {
                    mensaje();
                } else if (rp2.getText().toString().isEmpty()) {
                    mensaje();
                } else if (nv2.getText().toString().isEmpty()) {
                    mensaje();
                } else if (tp2.getText().toString().isEmpty()) {
                    mensaje();
                } else if (mpd2.getText().toString().isEmpty()) {
                    mensaje();
                } else if (mpc2.getText().toString().isEmpty()) {
                    mensaje();
                } else if (mc2.getText().toString().isEmpty()) {
                    mensaje();
                } else if (chsa2.getText().toString().isEmpty()) {
                    mensaje();
                } else if (dnp2.getText().toString().isEmpty()) {
                    mensaje();
                } else if (ceba2.getText().toString().isEmpty()) {
                    mensaje();
                } else if (meta2.getText().toString().isEmpty()) {
                    mensaje();
                } else {
                    try {
                        // A NumberFormatException from parsing shows the error dialog and leaves
                        // the result views unchanged. Range failures are handled inside Proceso
                        // and do not reach this catch.
                        Proceso();
                    } catch (NumberFormatException e) {
                        mensaje();
                    }
                }
            }
        });
    }

    /**
     * Requires the same non-empty fields as calcular, but it does not parse or range-check them.
     * It also does not recompute, so the result text saved is whatever is currently shown, either
     * from an earlier calculation or from restored preferences.
     */
    private void guardar() {
        sav2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ids2.getText().toString().isEmpty()) {
                    mensaje();
                } else if (ll2.getText().toString().isEmpty()) {
                    mensaje();
                } else if (lg2.getText().toString().isEmpty()) {
                    mensaje();
                } else if (rp2.getText().toString().isEmpty()) {
                    mensaje();
                } else if (nv2.getText().toString().isEmpty()) {
                    mensaje();
                } else if (tp2.getText().toString().isEmpty()) {
                    mensaje();
                } else if (mpd2.getText().toString().isEmpty()) {
                    mensaje();
                } else if (mpc2.getText().toString().isEmpty()) {
                    mensaje();
                } else if (mc2.getText().toString().isEmpty()) {
                    mensaje();
                } else if (chsa2.getText().toString().isEmpty()) {
                    mensaje();
                } else if (dnp2.getText().toString().isEmpty()) {
                    mensaje();
                } else if (ceba2.getText().toString().isEmpty()) {
                    mensaje();
                } else if (meta2.getText().toString().isEmpty()) {
                    mensaje();
                } else {
                    mostrarMensajeGuardar();
                }
            }
        });
    }

    /**
     * Parses every input, then either marks the first field that fails a range check or writes all
     * four result views. Partial results are never written.
     */
    private void Proceso() {
        String dato1, dato2, dato3, dato4, dato5, dato6, dato7, dato8, dato9;
        String dato10, dato11, dato12, dato13;

        dato1 = ids2.getText().toString();
        dato2 = ll2.getText().toString();
        dato3 = lg2.getText().toString();
        dato4 = rp2.getText().toString();
        dato5 = nv2.getText().toString();
        dato6 = tp2.getText().toString();
        dato7 = mpd2.getText().toString();
        dato8 = mpc2.getText().toString();
        dato9 = mc2.getText().toString();
        dato10 = chsa2.getText().toString();
        dato11 = dnp2.getText().toString();
        dato12 = ceba2.getText().toString();
        dato13 = meta2.getText().toString();

        double nIds, nLl, nLg, nRp, nNv, nTp, nMpd, nMpc, nMc;
        double nChsa, nDnp, nCeba, nMeta;
        double total, tha, totalh;


        // Double.parseDouble throws NumberFormatException on text such as "." or "-"; calcular
        // catches it and shows the error dialog.
        nIds = Double.parseDouble(dato1);
        nLl = Double.parseDouble(dato2);
        nLg = Double.parseDouble(dato3);
        nRp = Double.parseDouble(dato4);
        nNv = Double.parseDouble(dato5);
        nTp = Double.parseDouble(dato6);
        nMpd = Double.parseDouble(dato7);
        nMpc = Double.parseDouble(dato8);
        nMc = Double.parseDouble(dato9);
        nChsa = Double.parseDouble(dato10);
        nDnp = Double.parseDouble(dato11);
        nCeba = Double.parseDouble(dato12);
        nMeta = Double.parseDouble(dato13);

        // The range checks cover only ll2 (19..29), lg2 (113..116) and chsa2, a divisor, which
        // must not be 0; the bounds are inclusive. Only the first failing field gets an error
        // mark, and no result view changes until all of them pass.
        if (nLl < 19) {
            ll2.setError("Ingresa un número entre 19 y 29");
            mensaje();
        } else if (nLl > 29) {
            ll2.setError("Ingresa un número entre 19 y 29");
            mensaje();

        } else if (nLg < 113) {
            lg2.setError("Ingresa un número entre 113 y 116");
            mensaje();
        } else if (nLg > 116) {
            lg2.setError("Ingresa un número entre 113 y 116");
            mensaje();
        } else if (nChsa == 0) {
            chsa2.setError("Ingresa un número mayor que 0");
            mensaje();
        } else {


            // Each percentage field enters as a fraction: tp2 and ceba2 as x/100, and mpd2, mpc2
            // and mc2 as (1 - x/100). Example: tp2=80, meta2=1000, nv2=7, mpd2=10, mpc2=5, mc2=0
            // and ceba2=100 give 0.8*1000*7*0.9*0.95*1*1 = 4788. A value of 100 in any of the
            // three loss fields makes total 0, and a value above 100 makes it negative.
            total = (nTp / 100) * nMeta * nNv * (1 - (nMpd / 100)) * (1 - (nMpc / 100)) * (1 - (nMc / 100)) * (nCeba / 100);
            // Worked example with meta2=1000, tp2=80, chsa2=40: 1000*52*80/40/100 = 1040.
            tha = (nMeta * 52) * nTp / nChsa / 100;

            // With tha=1040 and dnp2=73, that gives 1040 * 1.2 = 1248.
            totalh = tha * (1 + (nDnp / 365));

            // The pattern "#" prints no decimals and rounds half-even by default, so 4788.5 shows
            // as "4788" and 4789.5 shows as "4790"; negative values keep their minus sign.
            DecimalFormat formato = new DecimalFormat("#");
            total2.setText(formato.format(total));
            totalh2.setText(formato.format(totalh));
            tha2.setText(formato.format(tha));
            // Weekly total times 52 gives a yearly figure. The value is recomputed from the
            // unrounded total, not from the text shown in total2.
            tga2.setText(formato.format(total * 52.0));
        }

    }

    /**
     * Puts the fields back to the same defaults that recuperarpreferencias2 uses on first launch.
     * ceba2 returns to "100", which makes its factor in total equal to 1, and each result returns
     * to "0".
     */
    private void limpiarcampos() {
        ids2.setText("");
        ll2.setText("");
        lg2.setText("");
        rp2.setText("");
        nv2.setText("");
        tp2.setText("");
        mpd2.setText("");
        mpc2.setText("");
        mc2.setText("");
        chsa2.setText("");
        dnp2.setText("");
        ceba2.setText("100");
        meta2.setText("");

        total2.setText("0");
        totalh2.setText("0");
        tha2.setText("0");
        tga2.setText("0");

    }

    /**
     * Stores all seventeen view texts as strings. The result keys (cgs2, hems2, thas2, tgas2)
     * differ from the view names, so recuperarpreferencias2 must read exactly these keys or a
     * restored screen will come back blank or zero.
     */
    private void guardarpreferencias2() {
        String dato1, dato2, dato3, dato4, dato5, dato6, dato7, dato8, dato9;
        String dato10, dato11, dato12, dato13, dato14, dato15, dato16, dato17;

        dato1 = ids2.getText().toString();
        dato2 = ll2.getText().toString();
        dato3 = lg2.getText().toString();
        dato4 = rp2.getText().toString();
        dato5 = nv2.getText().toString();
        dato6 = tp2.getText().toString();
        dato7 = mpd2.getText().toString();
        dato8 = mpc2.getText().toString();
        dato9 = mc2.getText().toString();
        dato10 = chsa2.getText().toString();
        dato11 = dnp2.getText().toString();
        dato12 = ceba2.getText().toString();
        dato13 = meta2.getText().toString();
        dato14 = total2.getText().toString();
        dato15 = totalh2.getText().toString();
        dato16 = tha2.getText().toString();
        dato17 = tga2.getText().toString();


        SharedPreferences datoscontenidos = getSharedPreferences("parametros2", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = datoscontenidos.edit();

        editor.putString("idss2", dato1);
        editor.putString("lls2", dato2);
        editor.putString("lgs2", dato3);
        editor.putString("rps2", dato4);
        editor.putString("nvs2", dato5);
        editor.putString("tps2", dato6);
        editor.putString("mpds2", dato7);
        editor.putString("mpcs2", dato8);
        editor.putString("mcs2", dato9);
        editor.putString("chsas2", dato10);
        editor.putString("dnps2", dato11);
        editor.putString("cebas2", dato12);
        editor.putString("metas2", dato13);
        editor.putString("cgs2", dato14);
        editor.putString("hems2", dato15);
        editor.putString("thas2", dato16);
        editor.putString("tgas2", dato17);
        // commit writes synchronously on the UI thread before returning, so the data is on storage
        // by the time the toast shows.
        editor.commit();
    }

    /**
     * Fills every view from "parametros2"; a missing key falls back to an empty field, "100" for
     * ceba2 or "0" for a result, which matches what limpiarcampos sets.
     */
    private void recuperarpreferencias2() {
        SharedPreferences recibirdatos = getSharedPreferences("parametros2", Context.MODE_PRIVATE);

        ids2.setText(recibirdatos.getString("idss2", ""));
        ll2.setText(recibirdatos.getString("lls2", ""));
        lg2.setText(recibirdatos.getString("lgs2", ""));
        rp2.setText(recibirdatos.getString("rps2", ""));
        nv2.setText(recibirdatos.getString("nvs2", ""));
        tp2.setText(recibirdatos.getString("tps2", ""));
        mpd2.setText(recibirdatos.getString("mpds2", ""));
        mpc2.setText(recibirdatos.getString("mpcs2", ""));
        mc2.setText(recibirdatos.getString("mcs2", ""));
        chsa2.setText(recibirdatos.getString("chsas2", ""));
        dnp2.setText(recibirdatos.getString("dnps2", ""));
        ceba2.setText(recibirdatos.getString("cebas2", "100"));
        meta2.setText(recibirdatos.getString("metas2", ""));
        total2.setText(recibirdatos.getString("cgs2", "0"));
        totalh2.setText(recibirdatos.getString("hems2", "0"));
        tha2.setText(recibirdatos.getString("thas2", "0"));
        tga2.setText(recibirdatos.getString("tgas2", "0"));


    }


}

/*
 * An Android screen that takes thirteen numeric text inputs, computes four whole-number totals
 * from them, and keeps both inputs and totals across launches in the private "parametros"
 * preferences. onCreate binds the views, fills them from stored preferences, then attaches the
 * calculate, save and clear handlers; binding must come first because every later step reads or
 * writes the fields. Calculate and save both stop at the first empty input and show the shared
 * error dialog, while save and clear each ask for confirmation in a custom dialog before acting.
 * Totals are saved as the text currently displayed, so saving before calculating stores the
 * previous totals.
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

public class Cal_1 extends AppCompatActivity {
    /**
     * Each input is saved under its field name plus "s" ("idss" through "metas"); ceba alone falls
     * back to "100" when cleared or loaded for the first time, the others to empty.
     */
    EditText ids,ll,lg,rp,nv,tp,mpd,mpc,mc,chsa,dnp,ceba,meta;
    /**
     * Result views; unlike the inputs, they are saved under keys that do not follow their names
     * ("servs", "hems", "añoservs", "thas") and fall back to "0".
     */
    TextView total,totalh,tsa,tha;
    Button cal,sav,limpiar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cal_1);
        // Must run right after setContentView, since every later call dereferences these fields
        // and findViewById only finds views of the layout already set.
        CargarComponentes();
        // Restores the last saved state before any listener exists; no calculation runs on load,
        // so the totals shown are the saved ones, not recomputed.
        recuperarpreferencias();
        // calcular and guardar only register click listeners here; nothing is validated or saved
        // until a button is pressed.
        calcular();
        guardar();
        limpiar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            mensajeEliminar();
            }
        });

    }
    /**
     * Binds each field to its view id; meta and the four result views use ids that differ from
     * their field names (for example meta to etmeta, tha to totalha).
     */
    private void CargarComponentes(){
     ids = findViewById(R.id.ids);
     ll = findViewById(R.id.ll);
     lg = findViewById(R.id.lg);
     rp = findViewById(R.id.rp);
     nv = findViewById(R.id.nv);
     tp = findViewById(R.id.tp);
     mpd = findViewById(R.id.mpd);
     mpc = findViewById(R.id.mpc);
     mc = findViewById(R.id.mc);
     dnp = findViewById(R.id.dnp);
     chsa = findViewById(R.id.chsa);
     ceba = findViewById(R.id.ceba);
     meta = findViewById(R.id.etmeta);
     total = findViewById(R.id.tvtotal);
     totalh = findViewById(R.id.totalh);
     tsa=findViewById(R.id.tsa);
     tha=findViewById(R.id.totalha);
     cal = findViewById(R.id.btn1);
     sav = findViewById(R.id.btn2);
     limpiar = findViewById(R.id.btn3);

    }

    /**
     * One generic error dialog serves every failure (empty field, unparsable number, out-of-range
     * value), so its text never says which field is wrong; only the range checks in Proceso also
     * mark the field itself.
     */
    private void mensaje() {
        AlertDialog.Builder builder = new AlertDialog.Builder(Cal_1.this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_error,
                (RelativeLayout) findViewById(R.id.layout_dialog_container_error)
        );
        builder.setView(view);
        ImageView icono = view.findViewById(R.id.imge);
        icono.setImageResource(R.drawable.ic_error_outline);
        TextView tit = view.findViewById(R.id.contenidoe);
        tit.setText(getResources().getString(R.string.men_error));
        Button btc = view.findViewById(R.id.btncer);
        btc.setText("cerrar");
        final AlertDialog alertDialog = builder.create();
        // The listener is set after create() so the click handler can capture the final dialog and
        // dismiss it.
        view.findViewById(R.id.btncer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertDialog.show();
    }


    /**
     * The only path that writes preferences; "Cancelar" closes the dialog without storing
     * anything.
     */
    private void mostrarMensajeGuardar() {
        AlertDialog.Builder builder = new AlertDialog.Builder(Cal_1.this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_guardar,
                (RelativeLayout) findViewById(R.id.layoutdialogcontainer)
        );
        builder.setView(view);
        ImageView icono = view.findViewById(R.id.tmensaje);
        icono.setImageResource(R.drawable.ic_save);
        TextView tit = view.findViewById(R.id.contenido);
        tit.setText(getResources().getString(R.string.men_guardar));
        Button c = view.findViewById(R.id.btncan);
        c.setText("Cancelar");
        Button s = view.findViewById(R.id.btnsav);
        s.setText("Guardar");

        final AlertDialog alertDialog = builder.create();
        view.findViewById(R.id.btncan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            alertDialog.dismiss();
            }
        });
        view.findViewById(R.id.btnsav).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
           // Saves before the toast and dismiss, so "Datos guardados" appears only after the write
           // has been attempted.
           guardarpreferencias();
                Toast.makeText(getApplicationContext(),"Datos guardados",Toast.LENGTH_LONG).show();
                alertDialog.dismiss();
            }
        });
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertDialog.show();
    }

    /**
     * Confirming clears the screen but leaves the stored preferences untouched, so the old values
     * reappear on the next onCreate unless the user saves again after clearing.
     */
    private void mensajeEliminar() {
        AlertDialog.Builder builder = new AlertDialog.Builder(Cal_1.this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_borrar,
                (RelativeLayout) findViewById(R.id.layout_dialog_container_borrar)
        );
        builder.setView(view);
        ImageView icono = view.findViewById(R.id.imgb);
        icono.setImageResource(R.drawable.ic_delete);
        TextView tit = view.findViewById(R.id.contenidob);
        tit.setText(getResources().getString(R.string.men_eliminar));
        Button btno = view.findViewById(R.id.btn_no);
        btno.setText("no");
        Button btns = view.findViewById(R.id.btn_si);
        btns.setText("sí");
        final AlertDialog alertDialog = builder.create();
        view.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               alertDialog.dismiss();
            }
        });
        view.findViewById(R.id.btn_si).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            limpiarcampos();
                Toast.makeText(getApplicationContext(),"Datos eliminados",Toast.LENGTH_LONG).show();
                alertDialog.dismiss();
            }
        });
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertDialog.show();

    }

    /**
     * Fields are checked in a fixed order and only the first empty one triggers the dialog; a
     * field holding only spaces is not empty here, but parsing trims it to nothing, so it fails in
     * Proceso and lands in the catch below.
     */
    private void calcular(){
        cal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               if (ids.getText().toString().isEmpty()){
                mensaje();
                   return;

               }else if (ll.getText().toString().isEmpty()){
                 mensaje();
                return;
                }else if (lg.getText().toString().isEmpty()){
                mensaje();
                 return;
                }else if (rp.getText().toString().isEmpty()){
                mensaje();
                return;
               }else if (nv.getText().toString().isEmpty()){
                mensaje();
                return;
               }else if (tp.getText().toString().isEmpty()){
               mensaje();
                return;
               }else if (mpd.getText().toString().isEmpty()){
               mensaje();
                return;
               }else if (mpc.getText().toString().isEmpty()){
               mensaje();
                return;
               }else if (mc.getText().toString().isEmpty()){
             mensaje();
                 return;
                }else if (chsa.getText().toString().isEmpty()){
               mensaje();
                return;
                }else if (dnp.getText().toString().isEmpty()){
               mensaje();
                 return;
                }else if (ceba.getText().toString().isEmpty()){
               mensaje();
                 return;
                }else if (meta.getText().toString().isEmpty()){
               mensaje();
                return;
                }else try {
                   Proceso();
                }catch (NumberFormatException e){
                   mensaje();
                }


            }
        });

    }

    /**
     * Uses the same empty-field checks as calcular but does not parse or range-check, so any
     * non-empty text, numeric or not, can be stored.
     */
    private void guardar(){
        sav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ids.getText().toString().isEmpty()){
                    mensaje();
                    return;
                }else  if (ll.getText().toString().isEmpty()){
                    mensaje();
                    return;
                }else  if (lg.getText().toString().isEmpty()){
                    mensaje();
                    return;
                }else  if (rp.getText().toString().isEmpty()){
                    mensaje();
                    return;
                }else  if (nv.getText().toString().isEmpty()){
                    mensaje();
                    return;
                }else  if (tp.getText().toString().isEmpty()){
                    mensaje();
                    return;
                }else  if (mpd.getText().toString().isEmpty()){
                    mensaje();
                    return;
                }else  if (mpc.getText().toString().isEmpty()){
                    mensaje();
                    return;
                }else  if (mc.getText().toString().isEmpty()){
                    mensaje();
                    return;
                }else  if (chsa.getText().toString().isEmpty()){
                    mensaje();
                    return;
                }else  if (dnp.getText().toString().isEmpty()){
                    mensaje();
                    return;
                }else  if (ceba.getText().toString().isEmpty()){
                    mensaje();
                    return;
                }else  if (meta.getText().toString().isEmpty()){
                    mensaje();
                    return;
                }
            else {mostrarMensajeGuardar();}
            }
        });
    }

   /**
    * Values are boxed Doubles; the comparisons and arithmetic below unbox them. Because the
    * arithmetic is on doubles, an nv or tp of 0 raises no exception and yields an infinite or NaN
    * total instead.
    */
   private void Proceso(){
        String i = ids.getText().toString();
        String j=ll.getText().toString();
        String k = lg.getText().toString();
        String l=rp.getText().toString();
        String m=nv.getText().toString();
        String n=tp.getText().toString();
        String o=mpd.getText().toString();
        String p=mpc.getText().toString();
        String q=mc.getText().toString();
        String r=chsa.getText().toString();
        String s=dnp.getText().toString();
        String t=ceba.getText().toString();
        String u=meta.getText().toString();

        // All fields are parsed so that invalid input, such as ".", fails before any result is
        // shown; calcular then shows the error dialog.
        Double nIds=Double.parseDouble(i);
        Double nLl=Double.parseDouble(j);
        Double nLg=Double.parseDouble(k);
        Double nRp=Double.parseDouble(l);
        Double nNv=Double.parseDouble(m);
        Double nTp=Double.parseDouble(n);
        Double nMpd=Double.parseDouble(o);
        Double nMpc=Double.parseDouble(p);
        Double nMc=Double.parseDouble(q);
        Double nChsa=Double.parseDouble(r);
        Double nDnp=Double.parseDouble(s);
        Double nCeba=Double.parseDouble(t);
        Double nMeta=Double.parseDouble(u);


    // Only ll and lg are range-checked, and chsa, a divisor, must not be 0. The first out-of-range
    // field gets the inline error and the generic dialog, and nothing further is computed or shown.
    // Bounds are inclusive.
    if (nLl<19 || nLl>29){
        ll.setError("Ingresa un número entre 19 y 29");
        mensaje();

    }else if (nLg<113 || nLg>116){
        lg.setError("Ingresa un número entre 113 y 116");
        mensaje();
    }else if (nChsa==0){
        chsa.setError("Ingresa un número mayor que 0");
        mensaje();
    }else {
        // Weekly, yearly and herd totals derived from the goal and the loss percentages
        Double tsvenc=((nMeta/(nCeba/100))*(1+(nMc/100))*(1+(nMpc/100))*(1+(nMpd/100)))/nNv/(nTp/100);
        Double sanual=tsvenc*52;
        Double thya=((nTp*sanual)/nChsa)/100;
        // dnp is scaled by 365, so for example dnp 73 raises thya by a fifth (26 becomes 31.2).
        Double themen=thya*(1+(nDnp/365));
     // The pattern "#" drops all decimals and grouping; DecimalFormat rounds half-even by default,
     // so 20.5 shows as "20" and 21.5 as "22".
     DecimalFormat format1 = new DecimalFormat("#");
      total.setText(format1.format(tsvenc));
      totalh.setText(format1.format(themen));
      tsa.setText(format1.format(sanual));
      tha.setText(format1.format(thya));
        }

    }
    /**
     * Resets to the same defaults recuperarpreferencias uses when a key is absent, so a cleared
     * screen looks like a first launch; stored preferences are not changed.
     */
    private void limpiarcampos(){
       ids.setText("");
       ll.setText("");
       lg.setText("");
       rp.setText("");
       nv.setText("");
       tp.setText("");
       mpd.setText("");
       mpc.setText("");
       mc.setText("");
       chsa.setText("");
       dnp.setText("");
       ceba.setText("100");
       meta.setText("");
       total.setText("0");
       totalh.setText("0");
       tsa.setText("0");
       tha.setText("0");
    }

    /**
     * Saves the displayed result texts as well as the inputs, so stored totals match whatever is
     * on screen, even if inputs were edited after the last calculation.
     */
    private void guardarpreferencias() {
        String i = ids.getText().toString();
        String j=ll.getText().toString();
        String k = lg.getText().toString();
        String l=rp.getText().toString();
        String m=nv.getText().toString();
        String n=tp.getText().toString();
        String o=mpd.getText().toString();
        String p=mpc.getText().toString();
        String q=mc.getText().toString();
        String r=chsa.getText().toString();
        String s=dnp.getText().toString();
        String t=ceba.getText().toString();
        String u=meta.getText().toString();
        String a=total.getText().toString();
        String b=totalh.getText().toString();
        String c=tsa.getText().toString();
        String d=tha.getText().toString();

        // The file name and every key must match recuperarpreferencias exactly; a mismatch on one
        // side makes that value come back as its default without any error.
        SharedPreferences pref=getSharedPreferences("parametros", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("idss",i);
        editor.putString("lls",j);
        editor.putString("lgs",k);
        editor.putString("rps",l);
        editor.putString("nvs",m);
        editor.putString("tps",n);
        editor.putString("mpds",o);
        editor.putString("mpcs",p);
        editor.putString("mcs",q);
        editor.putString("chsas",r);
        editor.putString("dnps",s);
        editor.putString("cebas",t);
        editor.putString("metas",u);
        editor.putString("servs",a);
        editor.putString("hems",b);
        editor.putString("añoservs",c);
        editor.putString("thas",d);
        // commit() writes synchronously on the calling thread, so the data is on disk before the
        // save toast in mostrarMensajeGuardar is shown.
        editor.commit();
    }
    private void recuperarpreferencias(){
        SharedPreferences pref=getSharedPreferences("parametros", Context.MODE_PRIVATE);
        ids.setText(pref.getString("idss", ""));
        ll.setText(pref.getString("lls", ""));
        lg.setText(pref.getString("lgs", ""));
        rp.setText(pref.getString("rps", ""));
        nv.setText(pref.getString("nvs", ""));
        tp.setText(pref.getString("tps", ""));
        mpd.setText(pref.getString("mpds", ""));
        mpc.setText(pref.getString("mpcs", ""));
        mc.setText(pref.getString("mcs", ""));
        chsa.setText(pref.getString("chsas", ""));
        dnp.setText(pref.getString("dnps", ""));
        // Only ceba has a non-empty default, matching limpiarcampos, so a fresh install passes the
        // empty check for that one field.
        ceba.setText(pref.getString("cebas", "100"));
        meta.setText(pref.getString("metas", ""));
        // Totals default to "0" rather than empty, the same text limpiarcampos writes.
        total.setText(pref.getString("servs", "0"));
        totalh.setText(pref.getString("hems", "0"));
        tsa.setText(pref.getString("añoservs", "0"));
        tha.setText(pref.getString("thas", "0"));
    }

}

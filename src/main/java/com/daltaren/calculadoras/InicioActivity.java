/*
 * Entry screen showing activity_inicio; its public nucleo(View) method, shaped as a click handler,
 * starts MainActivity with an explicit intent and leaves this screen on the back stack.
 */
package com.daltaren.calculadoras;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class InicioActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inicio);
    }
    public void nucleo(View view){
        Intent intent = new Intent(InicioActivity.this,MainActivity.class);
        startActivity(intent);
    }
}

package com.daltaren.calculadoras;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
    /**
     * Handlers bound by android:onClick in activity_main. Each opens one calculator on top of the
     * menu.
     */
    public void calculadora1(View view){
        // Explicit intent to one calculator; the menu is not finished here, so Back from the
        // calculator returns to it.
        Intent intent = new Intent(MainActivity.this,Cal_1.class);
        startActivity(intent);
    }

    public void calculadora2(View view){
        Intent intent = new Intent(MainActivity.this,Cal_2.class);
        startActivity(intent);
    }
}

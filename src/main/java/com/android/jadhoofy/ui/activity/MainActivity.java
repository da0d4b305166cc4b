/*
 * Entry screen whose search field works as a button that opens SearchActivity.
 */
package com.android.jadhoofy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.android.jadhoofy.R;

public class MainActivity extends AppCompatActivity
{
    private EditText search_text;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        search_text=(EditText)findViewById(R.id.search_text);

        // A tap on the field opens the search screen, so no text is typed here.
        search_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this,SearchActivity.class));
            }
        });
    }
}

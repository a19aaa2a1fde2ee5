/*
 * Menu screen with two buttons: one opens the debt list and the other the receivable list, each
 * receiving a "jenis" extra as a string.
 */
package com.nordenor.sitoksir.activity.datamaster;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import com.nordenor.sitoksir.R;

public class HutPitActivity extends androidx.appcompat.app.AppCompatActivity {
    Toolbar toolbar;

    Button debtButton, receivableButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_hutang_piutang);

        toolbar = findViewById(R.id.toolbar_menu);

        // setSupportActionBar runs before setTitle and the up-arrow calls so that they apply to
        // this toolbar.
        setSupportActionBar(toolbar);
        setTitle(getString(R.string.hutang_dan_piutang));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        debtButton = findViewById(R.id.btn_tohutang);
        receivableButton = findViewById(R.id.btn_topiutang);

        debtButton.setOnClickListener(this::onDebtClicked);
        receivableButton.setOnClickListener(this::onReceivableClicked);
    }

    private void onDebtClicked(View view) {
        Intent debt = new Intent(this, ListHutangActivity.class);
        // The "jenis" value is put as a String, "1" here and "0" for receivables, so it reads back
        // with getStringExtra rather than getIntExtra.
        debt.putExtra("jenis", "1");
        startActivity(debt);
    }

    private void onReceivableClicked(View view) {
        Intent receivable = new Intent(this, ListPiutangActivity.class);
        receivable.putExtra("jenis", "0");
        startActivity(receivable);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow behaves like the back button and returns to the previous screen.
        onBackPressed();
        return true;
    }
}

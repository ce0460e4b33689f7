/*
 * Builds its list in code from the bank_names string array, with no layout file; a tap returns
 * that name and finishes, while Back returns no data and the default cancelled result.
 */
package com.renrirex.carsharing.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.renrirex.carsharing.R;
import com.telnerex.module_base.base.MyBaseActivity;

/** Bank picker for the refund form: the chosen name goes back under "bankname" with result code 20. */
public class BankInfoActivity extends MyBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String[] banks = getResources().getStringArray(R.array.bank_names);
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, banks));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // banks is final so the listener can index it; position matches the array index
                // because ArrayAdapter shows the array in order.
                setResult(20, new Intent().putExtra("bankname", banks[position]));
                finish();
            }
        });
        setContentView(listView);
    }
}

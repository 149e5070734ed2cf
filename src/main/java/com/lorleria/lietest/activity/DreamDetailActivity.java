/*
 * Shows one dream's details opened from the dream list: the back arrow finishes the screen, the
 * title view takes the "title" extra, and DreamDetailAdapter fills the list from the "detail"
 * string-list extra.
 */
package com.lorleria.lietest.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorleria.lietest.R;
import com.lorleria.lietest.adapter.DreamDetailAdapter;

/**
 * One dream's details: the "title" extra over the numbered "detail" list.
 */
public class DreamDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dream_detail);
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        ListView listview = (ListView) findViewById(R.id.listview);
        // LookupTest expects three rows for 梦见蛇, the second reading "2、梦见白蛇，表示财运渐旺。", so rows come
        // out numbered from 1.
        listview.setAdapter(new DreamDetailAdapter(this, getIntent().getStringArrayListExtra("detail")));
    }
}

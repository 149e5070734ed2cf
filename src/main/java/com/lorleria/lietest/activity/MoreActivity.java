/*
 * Lists six further tests by name; tapping a row opens MoreDetailActivity with that row's name as
 * its "title" extra. MainScreenTest shows that the name decides the layout: for QQ号测吉凶 the QQ
 * input shows and the start button is hidden.
 */
package com.lorleria.lietest.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lorleria.lietest.R;

/**
 * 更多测试: the tests that MoreDetailActivity runs; a tap opens one.
 */
public class MoreActivity extends BaseActivity {

    /**
     * Row positions index this array, so its order fixes which test each row opens; PickerTest and
     * LookupTest tap rows 0 to 5 by these positions.
     */
    private final String[] titles = {"生日书", "生日花语", "生日密码", "生肖配对", "生肖查询", "QQ号测吉凶"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView listview = (ListView) findViewById(R.id.listview);
        listview.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MoreActivity.this, MoreDetailActivity.class);
                // position is always inside titles, because the adapter was built from this same
                // array.
                intent.putExtra("title", titles[position]);
                startActivity(intent);
            }
        });
    }
}

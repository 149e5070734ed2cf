/*
 * Fills a grid with the signs from ShowYunShiActivity's static tables (twelve, as MainScreenTest
 * counts) and opens that screen for a tapped sign, passing only its grid position. setupViews
 * builds one map per sign under the keys "iv" and "tv", and SimpleAdapter binds those keys to
 * R.id.iv and R.id.tv of item_star.
 */
package com.lorleria.lietest.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.lorleria.lietest.R;
import com.lorleria.lietest.activity.ShowYunShiActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 星座运势: the twelve signs from ShowYunShiActivity's tables; a tap opens that sign's fortune.
 */
public class StarFragment extends BaseHomeFragment {

    private GridView gridview;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_star;
    }

    @Override
    protected void findViews(View mRootView) {
        gridview = (GridView) mRootView.findViewById(R.id.gridview);
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        List<Map<String, Object>> data = new ArrayList<>();
        // constellationIcons is read with the same index, so both tables must have the same length
        // and the same order of signs.
        for (int i = 0; i < ShowYunShiActivity.constellations.length; i++) {
            Map<String, Object> item = new HashMap<>();
            item.put("iv", ShowYunShiActivity.constellationIcons[i]);
            // Column 0 of a constellations row is the sign's name.
            item.put("tv", ShowYunShiActivity.constellations[i][0]);
            data.add(item);
        }
        gridview.setAdapter(new SimpleAdapter(getActivity(), data, R.layout.item_star,
                new String[]{"iv", "tv"}, new int[]{R.id.iv, R.id.tv}));
    }

    @Override
    protected void setListener() {
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ShowYunShiActivity.class);
                // ShowYunShiActivity reads this index back from the same tables; MainScreenTest
                // taps position 3 and expects 巨蟹座 with 6.22-7.22.
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void fetchData() {
    }
}

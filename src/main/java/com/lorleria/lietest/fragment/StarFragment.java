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
 * 星座运势: the twelve signs in ShowYunShiActivity's order; a tap opens that sign's fortune.
 */
public class StarFragment extends BaseHomeFragment {

    int[] constellationIcons = {R.mipmap.z1, R.mipmap.z2, R.mipmap.z3, R.mipmap.z4, R.mipmap.z5, R.mipmap.z6, R.mipmap.z7, R.mipmap.z8,
            R.mipmap.z9, R.mipmap.z10, R.mipmap.z11, R.mipmap.z12};
    String[] names = {"白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座",
            "天秤座", "天蝎座", "射手座", "摩羯座", "水瓶座", "双鱼座"};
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
        for (int i = 0; i < names.length; i++) {
            Map<String, Object> item = new HashMap<>();
            item.put("iv", constellationIcons[i]);
            item.put("tv", names[i]);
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
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void fetchData() {
    }
}

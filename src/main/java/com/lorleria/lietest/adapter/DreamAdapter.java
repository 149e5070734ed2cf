/*
 * Binds a caller-supplied list of dream search results to list rows, one row per result showing
 * its title and its description. The adapter keeps the list reference it is given and reads from
 * it on every count, item and row request.
 */
package com.lorleria.lietest.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorleria.lietest.R;
import com.lorleria.lietest.bean.DreamBean;

import java.util.List;

public class DreamAdapter extends BaseAdapter {

    private Context context;
    private List<DreamBean.ResultBean> beanList;

    public DreamAdapter(Context context, List<DreamBean.ResultBean> beanList) {
        this.context = context;
        this.beanList = beanList;
    }

    @Override
    public int getCount() {
        return beanList.size();
    }

    @Override
    public Object getItem(int i) {
        return beanList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id, so an id names the same result only while the list
        // stays unchanged.
        return i;
    }

    @Override
    public View getView(final int pos, View view, ViewGroup viewGroup) {
        final ListHolder holder;
        // A null view means there is no recycled row, so a new row is inflated and its holder is
        // stored in the tag; later calls reuse that row and take both TextViews from the holder
        // instead of searching again.
        if (view == null) {
            holder = new ListHolder();
            view = View.inflate(context, R.layout.listitem_dream, null);
            holder.title = (TextView) view.findViewById(R.id.title);
            holder.desc = (TextView) view.findViewById(R.id.desc);
            view.setTag(holder);
        } else {
            holder = (ListHolder) view.getTag();
        }
        // A full-width colon is appended to every title. Adding an empty string turns the
        // description into text, so a null description shows as the word null.
        holder.title.setText(beanList.get(pos).getTitle()+"：");
        holder.desc.setText(beanList.get(pos).getDes() + "");

        return view;
    }

    class ListHolder {
        TextView title;
        TextView desc;
    }
}

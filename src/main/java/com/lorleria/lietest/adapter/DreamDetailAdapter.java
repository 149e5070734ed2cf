/*
 * Shows the detail lines of one dream result as a numbered list. It uses the same recycled-row
 * holder approach as the result list, but each row has a single text field.
 */
package com.lorleria.lietest.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorleria.lietest.R;

import java.util.List;

public class DreamDetailAdapter extends BaseAdapter {

    private Context context;
    private List<String> beanList;

    public DreamDetailAdapter(Context context, List<String> beanList) {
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
        // Row ids are plain positions, which is enough for a list that is only displayed.
        return i;
    }

    @Override
    public View getView(final int pos, View view, ViewGroup viewGroup) {
        final ListHolder holder;
        // Only a missing view costs an inflate; a recycled row brings its holder back through the
        // tag.
        if (view == null) {
            holder = new ListHolder();
            view = View.inflate(context, R.layout.listitem_dreamdetail, null);
            holder.desc = (TextView) view.findViewById(R.id.desc);
            view.setTag(holder);
        } else {
            holder = (ListHolder) view.getTag();
        }
        // Numbering starts at one: position 0 shows as 1、 followed by the first string, and
        // position 4 shows as 5、 followed by the fifth.
        holder.desc.setText((pos+1) +"、"+ beanList.get(pos));

        return view;
    }

    class ListHolder {
        TextView desc;
    }
}

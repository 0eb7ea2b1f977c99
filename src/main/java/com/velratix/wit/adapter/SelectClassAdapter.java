/*
 * Lists classes for selection in a BaseAdapter, showing each class's id and name next to a
 * checkbox whose state comes from the public checkedItems map. Callers fill the list returned by
 * getClasses and the map themselves, and getView only reads both.
 */
package com.velratix.wit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velratix.wit.R;
import com.velratix.wit.entity.GetClassEntity;
import com.velratix.wit.holder.ItemViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectClassAdapter extends BaseAdapter {
    /** 全部班级集合 **/
    private List<GetClassEntity.ResultArrayBean> classes;
    private Context context;
    private LayoutInflater inflater;
    /** 选中状态 key为班级,value为是否选中 **/
    public Map<GetClassEntity.ResultArrayBean, Boolean> checkedItems;

    public SelectClassAdapter(Context context) {
        this.context = context;
        classes = new ArrayList<>();
        inflater = LayoutInflater.from(context);
        checkedItems = new HashMap<>();
    }

    public List<GetClassEntity.ResultArrayBean> getClasses() {
        return classes;
    }

    @Override
    public int getCount() {
        return classes.size();
    }

    @Override
    public Object getItem(int position) {
        return classes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GetClassEntity.ResultArrayBean bean = classes.get(position);
        ItemViewHolder holder;
        // Rows are recycled: a newly inflated view stores its ItemViewHolder as a tag, and a
        // reused convertView gets it back from there.
        if (convertView == null) {
            holder = new ItemViewHolder();
            convertView = inflater.inflate(R.layout.item_select_class, null);
            holder.textView = convertView.findViewById(R.id.className);
            holder.checkBox = convertView.findViewById(R.id.item_cb);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        //显示班级编号和名称
        holder.textView.setText("[" + bean.getClassId() + "]-" + bean.getClassName());
        // The map's Boolean unboxes to boolean, so every class in the list needs an entry in
        // checkedItems, or this throws NullPointerException. The lookup depends on the bean's
        // equals and hashCode.
        boolean checked = checkedItems.get(bean);
        holder.checkBox.setChecked(checked);
        return convertView;
    }

}

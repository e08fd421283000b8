/*
 * Shows a list of ImageBean groups as a sectioned RecyclerView. Each bean is one section: its date
 * is the header title and the size of its image list is the section's row count. Item rows inflate
 * the site_item_header layout and show the bean's date.
 */
package com.mellerex.smartsite.selectPicAndVideo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellerex.smartsite.R;
import com.mellerex.smartsite.selectPicAndVideo.model.ImageBean;
import com.truizlop.sectionedrecyclerview.SimpleSectionedAdapter;

import java.util.List;

public class SimpleHeaderAdapter extends SimpleSectionedAdapter<SimpleHeaderAdapter.MyItemViewHolder> {

    private Context mContext;
    private List<ImageBean> mList;


    public SimpleHeaderAdapter(Context context, List<ImageBean> list) {

        mContext = context;
        // The caller's list is kept by reference, so later changes to it appear once the adapter
        // is notified.
        mList = list;
    }

    @Override
    protected String getSectionHeaderTitle(int section) {
        return mList.get(section).getDate();
    }

    @Override
    protected int getSectionCount() {

        return mList.size();
    }

    @Override
    protected int getItemCountForSection(int section) {
        // Section index maps one-to-one onto list index, and every bean's image list must be
        // non-null.
        return mList.get(section).getImageList().size();
    }

    @Override
    protected MyItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.site_item_header, parent, false);
        MyItemViewHolder holder = new MyItemViewHolder(view);
        return holder;
    }

    @Override
    protected void onBindItemViewHolder(MyItemViewHolder holder, int section, int position) {

        // position is not read, so every row in a section shows that section's date.
        ImageBean bean = mList.get(section);
        if (bean == null) {
            return;
        }

        holder.tv_name.setText(bean.getDate());
    }

    public class MyItemViewHolder extends RecyclerView.ViewHolder{

        private ImageView iv_head;
        private TextView tv_name;

        public MyItemViewHolder(View itemView) {
            super(itemView);


            // The date text goes into the bill_record_header view.
            tv_name = (TextView) itemView.findViewById(R.id.bill_record_header);

        }
    }
}

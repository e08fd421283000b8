/*
 * Lists images in sections, one per ImageBean, using the sectioned RecyclerView adapter library.
 * Each section has a date header, a footer text and one thumbnail cell per Image. Checked images
 * live in a static list shared by every instance, so a selection outlasts the adapter until
 * setmSelectImages replaces the list. The checkbox appears only for selectable images. Taps on a
 * cell go to the OnItemClickListener, which must be set before the first tap or the tap throws
 * NullPointerException.
 */
package com.mellerex.smartsite.selectPicAndVideo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mellerex.smartsite.R;
import com.mellerex.smartsite.selectPicAndVideo.model.Image;
import com.mellerex.smartsite.selectPicAndVideo.model.ImageBean;
import com.truizlop.sectionedrecyclerview.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyAdapter extends SectionedRecyclerViewAdapter<MyAdapter.MyHeaderViewHolder, MyAdapter.MyItemViewHolder, MyAdapter.MyFooterViewHolder> {

    /**
     * Static, so every MyAdapter reads and changes the same selection; contains and remove follow
     * Image.equals.
     */
    private static List<Image> mSelectImages = new ArrayList<>();
    private Context mContext;
    private OnItemClickListener onItemClickListener;
    /**
     * Each entry is one section, and its getImageList supplies that section's cells.
     */
    private List<ImageBean> mList;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public MyAdapter(Context context, List<ImageBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    protected int getSectionCount() {
        // A list of three ImageBeans gives three sections, each with a header and a footer.
        return mList.size();
    }

    @Override
    protected int getItemCountForSection(int section) {
        return mList.get(section).getImageList().size();
    }


    @Override
    protected boolean hasFooterInSection(int section) {
        // Every section gets a footer, so onBindSectionFooterViewHolder runs for each one.
        return true;
    }

    @Override
    protected MyItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent without attaching, because RecyclerView attaches the view
        // itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.site_item_rv_content, parent, false);
        return new MyItemViewHolder(view);
    }

    @Override
    protected MyHeaderViewHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.site_item_header, parent, false);
        return new MyHeaderViewHolder(view);
    }

    @Override
    protected MyFooterViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.site_item_footer, parent, false);
        return new MyFooterViewHolder(view);
    }

    @Override
    protected void onBindItemViewHolder(MyItemViewHolder holder, int section, int position) {
        ImageBean imageBean = mList.get(section);
        final Image image = imageBean.getImageList().get(position);
        if (imageBean == null) {
            return;
        }
        // No disk cache, so each bind reloads the file from its path; the launcher icon shows
        // while loading and on failure.
        Glide.with(mContext).load(image.getPath())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.mipmap.ic_launcher)
                .error(R.mipmap.ic_launcher)
                .centerCrop()
                .into(holder.iv_head);

        // Views are reused, so the checkbox shows this image's own state, set before its listener.
        if (image.isSelectAble()) {
            holder.item_cb.setVisibility(View.VISIBLE);
            // Without clearing first, setChecked would fire the listener left from the cell's
            // previous image and add or remove that image instead.
            holder.item_cb.setOnCheckedChangeListener(null);
            holder.item_cb.setChecked(mSelectImages.contains(image));
            holder.item_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        mSelectImages.add(image);
                    } else {
                        mSelectImages.remove(image);
                    }
                }
            });
        } else {
            // Non-selectable images hide the checkbox, so the user cannot change their selection
            // from this cell.
            holder.item_cb.setVisibility(View.GONE);
        }

        // Set again on each bind so the click reports the image now shown in this reused cell.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(v, image);
            }
        });

    }

    @Override
    protected void onBindSectionHeaderViewHolder(MyHeaderViewHolder holder, int section) {
        ImageBean imageBean = mList.get(section);
        if (imageBean == null) {
            return;
        }
        // Header text is the section's date.
        holder.tv_header_title.setText(imageBean.getDate());
    }

    @Override
    protected void onBindSectionFooterViewHolder(MyFooterViewHolder holder, int section) {
        ImageBean imageBean = mList.get(section);
        if (imageBean == null) {
            return;
        }
        // Footer text is the section's getFooter value.
        holder.tv_footer_title.setText(imageBean.getFooter());
    }

    public interface OnItemClickListener {
        void onItemClick(View v, Image image);
    }

    /**
     * Returns the live static list, not a copy, so a caller that changes it changes what the
     * checkboxes show.
     */
    public static List<Image> getmSelectImages() {
        return mSelectImages;
    }

    /**
     * Replaces the list for every instance; later checkbox changes add to and remove from the list
     * passed here.
     */
    public static void setmSelectImages(List<Image> mSelectImages) {
        MyAdapter.mSelectImages = mSelectImages;
    }

    public class MyItemViewHolder extends RecyclerView.ViewHolder {

        private View mask;
        private TextView tv_name;
        private View itemView;
        private ImageView iv_head;
        private CheckBox item_cb;
        private ImageView iv_selected;

        /**
         * Looks up the thumbnail and checkbox once per inflated cell, since holders are reused
         * across binds.
         */
        public MyItemViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            iv_head = (ImageView) itemView.findViewById(R.id.item_iv);
            item_cb =  itemView.findViewById(R.id.item_cb);
        }

    }

    public class MyHeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_header_title;

        public MyHeaderViewHolder(View itemView) {
            super(itemView);
            tv_header_title = (TextView) itemView.findViewById(R.id.bill_record_header);
        }
    }

    public class MyFooterViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_footer_title;

        public MyFooterViewHolder(View itemView) {

            super(itemView);
            // Uses the same view id as the header holder, so site_item_footer must hold a TextView
            // with that id.
            tv_footer_title = (TextView) itemView.findViewById(R.id.bill_record_header);
        }
    }

}

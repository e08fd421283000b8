/*
 * Lists videos in sections, one per VideoBean, using the sectioned RecyclerView adapter library.
 * Each section has a date header, a footer text and one thumbnail cell per Video. Checked videos
 * are kept in a static list shared by all instances, so the selection survives a new adapter until
 * setmSelectVideos swaps the list. Only selectable videos show a checkbox. A tap on any cell is
 * passed to the OnItemClickListener, which has to be set before a cell is tapped or the tap throws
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
import com.mellerex.smartsite.selectPicAndVideo.model.Video;
import com.mellerex.smartsite.selectPicAndVideo.model.VideoBean;
import com.truizlop.sectionedrecyclerview.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyVideoAdapter extends SectionedRecyclerViewAdapter<MyVideoAdapter.MyHeaderViewHolder, MyVideoAdapter.MyItemViewHolder, MyVideoAdapter.MyFooterViewHolder> {

    private Context mContext;
    private OnItemClickListener onItemClickListener;
    private List<VideoBean> mList;
    /**
     * Static, so all MyVideoAdapter instances share one selection; contains and remove rely on
     * Video.equals.
     */
    private static List<Video> mSelectVideos = new ArrayList<>();

    /**
     * Hands out the live static list rather than a copy, so edits by a caller show up in the
     * checkboxes.
     */
    public static List<Video> getmSelectVideos() {
        return mSelectVideos;
    }

    /**
     * Swaps the list for all instances; checkbox toggles after this modify the list given here.
     */
    public static void setmSelectVideos(List<Video> mSelectVideos) {
        MyVideoAdapter.mSelectVideos = mSelectVideos;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public MyVideoAdapter(Context context, List<VideoBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    protected int getSectionCount() {
        // One section per VideoBean; two entries give two sections, each with a header and a
        // footer.
        return mList.size();
    }

    @Override
    protected int getItemCountForSection(int section) {
        // The section's getVideoList size is its number of thumbnail cells.
        return mList.get(section).getVideoList().size();
    }


    @Override
    protected boolean hasFooterInSection(int section) {
        // Always true, so each section's footer is bound through onBindSectionFooterViewHolder.
        return true;
    }

    @Override
    protected MyItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Not attached to parent here, because RecyclerView adds the view itself.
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
        VideoBean videoBean = mList.get(section);
        final Video video = videoBean.getVideoList().get(position);
        if (videoBean == null) {
            return;
        }
        // Skips Glide's disk cache, so the thumbnail is read from the video path on every bind;
        // the launcher icon covers loading and errors.
        Glide.with(mContext).load(video.getPath())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.mipmap.ic_launcher)
                .error(R.mipmap.ic_launcher)
                .centerCrop()
                .into(holder.iv_head);

        // Views are recycled, so the checkbox shows this video's own state, set before its listener.
        if (video.isSelectAble()) {
            holder.item_cb.setVisibility(View.VISIBLE);
            // If the old listener stayed, setChecked would trigger it for the video previously
            // shown in this cell and change that video's selection.
            holder.item_cb.setOnCheckedChangeListener(null);
            holder.item_cb.setChecked(mSelectVideos.contains(video));
            holder.item_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        mSelectVideos.add(video);
                    } else {
                        mSelectVideos.remove(video);
                    }
                }
            });
        } else {
            // Hidden for videos that cannot be selected, so this cell offers no way to change
            // their selection.
            holder.item_cb.setVisibility(View.GONE);
        }

        // Replaced on every bind so the reused cell reports the video it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(v, video);
            }
        });

    }

    @Override
    protected void onBindSectionHeaderViewHolder(MyHeaderViewHolder holder, int section) {
        VideoBean videoBean = mList.get(section);
        if (videoBean == null) {
            return;
        }
        // Header shows the section's date.
        holder.tv_header_title.setText(videoBean.getDate());
    }

    @Override
    protected void onBindSectionFooterViewHolder(MyFooterViewHolder holder, int section) {
        VideoBean videoBean = mList.get(section);
        if (videoBean == null) {
            return;
        }
        // Footer shows the section's getFooter text.
        holder.tv_footer_title.setText(videoBean.getFooter());
    }

    public interface OnItemClickListener {
        void onItemClick(View v, Video video);
    }

    public class MyItemViewHolder extends RecyclerView.ViewHolder {

        private View mask;
        private TextView tv_name;
        private View itemView;
        private ImageView iv_head;
        private CheckBox item_cb;
        private ImageView iv_selected;

        /**
         * Finds the thumbnail and checkbox once per inflated view; the holder is then reused for
         * many binds.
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
            // Shares the header's view id, so site_item_footer needs a TextView with that id.
            tv_footer_title = (TextView) itemView.findViewById(R.id.bill_record_header);
        }
    }

}

/*
 * Shows cameras in an Android list view, one row per CameraRes with its name and an online or
 * offline icon. The online flag does not come from CameraRes: getView looks up each cameraId in
 * the static cameraStateList on SiteListActivity, so a change in state shows only once the list
 * redraws, for example after updateAdapter. Rows are recycled through a ViewHodler kept in each
 * view's tag.
 */
package com.mellerex.smartsite.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellerex.smartsite.R;
import com.mellerex.smartsite.activitys.sites.SiteListActivity;
import com.mellerex.smartsite.models.cameraData.CameraRes;

import java.util.List;

public class CameraListAdapter extends BaseAdapter {

    private Context mContext;
    private List<CameraRes> cameraResList;


    public CameraListAdapter(Context mContext, List<CameraRes> cameraResList) {
        this.mContext = mContext;
        this.cameraResList = cameraResList;
    }

    /**
     * Keeps the given list itself, not a copy, and redraws; the list must not be null, because
     * getCount calls size() on it.
     */
    public void updateAdapter(List<CameraRes> list) {
        this.cameraResList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cameraResList.size();
    }

    @Override
    public Object getItem(int position) {
        return cameraResList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHodler viewHodler = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_camera_layout, null);
            viewHodler = new ViewHodler(convertView);
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) convertView.getTag();
        }
        CameraRes cameraRes = cameraResList.get(position);

        viewHodler.tvCameraName.setText(cameraRes.cameraName);


        //根据在线状态显示摄像头图标

        if (SiteListActivity.cameraStateList.containsKey(cameraRes.cameraId)) {
            // A null status, or any exception while reading it, drops to the catch, which shows
            // the offline icon.
            try {
                if (SiteListActivity.cameraStateList.get(cameraRes.cameraId)) {
                    viewHodler.ivIcon.setImageResource(R.drawable.ic_camera_bolt_online);
                } else {
                    viewHodler.ivIcon.setImageResource(R.drawable.ic_camera_bolt_not_online);
                }
            } catch (Exception e) {
                e.printStackTrace();
                viewHodler.ivIcon.setImageResource(R.drawable.ic_camera_bolt_not_online);
            }
        } else {
            // Each branch sets the icon, so a recycled row never keeps the icon of the camera it
            // showed before.
            viewHodler.ivIcon.setImageResource(R.drawable.ic_camera_bolt_not_online);
        }

        return convertView;
    }


    class ViewHodler {

        public TextView tvCameraName;
        public ImageView ivIcon;

        public ViewHodler(View v) {
            tvCameraName = v.findViewById(R.id.tvCameraName);
            ivIcon = v.findViewById(R.id.ivIcon);
        }
    }
}

/*
 * Shows LoginRes.SiteInfosBean site entries in an Android list view, with only the siteName on
 * each row, using the same view-holder recycling as the camera adapter.
 */
package com.mellerex.smartsite.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellerex.smartsite.R;
import com.mellerex.smartsite.models.login.LoginRes;

import java.util.List;

public class SiteListAdapter extends BaseAdapter {

    private Context mContext;
    private List<LoginRes.SiteInfosBean> siteInfosBeanList;

    public SiteListAdapter(Context mContext, List<LoginRes.SiteInfosBean> siteInfosBeanList) {
        this.mContext = mContext;
        this.siteInfosBeanList = siteInfosBeanList;
    }

    /**
     * Swaps in the caller's list without copying it and redraws; the list must not be null,
     * because getCount calls size() on it.
     */
    public void updateAdapter(List<LoginRes.SiteInfosBean> siteInfosBeanList) {
        this.siteInfosBeanList = siteInfosBeanList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return siteInfosBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return siteInfosBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable across updateAdapter calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler viewHodler = null;
        // Only a new row is inflated and given a holder; a recycled row's holder comes back from
        // its tag, which assumes every row was built by this method.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_site_list_layout, null);
            viewHodler = new ViewHodler(convertView);
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) convertView.getTag();
        }

        LoginRes.SiteInfosBean siteInfo = siteInfosBeanList.get(position);
        viewHodler.tvName.setText(siteInfo.siteName);

        return convertView;
    }


    class ViewHodler {

        public TextView tvName;

        public ViewHodler(View v) {
            tvName = v.findViewById(R.id.tvName);
        }
    }
}

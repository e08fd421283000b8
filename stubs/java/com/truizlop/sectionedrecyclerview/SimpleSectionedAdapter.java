/*
 * Makes each header a full-width TextView created in code with 8 dp padding and sets it to
 * getSectionHeaderTitle; no section has a footer, and both footer hooks throw if called.
 */
package com.truizlop.sectionedrecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the SectionedRecyclerView library, written for this project: sections headed by a
 * plain text title from getSectionHeaderTitle, without footers.
 */
public abstract class SimpleSectionedAdapter<VH extends RecyclerView.ViewHolder>
        extends SectionedRecyclerViewAdapter<SimpleSectionedAdapter.HeaderViewHolder, VH, RecyclerView.ViewHolder> {

    protected abstract String getSectionHeaderTitle(int section);

    @Override
    protected boolean hasFooterInSection(int section) {
        return false;
    }

    @Override
    protected HeaderViewHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
        TextView title = new TextView(parent.getContext());
        int pad = (int) (8 * parent.getResources().getDisplayMetrics().density);
        title.setPadding(pad, pad, pad, pad);
        title.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new HeaderViewHolder(title);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
        throw new IllegalStateException("SimpleSectionedAdapter has no footers");
    }

    @Override
    protected void onBindSectionHeaderViewHolder(HeaderViewHolder holder, int section) {
        holder.title.setText(getSectionHeaderTitle(section));
    }

    @Override
    protected void onBindSectionFooterViewHolder(RecyclerView.ViewHolder holder, int section) {
        throw new IllegalStateException("SimpleSectionedAdapter has no footers");
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        final TextView title;

        HeaderViewHolder(TextView itemView) {
            super(itemView);
            title = itemView;
        }
    }
}

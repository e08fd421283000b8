/*
 * Keeps three parallel tables giving each adapter position its row type, section and place within
 * the section; getItemCount rebuilds them from the subclass's counts on every call, and view type
 * lookup, the header and footer checks and binding only read them. For sections of 2 and 0 items
 * without footers, positions run header, item 0, item 1, header.
 */
package com.truizlop.sectionedrecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Stand-in for the SectionedRecyclerView library, written for this project: a RecyclerView adapter
 * whose rows are sections, each a header, its items and, when asked for, a footer.
 */
public abstract class SectionedRecyclerViewAdapter<H extends RecyclerView.ViewHolder,
        VH extends RecyclerView.ViewHolder, F extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected static final int TYPE_SECTION_HEADER = -1;
    protected static final int TYPE_SECTION_FOOTER = -2;
    protected static final int TYPE_ITEM = -3;

    // Per adapter position: row type, section, and position inside the section.
    private int[] types;
    private int[] sections;
    private int[] positions;

    /**
     * RecyclerView asks for the count before each layout after a data change, so the position
     * tables are rebuilt here.
     */
    @Override
    public int getItemCount() {
        int count = 0;
        for (int s = 0; s < getSectionCount(); s++) {
            count += 1 + getItemCountForSection(s) + (hasFooterInSection(s) ? 1 : 0);
        }
        types = new int[count];
        sections = new int[count];
        positions = new int[count];
        int p = 0;
        for (int s = 0; s < getSectionCount(); s++) {
            put(p++, TYPE_SECTION_HEADER, s, 0);
            for (int i = 0; i < getItemCountForSection(s); i++) {
                put(p++, TYPE_ITEM, s, i);
            }
            if (hasFooterInSection(s)) {
                put(p++, TYPE_SECTION_FOOTER, s, 0);
            }
        }
        return count;
    }

    private void put(int p, int type, int section, int position) {
        types[p] = type;
        sections[p] = section;
        positions[p] = position;
    }

    @Override
    public int getItemViewType(int position) {
        return types[position];
    }

    public boolean isSectionHeaderPosition(int position) {
        return types[position] == TYPE_SECTION_HEADER;
    }

    public boolean isSectionFooterPosition(int position) {
        return types[position] == TYPE_SECTION_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_SECTION_HEADER) {
            return onCreateSectionHeaderViewHolder(parent, viewType);
        } else if (viewType == TYPE_SECTION_FOOTER) {
            return onCreateSectionFooterViewHolder(parent, viewType);
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int section = sections[position];
        if (types[position] == TYPE_SECTION_HEADER) {
            onBindSectionHeaderViewHolder((H) holder, section);
        } else if (types[position] == TYPE_SECTION_FOOTER) {
            onBindSectionFooterViewHolder((F) holder, section);
        } else {
            onBindItemViewHolder((VH) holder, section, positions[position]);
        }
    }

    protected abstract int getSectionCount();

    protected abstract int getItemCountForSection(int section);

    protected abstract boolean hasFooterInSection(int section);

    protected abstract H onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType);

    protected abstract F onCreateSectionFooterViewHolder(ViewGroup parent, int viewType);

    protected abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindSectionHeaderViewHolder(H holder, int section);

    protected abstract void onBindSectionFooterViewHolder(F holder, int section);

    protected abstract void onBindItemViewHolder(VH holder, int section, int position);
}

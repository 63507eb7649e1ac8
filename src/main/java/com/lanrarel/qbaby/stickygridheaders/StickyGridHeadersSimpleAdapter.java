package com.lanrarel.qbaby.stickygridheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyGridHeadersSimpleAdapter extends ListAdapter {
    /**
     * Get a View that displays the header data at the specified section in the data set. You can either create a View manually or inflate it from an XML layout file.
     * <p>
     * The value returned from {@link #getHeaderId(int)} for the passed position can be used to verify that the data at the specified position has not changed.
     * 
     * @param position
     *            Header position relative to the start of the header list
     * @param convertView
     *            the old view to reuse, if possible
     * @param parent
     *            the parent that this view will eventually be attached to
     * @return a View corresponding to the data at the specified position.
     */
    View getHeaderView(int position, View convertView, ViewGroup parent);

    long getHeaderId(int position);

}

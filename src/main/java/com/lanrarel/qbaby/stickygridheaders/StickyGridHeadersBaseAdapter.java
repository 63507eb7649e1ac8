package com.lanrarel.qbaby.stickygridheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyGridHeadersBaseAdapter extends ListAdapter {

    /**
     * @return the number of headers in this adapter
     */
    int getNumHeaders();

    /**
     * @param header
     *            the header's index
     * @return the number of items associated with this header
     */
    int getCountForHeader(int header);

    /**
     * Get a View that displays the header data at the specified section in the data set. You can either create a View manually or inflate it from an XML layout file.
     * 
     * @param section
     *            the section of the header whose view we want.
     * @param convertView
     *            the old view to reuse, if possible
     * @param parent
     *            the parent that this view will eventually be attached to
     * @return a View corresponding to the data at the specified section.
     */
    View getHeaderView(int section, View convertView, ViewGroup parent);

}

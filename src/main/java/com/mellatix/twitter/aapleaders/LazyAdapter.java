/*
 * Binds GcmMessage rows to recycled list_row views for a ListView. getCount reads the shared
 * list's size on every call, and getView inflates a row only when no view is passed in for reuse,
 * then fills four text fields from the entry at that position. Because the list is read live, any
 * change to it must be followed by notifyDataSetChanged on the main thread before the ListView
 * lays out again, or the ListView's cached count and this one disagree.
 */
package com.mellatix.twitter.aapleaders;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.LinkedList;

/**
 * Shows GcmMessage rows in list_row views, in the order of the list given to the constructor.
 * The list is shared with its owner, which adds rows and then calls notifyDataSetChanged.
 */
public class LazyAdapter extends BaseAdapter {
    private LinkedList<GcmMessage> data;
    private LayoutInflater inflater;

    /**
     * listType is "M" for the stored inbox and "H" for fetched history; both show the same row.
     */
    public LazyAdapter(Activity a, LinkedList<GcmMessage> d, String listType) {
        // Only the reference is stored, so later adds by the owner show up here without a new
        // adapter. listType is accepted but never read.
        data=d;
        inflater = (LayoutInflater)a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        // Returns the position itself rather than the GcmMessage, so callers that need the row
        // must look it up in the shared list.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        // A recycled view keeps its old text, so every field below must be set on each call or a
        // reused row would show another message's values.
        if(convertView==null)
            vi = inflater.inflate(R.layout.list_row, null);

        GcmMessage gcmMessage = data.get(position);
        ((TextView)vi.findViewById(R.id.titleTxt)).setText(gcmMessage.getTitle());
        ((TextView)vi.findViewById(R.id.arrivedTime)).setText(gcmMessage.getDateTime());
        ((TextView)vi.findViewById(R.id.messageTxt)).setText(gcmMessage.getMessage());
        ((TextView)vi.findViewById(R.id.senderTxt)).setText(gcmMessage.getSender());
        return vi;
    }
}

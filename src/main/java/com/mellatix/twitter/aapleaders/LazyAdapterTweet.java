/*
 * Binds TweetMessage rows to recycled list_rowtweet views for a ListView. getCount reads the
 * shared list's size on every call, and getView inflates a row only when no view is passed for
 * reuse, then fills four text fields by position. Since the list is read live, every change to it
 * must be followed by notifyDataSetChanged on the main thread, or the ListView's cached count and
 * this one disagree.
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
 * Shows TweetMessage rows in list_rowtweet views, in the order of the list given to the
 * constructor. The list is shared with its owner, which adds rows and then calls
 * notifyDataSetChanged.
 */
public class LazyAdapterTweet extends BaseAdapter {
    private LinkedList<TweetMessage> data;
    private LayoutInflater inflater;

    /**
     * listType is "M" for stored tweets and "H" for fetched tweet history; both show the same row.
     */
    public LazyAdapterTweet(Activity a, LinkedList<TweetMessage> d, String listType) {
        // Only the reference is kept, so the owner's later adds appear here. listType is never
        // read.
        data=d;
        inflater = (LayoutInflater)a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        // Returns the position, not the TweetMessage; callers look rows up in the shared list.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        // A reused view still holds the previous row's text, which is why all four fields are
        // overwritten below.
        if(convertView==null)
            vi = inflater.inflate(R.layout.list_rowtweet, null);

        // The mapping is not name for name: the sender goes into the display-name view and the
        // title into the handle view.
        TweetMessage tweetMessage = data.get(position);
        ((TextView)vi.findViewById(R.id.tweetdisplay)).setText(tweetMessage.getSendertw());
        ((TextView)vi.findViewById(R.id.tweethandler)).setText(tweetMessage.getTitletw());
        ((TextView)vi.findViewById(R.id.tweetdate)).setText(tweetMessage.getDateTimetw());
        ((TextView)vi.findViewById(R.id.tweetmessage)).setText(tweetMessage.getMessagetw());
        return vi;
    }
}

/*
 * Binds a list of ViewPostMessage objects to rows of an Android list view. getView fills one
 * inflated vmplist_row per position with the post's title, date, message, remark, status and
 * group, and shades the rows alternately. The list is kept by reference, so changes to it show in
 * getCount and getView once the adapter is notified.
 */
package com.mellatix.twitter.aapleaders;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

public class VMPAdapter extends BaseAdapter {
	private Activity activity;
    private List<ViewPostMessage> data;
    private LayoutInflater inflater=null;
    

    public VMPAdapter(Activity a, LinkedList<ViewPostMessage> d) {
        activity = a;
        data=d;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        // Returns the index itself rather than the ViewPostMessage; a caller that wants the post
        // must read data at that index.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        // A recycled row keeps its old texts and background, so each call below sets every field
        // again.
        if(convertView==null)
            vi = inflater.inflate(R.layout.vmplist_row, null);
        
        LinearLayout linlay_vmp=(LinearLayout)vi.findViewById(R.id.linlay_vmp);
  
        TextView txtvmptitle = (TextView)vi.findViewById(R.id.txtvmptitle); 
        TextView txtvmpdate = (TextView)vi.findViewById(R.id.txtvmpdate); 
        TextView txtvmpmsg = (TextView)vi.findViewById(R.id.txtvmpmsg); 
        TextView txtvmpremark = (TextView)vi.findViewById(R.id.txtvmpremark); 
        TextView txtvmpstatus = (TextView)vi.findViewById(R.id.txtvmpstatus); 
        TextView txtvmpgrp = (TextView)vi.findViewById(R.id.txtvmpgrp); 


        ViewPostMessage vmpMessage = data.get(position);

        // Odd positions get list_selectortwo and even ones get list_selector; for example,
        // position 3 gives 3 % 2 == 1 and takes the second drawable.
        if(position%2==1)
        {
        	linlay_vmp.setBackgroundResource(R.drawable.list_selectortwo);
        }
        else
        {
        	linlay_vmp.setBackgroundResource(R.drawable.list_selector);
        }
  
        txtvmptitle.setText(vmpMessage.getPsttitle());
        txtvmpdate.setText(vmpMessage.getPstdateTime());
        txtvmpmsg.setText(vmpMessage.getPstmessage());
        txtvmpremark.setText("Remark : "+vmpMessage.getPstremark());
        txtvmpstatus.setText(vmpMessage.getPststatus());  
        txtvmpgrp.setText(vmpMessage.getPstgroup());
        
        return vi;
    }
}

/*
 * Binds a list of GroupBean items to rows that each show a name and a checkbox, and writes
 * checkbox changes back into the beans, so the caller reads the selection from the same list. Rows
 * are recycled through a ViewHolder stored as the row tag. Each bind stores the row position in
 * the checkbox tag, which the shared listener reads to find which bean to update.
 */
package com.mellatix.twitter.aapleaders;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.List;

public class GroupAdapter extends ArrayAdapter<GroupBean> {
	private final Activity context;
	private final List<GroupBean> list;

    public GroupAdapter(Activity context, List<GroupBean> list) {
        super(context, R.layout.grouprow, list);
        this.context = context;
        this.list = list;
    }

    static class ViewHolder {
        protected TextView text;
        protected CheckBox checkbox;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        View viewRow = view;
        ViewHolder viewHolder = null;
        if ( viewRow == null) 
        {
            LayoutInflater inflator = context.getLayoutInflater();
            viewRow = inflator.inflate(R.layout.grouprow, null);
            viewHolder = new ViewHolder();
            viewHolder.text = (TextView) viewRow.findViewById(R.id.textgrpname);
            viewHolder.checkbox = (CheckBox) viewRow.findViewById(R.id.checkBoxgrp);
            viewHolder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// the row position is stored in the checkbox tag
					int getPosition = (Integer) buttonView.getTag();
                    
                    // The list passed to the constructor is updated in place, so the caller sees
                    // the change without any callback.
                    list.get(getPosition).setGrpcheck(buttonView.isChecked());
					
				}
            });
            viewRow.setTag(viewHolder);
            viewRow.setTag(R.id.textgrpname, viewHolder.text);
            viewRow.setTag(R.id.checkBoxgrp, viewHolder.checkbox);
        }
        else
        {
            viewHolder = (ViewHolder)viewRow.getTag();
        }
        // The position tag must be set before setChecked. On a recycled row setChecked can fire
        // the listener, and the listener then writes the bean's own value back to the bean for the
        // new position instead of the old one.
        viewHolder.checkbox.setTag(position); 
        viewHolder.text.setText(list.get(position).getGrpname());
        viewHolder.checkbox.setChecked(list.get(position).isGrpcheck());

        return viewRow;
    }

}

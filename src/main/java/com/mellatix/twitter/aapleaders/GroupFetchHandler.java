/*
 * Takes the result message of GroupFetchThread, turns the thread's respstatus into group names,
 * and fills DemoActivity's post-group spinner. respstatus is a comma-separated list of name:value
 * pairs, and only names whose value is "true" are added to DemoActivity.postgrplist; for example,
 * "A:true, B:false" adds only "A".
 */
package com.mellatix.twitter.aapleaders;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;

class GroupFetchHandler extends Handler {
	final GroupFetchThread fetchThread;

	private final ProgressDialog progressDialog;

	GroupFetchHandler(GroupFetchThread fetchThread,
			ProgressDialog progressDialog) {
		super();
		this.fetchThread = fetchThread;
		this.progressDialog = progressDialog;
	}

	@Override
	public void handleMessage(Message grpmsg) {
		super.handleMessage(grpmsg);
		switch (grpmsg.what) {

		case 2:

			try {
				// Without a colon the list is left as it was, but the spinner is still rebound and
				// the dialog still dismissed.
				if (fetchThread.respstatus.contains(":")) {

					String[] grpary = fetchThread.respstatus.split(",");
					for (int i = 0; i < grpary.length; i++) {

						String mapp = grpary[i].trim();
						int index = mapp.indexOf(":");
						// A pair without a colon is skipped.
						if (index < 0) {
							continue;
						}
						String mapname = mapp.substring(0, index).trim();

						index = index + 1;
						int len = mapp.length();
						String value = mapp.substring(index, len)
								.trim();

						if (value.equalsIgnoreCase("true")) {

							DemoActivity.postgrplist.add(mapname);
						}

					}

				}

			} catch (Exception e) {
				// Any exception during parsing empties the whole list, so the spinner shows no
				// groups.
				DemoActivity.postgrplist.clear();

				e.printStackTrace();
			}
			ArrayAdapter<String> liststa = new ArrayAdapter<String>(
					DemoActivity.context, R.layout.spinner,
					DemoActivity.postgrplist);
			DemoActivity.spinpostgrp.setAdapter(liststa);
			liststa.notifyDataSetChanged();

			// The dialog is dismissed on every path through case 2, including failures.
			progressDialog.dismiss();
			break;

		default:
			break;

		}
	}
}

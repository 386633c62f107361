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
	public void handleMessage(Message grpmsg2) {
		super.handleMessage(grpmsg2);
		switch (grpmsg2.what) {

		case 2:

			try {
				if (fetchThread.respstatus.contains(":")) {

					String[] name = fetchThread.respstatus.split(",");
					for (int i = 0; i < name.length; i++) {

						String currentless = name[i].trim();
						int index = currentless.indexOf(":");
						if (index < 0) {
							continue;
						}
						String tepp = currentless.substring(0, index).trim();

						index = index + 1;
						int len = currentless.length();
						String value = currentless.substring(index, len)
								.trim();

						if (value.equalsIgnoreCase("true")) {

							DemoActivity.postgrplist.add(tepp);
						}

					}

				}

			} catch (Exception e) {
				DemoActivity.postgrplist.clear();

				e.printStackTrace();
			}
			ArrayAdapter<String> liststa = new ArrayAdapter<String>(
					DemoActivity.context11, R.layout.spinner,
					DemoActivity.postgrplist);
			DemoActivity.spinpostgrp.setAdapter(liststa);
			liststa.notifyDataSetChanged();

			progressDialog.dismiss();
			break;

		default:
			break;

		}
	}
}

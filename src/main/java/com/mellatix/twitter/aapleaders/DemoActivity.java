/*
 * Runs a single-screen app that shows one panel at a time by toggling the visibility of its linear
 * layouts and setting the title text: inbox, tweet messages, tweet history, followed groups,
 * invite, feedback, settings, unregister and about. onCreate purges and loads stored messages from
 * two SQLite-backed data sources, starts GCM and server registration, and wires every button.
 * Network calls run on plain threads and report back through Handlers built on the UI thread.
 * Pushed messages arrive through a broadcast receiver that calls the static addNotification, which
 * prepends to static lists that the list adapters hold. onResume creates storage folders and
 * handles text or image shares from other apps.
 */
package com.mellatix.twitter.aapleaders;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;
import com.google.android.gcm.demo.sqlite.GcmMessageDataSource;
import com.google.android.gcm.demo.sqlite.GcmMessageDataSourceTweet;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DemoActivity extends Activity {

	/**
	 * Started only when the device has a GCM id but the server has no record of it. onPostExecute
	 * sets it back to null, so onDestroy cancels it only while it is still running.
	 */
	AsyncTask<Void, Void, Void> mRegisterTask;
	static Spinner spinpostgrp;
	private static EditText edtpersonaltitle,  edtpersonalmsg;
	private static EditText edtposttitle,  edtpostmsg;
	private static TextView textselcont;
	/**
	 * Names of groups the server flags "true", shown in the post-group spinner. forwardsendpost
	 * and both share branches of onResume clear it first and then refill it.
	 */
	static List<String> postgrplist=new ArrayList<String>();
	/**
	 * Assigned in onCreate before any listener runs, so static methods and Handlers can build
	 * toasts and dialogs from it. It is static, so it always holds the most recently created
	 * instance.
	 */
	public static Context context;
	ListView listhist,listmsg,listtweethist,listtweetmsg;
	private ListView ListViewgrouptweet;
	Spinner maxRecordsSpinner,maxPollSpinner;
	/**
	 * Inbox rows. The list is static so that addNotification can prepend to it from the receiver.
	 * adaptermsg is built over this same list, so changes appear after notifyDataSetChanged.
	 */
	static LinkedList<GcmMessage> notificationListmsg = new LinkedList<GcmMessage>();
	/**
	 * Tweet rows, shared with adaptermsgtw in the same way as the inbox list.
	 */
	static LinkedList<TweetMessage> notificationListmsgtweet = new LinkedList<TweetMessage>();
	/**
	 * Mobile number taken from preferences, or from the launch bundle when one is present. It is
	 * substituted into the server query strings.
	 */
	static String mobNo="";
	static LazyAdapter adapterhist,adaptermsg;
	static LazyAdapterTweet adapterhisttweet,adaptermsgtw;
	protected GroupAdapterTweet adaptergrptweet;
	/**
	 * One pattern serves both the purge cutoff in onCreate and the timestamps that addNotification
	 * gives new rows, so stored values share a single layout.
	 */
	private static final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
	/**
	 * Long invite text, used for the WhatsApp, email, Facebook, Twitter and Google Plus shares.
	 */
	String Longmsg="I am using AAP Leaders On Twitter App and Recommend to you Checkout New Android App (AAP Leaders On Twitter App) from https://play.google.com/store/apps/details?id=com.mellatix.twitter.aapleaders";
	/**
	 * Shorter invite text, used only for the SMS share.
	 */
	String Shortmsg="Checkout New Android App (AAP Leaders On Twitter App) from https://play.google.com/store/apps/details?id=com.mellatix.twitter.aapleaders";
	String userName="";
	/**
	 * Age limit in days. onCreate deletes rows older than now minus this many days from both data
	 * sources.
	 */
	int olderDeleteDays = 30;
	static GcmMessageDataSource gcmMessageDataSource;
	static GcmMessageDataSourceTweet gcmMessageDataSourcetweet;
	String emailAddress="";
	/**
	 * Default preferences of the app. Several handlers reassign it, and updatePreferences writes
	 * through whatever instance it holds.
	 */
	static SharedPreferences sharedPrefs;
	LinkedList<GcmMessage> notificationListhist = new LinkedList<GcmMessage>();
	LinkedList<GcmMessage> notificationListnews = new LinkedList<GcmMessage>();
	/**
	 * Tweet history accumulated across pages. The timelines button clears it, and each "Load More
	 * Tweets" click appends one page.
	 */
	LinkedList<TweetMessage> notificationListhisttweet = new LinkedList<TweetMessage>();
	protected GroupAdapter adaptergrp;
	private static LinearLayout linlaymsg,linlayinvite,linlayfeedback,linlaysetting,linlayunregister,linlayaboutus,linlaytweetmsg;
	private static LinearLayout linlaytimeline,linlayfollow;
	private static TextView titlelay;
	/**
	 * Choices for the record-limit spinner, stored as strings. The stored value is mapped back to
	 * a spinner position with indexOf.
	 */
	private String[] recordCountArr = { "20", "50", "100", "200", "300", "400", "500", "1000", "2000", "3000", "4000", "5000" };
	/**
	 * Choices for the poll-limit spinner, restored the same way as the record limits.
	 */
	private String[] pollCountArr = { "10", "20", "30", "40", "50", "60", "70", "80", "100", "150", "200" };
	private LinearLayout linlayimagespost;
	private ArrayList<String> imageUrls;
	private DisplayImageOptions options;
	PopupWindow pwindo;
	
	/**
	 * Assigned only in onResume's image-share branch, after ImageLoader.getInstance().init;
	 * ImageAdapter.getView also reads it.
	 */
	private ImageLoader imageLoader;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window title's parent view is the title bar, which gets the gradient background.
		// This lookup happens before setContentView.
		View title = getWindow().findViewById(android.R.id.title);
		View titleBar = (View) title.getParent();
		titleBar.setBackgroundResource(R.drawable.gradient_ttl);
		setContentView(R.layout.main);

		// Set before any listener is attached, because the toasts in those listeners use this
		// static context.
		context = this;
		Button btnmaintweet=(Button) findViewById(R.id.btnmaintweet);
		Button btnmainfollow=(Button) findViewById(R.id.btnmainfollow);
		Button btnmaintimelines=(Button) findViewById(R.id.btnmaintimelines);
		Button btnmainClearTWTs=(Button) findViewById(R.id.btnmainClearTWTs);
		Button btnmaininbox=(Button) findViewById(R.id.btnmaininbox);
		Button btnmaininvite=(Button) findViewById(R.id.btnmaininvite);
		Button btnmainfeedback=(Button) findViewById(R.id.btnmainfeedback);
		Button btnmainsetting=(Button) findViewById(R.id.btnmainsetting);
		Button btnmainunregi=(Button) findViewById(R.id.btnmainunregi);
		Button btnmainaboutus=(Button) findViewById(R.id.btnmainaboutus);
		titlelay=(TextView) findViewById(R.id.titlelay);
		
		
		linlaytweetmsg=(LinearLayout) findViewById(R.id.linlaytweetmsg);
		linlayfollow=(LinearLayout) findViewById(R.id.linlayfollow);
		linlaytimeline=(LinearLayout) findViewById(R.id.linlaytimeline);

		linlaymsg=(LinearLayout) findViewById(R.id.linlaymsg);
		linlayinvite=(LinearLayout) findViewById(R.id.linlayinvite);
		linlayfeedback=(LinearLayout) findViewById(R.id.linlayfeedback);
		linlaysetting=(LinearLayout) findViewById(R.id.linlaysetting);
		linlayunregister=(LinearLayout) findViewById(R.id.linlayunregister);
		linlayaboutus=(LinearLayout) findViewById(R.id.linlayaboutus);
		
		// The app opens on the tweet-message panel. onNewIntent at the end of onCreate may switch
		// it to the inbox.
		disableAllLayoutTweetPost();
		
		listmsg=(ListView) findViewById(R.id.listmsg);
		
		maxRecordsSpinner=(Spinner) findViewById(R.id.spinner2max);
		ArrayAdapter<String> adapterrecordcount = new ArrayAdapter<String>(this,R.layout.spinner,recordCountArr);
		maxRecordsSpinner.setAdapter(adapterrecordcount);
		
		maxPollSpinner=(Spinner) findViewById(R.id.spinner3poll);
		ArrayAdapter<String> adapterpollcount = new ArrayAdapter<String>(this,R.layout.spinner,pollCountArr);
		maxPollSpinner.setAdapter(adapterpollcount);
		
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		boolean dropmsg=sharedPrefs.getBoolean(CommonUtilities.DROP_IN_INBOX_PREFERENCE, false);
		boolean tstmsg=sharedPrefs.getBoolean(CommonUtilities.TOAST_MSG_PREFERENCE, false);
		boolean notimsg=sharedPrefs.getBoolean(CommonUtilities.NOTI_MSG_PREFERENCE, true);
		
		
		final CheckBox cbtoast=(CheckBox) findViewById(R.id.chkToastMsg);
		cbtoast.setChecked(tstmsg);
		final CheckBox chkNotiMsg=(CheckBox) findViewById(R.id.chkNotiMsg);
		chkNotiMsg.setChecked(notimsg);
		
				// Stored limits are loaded into the shared CommonUtilities fields, with defaults
				// "20" and "10", before the spinners are positioned.
				CommonUtilities.maxRecords=sharedPrefs.getString(CommonUtilities.MAX_RECORD_PREFERENCE, "20");
				CommonUtilities.maxRecordspoll=sharedPrefs.getString(CommonUtilities.MAX_RECORD_POLL_PREFERENCE, "10");
				maxRecordsSpinner.setSelection(Arrays.asList(recordCountArr).indexOf(CommonUtilities.maxRecords));
				maxPollSpinner.setSelection(Arrays.asList(pollCountArr).indexOf(CommonUtilities.maxRecordspoll));
		
				Button BTN_OK=(Button)findViewById(R.id.BTN_OK);
				Button BTN_CANCEL=(Button)findViewById(R.id.BTN_CANCEL);
		
		// Saves both spinner choices and both checkbox states to preferences, then returns to the
		// inbox panel.
		BTN_OK.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				CommonUtilities.maxRecords=maxRecordsSpinner.getSelectedItem().toString();
				CommonUtilities.maxRecordspoll=maxPollSpinner.getSelectedItem().toString();
				updatePreferences(CommonUtilities.MAX_RECORD_PREFERENCE, CommonUtilities.maxRecords);
				updatePreferences(CommonUtilities.MAX_RECORD_POLL_PREFERENCE, CommonUtilities.maxRecordspoll);
				updatePreferences(CommonUtilities.TOAST_MSG_PREFERENCE, cbtoast.isChecked());
				updatePreferences(CommonUtilities.NOTI_MSG_PREFERENCE, chkNotiMsg.isChecked());
						disableAllLayout();
			}
		});
		
		BTN_CANCEL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
						disableAllLayout();
			}
		});
		
		final EditText edtfeedbackmsg=(EditText) findViewById(R.id.edtfeedbackmsg);
		Button BTN_OKF=(Button)findViewById(R.id.BTN_OKF);
		Button BTN_CANCELF=(Button)findViewById(R.id.BTN_CANCELF);
		
		BTN_OKF.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Input is trimmed, so a message made only of spaces is rejected with the "Enter
				// Valid Message" toast.
				final String value=edtfeedbackmsg.getText().toString().trim();
				if(value.length()>0)
				{
					final ProgressDialog progressDialog = ProgressDialog.show(DemoActivity.this, "Sending Request!!!", "Please Wait...");
					// The HTTP call runs on this thread. grpmessageHandler is a field of the
					// anonymous Thread, so it is created while onClick builds the thread on the UI
					// thread, and handleMessage therefore runs on the UI thread.
					Thread gt = new Thread()
					{
						// Written by the worker thread and read by the Handler after the message
						// is delivered.
						String res = "";
						@Override
						public void run()
						{
							Message grpresp=Message.obtain();
							grpresp.what = 2;
							
							try
							{
								// Placeholders in the query template are filled in. Only the
								// feedback text is URL-encoded first.
								String api1 = "http://smschannel.example:8080/gcm/sendFeedbackAdminAction/sendFeedbackAdmin.do?message=<msg>&clientName=<clname>&phNo=<ph>".replaceAll("<clname>", "aapleaders").replaceAll("<ph>", mobNo).replaceAll("<msg>", URLEncoder.encode(value));
								// Whatever text the server returns is shown verbatim in the toast.
								res = CustomHttpClient.executeHttpGet(api1);
					        	Bundle b = new Bundle();
								b.putString("text", res);
			    				grpresp.setData(b);	
							}
							catch (Exception e)
							{
								e.printStackTrace();
								// Any failure replaces the toast text with a fixed error message.
								res = "Error - Message not sent.";
								Bundle b = new Bundle();
								b.putString("text", res);
			    				grpresp.setData(b);
							}
							// what = 2 is the only case the Handler reacts to: it dismisses the
							// progress dialog and shows res.
							grpmessageHandler.sendMessage(grpresp);
						}
						private Handler grpmessageHandler = new Handler() {
				    		@Override
				    	    public void handleMessage(Message grpmsg) {
				    	    	super.handleMessage(grpmsg);
				    	    	switch (grpmsg.what) {
				    			case 2:
				    				progressDialog.dismiss();
				    	        	Toast.makeText(context, ""+res,Toast.LENGTH_LONG).show();
				    				break;
				    	    }
				    	}
				    		};
					};gt.start();
				}else
				{
					Toast.makeText(context, "Enter Valid Message !!", Toast.LENGTH_LONG).show();
				}
			}
		});
		BTN_CANCELF.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

						disableAllLayout();
			}
		});
		
		
		final Button BTN_OKU=(Button)findViewById(R.id.BTN_OKU);
		Button BTN_CANCELU=(Button)findViewById(R.id.BTN_CANCELU);
		
		BTN_OKU.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.i("demo", "options_unregister");
		    	// An empty registration id means the device has no GCM registration, so no server
		    	// call is made. In every case the screen returns to the inbox.
		    	final String regId = GCMRegistrar.getRegistrationId(DemoActivity.this);
		    	if (regId.equals("")) {
		    		System.out.println("unregi if");
		    		CommonUtilities.displayMessage(context, "Can not Unregister. Because you are already Unregisterd.");
		    	}
		    	else {
		    		System.out.println("unregi else");
		    			ServerUtilities.unregister(context, regId);
		    	}
		    	disableAllLayout();
			}
		});
		BTN_CANCELU.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
						disableAllLayout();
			}
		});
		
		
		
		// Opens the message store and deletes rows dated before now minus olderDeleteDays,
		// formatted with simpleDateFormat.
		gcmMessageDataSource = new GcmMessageDataSource(this);
        gcmMessageDataSource.open();
        final Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, -olderDeleteDays);
		gcmMessageDataSource.delete(simpleDateFormat.format(c.getTime()));
		
	    
		
		
	    // Loads up to "1000" stored rows. The static list is cleared first because it outlives the
	    // activity and would otherwise collect duplicates on re-creation.
	    List<GcmMessage> gMessagesList = gcmMessageDataSource.get("1000");
        notificationListmsg.clear();
        notificationListmsg.addAll(gMessagesList);
        adaptermsg=new LazyAdapter(this,notificationListmsg,"M");
        listmsg.setAdapter(adaptermsg);
        adaptermsg.notifyDataSetChanged();

        // Pairs with unregisterReceiver in onDestroy. Broadcasts with DISPLAY_MESSAGE_ACTION end
        // up in addNotification.
        registerReceiver(mHandleMessageReceiver, new IntentFilter(CommonUtilities.DISPLAY_MESSAGE_ACTION));
		
		userName=sharedPrefs.getString(CommonUtilities.USER_NAME_PREFERENCE, "");
		mobNo=sharedPrefs.getString(CommonUtilities.MOBILE_NUMBER_PREFERENCE, "");
		emailAddress=sharedPrefs.getString(CommonUtilities.EMAIL_PREFERENCE, "");
		
		// A launch bundle, when present, overrides the user name, mobile number and email read
		// from preferences just above.
		Bundle extras = getIntent().getBundleExtra("pushbuundle");
		if (extras != null) {
			userName=extras.getString("username");
			mobNo=extras.getString("mobile_number");
			emailAddress=extras.getString("email");
			
			System.out.println("bundle extra != null\nuserName="+userName+"\nmobNo="+mobNo+"\nemail="+emailAddress);
		}
		
		// Three cases: with no GCM id, start GCM registration. If the id is known to the server,
		// show a placeholder when the inbox is empty. If it is not known, register with the server
		// on a background task.
		final String regId = GCMRegistrar.getRegistrationId(this);
		System.out.println("regid="+regId);
		if (regId.equals("")) {
			// Automatically registers application on startup.
			GCMRegistrar.register(this, CommonUtilities.SENDER_ID);
		}
		else {
			// Device is already registered on GCM, check server.
			if (GCMRegistrar.isRegisteredOnServer(this)) {
				if(notificationListmsg.size()==0)
				{
					// This "No message." placeholder is removed by addNotification when it is the
					// only row and a real message arrives.
					addNotification("", "No message.", "","no message");
				}
			}
			else
			{
					// Try to register again, but not on the UI thread.
					// It's also necessary to cancel the task in onDestroy().
					mRegisterTask=new AsyncTask<Void, Void, Void>() {
							@Override
							protected Void doInBackground(Void... params) {								
									// The id is trimmed before it is sent, along with the user
									// details collected above.
									ServerUtilities.register(DemoActivity.this, regId.trim(),userName, emailAddress, mobNo);
								return null;
							}
					
						@Override
						protected void onPostExecute(Void result) {
								mRegisterTask = null;
						}

			};
					mRegisterTask.execute(null, null, null);
			}
				
		}
		
    	
		// Shows the tweet-message panel. adaptermsgtw is assigned later in onCreate, before any
		// click can be handled.
		btnmaintweet.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				disablelayfortwitter();
				linlaytweetmsg.setVisibility(View.VISIBLE);
				linlaytimeline.setVisibility(View.GONE);
				linlayfollow.setVisibility(View.GONE);
				titlelay.setText("Tweet Message");
				adaptermsgtw.notifyDataSetChanged();
			}
		});
		
		listtweetmsg=(ListView) findViewById(R.id.listtweetmsg);
		listtweethist=(ListView) findViewById(R.id.listtweethist);
		
		Button BTN_OKGRPtweet=(Button)findViewById(R.id.BTN_OKGRPtweet);
		Button BTN_CANCELGRPtweet=(Button)findViewById(R.id.BTN_CANCELGRPtweet);
		ListViewgrouptweet=(ListView) findViewById(R.id.ListViewgrouptweet);
		
		// The tweet store gets the same age purge and the same "1000"-row load as the inbox store.
		gcmMessageDataSourcetweet = new GcmMessageDataSourceTweet(this);
		gcmMessageDataSourcetweet.open();
        final Calendar ctw = Calendar.getInstance();
        ctw.add(Calendar.DATE, -olderDeleteDays);
		gcmMessageDataSourcetweet.delete(simpleDateFormat.format(ctw.getTime()));
	    
		
		
	    List<TweetMessage> gMessagesListtw = gcmMessageDataSourcetweet.get("1000");
        notificationListmsgtweet.clear();
        notificationListmsgtweet.addAll(gMessagesListtw);
        adaptermsgtw=new LazyAdapterTweet(this,notificationListmsgtweet,"M");
        listtweetmsg.setAdapter(adaptermsgtw);
        adaptermsgtw.notifyDataSetChanged();
		
		
		BTN_OKGRPtweet.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				disablelayfortwitter();
				linlaytweetmsg.setVisibility(View.VISIBLE);
				linlaytimeline.setVisibility(View.GONE);
				linlayfollow.setVisibility(View.GONE);
				titlelay.setText("Tweet Message");
				adaptermsgtw.notifyDataSetChanged();
			}
		});
		BTN_CANCELGRPtweet.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				disablelayfortwitter();
				linlaytweetmsg.setVisibility(View.VISIBLE);
				linlaytimeline.setVisibility(View.GONE);
				linlayfollow.setVisibility(View.GONE);
				titlelay.setText("Tweet Message");
				adaptermsgtw.notifyDataSetChanged();
			}
		});
		
				    	// The footer button is added before listtweethist gets any adapter, and it
				    	// stays hidden until a page comes back full.
				    	final Button btnLoadMoreTweet = new Button(this);
				    	btnLoadMoreTweet.setText("Load More Tweets");
				    	btnLoadMoreTweet.setBackgroundResource(R.drawable.gradient_kk);
				    	btnLoadMoreTweet.setTextColor(Color.WHITE);
				    	btnLoadMoreTweet.setCompoundDrawablesWithIntrinsicBounds(R.drawable.load, 0, 0, 0);
				    	listtweethist.addFooterView(btnLoadMoreTweet);
				    	btnLoadMoreTweet.setVisibility(View.GONE);
				    	btnLoadMoreTweet.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									
									
									// The page counter rises before the fetch, and its value is
									// sent as the offset argument. After the timelines button
									// resets it to 0, the first click sends "1".
									pagetweethistory = pagetweethistory + 1;
									final ProgressDialog progressDialog = ProgressDialog.show(DemoActivity.this, "Load More Tweets!!!", "Please Wait...");
									Thread pt = new Thread()
									{
										String res1 = "Server Connection Error!!!";
										LinkedList<TweetMessage> notificationListhist2tweet=new LinkedList<TweetMessage>();
										
										@Override
										public void run()
										{
											Message grpresp=Message.obtain();
											grpresp.what = 2;
											try
											{
												// The record limit is read again from preferences,
												// so a limit saved in settings applies to the next
												// page.
												CommonUtilities.maxRecords=sharedPrefs.getString(CommonUtilities.MAX_RECORD_PREFERENCE, "20");
												notificationListhist2tweet=fetchHistoryTweet(CommonUtilities.maxRecords,String.valueOf(pagetweethistory));
												
												// fetchHistoryTweet catches its own network and JSON
												// errors and returns an empty or partial list, so
												// this line is reached even when the fetch fails.
												res1 = "Successfull Done!!!";
												Bundle b = new Bundle();
												b.putString("text", res1);
												grpresp.setData(b);	
											}
											catch (Exception e)
											{
												e.printStackTrace();
												Bundle b = new Bundle();
												b.putString("text", res1);
												grpresp.setData(b);
											}
											grpmessageHandler.sendMessage(grpresp);
										}
										private Handler grpmessageHandler = new Handler() {
								    		@Override
								    	    public void handleMessage(Message grpmsg) {
								    	    	super.handleMessage(grpmsg);
								    	    	switch (grpmsg.what) {
								    			case 2:
								    				// The new page is appended, a fresh adapter is
								    				// attached, and the list scrolls back near where it
								    				// was. For example, first visible position 12
								    				// becomes selection 13.
								    				for(int i=0;i<notificationListhist2tweet.size();i++)
								    				{
								    					TweetMessage gm = notificationListhist2tweet.get(i);
								    					notificationListhisttweet.add(gm);
								    				}
								    				int currentPosition = listtweethist.getFirstVisiblePosition();
													adapterhisttweet = new LazyAdapterTweet(DemoActivity.this,notificationListhisttweet,"H");	
													listtweethist.setAdapter(adapterhisttweet);	
													adapterhisttweet.notifyDataSetChanged();
													progressDialog.dismiss();
													listtweethist.setSelectionFromTop(currentPosition + 1, 0);
													
													System.out.println("history list size=="+notificationListhist2tweet.size());
													// A short page means there is nothing more to load.
													// With limit 20, 7 rows hide the button and 20 rows
													// keep it visible.
													if(notificationListhist2tweet.size()<Integer.parseInt(CommonUtilities.maxRecords))
													{
														btnLoadMoreTweet.setVisibility(View.GONE);
													}else
													{
														btnLoadMoreTweet.setVisibility(View.VISIBLE);	
													}
								    	        	break;
								    	    }
								    	}
								    		};
									};
									pt.start();
								}
				    	});
		// Shows the follow panel and loads the list of tweet groups together with each group's
		// subscribe flag.
		btnmainfollow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				disablelayfortwitter();
				linlaytweetmsg.setVisibility(View.GONE);
				linlaytimeline.setVisibility(View.GONE);
				linlayfollow.setVisibility(View.VISIBLE);
				titlelay.setText("Tweet Subscribe Group");

				final ProgressDialog progressDialog = ProgressDialog.show(DemoActivity.this, "Sending Request!!!", "Please Wait...");
				Thread gt = new Thread()
				{
					List<GroupBeanTweet> listItems=new ArrayList<GroupBeanTweet>();
					@Override
					public void run()
					{
						Message grpresp=Message.obtain();
						grpresp.what = 2;
						try {
							// Preferences and mobNo are read again so that the query uses the
							// current mobile number.
							sharedPrefs = PreferenceManager.getDefaultSharedPreferences(DemoActivity.this);
							mobNo=sharedPrefs.getString(CommonUtilities.MOBILE_NUMBER_PREFERENCE, "");
							String apigetgrp = "http://smschannel.example:8080/gcm/twitterGroupApi/getGroup.do?clientName=<cli>&mobileNo=<mob>".replaceAll("<cli>", "aapleaders").replaceAll("<mob>", mobNo);
							System.out.println("grp url==="+apigetgrp);
						        URL url = new URL(apigetgrp);
						        URLConnection tc = url.openConnection();
						        tc.setConnectTimeout(10000);
						        tc.setReadTimeout(10000);
						        BufferedReader in = new BufferedReader(new InputStreamReader(tc.getInputStream()));
				        		String line;
				        		// Each response line is parsed as a complete JSON object whose
				        		// "groupWrapperClasses" array is mapped to GroupBeanTweet rows. A
				        		// "subscribe" value of "true", in any case, checks the row.
				        		while ((line = in.readLine()) != null) {
				        			JSONObject jsonObj = new JSONObject(line);
				        			JSONArray ja=jsonObj.getJSONArray("groupWrapperClasses");
									for(int i=0;i<ja.length();i++)
									{
										JSONObject jo=(JSONObject)ja.get(i);
										GroupBeanTweet gbt = new GroupBeanTweet();
										gbt.setGrpnametweet(jo.getString("groupname"));
										gbt.setGrpdisplaynametweet(jo.getString("displayName"));
										gbt.setGrphandlertweet(jo.getString("handler"));
										gbt.setGrplogotweet(jo.getString("logo"));
										gbt.setGrpurltweet(jo.getString("url"));
										if(jo.getString("subscribe").equalsIgnoreCase("true"))
										{
											gbt.setGrpchecktweet(true);
										}else{
											gbt.setGrpchecktweet(false);
										}
										listItems.add(gbt);
									}
				        		}
				        		in.close();
								Bundle b = new Bundle();
								b.putString("text", "trttrt");
			    				grpresp.setData(b);
				        	} catch (MalformedURLException e) {
								e.printStackTrace();
								// Every error clears listItems, so rows parsed before the failure
								// are discarded and the panel shows an empty list.
								listItems.clear();
								Bundle b = new Bundle();
								b.putString("text", "ttytytry");
			    				grpresp.setData(b);
								System.out.println("MalformedURLException");
							} catch (IOException e) {
								System.out.println("IOException");
								e.printStackTrace();
								listItems.clear();
								Bundle b = new Bundle();
								b.putString("text", "tytrytry");
			    				grpresp.setData(b);
							} catch (JSONException e) {
								System.out.println("JSONException");
								listItems.clear();
								Bundle b = new Bundle();
								b.putString("text", "trytyrty");
			    				grpresp.setData(b);
								e.printStackTrace();
							}
						grpmessageHandler.sendMessage(grpresp);
					}
					private Handler grpmessageHandler = new Handler() {
		        		@Override
		        	    public void handleMessage(Message grpmsg) {
		        	    	super.handleMessage(grpmsg);
		        	    	switch (grpmsg.what) {
		        			case 2:
		        				// The shared grpnamebeantweet list is emptied and refilled, and a
		        				// new adapter is attached each time.
		        				grpnamebeantweet.clear();
		        				try
								{

									if(listItems.size()>0)
									{
										for(int i=0;i<listItems.size();i++)
										{
											GroupBeanTweet gb=listItems.get(i);
											grpnamebeantweet.add(gb);
										}
									}
								}catch(Exception e)
								{
									grpnamebeantweet.clear();
									e.printStackTrace();
								}
		        				adaptergrptweet=new GroupAdapterTweet(DemoActivity.this,grpnamebeantweet);
			        			ListViewgrouptweet.setAdapter(adaptergrptweet);
			        			adaptergrptweet.notifyDataSetChanged();
		        	        	progressDialog.dismiss();
		        				break;
		        	    }
		        	}
		        		};
		        	};gt.start();
			}
			private Rect locateView(View v)
			{
			    // Returns null when the view is null or when getLocationOnScreen throws a
			    // NullPointerException. Otherwise it returns a Rect based on the view's screen
			    // position.
			    Rect loc = null;
			    int[] location = new int[2];
			    if(v == null)
			        return loc;
			    try
			    {
			        v.getLocationOnScreen(location);
			    } catch (NullPointerException npe)
			    {
			        return loc;
			    }
			    loc = new Rect();
			    loc.left = location[0];
			    loc.top = location[1];
			    loc.right = loc.left - v.getWidth()/4;
			    loc.bottom = loc.top + v.getHeight();
			    return loc;
			}
		});
		
		btnmaintimelines.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				disablelayfortwitter();
				linlaytweetmsg.setVisibility(View.GONE);
				linlaytimeline.setVisibility(View.VISIBLE);
				linlayfollow.setVisibility(View.GONE);
				titlelay.setText("Tweet History");

				// Opening the timeline restarts paging: page 0, an empty list and a hidden footer.
				// The first request then sends offset "0".
				pagetweethistory = 0;
				notificationListhisttweet.clear();
				// The adapter is still null before the first timeline load completes.
				if (adapterhisttweet != null) adapterhisttweet.notifyDataSetChanged();
		    	btnLoadMoreTweet.setVisibility(View.GONE);	    	
				
				final ProgressDialog progressDialog = ProgressDialog.show(DemoActivity.this, "Sending Request!!!", "Please Wait...");
				Thread gt = new Thread()
				{
					@Override
					public void run()
					{
						Message grpresp=Message.obtain();
						grpresp.what = 2;
						try
						{
							CommonUtilities.maxRecords=sharedPrefs.getString(CommonUtilities.MAX_RECORD_PREFERENCE, "20");
							notificationListhisttweet2=fetchHistoryTweet(CommonUtilities.maxRecords,"0");
							res1 = "Successfull Done!!!";
							Bundle b = new Bundle();
							b.putString("text", res1);
							grpresp.setData(b);	
						}
						catch (Exception e)
						{
							e.printStackTrace();
							Bundle b = new Bundle();
							b.putString("text", res1);
							grpresp.setData(b);
						}
						grpmessageHandler.sendMessage(grpresp);
					}
					// These fields are initialised when the thread object is built, before run
					// starts, even though they are declared after run.
					String res1 = "Server Connection Error!!!";
					LinkedList<TweetMessage> notificationListhisttweet2=new LinkedList<TweetMessage>();
					private Handler grpmessageHandler = new Handler() {
			    		@Override
			    	    public void handleMessage(Message grpmsg) {
			    	    	super.handleMessage(grpmsg);
			    	    	switch (grpmsg.what) {
			    			case 2:
			    				for(int i=0;i<notificationListhisttweet2.size();i++)
			    				{
			    					TweetMessage gm = notificationListhisttweet2.get(i);
			    					notificationListhisttweet.add(gm);
			    				}
			    				adapterhisttweet = new LazyAdapterTweet(DemoActivity.this,notificationListhisttweet,"H");	
								listtweethist.setAdapter(adapterhisttweet);	
								adapterhisttweet.notifyDataSetChanged();
								progressDialog.dismiss();
								
								System.out.println("history list size=="+notificationListhisttweet.size());
								// The list was cleared before this fetch, so its size equals the
								// first page's count. A page smaller than the limit hides "Load
								// More Tweets".
								if(notificationListhisttweet.size()<Integer.parseInt(CommonUtilities.maxRecords))
								{
									btnLoadMoreTweet.setVisibility(View.GONE);
								}else
								{
									btnLoadMoreTweet.setVisibility(View.VISIBLE);	
								}
			    	        	// The image is registered as the list's empty view only after the
			    	        	// first load, so it appears only when that load returns no rows.
			    	        	ImageView empty = (ImageView) findViewById(R.id.emptytweethist);
								empty.setVisibility(View.VISIBLE);
								listtweethist.setEmptyView(empty);
			    				break;
			    	    }
			    	}
			    		};
				};gt.start();
			}
		});
		//clear all tweets messages
		btnmainClearTWTs.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// After confirmation, deletes every stored tweet, clears the static list and its
				// adapter, and returns to the tweet-message panel.
				AlertDialog.Builder alert = new AlertDialog.Builder(DemoActivity.this);
				alert.setTitle("Clear Tweet Message!!!");
				alert.setMessage("Are you sure want to clear all Tweet Messages?.");
				alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int whichButton) {
				    		gcmMessageDataSourcetweet.deleteall();
				    		notificationListmsgtweet.clear();
							adaptermsgtw.notifyDataSetChanged(); 

				    		disablelayfortwitter();
				    		linlaytweetmsg.setVisibility(View.VISIBLE);
				    		linlaytimeline.setVisibility(View.GONE);
				    		linlayfollow.setVisibility(View.GONE);
				    		titlelay.setText("Tweet Message");
				            dialog.dismiss();
				    }
				});
				alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int whichButton) {
				        // Canceled.
				        dialog.dismiss();
				    }
				});
				alert.show();
			}
		});
		
		// Shows the invite panel. share() attaches the icon listeners on every click, and each new
		// listener replaces the one set before.
		btnmaininvite.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				linlaymsg.setVisibility(View.GONE);
				linlayinvite.setVisibility(View.VISIBLE);
				linlayfeedback.setVisibility(View.GONE);
				linlaysetting.setVisibility(View.GONE);
				linlayunregister.setVisibility(View.GONE);
				linlaytweetmsg.setVisibility(View.GONE);
				linlaytimeline.setVisibility(View.GONE);
				linlayfollow.setVisibility(View.GONE);
				linlayaboutus.setVisibility(View.GONE);
				
				titlelay.setText("Invite");
				share();
			}
			
			private void share() {
				
				ImageView app_share_sms = (ImageView) findViewById(R.id.share_sms_image);
		    	ImageView app_share_whatsapp = (ImageView) findViewById(R.id.share_whatsapp_image);
		    	ImageView app_share_email = (ImageView) findViewById(R.id.share_email_image);
		    	ImageView app_share_facebook = (ImageView) findViewById(R.id.share_facebook_image);
		    	ImageView app_share_twitter = (ImageView) findViewById(R.id.share_twitter_image);
		    	ImageView app_share_google_plus = (ImageView) findViewById(R.id.share_google_plus_image);
		    	
		    	app_share_sms.setOnClickListener(new View.OnClickListener() {
				
						@Override
					public void onClick(View v) {
						
						// SMS costs money, so the user confirms first. The SMS intent is an
						// ACTION_VIEW with the sms_body extra, and any failure to start it becomes
						// a toast.
						AlertDialog.Builder alertDialo = new AlertDialog.Builder(DemoActivity.this);  
						alertDialo.setTitle("Share To Download App");
						alertDialo.setMessage("Are you sure want to Invite via SMS?\n"
						+ "It is chargeable as per your SMS rate.")
					 			.setPositiveButton("Send SMS", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
		
					 			dialog.dismiss();
								try
								{
									Intent sendIntent = new Intent(Intent.ACTION_VIEW);
									sendIntent.putExtra("sms_body", Shortmsg);
									sendIntent.setType("vnd.android-dir/mms-sms");
									startActivity(sendIntent);
								}
								catch (Exception e)
								{
									e.printStackTrace();
									Toast.makeText(context, "SMS faild, please try again later.", Toast.LENGTH_SHORT).show();
								}
		
								}
		
							 })
							 .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
							 public void onClick(DialogInterface dialog, int id) {
		
								 dialog.dismiss();
		
							 }
							});
		
						 AlertDialog alertDial = alertDialo.create();
		
						 alertDial.show();
									
					}
				});
				
				app_share_whatsapp.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						
						// setPackage limits the intent to that one package, so resolveActivity
						// returns null when the app is absent, and the user gets a toast instead.
						Intent waIntent = new Intent(Intent.ACTION_SEND);
						waIntent.setType("text/plain");
						waIntent.setPackage("com.whatsapp");
						if (waIntent.resolveActivity(getPackageManager()) != null) {
							waIntent.putExtra(Intent.EXTRA_TEXT, Longmsg);
				
							startActivity(Intent.createChooser(waIntent, "Send Message"));
							
						}
						else
						{
							Toast.makeText(context, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
						}
					}
				});
				
				app_share_email.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						
						AlertDialog.Builder alertDialo = new AlertDialog.Builder(DemoActivity.this);  
						alertDialo.setTitle("Share To Download App");
						alertDialo.setMessage("Are you sure want to Share via Email?")
					 			.setPositiveButton("Send EMAIL", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
		
					 			dialog.dismiss();
					 			
								// Builds a mailto URI with an empty recipient, a subject and a
								// body. Only spaces are escaped, as %20, before Uri.parse.
								StringBuffer buffer = new StringBuffer();
								buffer.append("mailto:");
								buffer.append(""); // just the email address after the :
								buffer.append("?subject=");
								buffer.append("Download App");
								buffer.append("&body=");
								buffer.append(""+Longmsg);
					
								// replace ' ' with '%20'
								String uriString = buffer.toString().replace(" ", "%20");
								startActivity(Intent.createChooser(new Intent(Intent.ACTION_SENDTO, Uri.parse(uriString)), "Select to share"));		
									
								}
		
							 })
							 .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
							 public void onClick(DialogInterface dialog, int id) {
		
								 dialog.dismiss();
		
							 }
							});
		
						 AlertDialog alertDial = alertDialo.create();
		
						 alertDial.show();
		
					}
				});
				app_share_facebook.setOnClickListener(new View.OnClickListener() {
					public void onClick(final View v) {
						// Checks the install before copying the text to the clipboard, so that the
						// user can paste it after the app opens.
						boolean installed = appInstalledOrNot("com.facebook.katana");
						if (installed) {
							ClipboardManager manager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
							manager.setText(Longmsg);
							
							Toast.makeText(context, "Text is copied and now you can paste it in Facebook.", Toast.LENGTH_SHORT).show();
							
							AlertDialog.Builder alertDialo = new AlertDialog.Builder(DemoActivity.this);
							alertDialo.setTitle("Share To Download App");
							alertDialo.setMessage("Sharing Text is copied allready so after open Facebook just Paste this Text in Message Box and Post it.")
							.setPositiveButton("Share", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
				
							dialog.dismiss();
							Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
				
							shareIntent.setType("text/plain");
							shareIntent.putExtra(Intent.EXTRA_TEXT, Longmsg);
				
								// Takes the first ACTION_SEND text handler whose activity class
								// name contains "facebook", launches it by explicit component and
								// stops. If no handler matches, nothing is launched.
								List<ResolveInfo> activityList = v.getContext().getPackageManager().queryIntentActivities(shareIntent, 0);
								for (final ResolveInfo app : activityList) {
									if ((app.activityInfo.name).contains("facebook")) {
									final ActivityInfo activity = app.activityInfo;
									final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
									shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
									shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
									shareIntent.setComponent(name);
									v.getContext().startActivity(shareIntent);
									break;
				                                              
				                                  }
				                       }
								
							
							}
					
							}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
				
							dialog.dismiss();
				
						  }
						});
				
						 AlertDialog alertDial = alertDialo.create();
				
						 alertDial.show();
						
				           
						} else {
							Toast.makeText(context, "Facebook Not Installed.", Toast.LENGTH_LONG).show();
						}
					}
		
					// getPackageInfo throws NameNotFoundException for a package that is not
					// installed, and that exception is the only thing that yields false.
					private boolean appInstalledOrNot(String uri) {
						PackageManager packageManager = getPackageManager();
						boolean app_installed = false;
						try {
							packageManager.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
							app_installed = true;
						} catch (PackageManager.NameNotFoundException e) {
							app_installed = false;
						}
						return app_installed;
					}
				});
				
				app_share_twitter.setOnClickListener(new View.OnClickListener() {
		
					public void onClick(View v1) {
						boolean installed = appInstalledOrNot("com.twitter.android");
						if (installed) {
							try {
							    // Keeps only handlers whose package or class name contains the
							    // app's package id. The first becomes the chooser target and the
							    // rest become initial intents. If none matches, remove(0) throws
							    // and the catch shows the error toast.
							    List<Intent> targetedShareIntents = new ArrayList<Intent>();
							    Intent share = new Intent(android.content.Intent.ACTION_SEND);
							    share.setType("text/plain");
							    List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(share, 0);
							    if (!resInfo.isEmpty()) {
							    	for (ResolveInfo info : resInfo) {
										Intent targetedShare = new Intent(android.content.Intent.ACTION_SEND);
										targetedShare.setType("text/plain");
							    	    if (info.activityInfo.packageName.toLowerCase().contains("com.twitter.android") ||info.activityInfo.name.toLowerCase().contains("com.twitter.android")) {
											targetedShare.putExtra(Intent.EXTRA_SUBJECT, "Share App");
											targetedShare.putExtra(Intent.EXTRA_TEXT, Longmsg);
							    	        targetedShare.setPackage(info.activityInfo.packageName);
							    	        targetedShareIntents.add(targetedShare);
							    	    }
							    	}
							    	Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select to share");
							    	chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[] {}));
							    	startActivity(chooserIntent);
							    }
							} catch (Exception e) {
								e.printStackTrace();
								System.out.println("twitter error");
								Toast.makeText(context, "Error to share message in Twitter.", Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(context, "Twitter Not Installed.", Toast.LENGTH_LONG).show();
						}
					}
					private boolean appInstalledOrNot(String uri) {
						PackageManager packageManager = getPackageManager();
						boolean app_installed = false;
						try {
							packageManager.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
							app_installed = true;
						} catch (PackageManager.NameNotFoundException e) {
							app_installed = false;
						}
						System.out.println("app_installed==="+app_installed);
						return app_installed;
					}
				});
		
				app_share_google_plus.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (isGooglePlusInstalled()) {
							System.out.println("Google plus installed");
							  try {
							    // Uses the same filtering as the Twitter share, matched on the
							    // Google Plus package id.
							    List<Intent> targetedShareIntents = new ArrayList<Intent>();
							    Intent share = new Intent(android.content.Intent.ACTION_SEND);
							    share.setType("text/plain");
							    List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(share, 0);
							    if (!resInfo.isEmpty()) {
							    	for (ResolveInfo info : resInfo) {
										Intent targetedShare = new Intent(android.content.Intent.ACTION_SEND);
										targetedShare.setType("text/plain");
							    	    if (info.activityInfo.packageName.toLowerCase().contains("com.google.android.apps.plus") ||info.activityInfo.name.toLowerCase().contains("com.google.android.apps.plus")) {
											targetedShare.putExtra(Intent.EXTRA_SUBJECT, "Share App");
												targetedShare.putExtra(Intent.EXTRA_TEXT, Longmsg);
							    	        targetedShare.setPackage(info.activityInfo.packageName);
							    	        targetedShareIntents.add(targetedShare);
							    	    }
							    	}
							    	Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select to share");
							    	chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[] {}));
							    	startActivity(chooserIntent);
							    }
							} catch (Exception e) {
								e.printStackTrace();
								System.out.println("google plus error");
								Toast.makeText(context, "Error to share message in Google Plus.", Toast.LENGTH_LONG).show();
							}
						} else {
							System.out.println("Google plus not installed");
							Toast.makeText(context, "Google Plus Not Installed.", Toast.LENGTH_LONG).show();
						}
					}
					// getApplicationInfo throws NameNotFoundException when the package is absent,
					// which reports false.
					private boolean isGooglePlusInstalled() {
						try {
							getPackageManager().getApplicationInfo("com.google.android.apps.plus", 0);
							return true;
						} catch (PackageManager.NameNotFoundException e) {
							return false;
						}
					}
				});
		    	
			
			}	
		});
		
		btnmaininbox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Returns to the inbox and redraws it, picking up rows that addNotification added
				// while another panel was showing.
				disableAllLayout();
				adaptermsg.notifyDataSetChanged();
			}
		});
		
		btnmainfeedback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				linlaymsg.setVisibility(View.GONE);
				linlayinvite.setVisibility(View.GONE);
				linlayfeedback.setVisibility(View.VISIBLE);
				linlaysetting.setVisibility(View.GONE);
				linlayunregister.setVisibility(View.GONE);
				linlaytweetmsg.setVisibility(View.GONE);
				linlaytimeline.setVisibility(View.GONE);
				linlayfollow.setVisibility(View.GONE);
				linlayaboutus.setVisibility(View.GONE);
				
				titlelay.setText("Feedback");
			}
		});
		
		btnmainsetting.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				linlaymsg.setVisibility(View.GONE);
				linlayinvite.setVisibility(View.GONE);
				linlayfeedback.setVisibility(View.GONE);
				linlaysetting.setVisibility(View.VISIBLE);
				linlayunregister.setVisibility(View.GONE);
				linlaytweetmsg.setVisibility(View.GONE);
				linlaytimeline.setVisibility(View.GONE);
				linlayfollow.setVisibility(View.GONE);
				linlayaboutus.setVisibility(View.GONE);
				titlelay.setText("Settings");
				// Reloads the saved values into the widgets each time the panel opens, so changes
				// that were never saved with OK are discarded.
				sharedPrefs = PreferenceManager.getDefaultSharedPreferences(DemoActivity.this);
				boolean dropmsg=sharedPrefs.getBoolean(CommonUtilities.DROP_IN_INBOX_PREFERENCE, false);
				boolean tstmsg=sharedPrefs.getBoolean(CommonUtilities.TOAST_MSG_PREFERENCE, false);
				boolean notimsg=sharedPrefs.getBoolean(CommonUtilities.NOTI_MSG_PREFERENCE, true);
				
				cbtoast.setChecked(tstmsg);
				chkNotiMsg.setChecked(notimsg);
				
				CommonUtilities.maxRecords=sharedPrefs.getString(CommonUtilities.MAX_RECORD_PREFERENCE, "20");
				maxRecordsSpinner.setSelection(Arrays.asList(recordCountArr).indexOf(CommonUtilities.maxRecords));
				CommonUtilities.maxRecordspoll=sharedPrefs.getString(CommonUtilities.MAX_RECORD_POLL_PREFERENCE, "10");
				maxPollSpinner.setSelection(Arrays.asList(pollCountArr).indexOf(CommonUtilities.maxRecordspoll));
					
				
			}
		});
		
		btnmainunregi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				linlaymsg.setVisibility(View.GONE);
				linlayinvite.setVisibility(View.GONE);
				linlayfeedback.setVisibility(View.GONE);
				linlaysetting.setVisibility(View.GONE);
				linlayunregister.setVisibility(View.VISIBLE);
				linlaytweetmsg.setVisibility(View.GONE);
				linlaytimeline.setVisibility(View.GONE);
				linlayfollow.setVisibility(View.GONE);
				linlayaboutus.setVisibility(View.GONE);
				
				titlelay.setText("Unregister");
			}
		});
		
		btnmainaboutus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				linlaymsg.setVisibility(View.GONE);
				linlayinvite.setVisibility(View.GONE);
				linlayfeedback.setVisibility(View.GONE);
				linlaysetting.setVisibility(View.GONE);
				linlayunregister.setVisibility(View.GONE);
				linlaytweetmsg.setVisibility(View.GONE);
				linlaytimeline.setVisibility(View.GONE);
				linlayfollow.setVisibility(View.GONE);
				linlayaboutus.setVisibility(View.VISIBLE);
				
				titlelay.setText("About Us");
			}
		});
		
		
		onNewIntent(getIntent());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed. On the inbox, whose title is "Message", the task moves to the
		// background; on any other panel the inbox comes back. Other keys keep the default
		// handling.
		boolean val=true;
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			
		if(titlelay.getText().toString().trim().equalsIgnoreCase("Message")){
		//This "moves" your app to the background behaving as if the user pressed the HOME key
			moveTaskToBack(true);
		}else{
			disableAllLayout();
		}
		}else
		{
			val=super.onKeyDown(keyCode, event);
		}
		return val;
		
	}
	
	/**
	 * Hides every panel except the tweet-message panel and leaves the title unchanged. Callers
	 * then set the final panel and the title themselves.
	 */
	private void disablelayfortwitter() {
		linlaymsg.setVisibility(View.GONE);
		linlayinvite.setVisibility(View.GONE);
		linlayfeedback.setVisibility(View.GONE);
		linlaysetting.setVisibility(View.GONE);
		linlayunregister.setVisibility(View.GONE);
		linlaytweetmsg.setVisibility(View.VISIBLE);
		linlaytimeline.setVisibility(View.GONE);
		linlayfollow.setVisibility(View.GONE);
		linlayaboutus.setVisibility(View.GONE);
	}
	
	/**
	 * Shows only the inbox and sets the title to "Message". onKeyDown relies on that exact title
	 * to decide whether back leaves the app.
	 */
	private void disableAllLayout() {
		
				linlaymsg.setVisibility(View.VISIBLE);
				linlayinvite.setVisibility(View.GONE);
				linlayfeedback.setVisibility(View.GONE);
				linlaysetting.setVisibility(View.GONE);
				linlayunregister.setVisibility(View.GONE);
				linlaytweetmsg.setVisibility(View.GONE);
				linlaytimeline.setVisibility(View.GONE);
				linlayfollow.setVisibility(View.GONE);
				linlayaboutus.setVisibility(View.GONE);
				titlelay.setText("Message");
			}
	
	/**
	 * Shows only the tweet-message panel and sets the title to "Tweet Message". onCreate uses it
	 * to set the opening screen.
	 */
	private void disableAllLayoutTweetPost() {
		
				linlaymsg.setVisibility(View.GONE);
				linlayinvite.setVisibility(View.GONE);
				linlayfeedback.setVisibility(View.GONE);
				linlaysetting.setVisibility(View.GONE);
				linlayunregister.setVisibility(View.GONE);
				linlaytweetmsg.setVisibility(View.VISIBLE);
				linlaytimeline.setVisibility(View.GONE);
				linlayfollow.setVisibility(View.GONE);
				linlayaboutus.setVisibility(View.GONE);
				titlelay.setText("Tweet Message");
	}
	
	/**
	 * Hides every panel, clears the selected contact numbers, resets the selection count to "0"
	 * and fills the personal title and message fields. It works only through static views, so
	 * those must already be assigned.
	 */
	public static void forwardsendmessage(String fwdtitle,String fwdmsg) {
		linlaymsg.setVisibility(View.GONE);
		linlayinvite.setVisibility(View.GONE);
		linlayfeedback.setVisibility(View.GONE);
		linlaysetting.setVisibility(View.GONE);
		linlayunregister.setVisibility(View.GONE);
		linlaytweetmsg.setVisibility(View.GONE);
		linlaytimeline.setVisibility(View.GONE);
		linlayfollow.setVisibility(View.GONE);
		linlayaboutus.setVisibility(View.GONE);
		titlelay.setText("Send Message To Personal");

		listcontno.clear();
		textselcont.setText("0");
				edtpersonaltitle.setText(""+fwdtitle);
				edtpersonalmsg.setText(""+fwdmsg);
	}
	
	/**
	 * Hides the panels, fills the post fields and reloads the group list for the spinner. The
	 * Handler is built on the calling thread, so callers need a thread with a Looper, such as the
	 * UI thread.
	 */
	public static void forwardsendpost(String fwdtitle,String fwdmsg) {
		linlaymsg.setVisibility(View.GONE);
		linlayinvite.setVisibility(View.GONE);
		linlayfeedback.setVisibility(View.GONE);
		linlaysetting.setVisibility(View.GONE);
		linlayunregister.setVisibility(View.GONE);
		linlaytweetmsg.setVisibility(View.GONE);
		linlaytimeline.setVisibility(View.GONE);
		linlayfollow.setVisibility(View.GONE);
		linlayaboutus.setVisibility(View.GONE);
		titlelay.setText("Send Post To Group");

				sharedPrefs = PreferenceManager.getDefaultSharedPreferences(DemoActivity.context);
				edtposttitle.setText(""+fwdtitle);
				edtpostmsg.setText(""+fwdmsg);
				postgrplist.clear();
				final ProgressDialog progressDialog = ProgressDialog.show(DemoActivity.context, "Sending Request!!!", "Please Wait...");
				Thread gt = new Thread()
				{
					@Override
					public void run()
					{
						Message grpresp=Message.obtain();
						grpresp.what = 2;
						try
						{
							String apigetgrp = "http://smschannel.example:8080/gcm/groupHiddenApi/getGroup.do?clientName=<cli>&mobileNo=<mob>".replaceAll("<cli>", "aapleaders").replaceAll("<mob>", mobNo);
							System.out.println("grp url==="+apigetgrp);
							String res2="";
							try {
					        	URLConnection tc;
					        	URL url = new URL(apigetgrp);
							    	tc = url.openConnection();

						        tc.setConnectTimeout(10000);
						        tc.setReadTimeout(10000);
						        BufferedReader in = new BufferedReader(new InputStreamReader(tc.getInputStream()));
				        		String line;
				        		while ((line = in.readLine()) != null) {
				        			JSONObject jsonObj = new JSONObject(line);
				        			// Braces and quotes are stripped from the "map" string. For
				        			// example, {"A":true,"B":false} becomes A:true,B:false. When
				        			// the response has several lines, the last line wins.
				        			res2 = jsonObj.getString("map");
									res2=res2.replace("{", "").replace("}", "").replace("\"", "").trim();
									System.out.println("map==="+res2);
				        		}
				        		in.close();
				        		
				        	} catch (MalformedURLException e) {
								e.printStackTrace();
								res2 = "";
								System.out.println("MalformedURLException");
							} catch (IOException e) {
								System.out.println("IOException");
								e.printStackTrace();
								res2 = "";
							} catch (JSONException e) {
								System.out.println("JSONException");
								res2 = "";
								e.printStackTrace();
							}
				        	try
				        	{
				        		// Without a colon there are no name/flag pairs, and the list stays
				        		// empty.
				        		if(res2.contains(":"))
				        		{
				        			String[] grpary=res2.split(",");
				        			for(int i=0;i<grpary.length;i++)
				        			{
				        				String mapp = grpary[i].trim();
				        				// Each entry is split at its first colon. From
				        				// A:true,B:false only A is added, because only a flag
				        				// equal to "true" (in any case) counts.
				        				if (mapp.indexOf(":") < 0) continue;
				        				String mapname = mapp.substring(0, mapp.indexOf(":"));
				        				mapname = mapname.trim();
				        				String mapcheck = mapp.substring((mapp.indexOf(":") + 1), mapp.length());
				        				mapcheck = mapcheck.trim();
				        				if(mapcheck.equalsIgnoreCase("true"))
				        				{
				        					postgrplist.add(mapname);
				        				}
				        			}
				        		}
				        		
		        			}catch(Exception e){postgrplist.clear();e.printStackTrace();}
							grpresp.what = 2;
							res2 = "Successfull Done!!!";
							Bundle b = new Bundle();
							b.putString("text", res2);
							grpresp.setData(b);
							
						}
						catch (Exception e)
						{
							e.printStackTrace();
							String res = "Error - Message not sent.";
							Bundle b = new Bundle();
							b.putString("text", res);
		    				grpresp.setData(b);
						}
						grpmessageHandler.sendMessage(grpresp);
					}
					private Handler grpmessageHandler = new Handler() {
			    		@Override
			    	    public void handleMessage(Message grpmsg) {
			    	    	super.handleMessage(grpmsg);
			    	    	switch (grpmsg.what) {
			    			case 2:
			    				progressDialog.dismiss();
			    				// A new spinner adapter is built over postgrplist on the UI thread
			    				// after parsing finishes.
			    				ArrayAdapter<String> adapterpostgrp = new ArrayAdapter<String>(context,R.layout.spinner,postgrplist);
			    				spinpostgrp.setAdapter(adapterpostgrp);
			    				adapterpostgrp.notifyDataSetChanged();

			    				break;
			    	    }
			    	}
			    		};
				};gt.start();
			}

	/**
	 * Phone numbers chosen for a personal message. It is static because forwardsendmessage clears
	 * it.
	 */
	private static List<String> listcontno = new ArrayList<String>();
	private List<ContactBean> list = new ArrayList<ContactBean>();
	String cnumber="";
	private AdapterBase adaptercontact;
	private EditText inputSearch;
	private ListView listViewcontact;
	List<GroupBean> grpnamebean=new ArrayList<GroupBean>();
	List<GroupBeanTweet> grpnamebeantweet=new ArrayList<GroupBeanTweet>();
	private CheckBox checkBoxall;
	
	/**
	 * Reads every phone row from the contacts provider, removes duplicate numbers, attaches the
	 * contacts list with search filtering, and sorts by name. It returns the cnumber field, which
	 * this method does not change.
	 */
	public String FetchFromContact() {
		
		list.clear();
		checkBoxall.setChecked(false);
        Cursor cursor = getContentResolver().query(
        		ContactsContract.CommonDataKinds.Phone.CONTENT_URI, 
        		null,null,null,null);
		 while (cursor.moveToNext())
	     {
			String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
			String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));  
	
			ContactBean lcbean=new ContactBean();
			lcbean.setName(name);
			lcbean.setPhoneNo(number);
			lcbean.setCheck(false);
	
			list.add(lcbean);
			
			checkBoxall.setOnClickListener(new View.OnClickListener(){

	            @Override
	            public void onClick(View v) {
	                // The "all" checkbox sets every bean in list to its own state and then
	                // redraws, so the row checkboxes follow it.
	                if(((CheckBox)v).isChecked()){
	                    for(int i = 0 ; i < list.size(); i ++){
	         
	                    	ContactBean lcbean = list.get(i); 
		         
	                    	lcbean.setCheck(true);
	                    }
		     
	                }else{
	                    for(int i = 0 ; i < list.size(); i ++){
	         
	                    	ContactBean lcbean = list.get(i); 
		         
	                    	lcbean.setCheck(false);
	                    }
	         
	                }
	                adaptercontact.notifyDataSetChanged() ;
	            }
	    });
	}
		cursor.close();
		// LinkedHashMap keeps the first position of each number but stores the last bean. Rows
		// (Ann, 123) and (Bob, 123) become one entry at Ann's place holding Bob.
		Map<String, ContactBean> map = new LinkedHashMap<String, ContactBean>();
		for(ContactBean bean : list)
		{   

			// PhoneNumber is the key; an existing key gets its value replaced
			map.put(bean.getPhoneNo(), bean);

		}
		list.clear();
		list.addAll(map.values());
		
	// Both adapter lists point to this same list object, so the sort below also reorders what the
	// adapter shows.
	adaptercontact=new AdapterBase(this,list,list);
	listViewcontact.setAdapter(adaptercontact);
	listViewcontact.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
	listViewcontact.setTextFilterEnabled(true);
	
	adaptercontact.notifyDataSetChanged();
	// Every keystroke runs the adapter's filter on the search text.
	inputSearch.addTextChangedListener(new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
			// When user changed the Text
			adaptercontact.getFilter().filter(cs.toString());
		}
		
		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
		}
		
		@Override
		public void afterTextChanged(Editable arg0) {
		}
	});
	
	if (list != null && list.size() != 0) {
		// Sorts by display name with String.compareTo, which is case-sensitive, so "bob" sorts
		// after "Zoe".
		Collections.sort(list, new Comparator<ContactBean>() {

		    @Override
		    public int compare(final ContactBean object1,
		    		final ContactBean object2) {
		        return object1.getName().compareTo(
		        		object2.getName());
		    }
		});
	}
	
	return cnumber;
	}
	

    /**
     * List adapter for contact rows with checkboxes. listcont is the list currently shown, and
     * listcont2 is the full list that the filter searches. The constructor stores its first list
     * argument in both fields.
     */
    public class AdapterBase extends BaseAdapter 
    {
        private Activity activity;
        private LayoutInflater inflater=null;
        
        private Filter fRecords;
        private List<ContactBean> listcont2;
        private List<ContactBean> listcont;

        public class DataHolder
        {
            TextView textcontname,textcontph;
            CheckBox checkBoxcont;
        }
        
        public AdapterBase(Activity demoActivity, List<ContactBean> list,List<ContactBean> list2) {
				activity=demoActivity;
				listcont=list;
				listcont2=list;
				inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
        public int getCount() {
			return listcont.size();
        }

        @Override
        public Object getItem(int arg0) {
        	// Returns the boxed position rather than a bean.
        	return arg0;
        }
        @Override
        public long getItemId(int position) {
        	return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled with a DataHolder stored as the view tag, so findViewById runs only
        // when a row is first inflated.
        View vi=convertView;
        DataHolder holder;
        if(convertView==null)
                {
                vi = inflater.inflate(R.layout.contactrow, null);

                holder=new DataHolder();

                holder.textcontname=(TextView) vi.findViewById(R.id.textcontname);
                holder.textcontph=(TextView) vi.findViewById(R.id.textcontph);
                holder.checkBoxcont=(CheckBox) vi.findViewById(R.id.checkBoxcont);

                vi.setTag(holder);
                }
        else 
            holder=(DataHolder)vi.getTag();

        final ContactBean ga=listcont.get(position);

        holder.textcontname.setText(""+ga.getName());
        holder.textcontph.setText(""+ga.getPhoneNo());
        // The old listener is removed before setChecked. Otherwise a recycled row's listener would
        // write this row's state into the bean the row showed before.
        holder.checkBoxcont.setOnCheckedChangeListener(null);
        holder.checkBoxcont.setChecked(ga.isCheck());
        holder.checkBoxcont.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ga.setCheck(isChecked);
                System.out.println("pos="+position+"--"+ga.getName());
            }
        });

        return vi;
        }
        
        /**
         * Creates the filter once and returns the same instance afterwards.
         */
        public Filter getFilter()
        {
            if(fRecords == null)
            {
                fRecords = new RecordFilter();
            }
            return fRecords;
        }
        
        private class RecordFilter extends Filter
        {   
            @Override
            protected FilterResults performFiltering(CharSequence constraint)
            {
                // Matches names case-insensitively by substring, so "an" matches both "Ann" and
                // "Joanna". A null or empty constraint returns the full list.
                FilterResults results = new FilterResults();
                System.out.println("filter text===="+constraint);
                if(constraint != null && constraint.length() != 0)
                {
                    List<ContactBean> fRecords = new ArrayList<ContactBean>();
                    for(ContactBean s : listcont2)
                    {
                        if(s.getName().toUpperCase().contains(constraint.toString().toUpperCase()))
                        {
                        	fRecords.add(s);
                        }
                    }
                    
                    results.values = fRecords;
                    results.count = fRecords.size();        
                }else{
                    System.out.println("---------No need for filter--------");
                    List<ContactBean> fRecords = listcont2;
                    results.values = fRecords;
                    results.count = fRecords.size();
                }   
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint,FilterResults results)
            {
                // Both branches swap the displayed list for the filter result and redraw, so zero
                // matches show an empty list.
                if(results.count == 0)
                {
                    System.out.println("if results.count == 0");
                    listcont = (List<ContactBean>) results.values;
                    notifyDataSetChanged();
                }else
                {
                    System.out.println("else results.count == 0");
                    listcont = (List<ContactBean>) results.values;
                    notifyDataSetChanged();
                }
            }
        }
    }
    public String SplRemoverInt(String str)
    {
    	// Removes every non-digit character, so "+12 (345) 67-8" becomes "12345678".
    	str=str.replaceAll("[^\\d]", "");
    	return str;
    }

    /**
     * Returns an empty list when the device has no GCM id. Otherwise it requests one page of inbox
     * history. Network and JSON errors are only printed, so the caller gets whatever rows were
     * parsed before the failure.
     */
    public LinkedList<GcmMessage> fetchHistory(String maxRec, String olderCount)
	{

    	LinkedList<GcmMessage> listItems=new LinkedList<GcmMessage>();
    	String regId = GCMRegistrar.getRegistrationId(DemoActivity.this);
		System.out.println("regid history="+regId);
		
		if(!regId.equals(""))
		{
		try
		{
		        	SharedPreferences sharedPrefs = PreferenceManager
					.getDefaultSharedPreferences(DemoActivity.this);
			String mobNo=sharedPrefs.getString(CommonUtilities.MOBILE_NUMBER_PREFERENCE, "");
			
		      URL url = new URL("http://smschannel.example:8080/gcm/androidMessages2/getAndroid2.do?maxRecords="+maxRec+"&offset="+olderCount+"&clientName=aapleaders&phNo="+mobNo);
		      System.out.println("history url=="+url);
		      URLConnection tc = url.openConnection();

		        tc.setConnectTimeout(10000);
		        tc.setReadTimeout(10000);
		        BufferedReader in = new BufferedReader(new InputStreamReader(tc.getInputStream()));
		        String line;
		        // Each line is one JSON object with a "gcmSentMessages" array. Replacing 'T' with
		        // a space puts dateTime in the same layout as simpleDateFormat.
		        while ((line = in.readLine()) != null) {
					JSONObject jsonObj = new JSONObject(line);
					JSONArray ja=jsonObj.getJSONArray("gcmSentMessages");
					for(int i=0;i<ja.length();i++)
					{
						JSONObject jo=(JSONObject)ja.get(i);
						GcmMessage gcmMessage = new GcmMessage();
						gcmMessage.setDateTime(jo.getString("dateTime").replace('T', ' '));
						gcmMessage.setMessage(jo.getString("message"));
						gcmMessage.setSender(jo.getString("groupName"));
						gcmMessage.setTitle(jo.getString("title"));
						listItems.add(gcmMessage);
					}
		        }   
		      
		    } catch (MalformedURLException e) {
		      e.printStackTrace();
		    } catch (IOException e) {
		      e.printStackTrace();
		    } catch (JSONException e) {
		      e.printStackTrace();
		    }
		}
		
		System.out.println("hist listItems size==="+listItems.size());
		
	    return listItems;
	}

    /**
     * Follows the same steps as fetchHistory but calls the tweet-history endpoint, fills
     * TweetMessage rows and closes the reader when done.
     */
    public LinkedList<TweetMessage> fetchHistoryTweet(String maxRec, String olderCount)
	{

    	LinkedList<TweetMessage> listItems=new LinkedList<TweetMessage>();
    	String regId = GCMRegistrar.getRegistrationId(DemoActivity.this);
		System.out.println("regid history="+regId);
		
		if(!regId.equals(""))
		{
		try
		{
		        	SharedPreferences sharedPrefs = PreferenceManager
					.getDefaultSharedPreferences(DemoActivity.this);
			String mobNo=sharedPrefs.getString(CommonUtilities.MOBILE_NUMBER_PREFERENCE, "");
			
		      URL url = new URL("http://smschannel.example:8080/gcm/twitterHistory/getTwitterHistory.do?maxRecords="+maxRec+"&offset="+olderCount+"&clientName=aapleaders&phNo="+mobNo);
		      System.out.println("history url=="+url);
		      URLConnection tc = url.openConnection();

		        tc.setConnectTimeout(10000);
		        tc.setReadTimeout(10000);
		        BufferedReader in = new BufferedReader(new InputStreamReader(tc.getInputStream()));
		        String line;
		        while ((line = in.readLine()) != null) {
					JSONObject jsonObj = new JSONObject(line);
					JSONArray ja=jsonObj.getJSONArray("gcmSentMessages");
					for(int i=0;i<ja.length();i++)
					{
						JSONObject jo=(JSONObject)ja.get(i);
						TweetMessage gcmMessage = new TweetMessage();
						gcmMessage.setDateTimetw(jo.getString("dateTime").replace('T', ' '));
						gcmMessage.setMessagetw(jo.getString("message"));
						gcmMessage.setSendertw(jo.getString("groupName"));
						gcmMessage.setTitletw(jo.getString("title"));
						listItems.add(gcmMessage);
					}
		        }   
		        in.close();
		      
		    } catch (MalformedURLException e) {
		      e.printStackTrace();
		    } catch (IOException e) {
		      e.printStackTrace();
		    } catch (JSONException e) {
		      e.printStackTrace();
		    }
		}
		
		System.out.println("hist listItems size==="+listItems.size());
		
	    return listItems;
	}

    /**
     * Follows the same steps as fetchHistory but calls the news endpoint.
     */
    public LinkedList<GcmMessage> fetchNews(String maxRec, String olderCount)
	{

    	LinkedList<GcmMessage> listItems=new LinkedList<GcmMessage>();
    	String regId = GCMRegistrar.getRegistrationId(DemoActivity.this);
		System.out.println("regid="+regId);
		
		if(!regId.equals(""))
		{
		try
		{
		        	SharedPreferences sharedPrefs = PreferenceManager
					.getDefaultSharedPreferences(DemoActivity.this);
			String mobNo=sharedPrefs.getString(CommonUtilities.MOBILE_NUMBER_PREFERENCE, "");
			
		      URL url = new URL("http://smschannel.example:8080/gcm/androidNews2/getNews2.do?maxRecords="+maxRec+"&offset="+olderCount+"&clientName=aapleaders&phNo="+mobNo);
		      URLConnection tc = url.openConnection();
		        
		        
		        tc.setConnectTimeout(10000);
		        tc.setReadTimeout(10000);
		        BufferedReader in = new BufferedReader(new InputStreamReader(tc.getInputStream()));
		        String line;
		        while ((line = in.readLine()) != null) {
					JSONObject jsonObj = new JSONObject(line);
					JSONArray ja=jsonObj.getJSONArray("gcmSentMessages");
					for(int i=0;i<ja.length();i++)
					{
						JSONObject jo=(JSONObject)ja.get(i);
						GcmMessage gcmMessage = new GcmMessage();
						gcmMessage.setDateTime(jo.getString("dateTime").replace('T', ' '));
						gcmMessage.setMessage(jo.getString("message"));
						gcmMessage.setSender(jo.getString("groupName"));
						gcmMessage.setTitle(jo.getString("title"));
						listItems.add(gcmMessage);
					}   
		        }   
		      
		    } catch (MalformedURLException e) {
		      e.printStackTrace();
		    } catch (IOException e) {
		      e.printStackTrace();
		    } catch (JSONException e) {
		      e.printStackTrace();
		    }
		}
		
		System.out.println("news listItems size==="+listItems.size());
		
	    return listItems;
	}
    
    
    private final BroadcastReceiver mHandleMessageReceiver = 
            new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The push extras "message", "sender" and "title" are read. A title of "twitter"
                // routes the row to the tweet list in addNotification.
                String message = intent.getExtras().getString("message");
                String sender = intent.getExtras().getString("sender");
                String title = intent.getExtras().getString("title");
                
                // Waking up mobile if it is sleeping
                ServerUtilities.acquireWakeLock(context);
                addNotification(title,message,sender,"broadcast receiver");
                ServerUtilities.releaseWakeLock();


            }
    };
	
	/**
	 * Tweet-history page counter. The timelines button resets it to 0, and each "Load More Tweets"
	 * click increases it by one.
	 */
	private int pagetweethistory = 0;
	/**
	 * Prepends a row stamped with the current time. A title equal to "twitter", in any case, goes
	 * to the tweet list and anything else goes to the inbox. A null title becomes "". Adapters are
	 * checked for null because this static method can run before onCreate has built them.
	 */
	public static void addNotification(String title,String message,String sender,String bywhom) 
	{
		System.out.println("add notification method enter");
		System.out.println("addnotifaction called by="+bywhom);
		String dateTime=simpleDateFormat.format(new Date());
		if(title==null){title="";}
		if(title.equalsIgnoreCase("twitter"))
		{
			TweetMessage gcmMessagetw= new TweetMessage();
			gcmMessagetw.setMessagetw(message);gcmMessagetw.setTitletw(title);gcmMessagetw.setSendertw(sender);gcmMessagetw.setDateTimetw(dateTime);
			// If the only row is the "No message." placeholder, it is removed first. A list
			// holding the placeholder plus one real message keeps both.
			if(notificationListmsgtweet.size()==1 && notificationListmsgtweet.get(0).getMessagetw()!=null && notificationListmsgtweet.get(0).getMessagetw().indexOf("No message")>=0)
			{
				notificationListmsgtweet.remove(0);
			}
			notificationListmsgtweet.addFirst(gcmMessagetw);
			if (adaptermsgtw != null) adaptermsgtw.notifyDataSetChanged();  
		}else
		{
			GcmMessage gcmMessage=new GcmMessage();
			gcmMessage.setMessage(message);gcmMessage.setTitle(title);gcmMessage.setSender(sender);gcmMessage.setDateTime(dateTime);
			
			if(notificationListmsg.size()==1 && notificationListmsg.get(0).getMessage()!=null && notificationListmsg.get(0).getMessage().indexOf("No message")>=0)
			{
				notificationListmsg.remove(0);
			}
			notificationListmsg.addFirst(gcmMessage);
			if (adaptermsg != null) adaptermsg.notifyDataSetChanged();  
		}
	}

	@Override
	protected void onDestroy() {
		// Cancels a pending server registration, stops receiving broadcasts and closes both data
		// sources. The static lists keep their contents after this.
		super.onDestroy();
		if (mRegisterTask != null) {
			mRegisterTask.cancel(true);
		}
		unregisterReceiver(mHandleMessageReceiver);
		gcmMessageDataSource.close();
		gcmMessageDataSourcetweet.close();
		GCMRegistrar.onDestroy(getApplicationContext());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Receive intent data
		Bundle extras = intent.getExtras();
		if (extras != null) {
			
			String notiType=extras.getString("noti");
			System.out.println("bundle extra != null\nuserName="+notiType);
			if(notiType!=null && !notiType.equalsIgnoreCase("") && notiType.equalsIgnoreCase("twitter"))
			{
				System.out.println("twitter open notification");
				disablelayfortwitter();
	    		linlaytweetmsg.setVisibility(View.VISIBLE);
	    		linlaytimeline.setVisibility(View.GONE);
	    		linlayfollow.setVisibility(View.GONE);
	    		titlelay.setText("Tweet Message");
	    		adaptermsgtw.notifyDataSetChanged();
			}
			else if(notiType!=null && !notiType.equalsIgnoreCase("") && notiType.equalsIgnoreCase("gcm"))
			{
				System.out.println("gcm open notification");
				// This first shows the tweet panel; the lines below then swap it for the inbox.
				disableAllLayoutTweetPost();
				linlaymsg.setVisibility(View.VISIBLE);
				linlaytweetmsg.setVisibility(View.GONE);
				titlelay.setText("Message");
				adaptermsg.notifyDataSetChanged();
			}
			
		}else
		{
			System.out.println("bundle nulllllllll");
		}
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
	    // mkdir does not create parents, so the app folder is created before its four subfolders.
	    // On an existing folder it returns false and changes nothing.
	    String state = Environment.getExternalStorageState();
	    if (Environment.MEDIA_MOUNTED.equals(state))
	    {
	        String extStorageDirectoryMain = Environment.getExternalStorageDirectory().toString();
	        String extfileMain = extStorageDirectoryMain + "/AAP Leaders On Twitter";
	        new File(extfileMain).mkdir();
	        String extStorageDirectory = Environment.getExternalStorageDirectory().toString() + "/AAP Leaders On Twitter";
	        String extfile = extStorageDirectory + "/DownloadImages";
	        new File(extfile).mkdir();
	        
	        String extfile2 = extStorageDirectory + "/Attachment";
	        new File(extfile2).mkdir();
	        
	        String extfile3 = extStorageDirectory + "/TwitterImages";
	        new File(extfile3).mkdir();
	        
	        String extfile4 = extStorageDirectory + "/FacebookImages";
	        new File(extfile4).mkdir();
	    }
	    else
	    {	
	    	
	    	AlertDialog.Builder alert = new AlertDialog.Builder(DemoActivity.this);
			alert.setTitle("Sorry!!!");
			alert.setMessage("External Memory card is not available for usage.");
			alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int whichButton) {
			        dialog.dismiss();
			    }
			});
			alert.show();
	    }   
		
		// The activity's intent is read on every resume, so a text or image share that started the
		// activity is handled again each time it resumes.
		Intent intent = getIntent();
		String action = intent.getAction();
		String type = intent.getType();
		
		System.out.println("action==="+action+"\ntype==="+type);

		if (Intent.ACTION_SEND.equals(action) && type != null) {
			System.out.println("Enter in sharing option from other app.");
		    if ("text/plain".equals(type)) {
		        String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
		        if (sharedText != null) {
					linlaymsg.setVisibility(View.GONE);
					linlayinvite.setVisibility(View.GONE);
					linlayfeedback.setVisibility(View.GONE);
					linlaysetting.setVisibility(View.GONE);
					linlayunregister.setVisibility(View.GONE);
					linlaytweetmsg.setVisibility(View.GONE);
					linlaytimeline.setVisibility(View.GONE);
					linlayfollow.setVisibility(View.GONE);
					linlayaboutus.setVisibility(View.GONE);
					titlelay.setText("Send Post To Group");
					postgrplist.clear();
					sharedPrefs = PreferenceManager.getDefaultSharedPreferences(DemoActivity.this);
					mobNo=sharedPrefs.getString(CommonUtilities.MOBILE_NUMBER_PREFERENCE, "");
					String apigetgrp = "http://smschannel.example:8080/gcm/groupHiddenApi/getGroup.do?clientName=<cli>&mobileNo=<mob>".replaceAll("<cli>", "aapleaders").replaceAll("<mob>", mobNo);
					System.out.println("grp url==="+apigetgrp);
					// The group map is fetched on a worker thread. Parsing and the spinner update
					// run through runOnUiThread, so postgrplist is changed only on the UI thread
					// here.
					new Thread()
					{
					String respstatus="";
					@Override
					public void run()
					{
					try {
			        	URLConnection tc;
			        	URL url = new URL(apigetgrp);
					    	tc = url.openConnection();
				        tc.setConnectTimeout(10000);
				        tc.setReadTimeout(10000);
				        BufferedReader in = new BufferedReader(new InputStreamReader(tc.getInputStream()));
		        		String line;
		        		while ((line = in.readLine()) != null) {
		        			JSONObject jsonObj = new JSONObject(line);
		        			respstatus = jsonObj.getString("map");
		        			respstatus=respstatus.replace("{", "").replace("}", "").replace("\"", "").trim();
							System.out.println("map==="+respstatus);
		        		}
		        		
		        	} catch (MalformedURLException e) {
						e.printStackTrace();
						respstatus = "";
						System.out.println("MalformedURLException");
					} catch (IOException e) {
						System.out.println("IOException");
						e.printStackTrace();
						respstatus = "";
					} catch (JSONException e) {
						System.out.println("JSONException");
						respstatus = "";
						e.printStackTrace();
					}
					runOnUiThread(new Runnable()
					{
					@Override
					public void run()
					{
		        	try
		        	{
		        		// Uses the same name:flag parsing as forwardsendpost: only names flagged
		        		// "true" are kept, and any error empties the list.
		        		if(respstatus.contains(":"))
		        		{
		        			String[] grpary=respstatus.split(",");
		        			for(int i=0;i<grpary.length;i++)
		        			{
		        				String mapp = grpary[i].trim();
		        				if (mapp.indexOf(":") < 0) continue;
		        				String mapname = mapp.substring(0, mapp.indexOf(":"));
		        				mapname = mapname.trim();
		        				String mapcheck = mapp.substring((mapp.indexOf(":") + 1), mapp.length());
		        				mapcheck = mapcheck.trim();
		        				if(mapcheck.equalsIgnoreCase("true"))
		        				{
		        					postgrplist.add(mapname);
		        				}
		        			}
		        		}
		        		
        			}catch(Exception e){
        				postgrplist.clear();
        				e.printStackTrace();
        				}
					
					ArrayAdapter<String> adapterpostgrp = new ArrayAdapter<String>(DemoActivity.this,R.layout.spinner,postgrplist);
					spinpostgrp.setAdapter(adapterpostgrp);
					adapterpostgrp.notifyDataSetChanged();
					}
					});
					}
					}.start();
					
		    	    // Update UI to reflect text being shared
		    		edtpostmsg.setText(""+sharedText);
		        }
		    } else if (type.startsWith("image/")) {
		        Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
		        
		        System.out.println("imaguri==="+imageUri);
		        if (imageUri != null) {
		        	
		        	String imageuristr=imageUri.toString();
		        	
		        	linlaymsg.setVisibility(View.GONE);
					linlayinvite.setVisibility(View.GONE);
					linlayfeedback.setVisibility(View.GONE);
					linlaysetting.setVisibility(View.GONE);
					linlayunregister.setVisibility(View.GONE);
					linlaytweetmsg.setVisibility(View.GONE);
					linlaytimeline.setVisibility(View.GONE);
					linlayfollow.setVisibility(View.GONE);
					linlayaboutus.setVisibility(View.GONE);
					titlelay.setText("Send Post To Group");
					postgrplist.clear();
					sharedPrefs = PreferenceManager.getDefaultSharedPreferences(DemoActivity.this);
					mobNo=sharedPrefs.getString(CommonUtilities.MOBILE_NUMBER_PREFERENCE, "");
					String apigetgrp = "http://smschannel.example:8080/gcm/groupHiddenApi/getGroup.do?clientName=<cli>&mobileNo=<mob>".replaceAll("<cli>", "aapleaders").replaceAll("<mob>", mobNo);
					System.out.println("grp url==="+apigetgrp);
					new Thread()
					{
					String respstatus="";
					@Override
					public void run()
					{
					try {
			        	URLConnection tc;
			        	URL url = new URL(apigetgrp);
					    	tc = url.openConnection();
				        tc.setConnectTimeout(10000);
				        tc.setReadTimeout(10000);
				        BufferedReader in = new BufferedReader(new InputStreamReader(tc.getInputStream()));
		        		String line;
		        		while ((line = in.readLine()) != null) {
		        			JSONObject jsonObj = new JSONObject(line);
		        			respstatus = jsonObj.getString("map");
		        			respstatus=respstatus.replace("{", "").replace("}", "").replace("\"", "").trim();
							System.out.println("map==="+respstatus);
		        		}
		        		
		        	} catch (MalformedURLException e) {
						e.printStackTrace();
						respstatus = "";
						System.out.println("MalformedURLException");
					} catch (IOException e) {
						System.out.println("IOException");
						e.printStackTrace();
						respstatus = "";
					} catch (JSONException e) {
						System.out.println("JSONException");
						respstatus = "";
						e.printStackTrace();
					}
					runOnUiThread(new Runnable()
					{
					@Override
					public void run()
					{
		        	try
		        	{
		        		if(respstatus.contains(":"))
		        		{
		        			String[] grpary=respstatus.split(",");
		        			for(int i=0;i<grpary.length;i++)
		        			{
		        				String mapp = grpary[i].trim();
		        				if (mapp.indexOf(":") < 0) continue;
		        				String mapname = mapp.substring(0, mapp.indexOf(":"));
		        				mapname = mapname.trim();
		        				String mapcheck = mapp.substring((mapp.indexOf(":") + 1), mapp.length());
		        				mapcheck = mapcheck.trim();
		        				if(mapcheck.equalsIgnoreCase("true"))
		        				{
		        					postgrplist.add(mapname);
		        				}
		        			}
		        		}
		        		
        			}catch(Exception e){
        				postgrplist.clear();
        				e.printStackTrace();
        				}
					
					ArrayAdapter<String> adapterpostgrp = new ArrayAdapter<String>(DemoActivity.this,R.layout.spinner,postgrplist);
					spinpostgrp.setAdapter(adapterpostgrp);
					adapterpostgrp.notifyDataSetChanged();
					}
					});
					}
					}.start();
					
					try
					{
					if(imageuristr.startsWith("content://gmail-ls/"))
						{
							
							Cursor cursor = getContentResolver().query(imageUri, 
							        new String[] { "_display_name" }, null, null, null);
							cursor.moveToFirst();
							
				            int nameIndex = cursor.getColumnIndex("_display_name");
				            
				            String filename = "";
				            if (nameIndex >= 0) {
				                filename = cursor.getString(nameIndex);
				            }
				            cursor.close();
				            
				            System.out.println("filename gmail = "+filename);
				            
				            File SDCardRoot = new File(Environment.getExternalStorageDirectory().toString() + "/AAP Leaders On Twitter/Attachment");
				            // keep only the last path part so the copy stays inside the attachment folder
				            File file = new File(SDCardRoot, new File(filename).getName());

				            FileOutputStream fileOutput=null;

							fileOutput = new FileOutputStream(file);
				            
				            InputStream stream = getContentResolver().openInputStream(imageUri);
				            // Copies in 1024-byte chunks until read returns 0 or less. The finally
				            // block closes both streams even when a write fails.
				            int totalBufferSize = 1024;
				            byte[] buffer = new byte[totalBufferSize];
				            int bufferSize = 0;
				            try {
				            while ( (bufferSize = stream.read(buffer)) > 0 )
				            {
				                fileOutput.write(buffer, 0, bufferSize);
				            }
				            } finally {
				            fileOutput.close();
				            stream.close();
				            }
				            imageuristr="file://"+file.getAbsolutePath();
				            System.out.println("store image path = "+imageuristr);
						}
					
					if(imageuristr.startsWith("content://media/"))
					{
						String path="";
						try{path=getRealPathFromURI(imageUri);}catch(Exception e){
							path="";
							e.printStackTrace();
						}
						if(!path.equalsIgnoreCase("")){imageuristr="file://"+path;}
						System.out.println("image path==="+path);
						System.out.println("image path==="+imageuristr);
					}
					if(imageuristr.startsWith("file://"))
					{
		        	
		        	// The loader is initialised on every image share: 3 threads below normal
		        	// priority, a 1,500,000-byte memory cache and MD5 disc-cache names.
		        	ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).threadPoolSize(3).threadPriority(Thread.NORM_PRIORITY - 2).memoryCacheSize(1500000).denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new Md5FileNameGenerator()).enableLogging().build();
					ImageLoader.getInstance().init(config);

					imageLoader = ImageLoader.getInstance();

					System.out.println("image if file://==="+imageuristr);
					Resources r = getResources();
					// Converts 60 dp to pixels for the thumbnail size and 2 dp for its margin. At
					// density 2.0 that gives 120 px and 4 px.
					int pxheightwidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
							60, r.getDisplayMetrics());
					int pxmargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
							2, r.getDisplayMetrics());
					String imgname=imageuristr;

					// Records every attached path. The thumbnail row grows by one view per share.
					selectedImagePathList.add(imgname);

					final ImageView imgView = new ImageView(this);

					LinearLayout.LayoutParams gl = new LinearLayout.LayoutParams(pxheightwidth, pxheightwidth);
				    gl.setMargins(pxmargin, pxmargin, pxmargin, pxmargin);

					imgView.setLayoutParams(gl);
					imgView.setScaleType(ImageView.ScaleType.FIT_XY);
					linlayimagespost.addView(imgView);
					
					// The image is loaded asynchronously, and the view fades in once the bitmap
					// arrives.
					imageLoader.displayImage(
							imgname,
							imgView,  
							options,
							new SimpleImageLoadingListener() {
								@Override
								public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
									Animation anim = AnimationUtils.loadAnimation(
											DemoActivity.this, R.anim.fade_in);

									imgView.setAnimation(anim);
									anim.start();
								}
							} );

					}}
					catch(Exception e)
					{
						e.printStackTrace();
						Toast.makeText(this, "Error to attach file.", Toast.LENGTH_LONG).show();
					}
		        }
		    }
		}
	}
		
	private List<String> selectedImagePathList = new ArrayList<String>();
	
	/**
	 * loadInBackground runs the query on the calling thread and reads the DATA column of the first
	 * row. getColumnIndexOrThrow throws when the column is missing, and the caller catches that.
	 */
	private String getRealPathFromURI(Uri contentUri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		CursorLoader loader = new CursorLoader(this, contentUri, proj, null, null, null);
		Cursor cursor = loader.loadInBackground();
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		String path = cursor.getString(column_index);
		cursor.close();
		return path;
	}
	
	/**
	 * commit writes synchronously, so the new value is stored before the caller continues.
	 */
	private void updatePreferences(String key, String data) {
		SharedPreferences.Editor editor=sharedPrefs.edit();
		editor.putString(key, data);
		editor.commit();
	}
	private void updatePreferences(String key, boolean data) {
		SharedPreferences.Editor editor=sharedPrefs.edit();
		editor.putBoolean(key, data);
		editor.commit();
	}
	
	/**
	 * Grid adapter of local image paths with a checkbox per cell. The checked state lives in a
	 * SparseBooleanArray keyed by position, so it survives view recycling.
	 */
	public class ImageAdapter extends BaseAdapter {
		Context mContext;
		LayoutInflater mInflater;
		ArrayList<String> mList;
		SparseBooleanArray mSparseBooleanArray;

		public ImageAdapter(Context context, ArrayList<String> imageList) {
			mContext = context;
			mInflater = LayoutInflater.from(mContext);
			mSparseBooleanArray = new SparseBooleanArray();
			mList = new ArrayList<String>();
			this.mList = imageList;

		}

		/**
		 * Returns the mList entries whose position is marked checked. Positions that were never
		 * touched read as false.
		 */
		public ArrayList<String> getCheckedItems() {
			ArrayList<String> mTempArry = new ArrayList<String>();

			for(int i=0;i<mList.size();i++) {
				if(mSparseBooleanArray.get(i)) {
					mTempArry.add(mList.get(i));
				}
			}

			return mTempArry;
		}

		@Override
		public int getCount() {
			return imageUrls.size();
		}

		@Override
		public Object getItem(int position) {

			return null;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.row_multiphoto_item, null);
			}
			CheckBox mCheckBox = (CheckBox) convertView.findViewById(R.id.checkBox1);
			final ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView1);
			imageLoader.displayImage(
					"file://"+imageUrls.get(position),
					imageView,  
					options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							Animation anim = AnimationUtils.loadAnimation(
									DemoActivity.this, R.anim.fade_in);

							imageView.setAnimation(anim);
							anim.start();
						}
					} );

			// The tag is set before setChecked. On a recycled view the previous listener then
			// records the restored state under the new position, which leaves the array unchanged.
			mCheckBox.setTag(position);
			mCheckBox.setChecked(mSparseBooleanArray.get(position));
			mCheckBox.setOnCheckedChangeListener(mCheckedChangeListener);
			return convertView;
		}

		CompoundButton.OnCheckedChangeListener mCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				// The position comes from the view tag, so one shared listener serves every cell.
				mSparseBooleanArray.put((Integer) buttonView.getTag(), isChecked);
			}
		};
	}
	
}

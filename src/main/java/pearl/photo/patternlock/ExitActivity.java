/*
 * Shows a full-screen exit confirmation that also lists promoted apps. On creation the ad list
 * comes from the shared AdData exit list. If that list is empty, AdDataExitFetch downloads it on a
 * background thread and then calls showAd on the UI thread, which binds it to the ListView through
 * ListViewAdapter. Tapping a row opens a dialog that, on Yes, reports the click with UpdateCounter
 * and opens the app's store page. Yes on the main screen broadcasts ACTION_CLOSE before finishing,
 * No just finishes, and Back does nothing, so the two buttons are the way out.
 */
package pearl.photo.patternlock;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pearl.photo.patternlock.TapToStartActivity.AdData;

public class ExitActivity extends Activity implements View.OnClickListener {

	Button btnYes, btnNo;
	private Context mContext;
	ListView listView;
	/**
	 * Starts empty; setUpViews replaces it with the shared AdData exit list, so getAdDataExit
	 * appends to that same list.
	 */
	ArrayList<AdData> arrAdData = new ArrayList<AdData>();
	/**
	 * Last success value read from the ad server response; 1 means the data array was parsed.
	 */
	int success = 0;
	/**
	 * Base address for both endpoints, getadexit.php and updatecount.php.
	 */
	public static final String HOST_URL = "http://adserver.example/ad_service/";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature has to run before setContentView, or the platform throws. It hides
		// the title bar, and the flags make the window full screen.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.adview_layout_exit);

		// mContext must be set before setUpViews() below, because showAd and the fetch both use it.
		mContext = this;
		setUpViews();
	}

	private void setUpViews() {
		btnYes = (Button) findViewById(R.id.btnyes);
		btnNo = (Button) findViewById(R.id.btnno);
		btnYes.setOnClickListener(this);
		btnNo.setOnClickListener(this);

		// A non-empty shared list is reused without any network access; otherwise the fetch fills
		// it and showAd runs when the fetch finishes.
		arrAdData = AdData.getArrAdDataExit();
		if (arrAdData.size() > 0) {
			showAd();
		} else {
			new AdDataExitFetch().execute();
		}
	}

	/**
	 * Left empty so Back cannot dismiss the screen; the Yes and No buttons are the only exits.
	 */
	@Override
	public void onBackPressed() {
		// Turn off Back button
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnyes:

			// ACTION_CLOSE is a plain action string, delivered to any receivers registered for it
			// before this screen finishes.
			Intent myIntent = new Intent("ACTION_CLOSE");
			sendBroadcast(myIntent);
			finish();

			break;
		case R.id.btnno:
			finish();
			break;

		default:
			break;
		}
	}

	private void callWhenAdNotVisible() {

	}

	/**
	 * Re-reads the shared list so it also picks up data stored by the background fetch. With
	 * nothing stored it falls back to callWhenAdNotVisible.
	 */
	private void showAd() {
		arrAdData = AdData.getArrAdDataExit();

		if (arrAdData.size() > 0) {
			listView = (ListView) findViewById(R.id.listView1);
			ListViewAdapter adapter = new ListViewAdapter(mContext,
					R.layout.adview_listitem_exit, arrAdData);
			listView.setAdapter(adapter);

		
			// position indexes arrAdData directly, which matches the rows because the adapter was
			// built from the same list.
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					gotoAppStore(arrAdData.get(position).getApp_name(),
							arrAdData.get(position).getPackage_name());

				}

			});
		} else {
			callWhenAdNotVisible();
		}

	}

	/**
	 * Posts a click report and logs the reply. It does blocking network I/O, so it is called only
	 * from UpdateCounter's background thread. Protocol and I/O errors are swallowed, so a failed
	 * report is silent.
	 */
	private void updateCounter(String clickedpackagename) {

		String adurl = HOST_URL + "updatecount.php";

		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(adurl);
		try {
			// Add your data
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("frompackagename",
					mContext.getPackageName()));

			nameValuePairs.add(new BasicNameValuePair("clickedpackagename",
					clickedpackagename));
			
			nameValuePairs.add(new BasicNameValuePair("adtype","2"));

			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			// Execute HTTP Post Request
			HttpResponse response = httpclient.execute(httppost);
			String result = EntityUtils.toString(response.getEntity());
			Log.i("Response : ", "" + result);

		} catch (ClientProtocolException e) {

		} catch (IOException e) {

		}

	}

	/**
	 * Asks before leaving the app. The dialog cannot be cancelled, so the user must pick Yes or
	 * No.
	 */
	private void gotoAppStore(String appname, final String packagename) {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				mContext);
		alertDialogBuilder.setTitle(appname);
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder
				.setMessage(
						"Are you sure you want to open " + appname
								+ " in Play Store?")
				.setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();

						// The click report starts in parallel and does not wait for the store page
						// to open.
						new UpdateCounter().execute(packagename);
						// The market: URI needs an installed store app. Without one,
						// ActivityNotFoundException falls back to the web details page for the
						// same package.
						try {
							mContext.startActivity(new Intent(
									Intent.ACTION_VIEW, Uri
											.parse("market://details?id="
													+ packagename)));
						}

						catch (ActivityNotFoundException anfe) {

							mContext.startActivity(new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("http://play.google.com/store/apps/details?id="
											+ packagename)));
						}

					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						// if this button is clicked, just close
						// the dialog box and do nothing

					}
				});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		alertDialog.show();

	}

	/**
	 * Blocking call, run on AdDataExitFetch's background thread. It expects a JSON object with
	 * success and, when success is 1, a data array of objects holding app_name, app_desc,
	 * package_name and app_icon. Any other success value leaves the list untouched.
	 */
	private void getAdDataExit() {
		String adurl = HOST_URL + "getadexit.php";
		// Create a new HttpClient and Post Header
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(adurl);
		try {
			// Add your data
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
			nameValuePairs.add(new BasicNameValuePair("packagename",
					mContext.getPackageName()));

			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			// Execute HTTP Post Request
			HttpResponse response = httpclient.execute(httppost);
			String result = EntityUtils.toString(response.getEntity());

			Log.i("Response : ", "" + result);

			JSONObject jsonObject = new JSONObject(result);

			success = jsonObject.getInt("success");
			if (success == 1) {
				JSONArray jsonArray = jsonObject.getJSONArray("data");
				// The list is stored again after each item. If the third object lacks app_icon,
				// getString throws JSONException, the loop stops, and the first two ads stay
				// stored.
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject c = jsonArray.getJSONObject(i);

					String app_name = c.getString("app_name");
					String app_desc = c.getString("app_desc");
					String package_name = c.getString("package_name");
					String app_icon = c.getString("app_icon");

					AdData adData = new AdData();
					adData.setApp_name(app_name);
					adData.setApp_desc(app_desc);
					adData.setPackage_name(package_name);
					adData.setApp_icon(app_icon);

					arrAdData.add(adData);

					AdData.setArrAdDataExit(arrAdData);

				}
			}

		} catch (ClientProtocolException e) {

		} catch (IOException | JSONException e) {

		}

	}

	/**
	 * Binds each AdData to a row of adview_listitem_exit, reusing inflated rows through the
	 * RecordHolder kept in the row's tag.
	 */
	private class ListViewAdapter extends ArrayAdapter<AdData> {
		Context context;
		int layoutResourceId;
		ArrayList<AdData> data = new ArrayList<AdData>();

		public ListViewAdapter(Context context, int layoutResourceId,
				ArrayList<AdData> data) {
			super(context, layoutResourceId, data);
			this.layoutResourceId = layoutResourceId;
			this.context = context;
			this.data = data;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			RecordHolder holder = null;

			// Only a fresh row pays for inflation and findViewById; a recycled row gets its holder
			// back from the tag.
			if (row == null) {
				LayoutInflater inflater = ((Activity) context)
						.getLayoutInflater();
				row = inflater.inflate(layoutResourceId, parent, false);

				holder = new RecordHolder();
				holder.appIcon = (ImageView) row.findViewById(R.id.appicon);
				holder.appRating = (ImageView) row.findViewById(R.id.apprating);
				holder.appName = (TextView) row.findViewById(R.id.appname);
				holder.appDescription = (TextView) row
						.findViewById(R.id.appdescription);
				row.setTag(holder);
			} else {
				holder = (RecordHolder) row.getTag();
			}

			AdData adData = data.get(position);

			// app_icon is used as the image location, and Picasso loads it into the icon view
			// asynchronously.
			Picasso.with(mContext).load(adData.getApp_icon())
					.into(holder.appIcon);

			holder.appName.setText(adData.getApp_name());
			holder.appDescription.setText(adData.getApp_desc());

			// The font is loaded from assets again on every bind.
			Typeface typeface = Typeface.createFromAsset(context.getAssets(),
					"Aller_Rg.ttf");

			holder.appName.setTypeface(typeface);
			holder.appDescription.setTypeface(typeface);

			holder.appName.setTextSize(18);
			holder.appDescription.setTextSize(12);

			holder.appRating.setImageResource(R.drawable.ad_star3);
			// The star image is chosen at random on every bind, so a row may show a different
			// rating after scrolling. nextInt(3) yields only 0, 1 or 2, so the default case is
			// never taken.
			Random rand = new Random();
			int value = rand.nextInt(3);

			switch (value) {
			case 0:
				holder.appRating.setImageResource(R.drawable.ad_star3);
				break;
			case 1:
				holder.appRating.setImageResource(R.drawable.ad_star2);
				break;
			case 2:
				holder.appRating.setImageResource(R.drawable.ad_star1);
				break;
			default:
				holder.appRating.setImageResource(R.drawable.ad_star3);
				break;
			}

			return row;

		}

		class RecordHolder {
			ImageView appIcon;
			ImageView appRating;
			TextView appName;
			TextView appDescription;
		}
	}

	/**
	 * Runs getAdDataExit off the UI thread. showAd then runs in onPostExecute on the UI thread,
	 * where views may be touched.
	 */
	private class AdDataExitFetch extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			getAdDataExit();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			showAd();
		}
	}

	/**
	 * Sends one click report; only the first argument is used.
	 */
	private class UpdateCounter extends AsyncTask<String, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... clickedpackagename) {
			updateCounter(clickedpackagename[0]);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}
	}
}

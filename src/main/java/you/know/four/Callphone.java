/*
 * Shows the device call log as a skinned list, lets the user dial an entry, and can open three
 * other activities or replace the background with a gallery image. Each onStart reads the skin
 * index and any saved image path from the SETTING_Pref preferences, then inflates the matching
 * layout and sets the background. It then starts an asynchronous call log query whose rows become
 * CallphoneBean objects fed to CallphoneAdapter. The decoded background lives in a single bitmap
 * field: customLayout recycles the old one before decoding, and onStop and onDestroy recycle it,
 * so onStart must load it again. The second menu item resets the background to the skin default
 * and overwrites the saved path with the marker.
 */
package you.know.four;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import you.know.R;
import you.know.bean.CallphoneBean;

/**
 * Activity whose whole screen is built in onStart rather than onCreate, so coming back from
 * another activity re-applies the current skin and background.
 */
@SuppressLint("UseSparseArrays")
public class Callphone extends Activity {

	/**
	 * Runs the call log query off the UI thread; a new one is made in each onStart.
	 */
	private AsyncQueryHandler asyncQuery;

	private CallphoneAdapter adapter;

	private ListView callLogList;

	/**
	 * Replaced with a fresh list on each non-empty query result; it stays as it was when the query
	 * returns no rows.
	 */
	private List<CallphoneBean> list;// 通话记录里所有数据
	private Button ndianhua, nlianxi, nshezhi;
	/**
	 * Preference key holding the skin index; SETTING_PREF names the preferences file read in
	 * onStart, in getView and on menu selection.
	 */
	public String share = "Shared";
	public String SETTING_PREF = "SETTING_Pref";
	private int skin;// 读取第几个皮肤的变量
	private LinearLayout bglayout;
	/**
	 * GetPath holds the value read back from preferences, path the file path of the image last
	 * picked from the gallery.
	 */
	private String GetPath, path;

	/**
	 * Only one decoded background is held; customLayout, onStop and onDestroy recycle it before it
	 * is replaced or dropped.
	 */
	private Bitmap myBitmap = null;//创建内存保存位图对象
	private Drawable bgdrawable = null;
	/**
	 * Marker stored under PhonePathKey to mean no custom image; it is also the default passed to
	 * getString, so a missing key yields this same reference.
	 */
	private String Nothing = "nothing";
	private int defaultSkin = 0;
	private String PhonePathKey = "phonepathkey";
	public String shab = "Shab";
	/**
	 * Nothing beyond the superclass call happens here; layout, buttons and the query are all set
	 * up in onStart.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 读取皮肤序列数据 ，应用皮肤
		SharedPreferences settings = getSharedPreferences(SETTING_PREF, MODE_PRIVATE);
		// Skin indexes 0 to 7 each pick one layout here, one background further down and one icon
		// set in getView.
		skin = settings.getInt(share, defaultSkin);
		switch (skin)
		{
		case 0:
			setContentView(R.layout.call_phone_hd);
			break;
		case 1:
			setContentView(R.layout.call_phone_ws);
			break;
		case 2:
			setContentView(R.layout.call_phone_fh);
			break;
		case 3:
			setContentView(R.layout.call_phone_cb);
			break;
		case 4:
			setContentView(R.layout.call_phone_sd);
			break;
		case 5:
			setContentView(R.layout.call_phone_sl);
			break;
		case 6:
			setContentView(R.layout.call_phone_xs);
			break;
		case 7:
			setContentView(R.layout.call_phone_yz);
			break;
		}
		// Every skin layout is expected to provide phonebackground, lianxi, dianhua, shezhi and
		// call_log_list.
		bglayout = (LinearLayout) findViewById(R.id.phonebackground);

		GetPath = settings.getString(PhonePathKey, Nothing);

		// GetPath differs from the marker reference when a path was stored; customLayout can still
		// return null for a file that no longer decodes, and then it also resets the stored path.
		if(GetPath!=Nothing){
			bgdrawable = customLayout(GetPath); //拿到path原来保存的图 
			//如果仍然能拿到图
			if(bgdrawable!=null)
				bglayout.setBackgroundDrawable(bgdrawable);//直接应用之前保存的图
		}
		// Falls back to the skin's bundled background when no path is stored or the saved image
		// failed to load; e.g. skin 3 with a deleted image file gets cbbj3.
		if(GetPath==Nothing || bgdrawable==null){
				switch(skin)
				{
				case 0:bglayout.setBackgroundResource(R.drawable.hdbj3);
				break;
				case 1:bglayout.setBackgroundResource(R.drawable.wsphonebg);
				break;
				case 2:bglayout.setBackgroundResource(R.drawable.fhphonebg);
				break;
				case 3:bglayout.setBackgroundResource(R.drawable.cbbj3);
				break;
				case 4:bglayout.setBackgroundResource(R.drawable.sdphonebg);
				break;
				case 5:bglayout.setBackgroundResource(R.drawable.slbj3);
				break;
				case 6:bglayout.setBackgroundResource(R.drawable.xsbj3);
				break;
				case 7:bglayout.setBackgroundResource(R.drawable.yzbj3);
				break;
				}
		}
		
		
		nlianxi = (Button) findViewById(R.id.lianxi);
		nlianxi.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View view) {

				// A placeholder layout is swapped in before leaving; onStart rebuilds the skinned
				// layout when the user returns.
				setContentView(R.layout.call_phone_jieshu);
				Intent lianxi = new Intent(Callphone.this, MyContact.class);
				startActivity(lianxi);
				
			}
		});
		ndianhua = (Button) findViewById(R.id.dianhua);
		ndianhua.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View view) {

				setContentView(R.layout.call_phone_jieshu);
				Intent dianhua = new Intent(Callphone.this, Mydial.class);
				startActivity(dianhua);
				
			}
		});
		nshezhi = (Button) findViewById(R.id.shezhi);
		nshezhi.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View view) {

				setContentView(R.layout.call_phone_jieshu);
				Intent shezhi = new Intent(Callphone.this, Myshare.class);
				startActivity(shezhi);
				
			}
		});
		// Created before init, which needs it; a fresh handler per onStart means each return
		// re-queries the call log.
		asyncQuery = new MyAsyncQueryHandler(getContentResolver());

		callLogList = (ListView) findViewById(R.id.call_log_list);

		init();

	}

	/**
	 * 查询数据库的CallLog.Calls.CONTENT_URI
	 */
	private void init() {
		// The result arrives later in MyAsyncQueryHandler.onQueryComplete on the thread that
		// created the handler, here the UI thread.
		Uri uri = CallLog.Calls.CONTENT_URI;

		String[] projection = { CallLog.Calls.DATE, // 日期
				CallLog.Calls.NUMBER, // 号码
				CallLog.Calls.TYPE, //类型
				CallLog.Calls.CACHED_NAME,// 名字
				CallLog.Calls._ID }; // id

		// Token 0 and a null cookie are passed because onQueryComplete handles only this one
		// query.
		asyncQuery.startQuery(0, null, uri, projection, null, null,
				CallLog.Calls.DEFAULT_SORT_ORDER);
	}

	/**
	 * 异步查询类MyAsyncQueryHandler
	 */
	private class MyAsyncQueryHandler extends AsyncQueryHandler {

		public MyAsyncQueryHandler(ContentResolver cr) {
			super(cr);
		}

		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {

			// A null or empty cursor skips the rebuild, so the list view keeps whatever adapter it
			// had, or none.
			if (cursor != null && cursor.getCount() > 0) {

				list = new ArrayList<CallphoneBean>();

				// Example output: "03-07 14:15".
				SimpleDateFormat sfd = new SimpleDateFormat("MM-dd HH:mm");

				cursor.moveToFirst();

				// Each row is read by absolute position; the date column holds epoch milliseconds,
				// which sfd turns into month, day, hour and minute.
				for (int i = 0; i < cursor.getCount(); i++) {

					cursor.moveToPosition(i);
					Date date = new Date(cursor.getLong(cursor
							.getColumnIndex(CallLog.Calls.DATE)));
					String number = cursor.getString(cursor
							.getColumnIndex(CallLog.Calls.NUMBER));
					int type = cursor
							.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE));
					String cachedName = cursor.getString(cursor
							.getColumnIndex(CallLog.Calls.CACHED_NAME));
					int id = cursor.getInt(cursor
							.getColumnIndex(CallLog.Calls._ID));
					CallphoneBean clb = new CallphoneBean();
					clb.setId(id);
					clb.setNumber(number);
					clb.setName(cachedName);
					// Calls with no cached contact name get a fixed label, so the name view is
					// never blank.
					if (cachedName == null || "".equals(cachedName)) {
						clb.setName("Anonymous");
					}
					// The raw CallLog.Calls type is kept; getView maps incoming, outgoing and
					// missed to icons.
					clb.setType(type);
					clb.setDate(sfd.format(date));

					list.add(clb);

				}

				if (list.size() > 0) {

					setAdapter(list);
				}
			}
			// Closed here in every case, whether or not rows were read.
			if (cursor != null)
				cursor.close();
		}
	}

	/**
	 * A new adapter is built over the freshly read list each time a query completes; the item
	 * click handler is empty, so dialing happens only through each row's call button.
	 */
	private void setAdapter(List<CallphoneBean> list) {
		adapter = new CallphoneAdapter(this, list);
		callLogList.setAdapter(adapter);

		callLogList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

			}

		});
	}

	/**
	 * 适配器内部类
	 */
	private class CallphoneAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		private List<CallphoneBean> list;

		private Context ctx;

		/**
		 * ctx is kept so row buttons can start the call intent.
		 */
		public CallphoneAdapter(Context context, List<CallphoneBean> list) {

			ctx = context;

			this.list = list;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {

			return list.size();
		}

		@Override
		public Object getItem(int position) {

			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position serves as item id; each bean carries its own call log id
			// separately.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The skin is re-read for every row, so newly inflated rows follow the stored skin
			// even if it changed after the adapter was built.
			SharedPreferences settings = getSharedPreferences(SETTING_PREF, MODE_PRIVATE);
			int skin = settings.getInt(share, defaultSkin);

			ViewHolder holder;
			// A recycled row keeps the layout inflated for the skin it was created under; only the
			// icon below is chosen again.
			if (convertView == null) {

				switch (skin)
				{
				case 0:
					convertView = inflater.inflate(
							R.layout.callphoneadapter_hd, null);
					break;
				case 1:
					convertView = inflater.inflate(
							R.layout.callphoneadapter_ws, null);
					break;
				case 2:
					convertView = inflater.inflate(
							R.layout.callphoneadapter_fh, null);
					break;
				case 3:
					convertView = inflater.inflate(
							R.layout.callphoneadapter_cb, null);
					break;
				case 4:
					convertView = inflater.inflate(
							R.layout.callphoneadapter_sd, null);
					break;
				case 5: 
					convertView = inflater.inflate(
							R.layout.callphoneadapter_sl, null);
					break;
				case 6:
					convertView = inflater.inflate(
							R.layout.callphoneadapter_xs, null);
					break;
				case 7:
					convertView = inflater.inflate(
							R.layout.callphoneadapter_yz, null);
					break;
				}
				holder = new ViewHolder();

				holder.call_type = (ImageView) convertView
						.findViewById(R.id.call_type);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.number = (TextView) convertView.findViewById(R.id.number);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.call_btn = (TextView) convertView
						.findViewById(R.id.call_btn);

				// The holder tag lets recycled views skip the findViewById lookups.
				convertView.setTag(holder);

			} else {

				holder = (ViewHolder) convertView.getTag();
			}

			CallphoneBean clb = list.get(position);

			//动态载入不同的皮肤主题
			holder.call_type.setBackgroundResource(0);
			// The icon was cleared first so a recycled row whose type is not incoming, outgoing or
			// missed shows no stale icon; e.g. skin 2 with a missed call gets fhwj.
			switch (skin)  //改变电话类型图标
			{
			case 0:
				switch (clb.getType()) {
				case CallLog.Calls.INCOMING_TYPE:
					holder.call_type.setBackgroundResource(R.drawable.hdld1);

					break;
				case CallLog.Calls.OUTGOING_TYPE:
					holder.call_type.setBackgroundResource(R.drawable.hdqd1);

					break;
				case CallLog.Calls.MISSED_TYPE:
					holder.call_type.setBackgroundResource(R.drawable.hdwj1);
					break;
				}
				break;
			case 1:
				switch (clb.getType()) {
				case CallLog.Calls.INCOMING_TYPE:
					holder.call_type.setBackgroundResource(R.drawable.wsld1);

					break;
				case CallLog.Calls.OUTGOING_TYPE:
					holder.call_type.setBackgroundResource(R.drawable.wsqd1);

					break;
				case CallLog.Calls.MISSED_TYPE:
					holder.call_type.setBackgroundResource(R.drawable.wswj1);
					break;
				}
				break;
			case 2:
				switch (clb.getType()) {
				case CallLog.Calls.INCOMING_TYPE:
					holder.call_type.setBackgroundResource(R.drawable.fhld);

					break;
				case CallLog.Calls.OUTGOING_TYPE:
					holder.call_type.setBackgroundResource(R.drawable.fhqd);

					break;
				case CallLog.Calls.MISSED_TYPE:
					holder.call_type.setBackgroundResource(R.drawable.fhwj);
					break;
				}
				break;
			case 3:
				switch (clb.getType()) {
				case CallLog.Calls.INCOMING_TYPE:
					holder.call_type.setBackgroundResource(R.drawable.cbld);

					break;
				case CallLog.Calls.OUTGOING_TYPE:
					holder.call_type.setBackgroundResource(R.drawable.cbqd1);

					break;
				case CallLog.Calls.MISSED_TYPE:
					holder.call_type.setBackgroundResource(R.drawable.cbwj1);
					break;
				}
				break;
			case 4:
				switch (clb.getType()) {
				case CallLog.Calls.INCOMING_TYPE:
					holder.call_type.setBackgroundResource(R.drawable.sdld);

					break;
				case CallLog.Calls.OUTGOING_TYPE:
					holder.call_type.setBackgroundResource(R.drawable.sdqd);

					break;
				case CallLog.Calls.MISSED_TYPE:
					holder.call_type.setBackgroundResource(R.drawable.sdwj);
					break;
				}
				break;
			case 5:
				switch (clb.getType()) {
				case CallLog.Calls.INCOMING_TYPE:
					holder.call_type.setBackgroundResource(R.drawable.slld);

					break;
				case CallLog.Calls.OUTGOING_TYPE:
					holder.call_type.setBackgroundResource(R.drawable.slqd);

					break;
				case CallLog.Calls.MISSED_TYPE:
					holder.call_type.setBackgroundResource(R.drawable.slwj);
					break;
				}
				break;
			case 6:
				switch (clb.getType()) {
				case CallLog.Calls.INCOMING_TYPE:
					holder.call_type.setBackgroundResource(R.drawable.xsld);

					break;
				case CallLog.Calls.OUTGOING_TYPE:
					holder.call_type.setBackgroundResource(R.drawable.xsqd);

					break;
				case CallLog.Calls.MISSED_TYPE:
					holder.call_type.setBackgroundResource(R.drawable.xswj);
					break;
				}
				break;
			case 7:
				switch (clb.getType()) {
				case CallLog.Calls.INCOMING_TYPE:
					holder.call_type.setBackgroundResource(R.drawable.yzld1);

					break;
				case CallLog.Calls.OUTGOING_TYPE:
					holder.call_type.setBackgroundResource(R.drawable.yzqd1);

					break;
				case CallLog.Calls.MISSED_TYPE:
					holder.call_type.setBackgroundResource(R.drawable.yzwj1);
					break;
				}
				break;
			}

			holder.name.setText(clb.getName());
			holder.number.setText(clb.getNumber());

			holder.time.setText(clb.getDate());

			// Reattached on every bind so a recycled button dials the number of the row it now
			// shows.
			addViewListener(holder.call_btn, clb, position);

			return convertView;
		}

		private void addViewListener(final View view, final CallphoneBean clb,
				int position) {

			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View _view) {

					// ACTION_CALL places the call at once instead of opening the dialer and needs
					// the CALL_PHONE permission; e.g. number 5551234 becomes tel:5551234.
					Uri uri = Uri.parse("tel:" + clb.getNumber());
					Intent it = new Intent(Intent.ACTION_CALL, uri);

					ctx.startActivity(it);

				}
			});

		}
	}

	/**
	 * Caches one row's child views so binding avoids repeated lookups.
	 */
	private static class ViewHolder {

		ImageView call_type;

		TextView name;

		TextView number;

		TextView time;

		TextView call_btn;
	}

	/**
	 * Id FIRST+1 picks a gallery image and FIRST+2 restores the skin background;
	 * onOptionsItemSelected switches on these same ids.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {// 必须给出全属性参数，不然那个工具条就会没有图标啊啊啊！
		menu.add(Menu.NONE, Menu.FIRST + 1, 1, R.string.caidan2)
		.setIcon(android.R.drawable.ic_menu_gallery);
		menu.add(Menu.NONE, Menu.FIRST + 2, 2, R.string.caidan3)
		.setIcon(android.R.drawable.ic_menu_revert);
		
		return true;
	}

	// 处理菜单点击事件
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Request code 0 is the one onActivityResult checks for.
		case Menu.FIRST + 1:
			// 调用系统的图库操作
			Intent getImage = new Intent(Intent.ACTION_GET_CONTENT);
			getImage.addCategory(Intent.CATEGORY_OPENABLE);
			getImage.setType("image/*");
			startActivityForResult(getImage, 0);
			break;
		case Menu.FIRST + 2:{
			SharedPreferences settings = getSharedPreferences(SETTING_PREF, MODE_PRIVATE);

			GetPath = settings.getString(PhonePathKey, Nothing);//PhonePathKey 保存最近更换的图片路径
			if(GetPath==Nothing && bgdrawable!=null)//没有保存的图库路径且背景图仍在时,不执行本段代码
				break;
			
			// The skin is read again from preferences here instead of relying on the field.
			skin = settings.getInt(share, defaultSkin);

			switch(skin)
			{
			case 0:bglayout.setBackgroundResource(R.drawable.hdbj3);
			break;
			case 1:bglayout.setBackgroundResource(R.drawable.wsphonebg);
			break;
			case 2:bglayout.setBackgroundResource(R.drawable.fhphonebg);
			break;
			case 3:bglayout.setBackgroundResource(R.drawable.cbbj3);
			break;
			case 4:bglayout.setBackgroundResource(R.drawable.sdphonebg);
			break;
			case 5:bglayout.setBackgroundResource(R.drawable.slbj3);
			break;
			case 6:bglayout.setBackgroundResource(R.drawable.xsbj3);
			break;
			case 7:bglayout.setBackgroundResource(R.drawable.yzbj3);
			break;
			}
			
			
			// With the marker stored, the next onStart also uses the skin background.
			settings.edit().putString(PhonePathKey, Nothing).commit();//因为已经恢复系统皮肤了,所以我要删除变量里保存的地址
			break;
		}
		}
		return false;
	}

	// 获取完菜单进行一些初始化工作
	public boolean onPrepareOptionsMenu(Menu menu) {
		return true;
	}

	// 菜单消失时调用
	public void onOptionsMenuClosed(Menu menu) {

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Only results for request code 0 that carry data are handled; an exception while
		// resolving or decoding is printed and skips the remaining steps.
		if (data != null && requestCode == 0) {
			try {
				Uri originalUri = data.getData(); // 获得图片的uri

				path = getAbsoluteImagePath(originalUri);
				//path是系统图库的位置
				bgdrawable = customLayout(path);
				// A null drawable here clears the background until the next onStart picks one.
				bglayout.setBackgroundDrawable(bgdrawable);

				
				SharedPreferences settings = getSharedPreferences(SETTING_PREF, MODE_PRIVATE);

				// The path is saved only when the image decoded; any exception before this leaves
				// the old saved path in place.
				if (bgdrawable != null)
					settings.edit().putString(PhonePathKey, path).commit();//PhonePathKey 保存最近更换的图片路径


			}catch (Exception e) {
				System.out.println(e.getMessage());
			}
		}
	}

	// 通过uri获取文件的绝对路径
	protected String getAbsoluteImagePath(Uri uri) {
		// Turns a MediaStore uri into a file path through the DATA column; a uri without that
		// column throws from getColumnIndexOrThrow, and onActivityResult catches it.
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(uri, proj, // Which columns to return
				null, // WHERE clause; which rows to return (all rows)
				null, // WHERE clause selection arguments (none)
				null); // Order-by clause
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		// The first row is taken as the chosen image.
		cursor.moveToFirst();

		return cursor.getString(column_index);
	}

	/**
	 * Loads the image at path scaled toward 480x800 and returns it as a drawable. Returns
	 * null when decoding fails or runs out of memory; a failed decode also resets the stored path
	 * to the "nothing" marker, so the next onStart falls back to the skin's own background.
	 */
	private Drawable customLayout(String path) {
		Drawable backgrounddrawable=null;
		
		// The previous image is recycled first so at most one decoded background is held at a
		// time.
		if(myBitmap!=null && !myBitmap.isRecycled())
		{
			myBitmap.recycle();
			myBitmap = null;
			System.gc();
		}
		
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;//设置为true,加载到内存的只是图片的边缘,而不是真正的图片
		// 根据bitmap的高、宽计算合适的压缩比
		BitmapFactory.decodeFile(path, opts);
		// The bounds pass filled outWidth and outHeight; getOptionsSampleSize turns them into a
		// shrink factor.
		opts.inSampleSize = getOptionsSampleSize(opts, 480, 800);//压缩长宽比例
		opts.inJustDecodeBounds = false;//真正解码图片
		try {
			//按压缩比例解码图片
			myBitmap = BitmapFactory.decodeFile(path, opts);
			
			if(myBitmap!=null){
				backgrounddrawable = new BitmapDrawable(myBitmap);
			}
			else{
				SharedPreferences settings = getSharedPreferences(SETTING_PREF, MODE_PRIVATE);
				settings.edit().putString(PhonePathKey, Nothing).commit();//如果拿不到这个图 ，那么变量里的图片地址就是空的了
			}
			

			
		} catch (java.lang.OutOfMemoryError e) {
		}
		// After an out-of-memory error the result is null but the stored path is kept, so the next
		// onStart tries that file again.
		return backgrounddrawable;
	}
	
	//Common method
	private int getOptionsSampleSize(BitmapFactory.Options options,int newWidth,int newHeight)
	{
		// Returns the larger of the rounded-up width and height ratios; e.g. 1080x1920 against
		// 480x800 gives ceil(2.25)=3 and ceil(2.4)=3, so 3, while 960x600 gives 2 and 1, so 2.
		int sampleSize = 1;
		int ratioWidth = (int) Math.ceil((double) options.outWidth/newWidth);//计算出图片的宽度到指定的宽度,还有多少倍
		int ratioHeight =(int) Math.ceil((double) options.outHeight/newHeight);//计算出图片的高度到制定的高度还有多少倍
		// When both ratios are 1 or less the image already fits and the factor stays 1.
		if (ratioWidth > 1 || ratioHeight > 1)//如果长宽有一项超出指定数值
		{     //对长宽中超出倍数更多的那项加以力度，实现尽快实现指定范围
			sampleSize = (ratioWidth > ratioHeight)?ratioWidth:ratioHeight;
		}
		return sampleSize;
	}
	
	protected void onStop() 
	{
		super.onStop();

		
		// The background is cleared after recycling so the view never draws a recycled bitmap;
		// onStart decodes the image again.
		if(myBitmap!=null && !myBitmap.isRecycled())
		{
			myBitmap.recycle();
			myBitmap = null;
			System.gc();
		}
		
		bglayout.setBackgroundDrawable(null);
		
	}
	
	protected void onDestroy()
	{
		super.onDestroy();
		// Frees the bitmap only if it is still held, since onStop may already have recycled it and
		// set the field to null.
		if(myBitmap!=null && !myBitmap.isRecycled())
		{
			myBitmap.recycle();
			myBitmap = null;
			System.gc();
		}
	}
	
	
}

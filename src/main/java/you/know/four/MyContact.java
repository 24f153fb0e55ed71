/*
 * Reads every phone-number row of the contacts provider into beans, shows them through an inner
 * adapter and, on a touch, starts a call to that row's number. queryContacts builds the list on
 * the first opening and MyApplication keeps it. The adapter and the click handler both index that
 * one list by position.
 */
package you.know.four;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import you.know.R;
import you.know.bean.MycontactBean;

/**
 * Contacts screen: lists each phone number of the phone's contacts and calls the one touched.
 */
public class MyContact extends Activity {

	private ListView contactList;

	/**
	 * This is the same list object MyApplication holds, so the adapter, the click handler and
	 * later openings all see one list in one order.
	 */
	private List<MycontactBean> list;// 所有联系人的电话

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_contact);

		// The provider is read once; later openings take the list MyApplication keeps.
		MyApplication application = (MyApplication) getApplication();
		list = application.getContactBeanList();
		if (list == null) {
			// queryContacts gives an empty list rather than null when the provider returns
			// nothing. The cache is therefore always set here, and the provider is not asked again
			// on later openings.
			list = queryContacts();
			application.setContactBeanList(list);
		}

		contactList = (ListView) findViewById(R.id.contact_list);
		contactList.setAdapter(new MycontactAdapter(this, list));
		contactList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// The position matches the adapter's row because both read this list. For example,
				// touching the second row calls list.get(1).getNumber().
				Uri uri = Uri.parse("tel:" + list.get(position).getNumber());
				Intent it = new Intent(Intent.ACTION_CALL, uri);
				startActivity(it);
			}
		});
	}

	/**
	 * 查询联系人的电话 ContactsContract.CommonDataKinds.Phone.CONTENT_URI
	 */
	private List<MycontactBean> queryContacts() {
		List<MycontactBean> contacts = new ArrayList<MycontactBean>();
		// Only the name and the number are asked for. Each Phone row is one number, so a contact
		// with two numbers shows in two rows with the same name.
		String[] projection = { Phone.DISPLAY_NAME, Phone.NUMBER };
		Cursor cursor = getContentResolver().query(Phone.CONTENT_URI, projection, null, null,
				null);
		// A null cursor leaves the list empty instead of failing.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				MycontactBean bean = new MycontactBean();
				bean.setName(cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME)));
				bean.setNumber(cursor.getString(cursor.getColumnIndex(Phone.NUMBER)));
				contacts.add(bean);
			}
			// The cursor is closed once all rows are copied; the beans keep only Strings.
			cursor.close();
		}
		return contacts;
	}

	/**
	 * 适配器内部类
	 */
	private class MycontactAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		private List<MycontactBean> list;

		public MycontactAdapter(Context context, List<MycontactBean> list) {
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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused as it is. Both texts are set on every call, so the row
			// never shows the previous entry's text.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.mycontactadapter, null);
			}
			MycontactBean bean = list.get(position);
			((TextView) convertView.findViewById(R.id.name)).setText(bean.getName());
			((TextView) convertView.findViewById(R.id.number)).setText(bean.getNumber());
			return convertView;
		}
	}
}

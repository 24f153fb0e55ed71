/*
 * Shows the skin_names array as a single-choice list and checks the index saved under "Shared".
 * Touching a row saves that row's position as the new index and starts Zhongzhuan. The stored
 * value is only the row position.
 */
package you.know.four;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import you.know.R;

/**
 * Skin screen: lists the eight skins with the saved one checked. Choosing one saves its index
 * under "Shared" in SETTING_PREF, which Mydial and Callphone read on their next start.
 */
public class Myshare extends Activity {

	private ListView skinList;
	public String share = "Shared";
	public String SETTING_PREF = "SETTING_Pref";
	/**
	 * This index is checked when nothing has been saved yet, so the first row is marked on a fresh
	 * install.
	 */
	private int defaultSkin = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myshare);

		final SharedPreferences settings = getSharedPreferences(SETTING_PREF, MODE_PRIVATE);
		skinList = (ListView) findViewById(R.id.skin_list);
		skinList.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_single_choice,
				getResources().getStringArray(R.array.skin_names)));
		skinList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		skinList.setItemChecked(settings.getInt(share, defaultSkin), true);
		skinList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// commit writes synchronously, so the new value is stored before Zhongzhuan leads
				// back to this screen and reads it.
				settings.edit().putInt(share, position).commit();
				// Zhongzhuan reopens this screen so that it shows the new choice.
				Intent zhongzhuan = new Intent(Myshare.this, Zhongzhuan.class);
				startActivity(zhongzhuan);
			}
		});
	}
}

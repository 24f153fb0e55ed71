/*
 * A phone dialer screen whose look comes from a skin index (0 to 7) and optional custom background
 * image stored in the SETTING_PREF preferences. onStart reads those preferences, picks the
 * matching layout and background, then wires the keypad buttons to onClick. Keypad presses edit
 * the number field through input and delete, and the call button starts a direct call. The options
 * menu and onActivityResult change the background or input-box look and write the choice back to
 * preferences, so the next onStart applies it again. A PhoneStateListener registered in onCreate
 * broadcasts once a call placed while it is registered ends.
 */
package you.know.four;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.util.HashMap;
import java.util.Map;

import you.know.R;

public class Mydial extends Activity implements View.OnClickListener 
{
	private Map<Integer, Integer> map = new HashMap<Integer, Integer>();
	private PopupWindow popupWindow;
	private ViewGroup myView;
	private AdView adView;
	
	private EditText phone;
	private Button ncall;
	private Button nlianxi;
	private Button ntonghua;
	private Button nshezhi;
	private Button delete;
	/**
	 * Skin index read from the preferences under the key in share; it selects both the layout and
	 * the default background drawable.
	 */
	private int skin;
	public String share = "Shared";
	public String SETTING_PREF = "SETTING_Pref";
	private LinearLayout bglayout=null;
	  /**
	   * The decoded custom background; it is recycled before each new decode and in onStop and
	   * onDestroy.
	   */
	  private Bitmap myBitmap=null;
	private Drawable bgdrawable=null;
	 private String Nothing="nothing";
	 private TextView zizhi1;
	 private int defaultSkin=0; 
	 private String path;
	 private String GetPath;
	 /**
	  * Preference key holding the custom image's file path, or the Nothing string when no custom
	  * image is set.
	  */
	 private String DialPathKey="dialpathkey";
	 /**
	  * Preference key whose value is the Hide or Display string, controlling whether the number
	  * field and its label show a background.
	  */
	 private String InputBox="inputbox";
	 private String GetInputBox;
	 private String Hide="hide";
	 private String Display="display";
	 private TelephonyManager manager;
	 private PhoneCallListener mPhoneCallListener;
	 private final String TAG = "MiCall";
	 public String buykey="Buy";
	  private String Buyremove;
	 private String mai="givememoney";
/** Called when the activity is first created. */
@Override
protected void onCreate(Bundle savedInstanceState) 
{
// No content view is set here; onStart builds the layout so that each return to this screen picks
// up skin changes made elsewhere.
super.onCreate(savedInstanceState);
manager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
mPhoneCallListener = new PhoneCallListener(); // 实例化CallListener
manager.listen(mPhoneCallListener, PhoneStateListener.LISTEN_CALL_STATE);// 注册监听器
}

@Override
protected void onStart() 
{
super.onStart();

//获取皮肤定义记录
SharedPreferences settings=getSharedPreferences(SETTING_PREF, MODE_PRIVATE);
skin=settings.getInt(share,defaultSkin);
GetPath=settings.getString(DialPathKey, Nothing);
GetInputBox=settings.getString(InputBox, Display);
// Each skin index from 0 to 7 has its own layout; all of them must contain the view ids looked up
// below.
switch (skin) {
case 0:
	setContentView(R.layout.mydial_hd);
	
	
	break;
case 1:
	setContentView(R.layout.mydial_ws);
	
	
	break;
case 2:
	setContentView(R.layout.mydial_fh);
	
	
	break;
case 3:
	setContentView(R.layout.mydial_cb);
	
	
	
	break;	
    case 4:
	setContentView(R.layout.mydial_sd);
	
	
	break;
	
    case 5:
    setContentView(R.layout.mydial_sl);
	
	
	break;	
    case 6:
    setContentView(R.layout.mydial_xs);
	
	
	break;	
    case 7:
    setContentView(R.layout.mydial_yz);
	
	
	break;	
	
default:
	break;
}
//找到背景层
bglayout=(LinearLayout) findViewById(R.id.dialbackground);
//查询保存的图片文件，有的话则加载，，，，没有则加载默认皮肤
 if(GetPath==Nothing||bgdrawable==null)
 {
	switch (skin) {
	case 0:
		bglayout.setBackgroundResource(R.drawable.hdbj1);
		
		break;
	case 1:
		bglayout.setBackgroundResource(R.drawable.wsdialbg);	
		break;
		
	case 2:
		bglayout.setBackgroundResource(R.drawable.fhdialbg);		
		break;
		
	case 3:
		bglayout.setBackgroundResource(R.drawable.cbbj1);		
		break;
		
	case 4:
		bglayout.setBackgroundResource(R.drawable.sddialbg);		
		break;
		
	case 5:
		bglayout.setBackgroundResource(R.drawable.slbj1);		
		break;
		
	
	case 6:
		bglayout.setBackgroundResource(R.drawable.xsbj1);		
		break;
		
	case 7:
		bglayout.setBackgroundResource(R.drawable.yzbj1);		
		break;
		
		
	default:
		break;
	}
	
}


// customLayout returns null when the file cannot be decoded, so the default background chosen
// above is kept in that case.
if(GetPath!=Nothing)//如果sd卡上有图片，就载入
{
	bgdrawable=customLayout(GetPath);
	if(bgdrawable!=null)
		bglayout.setBackgroundDrawable(bgdrawable);
}

zizhi1=(TextView) findViewById(R.id.cdial1);

phone =(EditText) findViewById(R.id.cdial);
// The Hide setting clears the backgrounds of both the number field and its label.
if(Hide.equals(GetInputBox))
{
	phone.setBackgroundDrawable(null);
zizhi1.setBackgroundDrawable(null); 
}


// TYPE_NULL keeps the soft keyboard from opening, so digits enter the field only through the
// keypad buttons.
phone.setCursorVisible(false);
phone.setInputType(InputType.TYPE_NULL);

// 12个连续的按键：数字键、拨号键与删除键
for(int i= 0;i<12;i++)
{
 // Every keypad button routes to onClick, which dispatches on the view id.
 View v=  findViewById(R.id.dialN1+i);
 v.setOnClickListener(this);
}
nlianxi=(Button) findViewById(R.id.lianxi);
nlianxi.setOnClickListener(this);

ntonghua=(Button) findViewById(R.id.tongxun);
ntonghua.setOnClickListener(this);

nshezhi=(Button) findViewById(R.id.shezhi);
nshezhi.setOnClickListener(this);

ncall=(Button) findViewById(R.id.ctp);
ncall.setOnClickListener(this);

delete=(Button) findViewById(R.id.dle);
delete.setOnClickListener(this);
// Returning false leaves the long press unconsumed, so a click may follow; delete then does
// nothing because the cursor of the now empty text is at 0.
delete.setOnLongClickListener(new View.OnLongClickListener()
{public boolean onLongClick(View v) 
{phone.setText("");
return false;
}
});
}

@Override
public void onClick(View v) 
{

switch (v.getId()) 
{
case R.id.lianxi:
	
	  // The placeholder layout replaces the dial screen while another activity is in front;
	  // onStart rebuilds the dial layout on return.
	  setContentView(R.layout.mydial_jieshu);  	
	  Intent lianxi=new Intent(Mydial.this,MyContact.class);      	
      startActivity(lianxi);
   
	break;
    case R.id.tongxun:
	
    	  setContentView(R.layout.mydial_jieshu);  	
    	  Intent tongxun=new Intent(Mydial.this,Callphone.class);     	
          startActivity(tongxun);
       
	break;
    case R.id.shezhi:
   	
    	  setContentView(R.layout.mydial_jieshu);      	
    	  Intent shezhi=new Intent(Mydial.this,Myshare.class);      	
          startActivity(shezhi);
       
	break;	
	
	
case R.id.dialN1:
	// Each digit button inserts its view tag as text, so the tags must hold single characters.
	input(v.getTag().toString());
	break;
case R.id.dialN2:
	input(v.getTag().toString());
	break;
case R.id.dialN3:
	input(v.getTag().toString());
	break;
case R.id.dialN4:
	input(v.getTag().toString());
	break;
case R.id.dialN5:
	input(v.getTag().toString());
	break;
case R.id.dialN6:
	input(v.getTag().toString());
	break;
case R.id.dialN7:
	input(v.getTag().toString());
	break;
case R.id.dialN8:
	input(v.getTag().toString());
	break;
case R.id.dialN9:
	input(v.getTag().toString());
	break;
case R.id.ctp:
	// Numbers shorter than three characters are ignored.
	if(phone.getText().toString().length()>=3)
	{call(phone.getText().toString());}
	
	break;
case R.id.dialN0:
	input(v.getTag().toString());
	break;
case R.id.dle:
	delete();
	break;
}
}

/**
 * Inserts value at the cursor and moves the cursor one step right. Example: text "123" with cursor
 * at 1 and value "9" gives "1923" with cursor at 2. Both reads of the selection happen before
 * setText, so they see the same position.
 */
private void input(String value) 
{
int index = phone.getSelectionStart();
String str = phone.getText().toString();
phone.setText(str.substring(0, index)+ value +str.substring( phone.getSelectionStart(), str.length()));

phone.setSelection(index + 1, index + 1);
}
/**
 * Removes the character before the cursor. Example: "123" with cursor at 2 becomes "13" with
 * cursor at 1; at position 0 nothing changes.
 */
private void delete() 
{
  int index = phone.getSelectionStart();
  if (index > 0) {
          String str = phone.getText().toString();
          phone.setText(str.substring(0, index - 1) + str.substring( phone.getSelectionStart(), str.length()));

          phone.setSelection(index - 1, index - 1);
  }
}
/**
 * ACTION_CALL places the call at once without a confirm screen, which needs the CALL_PHONE
 * permission.
 */
private void call(String number) 
{
Uri uri = Uri.parse("tel:" + number);
Intent it = new Intent(Intent.ACTION_CALL, uri);
startActivity(it);
}

@Override
public boolean onCreateOptionsMenu(Menu menu) 
{
// The item ids 2 to 5 are the cases handled in onOptionsItemSelected.
menu.add(Menu.NONE, 2, 1, R.string.caidan2).setIcon(android.R.drawable.ic_menu_gallery);
menu.add(Menu.NONE, 3, 2, R.string.caidan3).setIcon(android.R.drawable.ic_menu_revert);
menu.add(Menu.NONE, 4, 3, R.string.caidan5).setIcon(R.drawable.zizhi5);
menu.add(Menu.NONE, 5, 4, R.string.caidan4).setIcon(android.R.drawable.editbox_background);

	return true;
}

@Override
public boolean onOptionsItemSelected(MenuItem item)
{
	
	

SharedPreferences settings =getSharedPreferences(SETTING_PREF, MODE_PRIVATE);
// The skin is re-read so the restore cases below use the current preference.
skin=settings.getInt(share,defaultSkin);
switch (item.getItemId()) 
{
case 2:
	
	Intent getImage = new Intent(Intent.ACTION_GET_CONTENT);
	getImage.addCategory(Intent.CATEGORY_OPENABLE);
	getImage.setType("image/*");
	// Request code 0 is the only one onActivityResult handles.
	startActivityForResult(getImage, 0);
	
	
	break;
case 3:
	
	
	GetPath=settings.getString(DialPathKey, Nothing);
	 // Puts back the skin's default background and stores Nothing, so later onStart calls keep the
	 // default.
	 if(GetPath!=Nothing||bgdrawable==null)//如果有自定义就清除自定义，换成默认，，
	 {
		switch (skin) {
		case 0:
			bglayout.setBackgroundResource(R.drawable.hdbj1);
			
			break;
		case 1:
			bglayout.setBackgroundResource(R.drawable.wsdialbg);	
			break;
        case 2:
			
			bglayout.setBackgroundResource(R.drawable.fhdialbg);
			
			break;
        case 3:
			
			bglayout.setBackgroundResource(R.drawable.cbbj1);
			
			break;
			
		case 4:
			
			bglayout.setBackgroundResource(R.drawable.sddialbg);
			
			break;
			
		case 5:
			
			bglayout.setBackgroundResource(R.drawable.slbj1);
			
			break;
		
		case 6:
			
			bglayout.setBackgroundResource(R.drawable.xsbj1);
			
			break;
			
		case 7:
			
			bglayout.setBackgroundResource(R.drawable.yzbj1);
			
			break;
		default:
			break;
		}
		settings.edit().putString(DialPathKey, Nothing).commit();
	}
	
	
	break;
case 4:
	
	phone.setBackgroundDrawable(null);
	zizhi1.setBackgroundDrawable(null); 
	settings.edit().putString(InputBox, Hide).commit();
	break;
case 5:
	GetInputBox=settings.getString(InputBox, Display);
	// Only a hidden box is restored; skins 0 to 2 also restore the label background, skins 3 to 7
	// restore just the number field.
	if(Hide.equals(GetInputBox))//如果是隐藏就显示出来
{
 	switch (skin) {
	case 0:
		phone.setBackgroundDrawable(getResources().getDrawable(R.drawable.hdszkj3));
		zizhi1.setBackgroundDrawable(getResources().getDrawable(R.drawable.hdszkj2));
		break;
	case 1:
		phone.setBackgroundDrawable(getResources().getDrawable(R.drawable.wskj4));
		zizhi1.setBackgroundDrawable(getResources().getDrawable(R.drawable.wskj3));
		break;
	case 2:
		phone.setBackgroundDrawable(getResources().getDrawable(R.drawable.fuhuokj6));
		zizhi1.setBackgroundDrawable(getResources().getDrawable(R.drawable.fuhuokj5));
		break;
	case 3:
		phone.setBackgroundDrawable(getResources().getDrawable(R.drawable.cbdhtw2));
		
		break;
	case 4:
		phone.setBackgroundDrawable(getResources().getDrawable(R.drawable.kuangjia4));
		
		break;
		
	case 5:
		phone.setBackgroundDrawable(getResources().getDrawable(R.drawable.sldhkj1));
		
		break;
	case 6:
		phone.setBackgroundDrawable(getResources().getDrawable(R.drawable.xsdhkj1));
		
		break;	
	case 7:
		phone.setBackgroundDrawable(getResources().getDrawable(R.drawable.yzszkj1));
		
		break;	
	default:
		break;
	}
 	settings.edit().putString(InputBox, Display).commit();

}
	break;	

	
default:
	break;
}
	return false;
}



@Override
public boolean onPrepareOptionsMenu(Menu menu) 
{
	
	return true;
	
}

@Override
public void onOptionsMenuClosed(Menu menu) {
}

/**
 * Resolves the picked image to a file path and decodes it; the path is stored only when decoding
 * succeeded. Any exception from resolving or decoding is printed and the previous preference stays
 * unchanged.
 */
protected void onActivityResult(int requestCode, int resultCode, Intent data) {

super.onActivityResult(requestCode, resultCode, data);
if (data != null)
{		
try
{
	if(requestCode == 0)
	{
Uri originalUri = data.getData(); 
 path = getAbsoluteImagePath(originalUri);
		
		bgdrawable=customLayout(path);
		//设置背景图片
		bglayout.setBackgroundDrawable(bgdrawable);
		SharedPreferences settings =getSharedPreferences(SETTING_PREF, MODE_PRIVATE);
		if(bgdrawable!=null)
			settings.edit().putString(DialPathKey, path).commit();
		
	}
}
catch(Exception ee)
{
	
	System.out.println(ee.getMessage());
}
}
}

/**
 * Reads the first row's MediaStore DATA column for the content Uri, giving a file path that
 * BitmapFactory.decodeFile can open.
 */
protected String getAbsoluteImagePath(Uri uri) 
{ 
String[] proj = {MediaStore.Images.Media.DATA }; 
Cursor cursor = this.managedQuery(uri, proj, null, null, null); 
int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA); 
cursor.moveToFirst(); 

// 最后根据索引值获取图片路径 
return cursor.getString(column_index); 
} 


/**
 * 加载本地图片，对它进行压缩与优化
 * @param path
 * @return
 */
private Drawable customLayout(String path) 
{
// Releases the previous bitmap before decoding a new one to limit memory use. A first decode pass
// reads only the image size, which feeds the sample size for the real decode. Returns null if the
// file cannot be decoded or memory runs out.
Drawable backgrounddrawable=null;
if(myBitmap!=null&&!myBitmap.isRecycled())
{
	myBitmap.recycle();
	myBitmap=null;
	System.gc();
}
  BitmapFactory.Options opts = new BitmapFactory.Options();
  opts.inJustDecodeBounds = true;
  // 这里是整个方法的关键，inJustDecodeBounds设为true时将不为图片分配内存。
  BitmapFactory.decodeFile(path, opts);
 opts.inSampleSize = getOptionsSampleSize(opts, 480, 800);
  // 这一步是根据要设置的大小，使宽和高都能满足
 opts.inJustDecodeBounds = false;
  // 设置inJustDecodeBounds为false来重新读取图片
  try 
  {
  myBitmap = BitmapFactory.decodeFile(path, opts);
  
  if(myBitmap!=null)
	  backgrounddrawable=new  BitmapDrawable(myBitmap);
  else
  {
	  // Clearing the stored path here makes later onStart calls fall back to the skin default
	  // instead of retrying a bad file.
	  SharedPreferences settings =getSharedPreferences(SETTING_PREF, MODE_PRIVATE);
	  settings.edit().putString(DialPathKey, Nothing).commit();
  }
	  
  } catch (OutOfMemoryError e) {
  }
  return backgrounddrawable;
} 


/**
 * 计算opts.inSampleSize的辅助方法
 * @param options
 * @param newWidth
 * @param newHeight
 * @return
 */
private int getOptionsSampleSize(BitmapFactory.Options options,
  int newWidth, int newHeight) 
{

  // Picks the larger of the two ceiling ratios so the decoded image is no bigger than the target
  // in either direction. Example: a 2000 by 1000 image against 480 by 800 gives ceil(4.17)=5 and
  // ceil(1.25)=2, so 5. When both ratios are 1 or less the result stays 1.
  int sampleSize = 1;
//sampleSize是图片缩放的比例，最小为1也就是不缩放
  int widthSampleSize = (int) Math.ceil((double) options.outWidth / newWidth);
  int heightSampleSize = (int) Math.ceil((double) options.outHeight / newHeight);
  if(widthSampleSize>1||heightSampleSize>1)
  {
	  if (widthSampleSize <= heightSampleSize) {
		  sampleSize = heightSampleSize;
	  }
	  else
	  {
		  sampleSize=widthSampleSize;
	  }
  }
  return sampleSize;
}

/**
 * Each time focus returns, a new popup holding an ad banner and a close button is built, one fifth
 * of the screen high; losing focus dismisses it.
 */
@Override 
public void onWindowFocusChanged(boolean hasFocus) 
{ 
super.onWindowFocusChanged(hasFocus);
if(hasFocus){
WindowManager windowManager = this.getWindowManager(); 
int width = windowManager.getDefaultDisplay().getWidth(); 
int screenheight= windowManager.getDefaultDisplay().getHeight();  
// The division is done on integers before ceil, so a height of 854 gives 170.
int height=(int)Math.ceil(screenheight/5);

LayoutInflater inflater = getLayoutInflater(); 
myView= (ViewGroup)inflater.inflate(R.layout.popview,null);  
Button button_cancel=(Button)myView.findViewById(R.id.mybutton1);
adView=(AdView)myView.findViewById(R.id.adView);
AdRequest adrequest=new AdRequest();
adView.loadAd(adrequest);

popupWindow = new PopupWindow(myView,  width,height);
popupWindow.showAsDropDown(myView,0, 20);  
button_cancel.setOnClickListener(new View.OnClickListener()  
{  
public void onClick(View view)  
{
popupWindow.dismiss();
}  

}); 

}else{
//释放资源  
popupWindow.dismiss();
}
}

/**
 * The flag ignores the IDLE state reported at registration. Only the IDLE that follows an OFFHOOK
 * unregisters the listener and sends the broadcast; onDestroy unregisters it too. Registration
 * happens only in onCreate, so just one call is tracked per activity instance.
 */
private class PhoneCallListener extends PhoneStateListener{

// 是否是本程序发出电话
private boolean bphonecalling = false;

public void onCallStateChanged(int state, String incomingnumber) 
{

if (TelephonyManager.CALL_STATE_OFFHOOK == state) 
{ // 电话打入或拨出

// Marks that a call went off-hook while this listener is registered, so the next IDLE can be told
// apart from the IDLE reported when listening starts.
bphonecalling = true;

Log.d(TAG, "监听到了CALL_STATE_OFFHOOK");

}

else if ((state == TelephonyManager.CALL_STATE_IDLE&&bphonecalling)) { // 通话完毕后取消监听并发送广播
	if(manager!=null)
		manager.listen(mPhoneCallListener, PhoneStateListener.LISTEN_NONE);
	bphonecalling=false;
	Log.d(TAG, "不同的监听CALL_STATE_IDLE");
	// The broadcast carries no extras; receivers match it by its action string alone.
	Intent broadcast = new Intent();

	broadcast.setAction("MyReceiver_Action_hereyouwilllove");
	sendBroadcast(broadcast);
	
	}

super.onCallStateChanged(state, incomingnumber);
}

}
/**
 * Recycles the bitmap and clears the background so the recycled bitmap is never drawn; onStart
 * decodes it again.
 */
@Override
protected void onStop() 
{
super.onStop();
if(myBitmap!=null&&!myBitmap.isRecycled())
{
	myBitmap.recycle();
	myBitmap=null;
	System.gc();
}
bglayout.setBackgroundDrawable(null);
Log.d(TAG, "停止");
}

@Override
protected void onDestroy() 
{
super.onDestroy();
// Unregisters the call listener in case no call ended while this activity lived.
manager.listen(mPhoneCallListener, PhoneStateListener.LISTEN_NONE);
if(myBitmap!=null&&!myBitmap.isRecycled())
{
	myBitmap.recycle();
	myBitmap=null;
	System.gc();
}
Log.d(TAG, "销毁");
}

}

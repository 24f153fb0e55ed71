/*
 * Starts Myshare with FLAG_ACTIVITY_CLEAR_TOP, which clears activities above an existing Myshare,
 * then immediately finishes itself.
 */
package you.know.four;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class Zhongzhuan extends Activity 
{

@Override
protected void onCreate(Bundle savedInstanceState) 
{
super.onCreate(savedInstanceState);

Intent shezhi=new Intent(Zhongzhuan.this,Myshare.class);   
shezhi.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
startActivity(shezhi);
this.finish();

}

@Override
protected void onDestroy() 
{
super.onDestroy();

}
}

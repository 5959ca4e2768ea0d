// Stand-in for the ShunQing library's device location screen (private module, not served): shows the device number in GlobalUtils.DEIVER_SN.
package yh.org.shunqinglib.aty;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import yh.org.shunqinglib.utils.GlobalUtils;

public class LocationByGDActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setText("设备定位\n设备号：" + GlobalUtils.DEIVER_SN);
        setContentView(textView);
    }
}

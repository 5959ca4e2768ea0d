// Stand-in for the ShunQing library's device settings screen (private module, not served): shows the device given in extra "equipmentModel".
package yh.org.shunqinglib.aty;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import yh.org.shunqinglib.bean.JsonEquipmentModel;

public class JbSzActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JsonEquipmentModel.DatasBean model = (JsonEquipmentModel.DatasBean) getIntent().getSerializableExtra("equipmentModel");
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setText("基本设置\n设备号：" + (model == null ? "" : model.getSn()));
        setContentView(textView);
    }
}

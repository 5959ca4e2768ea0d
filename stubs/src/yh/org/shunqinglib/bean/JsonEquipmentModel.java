// Stand-in for the ShunQing library's JsonEquipmentModel (private module, not served): reply of interface/terminal_profile, {"datas":[{"sn":..}]}.
package yh.org.shunqinglib.bean;

import java.io.Serializable;
import java.util.List;

public class JsonEquipmentModel {
    private List<DatasBean> datas;

    public List<DatasBean> getDatas() {
        return datas;
    }

    public static class DatasBean implements Serializable {
        private String sn;

        public String getSn() {
            return sn;
        }
    }
}

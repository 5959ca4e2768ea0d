/*
 * Holds a state string and a list of attendance types. Each type has a type, a name, a status,
 * message text and a locally set int resource.
 */
package com.example.hedingding.databean;

import java.io.Serializable;
import java.util.List;

/**
 * 描述：考勤类型列表
 */
public class AttendanceTypeBean extends BaseBean {

    private String state;
    private List<DataBean> data;

    public String getState() {
        return state;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String type;
        private String typeName;
        private String status;
        private String massage;
        /**
         * The only DataBean field with a setter, holding an int resource that is assigned after
         * the bean exists.
         */
        private int localIntRes;

        public String getType() {
            return type;
        }

        public String getTypeName() {
            return typeName;
        }

        public String getStatus() {
            return status;
        }

        public String getMassage() {
            return massage;
        }

        public int getLocalIntRes() {
            return localIntRes;
        }

        public void setLocalIntRes(int localIntRes) {
            this.localIntRes = localIntRes;
        }
    }
}

package you.know.four;

import android.app.Application;

import java.util.List;

import you.know.bean.MycontactBean;

/**
 * Application object holding the contact list shared by the app's activities.
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
    }

    /** Contact list shared across activities */
    private List<MycontactBean> contactBeanList;

    /**
     * Null until setContactBeanList is called; the same list instance is returned to every caller.
     */
    public List<MycontactBean> getContactBeanList() {
        return contactBeanList;
    }

    public void setContactBeanList(List<MycontactBean> contactBeanList) {
        this.contactBeanList = contactBeanList;
    }
}

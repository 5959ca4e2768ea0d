// Stand-in for the ShunQing library's ShunQingApp (private module, not served): the Application base class of the app.
package yh.org.shunqinglib.app;

import android.app.Application;

public class ShunQingApp extends Application {
}

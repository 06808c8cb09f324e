package commons.app.base;

import android.app.Application;
import android.content.Context;

/**
 * Holds the running Application for code that has no Context of its own.
 */
public class AppBase {
    private static final AppBase instance = new AppBase();
    private Application application;

    public static AppBase getInstance() {
        return instance;
    }

    public void init(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        return application;
    }
}

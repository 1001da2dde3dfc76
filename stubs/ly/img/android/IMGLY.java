/* Stand-in for the editor SDK host (not served here): only what the serializer calls. */
package ly.img.android;

import android.content.Context;

public final class IMGLY {
    private IMGLY() {}

    /** The running application's context (ActivityThread.currentApplication() is hidden API). */
    public static Context getAppContext() {
        Object app;
        try {
            app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No application context", e);
        }
        if (app == null) throw new IllegalStateException("No application is running");
        return (Context) app;
    }
}

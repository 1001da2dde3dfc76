/* Stand-in for the editor SDK host (not served here): only what the serializer calls. */
package ly.img.android.pesdk.utils;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class DataSourceArrayList<T> extends ArrayList<T> {
    private final ReentrantLock lock = new ReentrantLock();

    public void lock() { lock.lock(); }
    public void unlock() { lock.unlock(); }
}

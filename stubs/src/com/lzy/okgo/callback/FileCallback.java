// Stand-in for OkGo 2.x's FileCallback (not served): writes the body to destFileDir/destFileName and reports progress.
package com.lzy.okgo.callback;

import android.os.SystemClock;

import com.lzy.okgo.OkGo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.Response;

public abstract class FileCallback extends AbsCallback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertSuccess(Response response) throws Exception {
        File dir = new File(destFileDir);
        if (!dir.exists()) dir.mkdirs();
        // A null or empty name is not filled in here, whereas the library takes the name from the
        // response headers or the URL.
        File file = new File(dir, destFileName);
        long total = response.body().contentLength();
        long current = 0;
        long start = SystemClock.elapsedRealtime();
        long lastReport = 0;
        byte[] buf = new byte[8192];
        try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(file)) {
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
                current += len;
                long now = SystemClock.elapsedRealtime();
                if (now - lastReport >= 200) {
                    lastReport = now;
                    postProgress(current, total, now - start);
                }
            }
            out.flush();
            postProgress(current, total, SystemClock.elapsedRealtime() - start);
        } finally {
            response.close();
        }
        return file;
    }

    private void postProgress(final long current, long total, long elapsed) {
        final long totalSize = total > 0 ? total : current;
        final float progress = totalSize == 0 ? 1f : current * 1f / totalSize;
        final long speed = elapsed > 0 ? current * 1000 / elapsed : current;
        OkGo.getInstance().getDelivery().post(() -> downloadProgress(current, totalSize, progress, speed));
    }
}

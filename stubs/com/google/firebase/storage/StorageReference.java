// Stand-in for Firebase Storage: a file path kept on the stub server over HTTPS at
// https://storage.firebase.example/o/<path> (PUT stores the bytes, GET fetches them or 404, DELETE removes them).
// Requests run on a background thread and complete the returned Tasks. No metadata, resumable sessions, progress,
// pausing or cancelling.
package com.google.firebase.storage;

import android.app.Application;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Maps each storage path to a URL on the stub server and runs GET, PUT or DELETE there on a shared
 * pool of daemon threads; any status outside 2xx fails the returned Task.
 */
public class StorageReference {
    private static final String BASE = "https://storage.firebase.example/o/";
    private static final Executor IO = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "firebase-storage-stand-in");
            t.setDaemon(true);
            return t;
        }
    });

    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    @NonNull
    public StorageReference child(@NonNull String pathString) {
        String p = (path + "/" + pathString).replaceAll("/+", "/");
        return new StorageReference(p.replaceAll("^/|/$", ""));
    }

    /** The file's URL, once the server has it (a missing file fails the Task). */
    @NonNull
    public Task<Uri> getDownloadUrl() {
        return Tasks.call(IO, new Callable<Uri>() {
            @Override
            public Uri call() throws IOException {
                request("GET", null);
                // The result is the plain server URL, with no download token, unlike the URLs
                // Firebase hands out.
                return url();
            }
        });
    }

    /** Uploads the content of a file:// or content:// Uri. */
    @NonNull
    public UploadTask putFile(@NonNull final Uri uri) {
        return new UploadTask(Tasks.call(IO, new Callable<UploadTask.TaskSnapshot>() {
            @Override
            public UploadTask.TaskSnapshot call() throws Exception {
                // The Application is found by reflection on ActivityThread, not taken from a
                // FirebaseApp as the real library does.
                Application app = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                InputStream in = app.getContentResolver().openInputStream(uri);
                if (in == null)
                    throw new IOException("cannot open " + uri);
                try {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; )
                        bytes.write(buffer, 0, n);
                } finally {
                    in.close();
                }
                request("PUT", bytes.toByteArray());
                return new UploadTask.TaskSnapshot(url());
            }
        }));
    }

    @NonNull
    public Task<Void> delete() {
        return Tasks.call(IO, new Callable<Void>() {
            @Override
            public Void call() throws IOException {
                request("DELETE", null);
                return null;
            }
        });
    }

    private Uri url() {
        return Uri.parse(BASE + Uri.encode(path, "/"));
    }

    private void request(String method, byte[] body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url().toString()).openConnection();
        try {
            c.setRequestMethod(method);
            if (body != null) {
                c.setDoOutput(true);
                c.setFixedLengthStreamingMode(body.length);
                OutputStream out = c.getOutputStream();
                out.write(body);
                out.close();
            }
            int code = c.getResponseCode();
            if (code / 100 != 2)
                throw new IOException(method + " " + url() + ": HTTP " + code);
        } finally {
            c.disconnect();
        }
    }
}

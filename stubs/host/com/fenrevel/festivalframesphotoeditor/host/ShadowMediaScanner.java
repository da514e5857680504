// Host part under Robolectric: a shadow of MediaScannerConnection.scanFile that calls the listener back
// for each path, as the system scanner does (Robolectric's own shadow only records the paths). The uri
// is the file's uri while the file exists, and null for a path that is gone (a failed scan).
// Listed in src/test/resources/robolectric.properties (shadows=...).
package com.fenrevel.festivalframesphotoeditor.host;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;

/**
 * The media scanner's completion callback, made on the calling thread.
 */
@Implements(MediaScannerConnection.class)
public class ShadowMediaScanner {

    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                   MediaScannerConnection.OnScanCompletedListener callback) {
        if (callback == null) {
            return;
        }
        for (String path : paths) {
            File file = new File(path);
            // This gives a file uri, where the system scanner gives the media store's content uri.
            callback.onScanCompleted(path, file.exists() ? Uri.fromFile(file) : null);
        }
    }
}

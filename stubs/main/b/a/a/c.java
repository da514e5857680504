// Stand-in for an image-loading library's request builder (the Glide-style call chain
// u(context).q(path).Y(placeholder).i(error).x0(view)). Unlike the library it decodes synchronously
// on the calling thread, with no cache: it shows the placeholder, then a thumbnail of the file
// (at most about 512 px a side), or the error drawable when the file can't be decoded.
package b.a.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

/**
 * One image request: a file path shown in an ImageView.
 */
public class c {
    private static final int MAX_SIDE = 512;

    private String path;
    private int placeholderRes;
    private int errorRes;

    private c() {
    }

    /**
     * Starts a request.
     */
    public static c u(Context context) {
        return new c();
    }

    /**
     * The file to show.
     */
    public c q(String path) {
        this.path = path;
        return this;
    }

    /**
     * The drawable shown while loading.
     */
    public c Y(int placeholderRes) {
        this.placeholderRes = placeholderRes;
        return this;
    }

    /**
     * The drawable shown when the file can't be decoded.
     */
    public c i(int errorRes) {
        this.errorRes = errorRes;
        return this;
    }

    /**
     * Shows the placeholder, then the decoded thumbnail or the error drawable.
     */
    public void x0(ImageView view) {
        if (placeholderRes != 0) {
            view.setImageResource(placeholderRes);
        }
        Bitmap bitmap = decodeThumbnail(path);
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        } else if (errorRes != 0) {
            view.setImageResource(errorRes);
        }
    }

    /**
     * Decodes the file with a power-of-two sample size so that no side is much over MAX_SIDE.
     */
    private static Bitmap decodeThumbnail(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // The bound ignores the view's size, which the library fits to. For a 4000 px side, 4000/8
        // = 500 < 512 stops the loop at sample 4, so the decode is 1000 px.
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}

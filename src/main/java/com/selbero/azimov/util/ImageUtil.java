package com.selbero.azimov.util;

import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.selbero.azimov.interfaces.OnFinishListener;

public class ImageUtil {

    /**
     * Shows a picture in an image view: from the file cache when it has it, else the placeholder
     * while a new thread fetches it into the cache, then the picture and the listener.
     */
    public static class PopulateImageView {
        private final ImageView mImageView;
        private final String mUrl;
        private Drawable mPlaceholder;
        private OnFinishListener mOnNewThreadListener;

        private PopulateImageView(ImageView imageView, String url) {
            mImageView = imageView;
            mUrl = url;
        }

        public static PopulateImageView with(ImageView imageView, String url) {
            return new PopulateImageView(imageView, url);
        }

        public PopulateImageView placeholder(Drawable placeholder) {
            mPlaceholder = placeholder;
            return this;
        }

        /** Told, on the UI thread, whether a picture that had to be fetched was. */
        public PopulateImageView onNewThreadListener(OnFinishListener listener) {
            mOnNewThreadListener = listener;
            return this;
        }

        public void run() {
            if (FileCache.getInstance().fileExists(mUrl)) {
                showCached();
                return;
            }
            mImageView.setImageDrawable(mPlaceholder);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final boolean fetched = FileCache.getInstance().fetch(mUrl);
                    Util.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (fetched) {
                                showCached();
                            }
                            if (mOnNewThreadListener != null) {
                                mOnNewThreadListener.onFinish(fetched);
                            }
                        }
                    });
                }
            }).start();
        }

        private void showCached() {
            mImageView.setImageBitmap(BitmapFactory.decodeFile(FileCache.getInstance().getFileForUrl(mUrl).getPath()));
        }
    }
}

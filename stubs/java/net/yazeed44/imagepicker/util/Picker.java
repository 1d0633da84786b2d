// Stand-in for net.yazeed44.imagepicker's Picker (library not served). Instead of the library's
// own gallery screen it opens the system's image picker (ACTION_GET_CONTENT for images, several at
// once in MULTIPLE_IMAGES mode), copies each chosen image (at most the limit) to a file in the
// app's cache and hands their paths to the PickListener; nothing chosen comes back as onCancel().
// The colour and theme settings of the library's screen have no use with the system picker.
package net.yazeed44.imagepicker.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import net.yazeed44.imagepicker.model.ImageEntry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class Picker {

    public enum PickMode {
        SINGLE_IMAGE,
        MULTIPLE_IMAGES
    }

    public interface PickListener {
        void onPickedSuccessfully(ArrayList<ImageEntry> images);

        default void onCancel() {
        }
    }

    private static final AtomicInteger requests = new AtomicInteger();

    private final Activity activity;
    private final PickListener listener;
    private final int limit;
    private final PickMode pickMode;

    private Picker(Builder builder) {
        activity = builder.activity;
        listener = builder.listener;
        limit = builder.limit;
        pickMode = builder.pickMode;
    }

    /** Opens the system picker; the activity must be a ComponentActivity (any AndroidX activity). */
    public void startActivity() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        if (pickMode == PickMode.MULTIPLE_IMAGES) intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        final ActivityResultLauncher<Intent>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = ((ComponentActivity) activity).getActivityResultRegistry().register(
                "net.yazeed44.imagepicker.Picker#" + requests.incrementAndGet(),
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    launcher[0].unregister();
                    deliver(result);
                });
        launcher[0].launch(intent);
    }

    private void deliver(ActivityResult result) {
        Intent data = result.getData();
        List<Uri> uris = new ArrayList<>();
        if (result.getResultCode() == Activity.RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        ArrayList<ImageEntry> images = new ArrayList<>();
        File dir = new File(activity.getCacheDir(), "picked_images");
        dir.mkdirs();
        for (Uri uri : uris) {
            if (limit > 0 && images.size() >= limit) break;
            File file = new File(dir, "IMG_" + System.currentTimeMillis() + "_" + images.size() + ".jpg");
            if (copy(uri, file)) images.add(new ImageEntry(file.getAbsolutePath()));
        }
        if (images.isEmpty()) listener.onCancel();
        else listener.onPickedSuccessfully(images);
    }

    private boolean copy(Uri uri, File file) {
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) return false;
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
            return true;
        } catch (IOException | SecurityException e) {
            file.delete();
            return false;
        }
    }

    public static class Builder {
        private final Activity activity;
        private final PickListener listener;
        private int limit;
        private PickMode pickMode = PickMode.SINGLE_IMAGE;

        public Builder(Activity activity, PickListener listener, int themeResId) {
            this.activity = activity;
            this.listener = listener;
        }

        public Builder setLimit(int limit) {
            this.limit = limit;
            return this;
        }

        public Builder setPickMode(PickMode pickMode) {
            this.pickMode = pickMode;
            return this;
        }

        public Builder setFabBackgroundColor(int color) {
            return this;
        }

        public Builder setFabBackgroundColorWhenPressed(int color) {
            return this;
        }

        public Builder setDoneFabIconTintColor(int color) {
            return this;
        }

        public Builder setImageBackgroundColor(int color) {
            return this;
        }

        public Builder setImageBackgroundColorWhenChecked(int color) {
            return this;
        }

        public Picker build() {
            return new Picker(this);
        }
    }
}

package com.norvario.core.transactions;

import android.content.Intent;
import android.net.Uri;

import com.norvario.core.base.CoordinatorActivity;
import com.norvario.core.error.OCVLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLEncoder;

/**
 * Keeps serialised values in the app's files, one file a group and key, so they outlive the app.
 */
public class TransactionCoordinator {
    CoordinatorActivity mAct;

    public TransactionCoordinator(CoordinatorActivity mAct) {
        this.mAct = mAct;
    }

    File file(String group, String key) throws Exception {
        // Keys may be feed URLs: the encoded name holds no path separators.
        return new File(mAct.getFilesDir(), URLEncoder.encode(group + "/" + key, "UTF-8"));
    }

    /**
     * Writes the value under group and key; a null value removes the entry.
     */
    public void cache(String group, String key, Object value) {
        try {
            if (value == null) {
                file(group, key).delete();
                return;
            }
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(group, key)))) {
                out.writeObject(value);
            }
        } catch (Exception e) {
            OCVLog.d("OCV - Caching Error", "Couldn't cache " + group + "/" + key + ": " + e);
        }
    }

    /**
     * Returns a new copy of the value under group and key, or null when there is none.
     */
    public Object load(String group, String key) {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file(group, key)))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    public void openLink(String url) {
        mAct.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}

/*
 * Stand-in for PictureSelector's gallery screen (not served), in place of the device's gallery: lists
 * the files of the requested kind (0 all, 1 image, 2 video, 3 audio) found on external storage (a
 * few folders deep) and in the app's external files dir, one row per file. A person ticks up to
 * maxSelectNum rows and presses OK, which returns RESULT_OK with the files as LocalMedia under
 * EXTRA_RESULT (MIME text, image size, audio/video length).
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class PictureSelectorActivity extends Activity {

    public static final String EXTRA_OPTIONS = "picture_options";
    public static final String EXTRA_RESULT = "extra_result_media";
    public static final String CHOOSE_MODE = "chooseMode";
    public static final String MAX_SELECT_NUM = "maxSelectNum";
    public static final String SELECTION_MODE = "selectionMode";

    private static final int DEPTH = 3;
    /** extension, MIME text, kind */
    private static final String[][] TYPES = {
            {"jpg", "image/jpeg", "1"}, {"jpeg", "image/jpeg", "1"}, {"png", "image/png", "1"},
            {"webp", "image/webp", "1"},
            {"mp4", "video/mp4", "2"}, {"3gp", "video/3gpp", "2"},
            {"mp3", "audio/mpeg", "3"}, {"m4a", "audio/mp4", "3"}, {"amr", "audio/amr", "3"},
            {"aac", "audio/aac", "3"}, {"wav", "audio/x-wav", "3"},
    };

    private final List<File> files = new ArrayList<>();
    private ListView listView;
    private int maxSelectNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle options = getIntent().getBundleExtra(EXTRA_OPTIONS);
        if (options == null) {
            options = new Bundle();
        }
        int chooseMode = options.getInt(CHOOSE_MODE, 0);
        maxSelectNum = options.getInt(SELECTION_MODE, 2) == 1 ? 1 : options.getInt(MAX_SELECT_NUM, 9);

        Set<File> found = new LinkedHashSet<>();
        // The library lists what the media store has indexed, but only files reached by this walk
        // appear here. With DEPTH 3, a file in Pictures/a/b under the storage root is listed and
        // one in Pictures/a/b/c is not, and folders whose names start with a dot are skipped.
        collect(Environment.getExternalStorageDirectory(), DEPTH, chooseMode, found);
        collect(getExternalFilesDir(null), DEPTH, chooseMode, found);
        files.addAll(found);
        List<String> names = new ArrayList<>();
        for (File file : files) {
            names.add(file.getName());
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(this);
        listView.setChoiceMode(maxSelectNum == 1 ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listView.getCheckedItemCount() > maxSelectNum) {
                    listView.setItemChecked(position, false);
                    Toast.makeText(PictureSelectorActivity.this, "最多选择" + maxSelectNum + "个", Toast.LENGTH_SHORT).show();
                }
            }
        });
        TextView empty = new TextView(this);
        empty.setText("没有找到文件");
        listView.setEmptyView(empty);
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithSelection();
            }
        });
        root.addView(empty, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(ok, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private void finishWithSelection() {
        ArrayList<LocalMedia> result = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            if (listView.isItemChecked(i)) {
                result.add(toMedia(files.get(i)));
            }
        }
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT, result));
        finish();
    }

    private static void collect(File dir, int depth, int chooseMode, Set<File> out) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        Arrays.sort(children);
        for (File child : children) {
            if (child.isDirectory()) {
                if (depth > 0 && !child.getName().startsWith(".")) {
                    collect(child, depth - 1, chooseMode, out);
                }
            } else {
                String[] type = typeOf(child);
                if (type != null && (chooseMode == 0 || Integer.parseInt(type[2]) == chooseMode)) {
                    out.add(child);
                }
            }
        }
    }

    private static String[] typeOf(File file) {
        String name = file.getName();
        // The kind is judged only by the text after the last dot, compared in lower case against
        // TYPES, so photo.JPG counts as image/jpeg and a name with no dot is compared whole. The
        // library instead takes MIME types from the media store.
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US);
        for (String[] type : TYPES) {
            if (type[0].equals(ext)) {
                return type;
            }
        }
        return null;
    }

    private static LocalMedia toMedia(File file) {
        String[] type = typeOf(file);
        int kind = Integer.parseInt(type[2]);
        String path = file.getAbsolutePath();
        int width = 0;
        int height = 0;
        long duration = 0;
        if (kind == 1) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, bounds);
            width = Math.max(bounds.outWidth, 0);
            height = Math.max(bounds.outHeight, 0);
        } else {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                String millis = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                if (millis != null) {
                    duration = Long.parseLong(millis);
                }
            } catch (RuntimeException e) {
                // unreadable file: length stays 0
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        }
        return new LocalMedia(path, duration, kind, type[1], width, height);
    }
}

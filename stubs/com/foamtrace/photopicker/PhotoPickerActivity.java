// Stand-in for PhotoPicker's com.foamtrace.photopicker.PhotoPickerActivity (not served by the
// registry): a grid of the device's photos, newest first, with a camera cell first when asked.
// One tap answers in single mode; in multi mode taps mark up to the maximum and "完成" answers.
// The answer is the list of paths under EXTRA_RESULT.
package com.foamtrace.photopicker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class PhotoPickerActivity extends Activity {

    public static final String EXTRA_RESULT = "select_result";
    public static final String EXTRA_SELECT_MODE = "select_mode";
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_MAX_TOTAL = "max_total";
    public static final String EXTRA_SELECTED = "default_result";

    private final ArrayList<String> photos = new ArrayList<>();
    private ArrayList<String> selected;
    private boolean multi;
    private boolean camera;
    private int max;
    private File cameraFile;
    private TextView done;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        multi = getIntent().getSerializableExtra(EXTRA_SELECT_MODE) != SelectModel.SINGLE;
        camera = getIntent().getBooleanExtra(EXTRA_SHOW_CAMERA, false);
        max = getIntent().getIntExtra(EXTRA_MAX_TOTAL, 9);
        selected = getIntent().getStringArrayListExtra(EXTRA_SELECTED);
        if (selected == null) {
            selected = new ArrayList<>();
        }
        // The whole gallery is read at once into one flat list. The library's picker also lets the
        // user switch between photo folders.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        while (cursor != null && cursor.moveToNext()) {
            photos.add(cursor.getString(0));
        }
        if (cursor != null) {
            cursor.close();
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        done = new TextView(this);
        done.setGravity(Gravity.END);
        done.setPadding(32, 32, 32, 32);
        done.setVisibility(multi ? View.VISIBLE : View.GONE);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(selected);
            }
        });
        root.addView(done);
        final GridView grid = new GridView(this);
        grid.setNumColumns(3);
        final int side = getResources().getDisplayMetrics().widthPixels / 3;
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return photos.size() + (camera ? 1 : 0);
            }

            @Override
            public Object getItem(int position) {
                return camera && position == 0 ? null : photos.get(position - (camera ? 1 : 0));
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                String path = (String) getItem(position);
                if (path == null) {
                    TextView shoot = new TextView(PhotoPickerActivity.this);
                    shoot.setText("拍照");
                    shoot.setGravity(Gravity.CENTER);
                    shoot.setBackgroundColor(Color.DKGRAY);
                    shoot.setTextColor(Color.WHITE);
                    shoot.setLayoutParams(new AbsListView.LayoutParams(side, side));
                    return shoot;
                }
                ImageView image = new ImageView(PhotoPickerActivity.this);
                image.setLayoutParams(new AbsListView.LayoutParams(side, side));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                boolean marked = selected.contains(path);
                image.setPadding(marked ? 8 : 0, marked ? 8 : 0, marked ? 8 : 0, marked ? 8 : 0);
                image.setBackgroundColor(marked ? Color.rgb(0x33, 0x99, 0xFF) : Color.TRANSPARENT);
                Glide.with(PhotoPickerActivity.this).load(new File(path)).centerCrop().into(image);
                return image;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = (String) adapter.getItem(position);
                if (path == null) {
                    shoot();
                } else if (!multi) {
                    ArrayList<String> one = new ArrayList<>();
                    one.add(path);
                    answer(one);
                } else if (selected.contains(path)) {
                    selected.remove(path);
                } else if (selected.size() >= max) {
                    Toast.makeText(PhotoPickerActivity.this, "最多选择" + max + "张", Toast.LENGTH_SHORT).show();
                } else {
                    selected.add(path);
                }
                showCount();
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        showCount();
    }

    private void showCount() {
        done.setText("完成(" + selected.size() + "/" + max + ")");
        adapter.notifyDataSetChanged();
    }

    /** The photo is written to the app's pictures folder, shared through its FileProvider. */
    private void shoot() {
        cameraFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "IMG_" + System.currentTimeMillis() + ".jpg");
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", cameraFile);
        try {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), 1);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            ArrayList<String> taken = new ArrayList<>(multi ? selected : new ArrayList<String>());
            taken.add(cameraFile.getAbsolutePath());
            answer(taken);
        }
    }

    private void answer(ArrayList<String> paths) {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, paths));
        finish();
    }
}

/*
 * Activity that loads every external image path from MediaStore into a grid, newest first. Taps
 * toggle paths in an ordered selection up to an optional limit, and done returns the selection.
 * mImagePaths is filled once in onCreate and backs the adapter by position. mSelectedPaths is
 * protected so subclasses can preload it, and the adapter reads it on every redraw to draw the
 * selected mark. Done goes through setResultSelected, which subclasses override to change the
 * result format.
 */
package com.fenlelix.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.fenlelix.imagepicker.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

/**
 * 이미지 선택 스크린 : 기기의 이미지(MediaStore)를 최신순 격자로 보여주고, 탭으로 선택/해제한다.
 * 선택수는 extra "IS_MULTI_SELECTED_MAX_NUMBER" 까지 ( 0 이면 제한없음 ), 최대수에서의 탭은 선택하지 않는다.
 * 완료 : RESULT_OK 와 Parcelable[] "TAG_IMAGE_URI" ( 선택순, 파일 경로의 Uri.parse ), 취소 : RESULT_CANCELED.
 */
public class ImagePickerActivity extends Activity {
    private static final String DEBUG_LOG = "[ImagePickerActivity]";

    /** 기기의 이미지 파일 경로 */
    private ArrayList<String> mImagePaths = new ArrayList<String>();

    /** 선택된 이미지 파일 경로 ( 선택순 ) */
    protected ArrayList<String> mSelectedPaths = new ArrayList<String>();

    /** 다중선택 최대수 ( 0 이면 제한없음 ) */
    private int mMaxNumber = 0;

    private GalleryAdapter mGalleryAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picker_main);

        mMaxNumber = getIntent().getIntExtra("IS_MULTI_SELECTED_MAX_NUMBER", 0);

        // 썸네일 로더 ( 앱에서 아직 초기화하지 않은 경우 )
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        }

        // 기기의 이미지 목록
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves the list, and so the grid, empty.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Index 0 is DATA, the only projected column.
                mImagePaths.add(cursor.getString(0));
            }
            cursor.close();
        }
        Log.d(DEBUG_LOG, "이미지 수 : " + mImagePaths.size() + " / 최대 선택수 : " + mMaxNumber);

        GridView gridView = (GridView) findViewById(R.id.gallery_grid);
        mGalleryAdapter = new GalleryAdapter();
        gridView.setAdapter(mGalleryAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = mImagePaths.get(position);
                // Selected paths are toggled. A tap on a selected cell removes it from wherever it
                // sits in the order; otherwise the path is appended if below the limit. Example:
                // with a maximum of 3 and 3 chosen, a fourth new tap does nothing, while
                // unselecting still works.
                if (mSelectedPaths.contains(path)) {
                    mSelectedPaths.remove(path);
                } else if (mMaxNumber == 0 || mSelectedPaths.size() < mMaxNumber) {
                    mSelectedPaths.add(path);
                }
                // The whole grid is redrawn so the marks match the list.
                mGalleryAdapter.notifyDataSetChanged();
            }
        });

        findViewById(R.id.action_btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The live list is passed, not a copy. The activity finishes right after.
                setResultSelected(mSelectedPaths);
                finish();
            }
        });
        findViewById(R.id.action_btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    /** 선택 결과 설정 : Parcelable[] "TAG_IMAGE_URI"
     * @param paths 선택된 이미지 파일 경로
     * */
    protected void setResultSelected(ArrayList<String> paths) {
        // Uri.parse on a plain path gives a Uri with no scheme whose path is that file path.
        Uri[] uris = new Uri[paths.size()];
        for (int i = 0; i < uris.length; i++) {
            uris[i] = Uri.parse(paths.get(i));
        }
        // The Uri[] is stored as a Parcelable[] extra, so receivers read it with
        // getParcelableArrayExtra.
        setResult(RESULT_OK, new Intent().putExtra("TAG_IMAGE_URI", uris));
    }

    /** 이미지 격자 : 썸네일, 선택된 칸은 선택 표시 */
    private class GalleryAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mImagePaths.size();
        }

        @Override
        public Object getItem(int position) {
            return mImagePaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell is reused. Both the thumbnail and the mark are reset on every call,
            // so a reused cell never shows another position's state.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.grid_item_gallery_thumbnail, parent, false);
            }
            String path = mImagePaths.get(position);
            ImageLoader.getInstance().displayImage("file://" + path, (ImageView) convertView.findViewById(R.id.thumbnail_image));
            convertView.findViewById(R.id.selected_photo).setVisibility(mSelectedPaths.contains(path) ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}

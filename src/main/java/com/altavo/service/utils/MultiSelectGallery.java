/*
 * Subclass of the image picker that preloads the caller's earlier selection. It returns plain path
 * strings under the same extra key it reads, instead of the parent's Uri array.
 */
package com.altavo.service.utils;

import android.content.Intent;
import android.os.Bundle;

import com.fenlelix.imagepicker.ui.ImagePickerActivity;

import java.util.ArrayList;

/**
 * 다중 이미지 선택 갤러리 : ImagePickerActivity 와 같은 선택 스크린.
 * 이미 선택된 파일 경로를 ArrayList&lt;String&gt; "KEY_ARRAYLIST_SELECTED_PHOTOS" 로 받고, 완료시 선택된 파일 경로를 같은 키로 돌려준다.
 */
public class MultiSelectGallery extends ImagePickerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adding these after super.onCreate still comes before the grid first draws, so their
        // cells show as selected. A missing extra leaves the selection empty. Preloaded paths are
        // not checked against the maximum count.
        ArrayList<String> selected = getIntent().getStringArrayListExtra("KEY_ARRAYLIST_SELECTED_PHOTOS");
        if (selected != null) {
            mSelectedPaths.addAll(selected);
        }
    }

    @Override
    protected void setResultSelected(ArrayList<String> paths) {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("KEY_ARRAYLIST_SELECTED_PHOTOS", paths));
    }
}

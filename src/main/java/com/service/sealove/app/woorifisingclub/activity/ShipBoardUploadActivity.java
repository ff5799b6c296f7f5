/*
 * Builds a post-writing screen for a ship board: the user picks a category, enters a title and a
 * body, and attaches up to 20 photos from the camera or a multi-select gallery, each shown as a
 * removable thumbnail row. Photo paths arrive through PictureManager callbacks or through
 * onActivityResult, collect in mSelectedPhotos, and are moved by addImage into mArrayUploadlist
 * and attachArraylist. On upload, the click handler checks the fields, rewrites photo tags in the
 * body into a semicolon-separated form, and runs UploadPost, which sends a hand-built multipart
 * request through sendPicture. A result of "1" finishes the screen through closeApp, which also
 * deletes Global.LOCAL_ROOT. Categories are fetched once at start and decide whether choosing a
 * category is required.
 */
package com.service.sealove.app.woorifisingclub.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.service.sealove.app.woorifisingclub.R;
import com.service.sealove.app.woorifisingclub.utils.Global;
import com.service.sealove.app.woorifisingclub.utils.Member;
import com.altavo.service.utils.MultiSelectGallery;
import com.altavo.service.utils.PictureManager;
import com.altavo.utils.Library.FileUtils;
import com.altavo.utils.Library.ImageResizeCalculator;
import com.altavo.utils.Library.Dialog.LayoutOpt;
import com.altavo.utils.Library.LocalMemory;
import com.altavo.utils.Library.WebUtilsVer2;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;

/**
 * The activity's fields are shared between the click handler, the delete callbacks and the
 * background upload, so changing one list usually means changing every place that indexes it in
 * parallel.
 */
public class ShipBoardUploadActivity extends AppCompatActivity {

    private Document doc;
    private DocumentBuilder docBuilder;
    private EditText[] uploadEtText;
    private ImageView[] cEditPicsViews;
    private ImageView[] uploadImgView;
    private ImageView[] cDeletePicsViews;
    private float displayWidth = 0f;//가로사이즈
    private float displayHeight = 0f;//세로사이즈
    private PictureManager mPictureManager = null;
    /**
     * Holds the file paths that sendPicture uploads, in attach order; addImage appends each path
     * and a row's delete button removes its path again by value.
     */
    private ArrayList<String> mArrayUploadlist = new ArrayList<String>();
    private ArrayList<String> prearraylist = new ArrayList<String>();
    private ArrayList<Bitmap> bmArraylist = new ArrayList<Bitmap>();
    /**
     * Photo tag strings that the body key listener and the delete callback look for in the body
     * text; the index where a tag sits is used as the index into mArrayUploadlist and bmArraylist.
     */
    private ArrayList<String> txtArraylist = new ArrayList<String>();
    private ArrayList<String> uploadTxtArraylist = new ArrayList<String>();
    private ArrayList<String> etTxtArraylist = new ArrayList<String>();
    private Button xmlBtnUpload = null;
    /**
     * Slot 0 is the title field and slot 1 is the body field; makeUi fills uploadEtText in this
     * same order, and the code reads uploadEtText[0] as title and uploadEtText[1] as body
     * throughout.
     */
    int etTextId[] = {R.id.Upload_TitleEdit, R.id.Upload_ContentEdit};
    /**
     * Set only from shipCodeCategoryArrays when a category is picked; while it stays empty, upload
     * is refused unless isUseShipCategory is false.
     */
    private String uploadCategory = "";
    private String p_mbs = "";
    private String p_mid = "";
    private String kind = "";
    private String strManufactuer = "";
    private String resizepath = "";
    private String originalpath = "";
    private String albumpath = "";
    private String prepath = "";
    private String preoriginal = "";

    private String uploadDialog = "";
    private String str = "";
    private LinearLayout Upload_Spinner_Category_layout = null;
    private int FILECHOOSER_RESULTCODE = 1004;
    Spannable span;
    /**
     * Starts as the raw body text when upload is pressed and is rewritten in place into the form
     * sendPicture posts as the contents field.
     */
    private String strContent;
    private int bitmapWidth;
    private int bitmapHeight;
    /**
     * Each of these arrays gets five slots in makeUi; the delete callback treats a non-null
     * bitmapView slot as a sign that a photo view is in use at that position.
     */
    Bitmap[] bitmapOriginal;
    Bitmap[] bitmapThumnail;
    Bitmap[] bitmapView;
    private ImageView curImgTpl;
    private int imgCnt;


    private LinearLayout imageLayout;
    private ImageView SmallGroupInputAddImages;
    private final int mc_Request_Album_Image = 0x6441;
    private final int mc_Request_Camera_Image = 0x6442;
    private final int mc_Resuest_Cutted_Image = 0x6443;
    private final int mc_Request_Album_Video = 0x0C88;
    private final int multi_select_gallery = 100;
    private String UPLOAD_FILE_NAME = "";
    /**
     * Pending photo paths waiting for addImage, kept free of duplicates by the code that fills it;
     * addImage clears it once it has placed them.
     */
    private ArrayList<String> mSelectedPhotos = new ArrayList<>();
    Bitmap bm1 = null;
    Bitmap bm2 = null;
    int st_index01 = -1;
    int st_index02 = -1;
    int st_index03 = -1;
    int st_index04 = -1;
    int st_index05 = -1;
    int et_index01 = -1;
    int et_index02 = -1;
    int et_index03 = -1;
    int et_index04 = -1;
    int et_index05 = -1;
    /**
     * Both arrays are filled with copies of the -1 values at construction, so ImageSet writes only
     * to the arrays and the separate int fields keep their own values.
     */
    int index[] = {st_index01, st_index02, st_index03, st_index04, st_index05};
    int et_index[] = {et_index01, et_index02, et_index03, et_index04, et_index05};
    /**
     * Category names and codes filled side by side from one response, so the same index gives a
     * row's display name and its key.
     */
    private String[] shipCodeCategoryArrays = null;
    private String[] shipNameCategoryArrays = null;
    private TextView Upload_Spinner_Category;
    /**
     * When the server reports that categories are not used, this turns false and the upload check
     * no longer asks for a category.
     */
    private boolean isUseShipCategory = true;//카테고리 사용
    private boolean isLoadingShipCategory = false;//카테고리 불러오기 상태
    private int tagValue = 0; // 추가된 이미지 레이아웃에 붙이는 태그 값
    /**
     * Maps each row's tag number to its photo path; its size is the count checked against the
     * 20-attachment limit.
     */
    private HashMap<Integer, String> attachArraylist = new HashMap<Integer, String>();

    /**
     * The order here matters: initSet must run before makeUi because makeUi reads the display size
     * and uses the resize calculator that initSet prepares, and the category request is started
     * last, after the category views exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ship_board_upload);

        //타이틀 바 설정
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("글쓰기");
        toolbar.setTitleTextColor(Color.parseColor("#ffffff"));
        toolbar.setBackgroundColor(Color.parseColor("#1C8BC3"));
        //업로드 버튼 설정
        xmlBtnUpload = (Button) toolbar.findViewById(R.id.booked);
        xmlBtnUpload.setBackgroundResource(R.drawable.selector_btn_img_upload);
        xmlBtnUpload.setOnClickListener(mOnClickEvent);

        setSupportActionBar(toolbar);


        initSet();
        makeUi();
        // Each picture callback appends paths not already pending and then calls addImage, which
        // turns them into thumbnail rows.
        mPictureManager = new PictureManager(this);
        mPictureManager.setOnCallBackReturnPictureManager(new PictureManager.CallBackReturnPictureManager() {
            @Override
            public void onSelectedPicture(Uri uri, String linkurl) {
                Log.d("SeaLove", "[onSelectedPicture] 단일 : " + uri);
                // The URI's path, not the URI string, is what is stored, so later code uses plain
                // file paths.
                if (!mSelectedPhotos.contains(uri.getPath())) {
                    mSelectedPhotos.add(uri.getPath());
                }
                addImage();

            }

            @Override
            public void onSelectedPicture(Uri[] uris, String linkurl) {
                Log.d("SeaLove", "[onSelectedPicture] 다중 : " + uris.length);
                if (uris.length > 0) {
                    for (Uri uri : uris) {
                        Log.d("SeaLove", "image : " + uri.getPath());
                        if (!mSelectedPhotos.contains(uri.getPath())) {
                            mSelectedPhotos.add(uri.getPath());
                        }
                    }
                }
                addImage();
            }

            @Override
            public void onCancelSelected() {
                Toast.makeText(ShipBoardUploadActivity.this, "선택한 파일이 없습니다.", Toast.LENGTH_SHORT).show();

            }
        });
        // Starts the network request for ship categories; until it completes the category arrays
        // stay null.
        setRequestCategory();
    }


    /**
     * Prepares shared helpers once: it creates the resize calculator and local storage only when
     * none exists yet, reads the stored display size, and initialises the global ImageLoader used
     * for thumbnails.
     */
    public void initSet() {

        if (ImageResizeCalculator.use() == null) {
            ImageResizeCalculator.create(this, ImageResizeCalculator.ImageResizeCalculator_MODE.RELEASE);
        }
        if (LocalMemory.getInstance() == null) {
            LocalMemory.create(this);
        }

        // The stored display values are text; if either is not a number, Float.parseFloat throws
        // and onCreate fails.
        displayHeight = Float.parseFloat(LocalMemory.getInstance().sync().call("display.height"));//세로길이 저장
        displayWidth = Float.parseFloat(LocalMemory.getInstance().sync().call("display.width"));//가로길이 저장
        try {
            // On a parser configuration failure the trace is printed and docBuilder stays null.
            docBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }
        // Thread priority works out to 3 (NORM_PRIORITY 5 minus 2); LIFO order loads the most
        // recently requested thumbnails first, with a 2 MB memory cache and MD5-named disk cache
        // files.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .memoryCacheSize(2 * 1024 * 1024) // 2 Mb
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);

    }


    /**
     * Looks up the input views, wires them to the shared click handler, gives the body field a
     * delete-key listener that keeps photo tags in sync, and sizes the upload button from the
     * screen width.
     */
    public void makeUi() {
        SmallGroupInputAddImages = (ImageView) findViewById(R.id.add_images);
        SmallGroupInputAddImages.setOnClickListener(mOnClickEvent);

        // Exactly two fields are looked up, matching the two ids in etTextId.
        uploadEtText = new EditText[2];
        for (int i = 0; i < 2; i++) {                     // 인(editText String id 값) id 값 가져오기
            uploadEtText[i] = (EditText) findViewById(etTextId[i]);
        }

        Upload_Spinner_Category_layout = (LinearLayout) findViewById(R.id.Upload_Spinner_Category_layout);
        Upload_Spinner_Category_layout.setOnClickListener(mOnClickEvent);
        Upload_Spinner_Category = (TextView) findViewById(R.id.Upload_Spinner_Category);
        Upload_Spinner_Category.setOnClickListener(mOnClickEvent);


        bitmapOriginal = new Bitmap[5];
        bitmapThumnail = new Bitmap[5];
        bitmapView = new Bitmap[5];

        imageLayout = (LinearLayout) findViewById(R.id.images_layouts);

        // The listener returns false, so the key event is never consumed and the field still
        // handles the delete itself; since the action is not checked, the body runs for both key
        // down and key up.
        uploadEtText[1].setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    uploadEtText[1].getSelectionStart();
                    boolean deletePass = true;
                    if (deletePass) {
                        for (int i = 0; i < txtArraylist.size(); i++) {
                            // A tag counts as broken when its full text no longer appears anywhere
                            // in the body.
                            if (!uploadEtText[1].getText().toString().contains(txtArraylist.get(i))) {
                                String indexName = txtArraylist.get(i).toString();
                                // Character 3 of a tag such as "<사진1>" is its digit, so "1" is
                                // taken here and used to remove the leftover "<사진1" fragment.
                                String indexNumber = indexName.substring(3, 4);
                                txtArraylist.remove(i);
                                uploadEtText[1].setText(uploadEtText[1].getText().toString().replace("<사진" + indexNumber, ""));
                                uploadEtText[1].setSelection(uploadEtText[1].length());

                                // Resets the index slots that belong to this tag name.
                                ImageSet(indexName);

                                // The same position i is removed from the tag list, the path list
                                // and the bitmap list, which keeps the three lists aligned.
                                mArrayUploadlist.remove(i);
                                bmArraylist.remove(i);
                                // Clears image views from the second-to-last slot down to the new
                                // list length, then the next loop redraws the remaining bitmaps
                                // from slot 0 so they close the gap.
                                for (int j = uploadImgView.length - 2; j > mArrayUploadlist.size() - 1; j--) {
                                    uploadImgView[j].setImageBitmap(null);
                                    cDeletePicsViews[j].setVisibility(View.INVISIBLE);


                                    if (mArrayUploadlist.size() == 0) {
                                        bitmapView[0] = null;
                                    } else {
                                        bitmapView[mArrayUploadlist.size()] = null;
                                    }
                                }
                                for (int j = 0; j < mArrayUploadlist.size(); j++) {
                                    if (mArrayUploadlist.size() != 0) {
                                        uploadImgView[j].setImageBitmap(bmArraylist.get(j));
                                    }
                                }
                            }
                        }

                    }
                }
                return false;
            }
        });


        float w = displayWidth;
        float h = displayHeight;

        float DEFAULT_marginX = h * 0.010835f;
        float DEFAULT_marginY = h * 0.021670f;

        float DEFAULT_exMarginX = w * 0.023148f;
        float DEFAULT_exMarginY = w * 0.027777f;

        float inbtnX = w * 0.046296f;
        float inbtnY = w * 0.071296f;


        // The upload button is sized from its btn_upload_down image with a resizing percent of 20
        // against the screen width w, and the result is applied through LayoutOpt.
        ImageResizeCalculator.ImageResizeCalculator_RESULT cal = ImageResizeCalculator.use()
                .setResourcesId(R.mipmap.btn_upload_down)
                .setParentDirection(ImageResizeCalculator.ImageResizeCalculator_DIRECTION.HORIZONTAL)
                .setParentSize(w)
                .setResizingPercent(20f)
                .calculatorResult();

        LayoutOpt.use()
                .setTarget(xmlBtnUpload)
                .setSize(cal.resizingWidth, cal.resizingHeight);


    }

    /**
     * Request 10101 is the gallery launched from the album choice; every other request code is
     * handed to PictureManager, which then answers through the callbacks set in onCreate.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10101) {
            if (resultCode == RESULT_OK) {
                // The gallery returns its choice under the same key that the album branch used
                // when starting it.
                ArrayList<String> result = data.getStringArrayListExtra("KEY_ARRAYLIST_SELECTED_PHOTOS");
                // The gallery result replaces any pending paths rather than adding to them;
                // duplicates inside the result are skipped.
                mSelectedPhotos.clear();
                if (result != null) {
                    Iterator<String> iterator = result.iterator();
                    while (iterator.hasNext()) {
                        String path = iterator.next();
                        if (!mSelectedPhotos.contains(path)) {
                            mSelectedPhotos.add(path);
                        }
                    }
                    addImage();

                }
            }
        } else {
            // Covers the camera path and anything else PictureManager started, as long as it has
            // been created.
            if (mPictureManager != null) {
                mPictureManager.resultData(requestCode, resultCode, data);
            }
        }
    }

    /**
     * 메인에서 사용자의 입력을 처리할 클릭 이벤트 영역
     */
    View.OnClickListener mOnClickEvent = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Dispatches by view id: both category views open the same picker, the toolbar button
            // validates and uploads, and the add-images view opens the photo source menu.
            switch (v.getId()) {

                case R.id.Upload_Spinner_Category_layout:
                    openCategory();
                    break;
                case R.id.Upload_Spinner_Category:
                    openCategory();
                    break;
                case R.id.booked:
                    strContent = uploadEtText[1].getText().toString();
                    // Checks run in a fixed order, category then body then title, and only the
                    // first failing one shows its message.
                    if (uploadCategory.length() < 1 && isUseShipCategory) {
                        Toast.makeText(ShipBoardUploadActivity.this, "카테고리를 선택해주세요", Toast.LENGTH_SHORT).show();
                    } else if (strContent.trim().length() < 1) {
                        Toast.makeText(ShipBoardUploadActivity.this, "본문내용을 입력해주세요", Toast.LENGTH_SHORT).show();
                    } else if (uploadEtText[0].getText().toString().trim().length() < 1) {
                        Toast.makeText(ShipBoardUploadActivity.this, "제목을 입력해주세요", Toast.LENGTH_SHORT).show();
                    } else {



                        // Only tags numbered 0 up to the photo count minus one become "<img>";
                        // with two photos "<사진0>" and "<사진1>" are rewritten and any higher number
                        // stays as text.
                        for (int j = 0; j < mArrayUploadlist.size(); j++) {
                            strContent = strContent.replace("<사진" + j + ">", "<img>");
                        }
                        // Both angle brackets become ';' and doubled separators are collapsed, so
                        // "a<img><img>b" turns into "a;img;;img;b" and then "a;img;img;b".
                        strContent = strContent.replace("<", ";");
                        strContent = strContent.replace(">", ";");
                        strContent = strContent.replaceAll(";;", ";");
                        // The body was already checked to be non-blank, so at least one character
                        // is present for this first-character check.
                        if (strContent.substring(0, 1).equals(";")) {
                            strContent = strContent.substring(1, strContent.length());
                        }
                        // A leading and a trailing ';' are dropped: ";img;" becomes "img".
                        if ((strContent.substring((strContent.length() - 1), (strContent.length()))).equals(";")) {
                            strContent = strContent.substring(0, (strContent.length() - 1));
                        }

                        // Without a photo only the dialog shows and nothing is sent.
                        if (mArrayUploadlist.size() == 0 || mArrayUploadlist == null) {
                            new AlertDialog.Builder(ShipBoardUploadActivity.this).setMessage("등록된 사진이 없습니다. 사진을 등록해 주세요").setPositiveButton("확인", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    uploadTxtArraylist.clear();
                                }
                            }).show();

                        } else {
                            // The array argument is not read by UploadPost; it sends
                            // mArrayUploadlist.
                            new UploadPost().execute(new String[]{""});
                        }
                    }
                    break;
                case R.id.add_images:
                    // The limit is checked against rows already attached; addImage checks it again
                    // for each new path.
                    if (attachArraylist.size() >= 20) {
                        Toast.makeText(ShipBoardUploadActivity.this, "첨부파일 개수는 최대 20개입니다", Toast.LENGTH_SHORT).show();
                    } else {
                        mPictureManager.setCallBackLinkUrl("");
                        mPictureManager.setCallBackUniquekey("");
                        // The gallery selection cap is set to 20, the same number addImage
                        // enforces in total.
                        mPictureManager.setGalleryMultiSelectedMaxNumber(20);
                        String[] str = new String[]{"카메라", "앨범"};
                        new AlertDialog.Builder(ShipBoardUploadActivity.this).setItems(str, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                switch (which) {
                                    case 0:
                                        //카메라
                                        mPictureManager.callSelectedCamera();
                                        break;
                                    case 1:
                                        //앨범
                                    {
                                        // This local list shadows the field, so the gallery always
                                        // starts with an empty preselection.
                                        ArrayList<String> mSelectedPhotos = new ArrayList<String>();
                                        Intent i = new Intent(ShipBoardUploadActivity.this, MultiSelectGallery.class);
                                        i.putExtra("KEY_ARRAYLIST_SELECTED_PHOTOS", mSelectedPhotos);
                                        // Request code 10101 must match the check in
                                        // onActivityResult, or the result is sent to
                                        // PictureManager instead.
                                        ShipBoardUploadActivity.this.startActivityForResult(i, 10101);
                                    }
                                    break;
                                }

                            }
                        }).setPositiveButton("취소", null).show();

                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Leaving with back goes through closeApp, so the local working folder is removed as on a
     * successful upload.
     */
    @Override
    public void onBackPressed() {
        closeApp();

    }

    public void closeApp() {
        // Deletes the whole Global.LOCAL_ROOT folder before closing; both the back path and the
        // upload success path rely on this step.
        FileUtils.deleteFileDir(Global.LOCAL_ROOT);
        finish();
    }

    /**
     * For each pending path, while fewer than 20 are attached, inflates a row, loads its
     * thumbnail, and records the path in mArrayUploadlist and in attachArraylist under a fresh tag.
     * The pending list is cleared at the end.
     */
    public void addImage() {
        // The limit is checked on every pass, so with 18 rows attached and 5 photos pending only 2
        // are added and the other 3 are lost when the pending list is cleared.
        for (int i = 0; i < mSelectedPhotos.size() && attachArraylist.size() < 20; i++) {

            Log.d("sealove", "mSelectedPhotos path :: " + mSelectedPhotos.get(i));
            final String CropedPath = mSelectedPhotos.get(i);
            final LinearLayout linear = (LinearLayout) this.getLayoutInflater().inflate(R.layout.select_imageview_row, null);
            // tagValue only ever increases, so tags are not reused: after adding 0, 1 and 2 and
            // deleting 1, the next row gets tag 3.
            linear.setTag(tagValue);
            final ImageView iv = (ImageView) linear.findViewById(R.id.add_images);

            final ImageButton deleteBtn = (ImageButton) linear.findViewById(R.id.delete_image);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Thumbnails load asynchronously through the shared ImageLoader; the listener fades
            // each image in the first time its URI is shown.
            ImageLoader.getInstance().displayImage("file:///" + CropedPath, iv, animateFirstListener);


            deleteBtn.setOnClickListener(new View.OnClickListener() {

                // Read once when the listener is created, right after setTag, so it holds this
                // row's own tag number.
                final int position = (Integer) linear.getTag();

                @Override
                public void onClick(View v) {

                    // Removes by Integer key from the map (other rows keep their keys) and the
                    // row's path from the upload list.
                    attachArraylist.remove(position);
                    mArrayUploadlist.remove(CropedPath);
                    imageLayout.removeView(linear);

                    // Removing a row brings the add button back whenever the count falls under 20.
                    if (attachArraylist.size() < 20) {
                        SmallGroupInputAddImages.setVisibility(View.VISIBLE);
                    }
                    uploadEtText[1].getText().toString();
                    final View finalView = v;
                    // This block runs only after uploadImgView has been assigned; it strips the
                    // photo's tag from the body and compacts the image lists.
                    if (uploadImgView != null) {
                        runOnUiThread(new Runnable() {


                            public void run() {
                                int position = (Integer) finalView.getTag();
                                // The delete button's own tag picks both the tag text and the list
                                // positions used below.
                                String indexName = txtArraylist.get(position).toString();

                                // For position p, each branch makes the same replacement; the
                                // chain only checks whether any bitmapView slot from p up to 4 is
                                // set, and if all are null the body text is left as it is.
                                if (position == 0) {
                                    if (bitmapView[0] != null) {

                                        uploadEtText[1].setText(uploadEtText[1].getText().toString().replace(indexName, ""));


                                    } else if (bitmapView[1] != null) {

                                        uploadEtText[1].setText(uploadEtText[1].getText().toString().replace(indexName, ""));
                                    } else if (bitmapView[2] != null) {
                                        uploadEtText[1].setText(uploadEtText[1].getText().toString().replace(indexName, ""));

                                    } else if (bitmapView[3] != null) {
                                        uploadEtText[1].setText(uploadEtText[1].getText().toString().replace(indexName, ""));

                                    } else if (bitmapView[4] != null) {
                                        uploadEtText[1].setText(uploadEtText[1].getText().toString().replace(indexName, ""));

                                    }
                                    ImageSet(indexName);
                                } else if (position == 1) {
                                    if (bitmapView[1] != null) {
                                        uploadEtText[1].setText(uploadEtText[1].getText().toString().replace(indexName, ""));
                                    } else if (bitmapView[2] != null) {
                                        uploadEtText[1].setText(uploadEtText[1].getText().toString().replace(indexName, ""));
                                    } else if (bitmapView[3] != null) {
                                        uploadEtText[1].setText(uploadEtText[1].getText().toString().replace(indexName, ""));
                                    } else if (bitmapView[4] != null) {
                                        uploadEtText[1].setText(uploadEtText[1].getText().toString().replace(indexName, ""));
                                    }
                                    ImageSet(indexName);
                                } else if (position == 2) {
                                    if (bitmapView[2] != null) {
                                        uploadEtText[1].setText(uploadEtText[1].getText().toString().replace(indexName, ""));
                                    } else if (bitmapView[3] != null) {
                                        uploadEtText[1].setText(uploadEtText[1].getText().toString().replace(indexName, ""));
                                    } else if (bitmapView[4] != null) {
                                        uploadEtText[1].setText(uploadEtText[1].getText().toString().replace(indexName, ""));
                                    }
                                    ImageSet(indexName);
                                } else if (position == 3) {
                                    if (bitmapView[3] != null) {
                                        uploadEtText[1].setText(uploadEtText[1].getText().toString().replace(indexName, ""));
                                    } else if (bitmapView[4] != null) {
                                        uploadEtText[1].setText(uploadEtText[1].getText().toString().replace(indexName, ""));
                                    }
                                    ImageSet(indexName);
                                } else if (position == 4) {
                                    if (bitmapView[4] != null) {
                                        uploadEtText[1].setText(uploadEtText[1].getText().toString().replace(indexName, ""));
                                    }
                                    ImageSet(indexName);
                                }


                                // Removing the same position from the tag, path and bitmap lists
                                // keeps them aligned, as in the delete-key listener.
                                txtArraylist.remove(position);
                                uploadEtText[1].setSelection(uploadEtText[1].length());

                                mArrayUploadlist.remove(position);
                                bmArraylist.remove(position);
                                // Clears views above the new count and then redraws the remaining
                                // bitmaps from slot 0, the same compaction the delete-key listener
                                // does.
                                for (int i = uploadImgView.length - 2; i > mArrayUploadlist.size() - 1; i--) {
                                    uploadImgView[i].setImageBitmap(null);
                                    cDeletePicsViews[i].setVisibility(View.INVISIBLE);


                                    if (mArrayUploadlist.size() == 0) {
                                        bitmapView[0] = null;
                                    } else {
                                        bitmapView[mArrayUploadlist.size()] = null;
                                    }
                                }
                                for (int i = 0; i < mArrayUploadlist.size(); i++) {


                                    if (mArrayUploadlist.size() != 0) {

                                        Log.d("bmArraylist", "" + bmArraylist.get(i));
                                        uploadImgView[i].setImageBitmap(bmArraylist.get(i));
                                    }

                                }

                            }
                        });


                    }

                }

            });

            this.imageLayout.addView(linear);
            // The path is recorded only after the row is in the layout, and it is also stored in
            // the map under the tag its delete button captured.
            mArrayUploadlist.add(CropedPath);

            attachArraylist.put(tagValue, CropedPath);
            tagValue++;

            // Hides the add button once 20 rows exist, so the user cannot open the source menu
            // again until one is deleted.
            if (attachArraylist.size() >= 20) {
                SmallGroupInputAddImages.setVisibility(View.INVISIBLE);

            } else {
                SmallGroupInputAddImages.setVisibility(View.VISIBLE);
            }


        }
        // Clears pending paths, including any skipped by the limit, so the next callback starts
        // from an empty list.
        mSelectedPhotos.clear();
    }


    /**
     * Shows the fetched category names and, on a pick, shows the name and stores the matching code
     * at the same index as uploadCategory.
     */
    private void openCategory() {
        // While the loading flag is set the picker is not opened and a wait message is shown
        // instead.
        if (isLoadingShipCategory) {
            Toast.makeText(this, "카테고리를 불러오는 중입니다.\n잠시만 기다려 주세요.", Toast.LENGTH_SHORT).show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("카테고리선택");
            builder.setItems(shipNameCategoryArrays, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Upload_Spinner_Category.setText(shipNameCategoryArrays[which]);
                    // Name and code come from parallel arrays, so the index chosen in the dialog
                    // selects both.
                    uploadCategory = shipCodeCategoryArrays[which];
                    dialog.dismiss();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * Posts a request to the category URL and sets the screen up from the JSON answer: a list of
     * categories, no categories, or an error message.
     */
    private void setRequestCategory() {
        new WebUtilsVer2(this)
                .enableForceExcuteIsRunning()
                .enablePrintLog()
                .enableProtocalPOST()
                .setReqeustCommentStr("카테고리 정보 가져오기")
                .setReqeustUrlStr(Global.URL_ROOT + Global.URL_AJAX_SHIP_CATEGORY)
                .setOnCallBackReturnResult(new WebUtilsVer2.CallBackReturnResult() {
                    @Override
                    public ProgressDialog catchLoadingAlertCustomOption(ProgressDialog progressDialog) {
                        return null;
                    }

                    @Override
                    public void isRunning() {

                    }

                    @Override
                    public void init(String[] s) {

                    }

                    // No extra request parameters are added; the exchange parameter is returned
                    // unchanged.
                    @Override
                    public WebUtilsVer2.ExchangeParameter ready(String[] s, WebUtilsVer2.ExchangeParameter exchangeParameter) {
                        return exchangeParameter;
                    }

                    @Override
                    public boolean readyComplete() {
                        return true;
                    }

                    // The response carries "result" and "data"; any parse failure, such as a
                    // missing key, falls to the catch block and shows the same network message as
                    // a server error.
                    @Override
                    public void complete(String[] s, String s1) {
                        //{"result": "1","data": []}
                        try {
                            JSONObject obj = new JSONObject(s1);
                            Log.d("SeaLove", obj.toString());
                            String result = obj.getString("result");
                            // Result "1" means categories are used: each data row's bca_name and
                            // bca_key go to the same index, so three rows give arrays of length 3.
                            if (result.equals("1")) {
                                Log.d("SeaLove", "카테고리 사용함.");
                                JSONArray arrData = obj.getJSONArray("data");
                                int maxCount = arrData.length();

                                shipNameCategoryArrays = new String[maxCount];
                                shipCodeCategoryArrays = new String[maxCount];

                                for (int i = 0; i < arrData.length(); i++) {
                                    JSONObject row = arrData.getJSONObject(i);
                                    String bca_key = row.getString("bca_key");
                                    String bca_name = row.getString("bca_name");
                                    shipNameCategoryArrays[i] = bca_name;
                                    shipCodeCategoryArrays[i] = bca_key;
                                }
                                Upload_Spinner_Category_layout.setVisibility(View.VISIBLE);
                            } else if (result.equals("2")) {
                                Log.d("SeaLove", "카테고리 사용안함.");
                                isUseShipCategory = false;
                                Upload_Spinner_Category_layout.setVisibility(View.GONE);
                            } else {
                                Log.d("SeaLove", "등록실패");
                                new AlertDialog.Builder(ShipBoardUploadActivity.this).setMessage("인터넷 환경을 확인해주세요.").setPositiveButton("확인", null).show();
                            }
                        } catch (Exception e) {
                            Log.d("SeaLove", "error json parse");
                            new AlertDialog.Builder(ShipBoardUploadActivity.this).setMessage("인터넷 환경을 확인해주세요.").setPositiveButton("확인", null).show();
                        }
                    }

                    // Transport failures show the same message as a bad response and leave the
                    // category arrays unset.
                    @Override
                    public void error(int i, String s) {
                        Log.d("SeaLove", s);
                        new AlertDialog.Builder(ShipBoardUploadActivity.this).setMessage("인터넷 환경을 확인해주세요.").setPositiveButton("확인", null).show();
                    }
                })
                .request();
    }


    /**
     * Maps a tag name "<사진1>" to "<사진5>" onto array slots 0 to 4 and resets both index arrays
     * there to -1; any other name changes nothing.
     */
    public void ImageSet(String indexName) {
        if (indexName.equals("<사진1>")) {
            index[0] = -1;
            et_index[0] = -1;
        } else if (indexName.equals("<사진2>")) {
            index[1] = -1;
            et_index[1] = -1;
        } else if (indexName.equals("<사진3>")) {
            index[2] = -1;
            et_index[2] = -1;
        } else if (indexName.equals("<사진4>")) {
            index[3] = -1;
            et_index[3] = -1;
        } else if (indexName.equals("<사진5>")) {
            index[4] = -1;
            et_index[4] = -1;
        }
    }

    /**
     * 글 정보와 사진을 multipart/form-data로 전송하고 응답 문자열을 돌려준다.
     */

    private String sendPicture(ArrayList<String> photoList) throws IOException {
        // Stays empty unless the whole request and response read succeed; an empty string makes
        // UploadPost's JSON parse fail and report an error.
        String value = "";
        try {
            URL url = new URL(Global.URL_ROOT + Global.URL_PAGE_UPLOAD_SHIP_BOARD_WRITE);
            // Every part below is opened with CRLF, "--", this boundary and CRLF, and the body
            // ends with the boundary followed by "--", which is the multipart/form-data framing
            // the Content-Type header announces.
            String boundary = "abcdefghijklmnfewqgfxvbdf";

            DataOutputStream request;
            URLConnection con = url.openConnection();
            con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            // Enabling output makes the connection send a request body; for an HTTP URL this turns
            // the request into a POST.
            con.setDoOutput(true);
            request = new DataOutputStream(con.getOutputStream());

            // 제목
            request.writeBytes("\r\n--" + boundary + "\r\n");
            request.writeBytes("Content-Disposition: form-data; name=\"title\"" + "\r\n\r\n");
            request.write(uploadEtText[0].getText().toString().getBytes("utf-8"));
            // 본문내용
            request.writeBytes("\r\n--" + boundary + "\r\n");
            request.writeBytes("Content-Disposition: form-data; name=\"contents\"" + "\r\n\r\n");
            // The contents part sends the rewritten body from the click handler, not the raw field
            // text.
            request.write(strContent.getBytes("utf-8"));
            // 회원번호
            request.writeBytes("\r\n--" + boundary + "\r\n");
            request.writeBytes("Content-Disposition: form-data; name=\"mem_id\"" + "\r\n\r\n");
            // Member number and member id come from Member's login fields; their toString is
            // called directly, so both must be set before an upload.
            request.write(Member.LOGIN_MID.toString().getBytes("utf-8"));
            // 회원아이디
            request.writeBytes("\r\n--" + boundary + "\r\n");
            request.writeBytes("Content-Disposition: form-data; name=\"mem_userid\"" + "\r\n\r\n");
            request.write(Member.LOGIN_ID.toString().getBytes("utf-8"));
            // 선박구분(카테고리)
            request.writeBytes("\r\n--" + boundary + "\r\n");
            request.writeBytes("Content-Disposition: form-data; name=\"post_category\"" + "\r\n\r\n");
            request.write(uploadCategory.getBytes("utf-8"));

            Log.d("sealove", "photoList.size :: 이미지리스트 :: " + photoList.size());
            Log.d("sealove", "uploadEtText :: 제목 :: " + uploadEtText[0].getText().toString());
            Log.d("sealove", "strContent :: 본문내용 :: " + strContent);
            Log.d("sealove", "LOGIN_MEMID :: 회원번호 :: " + Member.LOGIN_MID);
            Log.d("sealove", "LOGIN_ID :: 아이디 :: " + Member.LOGIN_ID);
            Log.d("sealove", "uploadCategory :: 선박구분카테고리 :: " + uploadCategory);

            FileInputStream fis;

            int bytesRead, bytesAvailable, bufferSize;
            byte[] buffer;
            int maxBuffer = 1024;

            // Every photo is sent as a separate part under the same field name "images[]" with the
            // file name "image.jpg", in the order of the path list.
            for (int i = 0; i < photoList.size(); i++) {
                // The stream is opened before the try, so a missing file throws straight to the
                // outer catch and the method returns an empty string.
                fis = new FileInputStream(photoList.get(i));
                request.writeBytes("\r\n--" + boundary + "\r\n");
                request.writeBytes("Content-Disposition: form-data; name=\"images[]\"; filename=\"image.jpg\"" + "\r\n");
                request.writeBytes("Content-Type: application/octet-stream" + "\r\n\r\n");
                try {
                    if (fis != null) {
                        // Chunk sizes follow available() capped at 1024 bytes: a 2500-byte file is
                        // read as 1024, 1024 and 452 bytes, then a zero-length read returns 0 and
                        // ends the loop.
                        bytesAvailable = fis.available();
                        bufferSize = Math.min(bytesAvailable, maxBuffer);
                        buffer = new byte[bufferSize];

                        bytesRead = fis.read(buffer, 0, bufferSize);

                        // Each chunk is written to the connection's output stream through a new
                        // DataOutputStream wrapper, using bufferSize as the length.
                        while (bytesRead > 0) {
                            DataOutputStream dataWrite = new DataOutputStream(con.getOutputStream());
                            dataWrite.write(buffer, 0, bufferSize);
                            bytesAvailable = fis.available();
                            bufferSize = Math.min(bytesAvailable, maxBuffer);

                            bytesRead = fis.read(buffer, 0, bufferSize);
                        }
                    }
                } finally {
                    fis.close();
                }
            }

            // The closing boundary ends the multipart body and flush pushes it out before the
            // response is read.
            request.writeBytes("\r\n--" + boundary + "--\r\n");
            request.flush();

            // Get Response
            BufferedReader rd = new BufferedReader(new InputStreamReader(con.getInputStream(), "utf-8"));
            String line;
            StringBuilder response = new StringBuilder();
            while ((line = rd.readLine()) != null) {
                response.append(line);
            }
            rd.close();
            request.close();

            try {
                Log.d("sealove result :: ", response.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

            value = response.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }


    /**
     * Shows a blocking progress dialog, sends the post off the main thread, then reads the server
     * result on the main thread to either close the screen or show an error.
     */
    class UploadPost extends AsyncTask<String, Void, String> {

        private ProgressDialog progressDialog = null;

        @Override
        protected void onPreExecute() {
            // The dialog cannot be cancelled, so the user waits until onPostExecute dismisses it.
            progressDialog = new ProgressDialog(ShipBoardUploadActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("잠시만 기다려 주세요.");
            progressDialog.show();

        }

        //백그라운드작업
        @Override
        protected String doInBackground(String... urls) {
            String results = "";
            try {
                // Sends the current upload list as it is at this moment; any change to it during
                // the upload is not guarded.
                results = sendPicture(mArrayUploadlist);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return results;
        }

        //백그라운드작업이 끝나고 실행되는 부분
        @Override
        protected void onPostExecute(String results) {

            //doinBackground에서 리턴한 값을 전달 받아서 작업하는부분
            Log.d("sealove result", "[onPostExecute] " + results);
            progressDialog.dismiss();
            String ret = "";
            try {
                // A response that is not JSON, or that lacks "result", leaves ret empty and so
                // takes the error branch.
                JSONObject obj = new JSONObject(results);
                ret = obj.getString("result");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Only "1" counts as success: the caller gets RESULT_OK and the screen closes through
            // closeApp; any other value keeps the screen open so the user can try again.
            if (ret.equals("1")) {
                Intent intent = new Intent();

                setResult(RESULT_OK, intent);
                closeApp();
            } else {
                Toast.makeText(getApplicationContext(), "글쓰기 오류입니다 잠시 후 다시 시도해주세요", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * One shared listener instance is used for every thumbnail that addImage loads.
     */
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    /**
     * Fades an image in for 500 ms only the first time its URI finishes loading; later loads of
     * the same URI are shown without animation.
     */
    static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Static and synchronized, so every listener instance shares the record and loader threads
         * can add to it safely.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // A null bitmap means a failed load, so that URI is not recorded and will fade in
                // if it loads later.
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

}

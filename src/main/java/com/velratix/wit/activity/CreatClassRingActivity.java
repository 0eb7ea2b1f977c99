/*
 * Composes a class-ring post from text, a grid of photos or videos, a set of target classes and an
 * allow-comment switch. Media come from the camera screen (request 2020) or the picture picker
 * (request 19), and a permission request with code 33 comes before the camera when needed. The
 * class list is fetched once in initListener, and the first valid class starts checked. Publishing
 * runs submit, which joins the checked class ids and then either posts the text at once or uploads
 * every grid item. Each upload success adds to uploadedFiles, and submitIfAllUploaded posts when
 * that count equals the grid size.
 */
package com.velratix.wit.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velratix.wit.R;
import com.velratix.wit.adapter.FullyGridLayoutManager;
import com.velratix.wit.adapter.LocalMediaAdapter;
import com.velratix.wit.adapter.SelectClassAdapter;
import com.velratix.wit.callback.DialogCallback;
import com.velratix.wit.entity.CreateClassRingAttaArrayEntity;
import com.velratix.wit.entity.CreateClassRingEntity;
import com.velratix.wit.entity.GetClassEntity;
import com.velratix.wit.entity.UploadFileEntity;
import com.velratix.wit.holder.ItemViewHolder;
import com.velratix.wit.libs.GlideEngine;
import com.velratix.wit.mvp.classapi.ClassInfoApi;
import com.velratix.wit.mvp.classapi.ClassRingApi;
import com.velratix.wit.mvp.classpresenter.CreateClassRingPresenter;
import com.velratix.wit.mvp.classpresenter.GetClassPresenter;
import com.velratix.wit.mvp.classview.CreateClassRingView;
import com.velratix.wit.mvp.classview.GetClassView;
import com.velratix.wit.mvp.image.ImagePathUtils;
import com.velratix.wit.mvp.picture.PictureSelectHelper;
import com.velratix.wit.mvp.upload.presenter.UploadFilePresenter;
import com.velratix.wit.mvp.upload.view.UploadFileView;
import com.velratix.wit.mvp.websocket.viewutils.FaceEntityUtils;
import com.velratix.wit.util.KeyboardUtils;
import com.velratix.wit.util.NetworkUtils;
import com.velratix.wit.e.file.FileTypeUtils;
import com.velratix.wit.e.image.ImageUtils;
import com.velratix.wit.e.permission.PermissionChecker;
import com.velratix.wit.e.video.VideoSizeUtils;
import com.velratix.wit.view.MultiListView;
import com.velratix.wit.view.dialog.ActivityLoading;
import com.velratix.wit.view.dialog.MessageDialogs;
import com.velratix.wit.view.popup.ShootSelectPopup;
import com.hjq.permissions.f;
import com.ljy.devring.e.b.b;
import com.ljy.devring.e.e;
import com.ljy.devring.http.support.throwable.HttpThrowable;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.luck.picture.lib.tools.ScreenUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/***
 * 发表班级圈
 */
public class CreatClassRingActivity extends BaseNotEventBusRootActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, CreateClassRingView, GetClassView, UploadFileView {

    /**
     * context and activity both hold this screen so the anonymous callbacks below can use it.
     */
    private Context context;
    private Activity activity;
    private EditText contentEdit;
    private CheckBox commentBox;
    private RecyclerView recyclerView;
    // 图片列表
    private List<LocalMedia> selectedMedia = new ArrayList<>();
    // 图片适配器
    private LocalMediaAdapter mediaAdapter;

    /**
     * Holds the results of this attempt's uploads in arrival order. It is cleared on any upload
     * error and set to null in onDestroy.
     */
    private List<UploadFileEntity> uploadedFiles;

    // 文件上传
    private UploadFilePresenter uploadPresenter;

    // 发表按钮
    private View createButton;
    private CheckBox selectAllBox;

    // 图片添加回调
    private LocalMediaAdapter.OnAddClickListener mediaListener = new LocalMediaAdapter.OnAddClickListener() {
        // 添加图片
        @Override
        public void onAdd() {
            // The popup is anchored to the publish button, and its callback flag picks the source:
            // true opens the camera, false opens the album.
            KeyboardUtils.hideKeyboard(activity);
            shootPopup.show(createButton, new DialogCallback() {
                @Override
                public void onConfirm(boolean flag) {
                    super.onConfirm(flag);
                    if (flag) {
                        if (PermissionChecker.hasPermissions(context, BasePermissionWebViewActivity.CAMERA_AUDIO_PERMISSIONS)) {
                            openCamera();
                        } else {
                            // Request code 33 is answered in onRequestPermissionsResult, which
                            // opens the camera only when nothing was denied.
                            PermissionChecker.requestPermissions(activity, BasePermissionWebViewActivity.CAMERA_AUDIO_PERMISSIONS, 33);
                        }
                    } else {
                        openAlbum();
                    }
                }
            });

        }
    };

    private TextView titleView;

    private String name;

    // 选操作弹出框
    private ShootSelectPopup shootPopup;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;
        // 恢复保存的图片列表
        if (savedInstanceState != null) {
            // This restores the list saved under "selectorList" in onSaveInstanceState. The cache
            // is cleared only on a fresh start, so restored files stay usable.
            selectedMedia = savedInstanceState.getParcelableArrayList("selectorList");
            mediaAdapter.setMediaList(selectedMedia);
            mediaAdapter.notifyDataSetChanged();
        } else {
            // 清空图片缓存
            clearCache();
        }
    }

    // 保存用户选择的媒体列表
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mediaAdapter != null) {
            // The cast relies on the adapter's list being an ArrayList of Parcelable LocalMedia
            // items.
            outState.putParcelableArrayList("selectorList", (ArrayList<? extends Parcelable>) mediaAdapter.getMediaList());
        }
    }

    /**
     * 清除缓存
     */
    private void clearCache() {
        //清空图片缓存
        PictureFileUtils.deleteAllCacheDirFile(this);
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        setContentView(R.layout.activity_create_classring);
        // target_id is used for the class fetch, for every upload and for the post itself.
        targetId = getIntent().getStringExtra("target_id");
        name = getIntent().getStringExtra("name");
    }

    @Override
    protected void initView() {
        super.initView();
        uploadedFiles = new ArrayList<>();
        loadingDialog = findViewById(R.id.dialog_activity);
        titleView = findViewById(R.id.titleTv);
        titleView.setText(name);
        classLayout = findViewById(R.id.classLL);
        findViewById(R.id.backBtn).setOnClickListener(this);
        findViewById(R.id.backRL).setOnClickListener(this);
        findViewById(R.id.selectTv).setOnClickListener(this);
        findViewById(R.id.comment_ll).setOnClickListener(this);
        selectAllBox = findViewById(R.id.item_cb);
        commentBox = findViewById(R.id.comment_cb);
        // Comments start allowed, which matches the initial value of allowComment.
        commentBox.setChecked(true);
        contentEdit = findViewById(R.id.contentEd);
        contentEdit.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 通知父控件
                v.getParent().requestDisallowInterceptTouchEvent(true);
                // While a finger is on the field the parent may not take the touch, so the text
                // can scroll inside the scrolling page; interception is handed back on ACTION_UP.
                // Returning false lets the EditText still handle the event.
                if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
        createButton = findViewById(R.id.createTv);
        createButton.setOnClickListener(this);
        shootPopup = new ShootSelectPopup(this);
        recyclerView = findViewById(R.id.recycler);
        // The grid has three columns with 8dp spacing.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, ScreenUtils.dip2px(this, 8), false));
        // The adapter shares the loading dialog and calls mediaListener when its add cell is
        // tapped.
        mediaAdapter = new LocalMediaAdapter(this, loadingDialog, mediaListener);
        mediaAdapter.setMediaList(selectedMedia);
        recyclerView.setAdapter(mediaAdapter);

        listView = findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        classAdapter = new SelectClassAdapter(this);
        listView.setAdapter(classAdapter);
        // Tapping a grid item opens a preview chosen by its MIME type, and nothing opens when the
        // list is empty.
        mediaAdapter.setItemClickListener((position, v) -> {
            List<LocalMedia> selectList = mediaAdapter.getMediaList();
            if (selectList.size() > 0) {
                LocalMedia media = selectList.get(position);
                int mimeType = PictureMimeType.getMimeType(media.getMimeType());
                switch (mimeType) {
                    case PictureConfig.TYPE_VIDEO:
                        // 预览视频
                        PictureSelector.create(CreatClassRingActivity.this)
                                .themeStyle(R.style.picture_51).externalPictureVideo(media.getPath());
                        break;
                    case PictureConfig.TYPE_AUDIO:
                        // 预览音频
                        PictureSelector.create(CreatClassRingActivity.this)
                                .externalPictureAudio(media.getPath().startsWith("content://")
                                        ? media.getAndroidQToPath() : media.getPath());
                        break;
                    // Anything that is not video or audio is previewed as an image gallery that
                    // starts at the tapped position.
                    default:
                        // 预览图片
                        PictureSelector.create(CreatClassRingActivity.this)
                                .themeStyle(R.style.picture_default_style)
                                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                                .isNotPreviewDownload(true)
                                .imageEngine(GlideEngine.createGlideEngine())
                                .openExternalPreview(position, selectList);
                        break;
                }
            }
        });
    }

    @Override
    protected void initListener() {
        super.initListener();
        createPresenter = new CreateClassRingPresenter(this, this, new ClassRingApi());
        uploadPresenter = new UploadFilePresenter(this, this);
        classPresenter = new GetClassPresenter(this, this, new ClassInfoApi());
        // The classes arrive in onGetClassViewSucceed.
        classPresenter.fetchClass(targetId);
    }

    @Override
    public void onUploadViewSucceed(UploadFileEntity uploadFileEntity) {
        // Upload callbacks can come back in any order, so each one only adds its result and checks
        // whether the set is complete.
        uploadedFiles.add(uploadFileEntity);
        submitIfAllUploaded();
    }

    private void submitIfAllUploaded() {
        // Nothing happens until every grid item has a result; an earlier call just returns and
        // waits for more.
        if (uploadedFiles.size() == mediaAdapter.getMediaList().size()) {
            // The list is first filled with empty entries so set(seq) can place each result at its
            // index whatever order it came in. With 3 items finishing as seq 2, 0, 1, the slots 2,
            // 0 and 1 are filled and the list ends in seq order.
            List<CreateClassRingAttaArrayEntity> attaArrayEntityList = new ArrayList<>();
            for (UploadFileEntity entity : uploadedFiles) {
                attaArrayEntityList.add(new CreateClassRingAttaArrayEntity());
            }
            for (UploadFileEntity entity : uploadedFiles) {
                CreateClassRingAttaArrayEntity arrayEntity = new CreateClassRingAttaArrayEntity();
                arrayEntity.setUrl(entity.getUrl());
                arrayEntity.setThumbUrl(entity.getThumbUrl());
                arrayEntity.setCategory(entity.getCategory());
                arrayEntity.setFileType(entity.getFileType());
                arrayEntity.setName(entity.getFileName());
                arrayEntity.setUpload(true);
                arrayEntity.setSeq(entity.getSeq());
                attaArrayEntityList.set(entity.getSeq(), arrayEntity);
            }
            if (attaArrayEntityList.size() == mediaAdapter.getMediaList().size()) {
                // The attachments are sent as one JSON array string.
                String fileListStr = com.alibaba.fastjson.JSON.toJSONString(attaArrayEntityList);
                e.b("发表班级圈图片文件全部上传成功:" + fileListStr);
                submitArticle(fileListStr);
            } else {
                b.a("部分图片未上传！");
                loadingDialog.hide();
            }
        }
    }

    private void submitArticle(String fileListStr) {
        // The post carries the trimmed text, the ';'-joined class ids, the target id, the current
        // session id, the attachment JSON (empty when there are no media) and the comment flag.
        createPresenter.createClassRing(contentEdit.getText().toString().trim(),
                classIds, targetId,
                FaceEntityUtils.getCurrentFaceEntity().getSession_id(),
                fileListStr, allowComment);
    }


    @Override
    public void onUploadViewError(HttpThrowable t, UploadFileEntity uploadFileEntity) {
        loadingDialog.hide();
        // Both counts are taken before the list is cleared. With 4 items and 1 finished, the
        // prompt reports 1 uploaded and 3 not uploaded.
        int succeedNum = uploadedFiles != null ? uploadedFiles.size() : 0;
        int unUploadNum = mediaAdapter != null ? (mediaAdapter.getMediaList().size() - succeedNum) : 0;
        if (uploadedFiles != null) {
            // Because the list is emptied, a confirmed retry goes through submit into the second
            // branch of uploadAllMedia and uploads every item again.
            uploadedFiles.clear();
        }
        b.a("上传资源异常");
        // A new prompt opens only when none is showing and the screen is not closing, so several
        // failing uploads give one dialog.
        if ((dialog == null || (dialog != null && !dialog.isShowing())) && !activity.isFinishing()) {
            dialog = MessageDialogs.showConfirm(context,  "上传资源异常，已上传" + succeedNum + "个未上传" + unUploadNum + "个是否继续？", new DialogCallback() {
                @Override
                public void onConfirm(boolean flag) {
                    super.onConfirm(flag);
                    if (flag) {
                        submit();
                    }
                }
            });
        }
    }

    private Dialog dialog;

    private String targetId;

    @Override
    public void onCreateClassRingViewSucceed(CreateClassRingEntity createClassRingEntity) {
        loadingDialog.hide();
        // With status 200 the new post's data and message go back to the caller and the screen
        // closes; any other status only shows the server message.
        if (createClassRingEntity.getStatusCode() == 200) {
            Intent intent = new Intent();
            intent.putExtra("articleStr",createClassRingEntity.getDataStr());
            intent.putExtra("articleMsg",createClassRingEntity.getArticleMsg());
            setResult(RESULT_OK,intent);
            finish();
        } else {
            b.a(createClassRingEntity.getMessage());
        }
    }

    @Override
    public void onCreateClassRingViewError() {
        b.a("提交出错！");
        loadingDialog.hide();
    }

    @Override
    public void onGetClassViewSucceed(GetClassEntity getClassEntity) {
        if (getClassEntity.getStatusCode() == 200) {
            // Only entries with classId > 0 are kept, and only index 0 starts checked. For ids [5,
            // 0, 7], class 5 is checked, class 7 is unchecked and 0 is skipped. If index 0 has id
            // 0, nothing starts checked.
            for (int i = 0; i < getClassEntity.getResultArray().size(); i++) {
                GetClassEntity.ResultArrayBean resultArrayBean = getClassEntity.getResultArray().get(i);
                if (resultArrayBean.getClassId() > 0) {
                    if (i == 0) {
                        classAdapter.checkedItems.put(resultArrayBean,Boolean.TRUE);
                    } else {
                        classAdapter.checkedItems.put(resultArrayBean,Boolean.FALSE);
                    }
                    classAdapter.getClasses().add(resultArrayBean);
                }
            }
            classAdapter.notifyDataSetChanged();
            // The class picker is hidden when exactly one class was kept, since there is nothing
            // to choose.
            this.classLayout.setVisibility((classAdapter.checkedItems.size() == 1) ? View.GONE : View.VISIBLE);
        } else {
            b.a(getClassEntity.getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.selectTv:
                // The box is toggled first and its new state is then copied to every class, so one
                // tap selects or clears them all.
                selectAllBox.toggle();
                for (GetClassEntity.ResultArrayBean resultArrayBean : classAdapter.getClasses()) {
                    classAdapter.checkedItems.put(resultArrayBean,selectAllBox.isChecked());
                }
                classAdapter.notifyDataSetChanged();
                break;
            case R.id.createTv:
                // Publishing starts only when the network is available; otherwise the tap does
                // nothing.
                if (NetworkUtils.isNetworkAvailable()) {
                    submit();
                }
                break;
            case R.id.backBtn:
            case R.id.backRL:
                KeyboardUtils.hideKeyboard(this);
                finish();
                break;
            case R.id.comment_ll:
                commentBox.toggle();
                allowComment = commentBox.isChecked();
                break;
            default:
                break;
        }
    }

    private void submit() {
        KeyboardUtils.hideKeyboard(this);
        // 每次提交重新收集所选班级
        classIds = "";
        // Checked ids are joined with a trailing ';', so classes 5 and 7 give "5;7;".
        for (GetClassEntity.ResultArrayBean resultArrayBean : classAdapter.getClasses()) {
            if (classAdapter.checkedItems.get(resultArrayBean)) {
                classIds += resultArrayBean.getClassId() + ";";
            }
        }
        // An empty string means no class is checked, and the post is blocked before any upload
        // starts.
        if (TextUtils.isEmpty(classIds)) {
            // 提醒选择班级
            loadingDialog.hide();
            b.a("请选择发表班级");
            return;
        }
        // With media present, uploading comes first and posting follows in submitIfAllUploaded.
        // With text only, the post goes out at once with an empty attachment string. With neither,
        // the user is asked to enter content.
        if (mediaAdapter.getMediaList().size() > 0) {
            uploadAllMedia();
        } else if (!TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
            loadingDialog.show();
            loadingDialog.setLoadingTv("正在加载中...");
            submitArticle("");
        } else {
            loadingDialog.hide();
            b.a("请输入内容");
        }
    }


    private void uploadAllMedia() {
        loadingDialog.show();
        loadingDialog.setLoadingTv("正在上传中...");
        // When earlier results are kept, items whose upload path matches a stored local path are
        // skipped and only the rest are uploaded.
        if (uploadedFiles != null && uploadedFiles.size() > 0) {
            // 已经上传中数据
            List<String> uploadedImages = new ArrayList<>();
            for (UploadFileEntity entity : uploadedFiles) {
                uploadedImages.add(entity.getLocalPath());
            }
            for (int i = 0; i < mediaAdapter.getMediaList().size(); i++) {
                LocalMedia media = mediaAdapter.getMediaList().get(i);
                String uploadPath = ImagePathUtils.getUploadPath(this, media);
                if (uploadedImages.contains(uploadPath)) continue;
                uploadSingleMedia(media, i);
            }
            // This call covers the case where every item was already uploaded: no callback would
            // then arrive, so the post is sent from here.
            submitIfAllUploaded();
        } else {
            for (int i = 0; i < mediaAdapter.getMediaList().size(); i++) {
                LocalMedia media = mediaAdapter.getMediaList().get(i);
                uploadSingleMedia(media, i);
            }
        }
    }

    private void uploadSingleMedia(LocalMedia media, int i) {
        String uploadPath = ImagePathUtils.getUploadPath(this, media);
        // Files that are neither video nor image keep the size [0, 0].
        int[] widthHeight = new int[2];
        if (PictureMimeType.isHasVideo(media.getMimeType())) {
            widthHeight = VideoSizeUtils.getVideoSize(uploadPath);
        } else if (FileTypeUtils.isImage(uploadPath)) {
            widthHeight = ImageUtils.getImageSize(uploadPath);
        }
        // The item's grid position i is sent with each upload.
        uploadPresenter.uploadFile("5", "", targetId, "", i, new File(uploadPath), widthHeight);
    }

    private ActivityLoading loadingDialog;
    private MultiListView listView;
    private SelectClassAdapter classAdapter;
    /**
     * Rebuilt from the adapter's checks on every submit.
     */
    private String classIds = "";       // 选择发表班级
    private GetClassPresenter classPresenter;
    private View classLayout;
    /**
     * Follows comment_cb after every tap on comment_ll.
     */
    private Boolean allowComment = true;
    private CreateClassRingPresenter createPresenter;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GetClassEntity.ResultArrayBean item = (GetClassEntity.ResultArrayBean) parent.getItemAtPosition(position);
        // The row's ItemViewHolder comes from the view's tag; its checkbox is toggled and the new
        // state is stored for that class.
        ItemViewHolder holder = (ItemViewHolder)view.getTag();
        holder.checkBox.toggle();
        classAdapter.checkedItems.put(item, holder.checkBox.isChecked());
    }

    /**
     * 打开照相机
     */
    private void openCamera() {
        Intent intent = new Intent();
        // 259：拍照和录像；已选媒体为视频时只能录像(258)，为图片时只能拍照(257)
        int features = 259;
        // The last item in the grid decides the mode. [image, video] gives 258, video only;
        // [video, image] gives 257, photo only; an empty grid keeps 259.
        for (LocalMedia localMedia:mediaAdapter.getMediaList()) {
            if (PictureMimeType.isHasVideo(localMedia.getMimeType())) {
                features = 258;
            } else {
                features = 257;
            }
        }
        intent.putExtra("camera", features);
        intent.setClass(this, CameraActivity.class);
        // Request code 2020 is handled in onActivityResult.
        startActivityForResult(intent, 2020);
        overridePendingTransition(R.anim.translation_in, R.anim.translation_out);
    }


    // 打开相册
    private void openAlbum() {
        // The current grid list is passed to the picker, and 19 is the case in onActivityResult
        // that takes the result.
        PictureSelectHelper.openGallery(this, false, 30, 1, false, mediaAdapter.getMediaList(),
                0, 19);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            List<LocalMedia> photoList = null;
            LocalMedia media;
            switch (requestCode) {
                // 图片选择结果回调
                case 19:
                    // The picker result replaces the whole grid list instead of adding to it.
                    selectedMedia = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia media1 : selectedMedia) {
                        e.b("是否压缩:" + media1.isCompressed());
                        e.b("压缩:" + media1.getCompressPath());
                        e.b("原图:" + media1.getPath());
                        e.b("是否裁剪:" + media1.isCut());
                        e.b("裁剪:" + media1.getCutPath());
                        e.b("是否开启原图:" + media1.isChecked());
                        e.b("是否开启原图:" + media1.isOriginal());
                        e.b("原图路径:" + media1.getOriginalPath());
                        e.b("Android Q 特有Path:" + media1.getAndroidQToPath());
                    }
                    e.b("选择图片数：" + selectedMedia.size() + "  " + com.alibaba.fastjson.JSON.toJSONString(selectedMedia));
                    mediaAdapter.setMediaList(selectedMedia);
                    mediaAdapter.notifyDataSetChanged();
                    break;
                case 2020:
                    // 选择相机拍摄结果
                    String videoPath = data.getStringExtra("videoPath");
                    String imagePath = data.getStringExtra("imagePath");
                    // 创建媒体
                    media = new LocalMedia();
                    // A recorded video becomes a new one-item list, which replaces everything in
                    // the grid.
                    if (!TextUtils.isEmpty(videoPath)) {
                        photoList = new ArrayList<>();
                        media.setPath(videoPath);
                        long duration = MediaUtils.getVideoSize(this, videoPath).getDuration();
                        // The stored duration is one less than the length read from the file.
                        media.setDuration(duration - 1);
                        media.setMimeType("video/mp4");
                    } else if (!TextUtils.isEmpty(imagePath)) {
                        // Any "video/mp4" item already in the grid is looked for here.
                        boolean hasVideo = false;
                        for (LocalMedia localMedia:mediaAdapter.getMediaList()) {
                            if ("video/mp4".equals(localMedia.getMimeType())) {
                                hasVideo = true;
                            }
                        }
                        // With a video in the grid, the new photo starts a fresh list holding just
                        // itself; otherwise it is added to the current list. For [video] plus a
                        // photo the grid becomes [photo], and for [image] it becomes [image,
                        // photo].
                        if (hasVideo) {
                            photoList = new ArrayList<>();
                        } else {
                            photoList = mediaAdapter.getMediaList();
                        }
                        media.setPath(imagePath);
                        media.setMimeType("image/jpeg");
                    }
                    e.b("拍摄：" + com.alibaba.fastjson.JSON.toJSONString(media));
                    // photoList stays null when neither path came back, and then the grid is left
                    // unchanged.
                    if (photoList != null) {
                        photoList.add(media);
                        mediaAdapter.setMediaList(photoList);
                        mediaAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<String> deniedPermissionList = new ArrayList<>();
        // Each permission whose result is not PERMISSION_GRANTED is collected. An empty
        // grantResults array, as when the request is cancelled, leaves the list empty and also
        // fails the length check below, so nothing happens.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                deniedPermissionList.add(permissions[i]);
            }
        }
        if (deniedPermissionList.size() > 0) {
            if (requestCode == 33) {
                // After a denial on request 33, a dialog pointing to the permission settings is
                // shown when f.a returns true.
                if (f.a(this, BasePermissionWebViewActivity.CAMERA_AUDIO_PERMISSIONS)) {
                    PermissionChecker.showSettingsDialog(context, "相机权限、麦克风或读写权限被拒绝，请在权限管理中开启");
                }
            }
        } else if (requestCode == 33 && grantResults.length > 0) {
            // The camera opens only when this screen's request was answered and nothing denied.
            openCamera();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        KeyboardUtils.hideKeyboard(this);
        // uploadedFiles is set to null here, and onUploadViewError checks it for null before use.
        uploadedFiles = null;
        com.ljy.devring.a_2.h().a("/one/yclassesarticle/upload.do");
    }
}

package com.velratix.wit.mvp.picture;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.velratix.wit.libs.GlideEngine;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.language.LanguageConfig;

import java.util.List;

/**
 * 选择图片
 */
public class PictureSelectHelper {

    /**
            * 打开相册选择图片和视频
            *
            * @param videoLimit            不为0时设置录制视频最长时长
            */
           public static void openGallery(Activity activity, Boolean isCamera, int maxSelectImgNum, int maxSelectVideoNum,Boolean isPlus,List<LocalMedia> selectList
                   , int videoLimit,int requestCode) {
               // Opens a single gallery for images and videos at once, in portrait, multi-select,
               // with GlideEngine loading thumbnails and the style from PictureStyleFactory.
               // maxSelectImgNum and maxSelectVideoNum cap images and videos separately, and
               // selectList marks items already chosen. isCamera decides whether a camera entry is
               // shown. Cropping and compression are both off, so the crop options and
               // minimumCompressSize below have no effect unless isEnableCrop or isCompress is
               // switched on. Videos shorter than 2 seconds are excluded by videoMinSecond(2).
               PictureSelectionModel pictureSelectionModel=PictureSelector.create(activity)
                       .openGallery(PictureMimeType.ofAll())
                       .imageEngine(GlideEngine.createGlideEngine())
                   // 是否开启微信图片选择风格
                       .isWeChatStyle(true)
                   // 是否使用自定拍照
                       .isUseCustomCamera(false)
                       .setLanguage(LanguageConfig.CHINESE)
                       .setPictureStyle(PictureStyleFactory.createStyle(activity))
                       .isWithVideoImage( isPlus)
                   // 最大图片选择数量
                       .maxSelectNum( maxSelectImgNum)
                   // 最大视频选择数量
                       .maxVideoSelectNum(maxSelectVideoNum)
                   // 每行显示个数
                       .imageSpanCount(4)
                       .isReturnEmpty(false)
                   // 设置相册Activity方向
                       .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                   // 多选模式
                       .selectionMode(PictureConfig.MULTIPLE)
                    .isPreviewImage(true)
                   // 是否可预览视频
                       .isPreviewVideo(true)
                   // 是否可播放音频
                       .isEnablePreviewAudio(true)
                       .isCamera(isCamera)
                       .isZoomAnim(true)
                       .isEnableCrop(false)
                   // 是否压缩
                       .isCompress(false)
                   //同步true或异步false 压缩
                       .synOrAsy(false)
                   // 只查询不超过该大小的文件
                       .queryMaxFileSize(50)
                   // 是否显示gif图片
                       .isGif(true)
                   // 是否自由裁剪
                       .freeStyleCropEnabled(false)
                   // 是否圆形裁剪
                       .circleDimmedLayer(false)
                   // 是否显示裁剪框
                       .showCropFrame(false)
                   // 是否显示裁剪网格
                       .showCropGrid(true)
                   // 是否开启点击声音
                       .isOpenClickSound(false)
                   // 已选择的图片
                       .selectionData(selectList)

                       .videoMinSecond(2)
                       .cutOutQuality(90)
                   // 最小压缩大小
                       .minimumCompressSize(100);
                   // Any nonzero videoLimit caps video length at 16 seconds, which together with
                   // videoMinSecond(2) gives a 2–16 second range. 0 keeps the picker's own
                   // maximum.
                   if(videoLimit!=0){
                       pictureSelectionModel.videoMaxSecond(16);
                   }
                   // Results come back to activity's onActivityResult with requestCode, which
                   // callers use to tell this picker apart from other requests.
                   pictureSelectionModel.forResult(requestCode);
           }

}

/*
 * Builds a new PictureParameterStyle on each call for PictureSelectHelper.openGallery, which
 * passes it to setPictureStyle. It sets the status, title, bottom and preview bar colours, the
 * drawables for the back arrow, folder arrows, checkbox, count badge, delete icon and send button
 * backgrounds, and the send button texts. Colours come either from hex strings or from app
 * resources resolved against the given activity.
 */
package com.velratix.wit.mvp.picture;

import android.app.Activity;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.velratix.wit.R;
import com.luck.picture.lib.style.PictureParameterStyle;

/**
 * 图片选择器的界面样式
 */
public class PictureStyleFactory {

    public static PictureParameterStyle createStyle(Activity activity) {
        PictureParameterStyle mPictureParameterStyle=new PictureParameterStyle();
        //是否改变状态栏字体颜色
        mPictureParameterStyle.isChangeStatusBarFontColor = false;
        //是否开启右下角已完成(0/9)风格
        mPictureParameterStyle.isOpenCompletedNumStyle = false;
        //是否开启类似QQ相册带数字选择风格
        mPictureParameterStyle.isOpenCheckNumStyle =false;
        //相册状态栏背景色
        mPictureParameterStyle.pictureStatusBarColor = Color.parseColor("#393a3e");
        //相册标题背景色
        mPictureParameterStyle.pictureTitleBarBackgroundColor = Color.parseColor("#393a3e");
        mPictureParameterStyle.pictureTitleUpResId=R.drawable.picture_icon_arrow_up;
        mPictureParameterStyle.pictureTitleDownResId=R.drawable.picture_icon_arrow_down;
        mPictureParameterStyle.pictureFolderCheckedDotStyle=R.drawable.my_picture_orange_oval;

        mPictureParameterStyle.pictureLeftBackIcon = R.drawable.picture_icon_back;
        // ContextCompat.getColor resolves resource colours against activity's theme, which is why
        // the method takes an activity.
        mPictureParameterStyle.pictureTitleTextColor =ContextCompat.getColor(activity, R.color.picture_color_white);
        mPictureParameterStyle.pictureCancelTextColor =ContextCompat.getColor(activity , R.color.picture_color_white);
        mPictureParameterStyle.pictureCheckedStyle =R.drawable.my_picture_checkbox_selector;
        mPictureParameterStyle.pictureBottomBgColor =ContextCompat.getColor(activity , R.color.picture_color_fa);
        mPictureParameterStyle.pictureCheckNumBgStyle = R.drawable.my_picture_num_oval;
        mPictureParameterStyle.picturePreviewTextColor =ContextCompat.getColor(activity , R.color.picture_color_9b);
        mPictureParameterStyle.pictureUnPreviewTextColor =ContextCompat.getColor(activity , R.color.picture_color_9b);
        mPictureParameterStyle.pictureCompleteTextColor =ContextCompat.getColor(activity, R.color.app_color_white);
        // This value does not last: pictureUnCompleteTextColor is assigned again further down, and
        // that later value wins.
        mPictureParameterStyle.pictureUnCompleteTextColor =ContextCompat.getColor(activity, R.color.app_color_white);
        mPictureParameterStyle.picturePreviewBottomBgColor =ContextCompat.getColor(activity,R.color.picture_color_grey_3e);
        mPictureParameterStyle.pictureExternalPreviewDeleteStyle = R.drawable.picture_icon_delete;
        mPictureParameterStyle.pictureExternalPreviewGonePreviewDelete = true;

        //完成按钮不可点击时的背景
        mPictureParameterStyle.pictureUnCompleteBackgroundStyle = R.drawable.my_picture_send_button_default_bg;
        //完成按钮可点击时的背景
        mPictureParameterStyle.pictureCompleteBackgroundStyle = R.drawable.my_picture_send_button_bg;
        //微信风格预览界面图片选中样式
        mPictureParameterStyle.pictureWeChatChooseStyle = R.drawable.my_picture_check_green;
        //未完成状态下显示的文字
        mPictureParameterStyle.pictureUnCompleteText = "确定";
        // Replaces the resource colour set earlier for the send button's inactive text.
        mPictureParameterStyle.pictureUnCompleteTextColor=Color.parseColor("#696969");
        //完成状态下显示的文字
        mPictureParameterStyle.isCompleteReplaceNum = true;
        // The two %d placeholders take integers; formatting with 3 and 9 gives "确定(3/9)".
        // isCompleteReplaceNum is set so this text is the one shown in the completed state.
        mPictureParameterStyle.pictureCompleteText = "确定(%1$d/%2$d)";
        return mPictureParameterStyle;
    }
}
